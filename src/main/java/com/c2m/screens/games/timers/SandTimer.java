/*
 * An hourglass countdown. An intro plays the animation table backwards, each step with its own
 * transform. Then it layers the background, the sand strip frame for the elapsed time and a front
 * overlay. After the end it keeps the red image under the front overlay.
 */
package com.c2m.screens.games.timers;

import com.c2m.screens.Screen;
import com.c2m.screens.popups.Popup;
import com.c2m.utils.C;
import com.c2m.utils.R;

import javax.microedition.lcdui.Graphics;

public class SandTimer extends Timer {

	private int reset;

	protected SandTimer(final TimerListener timerListener, int timer) {
		super(timerListener, timer, C.TIMER1_FRAMES);
		// The intro runs once per table entry, from the last entry down to the first.
		reset = C.TIMER1_ANIMATION_FRAMES.length;
	}

	public static final R[] activeResources = { R.TIMER1_BG, R.TIMER1_FRONT, R.TIMER1_RED, R.TIMER1_STRIP,
			R.TIMER1_ANIMATION };

	public void reset() {
		super.reset();
		reset = C.TIMER1_ANIMATION_FRAMES.length;
		timeout = false;
	}

	public void onPaint(Graphics g, Popup activePopup) {
		final long cur = (pauseTime == 0 ? System.currentTimeMillis() : pauseTime);

		if (reset > 0) {
			// Animating...
			g.drawRegion(R.TIMER1_ANIMATION.i, C.TIMER1_ANIMATION_FRAMES[reset - 1] * C.TIMER1_ANIMATION_POS[2], 0,
					C.TIMER1_ANIMATION_POS[2], C.TIMER1_ANIMATION_POS[3], C.TIMER1_ANIMATION_TRANSFORM[reset - 1],
					C.TIMER1_ANIMATION_POS[0], C.TIMER1_ANIMATION_POS[1], Graphics.VCENTER | Graphics.HCENTER);
			// The count goes down only when no popup is shown, so the intro pauses behind popups.
			reset -= activePopup == null ? 1 : 0;
		} else if (cur < endTime) {
			// Displays time passed
			final int i = (int) (framesCount * (cur - startTime) / (endTime - startTime));
			// Strip frame = framesCount × elapsed / duration. While paused, cur is the pause time,
			// so the sand stops.
			g.drawImage(R.TIMER1_BG.i, C.TIMER1_POS[0], C.TIMER1_POS[1], Graphics.VCENTER | Graphics.HCENTER);
			g.drawRegion(R.TIMER1_STRIP.i, i * C.TIMER1_STRIP_POS[2], 0, C.TIMER1_STRIP_POS[2], C.TIMER1_STRIP_POS[3],
					0, C.TIMER1_STRIP_POS[0], C.TIMER1_STRIP_POS[1], Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(R.TIMER1_FRONT.i, C.TIMER1_POS[0], C.TIMER1_POS[1], Graphics.VCENTER | Graphics.HCENTER);
		} else {
			// Timeout...
			g.drawImage(R.TIMER1_RED.i, C.TIMER1_POS[0], C.TIMER1_POS[1], Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(R.TIMER1_FRONT.i, C.TIMER1_POS[0], C.TIMER1_POS[1], Graphics.VCENTER | Graphics.HCENTER);
			// The red image is drawn on every paint, but the timeout is scheduled only once until
			// reset.
			if (!timeout) {
				timeout = true;
				Screen.getCurrent().schedule(this, 0);
			}
		}
	}

}
