/*
 * Builds one arithmetic question: generate uses the inherited level to choose a family of
 * expressions and randNum to pick one form in it, drawing operands from the numGen helpers. Every
 * exrGen method returns six strings: the title text, the expression ending in " = ", the correct
 * result and three wrong results. The constructor spreads these into title, subtitle and answers,
 * then calls shuffleAnswers. Wrong results are either the neighbours r-3..r+3 or values made by
 * nudging one operand, filtered through cleanResultCandidates.
 */
package com.c2m.screens.games.questions;

import com.c2m.utils.T;
import com.c2m.utils.U;

import java.util.Enumeration;
import java.util.Hashtable;

public class MathQuestion extends TextQuestion {

	protected MathQuestion(int type, QuestionListener ql, int level, int rand) {
		super(type, ql, level, rand);
		// generate returns null for a level outside 0..9, so t[0] below then throws
		// NullPointerException.
		String[] t = generate();
		this.title = t[0];
		this.subtitle = t[1];
		// Copying from t[2] puts the correct result in answers[0] before shuffleAnswers.
		System.arraycopy(t, 2, this.answers, 0, this.answers.length);
		shuffleAnswers();
	}

	// one digit (1 to 9), two digits (10 to 99), three digits (100 to 999)
	private int numGen1to9() {
		return U.rand(9) + 1;
	}
	private int numGen2to9() {
		return U.rand(8) + 2;
	}

	private int numGen10to99() {
		return 10 + U.rand(90);
	}
	private int numGen10to12() {
		return 10 + U.rand(3);
	}
	private int numGen13to20() {
		return 13+U.rand(8);
	}

	private int numGen100to999() {
		return 100 + U.rand(900);
	}

	// the level sets how hard the sum is
	private String[] generate() {
		switch (level) {
		case 0:
			// Each level picks a form by randNum % k, k being its number of forms; a negative
			// randNum gives a negative remainder, which every inner switch sends to its default.
			switch (randNum % 3) {
			case 0:
				return exrGenPlus(numGen1to9(), numGen1to9());
			case 1:
				return exrGenMinus(numGen1to9(), numGen1to9());
			default:
				return exrGenPlus(numGen10to99(), numGen1to9());

			}
		case 1:
			switch (randNum % 3) {
			case 0:
				return exrGenMinus(numGen10to99(), numGen1to9());
			case 1:
				return exrGenMultiply(numGen2to9(), numGen2to9());
			default:
				return exrGenPlusMinusBracket(numGen1to9(), numGen1to9(), numGen1to9());
			}

		case 2:
			switch (randNum % 5) {
			case 0:
				return exrGenPlus(numGen100to999(), numGen1to9());
			case 1:
				return exrGenMinus(numGen100to999(), numGen1to9());
			case 2:
				return exrGenMultiply(numGen10to12(), numGen2to9());
			case 3:
				int a = numGen2to9();
				int b = numGen2to9();
				// Retries until the dividend is at most 50; a*b divided by b gives a exactly, e.g.
				// 7 and 8 make 56 and retry, 6 and 8 give "48 / 8 = " with answer 6.
				while (a * b > 50) {
					a = numGen2to9();
					b = numGen2to9();
				}
				return exrGenDivide(a * b, b);
			default:
				return exrGenPlusMinusBracket(numGen10to99(), numGen1to9(), numGen1to9());
			}
		case 3:
			switch (randNum % 4) {
			case 0:
				return exrGenPlus(numGen10to99(), numGen10to99());
			case 1:
				return exrGenMinus(numGen10to99(), numGen10to99());
			case 2:
				return exrGenMultiply(numGen10to12(), numGen10to12());
			default:
				return exrGenPlusMinusBracket(numGen10to99(), numGen10to99(), numGen10to99());
			}
		case 4:
			switch (randNum % 5) {
			case 0:
				return exrGenPlus(numGen100to999(), numGen10to99());
			case 1:
				return exrGenMinus(numGen100to999(), numGen10to99());
			case 2:
				return exrGenMultiply(numGen13to20(), numGen2to9());
			case 3:
				int a = numGen2to9();
				int b = numGen2to9();
				// No cap here, so the dividend can reach 9 * 9 = 81.
				return exrGenDivide(a * b, b);
			default:
				return exrGenPlusMinusBracket(numGen100to999(), numGen10to99(), numGen1to9());
			}

		case 5:
			switch (randNum % 5) {
			case 0:
				return exrGenPlus(numGen100to999(), numGen100to999());
			case 1:
				return exrGenMinus(numGen100to999(), numGen100to999());
			case 2:
				return exrGenMultiply(numGen13to20(), numGen10to12());
			case 3:
				return exrGenPlusMinusBracket(numGen100to999(), numGen10to99(), numGen10to99());
			default:
				return exrGenPlusMinusBracketMultiply(numGen1to9(), numGen1to9(), numGen2to9());
			}

		case 6:
			switch (randNum % 6) {
			case 0:
				return exrGenMultiply(numGen100to999(), numGen2to9());
			case 1:
				int a = numGen10to99();
				int b = numGen2to9();
				return exrGenDivide(a * b, b);

			case 2:
				return exrGenPlusMinusBracket(numGen100to999(), numGen10to99(), numGen100to999());
			case 3:
				return exrGenMultiplyBracketPlusMinus(numGen10to12(), numGen2to9(), numGen1to9());
			case 4:
				return exrGenMultiplyBracketPlusMinus(numGen10to12(), numGen2to9(), numGen10to99());
			default:
				return exrGenMultiplyBracket(numGen2to9(), numGen2to9(), numGen2to9());
			}

		case 7:
			switch (randNum % 6) {
			case 0:
				return exrGenMultiply(numGen13to20(), numGen13to20());
			case 1:
				int a = numGen10to99();
				int b = numGen2to9();
				// Retries until the dividend is at least 100, e.g. 12 * 7 = 84 retries, 12 * 9
				// gives "108 / 9 = ".
				while (a * b < 100) {
					a = numGen10to99();
					b = numGen2to9();
				}

				return exrGenDivide(a * b, b);

			case 2:
				return exrGenPlusMinusBracket(numGen100to999(), numGen100to999(), numGen100to999());
			case 3:
				return exrGenMultiplyBracketPlusMinus(numGen10to12(), numGen10to12(), numGen1to9());
			case 4:
				return exrGenMultiplyBracketPlusMinus(numGen10to12(), numGen10to12(), numGen10to99());
			default:
				return exrGenPlusMinusBracketMultiply(numGen1to9(), numGen1to9(), numGen10to99());
			}
		case 8:
			switch (randNum % 4) {
			case 0:
				return exrGenMultiplyBracketPlusMinus(numGen10to12(), numGen2to9(), numGen1to9());
			case 1:
				return exrGenMultiplyBracketPlusMinus(numGen13to20(), numGen2to9(), numGen1to9());
			case 2:
				return exrGenPlusMinusBracketMultiply(numGen1to9(), numGen1to9(), numGen13to20());
			default:
				return exrGenPlusMinusBracketMultiply(numGen10to99(), numGen1to9(), numGen13to20());
			}
		case 9:
			switch (randNum % 5) {
			case 0:
				return exrGenMultiplyBracketPlusMinus(numGen10to12(), numGen10to12(), numGen100to999());
			case 1:
			case 2:
				// Cases 1 and 2 share this form, so it is chosen for two of the five remainders.
				return exrGenMultiplyBracketPlusMinus(numGen10to12(), numGen10to99(), numGen100to999());
			default:
				// Operands are 10..59, retried until the product is at most 1000, e.g. 20 and 45
				// give "900 / 45 = " with answer 20.
				int a = U.rand(50) + 10;
				int b = U.rand(50) + 10;
				while (a * b > 1000) {
					a = U.rand(50) + 10;
					b = U.rand(50) + 10;
				}
				return exrGenDivide(a * b, b);

			}

		default:
			return null;
		}
	}

