/*
 * Plays each of the six games from the brain screen as a player would, tapping right or wrong
 * answers. Each test checks the stored record and the game's achievements. The tests run in name
 * order, mode0 to mode5. After each test, the stored global score must match the score tracked
 * here. The completionist badge must be present exactly when all six games have been completed.
 */
package com.c2m.screens.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.c2m.Phone;
import com.c2m.screens.Brain;
import com.c2m.screens.Machine;
import com.c2m.screens.Screen;
import com.c2m.screens.Summary;
import com.c2m.screens.games.questions.Answers;
import com.c2m.utils.A;
import com.c2m.utils.C;
import com.c2m.utils.F;

import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Each game played through from the brain, as the player does: answers tapped, right and wrong. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GamesTest {
	/**
	 * Index equals mode: brain image 1 + mode opens this game class.
	 */
	private static final Class[] GAMES = { Spontaneity.class, Reason.class, Determination.class, Risk.class,
			Perfectionism.class, Flexibility.class };
	/**
	 * The expected global score: starts at 50 each game and follows every right, wrong or
	 * timed-out answer.
	 */
	private int globalScore;

	@BeforeClass
	public static void started() {
		Phone.start();
	}

	private Game play(int mode) {
		Screen.getCurrent().setGlobalScore(50);
		globalScore = 50;
		Screen.setScreen(new Brain());
		Phone.tap(C.BRAIN_IMAGES[1 + mode]);
		Phone.waitFor(Summary.class);
		Phone.tap(C.SOFT_KEYS[1]);
		return (Game) Phone.waitFor(GAMES[mode]);
	}

	/** Taps an answer, then waits for the next question or the end. */
	private void answer(Game game, boolean right) {
		Phone.sleep(50);
		Answers.tap(game.question, right ? Answers.right(game.question) : Answers.wrong(game.question));
		globalScore += right ? 1 : -1;
		next(game);
	}

	private void next(Game game) {
		// First waits for the countdown to start, at 0 or above, then for it to end, or for the
		// game screen to be left. Each wait is at most 300 sleeps of 10 ms.
		for (int i = 0; i < 300 && game.nextQuestionCountDown < 0 && Screen.getCurrent() == game; i++)
			Phone.sleep(10);
		for (int i = 0; i < 300 && game.nextQuestionCountDown >= 0 && Screen.getCurrent() == game; i++)
			Phone.sleep(10);
	}

	private int record(int mode) {
		return F.loadInt("GAME_RECORD_" + GAMES[mode].getName());
	}

	/** The result, and the completionist's badge once all six games are done. */
	@After
	public void ended() {
		Phone.waitFor(Machine.class);
		assertEquals(globalScore, F.loadInt("GLOBAL_SCORE"));
		boolean all = true;
		// True only when all six games have stored a completion entry.
		for (int mode = 0; mode < GAMES.length; mode++)
			all &= F.loadBytes("GAME_COMPLETE_" + GAMES[mode].getName()) != null;
		assertEquals(all, A.get(A.COMPLETIONIST));
	}

	@Test
	public void mode0SpontaneityCountsRightAnswersAndSandRunningOut() {
		Game game = play(0);
		answer(game, false);
		// a new game hidden by the phone before its first frame pauses with its sand timer still to turn
		new Spontaneity().onHideNotify();
		// the sand runs out on the second question: wrong, and the next one comes
		game.timer.add(C.SPONTANEITY_TIMER);
		globalScore--;
		next(game);
		for (int i = 2; i < C.SPONTANEITY_PIPS.length / 2; i++)
			answer(game, true);
		Phone.waitFor(Machine.class);
		assertEquals(C.SPONTANEITY_PIPS.length / 2 - 2, record(0));
		assertFalse(A.get(A.SPONTANEOUS_PERFECTION));
	}

	@Test
	public void mode1ReasonEndsByTime() {
		Game game = play(1);
		answer(game, true);
		answer(game, false);
		// Three right and one wrong give a record of 3 and a net score change of +2.
		answer(game, true);
		answer(game, true);
		assertSame(game, Screen.getCurrent());
		// and with its round timer still to turn
		new Reason().onHideNotify();
		// Pushing the round timer by its full length must end the game on `Machine`.
		game.timer.add(C.PERFECTIONISM_TIMER);
		Phone.waitFor(Machine.class);
		assertEquals(3, record(1));
		assertFalse(A.get(A.REASONABLE_PERFECTION));
	}

	@Test
	public void mode2DeterminationScoresTheLevelReached() {
		Game game = play(2);
		answer(game, false);
		// One wrong answer then every other one right gives a record of pips length / 2 − 1.
		for (int i = 1; i < C.DETERMINATION_PIPS.length / 2; i++)
			answer(game, true);
		Phone.waitFor(Machine.class);
		assertEquals(C.DETERMINATION_PIPS.length / 2 - 1, record(2));
	}

	@Test
	public void mode3RiskEndsAtTheFirstWrongAnswer() {
		Game game = play(3);
		answer(game, true);
		answer(game, true);
		answer(game, false);
		Phone.waitFor(Machine.class);
		// Two defused bombs, then the third explodes, so the record is 2 and the explosion badge
		// is raised.
		assertEquals(2, record(3));
		assertTrue(A.get(A.NO_RISK_NO_FUN));
		assertFalse(A.get(A.RISKY_PERFECTION));
	}

	@Test
	public void mode4PerfectionismAsksEachQuestionAndTheWrongOneAgain() {
		Game game = play(4);
		Vector asked = new Vector();
		// Answers one more time than there are pips, with the second answer wrong. Counting
		// distinct question objects shows that the wrong question comes back as the same object.
		for (int i = 0; i <= C.PERFECTIONISM_PIPS.length / 2; i++) {
			if (!asked.contains(game.question))
				asked.addElement(game.question);
			answer(game, i != 1);
		}
		Phone.waitFor(Machine.class);
		assertEquals(C.PERFECTIONISM_PIPS.length / 2, asked.size());
		// The record here lies strictly between 0 and the timer length, not a count of answers.
		assertTrue(record(4) > 0 && record(4) < C.PERFECTIONISM_TIMER);
		assertFalse(A.get(A.JUST_PERFECT));
	}

	@Test
	public void mode5FlexibilityNeedsARightAnswerForEachPip() {
		Game game = play(5);
		answer(game, true);
		answer(game, false);
		// One wrong answer among pips length / 2 + 1 answers rules out the flexible perfection
		// badge.
		for (int i = 1; i < C.FLEXIBILITY_PIPS.length / 2; i++)
			answer(game, true);
		Phone.waitFor(Machine.class);
		assertTrue(record(5) > 0 && record(5) < C.FLEXIBILITY_TIMER);
		assertFalse(A.get(A.FLEXIBLE_PERFECTION));
	}
}
