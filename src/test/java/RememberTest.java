/*
 * Logs in with the remember box ticked, then builds a fresh login screen by reflection. That new
 * screen must read back the saved name, password and toggle label as it would at a restart.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RememberTest {
    /** With "Nhớ mật khẩu" ticked, a successful login keeps name and password, and the key reads "Bỏ", at the next start. */
    @Test
    public void tickedCredentialsComeBackAfterARestart() throws Exception {
        Emulator.start(200, "an:abc");
        Emulator.type("an");
        Emulator.press(Emulator.DOWN);
        Emulator.type("abc");
        // The second DOWN reaches the remember row, where the right soft key ticks it.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.RIGHT_SOFT);
        Object login = Emulator.get("unnamed.LoginScreen", "instance");
        assertEquals(true, Emulator.get(login, "rememberFlag"));
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor(() -> Emulator.screen() == Emulator.call("unnamed.WorldScreen", "getInstance"));
        // A new instance from the no-argument constructor plays the next start, so its fields can
        // only come from what the login saved.
        Object restarted = Emulator.call("unnamed.LoginScreen", "getInstance").getClass().getDeclaredConstructor().newInstance();
        assertEquals("an", Emulator.get(Emulator.get(restarted, "accountField"), "text"));
        assertEquals("abc", Emulator.get(Emulator.get(restarted, "passwordField"), "text"));
        assertEquals("Bỏ", Emulator.get(Emulator.get(restarted, "toggleItem"), "label"));
    }
}
