/*
 * Builds four coloured figures, exactly one of which, `target`, has the colour, shape or both that
 * the subtitle asks for. The level sets the colour and shape counts, the question kind, the
 * rotations, the shaking and the number of swaps. After that, pairs of figures trade places in
 * animated swaps, advanced one frame per paint, until the player answers. The answer is compared
 * by figure index, not by position, so the right answer follows the target figure wherever the
 * swaps move it.
 */
package com.c2m.screens.games.questions;

import com.c2m.utils.BMFont;
import com.c2m.utils.C;
import com.c2m.utils.R;
import com.c2m.utils.T;
import com.c2m.utils.U;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/** Four coloured figures in a row: the player picks the one asked for by colour, figure or both. */
public class ShapesQuestion extends Question {

	/**
	 * `animate` advances one frame per `onPaint`, so the swap speed follows the paint rate.
	 */
	private static final int SWAP_FRAMES = 20;
	private static final int[] TURNS = { Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270 };

	final int[] colors = new int[4];
	final int[] shapes = new int[4];
	private final int[] turns = new int[4];
	/**
	 * `slots[i]` is the slot figure i stands in; each finished swap exchanges two entries.
	 */
	private final int[] slots = { 0, 1, 2, 3 };
	private final int[][] swaps;
	final int target;
	private final String title;
	final String subtitle;
	private int frame = 0;

	protected ShapesQuestion(int type, QuestionListener ql, int level, int rand) {
		super(type, ql, level, rand);
		int colorCount = C.SHAPE_LEVEL_COLORS[level], shapeCount = C.SHAPE_LEVEL_SHAPES[level];
		// The kind is drawn between the level's minimum and maximum, both inclusive: 0 asks for a
		// colour, 1 for a shape, 2 for both.
		int kind = C.SHAPE_LEVEL_MIN_QUESTION_TYPE[level]
				+ U.rand(C.SHAPE_LEVEL_MAX_QUESTION_TYPE[level] - C.SHAPE_LEVEL_MIN_QUESTION_TYPE[level] + 1);
		target = U.rand(4);
		int c = U.rand(colorCount), s = U.rand(shapeCount);
		for (int i = 0; i < 4; i++) {
			colors[i] = c;
			shapes[i] = s;
			// every other shape differs from the asked one in what is asked
			while (i != target && (kind == 0 ? colors[i] == c : kind == 1 ? shapes[i] == s : colors[i] == c && shapes[i] == s)) {
				colors[i] = U.rand(colorCount);
				shapes[i] = U.rand(shapeCount);
			}
			turns[i] = C.SHAPE_LEVEL_ROTATIONS[level] == 0 ? 0 : U.rand(4);
		}
		swaps = new int[C.SHAPE_LEVEL_SWAP[level]][];
		for (int i = 0; i < swaps.length; i++) {
			int a = U.rand(4);
			// The partner is a + 1..3 modulo 4, so it is never a itself. Example: a = 3 with
			// offset 3 gives (3 + 3) % 4 = 2.
			swaps[i] = new int[] { a, (a + 1 + U.rand(3)) % 4 };
		}
		title = T.SHAPES_TEXTS[kind][0];
		subtitle = T.SHAPES_TEXTS[kind][1]
				+ (kind == 0 ? T.SHAPES_COLORS[c] : kind == 1 ? T.SHAPES_SHAPES[s] : T.SHAPES_COLORS[c] + " " + T.SHAPES_SHAPES[s]) + "?";
	}

	protected boolean isCorrect(int i) {
		return i == target;
	}

	private int slotX(int slot) {
		// Centres four equal columns between the margins at 1/8, 3/8, 5/8 and 7/8. Example: width
		// 240 with no margins puts slot 0 at 30 and slot 3 at 210.
		return C.SHAPE_LEFT_MARGIN + (2 * slot + 1) * (C.WIDTH - C.SHAPE_RIGHT_MARGIN - C.SHAPE_LEFT_MARGIN) / 8;
	}

	/** Where shape i stands now: in its slot, or on its way to the other one of a swap. */
	int x(int i) {
		// k is the swap in progress, and the two figures in it move linearly towards each other's
		// slot. Example: frame 25 is swap 1, a quarter of the way.
		int x = slotX(slots[i]), k = frame / SWAP_FRAMES;
		if (k < swaps.length && (swaps[k][0] == i || swaps[k][1] == i)) {
			int other = swaps[k][0] == i ? swaps[k][1] : swaps[k][0];
			x += (slotX(slots[other]) - x) * (frame % SWAP_FRAMES) / SWAP_FRAMES;
		}
		return x;
	}

	private void animate() {
		// Once answered, the figures freeze where they stand, so taps and highlights stay on the
		// drawn positions.
		if (answered >= 0 || frame >= swaps.length * SWAP_FRAMES)
			return;
		// At the end of each 20 frames the finished swap (frame 20 is `swaps[0]`) is committed to
		// `slots`, so the next swap starts from the new places.
		if (++frame % SWAP_FRAMES == 0) {
			int[] pair = swaps[frame / SWAP_FRAMES - 1];
			int slot = slots[pair[0]];
			slots[pair[0]] = slots[pair[1]];
			slots[pair[1]] = slot;
			if (C.SHAPE_LEVEL_ROTATE_ON_SWAP[level] != 0) {
				turns[pair[0]] = (turns[pair[0]] + 1) % 4;
				turns[pair[1]] = (turns[pair[1]] + 1) % 4;
			}
		}
	}

	public void onPaint(Graphics g) {
		animate();
		R.BLUE_FONT.f.drawString(g, title, C.WIDTH / 2, C.SHAPE_QUESTION_TITLE_Y, BMFont.CENTER_ALIGN);
		R.BLUE_FONT.f.drawString(g, subtitle, C.WIDTH / 2, C.SHAPE_QUESTION_SUBTITLE_Y, BMFont.CENTER_ALIGN);
		int shaking = C.SHAPE_LEVEL_SHAKING[level];
		for (int i = 0; i < 4; i++) {
			int[] f = C.SHAPES_FRAMES[shapes[i]];
			// Fresh random offsets on every paint give the shaking, up to `shaking` pixels either
			// way.
			int dx = shaking == 0 ? 0 : U.rand(2 * shaking + 1) - shaking;
			int dy = shaking == 0 ? 0 : U.rand(2 * shaking + 1) - shaking;
			g.drawRegion(R.SHAPES.i[colors[i]], f[0], f[1], f[2], f[3], TURNS[turns[i]], x(i) + dx, C.SHAPE_Y + dy,
					Graphics.HCENTER | Graphics.VCENTER);
			if (isSelected(i))
				onHighlight(g, i);
		}
		drawResult(g);
	}

	public void onHighlight(Graphics g, int i) {
		int[] f = C.SHAPES_FRAMES[shapes[i]];
		g.setColor(0xFFFFFF);
		// A white outline 3 pixels outside the figure's frame, at its current x.
		g.drawRect(x(i) - f[2] / 2 - 3, C.SHAPE_Y - f[3] / 2 - 3, f[2] + 5, f[3] + 5);
	}

	public void onTouch(int x, int y) {
		for (int i = 0; i < 4; i++)
			if (U.distanceSmallerThan(x, y, x(i), C.SHAPE_Y, C.SHAPES_FRAMES[shapes[i]][2] / 2 + 4)) {
				answer(i);
				break;
			}
	}
}
