/*
 * Countdown shown before a game, with mode 0 to 5 choosing the title, texts and game. run queues
 * itself every second and increments animationState. Each step reveals one more text block, steps
 * 2 and 3 click, steps 4 to 6 play ready, set and go and show animated text, and the next step
 * opens the game for mode. The left soft key returns to Brain, and the right skips straight to the
 * game.
 */
package com.c2m.screens;

import com.c2m.screens.games.Determination;
import com.c2m.screens.games.Flexibility;
import com.c2m.screens.games.Perfectionism;
import com.c2m.screens.games.Reason;
import com.c2m.screens.games.Risk;
import com.c2m.screens.games.Spontaneity;
import com.c2m.utils.BMFont;
import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.T;
import com.c2m.utils.U;

import javax.microedition.lcdui.Graphics;

public class Summary extends Screen implements Runnable {
	private int animationState = 0;
	private final int mode;

	public Summary(int mode) {
		this.mode = mode;
	}

	protected void onSet() {
		doPaint();
		schedule(this, 0);
	}

	protected void onPaint(Graphics g) {
		g.drawImage(R.BG_YELLOW.i, 0, 0, Graphics.TOP | Graphics.LEFT);

		U.drawFrame(g, C.HELP_FRAME, R.HELP_FRAME);

		drawCables(g, C.HELP_CABLES);

		// Titles frames 2 to 7 belong to modes 0 to 5.
		g.drawRegion(R.TITLES.i,
				C.TITLES_FRAMES[2 + mode][0], C.TITLES_FRAMES[2 + mode][1],
				C.TITLES_FRAMES[2 + mode][2], C.TITLES_FRAMES[2 + mode][3], 0,
				C.WIDTH / 2, C.TITLE_Y, Graphics.HCENTER | Graphics.VCENTER);

		int y = C.SUMMARY_TEXTS_Y;

		// Blocks appear one per step; lines are HELP_TEXTS_DY apart, with one extra gap after each
		// block.
		for (int i = 0; i < Math.min(animationState, T.SUMMARY_TEXTS[mode].length); i++) {
			for (int j = 0; j < T.SUMMARY_TEXTS[mode][i].length; j++) {
				R.ORANGE_FONT.f.drawString(g, T.SUMMARY_TEXTS[mode][i][j],
						C.WIDTH / 2, y, BMFont.CENTER_ALIGN);
				y += C.HELP_TEXTS_DY;
			}

			y += C.HELP_TEXTS_DY;
		}

		drawSoftKey(g, C.SOFT_KEYS[0][0] + C.SOFT_KEYS[0][2] / 2,
				C.SOFT_KEYS[0][1] + C.SOFT_KEYS[0][3] / 2, 3, 0, noSoft && noSoftState < 2);
		drawSoftKey(g, C.SOFT_KEYS[1][0] + C.SOFT_KEYS[1][2] / 2,
				C.SOFT_KEYS[1][1] + C.SOFT_KEYS[1][3] / 2, 1, 0, noSoft && noSoftState > 1);

		// Step 4 shows frame 2, and steps 5 and 6 show frames 3 and 4.
		if (animationState > 3) {
			int[] f = C.ANIMATED_TEXT_FRAMES[animationState - 2];
			g.drawRegion(R.ANIMATED_TEXT.i, f[0], f[1], f[2], f[3], 0,
					C.WIDTH / 2, C.ANIMATED_TEXT_Y,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	private static final R[][] activeResources = { {
			R.BG_YELLOW,
			R.HELP_FRAME,
			R.ORANGE_FONT,
			R.SOFT_KEY_ELEMENTS,
			R.TITLES,
			R.ANIMATED_TEXT,
			R.CABLE,

			R.CLICK_SOUND,
			R.READY_SOUND, R.SET_SOUND, R.GO_SOUND
	} };

	protected R[][] getActiveResources() {
		return activeResources;
	}

	protected void onTouch(int x, int y) {
		for (int i = 0; i < 2; i++)
			if (U.pointIn(x, y, C.SOFT_KEYS[i])) onAction(i);
	}

	protected void onKey(int k) {
		if (!hasPointerEvents()) {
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
					onAction(noSoftState == 2 ? 1 : 0);
					break;

				default:
					// Among keys that are not game actions, back is handled here only in noSoft
					// mode.
					if (k == KEY_BACK) setScreen(new Brain());
					break;
				}
			}

		} else {
			// With pointer events, keys only navigate: menu goes to Menu and back goes to Brain.
			if (k == KEY_MENU) setScreen(new Menu());
			else if (k == KEY_BACK) setScreen(new Brain());
		}
	}

	protected void onAction(int i) {
		drawSoftKey(getGraphics(),
				C.SOFT_KEYS[i][0] + C.SOFT_KEYS[i][2] / 2,
				C.SOFT_KEYS[i][1] + C.SOFT_KEYS[i][3] / 2,
				i == 0 ? 3 : 1, 0, true);
		click(true);

		if (i == 0) {
			setScreen(new Brain());

		} else {
			// run increments this to 11, which reaches the default branch and opens the game at
			// once; the pending countdown task is then dropped because the screen has changed.
			animationState = 10;
			run();
		}
	}

	/**
	 * A screen hidden during the countdown returns to Brain.
	 */
	protected void onHideNotify() {
		setScreen(new Brain());
	}

	private static final R.RS[] READY_SET_GO_SOUNDS = {
		R.READY_SOUND, R.SET_SOUND, R.GO_SOUND
	};

	public final void run() {
		// Steps 2 and 3 fall through, so after the click they repaint and reschedule like step 1.
		switch (++animationState) {
		case 2:
		case 3:
			R.CLICK_SOUND.s.play(true);
		case 1:
			doPaint();
			schedule(this, 1000);
			break;

		case 4:
		case 5:
		case 6:
			READY_SET_GO_SOUNDS[animationState - 4].s.play(true);
			doPaint();
			schedule(this, 1000);
			break;

		default:
			switch (mode) {
			case 0:
				setScreen(new Spontaneity());
				break;

			case 1:
				setScreen(new Reason());
				break;

			case 2:
				setScreen(new Determination());
				break;

			case 3:
				setScreen(new Risk());
				break;

			case 4:
				setScreen(new Perfectionism());
				break;

			case 5:
				setScreen(new Flexibility());
				break;

			}
		}
	}
}
