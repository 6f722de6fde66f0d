/*
 * Main menu screen: draws the buttons from C.MENU_BUTTONS over a background, handles touch or
 * keypad selection and routes each choice through onAction. Choices 0 to 3 open the Brain screen,
 * toggle sound, or open Help with the achievements or help texts. Choice 4 and -1 open a Quit
 * popup, which calls back into onPopupAction. When the C2M-BuySetup property is "true", an extra
 * soft key graphic is drawn and button 4 takes a different label.
 */
package com.c2m.screens;

import com.c2m.screens.popups.Popup;
import com.c2m.screens.popups.PopupListener;
import com.c2m.screens.popups.Quit;
import com.c2m.utils.BMFont;
import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.Sound;
import com.c2m.utils.T;
import com.c2m.utils.U;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Menu extends Screen implements PopupListener {
	
	/**
	 * True only when the C2M-BuySetup application property is the string true; comparing against
	 * the literal keeps a missing property false.
	 */
	private final boolean HAS_MORE_GAMES;
	
	/**
	 * Touch devices start with no highlighted button (-1), which also disables keypad navigation
	 * in onKey.
	 */
	private int selected = hasPointerEvents() ? -1 : 0;

	public Menu() {
		HAS_MORE_GAMES = "true".equals(getAppProperty("C2M-BuySetup"));
		// Overwrites slots 1 and 4 of the shared label array in place. Slot 1 takes the
		// second-to-last entry when sound is active and the last one otherwise; slot 4 takes entry
		// 6 or 5.
		T.MENU_BUTTONS[1] = Sound.isActive() ? T.MENU_BUTTONS[T.MENU_BUTTONS.length - 2] : T.MENU_BUTTONS[T.MENU_BUTTONS.length - 1];
		T.MENU_BUTTONS[4] = HAS_MORE_GAMES ? T.MENU_BUTTONS[6] : T.MENU_BUTTONS[5];
	}

	private void drawButton(Graphics g, int index, boolean isSelected) {
		int[] button = C.MENU_BUTTONS[index];
		int[] frame = C.MENU_BUTTONS_FRAMES[button[4]];
		// Each button array is read as x, y, width, height and frame index. The image is centred
		// in that box, and the label sits at a fixed offset from its top.
		g.drawRegion(isSelected ? R.MENU_BUTTONS.i[1] : R.MENU_BUTTONS.i[0], frame[0], frame[1], frame[2], frame[3], 0, button[0] + button[2] / 2, button[1] + button[3] / 2, Graphics.VCENTER | Graphics.HCENTER);
		R.ORANGE_FONT.f.drawString(g, T.MENU_BUTTONS[index], button[0] + button[2] / 2, button[1] + C.MENU_BUTTON_TEXT_DY, BMFont.CENTER_ALIGN);
	}

	protected void onPaint(Graphics g) {
		g.drawImage(R.BG_YELLOW.i, 0, 0, Graphics.TOP | Graphics.LEFT);
		for(int i = 0; i < C.MENU_BUTTONS.length; i++) {
			drawButton(g, i, i == selected);
		}
		drawCables(g, C.MENU_CABLES);
		if(HAS_MORE_GAMES) {
			int[] f = C.SOFT_KEYS_FRAMES[9];
			g.drawRegion(R.SOFT_KEY_ELEMENTS.i, f[0], f[1], f[2], f[3], 0, C.SOFT_KEYS[0][0] + C.SOFT_KEYS[0][2] / 2 + f[4], C.SOFT_KEYS[0][1] + C.SOFT_KEYS[0][3] / 2 + f[5], Graphics.VCENTER | Graphics.HCENTER);
		}
		// The popup is painted last so it covers the menu.
		if(popup != null) {
			popup.onPaint(g);
		}
	}

	/**
	 * Includes Quit's resources because the Quit popup is shown on top of this screen.
	 */
	private static final R[][] activeResources = new R[][] {
		{
			R.BG_YELLOW, R.MENU_BUTTONS, R.ORANGE_FONT, R.CABLE, R.CLICK_SOUND, R.SOFT_KEY_ELEMENTS
		}, 
		Quit.activeResources
	};
	
	protected R[][] getActiveResources() {
		return activeResources;
	}

	protected void onTouch(int x, int y) {
		for(int i = 0; i < C.MENU_BUTTONS.length; i++) {
			if(U.pointIn(x, y, C.MENU_BUTTONS[i])) {
				// Shows the pressed button before acting, since the action may switch screens.
				drawButton(getGraphics(), i, true);
				onAction(i);
				break;
			}
		}
		if(HAS_MORE_GAMES && U.pointIn(x, y, C.SOFT_KEYS[0])) {
			onAction(-1);
		}
	}

	protected void onKey(int keyCode) {
		if(!hasPointerEvents()) {
			if(selected >= 0) {
				switch(getGameAction(keyCode)) {
				case Canvas.UP:
					// Wraps upward: with five buttons, 0 becomes (0 + 4) % 5 = 4.
					selected = (selected + C.MENU_BUTTONS.length - 1) % C.MENU_BUTTONS.length;
					doPaint();
					break;
				case Canvas.DOWN:
					selected++;
					selected %= C.MENU_BUTTONS.length;
					doPaint();
					break;
				case Canvas.FIRE:
					onAction(selected);
					break;
				default:
					if(determineLeftSoft(keyCode) || getGameAction(keyCode) == Canvas.LEFT && noSoft) {
						if(HAS_MORE_GAMES) {
							onAction(-1);
						}
					}
					break;
				}
			}
			if(noSoft && (keyCode == KEY_MENU || keyCode == KEY_BACK)) {
				onAction(-1);
			}
		} else {
			if(keyCode == KEY_MENU || keyCode == KEY_BACK) {
				onAction(-1);
			}
		}
	}

	protected void onAction(int action) {
		switch(action) {
		case 0:
			click(true);
			Screen.setScreen(new Brain());
			break;
		case 1:
			{
				Sound.setActive(!Sound.isActive());
				click(true);
				T.MENU_BUTTONS[1] = Sound.isActive() ? T.MENU_BUTTONS[T.MENU_BUTTONS.length - 2] : T.MENU_BUTTONS[T.MENU_BUTTONS.length - 1];
				doPaint();
			}
			break;
		case 2:
			click(true);
			Screen.setScreen(new Help(this, T.ACHIEVEMENTS_TEXTS));
			break;
		case 3:
			click(true);
			Screen.setScreen(new Help(this, T.HELP_TEXTS));
			break;
		case 4:
			click(true);
			popup = new Quit(this, HAS_MORE_GAMES);
			doPaint();
			break;
		case -1:
			click(true);
			popup = new Quit(this);
			doPaint();
			break;
		}
	}

	/**
	 * Confirming (action 0) on a more-games popup opens C2M-URL. When X-Android is true the app
	 * stays open with the popup closed; otherwise it exits. Confirming a plain quit exits, and any
	 * other action closes the popup.
	 */
	public void onPopupAction(Popup popup, int action) {
		if(popup instanceof Quit) {
			if(action == 0) {
				if(((Quit) popup).isMoreGamesPopup) {
					platformRequest(getAppProperty("C2M-URL"));
					if("true".equals(getAppProperty("X-Android"))) {
						this.popup = null;
						doPaint();
					} else {
						notifyDestroyed();	
					}
				} else {
					notifyDestroyed();
				}
			} else {
				this.popup = null;
				doPaint();
			}
		}
	}

}
