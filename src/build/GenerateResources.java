/*
 * Build step of Brain Games: writes the jar's resources into one folder.
 * - constants.dat and texts.dat from their readable source (constants.txt, texts.txt),
 *   in the format com.c2m.utils.U.loadHash reads;
 * - blank placeholder art: flat colours of the sizes the constants need, one colour per frame;
 * - the three bitmap fonts in com.c2m.utils.BMFont's format, rendered from DejaVu Sans;
 * - short silent sounds.
 * Usage: java GenerateResources.java <data folder> <output folder>
 */

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
public class GenerateResources {
	private static final String FONT_FILE = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
	/**
	 * Opaque RGB colours with no alpha byte: callers of flat OR in 0xFF000000, framed cycles
	 * through them by frame index, and art indexes them directly up to entry 16.
	 */
	private static final int[] PALETTE = { 0xE04040, 0x40A040, 0x4060E0, 0xE0C020, 0xA040C0, 0x40C0C0, 0xE08030,
			0x808080, 0x804020, 0x60E060, 0xE060A0, 0x2080A0, 0xC0C0C0, 0x406040, 0xA0A0FF, 0x603080, 0xFFB0B0 };

	/**
	 * Set by main before anything is saved; save resolves every file name against it.
	 */
	private static File out;
	/**
	 * Read by ints, frames and integer, so art can run only after main has parsed constants.txt.
	 */
	private static Hashtable constants;

	/**
	 * The arguments are the data folder and then the output folder. Constants are parsed first
	 * because art sizes its images from them.
	 */
	public static void main(String[] args) throws Exception {
		File data = new File(args[0]);
		out = new File(args[1]);
		out.mkdirs();
		constants = parse(new File(data, "constants.txt"));
		write(constants, false, "constants.dat");
		// Texts are written with the string flag set, so every leaf value in texts.txt must be a
		// quoted string, while constants leaves must be numbers.
		write(parse(new File(data, "texts.txt")), true, "texts.dat");
		art();
		font("ORANGE_FONT", 0xFF9A1E);
		font("WHITE_FONT", 0xFFFFFF);
		font("BLUE_FONT", 0x1A3C9C);
		String[] sounds = { "BAR_LONGER", "BAR_SHORTER", "CALCULATING_DECREASE", "CALCULATING_INCREASE",
				"CALCULATING_NEUTRAL", "BRAIN_DECREASE", "BRAIN_INCREASE", "CLICK", "CORRECT_ANSWER", "GO",
				"NEW_QUESTION", "READY", "SET", "THEME", "GAME_OVER", "WRONG_ANSWER" };
		for (int i = 0; i < sounds.length; i++)
			silence(sounds[i]);
	}

	/* ---- readable source: KEY = value, values are ints, "strings" or [lists] ---- */

	private static String text;
	/**
	 * Cursor into text, shared by parse, skip and value.
	 */
	private static int at;

	/**
	 * Drops lines whose first non-blank character is '#', then reads KEY = value pairs until only
	 * whitespace and commas remain. A key is everything before the next '=', so keys cannot
	 * contain '=', and a repeated key keeps its last value.
	 */
	static Hashtable parse(File file) throws IOException {
		StringBuffer sb = new StringBuffer();
		String[] lines = new String(Files.readAllBytes(file.toPath()), "UTF-8").split("\n");
		for (int i = 0; i < lines.length; i++)
			if (!lines[i].trim().startsWith("#"))
				sb.append(lines[i]).append('\n');
		text = sb.toString();
		at = 0;
		Hashtable values = new Hashtable();
		while (skip() < text.length()) {
			int start = at;
			while (text.charAt(at) != '=')
				at++;
			String key = text.substring(start, at).trim();
			at++;
			values.put(key, value());
		}
		return values;
	}

	/**
	 * Skips whitespace and commas, which makes commas optional separators anywhere, and returns
	 * the new position so callers can test for the end or peek at the next character.
	 */
	private static int skip() {
		while (at < text.length() && (Character.isWhitespace(text.charAt(at)) || text.charAt(at) == ','))
			at++;
		return at;
	}

