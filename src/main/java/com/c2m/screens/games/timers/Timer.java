/*
 * A base countdown that keeps its start and end as wall-clock milliseconds. It shifts both to
 * pause, resume, restart or spend time. When a subclass schedules it as a Runnable after painting
 * past the end, it forwards to a listener.
 */
package com.c2m.screens.games.timers;

import com.c2m.screens.popups.Popup;

import javax.microedition.lcdui.Graphics;

public abstract class Timer implements Runnable {

	protected long startTime;
	protected long endTime;
	/**
	 * Zero means running; any other value is the time pause was called.
	 */
	protected long pauseTime;

	protected final int framesCount;
	protected final TimerListener timerListener;
	protected boolean timeout = false;

	protected Timer(final TimerListener timerListener, int timer, int framesCount) {
		this.timerListener = timerListener;
		startTime = System.currentTimeMillis();
		endTime = startTime + timer;
		this.framesCount = framesCount;
		pauseTime = 0;
	}

	public abstract void onPaint(final Graphics g, Popup activePopup);

	public void pause() {
		pauseTime = System.currentTimeMillis();
	}

	public void resume() {
		if (pauseTime > 0) {
			// Shifting both ends by the paused span keeps the remaining time. resume does nothing
			// when the timer is not paused.
			final long dt = System.currentTimeMillis() - pauseTime;
			startTime += dt;
			endTime += dt;
			pauseTime = 0;
		}
	}

	public void reset() {
		// Moves the start to now and keeps the full duration: a 30 s timer reset after 12 s ends
		// 30 s from now.
		final long dt = System.currentTimeMillis() - startTime;
		startTime += dt;
		endTime += dt;
		pauseTime = 0;
	}

	/**
	 * A positive dt uses up time, and a negative dt gives time back.
	 */
	public void add(int dt) {
		startTime -= dt;
		endTime -= dt;
	}

	public long getTimePassed() {
		return System.currentTimeMillis() - startTime;
	}

	public long getTimeLeft() {
		return endTime - System.currentTimeMillis();
	}

	public final void run() {
		timerListener.onTimeout(this);
	}

	public static Timer createRound(final TimerListener timerListener, int timer) {
		return new RoundTimer(timerListener, timer);
	}

	public static Timer createSand(final TimerListener timerListener, int timer) {
		return new SandTimer(timerListener, timer);
	}

}
