/*
 * The callback that a Timer's run invokes once its countdown has ended.
 */
package com.c2m.screens.games.timers;

public interface TimerListener {

	void onTimeout(final Timer timer);
}
