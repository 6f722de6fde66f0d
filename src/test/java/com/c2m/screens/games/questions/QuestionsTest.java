/*
 * Tests the quiz questions inside a running game, with the test itself as the listener that
 * records each answer. A one-time setup walks the phone into the Reason game. Each test then
 * creates questions by type and level, and paints, touches or keys them. Results are checked
 * against the listener's fields and a saved counter for each type. The methods sum, product and
 * number parse a maths question's sum, sharing the text expression and the cursor at.
 */
package com.c2m.screens.games.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.c2m.Phone;
import com.c2m.screens.Brain;
import com.c2m.screens.Screen;
import com.c2m.screens.Summary;
import com.c2m.screens.games.Reason;
import com.c2m.utils.C;
import com.c2m.utils.F;
import com.c2m.utils.R;
import com.c2m.utils.T;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class QuestionsTest implements QuestionListener {
	private static final int TYPES = 9;
	/**
	 * Stays -1 until onAnswer runs, so a test can tell no answer from any answer.
	 */
	private int answer = -1;
	private boolean correct;

	public void onAnswer(int i, boolean correct) {
		answer = i;
		this.correct = correct;
	}

	/** Questions are asked inside a game: Reason, held by its in-game menu. */
	@BeforeClass
	public static void inAGame() {
		Phone.start();
		Screen.setScreen(new Brain());
		// The third brain image leads to the summary, the right soft key starts Reason, and
		// pressing it again brings up the game's menu.
		Phone.tap(C.BRAIN_IMAGES[2]);
		Phone.waitFor(Summary.class);
		Phone.tap(C.SOFT_KEYS[1]);
		Phone.waitFor(Reason.class);
		Phone.tap(C.SOFT_KEYS[1]);
		Phone.sleep(500);
	}

	@Test
	public void everyTypeAndLevelHasFourDifferentAnswersOneRight() {
		for (int type = 0; type < TYPES; type++)
			for (int level = 0; level < 10; level++) {
				Question q = Question.create(this, type, level);
				assertEquals(type, q.getType());
				q.onPaint(Screen.getCurrent().getGraphics());
				int right = 0;
				for (int i = 0; i < 4; i++)
					right += q.isCorrect(i) ? 1 : 0;
				// Exactly one of the four indices may be correct.
				assertEquals("type " + type + " level " + level, 1, right);
				if (q instanceof TextQuestion) {
					String[] a = ((TextQuestion) q).answers;
					for (int i = 0; i < 4; i++)
						for (int j = i + 1; j < 4; j++)
							assertFalse("type " + type + ": " + a[i], a[i].equals(a[j]));
				} else {
					// For shapes, the subtitle must also pick out exactly one shape.
					assertEquals(1, matchingShapes((ShapesQuestion) q));
				}
			}
	}

	/** The shapes that fit what the subtitle asks for: colour, figure or both. */
	private int matchingShapes(ShapesQuestion q) {
		int count = 0;
		for (int i = 0; i < 4; i++) {
			boolean color = q.subtitle.indexOf(T.SHAPES_COLORS[q.colors[i]]) >= 0;
			boolean shape = q.subtitle.indexOf(T.SHAPES_SHAPES[q.shapes[i]]) >= 0;
			boolean asksColor = false, asksShape = false;
			for (int c = 0; c < 4; c++) {
				asksColor |= q.subtitle.indexOf(T.SHAPES_COLORS[c]) >= 0;
				asksShape |= q.subtitle.indexOf(T.SHAPES_SHAPES[c]) >= 0;
			}
			// A shape counts if it has each property the subtitle names; a subtitle naming only a
			// colour counts every shape of that colour, whatever its figure.
			if ((color || !asksColor) && (shape || !asksShape))
				count++;
		}
		return count;
	}

	@Test
	public void mathsAnswerIsTheSumsValue() {
		for (int n = 0; n < 50; n++) {
			MathQuestion q = (MathQuestion) Question.create(this, 2, n % 10);
			// The sum is the subtitle before its last '='; the spaces are removed so the parser
			// sees only digits, operators and brackets.
			String sum = q.subtitle.substring(0, q.subtitle.lastIndexOf('='));
			at = 0;
			expression = sum.replace(" ", "");
			assertEquals(sum, "" + sum(), q.answers[q.correctAnswer]);
		}
	}

	/** Perfectionism makes all its questions before it asks them. */
	@Test
	public void theFlagShownIsTheRightCountrysAfterOtherQuestionsAreMade() {
		CountryQuestion q;
		do
			q = (CountryQuestion) Question.create(this, 7, 0);
		while (!q.subtitle.equals(T.COUNTRY_TEXTS[0][1]));
		// A second question is made before the first is painted, so the painted flag must still be
		// the first question's.
		Question.create(this, 7, 0);
		Image screen = Image.createImage(C.WIDTH, C.HEIGHT);
		q.onPaint(screen.getGraphics());
		int country = 0;
		while (!T.COUNTRY_QUESTIONS[country][0].equals(q.answers[q.correctAnswer]))
			country++;
		// The flag strip is 11 equal cells; a 440-pixel strip gives cells 44 wide, so country 3 is
		// sampled at 3*44+22 = 154.
		int width = R.FLAGS.i.getWidth() / 11;
		int[] shown = new int[1], flag = new int[1];
		screen.getRGB(shown, 0, 1, C.WIDTH / 2, C.FLAG_Y, 1, 1);
		R.FLAGS.i.getRGB(flag, 0, 1, country * width + width / 2, R.FLAGS.i.getHeight() / 2, 1, 1);
		assertEquals(flag[0], shown[0]);
	}

	private String expression;
	private int at;

	/**
	 * Terms come from product, so * and / bind tighter: for "2+3*4", product gives 2, then + adds
	 * 3*4, giving 14.
	 */
	private int sum() {
		int v = product();
		while (at < expression.length() && "+-".indexOf(expression.charAt(at)) >= 0)
			v += expression.charAt(at++) == '+' ? product() : -product();
		return v;
	}

	private int product() {
		int v = number();
		while (at < expression.length() && "*/".indexOf(expression.charAt(at)) >= 0)
			v = expression.charAt(at++) == '*' ? v * number() : v / number();
		return v;
	}

	private int number() {
		// A bracket is skipped, its inner sum is parsed, and the closing bracket is skipped.
		if (expression.charAt(at) == '(') {
			at++;
			int v = sum();
			at++;
			return v;
		}
		int start = at;
		while (at < expression.length() && Character.isDigit(expression.charAt(at)))
			at++;
		return Integer.parseInt(expression.substring(start, at));
	}

	@Test
	public void oneAnswerByTouchUntilResetAndTheRightOnesCounted() {
		for (int type = 0; type < TYPES; type++) {
			Question q = Question.create(this, type, 5);
			String counter = "CORRECT_ANSWER_" + type;
			// A negative loaded value is taken as zero.
			int before = Math.max(0, F.loadInt(counter));
			answer = -1;
			Answers.touch(q, Answers.right(q));
			assertEquals("type " + type, Answers.right(q), answer);
			assertTrue(correct);
			assertEquals(before + 1, F.loadInt(counter));
			// a second answer is not taken
			answer = -1;
			Answers.touch(q, Answers.wrong(q));
			assertEquals(-1, answer);
			// asked again, a wrong answer is not counted
			q.reset();
			Answers.touch(q, Answers.wrong(q));
			assertEquals(Answers.wrong(q), answer);
			assertFalse(correct);
			assertEquals(before + 1, F.loadInt(counter));
		}
	}

	@Test
	public void keysMoveTheSelectionAndFireAnswers() {
		Question q = Question.create(this, 1, 0);
		answer = -1;
		// With right = 2, 8 is pressed three times; then 2 and 8 together must leave the right
		// answer selected for 5 to fire.
		for (int i = 0; i <= Answers.right(q); i++)
			q.onKey(Screen.KEY_NUM8);
		q.onKey(Screen.KEY_NUM2);
		q.onKey(Screen.KEY_NUM8);
		q.onKey(Screen.KEY_NUM5);
		assertEquals(Answers.right(q), answer);
		assertTrue(correct);
	}
}
