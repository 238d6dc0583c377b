import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginTest {
    /** Types a name and password, opens the server list and logs in: the world shows with the player. */
    @Test
    public void rightNameAndPasswordEnterTheWorld() throws Exception {
        Emulator.start(200, "an:abc");
        Emulator.type("an");
        Emulator.press(Emulator.DOWN);
        Emulator.type("abc");
        Emulator.press(Emulator.RIGHT_SOFT);
        Object login = Emulator.get("unnamed.LoginScreen", "instance");
        // loggedIn is already true once the list opens, before any server is picked.
        assertEquals("the server list opens first", true, Emulator.get(login, "loggedIn"));
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor(() -> Emulator.screen() == Emulator.call("unnamed.WorldScreen", "getInstance"));
        Object settings = Emulator.call("unnamed.Settings", "getInstance");
        assertEquals(true, Emulator.call(settings, "isLoggedIn"));
        Object player = Emulator.get("main.GameMidlet", "player");
        assertEquals("an", Emulator.get(player, "name"));
        assertTrue("the player stands in the map", ((java.util.Vector<?>) Emulator.get("unnamed.WorldMap", "actors")).contains(player));
    }
}
