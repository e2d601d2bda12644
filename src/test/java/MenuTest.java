import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The menu screens open from the main menu with the keys and close with the back key; a setting, an item and chips survive a restart. */
public class MenuTest {
    static final int D = Phone.DOWN, F = Phone.FIRE, BACK = Phone.SOFT_RIGHT;

    @Test
    public void menusThenRestart() throws Exception {
        String home = Files.createTempDirectory("phone").toString();
        Phone.runInNewJvm(home, MenuTest.class, "useMenus");
        Phone.runInNewJvm(home, MenuTest.class, "restart");
    }

    public static void useMenus() throws Exception {
        BootTest.firstRun();
        open(8, 5, '*');
        open(20, -1, D, D, D, D, F);
        open(14, -1, F);
        Phone.press(D, D, F);
        assertEquals(1, GameScreen.saveData[1]);
        back(20);
        open(6, 20, D, F);
        open(7, 20, D, D, F);
        open(18, 20, D, D, D, F);
        back(5);
        open(42, -1, Phone.SOFT_LEFT);
        Phone.press(D, F);
        assertEquals(1750, Phone.call("readInt", 258));
        int item = (Integer) Phone.call("readShort", field("effectX"));
        assertTrue(item > 0);
        back(5);
        Phone.press(D, D, D, F);
        open(47, -1, F);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("the prize", () -> chips() > 1750);
        Files.write(new File(System.getProperty("user.home"), "kept").toPath(),
                (chips() + " " + field("effectX") + " " + item).getBytes());
    }

    public static void restart() throws Exception {
        Phone.start();
        Phone.waitState(29);
        Phone.press(F);
        BootTest.passLoading();
        BootTest.toMainMenu();
        String[] kept = new String(Files.readAllBytes(new File(System.getProperty("user.home"), "kept").toPath())).split(" ");
        assertEquals(Integer.parseInt(kept[0]), chips());
        assertEquals(1, GameScreen.saveData[1]);
        assertEquals(Integer.parseInt(kept[2]), Phone.call("readShort", Integer.parseInt(kept[1])));
    }

    /** Presses the keys, checks that state opens, and (if after >= 0) that the back key returns to state after. */
    static void open(int state, int after, int... keys) throws Exception {
        Phone.press(keys);
        Phone.waitState(state);
        if (after >= 0)
            back(after);
    }

    static void back(int state) throws Exception {
        Phone.press(BACK);
        Phone.waitState(state);
    }

    static int chips() {
        try {
            return (Integer) Phone.call("readInt", 258);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Object field(String name) throws Exception {
        java.lang.reflect.Field f = GameScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
