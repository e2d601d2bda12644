/*
 * Loads frame rectangles and animation tables from a byte array, draws frames as colored outlines,
 * and measures, draws and wraps text in one device font. drawSpan both measures (null Graphics)
 * and draws, and drawString, setText and wrapText build on it. wrapText produces the line table
 * that drawText reads. The palette field picks the color for outlines and text, and it is shared
 * state: a code in drawn text changes it, the change stays after the call, and reset sets it back
 * to 0.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Images and fonts. Frames are blank outlines of their size; text uses the device font. */
public class Sprite {
    private static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * The palette is taken modulo this length, so a text code of 7 selects index 1 (7 % 6).
     */
    private static final int[] COLORS = {0xFFFFFF, 0xFFCC00, 0x99CCFF, 0xFF3333, 0x33CC33, 0x999999};
    /**
     * Width of the last text given to setText, measured without drawing.
     */
    public static int lastWidth;
    public static int[] entryPositions = new int[256];
    public int frameTotal;
    public int align;
    /**
     * One array per animation, holding two shorts per step: frame, then milliseconds.
     */
    short[][] anims;
    /**
     * Four shorts per frame (width, height, x offset, y offset), so frame n starts at n * 4.
     */
    private short[] frames;
    private int palette;

    public static void clearCache() {
    }

    public static void setParam(int a, int b) {
    }

    public static void setGroup(int a) {
    }

