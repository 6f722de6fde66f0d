/*
 * Runs a timed quiz round over a fixed set of questions built once, in which wrong answers cost
 * time and leave their pip open to be asked again. nextQuestion picks an open pip at random, so
 * the round ends only when every question has been answered right or the timer runs out.
 * onGameOver then compares the capped elapsed time with the stored record, where lower is better.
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

public class Perfectionism extends Game {
	
	private final int[] pips = new int[C.PERFECTIONISM_PIPS.length / 2];
	// picked by nextQuestion() from Game's constructor, with the first question
	private int currentQuestion;
	/**
	 * This field has no initialiser either, so the array built by the first nextQuestion call
	 * inside Game's constructor is kept rather than reset to null.
	 */
	private Question[] questions;
	
	public Perfectionism() {
		// currentQuestion already holds the pip chosen by that first nextQuestion call, which
		// could not mark it because pips was still null.
		pips[currentQuestion] =  3;
	}

	protected Timer createTimer() {
		return Timer.createRound(this, C.PERFECTIONISM_TIMER);
	}
	
	protected void drawBackground(Graphics g) {
		g.drawImage(R.PERFECTIONISM_BG_ELEMENT.i, C.WIDTH / 2, C.PERFECTIONISM_BG_ELEMENT_Y, Graphics.HCENTER | Graphics.VCENTER);
		drawCables(g, C.PERFECTIONISM_CABLES);
		for (int i = 0; i < C.PERFECTIONISM_PIPS.length; i += 2)
			drawPip(g, C.PERFECTIONISM_PIPS[i], C.PERFECTIONISM_PIPS[i + 1], pips[i / 2]);
	}

	private static final R[][] activeResources = {
        { R.PERFECTIONISM_BG_ELEMENT, R.PIPS }, 
        Game.activeResources, 
        RoundTimer.activeResources,
        Ingame.activeResources,
        Quit.activeResources
    }; 

	protected R[][] getActiveResources() {
        return activeResources;
    }
	
	protected void nextQuestion() {
		// All questions are built on the first call; coming back to a pip reuses its question
		// after reset().
		if (questions == null) {
			questions = new Question[C.PERFECTIONISM_PIPS.length / 2];
			for (int i = 0; i < questions.length; i++) {
				questions[i] = Question.create(
						this, 
						(lastQuestionType + 1 + U.rand(Question.QUESTION_TYPE_COUNT - 1)) % Question.QUESTION_TYPE_COUNT,
						Question.generateRandomLevelAccordingBrainSize(brainSize));
				lastQuestionType = questions[i].getType();
			}
		}
        timer.resume();
        // This gives -1 once every pip is 2 or 3, that is, once no question is still unasked or
        // wrongly answered.
        currentQuestion = findAvailablePip();
	    if (currentQuestion == -1)
	        gameOver = true;             
	    else {
			R.NEW_QUESTION_SOUND.s.play(true);
	        question = questions[currentQuestion];
	        question.reset();		        
	        // called from Game's constructor before pips exists
	        if (pips != null)
	            pips[currentQuestion] = 3;             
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
        } else {
        	totalWrongAnswers++;
            pips[currentQuestion] = 1;
            setGlobalScore(getGlobalScore() - 1);
            // The pip stays at 1, so findAvailablePip can offer this question again, possibly
            // straight away.
            timer.add(C.PERFECTIONISM_PENALTY);
        }
        nextQuestionCountDown = C.QUESTION_NEXT_COUNTDOWN;
	}
	
    public void onGameOver(boolean timeout) {
		complete();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // all answers right
		if (totalCorrectAnswers == pips.length && totalWrongAnswers == 0)
	        A.raise(A.JUST_PERFECT, baos);
		// the score and the record
		int record = getRecord();
		int time = (int)timer.getTimePassed();
		if (time > C.PERFECTIONISM_TIMER)
			time = C.PERFECTIONISM_TIMER;
		// With no stored record, the current time becomes the record, so no bonus is paid on a
		// first play.
		if (record == Integer.MIN_VALUE)
			setRecord(record = time);
		if (time < record) {
			setGlobalScore(getGlobalScore() + C.BREAKING_RECORD_BONUS);
			if (!A.raise(A.PERFECT_RECORD_BREAKER, baos))
				A.raise(A.PERFECTIONIST, baos);
			setRecord(time);
		}
		if (timer.getTimeLeft() < 5000 && timer.getTimeLeft() > 0)
			A.raise(A.CLOSE_SHAVE, baos);
		A.raise(A.COMPLETIONIST, baos);
		A.raise(A.ALL_ROUND_MASTER, baos);
		A.raise(A.MATH_GENIUS, baos);
		A.raise(A.RHYME_IT_LIKE_SHAKESPEARE, baos);
		A.raise(A.SPELLING_BEE, baos);
		A.raise(A.JUST_ONE_LOOK, baos);
        setScreen(new Machine(lastGlobalScore, true, time, record, baos.toByteArray(), timeout));
    }
    
    private int findAvailablePip() {
    	final int start = U.rand(C.PERFECTIONISM_PIPS.length / 2);
        // Before pips exists, during Game's constructor, the random start itself becomes the first
        // question.
        if (pips == null)
            return start;        
        // The scan begins at the random start and wraps around; with 5 pips and start 3 it checks
        // 3, 4, 0, 1, 2 and returns the first pip that is 0 (never asked) or 1 (answered wrong).
        for (int i = 0; i < pips.length; i++) {
            final int current = (i + start) % pips.length;
            if (pips[current] == 0 || pips[current] == 1)
                return current;
        }
        return -1;
    }
}
