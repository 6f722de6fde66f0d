/*
 * Shows a table of text pages one page at a time on a framed yellow screen. The title frame and an
 * optional badge depend on whether `texts` is the achievements table itself. On the achievements
 * pages, the page number also selects the achievement whose earned state picks the badge. The left
 * soft key or the back key returns to the screen that opened it. Any other tap, the right soft key
 * or the right game action moves to the next page, wrapping after the last.
 */
package com.c2m.screens;

import com.c2m.utils.A;
import com.c2m.utils.BMFont;
import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.T;
import com.c2m.utils.U;

import javax.microedition.lcdui.Graphics;

/** Help or achievements pages, one at a time; goes back to the screen that opened it. */
public class Help extends Screen {

	/**
	 * Screen restored on the left action; its resources are reloaded before it is shown again.
	 */
	private final Screen back;
	private final String[][] texts;
	/**
	 * Index into `texts`, kept in range by the modulo in `onAction`; tests read and set it
	 * directly.
	 */
	int page = 0;

	public Help(Screen back, String[][] texts) {
		this.back = back;
		this.texts = texts;
	}

	protected void onPaint(Graphics g) {
		g.drawImage(R.BG_YELLOW.i, 0, 0, Graphics.TOP | Graphics.LEFT);
		U.drawFrame(g, C.HELP_FRAME, R.HELP_FRAME);
		drawCables(g, C.HELP_CABLES);

		// Identity comparison: only the very `T.ACHIEVEMENTS_TEXTS` array selects title frame 1,
		// not an equal copy.
		int[] title = C.TITLES_FRAMES[texts == T.ACHIEVEMENTS_TEXTS ? 1 : 0];
		g.drawRegion(R.TITLES.i, title[0], title[1], title[2], title[3], 0,
				C.WIDTH / 2, C.TITLE_Y, Graphics.HCENTER | Graphics.VCENTER);

		for (int i = 0; i < texts[page].length; i++)
			R.ORANGE_FONT.f.drawString(g, texts[page][i], C.WIDTH / 2, C.HELP_TEXTS_Y + i * C.HELP_TEXTS_DY, BMFont.CENTER_ALIGN);

		if (texts == T.ACHIEVEMENTS_TEXTS) {
			// The page index doubles as the achievement id, and frame 1 is used when `A.get`
			// reports it earned.
			int[] badge = C.BADGE_FRAMES[A.get(page) ? 1 : 0];
			g.drawRegion(R.BADGE.i, badge[0], badge[1], badge[2], badge[3], 0, C.WIDTH / 2,
					C.HELP_FRAME[1] + C.HELP_FRAME[3] - C.HELP_MARGIN, Graphics.HCENTER | Graphics.BOTTOM);
		}

		// Both soft keys are drawn unpressed here; `onAction` redraws the chosen one pressed.
		drawSoftKey(g, C.SOFT_KEYS[0][0] + C.SOFT_KEYS[0][2] / 2,
				C.SOFT_KEYS[0][1] + C.SOFT_KEYS[0][3] / 2, 3, 0, false);
		drawSoftKey(g, C.SOFT_KEYS[1][0] + C.SOFT_KEYS[1][2] / 2,
				C.SOFT_KEYS[1][1] + C.SOFT_KEYS[1][3] / 2, 2, 0, false);
	}

	private static final R[][] activeResources = { {
			R.BG_YELLOW,
			R.HELP_FRAME,
			R.CABLE,
			R.TITLES,
			R.ORANGE_FONT,
			R.BADGE,
			R.SOFT_KEY_ELEMENTS,
			R.CLICK_SOUND
	} };

	protected R[][] getActiveResources() {
		return activeResources;
	}

	protected void onTouch(int x, int y) {
		// Any tap outside the left soft key, including one on the page body, counts as the right
		// action.
		onAction(U.pointIn(x, y, C.SOFT_KEYS[0]) ? 0 : 1);
	}

	protected void onKey(int k) {
		if (determineLeftSoft(k) || k == KEY_BACK)
			onAction(0);
		else if (determineRightSoft(k) || getGameAction(k) == RIGHT)
			onAction(1);
	}

	protected void onAction(int i) {
		// The pressed key is drawn straight onto the screen before acting, so the press shows even
		// though the screen changes next.
		drawSoftKey(getGraphics(), C.SOFT_KEYS[i][0] + C.SOFT_KEYS[i][2] / 2,
				C.SOFT_KEYS[i][1] + C.SOFT_KEYS[i][3] / 2, i == 0 ? 3 : 2, 0, true);
		click(true);

		if (i == 0) {
			// back as it was: its resources, its popup
			back.reloadResources();
			setScreen(back);
			back.doPaint();
		} else {
			// With three pages, page 2 becomes (2 + 1) % 3 = 0, back to the first.
			page = (page + 1) % texts.length;
			doPaint();
		}
	}
}
