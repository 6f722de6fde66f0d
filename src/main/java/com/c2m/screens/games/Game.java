/*
 * Provides the shared loop, input handling, pause menu and record storage for the quiz rounds, and
 * leaves the timer, background, question choice and end-of-round scoring to subclasses. The
 * constructor creates the timer and then asks for the first question, which runs subclass code
 * before the subclass's own fields are initialised. After onSet, run repaints and reschedules
 * itself while no popup is open. It calls nextQuestion when the answer countdown reaches zero, and
 * onGameOver once a subclass sets gameOver. Opening the pause menu pauses the timer and stops the
 * loop; closing it resumes both.
 */
package com.c2m.screens.games;

import com.c2m.screens.Help;
import com.c2m.screens.Menu;
import com.c2m.screens.Screen;
import com.c2m.screens.games.questions.Question;
import com.c2m.screens.games.questions.QuestionListener;
import com.c2m.screens.games.timers.Timer;
import com.c2m.screens.games.timers.TimerListener;
import com.c2m.screens.popups.Ingame;
import com.c2m.screens.popups.Popup;
import com.c2m.screens.popups.PopupListener;
import com.c2m.screens.popups.Quit;
import com.c2m.utils.C;
import com.c2m.utils.F;
import com.c2m.utils.R;
import com.c2m.utils.T;
import com.c2m.utils.U;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public abstract class Game extends Screen implements Runnable, TimerListener, QuestionListener, PopupListener {
	
    protected int totalCorrectAnswers = 0;
    protected int totalWrongAnswers = 0;
    
    /**
     * Starts at -1 on pointer devices; onKey only passes keys to the question while this is zero
     * or above.
     */
    protected int selected = hasPointerEvents() ? -1 : 0;
	
    /**
     * At -1 no question change is pending; run decrements it every tick and calls nextQuestion on
     * the tick where it reads 0, after which it keeps going negative until onAnswer sets it again.
     */
    protected int nextQuestionCountDown = -1;

    protected Question question;        
    protected final Timer timer;
    
	protected boolean gameOver = false;
	
    /**
     * Captured at construction, before this round changes the score, and later handed to the
     * result screen.
     */
    protected final int lastGlobalScore = getGlobalScore();
	
    protected int lastQuestionType = U.rand(4);
    
	protected abstract void drawBackground(Graphics g);		

	protected abstract Timer createTimer();
    
    protected abstract void nextQuestion();
	
	protected abstract void onGameOver(boolean timeout);

	public Game() {
		// The timer must exist before nextQuestion runs, since every subclass's nextQuestion calls
		// timer.resume().
		timer = createTimer();	
		nextQuestion();
	}
		
	protected void onSet() {
		schedule(this, 0);
	}
		
	protected void onPaint(Graphics g) {
		g.drawImage(R.BG_BLUE.i, 0, 0, Graphics.TOP | Graphics.LEFT);
		if (F.SEQUEL_NO < 2)
			g.drawImage(R.BG_BLUE_ELEMENTS0.i, C.WIDTH / 2, C.GAME_BG_ELEMENTS_Y, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(R.QUESTION_FRAME.i, C.QUESTION_FRAME_POS[0], C.QUESTION_FRAME_POS[1], Graphics.HCENTER | Graphics.VCENTER);
		drawBackground(g);
		question.onPaint(g);
	    // The soft key is drawn in its pressed state whenever noSoftState is non-zero.
	    drawSoftKey(g, C.SOFT_KEYS[1][0] + C.SOFT_KEYS[1][2] / 2, C.SOFT_KEYS[1][1] + C.SOFT_KEYS[1][3] / 2, 0, 0, noSoftState != 0);
		timer.onPaint(g, popup);
	}
	
	public static final R[] activeResources = new R[] {
        R.BG_BLUE,
        R.RED_BUTTON,
        R.QUESTION_FRAME,
        R.SOFT_KEY_ELEMENTS, 
        R.BLUE_FONT,
        R.ANIMATED_TEXT,
        R.BG_BLUE_ELEMENTS0,
        R.CABLE,
        R.SHAPES,
        R.FLAGS,
        R.VISUAL_MATH,
        R.CORRECT_ANSWER_SOUND,
        R.WRONG_ANSWER_SOUND,
        R.NEW_QUESTION_SOUND
    };
	
    protected void drawPip(Graphics g, int x, int y, int type) {
        g.drawRegion(R.PIPS.i, C.PIPS_FRAMES[type][0], C.PIPS_FRAMES[type][1], C.PIPS_FRAMES[type][2], C.PIPS_FRAMES[type][3], Sprite.TRANS_NONE, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
    
    public final void run() {
    	// While a popup is open, run returns without rescheduling, so the loop stops until a popup
    	// handler calls schedule(this, 0).
    	if (popup == null) {
            if (gameOver)
                onGameOver(false);
            else {
                // This is a post-decrement: with a countdown of 3, ticks read 3, 2, 1 and 0, so
                // the next question appears on the fourth tick after the answer.
                if (nextQuestionCountDown-- == 0)
                    nextQuestion();                
                doPaint();
                schedule(this, 25);
			}
		}
	}
	
	protected void onTouch(int x, int y) {
		if (U.pointIn(x, y, C.SOFT_KEYS[1]))
			onAction(1);
		else
			question.onTouch(x, y);
    }
	
	protected void onAction(int n) {
        drawSoftKey(getGraphics(), C.SOFT_KEYS[1][0] + C.SOFT_KEYS[1][2] / 2, C.SOFT_KEYS[1][1] + C.SOFT_KEYS[1][3] / 2, 0, 0, true);
        click(true);
		timer.pause();
        popup = new Ingame(this);
        doPaint();
	}
	
	public void onPopupAction(Popup p, int n) {
		// Quit action 0 leaves for the menu; any other action closes the popup and restarts the
		// timer and the loop.
		if (p instanceof Quit) {
			if (n == 0)
				setScreen(new Menu());
			else {
				popup = null;
		        timer.resume();
				doPaint();
				schedule(this, 0);
			}
		} else if (p instanceof Ingame)
			switch (n) {
			// Ingame actions: 0 resumes play, 1 opens help with this game passed along, and any
			// other replaces the menu with the Quit popup while the timer stays paused.
			case 0:
				popup = null;
		        timer.resume();
 	            doPaint();
				schedule(this, 0);				
				break;
			case 1:
				setScreen(new Help(this, T.HELP_TEXTS));				
				break;
			default:
				popup = new Quit(this);
				doPaint();
			}
	}	

	protected void onKey(int key) {
		if (!hasPointerEvents()) {
	        if (selected >= 0) {
	        	if (noSoftState == 0) {
					switch (getGameAction(key)) {
					case UP:
					case DOWN:
					case FIRE:
	                    question.onKey(key);
	                    doPaint();
	                    break;
					// With noSoft set, RIGHT moves focus to the soft key (noSoftState 2) and tells
					// Question; LEFT or FIRE in the branch below bring it back, and FIRE also
					// opens the menu.
					case RIGHT:
						if (noSoft) {
							noSoftState = 2;
							Question.setNoSoft(true);
						    doPaint();
						}
						break;
					default:
			            if (C.DEBUG == 1) {
			                boolean debugKey = true;
			                switch (key) {
				                case KEY_NUM0:
				                	timer.reset();
				                	question = Question.create(this, 0, 0);
				                    break;
				                case KEY_NUM1:
				                    // Adding 3 modulo 4 steps back by one, so 0 wraps to 3; adding
				                    // 9 modulo 10 and 5 modulo 6 do the same for the level and
				                    // random counters.
				                    Question.debugType = (Question.debugType + 3) % 4;
				                    break;
				                case KEY_NUM2:
				                    Question.debugType = (Question.debugType + 1) % 4;
				                    break;
				                case KEY_NUM3:
				                    Question.debugLevel = (Question.debugLevel + 9) % 10;
				                    break;
				                case KEY_NUM4:
				                    Question.debugLevel = (Question.debugLevel + 1) % 10;
				                    break;
				                case KEY_NUM5:
				                    Question.debugRandom = (Question.debugRandom + 5) % 6;
				                    break;
				                case KEY_NUM6:
				                    Question.debugRandom = (Question.debugRandom + 1) % 6;
				                    break;
				                case KEY_NUM7:				    
				                    break;
				                case KEY_NUM8:
				                    break;
				                case KEY_NUM9:
				                    Question.debugIsOn = !Question.debugIsOn;
				                    break;
			                default:
			                    debugKey = false;
			                    break;
			                }
			                if (debugKey) {
			                getGraphics().drawString(
			                        "" + Question.debugIsOn + ", T:" + Question.debugType
			                             + ", L:" + Question.debugLevel
			                             + ", QT:" + Question.debugRandom,
			                             0, 0, Graphics.LEFT | Graphics.TOP);
			                flushGraphics();
			                }
			            }
			        	// Reached for every key whose game action is not UP, DOWN, FIRE or RIGHT,
			        	// after any debug handling.
			        	if (determineRightSoft(key)) 
			        		onAction(1);
			        	break;
					}				
	        	} else {
					switch (getGameAction(key)) {
					case LEFT:
						noSoftState = 0;
						Question.setNoSoft(false);
					    doPaint();
					    break;
					case FIRE:
						noSoftState = 0;
						Question.setNoSoft(false);
						onAction(1);
						break;
					default:
					}
	        	}
	        }
	        if (noSoft && (key == KEY_MENU || key == KEY_BACK))
	        	onAction(1);

		} else if (key == KEY_MENU || key == KEY_BACK)
	       onAction(1);
	}
	
	/**
	 * Losing visibility opens the pause menu, which pauses the timer, unless a popup is already
	 * up.
	 */
	protected void onHideNotify() {
		if (popup == null)
			onAction(1);
	}
	
	protected int getRecord() {
		// Keyed by the concrete class name, so each game keeps its own record.
		return F.loadInt("GAME_RECORD_" + getClass().getName());
	}

	protected void setRecord(int score) {
		F.saveInt("GAME_RECORD_" + getClass().getName(), score);
	}
		
	private static final byte[] COMPLETE = { 0 };

	protected void complete() {
		F.saveBytes("GAME_COMPLETE_" + getClass().getName(), COMPLETE);
	}
}
