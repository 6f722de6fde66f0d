/*
 * Shows a title, a subtitle and four answer buttons. A subclass fills `answers` with the right
 * answer first and then calls `shuffleAnswers`, which records where it lands and caches each text
 * width for centring. Painting draws each button pressed when it is selected or answered.
 */
package com.c2m.screens.games.questions;

import com.c2m.utils.BMFont;
import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.U;

import javax.microedition.lcdui.Graphics;

public abstract class TextQuestion extends Question {

	protected String title = "";
	protected String subtitle = "";
	protected final String[] answers = new String[4];
	protected final int[] answersWidths = new int[4];
	/**
	 * Index of the right answer after the shuffle; only valid once `shuffleAnswers` has run.
	 */
	protected int correctAnswer = 0;

	protected TextQuestion(int type, QuestionListener ql, int level, int randNum) {
		super(type, ql, level, randNum);
	}

	/** answers[0] is the right one: shuffles the answers and keeps where the right one went. */
	protected void shuffleAnswers() {
		// Example: order {2, 0, 3, 1} puts given[0] at index 1, so `correctAnswer` becomes 1.
		int[] order = U.shuffle(new int[] { 0, 1, 2, 3 });
		String[] given = new String[4];
		System.arraycopy(answers, 0, given, 0, 4);
		for (int i = 0; i < 4; i++) {
			answers[i] = given[order[i]];
			answersWidths[i] = R.BLUE_FONT.f.getStringWidth(answers[i]);
			if (order[i] == 0)
				correctAnswer = i;
		}
	}

	protected boolean isCorrect(int i) {
		return i == correctAnswer;
	}

	protected void drawQuestion(Graphics g) {
		R.BLUE_FONT.f.drawString(g, title, C.WIDTH / 2, C.QUESTION_TITLE_Y, BMFont.CENTER_ALIGN);
		R.BLUE_FONT.f.drawString(g, subtitle, C.WIDTH / 2, C.QUESTION_SUBTITLE_Y, BMFont.CENTER_ALIGN);
	}

	private void drawAnswer(Graphics g, int i, boolean pressed) {
		int[] b = C.ANSWER_BUTTONS[i];
		g.drawImage(R.RED_BUTTON.i[pressed ? 1 : 0], b[0] + b[2] / 2, b[1] + b[3] / 2, Graphics.HCENTER | Graphics.VCENTER);
		// The text is left-aligned at an x computed from the cached width, which centres it on the
		// button.
		R.BLUE_FONT.f.drawString(g, answers[i], b[0] + (b[2] - answersWidths[i]) / 2, b[1] + C.ANSWER_BUTTON_TEXT_DY, BMFont.LEFT_ALIGN);
	}

	public void onPaint(Graphics g) {
		drawQuestion(g);
		for (int i = 0; i < 4; i++)
			drawAnswer(g, i, isSelected(i));
		drawResult(g);
	}

	public void onHighlight(Graphics g, int i) {
		drawAnswer(g, i, true);
	}

	public void onTouch(int x, int y) {
		// There is no break, but `answer` accepts only the first call until `reset`, so
		// overlapping buttons still give one answer.
		for (int i = 0; i < 4; i++)
			if (U.pointIn(x, y, C.ANSWER_BUTTONS[i]))
				answer(i);
	}
}
