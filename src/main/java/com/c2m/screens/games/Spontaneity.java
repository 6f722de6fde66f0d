/*
 * Asks a fixed row of questions, one per pip, each against a sand timer that is reset for every
 * question. `pips` holds each pip's state: 0 not reached, 3 current, 2 right, 1 wrong. A tap or
 * the sand running out settles the current pip through the private `onAnswer`, which scores it,
 * pauses the timer and starts the wait before the next question. Once a pip has left state 3, both
 * paths ignore further input, so each question is counted exactly once. After the last pip, the
 * game over path raises achievements and shows `Machine`.
 */
package com.c2m.screens.games;

import com.c2m.screens.Machine;
import com.c2m.screens.games.questions.Question;
import com.c2m.screens.games.timers.SandTimer;
import com.c2m.screens.games.timers.Timer;
import com.c2m.screens.popups.Ingame;
import com.c2m.screens.popups.Quit;
import com.c2m.utils.A;
import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.U;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

/** A row of questions, each against its own sand timer. */
public class Spontaneity extends Game {

	private final int[] pips = new int[C.SPONTANEITY_PIPS.length / 2];
	private int currentQuestion = 0;

	public Spontaneity() {
		pips[0] = 3;
	}

	protected Timer createTimer() {
		return Timer.createSand(this, C.SPONTANEITY_TIMER);
	}

	protected void drawBackground(Graphics g) {
		g.drawImage(R.SPONTANEITY_BG_ELEMENT.i, C.WIDTH / 2, C.SPONTANEITY_BG_ELEMENT_Y, Graphics.HCENTER | Graphics.VCENTER);
		drawCables(g, C.SPONTANEITY_CABLES);
		for (int i = 0; i < C.SPONTANEITY_PIPS.length; i += 2)
			drawPip(g, C.SPONTANEITY_PIPS[i], C.SPONTANEITY_PIPS[i + 1], pips[i / 2]);
	}

	private static final R[][] activeResources = {
		{ R.SPONTANEITY_BG_ELEMENT, R.PIPS },
		Game.activeResources,
		SandTimer.activeResources,
		Ingame.activeResources,
		Quit.activeResources
	};

	protected R[][] getActiveResources() {
		return activeResources;
	}

	protected void nextQuestion() {
		// the sand is turned over for each question
		timer.reset();
		// The sand is reset before this check, so it is turned over even when the game ends here.
		// With 10 pip values there are 5 questions, and the game ends at index 4.
		if (currentQuestion >= C.SPONTANEITY_PIPS.length / 2 - 1)
			gameOver = true;
		else {
			R.NEW_QUESTION_SOUND.s.play(true);
			question = Question.create(
					this,
					(lastQuestionType + 1 + U.rand(Question.QUESTION_TYPE_COUNT - 1)) % Question.QUESTION_TYPE_COUNT,
					Question.generateRandomLevelAccordingBrainSize(brainSize));
			lastQuestionType = question.getType();
			// called from Game's constructor before pips exists
			if (pips != null)
				pips[++currentQuestion] = 3;
		}
	}

	/** The sand ran out: that question is wrong, the next one follows. */
	public void onTimeout(Timer timer) {
		// A timeout only counts while the current pip is still pending. If the player answered
		// first, the pip is 2 or 1 and the timeout does nothing.
		if (pips[currentQuestion] == 3)
			onAnswer(false);
	}

	public void onAnswer(int i, boolean correct) {
		// The same guard stops a late tap after the sand ran out, or a second tap, from scoring
		// again.
		if (pips[currentQuestion] != 3)
			return;
		question.onHighlight(getGraphics(), i);
		click(false);
		onAnswer(correct);
	}

	/**
	 * Shared by taps and timeouts; a timeout skips the highlight and the click.
	 */
	private void onAnswer(boolean correct) {
		timer.pause();
		if (correct) {
			totalCorrectAnswers++;
			setGlobalScore(getGlobalScore() + 1);
			pips[currentQuestion] = 2;
		} else {
			totalWrongAnswers++;
			setGlobalScore(getGlobalScore() - 1);
			pips[currentQuestion] = 1;
		}
		doPaint();
		nextQuestionCountDown = C.QUESTION_NEXT_COUNTDOWN;
	}

	public void onGameOver(boolean timeout) {
		complete();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// all answers right
		if (totalCorrectAnswers == pips.length)
			A.raise(A.SPONTANEOUS_PERFECTION, baos);
		// the score and the record
		int record = getRecord();
		if (record == Integer.MIN_VALUE)
			setRecord(record = totalCorrectAnswers);
		if (totalCorrectAnswers > record) {
			setGlobalScore(getGlobalScore() + C.BREAKING_RECORD_BONUS);
			if (!A.raise(A.SPONTANEOUS_RECORD_BREAKER, baos))
				A.raise(A.PERFECTIONIST, baos);
			setRecord(totalCorrectAnswers);
		}
		A.raise(A.COMPLETIONIST, baos);
		A.raise(A.ALL_ROUND_MASTER, baos);
		A.raise(A.MATH_GENIUS, baos);
		A.raise(A.RHYME_IT_LIKE_SHAKESPEARE, baos);
		A.raise(A.SPELLING_BEE, baos);
		A.raise(A.JUST_ONE_LOOK, baos);
		setScreen(new Machine(lastGlobalScore, false, totalCorrectAnswers, record, baos.toByteArray(), timeout));
	}
}
