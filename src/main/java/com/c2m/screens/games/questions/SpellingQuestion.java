/*
 * Spelling question that picks one row of the level's table by the random number and shows the
 * fixed spelling title and subtitle. It offers the row's spellings, from the first, as the
 * shuffled answers.
 */
package com.c2m.screens.games.questions;

import com.c2m.utils.T;

public class SpellingQuestion extends TextQuestion {

	protected SpellingQuestion(int type, QuestionListener ql, int level, int rand) {
		super(type, ql, level, rand);
		// the right spelling, then three wrong ones
		String[] t = T.SPELLING_QUESTIONS[level][rand % T.SPELLING_QUESTIONS[level].length];
		this.title = T.SPELLING_TEXTS[0];
		this.subtitle = T.SPELLING_TEXTS[1];
		// Copying starts at 0 because, unlike a rhymes row, a spelling row has no prompt word in
		// front.
		System.arraycopy(t, 0, this.answers, 0, this.answers.length);
		shuffleAnswers();
	}
}
