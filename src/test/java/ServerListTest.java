/*
 * Checks the server list update on the login screen. A good answer replaces the two built-in
 * servers by three, and the third one carries the login, while a failed answer leaves the list as
 * it was; the first argument of Emulator.start sets the status the list request gets.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ServerListTest {
    /** "Cập nhật" replaces the two servers of the settings by the stand-in's three; the third one logs in. */
    @Test
    public void updatedListIsShownAndItsThirdServerLogsIn() throws Exception {
        Emulator.start(200, "an:abc");
        Emulator.type("an");
        Emulator.press(Emulator.DOWN);
        Emulator.type("abc");
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(2, ((String[]) Emulator.get("main.GameMidlet", "serverNames")).length);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor(() -> ((String[]) Emulator.get("main.GameMidlet", "serverNames")).length == 3);
        // The new ports must equal the emulator's ports, in order.
        assertArrayEquals(Emulator.ports, (int[]) Emulator.get("main.GameMidlet", "serverPorts"));
        Object login = Emulator.get("unnamed.LoginScreen", "instance");
        // serverIndex counts from zero, so 2 is the third server, and each DOWN steps it.
        while ((Integer) Emulator.get(login, "serverIndex") != 2) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor(() -> Emulator.screen() == Emulator.call("unnamed.WorldScreen", "getInstance"));
        // The first session the server stub records must be on the third port.
        Object session = GameServerStub.Session.sessions.get(0);
        assertEquals(Emulator.ports[2], GameServerStub.Session.class.getField("port").get(session));
    }

    /** A status other than 200 keeps the old list; the empty line after the last CRLF is skipped. */
    @Test
    public void failedUpdateKeepsTheListAndShortLinesAreSkipped() throws Exception {
        Emulator.start(404);
        Emulator.type("an");
        Emulator.press(Emulator.DOWN);
        Emulator.type("abc");
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(2, ((String[]) Emulator.get("main.GameMidlet", "serverNames")).length);
        Emulator.press(Emulator.RIGHT_SOFT);
        // Switching the status to 200 mid-test makes the second update succeed, so the earlier
        // failure came only from the status.
        GameServerStub.listStatus = 200;
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor(() -> ((String[]) Emulator.get("main.GameMidlet", "serverNames")).length == 3);
    }
}
