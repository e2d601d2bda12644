import javax.microedition.lcdui.Canvas;

/** Test helper: starts the game in MicroEmulator (headless, in this JVM) and presses its keys. */
final class Phone {
    static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT, FIRE = Canvas.FIRE;
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /**
     * "memory" loses the save when the JVM ends; main switches to "file" so runs in new JVMs keep
     * it under user.home.
     */
    private static String rms = "memory";
    /** The application properties the game starts with; the operator build's (billing present) is src/test/resources/iap.jad. */
    static String jad = "GloftT3RP.jad";

    /**
     * Runs a static method of a test class in a new JVM, which starts the game on the save files kept in
     * folder home (as after a restart of the phone); fails if that method fails.
     */
    static void runInNewJvm(String home, Class<?> test, String method) throws Exception {
        // Same Java and class path; the new JVM runs Phone.main with the class and method names.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), "Phone", test.getName(), method)
                .inheritIO().start();
        // A nonzero exit means the method threw.
        if (p.waitFor() != 0)
            throw new AssertionError(test.getName() + "." + method + " failed in a new JVM");
    }

    public static void main(String[] args) {
        rms = "file";
        try {
            // The method must be public, static and take no arguments.
            Class.forName(args[0]).getMethod(args[1]).invoke(null);
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /** Starts the MIDlet once per JVM (each test class runs in its own JVM) and waits until the splash has loaded the game. */
    static void start() throws Exception {
        // A non-null screen means the MIDlet already runs in this JVM.
        if (GameUtil.screen == null)
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", rms, "--propertiesjad", jad,
                    "--device", "org/microemu/device/large/device.xml", "GloftT3RP"});
        waitFor("the end of the splash", () -> GameScreen.currentState > 1);
    }

    /** Presses and releases a key: a game action (UP..FIRE) or a phone key code ('0'..'9', '*', '#', soft keys). */
    static void press(int key) throws Exception {
        Canvas c = GameUtil.screen;
        // Only game actions (1..8) are mapped through getKeyCode. Digit codes (48..57) and the
        // negative soft keys fall outside and pass unchanged.
        int code = key >= Canvas.UP && key <= Canvas.FIRE && key != '0' ? c.getKeyCode(key) : key;
        ((GameUtil) c).keyPressed(code);
        // Three frames between press and release so the game loop sees the key held.
        frames(3);
        ((GameUtil) c).keyReleased(code);
        frames(3);
    }

    static void press(int... keys) throws Exception {
        for (int k : keys)
            press(k);
    }

    /** Types letters on the keypad by multi-tap: "ab" = 2, pause, 2 2; a pause ends each letter. */
    static void type(String word) throws Exception {
        String keys = "0 1 2abc 3def 4ghi 5jkl 6mno 7pqrs 8tuv 9wxyz";
        for (char ch : word.toLowerCase().toCharArray()) {
            // 'c' lies three places after the '2' that starts its group, so '2' is pressed three
            // times.
            int at = keys.indexOf(ch), first = keys.lastIndexOf(' ', at) + 1;
            for (int i = first; i < at; i++)
                press(keys.charAt(first));
            // The pause ends the letter, so the next letter on the same key starts fresh.
            Thread.sleep(1200);
        }
    }

    /** Calls a private static method of GameScreen, the way the game calls it. */
    static Object call(String name, Object... args) throws Exception {
        // Matches by name and argument count only; the first such method is called.
        for (java.lang.reflect.Method m : GameScreen.class.getDeclaredMethods())
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        throw new NoSuchMethodException(name);
    }

    static void set(String field, Object value) throws Exception {
        java.lang.reflect.Field f = GameScreen.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Waits until the game has drawn n more frames, or has quit. */
    static void frames(int n) throws InterruptedException {
        // Stops early once isReady is set, so a game that quit cannot hang the wait.
        for (int end = GameUtil.tickCount + n * GameUtil.frameDelay; GameUtil.tickCount < end && !GameUtil.isReady;)
            Thread.sleep(5);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition c) throws Exception {
        // Gives up after 40 seconds, naming the state reached.
        for (long end = System.currentTimeMillis() + 40000; !c.holds(); Thread.sleep(20))
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what + " (state " + GameScreen.currentState + ")");
    }

    static void waitState(int state) throws Exception {
        waitFor("state " + state, () -> GameScreen.currentState == state);
        // Four more frames so the new screen has finished entering.
        frames(4);
    }
}
