import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The AI's choice (Player.decideAction) on the shipped tables of pack /6, with the random numbers seeded. */
public class AiTest {
    static Player[] s;

    @BeforeClass
    public static void table() throws Exception {
        Table.open(4);
        s = Table.seats;
    }

    /** Deals with the human (seat 0) under the gun and the AI seat 1 on the button, holding hole. */
    static void deal(String hole) throws Exception {
        Table.seat(1000, 1000, 1000, 1000);
        // rotateBlinds moves the button one seat on: seat 1 gets it, 2 and 3 post the blinds, and
        // 0 acts first.
        Phone.set("dealerSeat", s[0]);
        Phone.call("rotateBlinds");
        Phone.call("shuffleDeck");
        // Clears the cards shuffleDeck dealt to seat 1 so it holds only hole.
        s[1].resetForHand();
        for (byte c : HandRankTest.cards(hole))
            s[1].addCard(c);
    }

    /** Deals board: flop and turn card by card, then the river as endStreet deals it (the blinds go to the pot); both blinds fold. */
    static void river(String board) throws Exception {
        byte[] b = HandRankTest.cards(board);
        for (int i = 0; i < 4; i++)
            Phone.call("dealBoardCard", (int) b[i]);
        ((byte[]) Table.get("deckCards"))[(Integer) Table.get("cardsLeft") - 1] = b[4];
        // The next card dealt is deckCards[cardsLeft - 1], the slot set just above, so endStreet's
        // river is b[4].
        Phone.call("endStreet");
        Phone.call("analyzeBoard", GameScreen.boardCards, 5);
        // Folded after the blinds are in the pot, so the pot keeps them.
        s[2].fold();
        s[3].fold();
    }

    /** Seat 0 (the human) acts first: it bets up to total, or folds if total is 0; then seat 1 decides, as waitTurn has it. */
    static Player aiAnswers(int total) throws Exception {
        Phone.call("startTurn");
        if (total == 0) {
            s[0].fold();
        } else {
            s[0].targetBet = total;
            s[0].betOrRaise();
        }
        Phone.call("startTurn");
        assertEquals(s[1], Table.get("actingSeat"));
        // Seeded just before the decision so the AI draws the same random numbers on every run.
        Table.seed(1);
        s[1].decideAction();
        return s[1];
    }

    static void assertStaysIn(Player p) {
        assertTrue("folded", !p.folded);
        // Staying in means matching the bet: a call, or a raise that sets betToMatch.
        assertEquals(GameScreen.betToMatch, p.currentBet);
    }

    @Test
    public void pocketAcesOpenAnUnopenedPot() throws Exception {
        Table.run(() -> {
            deal("As Ad");
            assertStaysIn(aiAnswers(0));
        });
    }

    @Test
    public void sevenTwoFoldsToAnAllIn() throws Exception {
        Table.run(() -> {
            deal("7c 2d");
            assertTrue(aiAnswers(1000).folded);
        });
    }

    @Test
    public void aRoyalFlushOnTheRiverDoesNotFoldToABet() throws Exception {
        Table.run(() -> {
            deal("Ah Kh");
            river("Qh Jh Th 2c 3d");
            assertStaysIn(aiAnswers(80));
        });
    }

    @Test
    public void fiveHighOnTheRiverFoldsToABetBiggerThanThePot() throws Exception {
        Table.run(() -> {
            deal("4c 5d");
            river("Ah Kh Qs 9c 2d");
            assertTrue(aiAnswers(80).folded);
        });
    }

    /** The big blind (seat 3, dealt Ah Kd by seed 4), with 50 chips behind, calls a raise to two big blinds: only the difference goes in. */
    @Test
    public void aBigBlindCallsAMinRaiseWithoutGoingAllIn() throws Exception {
        Table.run(() -> {
            int bb = GameScreen.getBigBlind();
            // E.g. a big blind of 20: seat 3 starts with 70 and has 50 behind after posting;
            // calling the raise to 40 costs 20 more and leaves 30, which is 50 - bb.
            Table.seat(1000, 1000, 1000, bb + 50);
            Phone.set("dealerSeat", s[0]);
            Phone.call("rotateBlinds");
            // Fixes the deal, so seat 3 holds Ah Kd.
            Table.seed(4);
            Phone.call("shuffleDeck");
            Phone.call("startTurn");
            s[0].targetBet = 2 * bb;
            s[0].betOrRaise();
            s[1].fold();
            s[2].fold();
            Phone.call("startTurn");
            assertEquals(s[3], Table.get("actingSeat"));
            Table.seed(1);
            s[3].decideAction();
            assertStaysIn(s[3]);
            assertEquals(50 - bb, s[3].chips);
        });
    }
}
