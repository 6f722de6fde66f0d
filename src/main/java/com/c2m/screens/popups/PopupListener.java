/*
 * Receives the popup and the index of the action chosen in it.
 */
package com.c2m.screens.popups;

public interface PopupListener {

	void onPopupAction(final Popup popup, int action);
}