	private String[] exrGenPlus(int a, int b) {
		int r = a + b;
		String[] wr = new String[6];
		// The six neighbours of r are distinct and none equals r; the first three after the
		// shuffle are used, e.g. 7 + 5 = 12 draws three of 9, 10, 11, 13, 14, 15.
		wr[0] = "" + (r - 3);
		wr[1] = "" + (r - 2);
		wr[2] = "" + (r - 1);
		wr[3] = "" + (r + 1);
		wr[4] = "" + (r + 2);
		wr[5] = "" + (r + 3);

		U.shuffle(wr);
		return new String[] { T.MATH_TEXTS[0], "" + a + " + " + b + " = ",
				"" + r,
				wr[0], wr[1], wr[2] };
	}

	private String[] exrGenMinus(int a, int b) {
		int r = a - b;
		String[] wr = new String[6];
		wr[0] = "" + (r - 3);
		wr[1] = "" + (r - 2);
		wr[2] = "" + (r - 1);
		wr[3] = "" + (r + 1);
		wr[4] = "" + (r + 2);
		wr[5] = "" + (r + 3);

		U.shuffle(wr);
		return new String[] { T.MATH_TEXTS[0], "" + a + " - " + b + " = ",
				"" + r,
				wr[0], wr[1], wr[2] };
	}

	private String[] exrGenPlusMinusBracket(int a, int b, int c) {
		// A coin flip negates b and c; the text shows them unsigned and takes the operator from
		// the sign, which holds because the generators give values of at least 1, e.g. 5, 3, 4
		// with b0=-3 shows "(5 - 3) + 4 = " with r=6.
		int b0 = (U.rand(2) == 0) ? b : -b;
		int c0 = (U.rand(2) == 0) ? c : -c;

		int r = a + b0 + c0;
		String[] wr = new String[6];
		wr[0] = "" + (r - 3);
		wr[1] = "" + (r - 2);
		wr[2] = "" + (r - 1);
		wr[3] = "" + (r + 1);
		wr[4] = "" + (r + 2);
		wr[5] = "" + (r + 3);

		U.shuffle(wr);
		return new String[] { T.MATH_TEXTS[0], "(" + a + ((b0 > 0) ? " + " : " - ") + b + ")" + ((c0 > 0) ? " + " : " - ") + c + " = ",
				"" + r,
				wr[0], wr[1], wr[2] };
	}

