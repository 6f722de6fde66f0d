/*
 * Builds a four-choice question about the word in a random row of T.LANGUAGE_QUESTIONS, whose rows
 * 0 and 1 hold fixed texts.
 */
package com.c2m.screens.games.questions;

import com.c2m.utils.R;
import com.c2m.utils.T;
import com.c2m.utils.U;

public class LanguageQuestion extends TextQuestion {
	
	private static final int[] WORDS = new int[T.LANGUAGE_QUESTIONS.length - 2];
	static 
	{
		for (int i=0;i<WORDS.length;i++)
			WORDS[i] = i+2;
	}

	protected LanguageQuestion(int type, QuestionListener ql, int level,
			int rand) {
		super(type, ql, level, rand);
		U.shuffle(WORDS);
		this.correctAnswer = U.rand(4);
		this.title = T.LANGUAGE_QUESTIONS[0][0];
		this.subtitle = T.LANGUAGE_QUESTIONS[1][0] + T.LANGUAGE_QUESTIONS[WORDS[0]][0]+"?";
		
		// Rotation puts the asked word WORDS[0] at correctAnswer: with correctAnswer 2,
		// WORDS[0..3] fill slots 2, 3, 0, 1, each showing one of columns 1 to 3.
		for(int i=0;i<4;i++){
			int p = (i+this.correctAnswer)%4;
			this.answers[p] = T.LANGUAGE_QUESTIONS[WORDS[i]][1 + U.rand(3)];
			this.answersWidths[p] = R.BLUE_FONT.f.getStringWidth( this.answers[p] );
		}
	}
}