	/**
	 * Reads one value at the cursor. '[' starts a list of values up to ']', a quote starts a
	 * string up to the next quote with no escapes, and anything else is a number ending at
	 * whitespace, ',' or ']'.
	 */
	private static Object value() {
		skip();
		char c = text.charAt(at);
		if (c == '[') {
			Vector list = new Vector();
			at++;
			// Because skip runs in the test, trailing commas are passed over: [1, 2,] yields two
			// elements.
			while (text.charAt(skip()) != ']')
				list.addElement(value());
			at++;
			return list;
		}
		if (c == '"') {
			int end = text.indexOf('"', at + 1);
			String s = text.substring(at + 1, end);
			at = end + 1;
			return s;
		}
		int start = at;
		while (at < text.length() && !Character.isWhitespace(text.charAt(at)) && ",]".indexOf(text.charAt(at)) < 0)
			at++;
		String n = text.substring(start, at);
		// Numbers are decimal or, with a 0x prefix, hexadecimal, so 0x1F and 31 both give 31.
		return Integer.valueOf(n.startsWith("0x") ? Integer.parseInt(n.substring(2), 16) : Integer.parseInt(n));
	}

	/* ---- U.loadHash's format ---- */

	static void write(Hashtable values, boolean isString, String name) throws IOException {
		// Layout: a boolean for string values, a short entry count, then for each entry the key in
		// modified UTF-8, one byte of nesting depth and the value. Entries follow the Hashtable's
		// enumeration order, not the source order.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bytes);
		dos.writeBoolean(isString);
		dos.writeShort(values.size());
		for (Enumeration e = values.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			Object value = values.get(key);
			int dimensions = dimensions(value);
			// Depth 3 is the most the format allows; a deeper list is rejected before anything for
			// that key is written.
			if (dimensions > 3)
				throw new IllegalArgumentException(key + " has more than three dimensions");
			dos.writeUTF(key);
			dos.write(dimensions);
			writeValue(dos, value, dimensions, isString, key);
		}
		save(name, bytes.toByteArray());
	}

	/**
	 * Depth is judged from the first element at each level: 5 gives 0, [1, 2] gives 1, [[1], [2]]
	 * gives 2, and an empty list gives 1.
	 */
	private static int dimensions(Object value) {
		if (!(value instanceof Vector))
			return 0;
		Vector list = (Vector) value;
		return 1 + (list.isEmpty() ? 0 : dimensions(list.elementAt(0)));
	}

	private static void writeValue(DataOutputStream dos, Object value, int dimensions, boolean isString, String key)
			throws IOException {
		// Every element must have the depth its parent implies. [[1], 2] has depth 2 from its
		// first element, so the element 2 fails with 0 instead of 1. Lists of unequal length at
		// the same depth are accepted.
		if (dimensions != dimensions(value))
			throw new IllegalArgumentException(key + " is a ragged list");
		if (dimensions > 0) {
			Vector list = (Vector) value;
			dos.writeShort(list.size());
			for (int i = 0; i < list.size(); i++)
				writeValue(dos, list.elementAt(i), dimensions - 1, isString, key);
		} else if (isString) {
			dos.writeUTF((String) value);
		} else {
			dos.writeInt(((Integer) value).intValue());
		}
	}

	private static void save(String name, byte[] bytes) throws IOException {
		FileOutputStream fos = new FileOutputStream(new File(out, name));
		fos.write(bytes);
		fos.close();
	}

	/* ---- placeholder art ---- */

