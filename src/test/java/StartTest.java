/*
 * Starts the midlet and checks that an empty account name keeps the login screen with no dialog,
 * and that the left soft key opens the login menu's message box.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {
    @Test
    public void midletStartsOnTheLoginScreenAndItsMenuOpens() throws Exception {
        Emulator.start(200);
        Object login = Emulator.get("unnamed.LoginScreen", "instance");
        // No name has been typed yet.
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame("an empty name does nothing", login, Emulator.screen());
        assertEquals(false, Emulator.get(login, "loggedIn"));
        assertNull(Emulator.get("main.GameScreen", "currentScreen"));
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals("the login menu opens", true, Emulator.get(Emulator.get("main.GameScreen", "messageBox"), "visible"));
    }
}
