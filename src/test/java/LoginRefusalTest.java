import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LoginRefusalTest {
    /** A wrong password shows the server's refusal and stays on the login screen; empty fields are checked first. */
    @Test
    public void wrongPasswordIsRefusedAndEmptyPasswordMovesFocus() throws Exception {
        Emulator.start(200, "an:abc");
        Object login = Emulator.get("unnamed.LoginScreen", "instance");
        Emulator.type("an");
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals("an empty password moves the focus to it", true,
                Emulator.call(Emulator.get(login, "passwordField"), "isFocused"));
        Emulator.type("abd");
        // The first press opens the server list and the second logs in, so the refusal can only
        // come from the server.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.RIGHT_SOFT);
        Object dialog = Emulator.get("main.GameScreen", "menuScreen");
        Emulator.waitFor(() -> "Sai mật khẩu.".equals(Emulator.get(dialog, "text")));
        assertSame(login, Emulator.screen());
        assertEquals(false, Emulator.call(Emulator.call("unnamed.Settings", "getInstance"), "isLoggedIn"));
    }
}
