/*
 * Base class for every screen, holding the current screen, the MIDlet and the canvas as shared
 * static state. Key and touch events from the canvas, hide notices and Runnable tasks are queued
 * on one timer thread. Each task runs only if the screen that queued it is still current, and
 * input goes to the open popup instead of the screen when there is one. Constructing a screen
 * reloads the resources it lists and derives brainSize from the stored global score. The static
 * setScreen(MIDlet, C2MCanvas, Screen) must run first, because most methods use midlet or canvas.
 */
package com.c2m.screens;

import com.c2m.C2MCanvas;
import com.c2m.screens.popups.Popup;
import com.c2m.utils.C;
import com.c2m.utils.F;
import com.c2m.utils.R;
import com.c2m.utils.Sound;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class Screen {
	/**
	 * Subclasses compare getGameAction results with LEFT, RIGHT and FIRE, and getGameAction passes
	 * these values to canvas.getKeyCode.
	 */
	public static final int UP = 1;
	public static final int DOWN = 6;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int FIRE = 8;

	public static final int KEY_NUM0 = 48;
	public static final int KEY_NUM1 = 49;
	public static final int KEY_NUM2 = 50;
	public static final int KEY_NUM3 = 51;
	public static final int KEY_NUM4 = 52;
	public static final int KEY_NUM5 = 53;
	public static final int KEY_NUM6 = 54;
	public static final int KEY_NUM7 = 55;
	public static final int KEY_NUM8 = 56;
	public static final int KEY_NUM9 = 57;

	/**
	 * getGameAction checks these codes in place of the KEY_NUM ones when the X-E61 application
	 * property is "true".
	 */
	public static final int KEY_NUM0_E61 = 109;
	public static final int KEY_NUM1_E61 = 114;
	public static final int KEY_NUM2_E61 = 116;
	public static final int KEY_NUM3_E61 = 121;
	public static final int KEY_NUM4_E61 = 102;
	public static final int KEY_NUM5_E61 = 103;
	public static final int KEY_NUM6_E61 = 104;
	public static final int KEY_NUM7_E61 = 118;
	public static final int KEY_NUM8_E61 = 98;
	public static final int KEY_NUM9_E61 = 110;

	/**
	 * Summary.onKey compares these with raw key codes, not with game actions.
	 */
	public static final int KEY_BACK = 4;
	public static final int KEY_MENU = 82;

	/**
	 * Start at the screen centre and hold the position of the last pointer press.
	 */
	private static int curX = C.WIDTH / 2, curY = C.HEIGHT / 2;
	/**
	 * Tasks queued for any screen other than this one are dropped when they run.
	 */
	private static Screen current = null;
	private static MIDlet midlet;
	private static C2MCanvas canvas;

	protected Popup popup = null;
	protected final int brainSize;
	/**
	 * Set from the X-NoSoft property; when true, subclasses let LEFT and RIGHT pick a soft key
	 * (noSoftState 1 or 2) and FIRE press it.
	 */
	protected static boolean noSoft;
	protected int noSoftState = 0;

	protected Screen() {
		reloadResources();
		// Fixed at construction, so a later score change shows only in screens built afterwards.
		brainSize = calculateBrainSize(getGlobalScore());
	}

	/**
	 * Runs from the constructor before subclass instance fields are set, so getActiveResources
	 * must not depend on them; the subclasses here return static arrays.
	 */
	protected final void reloadResources() {
		try {
			R[][] r = getActiveResources();

			for (int i = 0; i < r.length; i++)
				for (int j = 0; j < r[i].length; j++)
					r[i][j].reload();

		} catch (IOException ex) {
			// Wrapped as unchecked so constructors need not declare it; only the message is kept.
			throw new RuntimeException(ex.getMessage());
		}

		R.releaseUnused();
	}

	protected abstract R[][] getActiveResources();

	protected abstract void onPaint(Graphics g);

	protected abstract void onTouch(int x, int y);

	protected abstract void onKey(int key);

	protected abstract void onAction(int buttonNumber);

	protected void onSet() {
		doPaint();
	}

	protected void onHideNotify() {
	}

	/**
	 * The popup is painted after the screen so it sits on top, and both go out in one flush.
	 */
	public final void doPaint() {
		Graphics g = getGraphics();
		onPaint(g);

		if (popup != null) {
			popup.onPaint(g);
		}

		flushGraphics();
	}

	public final void flushGraphics() {
		canvas.flushGraphics();
	}

	public final boolean hasPointerEvents() {
		return canvas.hasPointerEvents();
	}

	/**
	 * Recognised by reference identity inside schedule.
	 */
	final Object HIDE_NOTIFY = new Object();

	/**
	 * Queued, not called directly, so it runs after earlier events and only while this screen is
	 * still current.
	 */
	public final void hideNotify() {
		schedule(this, HIDE_NOTIFY, 0);
	}

	public final void showNotify() {
		// When X-M600 is "true" and sound is on, sound is switched off and back on each time the
		// canvas is shown.
		if ("true".equals(midlet.getAppProperty("X-M600"))
				&& Sound.isActive()) {
			Sound.setActive(false);
			Sound.setActive(true);
		}
	}

	public final void pointerPressed(int x, int y) {
		curX = x;
		curY = y;

		// The array length tells schedule what the event is: two entries mean a touch and one
		// means a key.
		schedule(new int[] { x, y }, 0);
	}

	public final void keyPressed(int k) {
		schedule(new int[] { k }, 0);
	}

	public static void setScreen(MIDlet midlet, C2MCanvas canvas, Screen screen) {
		Screen.midlet = midlet;
		Screen.canvas = canvas;
		Display.getDisplay(midlet).setCurrent(canvas);

		noSoft = "true".equals(midlet.getAppProperty("X-NoSoft"));
		setScreen(screen);
	}

	/**
	 * current is switched before onSet, so tasks queued inside onSet pass the current-screen
	 * check.
	 */
	public static void setScreen(Screen screen) {
		current = screen;
		screen.onSet();
	}

	protected final boolean platformRequest(String URL) {
		try {
			return midlet.platformRequest(URL);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public final String getAppProperty(String key) {
		return midlet == null ? null : midlet.getAppProperty(key);
	}

	public static Screen getCurrent() {
		return current;
	}

	/**
	 * One timer thread runs every queued task in turn, so handlers never run at the same time as
	 * each other.
	 */
	private static final Timer timer = new Timer();

	static {
		if (F.loadInt("GLOBAL_SCORE") == Integer.MIN_VALUE)
			F.saveInt("GLOBAL_SCORE", 0);
		// MicroEmulator's MIDlet timer misses a task that another task schedules while none
		// other is waiting, and then sleeps for ever: a periodic task keeps it waking up
		timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 25, 25);
	}

	/**
	 * The task is bound to the screen current at call time, not to this; if the screen changes
	 * before the delay ends, the task is dropped.
	 */
	public void schedule(final Object params, long time) {
		schedule(getCurrent(), params, time);
	}

	private void schedule(final Screen scope, final Object params, long time) {
		timer.schedule(new TimerTask() {
			public void run() {
				try {
					if (getCurrent() == scope) {
						if (params instanceof Runnable) {
							((Runnable) params).run();
						}

						if (params instanceof int[]) {
							int[] p = (int[]) params;

							// Other array lengths are ignored; a popup, when present, takes the
							// input in place of the screen.
							if (p.length == 1) {
								if (scope.popup == null)
									scope.onKey(p[0]);
								else
									scope.popup.onKey(p[0]);

							} else if (p.length == 2) {
								if (scope.popup == null)
									scope.onTouch(p[0], p[1]);
								else
									scope.popup.onTouch(p[0], p[1]);
							}

						} else if (params == HIDE_NOTIFY) {
							scope.onHideNotify();
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, time);
	}

	protected void notifyDestroyed() {
		midlet.notifyDestroyed();
	}

	/**
	 * Flushes pending drawing, such as a pressed soft key, then blocks the calling thread for 100
	 * ms; on the timer thread this delays every queued task.
	 */
	public void click(boolean playSound) {
		flushGraphics();
		if (playSound)
			R.CLICK_SOUND.s.play(true);
		sleep(100);
	}

	public void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException ex) {
		}
	}

	public Graphics getGraphics() {
		return canvas.getGraphics();
	}

	/**
	 * Draws background frame 5 when pressed or 4 when not, centred at x, y, then the key frame
	 * shifted by its entries 4 and 5 and drawn with transform.
	 */
	protected void drawSoftKey(Graphics g, int x, int y, int keyFrame,
			int transform, boolean pressed) {
		int[] backFrame = C.SOFT_KEYS_FRAMES[pressed ? 5 : 4];
		int[] keyRegion = C.SOFT_KEYS_FRAMES[keyFrame];

		g.drawRegion(R.SOFT_KEY_ELEMENTS.i, backFrame[0], backFrame[1],
				backFrame[2], backFrame[3], 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
		g.drawRegion(R.SOFT_KEY_ELEMENTS.i, keyRegion[0], keyRegion[1],
				keyRegion[2], keyRegion[3], transform, x + keyRegion[4], y
						+ keyRegion[5], Graphics.HCENTER | Graphics.VCENTER);
	}

	public boolean determineLeftSoft(int k) {
		return k == -6 || k == -21;
	}

	public boolean determineRightSoft(int k) {
		return k == -7 || k == -22;
	}

	/**
	 * Number keys 2, 4, 5, 6 and 8 map to UP, LEFT, FIRE, RIGHT and DOWN; in E61 mode any other
	 * non-negative code gives 0 instead of going to the canvas.
	 */
	public int getGameAction(int k) {
		if ("true".equals(midlet.getAppProperty("X-E61"))) {
			switch (k) {
			case KEY_NUM2_E61:
				return canvas.getGameAction(canvas.getKeyCode(UP));

			case KEY_NUM4_E61:
				return canvas.getGameAction(canvas.getKeyCode(LEFT));

			case KEY_NUM5_E61:
				return canvas.getGameAction(canvas.getKeyCode(FIRE));

			case KEY_NUM6_E61:
				return canvas.getGameAction(canvas.getKeyCode(RIGHT));

			case KEY_NUM8_E61:
				return canvas.getGameAction(canvas.getKeyCode(DOWN));

			default:
				return k < 0 ? canvas.getGameAction(k) : 0;
			}

		} else {
			switch (k) {
			case KEY_NUM2:
				return canvas.getGameAction(canvas.getKeyCode(UP));

			case KEY_NUM4:
				return canvas.getGameAction(canvas.getKeyCode(LEFT));

			case KEY_NUM5:
				return canvas.getGameAction(canvas.getKeyCode(FIRE));

			case KEY_NUM6:
				return canvas.getGameAction(canvas.getKeyCode(RIGHT));

			case KEY_NUM8:
				return canvas.getGameAction(canvas.getKeyCode(DOWN));

			default:
				return canvas.getGameAction(k);
			}
		}
	}

	/**
	 * Each cable row holds the image index, x, y and transform.
	 */
	protected void drawCables(Graphics g, int[][] cables) {
		for (int i = 0; i < cables.length; i++)
			drawCable(g, cables[i][0], cables[i][1], cables[i][2], cables[i][3]);
	}

	private void drawCable(Graphics g, int index, int x, int y, int transform) {
		if (transform == 0) {
			g.drawImage(R.CABLE.i[index], x, y, Graphics.HCENTER | Graphics.VCENTER);

		} else {
			g.drawRegion(R.CABLE.i[index], 0, 0, R.CABLE.i[index].getWidth(),
					R.CABLE.i[index].getHeight(), transform, x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * The static block stores 0 when loadInt returns Integer.MIN_VALUE, so screens read 0 on first
	 * run.
	 */
	protected final int getGlobalScore() {
		return F.loadInt("GLOBAL_SCORE");
	}

	/**
	 * Clamped to the range from 0 to the last brain step.
	 */
	public void setGlobalScore(int score) {
		if (score < 0)
			score = 0;
		else if (score > C.BRAIN_SIZE_STEPS[C.BRAIN_SIZE_STEPS.length - 1])
			score = C.BRAIN_SIZE_STEPS[C.BRAIN_SIZE_STEPS.length - 1];

		F.saveInt("GLOBAL_SCORE", score);
	}

	/**
	 * Returns the first index from 1 whose step is not below the score; with steps 0, 100, 250, a
	 * score of 180 passes index 1 and gives 2, and a score of 100 gives 1.
	 */
	protected final int calculateBrainSize(int globalScore) {
		int i = 1;
		while (globalScore > C.BRAIN_SIZE_STEPS[i]
				&& i < C.BRAIN_SIZE_STEPS.length)
			i++;

		return i;
	}
}
