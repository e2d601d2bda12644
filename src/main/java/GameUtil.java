/*
 * Runs a MIDP game on one full-screen canvas whose state lives in static fields shared by every
 * caller. A thread in run() repaints once per frameDelay milliseconds; each paint snapshots the
 * key and pointer events that the event callbacks gathered since the last frame, then calls
 * updateFrame, which subclasses override with the game's logic. Between frames the key callbacks
 * turn phone key codes into game-key bits, which the isKey queries read. Data comes from text
 * packs that loadPack parses into arrays, held in pack or in the text tables that getText reads.
 * Settings persist in stores that each hold one record.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/** The engine base: the full-screen canvas, the frame loop, keys, packs, texts, drawing, records. */
public abstract class GameUtil extends Canvas implements Runnable {
    public static MIDlet midlet;
    public static Display display;
    public static Canvas screen;
    public static boolean isReady;
    /**
     * Target frame period in milliseconds; run sleeps off whatever is left of it, and paint adds
     * it to tickCount.
     */
    public static int frameDelay = 40;
    public static int tickCount;
    public static long currentTime;
    public static long lastTime;
    public static Graphics currentGraphics;
    public static Graphics defaultGraphics;
    public static int soundType;
    public static boolean pointerActive;
    public static int pointerX;
    public static int pointerY;
    private static boolean pointerHit;
    private static boolean pointerTap;
    /**
     * Bit masks indexed by game key: keysDown tracks keys currently held, while keysHit and keysUp
     * collect presses and releases since the last paint, which copies them into framePressed and
     * frameReleased.
     */
    private static int keysDown;
    private static int keysHit;
    private static int keysUp;
    private static int framePressed;
    private static int frameReleased;
    private static int lastKey;
    private static int pressedKey = -1;
    /**
     * Indexed by the low 8 bits of a key code; 0 means the code is not mapped, and gameKey then
     * falls back to actionMap.
     */
    private static int[] codeMap = new int[256];
    /**
     * Indexed by the value getGameAction returns; it has 13 slots.
     */
    private static int[] actionMap = { 0, 1, 3, 0, 0, 4, 2, 0, 5, 0, 0, 0, 0 };
    private static Object[] pack;
    /**
     * Up to 8 text tables; getText picks one from the bits of an id above the low 10.
     */
    private static String[][] texts = new String[8][];
    private static Random rnd = new Random();
    /**
     * Current ARGB colour shared by setColor, fillRectWithColor and fillGradient, which overwrites
     * it band by band.
     */
    private static int color;

    static {
        for (int i = 0; i < 10; i++)
            codeMap[48 + i] = 6 + i;
        codeMap[42] = 16;
        codeMap[35] = 17;
        // Soft keys send negative codes; masking keeps the index in range, so -6 & 255 = 250.
        codeMap[-6 & 255] = 18;
        codeMap[-7 & 255] = 19;
    }

    public GameUtil(Object midlet, Object display) {
        GameUtil.midlet = (MIDlet) midlet;
        GameUtil.display = (Display) display;
        screen = this;
        // The statics point at this one canvas, so every helper below assumes a single instance.
        setFullScreenMode(true);
    }

