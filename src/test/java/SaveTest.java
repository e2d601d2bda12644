/*
 * Checks that flushSave writes only the records whose dirty flag is set, and that initGame reloads
 * them. The name sits at offset 104 in "com" and the chips at 258 in "usr".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;
import org.junit.BeforeClass;
import org.junit.Test;

/** The save records: flushSave writes "com" (saveData 0-257) and "usr" (258-350), the boot code initGame reads them. */
public class SaveTest {
    @BeforeClass
    public static void boot() throws Exception {
        Phone.start();
    }

    @Test
    public void onlyTheRecordMarkedDirtyIsWritten() throws Exception {
        Table.run(() -> {
            Phone.call("writeString", 104, "Saved", 20);
            Phone.call("writeInt", 258, 12345);
            Phone.set("saveDirty", false);
            GameScreen.userSaveDirty = true;
            Phone.call("flushSave");
            Phone.call("initGame");
            assertEquals(12345, Phone.call("readInt", 258));
            // Only "usr" was written, so reloading drops the unsaved name while the chips survive.
            assertNull(GameScreen.readString(104));
            Phone.call("writeString", 104, "Saved", 20);
            Phone.set("saveDirty", true);
            Phone.call("flushSave");
            Phone.call("initGame");
            assertEquals("Saved", GameScreen.readString(104));
            assertEquals(12345, Phone.call("readInt", 258));
        });
    }

    @Test
    public void aMissingUserRecordResetsTheSaveAndWritesBothRecords() throws Exception {
        Table.run(() -> {
            Phone.call("writeString", 104, "Saved", 20);
            Phone.call("writeInt", 258, 12345);
            Phone.set("saveDirty", true);
            Phone.call("flushSave");
            RecordStore.deleteRecordStore("usr");
            Phone.call("initGame");
            assertNull(GameScreen.readString(104));
            // With "usr" deleted, initGame resets both parts and rewrites them: "com" as bytes
            // 0-257 (258) and "usr" as 258-350 (93).
            assertEquals(-1, Phone.call("readInt", 258));
            assertEquals(258, GameUtil.findRecord("com").length);
            assertEquals(93, GameUtil.findRecord("usr").length);
        });
    }
}
