/*
 * Drives the betting engine at a three-seat table opened once for the class, with seats shared in
 * s. river rebuilds the seats, the board and empty pots before each test. bet sets a target and
 * raises to it. Every test runs on the frame thread through Table.run, so the game loop cannot
 * change the pots during a test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import org.junit.BeforeClass;
import org.junit.Test;

/** Blinds (shuffleDeck), side pots and split pots (collectBets and resolveRound, reached through endStreet). */
public class PotTest {
    static Player[] s;

    @BeforeClass
    public static void table() throws Exception {
        Table.open(3);
        s = Table.seats;
    }

    /** The river is dealt (board), seat i holds holes[i]; the bets then follow. */
    static void river(String board, int[] chips, String... holes) throws Exception {
        Table.seat(chips);
        for (int i = 0; i < holes.length; i++)
            for (byte c : HandRankTest.cards(holes[i]))
                s[i].addCard(c);
        Phone.set("cardDeck", HandRankTest.cards(board));
        GameScreen.boardCardCount = 5;
        GameScreen.betToMatch = 0;
        Phone.set("potIndex", 0);
        // Clearing betToMatch, potIndex and the eight pot slots keeps chips from an earlier test
        // out of these pots.
        Phone.set("potAmounts", new int[8]);
    }

    static void bet(Player p, int total) throws Exception {
        p.targetBet = total;
        p.betOrRaise();
    }

    @Test
    public void theDealPostsBothBlindsAndAShortBigBlindGoesAllIn() throws Exception {
        Table.run(() -> {
            int sb = (Integer) Table.get("smallBlind");
            // The big blind seat holds only sb chips, so posting a blind of 2 * sb takes them all
            // and leaves it all-in and marked eliminated.
            Table.seat(1000, 1000, sb);
            Phone.set("dealerSeat", s[0]);
            Phone.set("smallBlindSeat", s[1]);
            Phone.set("bigBlindSeat", s[2]);
            Phone.call("shuffleDeck");
            assertEquals(sb, s[1].currentBet);
            assertEquals(1000 - sb, s[1].chips);
            assertEquals(sb, s[2].currentBet);
            assertTrue(s[2].chips == 0 && s[2].eliminated);
            assertEquals(2 * sb, GameScreen.betToMatch);
            Set<Byte> dealt = new HashSet<>();
            for (Player p : s)
                for (byte c : p.cards)
                    dealt.add(c);
            // Three seats with two hole cards each must show six distinct card bytes.
            assertEquals(6, dealt.size());
        });
    }

    @Test
    public void eachSidePotGoesToTheBestHandThatPaidIntoIt() throws Exception {
        Table.run(() -> {
            river("2c 7d 9h Js 3s", new int[] {100, 300, 500}, "As Ah", "Qs Qh", "Ks Kh");
            s[0].goAllIn();
            s[1].goAllIn();
            s[2].callOrCheck();
            Phone.call("endStreet");
            assertEquals(300, s[0].chips);
            assertEquals(0, s[1].chips);
            // The main pot is 3 x 100 = 300 for s0's aces. The side pot is 2 x 200 = 400 for s2's
            // kings over s1's queens, so s2 ends with 500 - 300 + 400 = 600. s1 busts, and
            // seatedCount drops to 2.
            assertEquals(600, s[2].chips);
            assertEquals(2, GameScreen.seatedCount);
        });
    }

    @Test
    public void equalHandsSplitThePot() throws Exception {
        Table.run(() -> {
            river("5c 6d 7h 8s Kc", new int[] {1000, 1000, 1000}, "9s 2h", "9d 3c", "Ks Qd");
            bet(s[0], 200);
            s[1].callOrCheck();
            s[2].callOrCheck();
            Phone.call("endStreet");
            assertEquals(1100, s[0].chips);
            assertEquals(1100, s[1].chips);
            // s0 and s1 both make five to nine and split 600, each ending with 1000 - 200 + 300 =
            // 1100; s2's kings lose 200.
            assertEquals(800, s[2].chips);
        });
    }
}
