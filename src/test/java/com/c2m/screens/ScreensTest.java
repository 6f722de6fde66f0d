/*
 * Drives screens through the emulator started once for the class and checks what they draw. Each
 * check compares a pixel of the source image frame with the pixel painted at the matching screen
 * point.
 */
package com.c2m.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.c2m.Phone;
import com.c2m.screens.games.Game;
import com.c2m.screens.games.Reason;
import com.c2m.screens.popups.Ingame;
import com.c2m.utils.A;
import com.c2m.utils.C;
import com.c2m.utils.R;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScreensTest {

	@BeforeClass
	public static void started() {
		Phone.start();
	}

	/** The colour the player sees at x, y of the screen. */
	private static int pixel(Screen screen, int x, int y) {
		// Paints directly into an offscreen image of full screen size, so the check does not
		// depend on what the display currently shows.
		Image image = Image.createImage(C.WIDTH, C.HEIGHT);
		screen.onPaint(image.getGraphics());
		return pixel(image, x, y);
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	@Test
	public void eachPartOfTheBrainOpensItsGamesSummary() {
		// Six brain parts: brain image 1 + mode opens the summary whose title frame is 2 + mode.
		for (int mode = 0; mode < 6; mode++) {
			Screen.setScreen(new Brain());
			Phone.waitFor(Brain.class);
			Phone.tap(C.BRAIN_IMAGES[1 + mode]);
			Screen summary = Phone.waitFor(Summary.class);
			int[] title = C.TITLES_FRAMES[2 + mode];
			// Pixel (1, 1) inside the expected title frame must match the painted screen at the
			// title's centre.
			assertEquals("mode " + mode, pixel(R.TITLES.i, title[0] + 1, title[1] + 1), pixel(summary, C.WIDTH / 2, C.TITLE_Y));
		}
		Screen.setScreen(new Brain());
		Phone.tap(C.SOFT_KEYS[0]);
		Phone.waitFor(Menu.class);
	}

	@Test
	public void helpPagesForwardAndBackToTheMenu() {
		Screen.setScreen(new Menu());
		Phone.tap(C.MENU_BUTTONS[3]);
		Help help = (Help) Phone.waitFor(Help.class);
		assertEquals(0, help.page);
		// Any tap outside the left soft key pages forward. The loop waits because the tap is
		// handled on the emulator's thread.
		Phone.tap(C.WIDTH / 2, C.HEIGHT / 2);
		for (int i = 0; i < 100 && help.page == 0; i++)
			Phone.sleep(10);
		assertEquals(1, help.page);
		Phone.tap(C.SOFT_KEYS[0]);
		Phone.waitFor(Menu.class);
	}

	@Test
	public void helpFromAGameGoesBackToTheGameWithItsMenu() {
		Screen.setScreen(new Brain());
		Phone.tap(C.BRAIN_IMAGES[2]);
		Phone.waitFor(Summary.class);
		Phone.tap(C.SOFT_KEYS[1]);
		Game game = (Game) Phone.waitFor(Reason.class);
		Phone.tap(C.SOFT_KEYS[1]);
		Phone.sleep(300);
		// The sleep gives the in-game popup time to appear before its second button is tapped.
		Phone.tap(C.INGAME_BUTTONS[1]);
		Phone.waitFor(Help.class);
		Phone.tap(C.SOFT_KEYS[0]);
		// The very same game instance must come back with its in-game popup still open.
		assertSame(game, Phone.waitFor(Reason.class));
		assertTrue(game.popup instanceof Ingame);
		Phone.tap(C.INGAME_BUTTONS[0]);
		Phone.sleep(300);
		assertNull(game.popup);
		Screen.setScreen(new Menu());
	}

	@Test
	public void anEarnedAchievementShowsItsBadge() {
		// The achievement is raised first so that its page shows the earned badge.
		A.raise(A.CLOSE_SHAVE, new ByteArrayOutputStream());
		Screen.setScreen(new Menu());
		Phone.tap(C.MENU_BUTTONS[2]);
		Help help = (Help) Phone.waitFor(Help.class);
		// The badge is anchored at its bottom, so subtracting half the frame height gives its
		// middle.
		int x = C.WIDTH / 2, y = C.HELP_FRAME[1] + C.HELP_FRAME[3] - C.HELP_MARGIN - C.BADGE_FRAMES[0][3] / 2;
		int[] earned = C.BADGE_FRAMES[1], not = C.BADGE_FRAMES[0];
		// Setting `page` directly and painting offscreen checks the badge without paging through.
		help.page = A.CLOSE_SHAVE;
		assertEquals(pixel(R.BADGE.i, earned[0] + 1, earned[1] + 1), pixel(help, x, y));
		help.page = A.ALL_ROUND_MASTER;
		assertEquals(pixel(R.BADGE.i, not[0] + 1, not[1] + 1), pixel(help, x, y));
		Screen.setScreen(new Menu());
	}
}
