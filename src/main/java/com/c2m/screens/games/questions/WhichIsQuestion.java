/*
 * Builds a text question from one of six rows, each holding a title, a subtitle and then candidate
 * answers, four of which are shown in random order.
 */
package com.c2m.screens.games.questions;

import com.c2m.utils.R;
import com.c2m.utils.T;
import com.c2m.utils.U;

public class WhichIsQuestion extends TextQuestion {

	protected WhichIsQuestion(int type, QuestionListener questionListener, int level, int randNum) {
		super(type, questionListener, level, randNum);

		int t = U.rand(6);

		// Indices start at 2 to skip the title and subtitle. Each row needs at least six entries
		// so that q has four, and shuffling picks which four appear.
		int[] q = new int[T.WHICH_QUESTIONS[t].length - 2];
		for (int i = 0; i < q.length; i++) {
			q[i] = i + 2;
		}
		U.shuffle(q);

		title = T.WHICH_QUESTIONS[t][0];
		subtitle = T.WHICH_QUESTIONS[t][1];

		correctAnswer = 0;
		int c = 0;
		for (int i = 0; i < 4; i++) {
			answers[i] = T.WHICH_QUESTIONS[t][q[i]];
			answersWidths[i] = R.BLUE_FONT.f.getStringWidth(answers[i]);

			if (c < q[i]) { // The entry with the highest index is the correct answer
				c = q[i];
				correctAnswer = i;
			}
		}
	}

}
