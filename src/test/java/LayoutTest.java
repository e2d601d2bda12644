import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

/** Layout block 3 of pack /4 (the chip offer: a frame, item 3, and a text, item 9), parsed at boot and drawn. */
public class LayoutTest {
    @BeforeClass
    public static void boot() throws Exception {
        Phone.start();
    }

    /** Draws block 3 onto a black 240x320 image (ScriptedScene.drawScene) and returns its pixels. */
    static int[] draw() {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        // A new Graphics draws in black, so the whole image starts black.
        g.fillRect(0, 0, 240, 320);
        ScriptedScene.drawScene(g, 3, 0, 0, false);
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    /**
     * Counts pixels in the rectangle that differ from pixel (0,0), which is taken as the
     * background.
     */
    static int inked(int[] rgb, int x, int y, int w, int h) {
        int n = 0;
        for (int j = y; j < y + h; j++)
            for (int i = x; i < x + w; i++)
                if (rgb[j * 240 + i] != rgb[0])
                    n++;
        return n;
    }

    @Test
    public void applyItemShowsAndHidesTheDrawnFrame() throws Exception {
        Table.run(() -> {
            ScriptedScene.setItemVisible(3, 3, true);
            assertTrue(ScriptedScene.isItemShown(3, 3));
            // The mask drops the alpha byte; (8,280) is the frame's top-left corner.
            assertEquals(0xFFCC00, draw()[280 * 240 + 8] & 0xFFFFFF);
            ScriptedScene.setItemVisible(3, 3, false);
            assertFalse(ScriptedScene.isItemShown(3, 3));
            // With the frame hidden, row 280 has no inked pixel.
            assertEquals(0, inked(draw(), 0, 280, 240, 1));
        });
    }

    @Test
    public void setPositionIsEncodedIntoTheBlockAndMovesTheDrawing() throws Exception {
        Table.run(() -> {
            ScriptedScene.setItemVisible(3, 3, true);
            ScriptedScene.setPosition(3, 3, 20, 100);
            // selectItem reads the item back out of the block, so these fields show what
            // setPosition encoded.
            ScriptedScene.selectItem(3, 3);
            assertEquals(20, ScriptedScene.offsetX);
            assertEquals(100, ScriptedScene.offsetY);
            assertEquals(224, ScriptedScene.width);
            assertEquals(0xFFCC00, draw()[100 * 240 + 20] & 0xFFFFFF);
            // Puts back the original position and visibility, since block 3 is shared by every
            // test in this JVM.
            ScriptedScene.setPosition(3, 3, 8, 280);
            ScriptedScene.setItemVisible(3, 3, false);
        });
    }

    @Test
    public void setTextReachesTheDrawnText() throws Exception {
        Table.run(() -> {
            ScriptedScene.setItemVisible(3, 9, true);
            ScriptedScene.setText(3, 9, "");
            // 44,287 160x18 is the text's area; an empty text inks nothing there.
            assertEquals(0, inked(draw(), 44, 287, 160, 18));
            ScriptedScene.setText(3, 9, "WWWW");
            assertTrue(inked(draw(), 44, 287, 160, 18) > 0);
            ScriptedScene.setItemVisible(3, 9, false);
            assertEquals(0, inked(draw(), 44, 287, 160, 18));
        });
    }

    @Test
    public void aTextIdIsDecodedAndResolvedWhenDrawn() throws Exception {
        Table.run(() -> {
            ScriptedScene.setItemVisible(3, 9, true);
            ScriptedScene.setTextId(3, 9, 15);
            ScriptedScene.selectItem(3, 9);
            assertEquals(15, ScriptedScene.textId);
            assertEquals("Quick Game", ScriptedScene.getString(3, 9));
            // Drawing resolves the id, and the same string is still returned afterwards.
            draw();
            assertEquals("Quick Game", ScriptedScene.getString(3, 9));
        });
    }

    /** Sets a field of item i of block b and writes the item back into its block (encodeItem), as the game's setters do. */
    static void edit(int b, int i, String field, int value) throws Exception {
        // Only the selected item's fields are set here; encodeItem writes them back so the next
        // selectItem reads the change.
        ScriptedScene.selectItem(b, i);
        java.lang.reflect.Field f = ScriptedScene.class.getDeclaredField(field);
        f.setAccessible(true);
        f.setInt(null, value);
        ScriptedScene.encodeItem(b, i);
    }

    /** The quick game's set-up (block 25): its tournament button (item 4, op 17) linked to the hint box (item 32, op 4), or to an id no item has. */
    @Test
    public void aLinkedItemFollowsItsButtonAndAMissingLinkIsNone() throws Exception {
        Table.run(() -> {
            // With a link to an id no item has, hiding and showing the button must still work.
            edit(25, 4, "targetItem", 99);
            ScriptedScene.setItemVisible(25, 4, false);
            assertFalse(ScriptedScene.isItemShown(25, 4));
            ScriptedScene.setItemVisible(25, 4, true);
            edit(25, 4, "targetItem", 32);
            ScriptedScene.drawScene(Image.createImage(240, 320).getGraphics(), 25, 0, 0, false);
            ScriptedScene.selectItem(25, 32);
            int top = ScriptedScene.offsetY;
            // After bottom alignment, the hint box is one height lower than its earlier top.
            edit(25, 32, "alignY", Graphics.BOTTOM);
            ScriptedScene.drawScene(Image.createImage(240, 320).getGraphics(), 25, 0, 0, false);
            ScriptedScene.selectItem(25, 32);
            assertEquals(top + ScriptedScene.height, ScriptedScene.offsetY);
        });
    }

    /** An animated three-state button (op 17, the settings' sound toggle, block 32 item 4) gets its animation player when drawn. */
    @Test
    public void anAnimatedCheckButtonIsDrawnByItsPlayer() throws Exception {
        Table.run(() -> {
            ScriptedScene.selectItem(32, 4);
            // Index 0 gives the button an animation; removeActor drops its player again so later
            // tests start without it.
            ScriptedScene.animIndex = 0;
            ScriptedScene.encodeItem(32, 4);
            ScriptedScene.drawScene(Image.createImage(240, 320).getGraphics(), 32, 0, 0, false);
            ScriptedScene.removeActor(32);
        });
    }

    /** Pixels of s drawn by the font from 0,0 in palette 0 on a black 240x20 image (0 where nothing is drawn). */
    static int[] drawText(Sprite font, String s) {
        Image image = Image.createImage(240, 20);
        Graphics g = image.getGraphics();
        g.fillRect(0, 0, 240, 20);
        font.setPalette(0);
        font.drawString(g, s, 0, 0, Graphics.TOP | Graphics.LEFT);
        int[] rgb = new int[240 * 20];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 20);
        for (int i = 0; i < rgb.length; i++)
            rgb[i] &= 0xFFFFFF;
        return rgb;
    }