    // data: s16 frameCount, frameCount x {w, h, x, y}, s16 animCount, animCount x {s16 steps, steps x {frame, ms}}
    public void load(byte[] data, int off) {
        // off points at each value just read, and every later read first adds 2. With one frame at
        // off 0, the frame fields come from 2, 4, 6, 8 and the animation count from 10.
        frameTotal = GameUtil.readShort(data, off);
        frames = new short[frameTotal * 4];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = GameUtil.readShort(data, off += 2);
        }
        anims = new short[GameUtil.readShort(data, off += 2)][];
        for (int i = 0; i < anims.length; i++) {
            anims[i] = new short[GameUtil.readShort(data, off += 2) * 2];
            for (int j = 0; j < anims[i].length; j++) {
                anims[i][j] = GameUtil.readShort(data, off += 2);
            }
        }
    }

    public void setData(short[] charMap) {
    }

    public void setCell(int a, int b, int c, int d) {
    }

    public void setFlags(int a, int b, int c) {
    }

    public void setSpan(int a, int b, int c) {
    }

    public void setSlot(int a, int b, int c) {
    }

    public void setMode(int a) {
    }

    public void setState(int a) {
    }

    public void setVisible(boolean a, Object b) {
    }

    public void refresh() {
    }

    public void activate() {
    }

    public void dispose() {
    }

    public void restart() {
    }

    /**
     * A negative value is ignored and keeps the current palette.
     */
    public void setPalette(int p) {
        if (p >= 0) {
            palette = p;
        }
    }

    public void draw(Graphics g, int frame, int x, int y, int a, int b, int c) {
        g.setColor(COLORS[palette % COLORS.length]);
        // Passing width - 1 and height - 1 makes the outline cover exactly the frame's pixels.
        g.drawRect(x + getFrameX(frame), y + getFrameY(frame), getFrameWidth(frame) - 1, getFrameHeight(frame) - 1);
    }

    public int getFrameWidth(int frame) {
        return frames[frame * 4];
    }

    public int getFrameHeight(int frame) {
        return frames[frame * 4 + 1];
    }

    public int getFrameX(int frame) {
        return frames[frame * 4 + 2];
    }

    public int getFrameY(int frame) {
        return frames[frame * 4 + 3];
    }

    public int getWidth(int frame) {
        return getFrameWidth(frame);
    }

    public int getFrameSize(int frame) {
        return getFrameWidth(frame);
    }

    public int getTextWidth(int frame) {
        return getFrameWidth(frame);
    }

    public int getMargin(int frame) {
        return getFrameHeight(frame);
    }

    /**
     * rect needs at least four slots; it receives left, top, left + width, top + height.
     */
    public void getBounds(int[] rect, int frame, int x, int y, int flags) {
        rect[0] = x + getFrameX(frame);
        rect[1] = y + getFrameY(frame);
        rect[2] = rect[0] + getFrameWidth(frame);
        rect[3] = rect[1] + getFrameHeight(frame);
    }

    public void reset() {
        align = 0;
        palette = 0;
    }

    public void resetLayout() {
        reset();
    }

    public int getLineHeight() {
        return FONT.getHeight();
    }

    public int getLineSpacing() {
        return 0;
    }

    public int getHeight() {
        return getLineHeight();
    }

    public int getLineGap() {
        return getLineSpacing();
    }

    public void setText(String s, Object args) {
        // Measuring with null Graphics leaves the palette unchanged.
        lastWidth = drawSpan(null, s, 0, s.length(), 0, 0);
    }

    public void formatWith(String s, Object args) {
        setText(s, args);
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        // RIGHT shifts x left by the full text width and HCENTER by half. A 40-pixel text centered
        // at x = 100 starts at 80.
        int h = anchor & (Graphics.HCENTER | Graphics.RIGHT);
        x -= h == 0 ? 0 : drawSpan(null, s, 0, s.length(), 0, 0) / (h == Graphics.RIGHT ? 1 : 2);
        g.setFont(FONT);
        // VCENTER lifts y by half the font height and BOTTOM by the full height; any other
        // vertical anchor treats y as the top.
        drawSpan(g, s, 0, s.length(), x, (anchor & Graphics.VCENTER) != 0 ? y - FONT.getHeight() / 2
                : (anchor & Graphics.BOTTOM) != 0 ? y - FONT.getHeight() : y);
    }

    // A backslash and a digit N in a text: draw from there in palette N; the two are not drawn and take no width.
    private static boolean isCode(String s, int i) {
        // A backslash as the last character is not a code and is drawn as text.
        return s.charAt(i) == '\\' && i + 1 < s.length() && s.charAt(i + 1) >= '0' && s.charAt(i + 1) <= '9';
    }

    // Draws s from start to end with its top-left at x, y (g null: only measures); returns the width
    private int drawSpan(Graphics g, String s, int start, int end, int x, int y) {
        int left = x;
        // The loop runs through end inclusive, so the final segment is flushed when i reaches end.
        for (int i = start; i <= end; i++) {
            if (i == end || isCode(s, i)) {
                if (g != null) {
                    g.setColor(COLORS[palette % COLORS.length]);
                    g.drawSubstring(s, start, i - start, x, y, Graphics.LEFT | Graphics.TOP);
                }
                x += FONT.substringWidth(s, start, i - start);
                // The palette switches only while drawing, and it remains switched after the call
                // returns.
                if (i < end && g != null) {
                    palette = s.charAt(i + 1) - '0';
                }
                // ++i moves onto the digit, and the loop's i++ then steps past it. For "ab\1cd",
                // "ab" is drawn, palette becomes 1, and the next segment starts at index 4.
                start = ++i + 1;
            }
        }
        return x - left;
    }

    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    // wrap: [0] = line count, then start and end of each line in s
    public short[] wrapText(String s, int width, boolean flag) {
        // One count slot plus two per line; each character being a newline gives at most length +
        // 1 lines.
        short[] wrap = new short[s.length() * 2 + 3];
        for (int i = 0, start = 0, space = -1; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == '\n') {
                wrap[++wrap[0] * 2 - 1] = (short) start;
                wrap[wrap[0] * 2] = (short) i;
                start = i + 1;
                space = -1;
            } else if (s.charAt(i) == ' ') {
                space = i;
            } else if (space > start && drawSpan(null, s, start, i + 1, 0, 0) > width) {
                wrap[++wrap[0] * 2 - 1] = (short) start;
                wrap[wrap[0] * 2] = (short) space;
                start = space + 1;
                space = -1;
            }
        }
        return wrap;
    }

    // count -1 = all lines from first; spacing -1 = the font's line spacing
    public void drawText(Graphics g, String s, short[] wrap, int x, int y, int first, int count, int anchor, int spacing, boolean flag) {
        int pitch = getLineHeight() + (spacing < 0 ? getLineSpacing() : spacing);
        // Clamps count to the lines that remain after first.
        if (count < 0 || first + count > wrap[0]) {
            count = wrap[0] - first;
        }
        // The block height is the last line's offset plus one line height: 3 lines, pitch 20 and
        // font height 16 give 56.
        int height = count * pitch - pitch + getLineHeight();
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        }
        for (int i = first; i < first + count; i++, y += pitch) {
            // The vertical anchor has already been applied to the whole block, so each line is
            // drawn top-aligned with only its horizontal anchor. A palette code in one line
            // carries into the following lines.
            drawString(g, s.substring(wrap[i * 2 + 1], wrap[i * 2 + 2]), x, y, anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT));
        }
    }

    public void drawWrapped(Graphics g, String s, short[] wrap, int x, int y, int first, int count, int anchor, int spacing) {
        drawText(g, s, wrap, x, y, first, count, anchor, spacing, false);
    }
}
