import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Buy chips in the operator build: the store offers a package, but the payment fails and the chips stay; a typed unlock code is refused. */
public class StoreTest {
    static int chips;

    /** First start, main menu, # opens the chip store; the package, then Buy: the failed payment (once per JVM). */
    static void failedPurchase() throws Exception {
        // State 8 shows the failed purchase already ran in this JVM, so the second test reuses it.
        if (Platform.paymentState == 8)
            return;
        // Must be set before start, since the MIDlet starts once per JVM with these properties.
        Phone.jad = "src/test/resources/iap.jad";
        Phone.start();
        Phone.waitState(29);
        Phone.press(Phone.FIRE);
        BootTest.passLoading();
        Phone.waitState(12);
        Phone.press(Phone.FIRE);
        Phone.waitState(41);
        Phone.press(Phone.FIRE);
        BootTest.toMainMenu();
        // The chip count before the purchase, to show the failed payment added none.
        chips = (Integer) Phone.call("readInt", 258);
        Phone.press('#');
        Phone.waitState(44);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the Buy question", () -> popup() == 1);
        // UP moves the focus onto Buy before FIRE.
        Phone.press(Phone.UP, Phone.FIRE);
        Phone.waitFor("the failed payment", () -> popup() == 22);
    }

    @Test
    public void buyChipsFails() throws Exception {
        failedPurchase();
        assertEquals(2591, textId(60, 3));
        assertEquals(chips, Phone.call("readInt", 258));
    }

    @Test
    public void unlockCodeRefused() throws Exception {
        failedPurchase();
        Phone.press(Phone.FIRE);
        Phone.waitState(44);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitState(46);
        // A wrong code typed, then confirmed with the left soft key.
        Phone.press('1', '2', '3', '4', '5', Phone.SOFT_LEFT);
        Phone.waitFor("the wrong-code screen", () -> popup() == 5);
        assertEquals(2069, textId(66, 2));
    }

    static int popup() throws Exception {
        // popupType counts only in state 29; any other state gives -1.
        return GameScreen.currentState == 29 ? (Integer) Table.get("popupType") : -1;
    }

    static int textId(int block, int item) throws Exception {
        int[] id = new int[1];
        Table.run(() -> {
            ScriptedScene.selectItem(block, item);
            id[0] = ScriptedScene.textId;
        });
        return id[0];
    }
}
