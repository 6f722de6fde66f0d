package com.c2m.screens.games.questions;

import com.c2m.utils.T;

public class RhymesQuestion extends TextQuestion {

	protected RhymesQuestion(int type, QuestionListener ql, int level, int rand) {
		super(type, ql, level, rand);
		// the word to rhyme with, then the right word and three others
		String[] t = T.RHYMES_QUESTIONS[level][rand % T.RHYMES_QUESTIONS[level].length];
		this.title = T.RHYMES_TEXTS[0];
		this.subtitle = T.RHYMES_TEXTS[1] + t[0] + "?";
		System.arraycopy(t, 1, this.answers, 0, this.answers.length);
		shuffleAnswers();
	}
}
