/*
 * Builds a question from a row of T.EXCEPTIONAL_QUESTIONS, keeping static state so rows do not
 * repeat until all have been asked.
 */
package com.c2m.screens.games.questions;

import com.c2m.utils.Set;
import com.c2m.utils.T;

public class ExceptionalQuestion extends TextQuestion {
	
	private static final Set asked = new Set();
	private static int last = 0;

	protected ExceptionalQuestion(int type, QuestionListener ql, int level,
			int rand) {
		super(type, ql, level, rand);
		this.title = T.EXCEPTIONAL_TEXTS[0];
		this.subtitle = "";
		String[] t = getQuestion(rand);	
		System.arraycopy(t, 0, this.answers, 0, this.answers.length);
		shuffleAnswers();
	}
	
	/**
	 * Steps forward from rand modulo the row count to the first row not in asked, e.g. 5 rows,
	 * asked {2,3}, rand 2 gives row 4; when all are asked the set is cleared and the last row
	 * skipped.
	 */
	private String[] getQuestion( int rand ){
		rand = rand % T.EXCEPTIONAL_QUESTIONS.length;
		Integer k = new Integer(rand);
		if(asked.size() == T.EXCEPTIONAL_QUESTIONS.length){
			asked.clear();
			if(rand == last)
				return getQuestion(rand + 1);
		} else if( asked.contains(k) ){
			return getQuestion(rand + 1);
		}
			
		
		asked.add(k);
		last = rand;
		return T.EXCEPTIONAL_QUESTIONS[rand];
	}

}
