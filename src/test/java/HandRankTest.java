/*
 * Checks the showdown evaluator and the AI's evaluator on hands written as text. The cards helper
 * turns "As Td" notation into card bytes. showdown gives those bytes to a fresh Player with a
 * five-card board and reads back the hand value. masks builds per-suit rank bitmasks for
 * classifyHand. The tests compare hand values by category, kickers and order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The showdown evaluator (evaluateHand) and the AI's evaluator (classifyHand). */
public class HandRankTest {
    @BeforeClass
    public static void boot() throws Exception {
        Phone.start();
        Phone.call("writeString", 104, "Tester", 20);
    }

    /** Cards as "As Td 9h": rank 23456789TJQKA, suit shdc. */
    static byte[] cards(String s) {
        String[] t = s.split(" ");
        byte[] b = new byte[t.length];
        for (int i = 0; i < t.length; i++)
            b[i] = (byte) ("23456789TJQKA".indexOf(t[i].charAt(0)) | "shdc".indexOf(t[i].charAt(1)) << 4);
        return b;
    }

    /** The value evaluateHand gives the hole cards with this board: category (0 high card .. 8 straight flush) x 10^8 + kickers. */
    static int showdown(String hole, String board) throws Exception {
        Player p = new Player(0, -1);
        p.resetForHand();
        for (byte c : cards(hole))
            p.addCard(c);
        // The board goes into cardDeck and boardCardCount is set to 5, as after the river.
        Phone.set("cardDeck", cards(board));
        GameScreen.boardCardCount = 5;
        Phone.call("evaluateHand", p);
        return p.getHandValue();
    }

    static int masks(String s, int[] masks) {
        for (byte c : cards(s))
            masks[c >> 4] |= 1 << (c & 15);
        return GameScreen.classifyHand(masks, new int[5], new int[5]);
    }

    @Test
    public void categoriesRankInOrder() throws Exception {
        String board = "2s 7d 9c Jh Kd";
        int high = showdown("3c 4h", board), pair = showdown("Ks 4h", board), twoPair = showdown("Ks Jd", board);
        int trips = showdown("Ks Kh", board), straight = showdown("Ts Qh", board);
        assertTrue(high < pair && pair < twoPair && twoPair < trips && trips < straight);
        // Ts Qh with 9c Jh Kd makes nine to king, so the category digit (value / 10^8) is 4.
        assertEquals(4, straight / 100000000);
    }

    @Test
    public void kickersDecideEqualPairs() throws Exception {
        String board = "As 7d 9c 3h 2d";
        assertTrue(showdown("Ah Kc", board) > showdown("Ad Qc", board));
        // Both hands are a pair of aces, so the king kicker wins; swapping suits gives an equal
        // value.
        assertEquals(showdown("Ah Kc", board), showdown("Ac Kh", board));
    }

    @Test
    public void fullHousesRankByTripsThenPair() throws Exception {
        assertTrue(showdown("8s 8h", "8d 4c 4s Qd 2h") > showdown("4h 4d", "4s Qc Qs 8d 2h"));
        // Trips are compared first (eights full beats fours full), then the pair (eights full of
        // queens beats eights full of fours).
        assertTrue(showdown("8s 8h", "8d Qc Qs 4d 2h") > showdown("8s 8h", "8d 4c 4s 5d 2h"));
    }

    @Test
    public void straightFlushBelowAHigherStraight() throws Exception {
        assertEquals(8, showdown("5h 6h", "7h 8h 9h Ts 2c") / 100000000);
        // The 6c and 9-T extend plain straights above each straight flush, yet the category stays
        // 8.
        assertEquals(8, showdown("Ah 2h", "3h 4h 5h 6c Kd") / 100000000);
    }

    @Test
    public void classifyHandFindsTheSteelWheelWithASixthSuitedCard() {
        assertEquals(9, masks("Ah 2h 3h 4h 5h 9h", new int[4]));
        assertEquals(7, masks("Ah As Ad 4h 4s 9c", new int[4]));
        assertEquals(6, masks("Ah 2h 3h 4h 9h Kc", new int[4]));
    }

    /** A hidden card (byte -1: no rank, no suit) is dealt like any other. */
    @Test
    public void aHiddenCardCanBeDealt() {
        Player p = new Player(0, -1);
        p.resetForHand();
        p.addCard((byte) -1);
        p.addCard(cards("As")[0]);
        assertEquals(-1, p.cards[0]);
    }
}
