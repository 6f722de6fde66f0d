package com.c2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.c2m.screens.Menu;
import com.c2m.utils.F;
import com.c2m.utils.Sound;

import org.junit.Test;

public class StartTest {

	@Test
	public void splashAsksForSoundThenMenu() {
		Phone.start();
		assertTrue(Phone.sawSplash);
		// the tap on the right soft key answered "sound off"
		assertFalse(Sound.isActive());
		// The setting is stored as 0, not only held in memory.
		assertEquals(0, F.loadInt("SOUND_ACTIVE"));
		Phone.waitFor(Menu.class);
	}
}
