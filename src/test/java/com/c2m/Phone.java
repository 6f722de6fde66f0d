package com.c2m;

import com.c2m.screens.Menu;
import com.c2m.screens.Screen;
import com.c2m.screens.Splash;
import com.c2m.utils.C;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The game running in MicroEmulator, started once for all tests: taps, keys and waits. */
public class Phone {
	private static boolean started = false;
	public static boolean sawSplash = false;

	/** Starts the MIDlet as the phone does, answers the splash's sound question with "off" and waits for the menu. */
	public static synchronized void start() {
		// Each test class calls start, but the emulator is started only once in the JVM.
		if (started)
			return;
		started = true;
		// The screen is 240 by 320, and the jad is read from target, so the MIDlet must be built
		// before the tests run.
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
				"com.c2m.C2MMIDlet", "--propertiesjad", "target/BrainGames.jad" });
		sawSplash = waitFor(Splash.class) != null;
		// the sound question comes after the first splash image
		sleep(2300);
		// The right soft key answers "off".
		tap(C.SOFT_KEYS[1]);
		waitFor(Menu.class);
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
	}

	public static void tap(int x, int y) {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
	}

	public static void tap(int[] rect) {
		tap(rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
	}

	public static void key(int code) {
		display().keyPressed(code);
		display().keyReleased(code);
	}

	/** Waits for a screen of the type, then paints it in this thread so that a drawing fault fails the test. */
	public static Screen waitFor(Class type) {
		// This waits up to 1000 times 20 ms, which is 20 s.
		for (int i = 0; i < 1000 && !type.isInstance(Screen.getCurrent()); i++)
			sleep(20);
		Screen screen = Screen.getCurrent();
		if (!type.isInstance(screen))
			throw new AssertionError("expected " + type.getName() + ", current " + screen);
		// The screen is painted in the test's thread, so a drawing exception fails the test.
		screen.doPaint();
		return screen;
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
