import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The tutorial the main menu opens: the menu tour's prompts, then lesson 0 played by its prompts to its end. */
public class TutorialTest {
    /**
     * Each wait below can loop, so 90 seconds bounds the whole tour.
     */
    @Test(timeout = 90000)
    public void menuTourThenFirstLesson() throws Exception {
        Phone.start();
        Table.run(() -> {
            // The menu tour's first prompt greets the player by this name.
            Phone.call("writeString", 104, "Tester", 20);
            Table.enter(13); // what the main menu's Tutorial sets
        });
        Phone.waitState(13);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE); // Menu Tour
        BootTest.passLoading();
        Phone.waitState(24);
        assertTrue(ok(23).startsWith("This is the main menu, Tester."));
        ok(23);
        ok(23);
        Phone.waitState(13);
        Phone.press(Phone.FIRE); // The Basics
        BootTest.passLoading();
        Phone.waitState(23);
        // The arrow presses that follow must be handled with no table item holding the focus.
        Table.run(() -> Phone.call("setFocus", 9, 0)); // the table: none of its items takes the focus
        Phone.press(Phone.LEFT, Phone.RIGHT); // used to hang the game
        Table.run(() -> Phone.call("setFocus", 22, 3));
        ok(22); // welcome
        ok(22); // your two cards
        ok(22); // choose Call
        Phone.press(Phone.FIRE); // Call: the others act, the flop
        ok(22); // the flop
        ok(22); // the opponent bets: choose Raise
        Phone.press(Phone.FIRE); // Raise
        Phone.press(Phone.SOFT_LEFT); // the slider's amount
        ok(22); // you win the pot
        Phone.waitState(29); // lesson complete: next lesson?
        assertEquals(1175, GameScreen.seatedPlayers[0].chips);
        assertTrue((Boolean) Phone.call("readFlag", 231, 0));
        assertTrue((Boolean) Phone.call("readFlag", 231, 3));
    }

    /** Waits for the tutorial's prompt (block 22 at the table, 23 on the menu), presses OK; returns the prompt's text. */
    static String ok(int block) throws Exception {
        // The prompt must be both visible and ready, or the FIRE press may come before the prompt
        // can take it.
        Phone.waitFor("a prompt", () -> (Boolean) Phone.call("isItemVisible", block) && ScriptedScene.isBlockReady(block));
        // Read before pressing, since the press moves the tutorial on to its next step.
        String text = ScriptedScene.getString(block, 1);
        Phone.press(Phone.FIRE);
        return text;
    }
}
