import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SettingsTest {
    /** Volume 30 and the pointer row, "Xong": back on the login screen, applied, and loaded again at the next start. */
    @Test
    public void changedSettingsAreSavedAppliedAndLoaded() throws Exception {
        Emulator.start(200);
        Object login = Emulator.screen();
        openSettings();
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        for (int i = 0; i < 3; i++) {
            Emulator.press(Emulator.RIGHT);
        }
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(login, Emulator.screen());
        assertEquals(true, Emulator.get("unnamed.SettingsScreen", "pointerEnabled"));
        Object restarted = Emulator.call("unnamed.SettingsScreen", "getInstance").getClass().getDeclaredConstructor().newInstance();
        Emulator.call(restarted, "initRowVisibility");
        Emulator.call(restarted, "loadSettings");
        assertEquals(30, Emulator.get(restarted, "volume"));
        assertEquals(1, ((int[]) Emulator.get(restarted, "values"))[4]);
    }

    /** On the 176x220 device rows 3 and 5 are hidden and skipped both ways; the volume wraps at 0 and 100. */
    @Test
    public void hiddenRowsAreSkippedAndTheVolumeWraps() throws Exception {
        Emulator.start(200);
        Object settings = openSettings();
        int[] down = {1, 2, 4, 0};
        for (int row : down) {
            Emulator.press(Emulator.DOWN);
            assertEquals(row, Emulator.get(settings, "selectedRow"));
        }
        Emulator.press(Emulator.UP);
        assertEquals(4, Emulator.get(settings, "selectedRow"));
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.LEFT);
        assertEquals(100, Emulator.get(settings, "volume"));
        Emulator.press(Emulator.RIGHT);
        assertEquals(0, Emulator.get(settings, "volume"));
    }

    private static Object openSettings() throws Exception {
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.LEFT_SOFT);
        Object settings = Emulator.call("unnamed.SettingsScreen", "getInstance");
        assertSame(settings, Emulator.screen());
        return settings;
    }
}
