/*
 * Logs into the world once for the class, then walks the in-game menu by key presses to log out,
 * checks the login screen and the cleared session flags, and logs in again from that screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    @BeforeClass
    public static void enterTheWorld() throws Exception {
        Emulator.start(200, "an:abc");
        Emulator.login("an", "abc");
    }

    /** Menu > "Chức năng" > "Đăng xuất" ends the session on the login screen; "Vào" logs in again. */
    @Test
    public void logoutShowsTheLoginScreenAndLoggingInAgainWorks() throws Exception {
        // Fetched before logout, and every flag below is read on this same object.
        Object settings = Emulator.call("unnamed.Settings", "getInstance");
        Emulator.press(Emulator.LEFT_SOFT);
        // Five downs and FIRE open the sixth menu entry, then three downs and FIRE the fourth
        // entry under it, so the counts follow the menu order.
        for (int i = 0; i < 5; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        for (int i = 0; i < 3; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> Emulator.screen() == Emulator.get("unnamed.LoginScreen", "instance"));
        assertEquals(false, Emulator.call(settings, "isConnected"));
        assertEquals(false, Emulator.call(settings, "isLoggedIn"));
        assertNull("the menu is closed", Emulator.get("unnamed.ImageBank", "instance"));
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor(() -> Emulator.screen() == Emulator.call("unnamed.WorldScreen", "getInstance"));
        assertEquals(true, Emulator.call(settings, "isLoggedIn"));
    }
}
