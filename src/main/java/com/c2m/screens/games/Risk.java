/*
 * Plays a row of bombs, one per question, under a single round timer. `bombs` holds each bomb's
 * frame index: 0 not reached, 3 current, 2 defused, 1 exploded. A right answer defuses the current
 * bomb, and each right answer raises the next question's level by one. A wrong one marks
 * `exploded`, so the next `nextQuestion` ends the game. The game over path raises the mode's
 * achievements, updates the record and hands the results to `Machine`.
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
import javax.microedition.lcdui.game.Sprite;

/** A bomb per question: a right answer defuses it and the next is harder, a wrong one ends the game. */
public class Risk extends Game {

	/**
	 * One entry per pip position, since `PERFECTIONISM_PIPS` stores x, y pairs.
	 */
	private final int[] bombs = new int[C.PERFECTIONISM_PIPS.length / 2];
	private int currentQuestion = 0;
	private boolean exploded = false;

	public Risk() {
		// The first question already exists by the time this body runs, so its bomb is marked
		// current here.
		bombs[0] = 3;
	}

	protected Timer createTimer() {
		return Timer.createRound(this, C.PERFECTIONISM_TIMER);
	}

	protected void drawBackground(Graphics g) {
		g.drawImage(R.RISK_BG_ELEMENT.i, C.WIDTH / 2, C.PERFECTIONISM_BG_ELEMENT_Y, Graphics.HCENTER | Graphics.VCENTER);
		drawCables(g, C.PERFECTIONISM_CABLES);
		for (int i = 0; i < C.PERFECTIONISM_PIPS.length; i += 2) {
			int[] f = C.BOMBS_FRAMES[bombs[i / 2]];
			g.drawRegion(R.BOMBS.i, f[0], f[1], f[2], f[3], Sprite.TRANS_NONE, C.PERFECTIONISM_PIPS[i], C.PERFECTIONISM_PIPS[i + 1], Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	private static final R[][] activeResources = {
		{ R.RISK_BG_ELEMENT, R.BOMBS },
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
		// With 10 pip values there are 5 bombs, so the game ends once `currentQuestion` reaches 4,
		// after the fifth answer. The timer is resumed first even on this ending path.
		if (exploded || currentQuestion >= C.PERFECTIONISM_PIPS.length / 2 - 1)
			gameOver = true;
		else {
			R.NEW_QUESTION_SOUND.s.play(true);
			// from the brain size's level, one higher for each defused bomb
			question = Question.create(
					this,
					(lastQuestionType + 1 + U.rand(Question.QUESTION_TYPE_COUNT - 1)) % Question.QUESTION_TYPE_COUNT,
					Math.min(9, C.BRAIN_SIZE_QUESTIONS_MIN_LEVEL[brainSize] + totalCorrectAnswers));
			lastQuestionType = question.getType();
			// called from Game's constructor before bombs exists
			if (bombs != null)
				bombs[++currentQuestion] = 3;
		}
	}

	public void onTimeout(Timer timer) {
		onGameOver(true);
	}

	public void onAnswer(int i, boolean correct) {
		question.onHighlight(getGraphics(), i);
		click(false);
		timer.pause();
		if (correct) {
			totalCorrectAnswers++;
			setGlobalScore(getGlobalScore() + 1);
			// The bomb state changes before `doPaint`, so the repaint already shows the defused or
			// exploded frame.
			bombs[currentQuestion] = 2;
		} else {
			totalWrongAnswers++;
			setGlobalScore(getGlobalScore() - 1);
			bombs[currentQuestion] = 1;
			exploded = true;
		}
		doPaint();
		nextQuestionCountDown = C.QUESTION_NEXT_COUNTDOWN;
	}

	public void onGameOver(boolean timeout) {
		complete();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// all bombs defused, or one exploded
		if (totalCorrectAnswers == bombs.length)
			A.raise(A.RISKY_PERFECTION, baos);
		if (exploded)
			A.raise(A.NO_RISK_NO_FUN, baos);
		// the score and the record
		int record = getRecord();
		if (record == Integer.MIN_VALUE)
			setRecord(record = totalCorrectAnswers);
		if (totalCorrectAnswers > record) {
			setGlobalScore(getGlobalScore() + C.BREAKING_RECORD_BONUS);
			if (!A.raise(A.RISKY_RECORD_BREAKER, baos))
				A.raise(A.PERFECTIONIST, baos);
			setRecord(totalCorrectAnswers);
		}
		// The limit is strictly between 0 and 5000, so a game ended by timeout, with 0 left, does
		// not count.
		if (timer.getTimeLeft() < 5000 && timer.getTimeLeft() > 0)
			A.raise(A.CLOSE_SHAVE, baos);
		A.raise(A.COMPLETIONIST, baos);
		A.raise(A.ALL_ROUND_MASTER, baos);
		A.raise(A.MATH_GENIUS, baos);
		A.raise(A.RHYME_IT_LIKE_SHAKESPEARE, baos);
		A.raise(A.SPELLING_BEE, baos);
		A.raise(A.JUST_ONE_LOOK, baos);
		setScreen(new Machine(lastGlobalScore, false, totalCorrectAnswers, record, baos.toByteArray(), timeout));
	}
}