	private String[] exrGenPlusMinusBracketMultiply(int a, int b, int c) {
		int b0 = (U.rand(2) == 0) ? b : -b;
		// The sign is applied inside the bracket before multiplying; e.g. 3, 3, 5 with b0=-3 gives
		// t=0, r=0 and candidates -10, -5, 5, 10, 0, 0, of which the four nonzero values survive
		// cleaning.
		int t = a + b0;
		int r = t * c;
		String[] wr = cleanResultCandidates(r, new int[] {
				(t - 2) * c,
				(t - 1) * c,
				(t + 1) * c,
				(t + 2) * c,
				t * (c - 1),
				t * (c + 1) });

		U.shuffle(wr);
		return new String[] { T.MATH_TEXTS[0], "(" + a + ((b0 > 0) ? " + " : " - ") + b + ") * " + c + " = ",
				"" + r,
				wr[0], wr[1], wr[2] };
	}

	private String[] exrGenMultiply(int a, int b) {
		int r = a * b;
		// Wrong results move one factor by one or two, e.g. 2 * 4 yields 0, 4, 12, 16, 6, 10.
		String[] wr = cleanResultCandidates(r, new int[] {
				(a - 2) * b,
				(a - 1) * b,
				(a + 1) * b,
				(a + 2) * b,
				a * (b - 1),
				a * (b + 1) });

		U.shuffle(wr);
		return new String[] { T.MATH_TEXTS[0], "" + a + " * " + b + " = ",
				"" + r,
				wr[0], wr[1], wr[2] };
	}

	private String[] exrGenMultiplyBracket(int a, int b, int c) {
		int r = a * b * c;
		// Each wrong result moves one of the three factors by one.
		String[] wr = cleanResultCandidates(r, new int[] {
				(a + 1) * b * c,
				(a - 1) * b * c,
				a * (b + 1) * c,
				a * (b - 1) * c,
				a * b * (c + 1),
				a * b * (c - 1) });

		U.shuffle(wr);
		return new String[] { T.MATH_TEXTS[0], "(" + a + " * " + b + ") * " + c + " = ",
				"" + r,
				wr[0], wr[1], wr[2] };
	}

	private String[] exrGenMultiplyBracketPlusMinus(int a, int b, int c) {
		// A coin flip decides whether c is added or subtracted; wrong results move a or b by one,
		// or the total by one.
		int c0 = (U.rand(2) == 0) ? c : -c;
		int r = a * b + c0;
		String[] wr = cleanResultCandidates(r, new int[] {
				(a + 1) * b + c0,
				(a - 1) * b + c0,
				a * (b + 1) + c0,
				a * (b - 1) + c0,
				a * b + c0 + 1,
				a * b + c0 - 1 });

		U.shuffle(wr);
		return new String[] { T.MATH_TEXTS[0], "(" + a + " * " + b + ")" + ((c0 > 0) ? " + " : " - ") + c + " = ",
				"" + r,
				wr[0], wr[1], wr[2] };
	}

	private String[] exrGenDivide(int a, int b) {
		// Every caller passes a*b as a with b as divisor, so this integer division is exact.
		int r = a / b;
		String[] wr = new String[6];
		wr[0] = "" + (r - 3);
		wr[1] = "" + (r - 2);
		wr[2] = "" + (r - 1);
		wr[3] = "" + (r + 1);
		wr[4] = "" + (r + 2);
		wr[5] = "" + (r + 3);

		U.shuffle(wr);
		return new String[] { T.MATH_TEXTS[0], "" + a + " / " + b + " = ",
				"" + r,
				wr[0], wr[1], wr[2] };
	}

	/**
	 * Uses Hashtable keys as a set: equal candidates collapse, and removing correctAnswer
	 * afterwards drops any candidate equal to the true result. Fewer than three survivors throws
	 * RuntimeException; otherwise all 3 to 6 are returned in enumeration order, which callers
	 * shuffle before taking the first three.
	 */
	private String[] cleanResultCandidates(int correctAnswer, int[] wrongAnswers) {
		Hashtable h = new Hashtable();
		h.put( new Integer(correctAnswer), new Integer(correctAnswer));
		for (int i = 0; i < wrongAnswers.length; i++)
			h.put( new Integer(wrongAnswers[i]), new Integer(wrongAnswers[i]));

		h.remove(new Integer(correctAnswer));

		if (h.size() < 3) {
			throw new RuntimeException("Not enough results");
		} else {
			String[] r = new String[h.size()];
			int i = 0;
			for (Enumeration e = h.keys(); e.hasMoreElements();) {
				r[i++] = e.nextElement().toString();
			}
			return r;
		}
	}

}
