/*
 * Runs a fixed-length quiz round in which every answer, right or wrong, moves on to the next pip,
 * and each right answer raises the level of later questions. Game's constructor calls nextQuestion
 * before this class's fields are initialised, so the first question is made at level zero while
 * pips is still null. onAnswer marks the pip and starts Game's countdown, after which Game.run
 * calls nextQuestion again. onGameOver compares the level reached with the stored record, where
 * higher is better.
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

public class Determination extends Game {

	private final int[] pips = new int[C.DETERMINATION_PIPS.length / 2];
	private int currentQuestion = 0;
	private int questionLevel = 0;
	
	public Determination() {
		// Pip value 3 marks the question on screen; onAnswer changes it to 2 for a right answer or
		// 1 for a wrong one.
		pips[0] =  3;
	}

	protected Timer createTimer() {
		return Timer.createRound(this, C.PERFECTIONISM_TIMER);
	}
	
	protected void drawBackground(Graphics g) {
		g.drawImage(R.DETERMINATION_BG_ELEMENT.i, C.DETERMINATION_BG_ELEMENT_X, C.DETERMINATION_BG_ELEMENT_Y, Graphics.TOP | Graphics.LEFT);
		drawCables(g, C.PERFECTIONISM_CABLES);
		for (int i = 0; i < C.DETERMINATION_PIPS.length; i += 2)
			drawPip(g, C.DETERMINATION_PIPS[i], C.DETERMINATION_PIPS[i + 1], pips[i / 2]);
	}

	private static final R[][] activeResources = {
        { R.DETERMINATION_BG_ELEMENT, R.PIPS },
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
 	     // The round ends once the last pip has been answered; with ten pips, the tenth answer
 	     // leaves currentQuestion at 9 and the next call sets gameOver instead of asking again.
 	     if (currentQuestion >= C.DETERMINATION_PIPS.length / 2 - 1)
             gameOver = true;             
         else {
             R.NEW_QUESTION_SOUND.s.play(true);
             // The previous type plus 1 plus U.rand(COUNT - 1), modulo COUNT, can never equal the
             // previous type as long as that random value stays below COUNT - 1.
             question = Question.create(
            		 this, 
            		 (lastQuestionType + 1 + U.rand(Question.QUESTION_TYPE_COUNT - 1)) % Question.QUESTION_TYPE_COUNT,
            		 questionLevel);
             lastQuestionType = question.getType();
             // called from Game's constructor before pips exists
             if (pips != null)
                 pips[++currentQuestion] = 3;             
         }
	}
	
	public void onTimeout(Timer timer) {
		onGameOver(true);
	}
	
	public void onAnswer(int i, boolean correct) {
         question.onHighlight(getGraphics(), i);
         click(false);
         doPaint();
         timer.pause();
         if (correct) { 
             totalCorrectAnswers++;
             setGlobalScore(getGlobalScore() + 1);
             pips[currentQuestion] = 2;
             // questionLevel only grows on right answers, so at the end it equals the number of
             // correct answers, and that is the value the record keeps.
             questionLevel++;
         } else {
        	 totalWrongAnswers++;
             setGlobalScore(getGlobalScore() - 1);
             pips[currentQuestion] = 1;
         }
         nextQuestionCountDown = C.QUESTION_NEXT_COUNTDOWN;
	}

	public void onGameOver(boolean timeout) {
		complete();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// all answers right
		if (totalCorrectAnswers == pips.length && totalWrongAnswers == 0)
	        A.raise(A.DETERMINED_PERFECTION, baos);
		// the score and the record
		int record = getRecord();
		// With no stored record, this round's level becomes the record, so the higher-than test
		// below cannot pay the bonus on a first play.
		if (record == Integer.MIN_VALUE)
			setRecord(record = questionLevel);
		if (questionLevel > record) {
			setGlobalScore(getGlobalScore() + C.BREAKING_RECORD_BONUS);
			if (!A.raise(A.DETERMINED_RECORD_BREAKER, baos))
				A.raise(A.PERFECTIONIST, baos);
			setRecord(questionLevel);
		}
		if (timer.getTimeLeft() < 5000 && timer.getTimeLeft() > 0)
			A.raise(A.CLOSE_SHAVE, baos);
		A.raise(A.COMPLETIONIST, baos);
		A.raise(A.ALL_ROUND_MASTER, baos);
		A.raise(A.MATH_GENIUS, baos);
		A.raise(A.RHYME_IT_LIKE_SHAKESPEARE, baos);
		A.raise(A.SPELLING_BEE, baos);
		A.raise(A.JUST_ONE_LOOK, baos);
        setScreen(new Machine(lastGlobalScore, false, questionLevel, record, baos.toByteArray(), timeout));
	}
}
