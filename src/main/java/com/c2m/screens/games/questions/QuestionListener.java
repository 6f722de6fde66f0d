/*
 * Receives the index of the given answer and whether it was correct; Question.answer calls it once
 * per question until reset.
 */
package com.c2m.screens.games.questions;

public interface QuestionListener {

	void onAnswer(int i, boolean correct);
}
