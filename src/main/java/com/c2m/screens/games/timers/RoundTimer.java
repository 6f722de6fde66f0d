/*
 * A round countdown dial. Its intro steps the strip from its last frame down to frame 0. It then
 * shows the frame that matches elapsed time, and reports the timeout once through the screen
 * scheduler.
 */
package com.c2m.screens.games.timers;

import com.c2m.screens.Screen;
import com.c2m.screens.popups.Popup;
import com.c2m.utils.C;
import com.c2m.utils.R;

import javax.microedition.lcdui.Graphics;

public class RoundTimer extends Timer {

	private int reset;

	protected RoundTimer(final TimerListener timerListener, int timer) {
		super(timerListener, timer, C.TIMER0_FRAMES);
		reset = C.TIMER0_FRAMES;
	}

	public static final R[] activeResources = { R.TIMER0, R.TIMER0_STRIP };

	public void reset() {
		super.reset();
		reset = C.TIMER0_FRAMES;
		timeout = false;
	}

	public void onPaint(Graphics g, Popup activePopup) {
		final long cur = (pauseTime == 0 ? System.currentTimeMillis() : pauseTime);

		g.drawImage(R.TIMER0.i, C.TIMER0_POS[0], C.TIMER0_POS[1], Graphics.VCENTER | Graphics.HCENTER);
		if (reset > 0) {
			// Animating...
			g.drawRegion(R.TIMER0_STRIP.i, (reset - 1) * C.TIMER0_STRIP_POS[2], 0, C.TIMER0_STRIP_POS[2],
					C.TIMER0_STRIP_POS[3], 0, C.TIMER0_STRIP_POS[0], C.TIMER0_STRIP_POS[1], Graphics.VCENTER
							| Graphics.HCENTER);
			// The intro holds still while a popup is open.
			reset -= activePopup == null ? 1 : 0;
		} else if (cur < endTime) {
			// Displays time passed
			final int i = (int) (framesCount * (cur - startTime) / (endTime - startTime));
			// Frame = framesCount × elapsed / duration: 10 frames at 15 s of 30 s gives frame 5.
			// While paused, cur is the pause time, so the frame freezes.
			g.drawRegion(R.TIMER0_STRIP.i, i * C.TIMER0_STRIP_POS[2], 0, C.TIMER0_STRIP_POS[2], C.TIMER0_STRIP_POS[3],
					0, C.TIMER0_STRIP_POS[0], C.TIMER0_STRIP_POS[1], Graphics.VCENTER | Graphics.HCENTER);
		} else if (!timeout) {
			// Timeout...
			timeout = true;
			// run then calls the listener's onTimeout, and the flag limits this to one call until
			// reset.
			Screen.getCurrent().schedule(this, 0);
		}
	}

}
