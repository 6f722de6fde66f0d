package com.c2m.screens.games.questions;

import com.c2m.screens.Screen;
import com.c2m.utils.C;
import com.c2m.utils.F;
import com.c2m.utils.R;
import com.c2m.utils.U;

import javax.microedition.lcdui.Graphics;

public abstract class Question {

	/** Question types of the game: the sequels 2, 3 and 4 add visual maths, odd one out, which is, countries and languages */
	public static final int QUESTION_TYPE_COUNT = F.SEQUEL_NO == 2 ? 6 : F.SEQUEL_NO == 3 ? 8 : F.SEQUEL_NO == 4 ? 9 : 4;

	public static boolean debugIsOn = false;
	public static int debugType = 0;
	public static int debugLevel = 0;
	public static int debugRandom = 0;

	private static boolean noSoft = false;

	private final int type;
	protected final QuestionListener ql;
	protected final int level;
	protected final int randNum;

	/** the answer the keys point at, -1 when none */
	protected int selected;
	/** the answer given, -1 until the question is answered */
	protected int answered;
	protected boolean correct;

	protected Question(int type, QuestionListener ql, int level, int randNum) {
		this.type = type;
		this.ql = ql;
		this.level = level;
		this.randNum = randNum;
		reset();
	}

	public static Question create(QuestionListener ql, int type, int level) {
		int randNum = U.rand(1000);
		if (debugIsOn) {
			type = debugType;
			level = debugLevel;
			randNum = debugRandom;
		}

		try {
			return create(ql, type, level, randNum);
		} catch (RuntimeException ex) {
			// a sum without enough different wrong answers: another sum
			if (type != 2)
				throw ex;
			return create(ql, type, level);
		}
	}

	private static Question create(QuestionListener ql, int type, int level, int randNum) {
		switch (type) {
		case 0:
			return new RhymesQuestion(type, ql, level, randNum);
		case 1:
			return new SpellingQuestion(type, ql, level, randNum);
		case 2:
			return new MathQuestion(type, ql, level, randNum);
		case 3:
			return new ShapesQuestion(type, ql, level, randNum);
		case 4:
			return new VisualMathQuestion(type, ql, level, randNum);
		case 5:
			return new ExceptionalQuestion(type, ql, level, randNum);
		case 6:
			return new WhichIsQuestion(type, ql, level, randNum);
		case 7:
			return new CountryQuestion(type, ql, level, randNum);
		default:
			return new LanguageQuestion(type, ql, level, randNum);
		}
	}

	public static int generateRandomLevelAccordingBrainSize(int brainSize) {
		int min = C.BRAIN_SIZE_QUESTIONS_MIN_LEVEL[brainSize];
		return min + U.rand(C.BRAIN_SIZE_QUESTIONS_MAX_LEVEL[brainSize] - min + 1);
	}

	/** While the soft key has the focus no answer is shown selected. */
	public static void setNoSoft(boolean noSoft) {
		Question.noSoft = noSoft;
	}

	public int getType() {
		return type;
	}

	/** Ready to be asked again. */
	public void reset() {
		answered = -1;
		selected = Screen.getCurrent().hasPointerEvents() ? -1 : 0;
	}

	public abstract void onPaint(Graphics g);

	/** Draws answer i pressed. */
	public abstract void onHighlight(Graphics g, int i);

	public abstract void onTouch(int x, int y);

	protected abstract boolean isCorrect(int i);

	public void onKey(int key) {
		switch (Screen.getCurrent().getGameAction(key)) {
		case Screen.UP:
			selected = (selected + 3) % 4;
			break;
		case Screen.DOWN:
			selected = (selected + 1) % 4;
			break;
		case Screen.FIRE:
			answer(selected);
			break;
		}
	}

	protected boolean isSelected(int i) {
		return i == answered || answered < 0 && i == selected && !noSoft;
	}

	/** Takes one answer until reset(). */
	protected void answer(int i) {
		if (answered >= 0 || i < 0)
			return;
		answered = i;
		correct = isCorrect(i);
		if (correct) {
			R.CORRECT_ANSWER_SOUND.s.play(true);
			String name = "CORRECT_ANSWER_" + type;
			F.saveInt(name, Math.max(0, F.loadInt(name)) + 1);
		} else {
			R.WRONG_ANSWER_SOUND.s.play(true);
		}
		ql.onAnswer(i, correct);
	}

	/** After the answer: correct or wrong. */
	protected void drawResult(Graphics g) {
		if (answered >= 0) {
			int[] f = C.ANIMATED_TEXT_FRAMES[correct ? 0 : 1];
			g.drawRegion(R.ANIMATED_TEXT.i, f[0], f[1], f[2], f[3], 0, C.WIDTH / 2, C.ANIMATED_TEXT_Y,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
