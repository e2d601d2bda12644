/*
 * Drives the game through two runs in separate JVMs that share one temporary home directory, so
 * anything the first run saves is there for the second. The first run answers the start questions,
 * enters a name on the keypad, and checks the saved name and chip count. The second run checks
 * that both survived the restart, then quits from the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** First start: sound question, name entry on the keypad, starting chips, main menu; a restart keeps them. */
public class BootTest {
    @Test
    public void firstRunThenRestart() throws Exception {
        String home = Files.createTempDirectory("phone").toString();
        Phone.runInNewJvm(home, BootTest.class, "firstRun");
        // The first run must have written files into the home directory.
        assertTrue(new File(home).list().length > 0);
        Phone.runInNewJvm(home, BootTest.class, "restart");
    }

    public static void firstRun() throws Exception {
        Phone.start();
        Phone.waitState(29);
        Phone.press(Phone.FIRE);
        assertTrue(GameScreen.soundEnabled);
        passLoading();
        Phone.waitState(12);
        Phone.press(Phone.UP, Phone.FIRE);
        Phone.press('*', '*', '*', '*', '*', '*');
        Phone.type("to");
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(40);
        Phone.press(Phone.FIRE);
        Phone.waitState(12);
        Phone.type("m");
        Phone.press(Phone.SOFT_LEFT);
        Phone.frames(10);
        Phone.press(Phone.FIRE);
        Phone.waitState(41);
        Phone.press(Phone.FIRE);
        toMainMenu();
        assertEquals("tom", GameScreen.readString(104));
        // readInt at 258 holds the chip count, which must be 2000 after the first start.
        assertEquals(2000, Phone.call("readInt", 258));
    }

    public static void restart() throws Exception {
        Phone.start();
        Phone.waitState(29);
        Phone.press(Phone.FIRE);
        passLoading();
        toMainMenu();
        assertEquals("tom", GameScreen.readString(104));
        assertEquals(2000, Phone.call("readInt", 258));
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitState(29);
        Phone.press(Phone.UP, Phone.FIRE);
        // Quitting sets isReady, which ends the frame loop.
        Phone.waitFor("the game to quit", () -> GameUtil.isReady);
    }

    /** The loading screen waits for a key once it has loaded. */
    static void passLoading() throws Exception {
        Phone.waitState(4);
        // The key is pressed again on every poll because the screen waits for one only after
        // loading ends.
        Phone.waitFor("the end of loading", () -> {
            Phone.press(Phone.FIRE);
            return GameScreen.currentState != 4;
        });
    }

    /** The free spin of the day opens first; its back key leads to the main menu. */
    static void toMainMenu() throws Exception {
        Phone.waitFor("the wheel or the main menu", () -> GameScreen.currentState == 47 || GameScreen.currentState == 5);
        // Either screen may come first, so the wheel is closed only when it shows.
        if (GameScreen.currentState == 47) {
            Phone.frames(20);
            Phone.press(Phone.SOFT_RIGHT);
        }
        Phone.waitState(5);
    }
}
