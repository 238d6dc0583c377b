/*
 * Registers a new account through the login menu's form and checks that the success dialog leads
 * into the world, with the player named as typed.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RegisterTest {
    /** Menu, "Đăng ký", the three fields, "Đăng ký", "Đồng ý": the account is made and logs in. */
    @Test
    public void newAccountIsRegisteredAndLogsIn() throws Exception {
        // Started without "an:abc", so the name "an" is not taken and registration succeeds.
        Emulator.start(200);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.type("an");
        Emulator.press(Emulator.DOWN);
        Emulator.type("xyz");
        Emulator.press(Emulator.DOWN);
        Emulator.type("xyz");
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.FIRE);
        Object dialog = Emulator.get("main.GameScreen", "menuScreen");
        Emulator.waitFor(() -> "Đăng ký thành công.".equals(Emulator.get(dialog, "text")));
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> Emulator.screen() == Emulator.call("unnamed.WorldScreen", "getInstance"));
        assertEquals("an", Emulator.get(Emulator.get("main.GameMidlet", "player"), "name"));
    }
}
