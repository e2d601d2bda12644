import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import org.junit.BeforeClass;
import org.junit.Test;

/** Texts of pack /5 (GameUtil.getText) and the %s arguments the game puts into them. */
public class TextTest {
    /**
     * Runs once for the whole class, so every test reads texts from the same opened table.
     */
    @BeforeClass
    public static void boot() throws Exception {
        Table.open(2); // the texts of the table (table 1) are loaded for the table
    }

    /** The main menu's free-spin countdown (showTime, main menu item 5/9) at hour:minute today. */
    static String countdownAt(int hour, int minute) throws Exception {
        // Only hour and minute are set; date, seconds and milliseconds stay those of now.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        Table.run(() -> Phone.call("showTime", c.getTimeInMillis()));
        return ScriptedScene.getString(5, 9);
    }

    @Test
    public void eachOfTheThreeTextTablesIsRead() {
        // One id from each table: below 1024, from 1024, and from 2048 on.
        assertEquals("Quick Game", GameUtil.getText(15));
        assertEquals("Fold", GameUtil.getText(1024));
        assertEquals("Press OK to continue", GameUtil.getText(2049));
    }

    @Test
    public void theArgumentTakesThePlaceOfPercentSAndALastPercentSignStays() throws Exception {
        assertEquals("Loading... 40%", Phone.call("getFormattedText", 2048, "40"));
    }

    @Test
    public void anotherTextCanBeTheArgument() throws Exception {
        // Text 2705 is looked up and put in place of the %s of text 2112.
        assertEquals("Thank you! An unlock code for your chips will be sent to you by SMS. Enter it here to finish your purchase.",
                Phone.call("formatLookup", 2112, 2705));
    }

    @Test
    public void twoArgumentsFillInOrder() throws Exception {
        assertEquals("Next free spin in 1h 30min", countdownAt(22, 30));
    }
}
