/*
 * Runs one round timer over the whole game and asks questions until it runs out. Each question
 * differs in type from the one before. A right answer adds one to the global score. A wrong one
 * takes one off and calls `timer.add` with the penalty. The timer is paused while an answer is
 * shown and resumed by `nextQuestion`. On timeout, the results, the record and the raised
 * achievements, written into a byte stream, go to a `Machine` screen.
 */
package com.c2m.screens.games;

import com.c2m.screens.Machine;
import com.c2m.screens.games.questions.Question;
import com.c2m.screens.games.timers.RoundTimer;
import com.c2m.screens.games.timers.Timer;
import com.c2m.screens.popups.Ingame;
import com.c2m.screens.popups.Quit;
import com.c2m.utils.A;
import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.U;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

/** As many right answers as the time allows; a wrong one costs time. */
public class Reason extends Game {

	protected Timer createTimer() {
		return Timer.createRound(this, C.PERFECTIONISM_TIMER);
	}

	protected void drawBackground(Graphics g) {
		g.drawImage(R.REASON_BG_ELEMENT.i, C.WIDTH / 2, C.PERFECTIONISM_BG_ELEMENT_Y, Graphics.HCENTER | Graphics.VCENTER);
		drawCables(g, C.PERFECTIONISM_CABLES);
	}

	private static final R[][] activeResources = {
		{ R.REASON_BG_ELEMENT },
		Game.activeResources,
		RoundTimer.activeResources,
		Ingame.activeResources,
		Quit.activeResources
	};

	protected R[][] getActiveResources() {
		return activeResources;
	}

	protected void nextQuestion() {
		timer.resume();
		R.NEW_QUESTION_SOUND.s.play(true);
		// The offset 1 + `U.rand(N - 1)` is taken modulo N, and when `U.rand(n)` returns 0..n-1 it
		// is never 0, so the type always changes. Example: N = 4 and last type 2 give offsets
		// 1..3, which yields types 3, 0 or 1.
		question = Question.create(
				this,
				(lastQuestionType + 1 + U.rand(Question.QUESTION_TYPE_COUNT - 1)) % Question.QUESTION_TYPE_COUNT,
				Question.generateRandomLevelAccordingBrainSize(brainSize));
		lastQuestionType = question.getType();
	}

	public void onTimeout(Timer timer) {
		onGameOver(true);
	}

	public void onAnswer(int i, boolean correct) {
		// The pressed answer is drawn before the full repaint, and the pause stops the clock for
		// the wait that `nextQuestionCountDown` starts.
		question.onHighlight(getGraphics(), i);
		click(false);
		doPaint();
		timer.pause();
		if (correct) {
			totalCorrectAnswers++;
			setGlobalScore(getGlobalScore() + 1);
		} else {
			totalWrongAnswers++;
			setGlobalScore(getGlobalScore() - 1);
			timer.add(C.PERFECTIONISM_PENALTY);
		}
		nextQuestionCountDown = C.QUESTION_NEXT_COUNTDOWN;
	}

	public void onGameOver(boolean timeout) {
		complete();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// no wrong answer
		if (totalCorrectAnswers > 0 && totalWrongAnswers == 0)
			A.raise(A.REASONABLE_PERFECTION, baos);
		// the score and the record
		int record = getRecord();
		// `Integer.MIN_VALUE` means no record is stored yet, so the first game sets the record to
		// its own count and cannot also break it.
		if (record == Integer.MIN_VALUE)
			setRecord(record = totalCorrectAnswers);
		// Only a strictly higher count earns the bonus. If raising this game's record badge
		// returns false, `PERFECTIONIST` is raised instead. The local `record` keeps the old
		// value, so `Machine` receives the record as it was before this game.
		if (totalCorrectAnswers > record) {
			setGlobalScore(getGlobalScore() + C.BREAKING_RECORD_BONUS);
			if (!A.raise(A.REASONABLE_RECORD_BREAKER, baos))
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
