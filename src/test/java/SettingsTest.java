import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SettingsTest {
    /** Volume 30 and the pointer row, "Xong": back on the login screen, applied, and loaded again at the next start. */
    @Test
    public void changedSettingsAreSavedAppliedAndLoaded() throws Exception {
        Emulator.start(200);
        // The login screen object is kept so that "Xong" can be checked to return to this same
        // object.
        Object login = Emulator.screen();
        openSettings();
        // Two downs reach the volume row (row 2). Each right adds 10, so three give 30.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        for (int i = 0; i < 3; i++) {
            Emulator.press(Emulator.RIGHT);
        }
        // Row 3 is hidden on this device, so down goes straight to row 4, the pointer row, and
        // right turns it on.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(login, Emulator.screen());
        assertEquals(true, Emulator.get("unnamed.SettingsScreen", "pointerEnabled"));
        // A new instance loads nothing by itself. initRowVisibility and loadSettings are called by
        // hand, the way a fresh start would run them.
        Object restarted = Emulator.call("unnamed.SettingsScreen", "getInstance").getClass().getDeclaredConstructor().newInstance();
        Emulator.call(restarted, "initRowVisibility");
        Emulator.call(restarted, "loadSettings");
        assertEquals(30, Emulator.get(restarted, "volume"));
        // Index 4 of values holds the pointer row, and 1 means on.
        assertEquals(1, ((int[]) Emulator.get(restarted, "values"))[4]);
    }

    /**
     * On the 176x220 device rows 3 and 5 are hidden and skipped both ways, by key and by a tap on the row
     * drawn; the volume wraps at 0 and 100, and a tap on the left or right half steps it.
     */
    @Test
    public void hiddenRowsAreSkippedAndTheVolumeWraps() throws Exception {
        Emulator.start(200);
        Object settings = openSettings();
        // Rows 3 and 5 are hidden, so down goes 0, 1, 2, 4 and then wraps to 0.
        int[] down = {1, 2, 4, 0};
        for (int row : down) {
            Emulator.press(Emulator.DOWN);
            assertEquals(row, Emulator.get(settings, "selectedRow"));
        }
        Emulator.press(Emulator.UP);
        assertEquals(4, Emulator.get(settings, "selectedRow"));
        // Two ups from row 0 land on row 2, the volume, which is at 0.
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.LEFT);
        assertEquals(100, Emulator.get(settings, "volume"));
        Emulator.press(Emulator.RIGHT);
        assertEquals(0, Emulator.get(settings, "volume"));
        // drawnRow counts only the rows shown, so drawn row 3 is row 4. The first tap selects it
        // and the second toggles it.
        tap(settings, 20, 3);
        assertEquals(4, Emulator.get(settings, "selectedRow"));
        tap(settings, 20, 3);
        assertEquals(1, ((int[]) Emulator.get(settings, "values"))[4]);
        // Drawn row 2 is the volume row. A tap at x 120 lands in the right half (+10) and a tap at
        // x 20 in the left half (-10).
        tap(settings, 20, 2);
        tap(settings, 120, 2);
        assertEquals(10, Emulator.get(settings, "volume"));
        tap(settings, 20, 2);
        assertEquals(0, Emulator.get(settings, "volume"));
    }

    /** A tap {@code x} pixels into the panel, on the {@code drawnRow}-th row drawn. */
    private static void tap(Object settings, int x, int drawnRow) throws Exception {
        Object panel = Emulator.call("unnamed.HudOverlay", "getInstance");
        int rowHeight = (Integer) Emulator.get(settings, "rowHeight");
        int px = (Integer) Emulator.get(panel, "x") + x;
        // Rows start 22 pixels below the panel's top, and the tap aims at the middle of the row.
        // With rowHeight 20 and drawnRow 3, py is y + 22 + 60 + 10 = y + 92.
        int py = (Integer) Emulator.get(panel, "y") + 22 + drawnRow * rowHeight + rowHeight / 2;
        Object surface = Emulator.get("main.GameScreen", "instance");
        Emulator.call(surface, "pointerPressed", px, py);
        Emulator.call(surface, "pointerReleased", px, py);
        // This leaves 300 ms for the tap to take effect before the caller reads any state.
        Thread.sleep(300);
    }

    private static Object openSettings() throws Exception {
        // Left soft opens the login menu, and two downs move to its third entry.
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.LEFT_SOFT);
        Object settings = Emulator.call("unnamed.SettingsScreen", "getInstance");
        assertSame(settings, Emulator.screen());
        return settings;
    }
}
