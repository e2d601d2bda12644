import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A career table: the buy-in panel (34) of the map's first table, the table (35) to its end, the result (51). */
public class CareerTest {
    /** Picks table t of Dallas as the map (runCareerMapScreen) does, plays its buy-in panel (34) and waits for the human's first turn. */
    static void sitAt(int t) throws Exception {
        Phone.start();
        Table.run(() -> {
            // The name and the 2000 chip wallet are written into the save before entering the
            // buy-in panel.
            Phone.call("writeString", 104, "Tester", 20);
            Phone.call("writeInt", 258, 2000);
            Phone.set("cityIndex", 0);
            Phone.set("tableInCity", t);
            GameScreen.gameType = (Integer) Phone.call("getTableParam", 0);
            Table.enter(34);
        });
        Phone.waitState(34);
        Phone.press(Phone.FIRE); // Play: pays the buy-in
        Phone.waitFor("the human's turn", () -> {
            if (GameScreen.currentState == 4)
                Phone.press(Phone.FIRE); // the hint shown while loading waits for a key
            return GameScreen.currentState == 35 && (Integer) Table.get("gamePhase") == 3 && GameScreen.humanPlayer == Table.get("actingSeat");
        });
    }

    @Test
    public void winningTheFirstTableOpensTheNextInTheSave() throws Exception {
        sitAt(0);
        // The buy-in of this table is 2000 - 1900 = 100.
        assertEquals(1900, Phone.call("readInt", 258));
        Table.run(() -> {
            // With no chips left and folded, the others leave the human the only seat to act and
            // win.
            for (int i = 1; i < GameScreen.seatedCount; i++) { // the others are out of chips
                GameScreen.seatedPlayers[i].setChips(0);
                GameScreen.seatedPlayers[i].fold();
            }
        });
        Phone.press(Phone.FIRE); // the human checks or calls, and takes the pot
        Phone.waitFor("the result", () -> {
            if (GameScreen.currentState == 35 && (Boolean) Phone.call("isItemVisible", 81))
                Phone.press(Phone.FIRE); // closes a trophy notice
            return GameScreen.currentState == 51;
        });
        // Gives the result screen frames to write the save before it is read.
        Phone.frames(4);
        byte[] com = GameUtil.findRecord("com");
        assertEquals(2, com[131]); // the table is won
        assertEquals(1, com[132]); // the next table of the city is open
        assertEquals(0, com[133]);
    }

    @Test
    public void aBustedRebuyPlayerBuysBackInOnce() throws Exception {
        sitAt(3);
        assertEquals(4, GameScreen.gameType);
        int wallet = (Integer) Phone.call("readInt", 258), price = (Integer) Table.get("buyIn");
        Table.run(() -> {
            GameScreen.humanPlayer.setChips(0); // the human has lost his chips
            for (int i = 2; i < GameScreen.seatedCount; i++)
                GameScreen.seatedPlayers[i].fold();
        });
        Phone.press(Phone.LEFT, Phone.FIRE); // fold: seat 1 takes the pot
        Phone.waitState(29); // buy back in?
        Phone.press(Phone.UP, Phone.FIRE); // yes
        Phone.waitFor("the next hand", () -> GameScreen.currentState == 35 && GameScreen.humanPlayer.chips > 0);
        assertEquals(wallet - price, Phone.call("readInt", 258));
        // Part of the new stack may already be posted as a blind, so the chips and the current bet
        // are added together.
        assertEquals(Table.get("startingChips"), GameScreen.humanPlayer.chips + GameScreen.humanPlayer.currentBet);
    }
}
