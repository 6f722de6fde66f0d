package com.c2m.screens.games.questions;

import com.c2m.Phone;
import com.c2m.utils.C;

/** Where a question's answers are, and which one is right. */
public class Answers {

	public static int right(Question q) {
		return q instanceof ShapesQuestion ? ((ShapesQuestion) q).target : ((TextQuestion) q).correctAnswer;
	}

	public static int wrong(Question q) {
		// The next index mod 4 always differs from the right one.
		return (right(q) + 1) % 4;
	}

	/** Where the player sees answer i. */
	public static int[] point(Question q, int i) {
		if (q instanceof ShapesQuestion)
			return new int[] { ((ShapesQuestion) q).x(i), C.SHAPE_Y };
		return new int[] { C.ANSWER_BUTTONS[i][0] + C.ANSWER_BUTTONS[i][2] / 2, C.ANSWER_BUTTONS[i][1] + C.ANSWER_BUTTONS[i][3] / 2 };
	}

	/** Taps answer i on the phone. */
	public static void tap(Question q, int i) {
		int[] p = point(q, i);
		Phone.tap(p[0], p[1]);
	}

	/** The touch as the game hands it to the question. */
	public static void touch(Question q, int i) {
		// This calls the question directly, without the phone or the game's screen.
		int[] p = point(q, i);
		q.onTouch(p[0], p[1]);
	}
}
