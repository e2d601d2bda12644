import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Images and fonts. Frames are blank outlines of their size; text uses the device font. */
public class Sprite {
    private static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private static final int[] COLORS = {0xFFFFFF, 0xFFCC00, 0x000000, 0xFF3333, 0x33CC33, 0x999999};
    public static int lastWidth;
    public static int[] entryPositions = new int[256];
    public int frameTotal;
    public int align;
    short[][] anims;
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

    public void setPalette(int p) {
        if (p >= 0) {
            palette = p;
        }
    }

    public void draw(Graphics g, int frame, int x, int y, int a, int b, int c) {
        g.setColor(COLORS[palette % COLORS.length]);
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
        lastWidth = FONT.stringWidth(s);
    }

    public void formatWith(String s, Object args) {
        setText(s, args);
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        int h = anchor & (Graphics.HCENTER | Graphics.RIGHT);
        g.setFont(FONT);
        g.setColor(COLORS[palette % COLORS.length]);
        g.drawString(s, x, (anchor & Graphics.VCENTER) != 0 ? y - FONT.getHeight() / 2 : y,
                (h == 0 ? Graphics.LEFT : h) | ((anchor & Graphics.BOTTOM) != 0 ? Graphics.BOTTOM : Graphics.TOP));
    }

    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    // wrap: [0] = line count, then start and end of each line in s
    public short[] wrapText(String s, int width, boolean flag) {
        short[] wrap = new short[s.length() * 2 + 3];
        for (int i = 0, start = 0, space = -1; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == '\n') {
                wrap[++wrap[0] * 2 - 1] = (short) start;
                wrap[wrap[0] * 2] = (short) i;
                start = i + 1;
                space = -1;
            } else if (s.charAt(i) == ' ') {
                space = i;
            } else if (space > start && FONT.substringWidth(s, start, i + 1 - start) > width) {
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
        if (count < 0 || first + count > wrap[0]) {
            count = wrap[0] - first;
        }
        int height = count * pitch - pitch + getLineHeight();
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        }
        for (int i = first; i < first + count; i++, y += pitch) {
            drawString(g, s.substring(wrap[i * 2 + 1], wrap[i * 2 + 2]), x, y, anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT));
        }
    }

    public void drawWrapped(Graphics g, String s, short[] wrap, int x, int y, int first, int count, int anchor, int spacing) {
        drawText(g, s, wrap, x, y, first, count, anchor, spacing, false);
    }
}
