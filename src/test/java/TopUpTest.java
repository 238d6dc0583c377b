import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TopUpTest {
    private static Object dialog;

    @BeforeClass
    public static void enterTheWorld() throws Exception {
        Emulator.start(200, "an:abc");
        Emulator.login("an", "abc");
        dialog = Emulator.get("main.GameScreen", "menuScreen");
    }

    /** Menu, "Nạp tiền": the server's options come and the screen opens on the first one. */
    @Before
    public void openTopUp() throws Exception {
        Emulator.menuEntry("Nạp tiền");
        Object topUp = Emulator.call("unnamed.TopUpScreen", "getInstance");
        Emulator.waitFor(() -> Emulator.screen() == topUp && Emulator.get("main.GameScreen", "currentScreen") == null);
        // Four options come from the server, and the screen must not be read before they arrive.
        assertEquals(4, ((Vector<?>) Emulator.get(topUp, "items")).size());
    }

    /** Right shows the account summary until the next left or right. */
    @Test
    public void rightShowsTheAccountSummary() throws Exception {
        Object topUp = Emulator.screen();
        Emulator.press(Emulator.RIGHT);
        // The state is sampled for about 200 ms to show that the summary stays up and does not
        // fall back by itself.
        for (int i = 0; i < 5; i++) {
            assertEquals(1, Emulator.get(topUp, "selectedState"));
            Thread.sleep(40);
        }
        Emulator.press(Emulator.LEFT);
        assertEquals(0, Emulator.get(topUp, "selectedState"));
        Emulator.press(Emulator.RIGHT_SOFT);
    }

    /** A card option: both fields are checked in turn, then the stand-in's refusal is shown and no money comes. */
    @Test
    public void cardIsCheckedThenRefused() throws Exception {
        Object topUp = Emulator.screen();
        // clone keeps a snapshot, so the later comparison is not made against the same live array.
        int[] money = ((int[]) Emulator.get(Emulator.get("main.GameMidlet", "player"), "money")).clone();
        // Left soft opens the input for the selected card option. Fire with both fields empty
        // names the serial first.
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(true, Emulator.get(topUp, "inputShown"));
        Emulator.press(Emulator.FIRE);
        assertEquals("Bạn chưa nhập số seri.", Emulator.get(dialog, "text"));
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.type("12345678");
        Emulator.press(Emulator.FIRE);
        assertEquals("Bạn chưa nhập mã số thẻ.", Emulator.get(dialog, "text"));
        // The typed serial stays, and down moves to the card-number field.
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.DOWN);
        Emulator.type("87654321");
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> ((String) Emulator.get(dialog, "text")).startsWith("Thẻ Viettel seri 12345678 không hợp lệ"));
        // After the server's answer, the input is closed.
        assertEquals(false, Emulator.get(topUp, "inputShown"));
        assertEquals(money[0], ((int[]) Emulator.get(Emulator.get("main.GameMidlet", "player"), "money"))[0]);
        // Left soft dismisses the message and right soft closes the screen.
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.RIGHT_SOFT);
    }

    /** The SMS option: the emulator cannot send it, so the failure message tells what to send by hand. */
    @Test
    public void smsOptionEndsInTheFailureMessage() throws Exception {
        // The second option is the SMS one. The message names the player, "an".
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor(() -> "Không gửi được tin nhắn. Bạn hãy soạn NAP an gửi 8785.".equals(Emulator.get(dialog, "text")));
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.RIGHT_SOFT);
    }

    /** Platform 25 offers card or SMS; the second, "Nạp bằng tin nhắn", takes the SMS path. */
    @Test
    public void platform25SmsChoiceTakesTheSmsPath() throws Exception {
        // The class is looked up through Emulator.loader so that the field set is the one the game
        // itself reads.
        Field type = Class.forName("unnamed.Platform", true, Emulator.loader).getField("type");
        type.setInt(null, 25);
        try {
            // The screen opened by @Before is closed and then opened again, so that platform 25
            // takes effect.
            Emulator.press(Emulator.RIGHT_SOFT);
            openTopUp();
            // Down and fire pick the second choice, "Nạp bằng tin nhắn".
            Emulator.press(Emulator.DOWN);
            Emulator.press(Emulator.FIRE);
            Emulator.waitFor(() -> "Không gửi được tin nhắn. Bạn hãy soạn NAP an gửi 8785.".equals(Emulator.get(dialog, "text")));
            Emulator.press(Emulator.LEFT_SOFT);
            Emulator.press(Emulator.RIGHT_SOFT);
        } finally {
            // finally puts the type back to 0 even when an assertion fails, so later tests do not
            // run as platform 25.
            type.setInt(null, 0);
        }
    }
}
