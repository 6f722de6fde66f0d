/*
 * Game choice screen that paints the brain images over the yellow background with cables, outlines
 * the selected part and shows its title. Choosing leads on to a Summary of that game, and backing
 * out leads to the Menu. On touch devices the selection starts at -1, so nothing is outlined until
 * a part is tapped. Keys move the selection cyclically through the six parts.
 */
package com.c2m.screens;

import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.U;

import javax.microedition.lcdui.Graphics;

/** The game choice: each part of the brain is one game, in Summary's mode order. */
public class Brain extends Screen {

	private int selected = hasPointerEvents() ? -1 : 0;

	protected void onPaint(Graphics g) {
		g.drawImage(R.BG_YELLOW.i, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawCables(g, C.BRAIN_CABLES);

		for (int i = 0; i < C.BRAIN_IMAGES.length; i++)
			g.drawImage(R.BRAIN.i[i], C.BRAIN_IMAGES[i][0], C.BRAIN_IMAGES[i][1], Graphics.TOP | Graphics.LEFT);

		if (selected >= 0) {
			// Entry 0 of BRAIN_IMAGES is never selectable: the parts are entries 1 to 6, and their
			// titles start at entry 2 of TITLES_FRAMES.
			int[] part = C.BRAIN_IMAGES[1 + selected];
			int[] title = C.TITLES_FRAMES[2 + selected];
			g.setColor(0xFFFFFF);
			g.drawRect(part[0] - 2, part[1] - 2, part[2] + 3, part[3] + 3);
			g.drawRegion(R.TITLES.i, title[0], title[1], title[2], title[3], 0,
					C.BRAIN_TITLE_X, C.TITLE_Y, Graphics.HCENTER | Graphics.VCENTER);
		}

		drawSoftKey(g, C.SOFT_KEYS[0][0] + C.SOFT_KEYS[0][2] / 2,
				C.SOFT_KEYS[0][1] + C.SOFT_KEYS[0][3] / 2, 3, 0, false);
		drawSoftKey(g, C.SOFT_KEYS[1][0] + C.SOFT_KEYS[1][2] / 2,
				C.SOFT_KEYS[1][1] + C.SOFT_KEYS[1][3] / 2, 1, 0, false);
	}

	private static final R[][] activeResources = { {
			R.BG_YELLOW,
			R.BRAIN,
			R.TITLES,
			R.CABLE,
			R.SOFT_KEY_ELEMENTS,
			R.CLICK_SOUND
	} };

	protected R[][] getActiveResources() {
		return activeResources;
	}

	protected void onTouch(int x, int y) {
		// A tap on a part selects and confirms it at once, so touch needs no second step.
		for (int i = 0; i < 6; i++)
			if (U.pointIn(x, y, C.BRAIN_IMAGES[1 + i])) {
				selected = i;
				doPaint();
				onAction(1);
				return;
			}

		for (int i = 0; i < 2; i++)
			if (U.pointIn(x, y, C.SOFT_KEYS[i])) onAction(i);
	}

	protected void onKey(int k) {
		if (determineLeftSoft(k) || k == KEY_BACK || k == KEY_MENU) {
			onAction(0);

		} else if (determineRightSoft(k)) {
			onAction(1);

		} else {
			switch (getGameAction(k)) {
			case UP:
			case LEFT:
				// Adding 5 modulo 6 steps back one with wrap-around: 0 gives 5, and the untouched
				// -1 gives 4.
				selected = (selected + 5) % 6;
				doPaint();
				break;

			case DOWN:
			case RIGHT:
				selected = (selected + 1) % 6;
				doPaint();
				break;

			case FIRE:
				onAction(1);
				break;
			}
		}
	}

	protected void onAction(int i) {
		// Confirming with nothing selected is ignored, while going back still works.
		if (i == 1 && selected < 0)
			return;

		// The pressed soft key is drawn straight onto the canvas before the screen is switched.
		drawSoftKey(getGraphics(), C.SOFT_KEYS[i][0] + C.SOFT_KEYS[i][2] / 2,
				C.SOFT_KEYS[i][1] + C.SOFT_KEYS[i][3] / 2, i == 0 ? 3 : 1, 0, true);
		click(true);

		if (i == 0)
			setScreen(new Menu());
		else
			setScreen(new Summary(selected));
	}
}