    // The frame loop; ends when the game sets isReady (quit).
    public void run() {
        while (!isReady) {
            long start = System.currentTimeMillis();
            // repaint followed by serviceRepaints makes paint, and so updateFrame, finish before
            // the frame's time is measured.
            repaint();
            serviceRepaints();
            // The time the frame took is deducted: with frameDelay 40, a 25 ms frame sleeps 15 ms
            // and a 50 ms frame sleeps the 1 ms floor, so the thread always yields.
            long wait = frameDelay - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 1 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
        // Reached only once isReady turns true.
        midlet.notifyDestroyed();
    }

    protected void paint(Graphics g) {
        currentGraphics = defaultGraphics = g;
        currentTime = System.currentTimeMillis();
        // Advances by the nominal frame period, not by measured time.
        tickCount += frameDelay;
        // Events that arrived since the previous frame become this frame's edges and the
        // accumulators are cleared, so isKeyPressed and isKeyReleased report each press or release
        // for exactly one frame.
        framePressed = keysHit;
        frameReleased = keysUp;
        // Holds the last pressed key only in a frame in which some key was hit, and -1 otherwise.
        pressedKey = keysHit == 0 ? -1 : lastKey;
        keysHit = keysUp = 0;
        pointerTap = pointerHit;
        pointerHit = false;
        updateFrame();
    }

    public void updateFrame() {
    }

    protected void hideNotify() {
        // Clears the masks so that a key held while the canvas was hidden does not stay down after
        // it returns.
        resetInput();
    }

    // Keys: phone key codes to game keys (1-4 up/down/left/right, 5 fire, 6-15 digits, 16 '*', 17 '#', 18/19 soft keys).
    private int gameKey(int code) {
        int k = codeMap[code & 255];
        if (k == 0) {
            try {
                // Any exception, whether from an unknown code or from an action past the end of
                // actionMap, leaves k at 0, which the callers treat as unmapped.
                k = actionMap[getGameAction(code)];
            } catch (Exception e) {
            }
        }
        return k;
    }

    protected void keyPressed(int code) {
        int k = gameKey(code);
        if (k == 0)
            return;
        // Each game key is one bit: fire (5) sets 1 << 5 = 32.
        keysDown |= 1 << k;
        keysHit |= 1 << k;
        lastKey = k;
        lastTime = System.currentTimeMillis();
    }

    protected void keyReleased(int code) {
        int k = gameKey(code);
        keysDown &= ~(1 << k);
        keysUp |= 1 << k;
    }

    protected void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        // The next paint latches pointerHit into pointerTap, so a tap counts for one frame even if
        // it is released before that frame.
        pointerActive = pointerHit = true;
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected void pointerReleased(int x, int y) {
        pointerActive = false;
    }

    /**
     * With gameAction true, code is a game action value that indexes actionMap; otherwise it is a
     * key code whose low byte indexes codeMap.
     */
    public static void mapKey(boolean gameAction, int code, int key) {
        if (gameAction)
            actionMap[code] = key;
        else
            codeMap[code & 255] = key;
    }

    public static void enableKeys(int first, int mask) {
    }

    public static boolean isKeyPressed(int key) {
        return (framePressed >> key & 1) != 0;
    }

    public static boolean isKeyDown(int key) {
        return (keysDown >> key & 1) != 0;
    }

    public static boolean isKeyReleased(int key) {
        return (frameReleased >> key & 1) != 0;
    }

    public static int getPressedKey() {
        return pressedKey;
    }

    public static int getHeldKey() {
        // Only the most recent key counts as held, and only while its bit is still set in
        // keysDown.
        return (keysDown >> lastKey & 1) != 0 ? lastKey : -1;
    }

    public static void resetInput() {
        keysDown = keysHit = keysUp = framePressed = frameReleased = 0;
        pressedKey = -1;
    }

    public static boolean isPointerPressed() {
        return pointerTap;
    }

    public static boolean isPointerInRect(int x, int y, int w, int h) {
        // The rectangle is half-open: the right and bottom edges (x + w, y + h) lie outside it.
        return pointerX >= x && pointerY >= y && pointerX < x + w && pointerY < y + h;
    }

    public static boolean isTouchDevice() {
        return screen.hasPointerEvents();
    }

    public static boolean isSmallScreen() {
        // Anything under 320 pixels high counts as small.
        return screen.getHeight() < 320;
    }

    // Packs /0../7 are UTF-8 text resources; "#" lines are comments, blank lines are skipped.
    // "@n type" starts entry n; type is bytes, short[], int[], byte[][], short[][], int[][] or text.
    // Values are decimal numbers separated by blanks; in bytes a suffix s makes a 16-bit and i a 32-bit
    // little-endian value; in the [][] types each line is one row ("." alone is an empty row).
    // A text entry has one "index text" line per text, "\n" = line break; missing texts read as "".
    static Object[] loadPack(String name) {
        // Slots grow on demand, so indexes the pack skips stay null.
        Vector entries = new Vector();
        try {
            InputStream in = GameUtil.class.getResourceAsStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads the whole resource into memory; a missing resource makes getResourceAsStream
            // return null, and the resulting exception ends the load with whatever was built so
            // far.
            for (int n; (n = in.read(buf)) > 0;)
                out.write(buf, 0, n);
            in.close();
            // The trailing sentinel header makes the header branch build the last real entry; the
            // sentinel's own entry is never built because no header follows it.
            String src = new String(out.toByteArray(), "UTF-8") + "\n@-1 end\n";
            Vector lines = new Vector();
            String type = null;
            int index = 0;
            for (int pos = 0, end; (end = src.indexOf('\n', pos)) >= 0; pos = end + 1) {
                String line = src.substring(pos, end);
                // A line ending in CR, as in CRLF files, loses the CR.
                if (line.endsWith("\r"))
                    line = line.substring(0, line.length() - 1);
                if (line.startsWith("@")) {
                    // A new header closes the previous entry, which is built from the lines
                    // gathered since its own header.
                    if (type != null) {
                        if (entries.size() <= index)
                            entries.setSize(index + 1);
                        entries.setElementAt(buildEntry(type, lines), index);
                    }
                    int sp = line.indexOf(' ');
                    // "@3 bytes" gives index 3 and type "bytes".
                    index = Integer.parseInt(line.substring(1, sp));
                    type = line.substring(sp + 1).trim();
                    lines.removeAllElements();
                } else if (line.trim().length() > 0 && !line.startsWith("#")) {
                    lines.addElement(line);
                }
            }
        } catch (Exception e) {
            // On any failure, the entries built so far are still returned.
            e.printStackTrace();
        }
        Object[] result = new Object[entries.size()];
        entries.copyInto(result);
        return result;
    }

    private static Object buildEntry(String type, Vector lines) {
        int n = lines.size();
        if (type.equals("text")) {
            String[] t = new String[0];
            for (int i = 0; i < n; i++) {
                String line = (String) lines.elementAt(i);
                // The appended blank means a line holding only an id yields sp equal to the line
                // length and the text "".
                int sp = (line + " ").indexOf(' ');
                int id = Integer.parseInt(line.substring(0, sp));
                String s = sp < line.length() ? line.substring(sp + 1) : "";
                // Each two-character backslash-n becomes a real line break, so "Hello\nWorld"
                // turns into two lines.
                for (int k; (k = s.indexOf("\\n")) >= 0;)
                    s = s.substring(0, k) + '\n' + s.substring(k + 2);
                // The array grows to id + 1; indexes never given stay null, and getText reads
                // those as "".
                if (id >= t.length) {
                    String[] grown = new String[id + 1];
                    System.arraycopy(t, 0, grown, 0, t.length);
                    t = grown;
                }
                t[id] = s;
            }
            return t;
        }
        if (type.endsWith("[][]")) {
            // The outer array takes the row element type so the caller can cast the entry to
            // byte[][], short[][] or int[][]; each text line becomes one row.
            Object[] rows = type.startsWith("byte") ? new byte[n][] : type.startsWith("short") ? (Object[]) new short[n][] : new int[n][];
            for (int i = 0; i < n; i++)
                rows[i] = parseValues(type, (String) lines.elementAt(i));
            return rows;
        }
        // Flat types join all their lines into one list of values.
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < n; i++)
            all.append(lines.elementAt(i)).append(' ');
        return parseValues(type, all.toString());
    }

