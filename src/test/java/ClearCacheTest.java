import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ClearCacheTest {
    /** " Xóa bộ nhớ tạm" deletes what the game keeps in the record store (here the saved settings). */
    @Test
    public void clearingTheCacheDeletesTheRecords() throws Exception {
        Emulator.start(200);
        menuEntry(2);
        Emulator.press(Emulator.RIGHT_SOFT);
        // The record must exist first, so null after clearing proves that clearing deleted it.
        assertNotNull(Emulator.call("unnamed.MathUtil", "loadRecord", "ShowName"));
        menuEntry(6);
        assertNull(Emulator.call("unnamed.MathUtil", "loadRecord", "ShowName"));
    }

    /**
     * index is how many DOWN presses the entry is below the first one of the menu.
     */
    private static void menuEntry(int index) throws Exception {
        Emulator.press(Emulator.LEFT_SOFT);
        for (int i = 0; i < index; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.LEFT_SOFT);
    }
}
