import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

/** The turn order (pickNextSeat) and the end of a betting round in the state-35 driver (startTurn, endStreet). */
public class BettingTest {
    static Player[] s;

    @BeforeClass
    public static void table() throws Exception {
        Table.open(3);
        s = Table.seats;
    }

    /** Seats players with these chips, moves the button on to dealer and deals (the blinds are posted). */
    static void deal(int dealer, int... chips) throws Exception {
        Table.seat(chips);
        // One seat before dealer, because rotateBlinds moves the button on: dealer 0 with three
        // seats sets seat 2.
        Phone.set("dealerSeat", s[(dealer + chips.length - 1) % chips.length]);
        Phone.call("rotateBlinds");
        Phone.call("shuffleDeck");
    }

    /** The seat the driver gives the next turn to, or null when the street (or the hand) is over. */
    static Player turn() throws Exception {
        Phone.call("startTurn");
        // Phase 3 is the only phase with an acting seat.
        return phase() == 3 ? (Player) Table.get("actingSeat") : null;
    }

    static int phase() throws Exception {
        return (Integer) Table.get("gamePhase");
    }

    /** Runs the game's frames (the frame loop is held) until the driver reaches gamePhase; fails if a seat gets a turn first. */
    static void framesTo(int gamePhase) throws Exception {
        // Each pass runs one updateFrame directly; 1000 frames without reaching gamePhase fails
        // rather than hangs.
        for (int i = 0; phase() != gamePhase; i++) {
            assertNotEquals("a seat got a turn", 3, phase());
            assertNotEquals("frames", 1000, i);
            ((GameUtil) GameUtil.screen).updateFrame();
        }
    }

    @Test
    public void preflopStartsLeftOfTheBigBlindWhoseCheckEndsTheStreet() throws Exception {
        Table.run(() -> {
            deal(0, 1000, 1000, 1000);
            assertSame(s[0], turn());
            s[0].callOrCheck();
            assertSame(s[1], turn());
            s[1].callOrCheck();
            assertSame(s[2], turn());
            s[2].callOrCheck();
            assertNull(turn());
            assertEquals(4, phase()); // the flop is being dealt
            // Three seats matched the big blind.
            assertEquals(3 * GameScreen.getBigBlind(), GameScreen.potSize());
            framesTo(2);
            // After the flop the seat left of the button, seat 1, acts first.
            assertSame(s[1], turn());
        });
    }

    @Test
    public void aRaiseGivesTheCallersAnotherTurn() throws Exception {
        Table.run(() -> {
            deal(0, 1000, 1000, 1000);
            turn().callOrCheck();
            Player raiser = turn();
            raiser.targetBet = 3 * GameScreen.getBigBlind();
            raiser.betOrRaise();
            turn().callOrCheck();
            assertSame(s[0], turn());
            s[0].callOrCheck();
            assertNull(turn());
            // Three seats at 3 big blinds each.
            assertEquals(9 * GameScreen.getBigBlind(), GameScreen.potSize());
        });
    }

    @Test
    public void headsUpTheDealerIsSmallBlindAndActsFirstOnlyBeforeTheFlop() throws Exception {
        Table.run(() -> {
            deal(1, 1000, 1000);
            assertEquals(GameScreen.getSmallBlind(), s[1].currentBet);
            assertSame(s[1], turn());
            s[1].callOrCheck();
            turn().callOrCheck();
            assertNull(turn());
            framesTo(2);
            assertSame(s[0], turn());
        });
    }

    @Test
    public void theHandEndsWhenOnePlayerIsLeft() throws Exception {
        Table.run(() -> {
            deal(0, 1000, 1000, 1000);
            turn().fold();
            turn().fold();
            assertNull(turn());
            assertEquals(8, phase());
            // The big blind gets its own blind back and wins the small one.
            assertEquals(1000 + GameScreen.getSmallBlind(), s[2].chips);
        });
    }

    @Test
    public void whenAllButOneAreAllInTheBoardIsDealtWithoutBetting() throws Exception {
        Table.run(() -> {
            deal(0, 1000, 500, 1000);
            turn().fold();
            turn().goAllIn();
            turn().callOrCheck();
            assertNull(turn());
            framesTo(8);
            assertEquals(5, GameScreen.boardCardCount);
            // Seat 0 was on the button and posted nothing, so all 1500 chips in play end with
            // seats 1 and 2.
            assertEquals(1500, s[1].chips + s[2].chips);
        });
    }
}
