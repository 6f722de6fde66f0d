/*
 * A two-button confirmation popup. It shows either the quit message or the more-games message,
 * chosen at construction, above buttons 0 and 1. Keys toggle the highlight and fire it, while
 * touch picks a button directly. Each choice is reported by button index, with a click for touch
 * and fire.
 */
package com.c2m.screens.popups;

import com.c2m.screens.Screen;
import com.c2m.utils.BMFont;
import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.T;
import com.c2m.utils.U;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Quit extends Popup {

	private int selected;
	public final boolean isMoreGamesPopup;

	/**
	 * Behaves the same as passing false to the other constructor.
	 */
	public Quit(final PopupListener popupListener) {
		super(popupListener);
		// -1 on touch screens hides the highlight, and keys then only handle back.
		selected = Screen.getCurrent().hasPointerEvents() ? -1 : 0;
		isMoreGamesPopup = false;
	}

	public Quit(final PopupListener popupListener, boolean isMoreGamesPopup) {
		super(popupListener);
		selected = Screen.getCurrent().hasPointerEvents() ? -1 : 0;
		this.isMoreGamesPopup = isMoreGamesPopup;
	}

	private void drawButton(Graphics g, int i, boolean selected) {
		final int[] b = C.QUIT_BUTTONS[i];
		g.drawImage(selected ? R.SMALL_BUTTON.i[1] : R.SMALL_BUTTON.i[0], b[0], b[1], Graphics.TOP | Graphics.LEFT);
		R.ORANGE_FONT.f.drawString(g, T.QUIT_BUTTONS[i], b[0] + b[2] / 2, b[1] + C.MENU_BUTTON_TEXT_DY, BMFont.CENTER_ALIGN);
	}

	public void onPaint(Graphics g) {
		U.mask(g);
		U.drawFrame(g, C.POPUP_FRAME, R.POPUP_FRAME);
		final String[] t = isMoreGamesPopup ? T.MORE_GAMES_MESSAGE : T.QUIT_MESSAGE;
		// Each message line takes its own y from QUIT_POSY, which needs at least as many entries
		// as the message.
		for (int i = 0; i < t.length; i++) {
			R.WHITE_FONT.f.drawString(g, t[i], C.WIDTH / 2, C.QUIT_POSY[i], BMFont.CENTER_ALIGN);
		}
		drawButton(g, 0, 0 == selected);
		drawButton(g, 1, 1 == selected);
	}

	public static final R[] activeResources = { R.WHITE_FONT, R.ORANGE_FONT, R.MASK, R.POPUP_FRAME, R.SMALL_BUTTON,
			R.CLICK_SOUND };

	public void onTouch(int x, int y) {
		for (int i = 0; i < C.QUIT_BUTTONS.length; i++) {
			if (U.pointIn(x, y, C.QUIT_BUTTONS[i])) {
				final Screen s = Screen.getCurrent();
				drawButton(s.getGraphics(), i, true);
				s.click(true);
				popupListener.onPopupAction(this, i);
				break;
			}
		}
	}

	public void onKey(int k) {
		if (selected >= 0) {
			final Screen s = Screen.getCurrent();
			switch (s.getGameAction(k)) {
			case Canvas.LEFT:
			case Canvas.RIGHT:
				// With two buttons, left and right both flip between 0 and 1.
				selected = (selected + 1) % 2;
				s.doPaint();
				break;
			case Canvas.FIRE:
				s.click(true);
				popupListener.onPopupAction(this, selected);
				break;
			}
		} else if (k == Screen.KEY_BACK) {
			// Back on a touch screen reports button 1, with no click.
			popupListener.onPopupAction(this, 1);
		}
	}

}
