/*
 * Opens the register form from the login screen and submits it after each field is filled in turn.
 * Each missing or mismatched field must show its own dialog text, and at the end the server must
 * refuse a name it already has.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RegisterChecksTest {
    private static Object dialog;

    /** Each missing or different field has its own message; a taken name is refused by the server. */
    @Test
    public void fieldsAreCheckedAndATakenNameIsRefused() throws Exception {
        Emulator.start(200, "an:abc");
        dialog = Emulator.get("main.GameScreen", "menuScreen");
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.LEFT_SOFT);
        register("Bạn chưa nhập tên");
        Emulator.type("an");
        register("Bạn chưa nhập mật khẩu");
        Emulator.press(Emulator.DOWN);
        Emulator.type("xyz");
        register("Bạn chưa nhập lại mật khẩu.");
        Emulator.press(Emulator.DOWN);
        Emulator.type("xy");
        register("Hai mật khẩu không giống nhau.");
        // Typing "z" makes the second password "xyz", equal to the first, so the request reaches
        // the server, which was started knowing "an".
        Emulator.type("z");
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> "Tên tài khoản đã có người dùng.".equals(Emulator.get(dialog, "text")));
    }

    /**
     * Submits the form, expects message in the dialog, then dismisses it with FIRE; a null
     * currentScreen shows nothing is left over the form.
     */
    private static void register(String message) throws Exception {
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(message, Emulator.get(dialog, "text"));
        Emulator.press(Emulator.FIRE);
        assertEquals(null, Emulator.get("main.GameScreen", "currentScreen"));
    }
}