	private static int[] ints(String key) {
		// The key must exist and hold a flat list of numbers.
		Vector list = (Vector) constants.get(key);
		int[] r = new int[list.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = ((Integer) list.elementAt(i)).intValue();
		return r;
	}

	/**
	 * Rows may differ in length here; framed reads the first four entries of each row as x, y,
	 * width and height.
	 */
	private static int[][] frames(String key) {
		Vector list = (Vector) constants.get(key);
		int[][] r = new int[list.size()][];
		for (int i = 0; i < r.length; i++) {
			Vector row = (Vector) list.elementAt(i);
			r[i] = new int[row.size()];
			for (int j = 0; j < r[i].length; j++)
				r[i][j] = ((Integer) row.elementAt(j)).intValue();
		}
		return r;
	}

	private static int integer(String key) {
		return ((Integer) constants.get(key)).intValue();
	}

	private static void png(String name, BufferedImage image) throws IOException {
		ImageIO.write(image, "png", new File(out, name + ".png"));
	}

	private static BufferedImage image(int w, int h) {
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * argb carries its own alpha, so opaque fills need 0xFF in the top byte; MASK's 0x80000000
	 * gives half-transparent black.
	 */
	private static void flat(String name, int w, int h, int argb) throws IOException {
		BufferedImage image = image(w, h);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(argb, true));
		g.fillRect(0, 0, w, h);
		png(name, image);
	}

	/** An image holding the given frames, each a flat colour of its own from colours (or the palette). */
	private static void framed(String name, int[][] frames, int[] colours) throws IOException {
		// The image spans from the origin to the farthest frame edge. Frames {0,0,10,5} and
		// {10,0,10,5} give a 20 by 5 image; space left of or above the frames stays transparent.
		int w = 0, h = 0;
		for (int i = 0; i < frames.length; i++) {
			w = Math.max(w, frames[i][0] + frames[i][2]);
			h = Math.max(h, frames[i][1] + frames[i][3]);
		}
		BufferedImage image = image(w, h);
		Graphics2D g = image.createGraphics();
		for (int i = 0; i < frames.length; i++) {
			// Colours repeat by index, so with two colours frames 0, 2 and 4 share the first.
			// Color(int) ignores alpha, so these fills are opaque.
			g.setColor(new Color(colours == null ? PALETTE[i % PALETTE.length] : colours[i % colours.length]));
			g.fillRect(frames[i][0], frames[i][1], frames[i][2], frames[i][3]);
		}
		png(name, image);
	}

	/**
	 * strip(3, 10, 4) gives frames at x = 0, 10 and 20, which framed turns into a 30 by 4 image.
	 */
	private static int[][] strip(int count, int w, int h) {
		int[][] r = new int[count][];
		for (int i = 0; i < count; i++)
			r[i] = new int[] { i * w, 0, w, h };
		return r;
	}

	static void art() throws IOException {
		int[][] splash = { { 200, 100 }, { 200, 50 }, { 120, 40 }, { 120, 80 }, { 200, 24 }, { 160, 80 } };
		for (int i = 0; i < splash.length; i++)
			flat("SPLASH" + i, splash[i][0], splash[i][1], 0xFF000000 | PALETTE[i]);
		int w = integer("WIDTH"), h = integer("HEIGHT");
		flat("BG_BLUE", w, h, 0xFF6E8CC8);
		flat("BG_YELLOW", w, h, 0xFF8A6A10);
		flat("BG_BLUE_ELEMENTS0", w, 40, 0xFF5A78B4);
		flat("BG_BLUE_ELEMENTS1", w, 40, 0xFF5A78B4);
		framed("BADGE", frames("BADGE_FRAMES"), new int[] { 0x707070, 0xF0C020 });
		String[] elements = { "SPONTANEITY", "REASON", "PERFECTIONISM", "DETERMINATION", "RISK" };
		for (int i = 0; i < elements.length; i++)
			flat(elements[i] + "_BG_ELEMENT", 220, 20, 0xFF000000 | PALETTE[i + 10]);
		flat("FLEXIBILITY_BG_ELEMENT", 100, 20, 0xFF000000 | PALETTE[15]);
		int[] button = frames("ANSWER_BUTTONS")[0];
		flat("RED_BUTTON0", button[2], button[3], 0xFFF4C8C8);
		flat("RED_BUTTON1", button[2], button[3], 0xFFE07070);
		shapes();
		flat("QUESTION_FRAME", 220, 100, 0xFFE8F0FF);
		int[] states = { 0x909090, 0xE03030, 0x30C030, 0xF0E020 };
		framed("PIPS", frames("PIPS_FRAMES"), states);
		framed("BOMBS", frames("BOMBS_FRAMES"), new int[] { 0x404040, 0xFF4000, 0x008000, 0xC0A000 });
		int[] strip = ints("TIMER0_STRIP_POS");
		// Timer backgrounds are 8 pixels wider and taller than a strip frame, whose size is
		// entries 2 and 3 of the position list.
		flat("TIMER0", strip[2] + 8, strip[3] + 8, 0xFF202020);
		framed("TIMER0_STRIP", strip(integer("TIMER0_FRAMES"), strip[2], strip[3]), null);
		strip = ints("TIMER1_STRIP_POS");
		flat("TIMER1_BG", strip[2] + 8, strip[3] + 8, 0xFF202020);
		flat("TIMER1_RED", strip[2] + 8, strip[3] + 8, 0xFFE03030);
		BufferedImage front = image(strip[2] + 8, strip[3] + 8);
		Graphics2D g = front.createGraphics();
		g.setColor(Color.WHITE);
		g.setStroke(new BasicStroke(2));
		g.drawRect(1, 1, strip[2] + 5, strip[3] + 5);
		png("TIMER1_FRONT", front);
		framed("TIMER1_STRIP", strip(integer("TIMER1_FRAMES"), strip[2], strip[3]), null);
		int[] animation = ints("TIMER1_ANIMATION_FRAMES");
		// One frame more than the highest index used: indices 0, 2, 1 give three frames.
		int count = 0;
		for (int i = 0; i < animation.length; i++)
			count = Math.max(count, animation[i] + 1);
		strip = ints("TIMER1_ANIMATION_POS");
		framed("TIMER1_ANIMATION", strip(count, strip[2], strip[3]), null);
		framed("TITLES", frames("TITLES_FRAMES"), null);
		framed("ANIMATED_TEXT", frames("ANIMATED_TEXT_FRAMES"),
				new int[] { 0x30C030, 0xE03030, 0xE03030, 0xF0C020, 0x30C030 });
		int[][] menu = frames("MENU_BUTTONS_FRAMES");
		framed("MENU_BUTTONS0", menu, new int[] { 0x24305A });
		framed("MENU_BUTTONS1", menu, new int[] { 0x4A64B4 });
		button = frames("QUIT_BUTTONS")[0];
		flat("SMALL_BUTTON0", button[2], button[3], 0xFF24305A);
		flat("SMALL_BUTTON1", button[2], button[3], 0xFF4A64B4);
		framed("SOFT_KEY_ELEMENTS", frames("SOFT_KEYS_FRAMES"), null);
		framed("MACHINE_ANIMATION", frames("MACHINE_ANIMATION_FRAMES"), null);
		framed("BAR", strip(4, 180, 16), new int[] { 0x303030, 0x30C030, 0x4060E0, 0xE03030 });
		framed("BRAIN_SIZE_ELEMENTS", frames("BRAIN_SIZE_ELEMENTS_FRAMES"), null);
		framed("VISUAL_MATH", frames("VISUAL_MATH_FRAMES"), null);
		framed("FLAGS", strip(11, 40, 24), null);
		int[][] brain = frames("BRAIN_IMAGES");
		for (int i = 0; i < brain.length; i++)
			flat("BRAIN" + i, brain[i][2], brain[i][3], 0xFF000000 | (i == 0 ? 0xE0A0B0 : PALETTE[i]));
		for (int i = 0; i < 4; i++) {
			// The border pieces take their colour from the fifth entry of the HELP_FRAME and
			// POPUP_FRAME lists.
			flat("HELP_FRAME" + i, 8, 8, 0xFF000000 | ints("HELP_FRAME")[4]);
			flat("POPUP_FRAME" + i, 8, 8, 0xFF000000 | ints("POPUP_FRAME")[4]);
		}
		for (int i = 0; i < 12; i++)
			flat("CABLE" + i, 6, 8, 0xFF606878);
		flat("MASK", 16, 16, 0x80000000);
	}

	/** One image per colour, each holding the figures: circle, square, triangle, diamond. */
	private static void shapes() throws IOException {
		// Each of the four images is as wide as all frames at the first frame's width and as tall
		// as the first frame. Every frame is inset by 2 pixels and drawn as the figure chosen by
		// its index modulo 4.
		int[][] frames = frames("SHAPES_FRAMES");
		int[] colours = { 0xE03030, 0x3050E0, 0x30B030, 0xF0D020 };
		for (int c = 0; c < colours.length; c++) {
			BufferedImage image = image(frames.length * frames[0][2], frames[0][3]);
			Graphics2D g = image.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(new Color(colours[c]));
			for (int s = 0; s < frames.length; s++) {
				int x = frames[s][0] + 2, y = frames[s][1] + 2, w = frames[s][2] - 4, h = frames[s][3] - 4;
				switch (s % 4) {
				case 0:
					g.fillOval(x, y, w, h);
					break;
				case 1:
					g.fillRect(x + 2, y + 2, w - 4, h - 4);
					break;
				case 2:
					// The triangle has its apex at the top centre and its base on the bottom edge;
					// the diamond below joins the midpoints of the four edges.
					g.fillPolygon(new Polygon(new int[] { x + w / 2, x + w, x }, new int[] { y, y + h, y + h }, 3));
					break;
				default:
					g.fillPolygon(new Polygon(new int[] { x + w / 2, x + w, x + w / 2, x },
							new int[] { y, y + h / 2, y + h, y + h / 2 }, 4));
				}
			}
			png("SHAPES" + c, image);
		}
	}

	/* ---- BMFont: count, per glyph a char and a width, hspacing, vspacing, then a PNG strip ---- */

	static void font(String name, int rgb) throws Exception {
		// The font file is read again on each call and sized to 13 points; the three fonts differ
		// only in colour.
		Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT_FILE)).deriveFont(13f);
		Graphics2D probe = image(1, 1).createGraphics();
		probe.setFont(font);
		FontMetrics metrics = probe.getFontMetrics();
		// The glyphs are the 95 printable ASCII characters 32 to 126.
		int first = 32, count = 127 - first, width = 0;
		for (int c = first; c < first + count; c++)
			width += metrics.charWidth((char) c);
		// The strip is as wide as all glyph advances together and one line tall, and each glyph
		// sits on the baseline at the ascent.
		BufferedImage image = image(width, metrics.getAscent() + metrics.getDescent());
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font);
		g.setColor(new Color(rgb));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bytes);
		// The count is written as one byte, 95 here. Each glyph then takes a 2-byte char and a
		// 1-byte width, of which only the low byte is kept.
		dos.write(count);
		for (int c = first, x = 0; c < first + count; c++) {
			g.drawString(String.valueOf((char) c), x, metrics.getAscent());
			dos.writeChar(c);
			dos.write(metrics.charWidth((char) c));
			x += metrics.charWidth((char) c);
		}
		// Horizontal spacing 0, then vertical spacing 2, one byte each.
		dos.write(0);
		dos.write(2);
		// The PNG is appended to the same stream, so the .bin file holds both the header and the
		// image.
		ImageIO.write(image, "png", dos);
		save(name + ".bin", bytes.toByteArray());
	}

	/* ---- a tenth of a second of silence: 8 kHz, 8 bit, mono PCM ---- */

	static void silence(String name) throws IOException {
		int samples = 800;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write("RIFF".getBytes());
		// The RIFF size counts everything after its own 8 bytes: 36 header bytes plus 800 data
		// bytes, 836 in all.
		little(bytes, 36 + samples, 4);
		bytes.write("WAVEfmt ".getBytes());
		little(bytes, 16, 4);
		// Format 1 (PCM) and one channel, then a sample rate and byte rate of 8000 each because
		// every sample is one byte, a block align of 1 and 8 bits per sample.
		little(bytes, 1, 2);
		little(bytes, 1, 2);
		little(bytes, 8000, 4);
		little(bytes, 8000, 4);
		little(bytes, 1, 2);
		little(bytes, 8, 2);
		bytes.write("data".getBytes());
		little(bytes, samples, 4);
		for (int i = 0; i < samples; i++)
			bytes.write(0x80);
		save(name + ".wav", bytes.toByteArray());
	}

	/**
	 * Writes the lowest size bytes of value, least significant first as WAV requires: 836 with
	 * size 4 gives 0x44, 0x03, 0, 0.
	 */
	private static void little(ByteArrayOutputStream bytes, int value, int size) {
		for (int i = 0; i < size; i++)
			bytes.write(value >> (8 * i) & 0xFF);
	}
}
