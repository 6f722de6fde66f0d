/*
 * An in-game menu popup drawn over a mask and frame, with a vertical list of buttons. Up and down
 * keys cycle through the list, and touch picks a button directly. Button 2 toggles sound in place
 * and relabels itself, while any other button is reported to the listener by its index.
 */
package com.c2m.screens.popups;

import com.c2m.screens.Screen;
import com.c2m.utils.BMFont;
import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.Sound;
import com.c2m.utils.T;
import com.c2m.utils.U;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Ingame extends Popup {

	private int selected;

	public Ingame(final PopupListener popupListener) {
		super(popupListener);
		// -1 hides the highlight on touch screens, and keys then only handle back.
		selected = Screen.getCurrent().hasPointerEvents() ? -1 : 0;
		// Writes into the shared label array: the second-last label when sound is on, the last
		// when it is off.
		T.INGAME_BUTTONS[2] = Sound.isActive() ? T.INGAME_BUTTONS[T.INGAME_BUTTONS.length - 2]
				: T.INGAME_BUTTONS[T.INGAME_BUTTONS.length - 1];
	}

	private void drawButton(Graphics g, int i, boolean selected) {
		final int[] b = C.INGAME_BUTTONS[i];
		final int[] f = C.MENU_BUTTONS_FRAMES[b[4]];
		g.drawRegion(selected ? R.MENU_BUTTONS.i[1] : R.MENU_BUTTONS.i[0], f[0], f[1], f[2], f[3], 0, b[0] + b[2] / 2,
				b[1] + b[3] / 2, Graphics.VCENTER | Graphics.HCENTER);
		R.ORANGE_FONT.f.drawString(g, T.INGAME_BUTTONS[i], b[0] + b[2] / 2, b[1] + C.MENU_BUTTON_TEXT_DY, BMFont.CENTER_ALIGN);
	}

	public void onPaint(Graphics g) {
		U.mask(g);
		U.drawFrame(g, C.POPUP_FRAME, R.POPUP_FRAME);
		for (int i = 0; i < C.INGAME_BUTTONS.length; i++) {
			drawButton(g, i, i == selected);
		}
	}

	public static final R[] activeResources = { R.MENU_BUTTONS, R.ORANGE_FONT, R.MASK, R.POPUP_FRAME, R.CLICK_SOUND };

	public void onTouch(int x, int y) {
		for (int i = 0; i < C.INGAME_BUTTONS.length; i++) {
			if (U.pointIn(x, y, C.INGAME_BUTTONS[i])) {
				// Paints the pressed state at once, before acting.
				drawButton(Screen.getCurrent().getGraphics(), i, true);
				onAction(i);
				break;
			}
		}
	}

	public void onKey(int k) {
		if (selected >= 0) {
			final Screen s = Screen.getCurrent();
			switch (s.getGameAction(k)) {
			case Canvas.UP:
				// Adding the count before subtracting keeps the index non-negative: with 4
				// buttons, 0 wraps to 3.
				selected = (selected + C.INGAME_BUTTONS.length - 1) % C.INGAME_BUTTONS.length;
				s.doPaint();
				break;
			case Canvas.DOWN:
				selected++;
				selected %= C.INGAME_BUTTONS.length;
				s.doPaint();
				break;
			case Canvas.FIRE:
				onAction(selected);
				break;
			}
		} else if (k == Screen.KEY_BACK) {
			popupListener.onPopupAction(this, 0);
		}
	}

	private void onAction(int i) {
		Screen.getCurrent().click(true);
		if (i == 2) { // Toggle sound
			Sound.setActive(!Sound.isActive());
			// The sound toggle stays inside the popup; the listener is not told, and only a
			// repaint follows.
			T.INGAME_BUTTONS[2] = Sound.isActive() ? T.INGAME_BUTTONS[T.INGAME_BUTTONS.length - 2]
					: T.INGAME_BUTTONS[T.INGAME_BUTTONS.length - 1];
			Screen.getCurrent().doPaint();
		} else {
			popupListener.onPopupAction(this, i);
		}
	}

}