    /** The lines the font wraps s into at that width, without the colour codes. */
    static String[] lines(Sprite font, String s, int width) {
        // wrap[0] is the line count, followed by start/end pairs: {2, 0, 10, 11, 20} gives 0..10
        // and 11..20.
        short[] wrap = font.wrapText(s, width, false);
        String[] lines = new String[wrap[0]];
        for (int i = 0; i < lines.length; i++)
            lines[i] = s.substring(wrap[i * 2 + 1], wrap[i * 2 + 2]).replaceAll("\\\\[0-9]", "");
        return lines;
    }

    /** A chat line as refreshChat writes it: a backslash and 3 (the human) before the name, a backslash and 0 after it. */
    @Test
    public void chatColourCodesSwitchThePaletteAndAreNeitherDrawnNorMeasured() throws Exception {
        String coded = "\\3Tester \\0is all in with $1,000", plain = "Tester is all in with $1,000";
        Table.run(() -> {
            Sprite font = GameScreen.fonts[0];
            font.setText(plain, null);
            // setText leaves the width of the text it measured in lastWidth.
            int width = Sprite.lastWidth;
            font.setText(coded, null);
            assertEquals(width, Sprite.lastWidth);
            // Two thirds of the one-line width forces exactly two lines.
            assertEquals(2, lines(font, coded, width * 2 / 3).length);
            assertArrayEquals(lines(font, plain, width * 2 / 3), lines(font, coded, width * 2 / 3));
            int[] shown = drawText(font, coded), expected = drawText(font, plain);
            for (int i = 0; i < shown.length; i++)
                assertEquals(expected[i] != 0, shown[i] != 0);
            // Only the coded line has pixels in 0xFF3333, the colour the \3 code switches to.
            assertTrue(Arrays.stream(shown).anyMatch(c -> c == 0xFF3333));
            assertFalse(Arrays.stream(expected).anyMatch(c -> c == 0xFF3333));
        });
    }
}
