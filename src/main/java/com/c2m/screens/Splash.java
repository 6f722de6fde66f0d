/*
 * Splash sequence run as its own timer task. The first image shows for two seconds, then a prompt
 * with two soft keys asks whether sound should be on. The choice switches sound on or off, the
 * final splash appears, and after C.SPLASH_DELAY for that choice, run opens the Menu.
 */
package com.c2m.screens;

import com.c2m.utils.BMFont;
import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.Sound;
import com.c2m.utils.T;
import com.c2m.utils.U;

import javax.microedition.lcdui.Graphics;

public class Splash extends Screen implements Runnable {
	/**
	 * run moves STATE_365 to STATE_SOUND and STATE_SPLASH to the Menu; only onAction leaves
	 * STATE_SOUND.
	 */
	private static final int STATE_365 = 0;
	private static final int STATE_SOUND = 1;
	private static final int STATE_SPLASH = 2;

	private int state = STATE_365;

	protected void onSet() {
		doPaint();
		schedule(this, 2000);
	}

	private static final R[][] activeResources = { {
			R.SPLASH,
			R.SOFT_KEY_ELEMENTS,
			R.THEME_SOUND,
			R.BLUE_FONT
	} };

	protected R[][] getActiveResources() {
		return activeResources;
	}

	protected void onPaint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, C.WIDTH, C.HEIGHT);

		switch (state) {
		case STATE_365:
			drawSplashElement(g, 5);
			break;

		case STATE_SOUND:
			drawSplashElement(g, 1);
			drawSplashElement(g, 3);

			// In noSoft mode, the pressed look marks the selected key: left while noSoftState is 0
			// or 1, right when it is 2.
			drawSoftKey(g, C.SOFT_KEYS[0][0] + C.SOFT_KEYS[0][2] / 2,
				C.SOFT_KEYS[0][1] + C.SOFT_KEYS[0][3] / 2, 7, 0, noSoft && noSoftState < 2);
			drawSoftKey(g, C.SOFT_KEYS[1][0] + C.SOFT_KEYS[1][2] / 2,
				C.SOFT_KEYS[1][1] + C.SOFT_KEYS[1][3] / 2, 8, 0, noSoft && noSoftState > 1);

			R.BLUE_FONT.f.drawString(g, T.SPLASH_SOUND,
					C.SPLASH_POSITIONS[12], C.SPLASH_POSITIONS[13], BMFont.CENTER_ALIGN);
			break;

		case STATE_SPLASH:
			drawSplashElement(g, 0);
			drawSplashElement(g, 1);
			drawSplashElement(g, 2);
			drawSplashElement(g, 4);
			break;
		}
	}

	private void drawSplashElement(Graphics g, int i) {
		g.drawImage(R.SPLASH.i[i], C.SPLASH_POSITIONS[i * 2],
				C.SPLASH_POSITIONS[i * 2 + 1], Graphics.HCENTER | Graphics.VCENTER);
	}

	protected void onTouch(int x, int y) {
		if (state == STATE_SOUND) for (int i = 0; i < C.SOFT_KEYS.length; i++)
			if (U.pointIn(x, y, C.SOFT_KEYS[i])) onAction(i);
	}

	protected void onKey(int k) {
		// Key handling applies only on devices without pointer events; touch devices use onTouch.
		if (state == STATE_SOUND && !hasPointerEvents()) {
			if (determineLeftSoft(k)) {
				onAction(0);

			} else if (determineRightSoft(k)) {
				onAction(1);
			}

			if (noSoft) {
				switch (getGameAction(k)) {
				case LEFT:
					noSoftState = 1;
					doPaint();
					break;

				case RIGHT:
					noSoftState = 2;
					doPaint();
					break;

				case FIRE:
					// FIRE with nothing chosen yet (noSoftState 0) picks the left key, which turns
					// sound on.
					onAction(noSoftState == 2 ? 1 : 0);
					break;
				}
			}
		}
	}

	/**
	 * 0 turns sound on and starts the theme, and any other value turns it off.
	 */
	protected void onAction(int i) {
		if (i == 0) {
			Sound.setActive(true);
			R.THEME_SOUND.s.play(true);

		} else {
			Sound.setActive(false);
		}

		drawSoftKey(getGraphics(), C.SOFT_KEYS[i][0] + C.SOFT_KEYS[i][2] / 2,
				C.SOFT_KEYS[i][1] + C.SOFT_KEYS[i][3] / 2, 7 + i, 0, true);
		click(false);

		state = STATE_SPLASH;
		doPaint();
		schedule(this, C.SPLASH_DELAY[i]);
	}

	/**
	 * Does nothing in STATE_SOUND, so the screen waits there for a choice.
	 */
	public final void run() {
		switch (state) {
		case STATE_365:
			state = STATE_SOUND;
			doPaint();
			break;

		case STATE_SPLASH:
			setScreen(new Menu());
			break;
		}
	}
}
