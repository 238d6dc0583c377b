import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Constructor;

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
        Object settings = Emulator.call("unnamed.Settings", "getInstance");
        Emulator.press(Emulator.LEFT_SOFT);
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

    /** A message goes out as an SMS; the emulator cannot send one, so the failure notice shows. */
    @Test
    public void aMessageThatCannotBeSentSaysSo() throws Exception {
        Class<?> opener = Class.forName("unnamed.FarmMenuOpener", true, Emulator.loader);
        Constructor<?> c = Class.forName("unnamed.SendMessageAction", true, Emulator.loader)
                .getDeclaredConstructor(opener, String.class, String.class);
        c.setAccessible(true);
        Emulator.call(c.newInstance(opener.getDeclaredConstructor().newInstance(), "8085", "xin chao"), "run");
        Object box = Emulator.get("main.GameScreen", "menuScreen");
        Emulator.waitFor(() -> Emulator.get("main.GameScreen", "currentScreen") == box);
        assertEquals("Gửi tin nhắn không thành công.", Emulator.get(box, "text"));
    }
}
