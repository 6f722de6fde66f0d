/*
 * A base for modal overlays: each keeps the listener it reports choices to and handles its own
 * drawing, touch and keys.
 */
package com.c2m.screens.popups;

import javax.microedition.lcdui.Graphics;

public abstract class Popup {

	protected final PopupListener popupListener;

	public Popup(final PopupListener popupListener) {
		this.popupListener = popupListener;
	}

	public abstract void onPaint(final Graphics g);

	public abstract void onTouch(int x, int y);

	public abstract void onKey(int k);

}
