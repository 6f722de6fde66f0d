/*
 * Builds a picture-counting question. Item pictures are scattered over a grid, and a short
 * expression of item pictures joined by + or - asks for the signed count. The constructor picks
 * the items, the operators and the total, then fills four answers. drawQuestion paints the
 * scattered items and the centred expression. The static ITEMS and POS arrays are shared, and each
 * construction reshuffles them.
 */
package com.c2m.screens.games.questions;

import com.c2m.utils.BMFont;
import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.U;

import javax.microedition.lcdui.Graphics;

public class VisualMathQuestion extends TextQuestion {

	private final static int[] ITEMS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	private final String[] questionStrings;
	private final int[] questionStringsWidth;
	private final int[] questionItems;
	private final int questionWidth;
	private final int[] groupItems;
	private final int availableItems;

	private static final int[][] POS = new int[C.VISUAL_MATH_GRID[0] * C.VISUAL_MATH_GRID[1]][2];
	static {
		// Columns are spread evenly over the frame: 4 columns across a width of 120 sit at offsets
		// 0, 40, 80 and 120. A single row skips the row division, which would otherwise divide by
		// zero.
		for (int i = 0; i < POS.length; i++) {
			POS[i][0] = C.VISUAL_MATH_QUESTION_FRAME[0] + i % C.VISUAL_MATH_GRID[0] * C.VISUAL_MATH_QUESTION_FRAME[2]
					/ (C.VISUAL_MATH_GRID[0] - 1);
			if (C.VISUAL_MATH_GRID[1] == 1) {
				POS[i][1] = C.VISUAL_MATH_QUESTION_FRAME[1];
			} else {
				POS[i][1] = C.VISUAL_MATH_QUESTION_FRAME[1] + i / C.VISUAL_MATH_GRID[0]
						* C.VISUAL_MATH_QUESTION_FRAME[3] / (C.VISUAL_MATH_GRID[1] - 1);
			}
		}
	}

	protected VisualMathQuestion(int type, QuestionListener questionListener, int level, int randNum) {
		super(type, questionListener, level, randNum);

		// drawQuestion places group item i at POS[i], so 5 + level must not exceed POS.length.
		U.shuffle(POS);
		U.shuffle(ITEMS);

		availableItems = 4 + level / 2;

		groupItems = new int[5 + level];
		for (int i = 0; i < groupItems.length; i++) {
			groupItems[i] = ITEMS[U.rand(availableItems)];
		}

		// The first entries of the shuffled ITEMS become the terms, so the terms are distinct and
		// also appear among the group's possible items.
		questionItems = new int[2 + level / 5];
		System.arraycopy(ITEMS, 0, questionItems, 0, questionItems.length);

		questionStrings = new String[questionItems.length];
		questionStrings[questionStrings.length - 1] = " = ?";
		// sign[k] is the operator before term k. A 0 or 1 draw becomes -1 or +1, so a minus can
		// appear from level 4 on the second term and from level 8 on the third.
		int[] sign = new int[] { 1, level < 4 ? 1 : (U.rand(2) * 2 - 1), level < 8 ? 1 : (U.rand(2) * 2 - 1) };
		for (int i = 1; i < questionStrings.length; i++) {
			questionStrings[i - 1] = sign[i] < 0 ? " - " : " + ";
		}

		questionStringsWidth = new int[questionStrings.length];
		int w = 0;
		for (int i = 0; i < questionItems.length; i++) {
			w += C.VISUAL_MATH_FRAMES[questionItems[i]][2];
			questionStringsWidth[i] = R.BLUE_FONT.f.getStringWidth(questionStrings[i]);
			w += questionStringsWidth[i];
		}
		questionWidth = w;

		// Terms are distinct, so each group item matches at most one term: three copies of item 7
		// and two of item 2, with the expression 7 - 2, give c = 1.
		int c = 0;
		for (int i = 0; i < groupItems.length; i++) {
			for (int j = 0; j < questionItems.length; j++) {
				if (groupItems[i] == questionItems[j]) {
					c += sign[j];
				}
			}
		}

		correctAnswer = U.rand(4);
		answers[correctAnswer] = "" + c;
		answersWidths[correctAnswer] = R.BLUE_FONT.f.getStringWidth(answers[correctAnswer]);

		// Wrong answers count up from c minus 0 to 3 and skip c: c = 5 with a draw of 2 fills the
		// other slots with 3, 4 and 6.
		int a = c - U.rand(4);
		for (int i = 0; i < 4; i++) {
			if (answers[i] == null) {
				if (a == c) {
					a++;
				}

				answers[i] = "" + a;
				answersWidths[i] = R.BLUE_FONT.f.getStringWidth(answers[i]);

				a++;
			}
		}
	}

	protected void drawQuestion(Graphics g) {
		for (int i = 0; i < groupItems.length; i++) {
			int[] f = C.VISUAL_MATH_FRAMES[groupItems[i]];
			g.drawRegion(R.VISUAL_MATH.i, f[0], f[1], f[2], f[3], 0, POS[i][0], POS[i][1], Graphics.VCENTER
					| Graphics.HCENTER);
		}

		int x = (C.WIDTH - questionWidth) / 2;
		for (int i = 0; i < questionItems.length; i++) {
			int[] f = C.VISUAL_MATH_FRAMES[questionItems[i]];
			g.drawRegion(R.VISUAL_MATH.i, f[0], f[1], f[2], f[3], 0, x, C.VISUAL_MATH_QUESTION_TITLE_Y
					+ R.BLUE_FONT.f.getHeight() / 2, Graphics.VCENTER | Graphics.LEFT);

			x += f[2];
			R.BLUE_FONT.f.drawString(g, questionStrings[i], x, C.VISUAL_MATH_QUESTION_TITLE_Y, BMFont.LEFT_ALIGN);
			x += questionStringsWidth[i];
		}
	}

}
