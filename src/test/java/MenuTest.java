import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/** From the main menu: a setting, a shop card, an avatar bought and the free spin of the wheel; a restart keeps them all. */
public class MenuTest {
    static final int D = Phone.DOWN, F = Phone.FIRE, BACK = Phone.SOFT_RIGHT;

    @Test
    public void menusThenRestart() throws Exception {
        String home = Files.createTempDirectory("phone").toString();
        // Both runs share home, so the second starts on the save files the first wrote, as after a
        // phone restart.
        Phone.runInNewJvm(home, MenuTest.class, "useMenus");
        Phone.runInNewJvm(home, MenuTest.class, "restart");
    }

    public static void useMenus() throws Exception {
        BootTest.firstRun();
        open(20, D, D, D, D, F);
        open(14, F);
        Phone.press(D, D, F);
        assertEquals(1, GameScreen.saveData[1]);
        open(20, BACK);
        open(5, BACK);
        open(42, Phone.SOFT_LEFT);
        Phone.press(D, F);
        // The chip count is the int at save offset 258.
        assertEquals(1750, Phone.call("readInt", 258));
        assertEquals(1, Phone.call("readShort", 199 + ScriptedScene.focusIndex * 2));
        open(5, BACK);
        open(8, '*');
        open(10, D, F);
        open(29, Phone.RIGHT, F);
        open(10, Phone.UP, F);
        int avatar = GameScreen.saveData[103];
        assertTrue(avatar > 0);
        // The avatar's price, costs[avatar - 1], comes out of the 1750 chips.
        assertEquals(1750 - ((int[]) Table.get("costs"))[avatar - 1], Phone.call("readInt", 258));
        open(8, BACK);
        open(5, BACK);
        open(47, D, D, D, F, F);
        open(29, Phone.SOFT_LEFT); // the prize (chips or a card) is saved in the frame that shows it
        assertEquals(1, GameScreen.saveData[163]);
        // A copy of the save to compare with after the restart.
        Files.write(new File(System.getProperty("user.home"), "kept").toPath(), GameScreen.saveData);
    }

    public static void restart() throws Exception {
        Phone.start();
        Phone.waitState(29);
        Phone.press(F);
        BootTest.passLoading();
        BootTest.toMainMenu(); // on the first day the wheel offers up to three free spins
        // Every byte must match: the restart and its first-day wheel change nothing saved.
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("user.home"), "kept").toPath()), GameScreen.saveData);
    }

    /** More Games: the portal keeps only sprites 1 and 13; it hands back to the main menu, which loads its sprites again. */
    @Test
    public void moreGamesHandsBackToTheMainMenu() throws Exception {
        BootTest.firstRun();
        Sprite menu = GameScreen.packSprites[13], ui = GameScreen.packSprites[8];
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // The game's thread prints its exceptions rather than throwing them here, so they are
        // caught in stderr; finally restores it.
        System.setErr(new PrintStream(log, true));
        try {
            Phone.press(D, D, D, D, D, F);
            Phone.waitState(5);
        } finally {
            System.setErr(err);
        }
        assertFalse(log.toString(), log.toString().contains("Exception"));
        // Sprite 13 is the same object, while sprite 8 is loaded again as a new one.
        assertSame(menu, GameScreen.packSprites[13]);
        assertNotSame(ui, GameScreen.packSprites[8]);
        assertNotNull(GameScreen.packSprites[8]);
    }

    /** Presses the keys and waits for that state. */
    static void open(int state, int... keys) throws Exception {
        Phone.press(keys);
        Phone.waitState(state);
    }
}
