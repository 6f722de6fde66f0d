/*
 * Shows the end-of-round result, then animates how the global score and brain size change. The
 * screen starts in the score state with a Next soft key. Pressing it starts a timed sequence
 * driven by run(), which reschedules itself through the calculating, bar animation, bar done,
 * brain size and achievement states. run() moves currentGlobalScore one unit per tick toward
 * globalScore, and onPaint reads state, currentGlobalScore and currentBrainSize to pick frames and
 * texts. When the sequence ends the soft key becomes Play, which opens the Brain screen.
 */
package com.c2m.screens;

import com.c2m.utils.BMFont;
import com.c2m.utils.C;
import com.c2m.utils.F;
import com.c2m.utils.R;
import com.c2m.utils.T;
import com.c2m.utils.U;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Machine extends Screen implements Runnable {
	
	private static final int STATE_SCORE = 0;
	private static final int STATE_CALCULATING = 1;
	private static final int STATE_BAR_ANIMATION = 2;
	private static final int STATE_BAR_DONE = 3;
	private static final int STATE_BRAIN_SIZE = 4;
	private static final int STATE_ACHIEVEMENT = 5;
	
	private static final int SOFT_KEY_TYPE_NONE = 0;
	private static final int SOFT_KEY_TYPE_NEXT = 1;
	private static final int SOFT_KEY_TYPE_PLAY = 2;
	
	private int state = STATE_SCORE;
	
	/**
	 * The bar image holds four strips of equal width side by side: the empty track and three fill
	 * strips that drawBar clips to a percentage.
	 */
	private final int BAR_WIDTH = R.BAR.i.getWidth() / 4;
	private final int BAR_HEIGHT = R.BAR.i.getHeight();
	
	private final int globalScore;
	private final boolean isTime; 
	private final boolean isTimeout;
	private final int score;
	private final int lastRecord;
	private final int lastBrainSize;
	private final int barDirection; // -1, 0, 1
	private final int lastGlobalScore;
	/**
	 * Animated counterpart of globalScore. It starts at lastGlobalScore and run() steps it by
	 * barDirection until it equals globalScore; currentBrainSize is recomputed from it on each
	 * step.
	 */
	private int currentGlobalScore;
	private int currentBrainSize;
	private final byte[] achievements;
	/**
	 * Index into achievements of the next badge to show. run() advances it after each banner and
	 * stops rescheduling when it reaches the array length.
	 */
	private int achievementsPtr = 0;
	
	private int softKeyType = SOFT_KEY_TYPE_NEXT;
	/**
	 * Tick countdown for the calculating animation. run() decrements it once per tick and leaves
	 * that state when it reaches zero, and onPaint derives the machine frames from it.
	 */
	private int calculatingFrames = 100;

	public Machine(int lastGlobalScore, boolean isTime, int score, int lastRecord, byte[] achievements, boolean isTimeout) {
		globalScore = getGlobalScore();
		this.lastGlobalScore = lastGlobalScore;
		lastBrainSize = calculateBrainSize(lastGlobalScore);
		this.isTime = isTime;
		 this.score = score;
		 this.lastRecord = lastRecord;
		 // Sign of the change: 1 when the global score rose since lastGlobalScore, -1 when it
		 // fell, 0 when equal. It drives the step direction, the sounds and the choice of bar
		 // strips.
		 barDirection = lastGlobalScore < globalScore ? 1 : lastGlobalScore > globalScore ? -1 : 0;
		 this.achievements = achievements;
		 this.isTimeout = isTimeout;
		 
		 // The animation starts from the previous score, so the bar grows or shrinks from where it
		 // was.
		 currentGlobalScore = lastGlobalScore;
		 currentBrainSize = calculateBrainSize(currentGlobalScore);
		 
		 R.GAME_OVER_SOUND.s.play(true);
		 sleep(1500);
	}

	protected void onSet() {
		doPaint();
	}
	
	/**
	 * Shared zero-length array, so states without texts skip the text loop without allocating.
	 */
	private final String[] EMPTY_TEXTS = new String[0];

	protected void onPaint(Graphics g) {
		g.drawImage(R.BG_BLUE.i, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(R.BG_BLUE_ELEMENTS1.i, 0, 0, Graphics.TOP | Graphics.LEFT);
		String title;
		String[] texts = EMPTY_TEXTS;
		int[] topFrame, middleFrame, bottomFrame;
		switch(state) {
		case STATE_SCORE:
			title = isTimeout ? T.MACHINE_TITLES[1]: T.MACHINE_TITLES[0];
			texts = generateScoreTexts();
			topFrame = C.MACHINE_ANIMATION_FRAMES[5];
			middleFrame = C.MACHINE_ANIMATION_FRAMES[3];
			bottomFrame = C.MACHINE_ANIMATION_FRAMES[0];
			break;
		case STATE_CALCULATING:
			title = T.MACHINE_TITLES[2];
			topFrame = C.MACHINE_ANIMATION_FRAMES[5];
			// The middle frame toggles between 3 and 4 every five ticks, and the bottom frame
			// cycles 0, 1, 2 every four ticks. With calculatingFrames at 100 that gives middle 3 +
			// 20 % 2 = 3 and bottom 25 % 3 = 1.
			middleFrame = C.MACHINE_ANIMATION_FRAMES[3 + (calculatingFrames / 5) % 2];
			bottomFrame = C.MACHINE_ANIMATION_FRAMES[(calculatingFrames / 4) % 3];
			break;
		case STATE_BAR_ANIMATION:
		case STATE_BAR_DONE:
			title = "";
			topFrame = C.MACHINE_ANIMATION_FRAMES[5];
			middleFrame = C.MACHINE_ANIMATION_FRAMES[3];
			bottomFrame = C.MACHINE_ANIMATION_FRAMES[0];
			drawBar(g);
			break;
		// Reached in STATE_BRAIN_SIZE and STATE_ACHIEVEMENT, so the brain size result stays behind
		// the achievement banners that run() draws over the top.
		default:
			title = T.MACHINE_TITLES[barDirection == 1 ? 3: 4];
			texts = new String[] { T.MACHINE_TEXTS[9] };
			topFrame = C.MACHINE_ANIMATION_FRAMES[5];
			middleFrame = C.MACHINE_ANIMATION_FRAMES[3];
			bottomFrame = C.MACHINE_ANIMATION_FRAMES[0];
			{
				int[] leftFrame = C.BRAIN_SIZE_ELEMENTS_FRAMES[0];
				// Frame 0 is drawn on top, and the frame below it is chosen as 1 + brainSize.
				int[] rightFrame = C.BRAIN_SIZE_ELEMENTS_FRAMES[1 + brainSize];
				g.drawRegion(R.BRAIN_SIZE_ELEMENTS.i, leftFrame[0], leftFrame[1], leftFrame[2], leftFrame[3], 0, C.WIDTH / 2, C.MACHINE_BRAIN_SIZE_Y, Graphics.TOP | Graphics.HCENTER);
				g.drawRegion(R.BRAIN_SIZE_ELEMENTS.i, rightFrame[0], rightFrame[1], rightFrame[2], rightFrame[3], 0, C.WIDTH / 2, C.MACHINE_BRAIN_SIZE_Y + C.MACHINE_BRAIN_SIZE_DY, Graphics.TOP | Graphics.HCENTER);
			}
			break;
		}
		// SOFT_KEY_TYPE_NONE draws no key, which hides it while the sequence runs.
		switch(softKeyType) {
		case SOFT_KEY_TYPE_NEXT:
			drawSoftKey(g, C.SOFT_KEYS[1][0] + C.SOFT_KEYS[1][2] / 2, C.SOFT_KEYS[1][1] + C.SOFT_KEYS[1][3] / 2, 2, 0, noSoft);
			break;
		case SOFT_KEY_TYPE_PLAY:
			drawSoftKey(g, C.SOFT_KEYS[1][0] + C.SOFT_KEYS[1][2] / 2, C.SOFT_KEYS[1][1] + C.SOFT_KEYS[1][3] / 2, 1, 0, noSoft);
			break;
		}
		g.drawRegion(R.MACHINE_ANIMATION.i, topFrame[0], topFrame[1], topFrame[2], topFrame[3], 0, topFrame[4], topFrame[5], Graphics.VCENTER | Graphics.HCENTER);
		g.drawRegion(R.MACHINE_ANIMATION.i, middleFrame[0], middleFrame[1], middleFrame[2], middleFrame[3], 0, middleFrame[4], middleFrame[5], Graphics.VCENTER | Graphics.HCENTER);
		g.drawRegion(R.MACHINE_ANIMATION.i, bottomFrame[0], bottomFrame[1], bottomFrame[2], bottomFrame[3], 0, bottomFrame[4], bottomFrame[5], Graphics.VCENTER | Graphics.HCENTER);
		R.WHITE_FONT.f.drawString(g, title, C.WIDTH / 2, C.MACHINE_TEXT_Y0, BMFont.CENTER_ALIGN);
		// Even lines use the blue font and odd lines the white one, so consecutive lines alternate
		// colour.
		for(int i = 0; i < texts.length; i++) {
			BMFont font = i % 2 == 0 ? R.BLUE_FONT.f : R.WHITE_FONT.f;
			font.drawString(g, texts[i], C.WIDTH / 2, C.MACHINE_TEXT_Y1 + i * C.MACHINE_DY, BMFont.CENTER_ALIGN);
		}
	}

	/**
	 * Timer callback that advances the sequence. Each state either repaints and reschedules itself
	 * or moves to the next state, and nothing reschedules it once the soft key turns to Play.
	 */
	public void run() {
		switch(state) {
		case STATE_CALCULATING:
			// Pre-decrement: with the initial 100, the state changes on the hundredth tick. No
			// sound plays when the score did not change.
			if(--calculatingFrames <= 0) {
				state = STATE_BAR_ANIMATION;
				if(barDirection > 0)
					R.BAR_LONGER_SOUND.s.play(true);
				else if(barDirection < 0)
					R.BAR_SHORTER_SOUND.s.play(true);
			}
			doPaint();
			schedule(this, 0);
			break;
		case STATE_BAR_ANIMATION:
			// Steps one unit per tick with zero delay, so a difference of 40 points takes 40
			// repaints. When barDirection is 0 this goes straight to STATE_BAR_DONE.
			if(currentGlobalScore != globalScore) {
				currentGlobalScore += barDirection;
				currentBrainSize = calculateBrainSize(currentGlobalScore);
				doPaint();
				schedule(this, 0);
			} else {
				state = STATE_BAR_DONE;
				doPaint();
				// Pauses on the finished bar before deciding on the brain size or achievement
				// step.
				schedule(this, 1500);
			}
			break;
		case STATE_BAR_DONE:
			// The brain size screen only appears when the level differs from the one derived from
			// lastGlobalScore.
			if(brainSize != lastBrainSize) {
				state = STATE_BRAIN_SIZE;
				if(barDirection > 0) 
					R.BRAIN_INCREASE_SOUND.s.play(true);
				else // barDirection < 0
					R.BRAIN_DECREASE_SOUND.s.play(true);
				// Paints the brain size view while still in STATE_BRAIN_SIZE, then switches state
				// so the first achievement banner is drawn after the 3000 delay.
				if(achievements != null && achievements.length != 0) {
					doPaint();
					state = STATE_ACHIEVEMENT;
					schedule(this, 3000);
				} else {
					softKeyType = SOFT_KEY_TYPE_PLAY;
					doPaint();
				}
			} else {
				// With an unchanged level, achievements follow after a shorter delay; without any
				// achievements, the Play key appears right away.
				if(achievements != null && achievements.length != 0) {
					state = STATE_ACHIEVEMENT;
					schedule(this, 1500);
				} else {
					softKeyType = SOFT_KEY_TYPE_PLAY;
					doPaint();
				}
			}
			break;
		case STATE_ACHIEVEMENT:
			R.CLICK_SOUND.s.play(true);
			// Draws straight onto the screen graphics instead of going through doPaint, so the
			// banner overlays whatever is displayed. flushGraphics at the end pushes it to the
			// screen.
			Graphics g = getGraphics();
			drawAchievements(g);
			// After the last badge the Play key is drawn directly; otherwise the next banner
			// follows after 2000.
			if(++achievementsPtr == achievements.length) {
				softKeyType = SOFT_KEY_TYPE_PLAY;
				drawSoftKey(g, C.SOFT_KEYS[1][0] + C.SOFT_KEYS[1][2] / 2, C.SOFT_KEYS[1][1] + C.SOFT_KEYS[1][3] / 2, 1, 0, noSoft);
			} else {
				schedule(this, 2000);
			}
			flushGraphics();
			break;
		}
	}

	/**
	 * A single group of images, fonts and sounds this screen uses, handed out by
	 * getActiveResources.
	 */
	private static final R[][] activeResources = new R[][] {
		{
			R.BG_BLUE, R.BG_BLUE_ELEMENTS1, R.SOFT_KEY_ELEMENTS, R.MACHINE_ANIMATION, R.BAR, R.BRAIN_SIZE_ELEMENTS, R.BLUE_FONT, R.WHITE_FONT, R.BADGE, R.CLICK_SOUND,
			R.BAR_LONGER_SOUND, R.BAR_SHORTER_SOUND, R.BRAIN_DECREASE_SOUND, R.BRAIN_INCREASE_SOUND, R.CALCULATING_DECREASE_SOUND, R.CALCULATING_INCREASE_SOUND, R.CALCULATING_NEUTRAL_SOUND, R.GAME_OVER_SOUND
		},
	};
	
	protected R[][] getActiveResources() {
		return activeResources;
	}

	protected void onTouch(int x, int y) {
		if(U.pointIn(x, y, C.SOFT_KEYS[1])) {
			onAction(1);
		}
	}

	protected void onKey(int keyCode) {
		// On keypad devices, the right soft key, or FIRE when there are no soft keys, acts like
		// tapping the soft key.
		if(!hasPointerEvents() && (determineRightSoft(keyCode) || noSoft && getGameAction(keyCode) == Canvas.FIRE)) {
			onAction(1);
		}
		if((hasPointerEvents() || noSoft) && (keyCode == KEY_MENU || keyCode == KEY_BACK)) {
			// Leaving with Menu or Back is only accepted in the score state, the brain size state,
			// or the bar-done state when the level is unchanged. Menu opens Menu and Back opens
			// Brain.
			if(state == STATE_SCORE || state == STATE_BRAIN_SIZE || state == STATE_BAR_DONE && brainSize == lastBrainSize) {
				Screen.setScreen(keyCode == KEY_MENU ? new Menu() : new Brain());
			}
		}
	}

	protected void onAction(int action) {
		// Dispatches on the current soft key rather than on the action code, so with
		// SOFT_KEY_TYPE_NONE any press during the sequence does nothing.
		switch(softKeyType) {
		case SOFT_KEY_TYPE_NEXT:
			// Cleared first so a second press cannot restart the sequence; the key is then drawn
			// in its pressed look.
			softKeyType = SOFT_KEY_TYPE_NONE;
			drawSoftKey(getGraphics(), C.SOFT_KEYS[1][0] + C.SOFT_KEYS[1][2] / 2, C.SOFT_KEYS[1][1] + C.SOFT_KEYS[1][3] / 2, 2, 0, true);
			click(false);
			state = STATE_CALCULATING;
			if(barDirection > 0) 
				R.CALCULATING_INCREASE_SOUND.s.play(true);
			else if(barDirection < 0)  
				R.CALCULATING_DECREASE_SOUND.s.play(true);
			else 
				R.CALCULATING_NEUTRAL_SOUND.s.play(true);
			// Starts run() in STATE_CALCULATING.
			schedule(this, 100);
			break;
		case SOFT_KEY_TYPE_PLAY:
			drawSoftKey(getGraphics(), C.SOFT_KEYS[1][0] + C.SOFT_KEYS[1][2] / 2, C.SOFT_KEYS[1][1] + C.SOFT_KEYS[1][3] / 2, 1, 0, true);
			click(true);
			Screen.setScreen(new Brain());
			break;
		}
	}

	/**
	 * Draws a full-width banner strip at the top, with the badge and the achievement title centred
	 * together as one row.
	 */
	private void drawAchievements(Graphics g) {
		g.setColor(F.SEQUEL_NO == 2 ? 0x9B81B5 : 0x00FF00);
		g.fillRect(0, 0, C.WIDTH, C.MACHINE_ACHIEVEMENTS_HEIGHT);
		g.setColor(0x008800);
		g.drawLine(0, C.MACHINE_ACHIEVEMENTS_HEIGHT, C.WIDTH, C.MACHINE_ACHIEVEMENTS_HEIGHT);
		// Each achievement byte indexes ACHIEVEMENTS_TITLES, and two leading spaces leave a gap
		// after the badge.
		String s = "  " + T.ACHIEVEMENTS_TITLES[achievements[achievementsPtr]];
		int w = R.WHITE_FONT.f.getStringWidth(s);
		// Centres badge plus text together. For a width of 240, a badge of 30 and text of 150, the
		// row starts at (240 - 180) / 2 = 30.
		int x = (C.WIDTH - (C.BADGE_FRAMES[1][2] + w)) / 2;
		g.drawRegion(R.BADGE.i, C.BADGE_FRAMES[1][0], C.BADGE_FRAMES[1][1], C.BADGE_FRAMES[1][2], C.BADGE_FRAMES[1][3], 0, x, C.MACHINE_ACHIEVEMENTS_HEIGHT / 2, Graphics.VCENTER | Graphics.LEFT);
		x += C.BADGE_FRAMES[1][2];
		R.WHITE_FONT.f.drawString(g, s, x, C.MACHINE_ACHIEVEMENTS_HEIGHT / 2 - R.WHITE_FONT.f.getHeight() / 2, BMFont.LEFT_ALIGN);
	}

	/**
	 * Gives a score's position inside the current brain size band as a percentage. With band steps
	 * 200 and 300, a score of 250 gives 50 * 100 / 100 = 50. It needs currentBrainSize to be at
	 * least 1.
	 */
	private int calculateBarPercent(int score) {
		return (score - C.BRAIN_SIZE_STEPS[currentBrainSize - 1]) * 100 / (C.BRAIN_SIZE_STEPS[currentBrainSize] - C.BRAIN_SIZE_STEPS[currentBrainSize - 1]);
	}

	/**
	 * Draws the empty track, then one or two fill strips clipped from the left to a percentage,
	 * then the percent label and the small icons for the current level and the next one.
	 */
	private void drawBar(Graphics g) {
		g.drawRegion(R.BAR.i, 0, 0, BAR_WIDTH, BAR_HEIGHT, 0, (C.WIDTH - BAR_WIDTH) / 2, C.MACHINE_BAR_POS_Y, Graphics.TOP | Graphics.LEFT);
		int currentPercent = calculateBarPercent(currentGlobalScore);
		if(barDirection > 0) {
			// When rising, the new score fills strip 1 and the old score is laid over it in strip
			// 2. If the level has already moved past lastBrainSize, the old fill is 0, so only the
			// new progress shows.
			int lastBarPercent = currentBrainSize == lastBrainSize ? calculateBarPercent(lastGlobalScore) : 0;
			g.drawRegion(R.BAR.i, BAR_WIDTH, 0, BAR_WIDTH * currentPercent / 100, BAR_HEIGHT, 0, (C.WIDTH - BAR_WIDTH) / 2, C.MACHINE_BAR_POS_Y, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(R.BAR.i, BAR_WIDTH * 2, 0, BAR_WIDTH * lastBarPercent / 100, BAR_HEIGHT, 0, (C.WIDTH - BAR_WIDTH) / 2, C.MACHINE_BAR_POS_Y, Graphics.TOP | Graphics.LEFT);
		} else if(barDirection < 0) {
			// When falling, strip 3 shows the old fill, full once the level has dropped below
			// lastBrainSize, and strip 2 shows the current fill over it.
			int lastBarPercent = currentBrainSize == lastBrainSize ? calculateBarPercent(lastGlobalScore) : 100;
			g.drawRegion(R.BAR.i, BAR_WIDTH * 3, 0, BAR_WIDTH * lastBarPercent / 100, BAR_HEIGHT, 0, (C.WIDTH - BAR_WIDTH) / 2, C.MACHINE_BAR_POS_Y, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(R.BAR.i, BAR_WIDTH * 2, 0, BAR_WIDTH * currentPercent / 100, BAR_HEIGHT, 0, (C.WIDTH - BAR_WIDTH) / 2, C.MACHINE_BAR_POS_Y, Graphics.TOP | Graphics.LEFT);
		} else {
			int lastBarPercent = calculateBarPercent(lastGlobalScore);
			g.drawRegion(R.BAR.i, BAR_WIDTH * 2, 0, BAR_WIDTH * lastBarPercent / 100, BAR_HEIGHT, 0, (C.WIDTH - BAR_WIDTH) / 2, C.MACHINE_BAR_POS_Y, Graphics.TOP | Graphics.LEFT);
		}
		R.WHITE_FONT.f.drawString(g, "" + currentPercent + "%", C.WIDTH / 2, C.MACHINE_PERCENT_Y, BMFont.CENTER_ALIGN);
		// The small icons come from frame 8 + currentBrainSize on the left and the following frame
		// on the right.
		int[] smallLeftFrame = C.BRAIN_SIZE_ELEMENTS_FRAMES[8 + currentBrainSize];
		g.drawRegion(R.BRAIN_SIZE_ELEMENTS.i, smallLeftFrame[0], smallLeftFrame[1], smallLeftFrame[2], smallLeftFrame[3], 0, C.MACHINE_SMALL_BRAIN_SIZE_X, C.MACHINE_SMALL_BRAIN_SIZE_Y, Graphics.VCENTER | Graphics.HCENTER);
		int[] smallRightFrame = C.BRAIN_SIZE_ELEMENTS_FRAMES[8 + currentBrainSize + 1];
		g.drawRegion(R.BRAIN_SIZE_ELEMENTS.i, smallRightFrame[0], smallRightFrame[1], smallRightFrame[2], smallRightFrame[3], 0, C.WIDTH - C.MACHINE_SMALL_BRAIN_SIZE_X, C.MACHINE_SMALL_BRAIN_SIZE_Y, Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * Picks labels 0 and 1 when the result beats lastRecord, otherwise labels 2 and 3. For timed
	 * rounds a lower time beats the record; for points a higher score does. Equal values fall to
	 * the second pair.
	 */
	private String[] generateScoreTexts() {
		if(isTime) { 
			if(score < lastRecord) {
				return new String[] { T.MACHINE_TEXTS[0], generateTimeString(score), T.MACHINE_TEXTS[1], generateTimeString(lastRecord) };
			} else {
				return new String[] { T.MACHINE_TEXTS[2], generateTimeString(score), T.MACHINE_TEXTS[3], generateTimeString(lastRecord) };
			}
		} else {
			if(score > lastRecord) {
				return new String[] { T.MACHINE_TEXTS[0], T.MACHINE_TEXTS[4] + " " + score, T.MACHINE_TEXTS[1], T.MACHINE_TEXTS[4] + " " + lastRecord };
			} else {
				return new String[] { T.MACHINE_TEXTS[2], T.MACHINE_TEXTS[4] + " " + score, T.MACHINE_TEXTS[3], T.MACHINE_TEXTS[4] + " " + lastRecord };
			}
		}
	}

	/**
	 * Turns milliseconds into minutes and seconds, using the singular word for 1. For example,
	 * 125400 becomes 125 seconds, so m = 2 and s = 5, giving 2 and MACHINE_TEXTS[5], a comma, then
	 * 5 and MACHINE_TEXTS[7]. Minutes are left out when zero.
	 */
	private String generateTimeString(int time) {
		time /= 1000;
		int s = time % 60;
		int m = time / 60;
		String r = m == 0 ? "" : ((m == 1 ? ("1 " + T.MACHINE_TEXTS[6]) : ("" + m + " " + T.MACHINE_TEXTS[5])) + ", ");
		r += "" + s + " " + (s == 1 ? T.MACHINE_TEXTS[8] : T.MACHINE_TEXTS[7]);
		return r;
	}
	
}
