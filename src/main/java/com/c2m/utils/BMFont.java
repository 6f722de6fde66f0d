/*
 * Draws text from one image strip of glyphs laid side by side, with glyph boundaries kept in pos.
 * The stream constructor reads a glyph count byte, then a char and a width byte for each glyph,
 * then two spacing bytes and the image. Text is first mapped to glyph indices by encode, and all
 * width and drawing methods work on those indices. setColor returns a copy that shares the glyph
 * tables but has a recolored strip, and word wrapping splits an index array into line ranges drawn
 * by the aligned range drawer.
 */
package com.c2m.utils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BMFont {
    /**
     * Running sums of glyph widths: glyph i spans strip columns pos[i] up to pos[i+1], so pos[0]
     * is 0 and the array has one entry more than chars.
     */
    private final short[] pos;
    private final Character[] chars;
    /**
     * Maps each Character to its Integer glyph index; a char listed twice keeps the later index.
     */
    private final Hashtable encoding;
    private final Image strip;
    private byte hspacing = 1, vspacing = 1;
    public static final int LEFT_ALIGN = 0, RIGHT_ALIGN = 1, CENTER_ALIGN = 2;

    public BMFont(byte[] data) throws IOException {
        this(new ByteArrayInputStream(data));
    }

    public BMFont(String filename) throws IOException {
        this(U.getResourceAsStream(filename));
    }

    private BMFont(InputStream input) throws IOException {
        DataInputStream dis = new DataInputStream(input);

        encoding = new Hashtable(256);
        chars = new Character[dis.read()];
        pos = new short[chars.length + 1];

        for (int i = 0; i < chars.length; i++) {
            chars[i] = new Character(dis.readChar());
            encoding.put(chars[i], new Integer(i));
            // Running sum, e.g. widths 3 and 5 give pos 0, 3, 8; pos is short, so a total above
            // 32767 wraps.
            pos[i + 1] = (short) (pos[i] + dis.read());
        }

        hspacing = dis.readByte();
        vspacing = dis.readByte();

        if (dis.available() <= 1) {
            strip = Image.createImage(dis);
        } else {
            byte[] b = new byte[dis.available()];
            dis.readFully(b);
            strip = Image.createImage(b, 0, b.length);
        }
        dis.close();
    }

    /**
     * Shares pos, chars and encoding with src; only the strip differs. Spacing is copied at this
     * moment, so later spacing changes on one font do not affect the other.
     */
    private BMFont(BMFont src, Image strip) {
        pos      = src.pos;
        chars    = src.chars;
        encoding = src.encoding;
        this.strip     = strip;
        hspacing = src.hspacing;
        vspacing = src.vspacing;
    }

    // encode string
    public int[] encode(String s) {
        int[] r = new int[s.length()];

        for (int i = 0; i < r.length; i++) {
            r[i] = encode(s.charAt(i));
        }

        return r;
    }

    // encode char
    public int encode(char c) {
        Integer r = (Integer) encoding.get(new Character(c));
        // A char missing from the font falls back to the index of '?'.
        return r == null ? encode('?') : r.intValue();
    }

    // set horizontal and vertical spacing
    public void setSpacing(byte hs, byte vs) {
        hspacing = hs;
        vspacing = vs;
    }

    // draw char
    public int drawChar(Graphics g, char c, int x, int y) {
        return drawChar(g, encode(c), x, y);
    }

    public int drawChar(Graphics g, int index, int x, int y) {
        // Copies the glyph's column range at full strip height, anchored top-left at x,y; the
        // return value is the pen advance, glyph width plus hspacing.
        g.drawRegion(strip, pos[index], 0, pos[index + 1] - pos[index],
                strip.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
        return pos[index + 1] - pos[index] + hspacing;
    }

    // draw string
    public void drawString(Graphics g, String str, int x, int y, int align) {
        drawString(g, encode(str), x, y, align);
    }

    public void drawString(Graphics g, int[] str, int x, int y, int align) {
        drawString(g, str, 0, str.length, x, y, align);
    }

    private void drawString(Graphics g, int[] encoded, int offset, int length,
            int x, int y, int align) {
        if (encoded == null || encoded.length == 0)
            return;

        // get x
        if (align != LEFT_ALIGN) {
            // Dividing by the align constant moves the start left: RIGHT_ALIGN (1) by the full
            // width, CENTER_ALIGN (2) by half. E.g. width 40 centred at x=100 starts at 80; the
            // width includes trailing hspacing.
            x -= getStringWidth(encoded, offset, length) / align;
        }

        // draw chars
        length += offset;

        for (; offset < length; offset++) {
            x += drawChar(g, encoded[offset], x, y);
        }
    }

    // draw word wrapped string
    public void drawString(Graphics g, String str, int x, int y, int align,
            int w) {
        drawString(g, encode(str), x, y, align, w);
    }

    /**
     * Greedy wrapping to width w: line widths are summed glyph by glyph, and each finished range
     * from lastI is drawn on its own line.
     */
    public void drawString(Graphics g, int[] encoded, int x, int y, int align,
            int w) {
        int space = encode(' '), newLine = encode('\n'), lineWidth = 0;
        int lastI = 0;

        for (int i = 0, j; i < encoded.length; i++) {
            // get string width
            lineWidth += getCharWidth(encoded[i]);

            // When the added glyph overflows the line, this scans back for the nearest space after
            // lastI; a space at i itself is passed over so the break falls on an earlier one.
            if (lineWidth > w) {
                // get last space
                j = i;
                if (encoded[j] == space) {
                    j--;
                }
                for (; j > lastI && encoded[j] != space; j--)
                    ;

                // render
                if (j > lastI) {
                    // Draws from lastI up to the space at j, leaving the space undrawn, and sets i
                    // to j+1 so the next line starts after it.
                    drawString(g, encoded, lastI, (i = j + 1) - lastI - 1, x, y,
                            align);
                } else {
                    // With no space found, the line ends before glyph i-1, which starts the next
                    // line, so a word wider than w is split mid-word.
                    i--;
                    drawString(g, encoded, lastI, i - lastI, x, y, align);
                }

                // advance
                lastI     = i--;
                lineWidth = 0;
                // The line advance is strip height plus vspacing.
                y += getHeight() + vspacing;
            } else if (encoded[i] == newLine) {
                // An explicit newline ends the line; it is checked only when that glyph did not
                // overflow, and lastI skips past it so it is never drawn.
                drawString(g, encoded, lastI, i - lastI, x, y, align);

                lastI     = i + 1;
                lineWidth = 0;
                y += getHeight() + vspacing;
            }
        }

        // render remaining part of string
        drawString(g, encoded, lastI, encoded.length - lastI, x, y, align);
    }

    // get string width
    public int getStringWidth(String s) {
        return getStringWidth(encode(s));
    }

    public int getStringWidth(int[] encoded) {
        return getStringWidth(encoded, 0, encoded.length);
    }

    /**
     * Each glyph adds its width plus hspacing, trailing spacing included: widths 3 and 5 with
     * hspacing 1 give 10.
     */
    public int getStringWidth(int[] encoded, int offset, int length) {
        if (encoded == null || encoded.length == 0)
            return 0;
        int w = 0;

        // sum the widths of all chars, spacing included
        for (length += offset; offset < length; offset++) {
            w += pos[encoded[offset] + 1] - pos[encoded[offset]] + hspacing;
        }

        return w;
    }

    public int getCharWidth(char ch) {
        return getCharWidth(encode(ch));
    }

    public int getCharWidth(int ch) {
        return pos[ch + 1] - pos[ch] + hspacing;
    }

    public int getHeight() {
        return strip.getHeight();
    }

    // set color
    public BMFont setColor(int[][] colorMap) {
        // Each pair maps an exact ARGB value [0] to [1], applied in order over pixels already
        // changed, so a later pair can remap a colour an earlier pair produced. The alpha flag
        // passed to createRGBImage keeps transparency, and this font's strip stays unchanged.
        int[] pixels = new int[strip.getWidth() * strip.getHeight()];
        strip.getRGB(pixels, 0, strip.getWidth(), 0, 0, strip.getWidth(),
                strip.getHeight());

        for (int j = 0; j < colorMap.length; j++) {
            for (int i = 0; i < pixels.length; i++) {
                if (pixels[i] == colorMap[j][0]) {
                    pixels[i] = colorMap[j][1];
                }
            }
        }

        return new BMFont(this,
                Image.createRGBImage(pixels, strip.getWidth(), strip.getHeight(),
                true));
    }

    // set hspacing
    public void setHSpacing(byte spacing) {
        this.hspacing = spacing;
    }

    // set vspacing
    public void setVSpacing(byte spacing) {
        this.vspacing = spacing;
    }

    // get hspacing
    public byte getHSpacing() {
        return hspacing;
    }

    // get vspacing
    public byte getVSpacing() {
        return vspacing;
    }
}
