import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A quick cash game played hand after hand by the state-35 driver; the human calls or checks with the fire key. */
public class QuickGameTest {
    static int phase() throws Exception {
        return (Integer) Table.get("gamePhase");
    }

    /** Waits for the human's turn or the end of the hand (true); with next, presses fire (closing any trophy notice) until a new hand starts. */
    static boolean humanTurn(boolean next) throws Exception {
        Phone.waitFor(next ? "the next hand" : "a turn or the end of the hand", () -> {
            // Phase 8 ends the hand; fire closes any notice and moves on to the next hand.
            if (next && phase() == 8)
                Phone.press(Phone.FIRE);
            // The human's turn is phase 3 with seat 0 acting.
            return next ? phase() != 8 : phase() == 8 || phase() == 3 && Table.get("actingSeat") == Table.seats[0];
        });
        return phase() == 8;
    }

    @Test
    public void aHandCalledDownToShowdownPaysTheBestHand() throws Exception {
        Table.open(3);
        Player[] s = Table.seats;
        int[] before = {s[0].chips, s[1].chips, s[2].chips};
        int total = before[0] + before[1] + before[2];
        // The table is seeded, so the same hands repeat; up to 12 are played to find one called
        // down by all three.
        for (int hand = 0; hand < 12; hand++) {
            while (!humanTurn(false))
                Phone.press(Phone.FIRE); // call or check
            int[] value = new int[3];
            // An array, so the lambda on the frame thread can write it.
            boolean[] showdown = {GameScreen.boardCardCount == 5};
            Table.run(() -> {
                for (int i = 0; i < 3; i++) {
                    showdown[0] &= !s[i].folded && !s[i].eliminated; // all three called down, no side pot
                    for (int c = 0; c < 2; c++)
                        s[i].cards[c] &= 0x7f; // the winner's unused cards are marked 0x80 for the highlight
                    for (int c = 0; c < 5; c++)
                        ((byte[]) Table.get("cardDeck"))[c] &= 0x7f;
                }
                for (int i = 0; showdown[0] && i < 3; i++) {
                    Phone.call("evaluateHand", s[i]);
                    value[i] = s[i].getHandValue();
                }
            });
            // Chips are only moved between seats, never created or lost.
            assertEquals(total, s[0].chips + s[1].chips + s[2].chips);
            int best = value[0] >= value[1] ? (value[0] >= value[2] ? 0 : 2) : (value[1] >= value[2] ? 1 : 2);
            // Only a strict winner is checked, since equal values split the pot.
            if (showdown[0] && value[best] > value[(best + 1) % 3] && value[best] > value[(best + 2) % 3]) {
                assertTrue(s[best].chips > before[best]);
                for (int i = 1; i < 3; i++)
                    assertTrue(s[(best + i) % 3].chips < before[(best + i) % 3]);
                return;
            }
            // This hand's chips are the baseline for the next.
            for (int i = 0; i < 3; i++)
                before[i] = s[i].chips;
            humanTurn(true);
        }
        throw new AssertionError("no hand of 12 was called down to a showdown");
    }
}
