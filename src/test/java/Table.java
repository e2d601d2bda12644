import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** Test helper: a quick cash-game table (state 35), and game code run on the frame thread between two frames. */
final class Table {
    static Player[] seats;

    interface Body {
        void run() throws Exception;
    }

    /** Boots the game and sits down at a quick cash game of n seats (seat 0 is the human), as the quick-game screen's Play does. */
    static void open(int n) throws Exception {
        Phone.start();
        run(() -> {
            // Seeded before the table is set, so the deal and the AI repeat.
            seed(1);
            Phone.call("writeString", 104, "Tester", 20);
            GameScreen.gameType = 2;
            Phone.call("refreshQuickGameView");
            Phone.set("tableSize", n);
            Phone.set("blindSpeed", -1);
            enter(26);
        });
        // The switch happens on later frames, so this waits for state 35 with all n seated.
        Phone.waitFor("the table", () -> GameScreen.currentState == 35 && GameScreen.seatedCount == n);
        // A copy, so the seats stay reachable after seatedPlayers changes.
        seats = Arrays.copyOf(GameScreen.seatedPlayers, n);
    }

    /** Leaves the current screen at once for the screen of that state, as a menu's choice does at the end of its frame. */
    static void enter(int state) throws Exception {
        Phone.call("startLoading", state, get("loadPercents"), false);
        Phone.call("runSceneStep", GameScreen.currentState, 1);
        Phone.set("exitPending", false);
        Phone.call("applyPendingScene");
    }

    /** Runs b on the frame thread between two frames, so the game loop cannot interleave; rethrows its failure. */
    static void run(Body b) throws Exception {
        Throwable[] failed = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        GameUtil.display.callSerially(() -> {
            try {
                b.run();
            } catch (Throwable t) {
                // Failures from Phone.call arrive wrapped in InvocationTargetException; the cause
                // is the real failure.
                failed[0] = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
            }
            done.countDown();
        });
        // No timeout: a body that never returns blocks the test.
        done.await();
        // Assertion failures pass through unchanged; any other failure is wrapped in an
        // AssertionError.
        if (failed[0] instanceof Error)
            throw (Error) failed[0];
        if (failed[0] != null)
            throw new AssertionError(failed[0]);
    }

    /** Seats the first chips.length players again, each with these chips, a fresh hand and no bet. */
    static void seat(int... chips) throws Exception {
        // A copy of length 9, padded with nulls; only the first chips.length count as seated.
        GameScreen.seatedPlayers = Arrays.copyOf(seats, 9);
        GameScreen.seatedCount = chips.length;
        Phone.set("bustedCount", 0);
        for (int i = 0; i < chips.length; i++) {
            seats[i].setChips(chips[i]);
            seats[i].resetForHand();
        }
    }

    /** Seeds the game's random numbers (GameUtil.rnd), so that the deal and the AI's choices repeat. */
    static void seed(long seed) throws Exception {
        java.lang.reflect.Field f = GameUtil.class.getDeclaredField("rnd");
        f.setAccessible(true);
        f.set(null, new java.util.Random(seed));
    }

    static Object get(String field) throws Exception {
        java.lang.reflect.Field f = GameScreen.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }
}