    private static Object parseValues(String type, String s) {
        // Tabs count as blanks, and the extra trailing blank ends the last token.
        s = s.replace('\t', ' ') + ' ';
        // A string of length L holds fewer than L tokens, so v cannot overflow.
        int[] v = new int[s.length()];
        int n = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0, j; (j = s.indexOf(' ', i)) >= 0; i = j + 1) {
            String t = s.substring(i, j);
            // Empty tokens from repeated blanks are skipped, as are "." placeholders, so a row of
            // "." alone yields an empty array.
            if (t.length() == 0 || t.equals("."))
                continue;
            char c = t.charAt(t.length() - 1);
            int w = c == 's' ? 2 : c == 'i' ? 4 : 1;
            // The suffix sets only the width in the byte output; int and short entries take the
            // plain number.
            int x = v[n++] = Integer.parseInt(w == 1 ? t : t.substring(0, t.length() - 1));
            // Values are written little-endian, and write keeps only the low 8 bits, so "300s"
            // emits 44 then 1.
            for (int k = 0; k < w; k++)
                out.write(x >> 8 * k);
        }
        // "int" and "int[][]" return the values as they are, "short" types truncate each value to
        // 16 bits, and any other type returns the byte stream.
        if (type.startsWith("int")) {
            int[] a = new int[n];
            System.arraycopy(v, 0, a, 0, n);
            return a;
        }
        if (type.startsWith("short")) {
            short[] a = new short[n];
            for (int i = 0; i < n; i++)
                a[i] = (short) v[i];
            return a;
        }
        return out.toByteArray();
    }

    public static void openPack(String name) {
        // Replaces the current pack; readBytes and readObject index into it until closePack.
        pack = loadPack(name);
    }

    public static void closePack() {
        pack = null;
    }

    public static byte[] readBytes(int index) {
        return (byte[]) pack[index];
    }

    public static Object readObject(int index) {
        return pack[index];
    }

    // /0 and /1 hold nothing the game reads.
    public static void preloadPack(String name) {
    }

    public static void loadTextPack(String name) {
    }

    public static int readInt(byte[] data, int offset) {
        // The low half is masked to 16 bits so its sign does not spread into the high half: bytes
        // 44, 1, 0, 0 give 300.
        return readShort(data, offset) & 0xFFFF | readShort(data, offset + 2) << 16;
    }

    public static short readShort(byte[] data, int offset) {
        // Little-endian, as the s suffix writes it; the high byte keeps its sign, so bytes 255,
        // 255 give -1.
        return (short) (data[offset] & 0xFF | data[offset + 1] << 8);
    }

    // Texts: id >> 10 is the table, id & 0x3FF the index; callers substitute %s/%d. Pack /5 holds the
    // menu texts (table 2) in entry 0, the common ones (table 0) in entry 1, the table's (table 1) in entry 2.
    public static void setLabel(String name, int entry) {
        Object[] p = loadPack(name);
        // Loads the whole pack to use one entry. Entry 0 lands in table 2, entry 1 in table 0 and
        // entry 2 in table 1; an entry past the end leaves the table null, so its texts read as
        // "".
        texts[(entry + 2) % 3] = entry < p.length ? (String[]) p[entry] : null;
    }

    // The text tables stay loaded: screens read tables the loader did not queue for them.
    public static void markDirty(int table) {
    }

    public static void refreshDisplay() {
        // Drops every table; texts read as "" until setLabel loads them again.
        texts = new String[8][];
    }

    public static String getText(int id) {
        // The unsigned shift maps id 2053 to table 2, index 5; a negative id gives a table number
        // beyond texts and therefore "".
        String[] t = id >>> 10 < texts.length ? texts[id >>> 10] : null;
        id &= 0x3FF;
        return t != null && id < t.length && t[id] != null ? t[id] : "";
    }

    public static String format(String text, int lang) {
        return text;
    }

    public static int randomInt(int from, int to) {
        // The range is half-open: randomInt(3, 7) returns 3 to 6, and an empty or reversed range
        // returns from.
        return to > from ? from + rnd.nextInt(to - from) : from;
    }

    /**
     * Sorts indices rather than values by insertion: returns a permutation r so that v[r[0]],
     * v[r[1]], and so on rise when order > 0 and fall otherwise; the strict comparison keeps equal
     * values in index order. For v = {5, 2, 9} and order 1 the result is {1, 0, 2}.
     */
    public static int[] shuffleIndices(int[] v, int order) {
        int[] r = new int[v.length];
        for (int i = 0; i < r.length; i++) {
            int j = i;
            for (; j > 0 && (order > 0 ? v[r[j - 1]] > v[i] : v[r[j - 1]] < v[i]); j--)
                r[j] = r[j - 1];
            r[j] = i;
        }
        return r;
    }

    // Drawing
    public static void setClip(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public static void clipRect(Graphics g, int x, int y, int w, int h) {
        g.clipRect(x, y, w, h);
    }

    public static int getClipX(Graphics g) {
        return g.getClipX();
    }

    public static int getClipY(Graphics g) {
        return g.getClipY();
    }

    public static int getClipWidth(Graphics g) {
        return g.getClipWidth();
    }

    public static int getClipHeight(Graphics g) {
        return g.getClipHeight();
    }

    public static void fillRect(Graphics g, int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public static void drawRect(Graphics g, int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public static void setColor(int argb) {
        color = argb;
    }

    // a rectangle in the colour of setColor, alpha included
    public static void fillRectWithColor(Graphics g, int x, int y, int w, int h) {
        if (w <= 0)
            return;
        // Builds one row of the colour and draws it once per scanline with alpha processing on, so
        // translucent colours blend; an h of 0 or less draws nothing.
        int[] row = new int[w];
        for (int i = 0; i < w; i++)
            row[i] = color;
        for (int i = 0; i < h; i++)
            g.drawRGB(row, 0, w, x, y + i, w, 1, true);
    }

    // vertical ARGB gradient from c1 (top) to c2 (bottom) in bands of step pixels
    public static void fillGradient(int x, int y, int w, int h, int c1, int c2, int step) {
        for (int i = 0; i < h; i += step) {
            color = 0;
            for (int s = 0; s < 32; s += 8)
                color |= ((c1 >>> s & 255) + ((c2 >>> s & 255) - (c1 >>> s & 255)) * i / h & 255) << s;
            // Draws on currentGraphics, which paint sets, and trims the last band to what is left
            // of h.
            fillRectWithColor(currentGraphics, x, y + i, w, Math.min(step, h - i));
        }
    }

    public static void drawTriangle(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3) {
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public static void drawAlphaLine(Graphics g, int x1, int y1, int x2, int y2, int argb) {
        // Plots one pixel per step along the longer axis, n + 1 in all: (0,0) to (4,2) plots x 0
        // to 4 at y 0, 0, 1, 1, 2.
        int n = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)));
        int[] p = { argb };
        for (int i = 0; i <= n; i++)
            g.drawRGB(p, 0, 1, x1 + (x2 - x1) * i / n, y1 + (y2 - y1) * i / n, 1, 1, true);
    }

    public static void fillArc(Graphics g, int x, int y, int w, int h, int start, int sweep) {
        g.fillArc(x, y, w, h, start, sweep);
    }

    public static void drawImage(Graphics g, Image img, int x, int y, int anchor, boolean flag) {
        if (img != null)
            g.drawImage(img, x, y, anchor);
    }

    public static void vibrate(int ms) {
        display.vibrate(ms);
    }

    // Records: one record per store
    public static byte[] findRecord(String name) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, false);
            // Reads the record with id 1; a missing store or record lands in the catch and returns
            // null.
            byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveRecord(String name, byte[] data, int len) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            try {
                // The first record in a fresh store gets id 1, which later saves overwrite; any
                // failure is ignored.
                if (rs.getNumRecords() == 0)
                    rs.addRecord(data, 0, len);
                else
                    rs.setRecord(1, data, 0, len);
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    public static String getLinkUrl() {
        // MIDlet.getAppProperty returns null when the attribute is not defined.
        return midlet.getAppProperty("URL-SUPPORT");
    }

    public static void openUrl(String url) {
        try {
            // A refused or failed request is ignored.
            midlet.platformRequest(url);
        } catch (Exception e) {
        }
    }
}
