/*
 * Runs a timed quiz round that only advances on right answers: a wrong answer adds time to the
 * clock, and a fresh question from the same category is asked at the same pip. The static block
 * picks, by sequel number, how many categories exist and how the twenty question positions map
 * onto a shuffled category order. nextQuestion reads that mapping for the current pip, onAnswer
 * lights the next pip, and onGameOver compares the elapsed time with the stored record, where
 * lower is better.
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
import com.c2m.utils.F;
import com.c2m.utils.R;
import com.c2m.utils.U;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Flexibility extends Game {

    public static int[] CATEGORIES;
    public static int[] QUESTION_TYPE_INDEX;

    static {
        // QUESTION_TYPE_INDEX gives a slot in CATEGORIES for each question position; with the
        // default four categories, positions 0 to 4 all use CATEGORIES[0], whichever category the
        // shuffle put there.
        switch (F.SEQUEL_NO) {
        case 2:
        	CATEGORIES = U.shuffle(new int[] { 0, 1, 2, 3, 4, 5 });
            QUESTION_TYPE_INDEX = new int [] { 0,0,0,0, 1,1,1,1, 2,2,2, 3,3,3, 4,4,4, 5,5,5 };
            break;
        case 3:
        	CATEGORIES = U.shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
            QUESTION_TYPE_INDEX = new int [] { 0,0,0, 1,1,1, 2,2,2, 3,3,3, 4,4, 5,5, 6,6, 7,7 };
            break;
        case 4:
        	CATEGORIES = U.shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 });
            QUESTION_TYPE_INDEX = new int [] { 0,0,0, 1,1,1, 2,2, 3,3, 4,4, 5,5, 6,6, 7,7, 8,8 };
            break;
        default:
        	CATEGORIES = U.shuffle(new int[] { 0, 1, 2, 3 });
            QUESTION_TYPE_INDEX = new int [] { 0,0,0,0,0, 1,1,1,1,1, 2,2,2,2,2, 3,3,3,3,3 };
            break;
        }
    }
    
	private final int[] pips = new int[C.FLEXIBILITY_PIPS.length / 2];
	private int currentQuestion = 0;

	public Flexibility() {
		pips[0] =  3;
	}

	protected Timer createTimer() {
		return Timer.createRound(this, C.FLEXIBILITY_TIMER);
	}
	
	/**
	 * These are instance fields, so they are set only after Game's constructor has already called
	 * nextQuestion; only drawBackground reads them.
	 */
	private final int FLEXIBILITY_BG_ELEMENT_WIDTH = R.FLEXIBILITY_BG_ELEMENT.i.getWidth();
	private final int FLEXIBILITY_BG_ELEMENT_HEIGHT = R.FLEXIBILITY_BG_ELEMENT.i.getHeight();

	protected void drawBackground(Graphics g) {
		g.drawImage(R.FLEXIBILITY_BG_ELEMENT.i, C.FLEXIBILITY_BG_ELEMENT_X, C.FLEXIBILITY_BG_ELEMENT_Y, Graphics.TOP | Graphics.LEFT);
		// The same image is drawn again, mirrored and right-anchored at the same distance from the
		// right edge, giving a symmetric pair.
		g.drawRegion(R.FLEXIBILITY_BG_ELEMENT.i, 0, 0, FLEXIBILITY_BG_ELEMENT_WIDTH, FLEXIBILITY_BG_ELEMENT_HEIGHT, Sprite.TRANS_MIRROR, C.WIDTH - C.FLEXIBILITY_BG_ELEMENT_X, C.FLEXIBILITY_BG_ELEMENT_Y, Graphics.TOP | Graphics.RIGHT);
		drawCables(g, C.PERFECTIONISM_CABLES);
		for (int i = 0; i < C.FLEXIBILITY_PIPS.length; i += 2)
			drawPip(g, C.FLEXIBILITY_PIPS[i], C.FLEXIBILITY_PIPS[i + 1], pips[i / 2]);
	}

	private static final R[][] activeResources = {
        { R.FLEXIBILITY_BG_ELEMENT, R.PIPS },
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
 	     // This compares against the full pip count because currentQuestion only moves on in
 	     // onAnswer, and it reaches the pip count after the last right answer.
 	     if (currentQuestion >= C.FLEXIBILITY_PIPS.length / 2)
             gameOver = true;             
         else {
			R.NEW_QUESTION_SOUND.s.play(true);
            question = Question.create(
            		 this, 
            		 CATEGORIES[QUESTION_TYPE_INDEX[currentQuestion]],
            		 Question.generateRandomLevelAccordingBrainSize(brainSize));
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
             // The bound check keeps the final right answer from lighting a pip past the end;
             // currentQuestion still reaches pips.length, which nextQuestion reads as game over.
             if (++currentQuestion < pips.length)
            	 pips[currentQuestion] = 3;             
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
		// all answers right
		if (totalCorrectAnswers == pips.length && totalWrongAnswers == 0)
	        A.raise(A.FLEXIBLE_PERFECTION, baos);
		// CATEGORIES is static and shared by every round; U.shuffle is called on it here with its
		// result unused, before a later round reads it.
		U.shuffle(CATEGORIES);
		// the score and the record
		int record = getRecord();
		int time = (int) timer.getTimePassed();
		// Elapsed time is capped at the round length, so a value past the limit is never what gets
		// recorded.
		if (time > C.FLEXIBILITY_TIMER)
			time = C.FLEXIBILITY_TIMER;
		if (record == Integer.MIN_VALUE)
			setRecord(record = time);
		if (time < record) {
			setGlobalScore(getGlobalScore() + C.BREAKING_RECORD_BONUS);
			if (!A.raise(A.FLEXIBLE_RECORD_BREAKER, baos))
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
}
