/*
 * Full-screen game canvas that passes key presses, pointer presses and show and hide notices to
 * the current Screen, ignoring them while none is set; getGraphics is made public so screens can
 * draw on it directly.
 */
package com.c2m;

import com.c2m.screens.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class C2MCanvas extends GameCanvas {

	public C2MCanvas() {
		super(false);
		setFullScreenMode(true);
	}

	public Graphics getGraphics() {
		return super.getGraphics();
	}

	protected void keyPressed(int keyCode) {
		if (Screen.getCurrent() != null)
			Screen.getCurrent().keyPressed(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		if (Screen.getCurrent() != null)
			Screen.getCurrent().pointerPressed(x, y);
	}

	protected void hideNotify() {
		if (Screen.getCurrent() != null)
			Screen.getCurrent().hideNotify();
	}

	protected void showNotify() {
		if (Screen.getCurrent() != null)
			Screen.getCurrent().showNotify();
	}
}
