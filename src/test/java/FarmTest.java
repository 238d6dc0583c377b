import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class FarmTest {
    private static Object player;

    @BeforeClass
    public static void openTheFarm() throws Exception {
        // 60 minutes of 20 ms each: 1.2 s.
        ShopFarmStub.minuteMs = 20; // a farm hour of the stand-in passes in 1.2 s
        Emulator.start(200, "an:abc");
        Emulator.login("an", "abc");
        player = Emulator.get("main.GameMidlet", "player");
        // The farm land (type 53) of the town, row 5 and columns 20-22.
        Emulator.call(Emulator.get("main.GameScreen", "worldMap"), "handleTap", 500, 130);
        // Six plot entries mean the farm data has arrived; no open dialog means the farm menu is
        // ready for keys.
        Emulator.waitFor(() -> ((int[]) Emulator.get("unnamed.AnimalTypes", "plotCrop")).length == 6
                && Emulator.get("main.GameScreen", "currentScreen") == null);
        assertEquals(true, Emulator.get("unnamed.MenuManager", "active"));
    }

    /** Seeds of two crops are bought and sown on two plots; the ripe one is harvested into the farm account. */
    @Test
    public void plantTwoCropsAndHarvest() throws Exception {
        int account = money(1);
        row(0, 0); // Lúa
        option(0, "Đã mua 1 hạt Lúa.");
        row(0, 1); // Ngô
        option(0, "Đã mua 1 hạt Ngô.");
        // One Lúa seed costs 100 and one Ngô seed costs 200, both from the farm account
        // (money[1]).
        assertEquals(account - 100 - 200, money(1));
        row(1, 0);
        option(0, null); // Gieo hạt: the server's answer offers the seeds held
        option(0, "Đã gieo Lúa.");
        row(1, 1);
        option(0, null);
        option(0, "Đã gieo Ngô.");
        int[] plots = (int[]) Emulator.get("unnamed.AnimalTypes", "plotCrop");
        assertEquals(0, plots[0]);
        assertEquals(1, plots[1]);
        assertTrue(label(1, 0).startsWith("Ô 1: Lúa"));
        assertTrue(label(1, 1).startsWith("Ô 2: Ngô"));
        Thread.sleep(1500); // Lúa grows in an hour of the stand-in
        row(1, 0);
        option(3, "Thu hoạch Lúa: +180 vào TK nông trại.");
        assertEquals(account - 300 + 180, money(1));
    }

    /** buyItem and buyAnimal refuse what the money does not cover and buy what it does. */
    @Test
    public void buyingChecksTheMoney() throws Exception {
        // The only session, the one logged in by openTheFarm; the money is set on the server side
        // only.
        GameServerStub.Player p = GameServerStub.Session.sessions.get(0).player;
        p.money[1] = 5000;
        row(1, 6); // Làm mới: the client sees the new farm account
        Emulator.waitFor(() -> money(1) == 5000 && Emulator.get("main.GameScreen", "currentScreen") == null);
        row(0, 6); // Bò, 8.000
        Emulator.message("Bạn không đủ tiền");
        row(0, 4); // Gà, 1.000
        Emulator.message("Đã mua Gà.");
        assertEquals(1, ((Object[]) Emulator.get("unnamed.AnimalTypes", "zones")).length);
        // 5000 - 1000 for the Gà.
        assertEquals(4000, money(1));
        assertTrue(label(2, 0).startsWith("Chuồng 1: Gà"));
        int luong = money(2);
        row(0, 3); // Dâu tây, 1 lượng a seed
        option(2, null);
        Emulator.message("Bạn không đủ tiền"); // 10 seeds, 5 lượng held
        row(0, 3);
        option(0, "Đã mua 1 hạt Dâu tây.");
        assertEquals(luong - 1, money(2));
        assertEquals(1, ((int[]) Emulator.get("unnamed.AnimalTypes", "seeds"))[3]);
    }

    private static int money(int which) throws Exception {
        return ((int[]) Emulator.get(player, "money"))[which];
    }

    /** Picks row {@code row} of tab {@code tab} of the farm menu. */
    private static void row(int tab, int row) throws Exception {
        Object menu = Emulator.call("unnamed.MenuManager", "getInstance");
        // tab is a field of the instance, selected a static one; both are stepped until they
        // match.
        while ((Integer) Emulator.get(menu, "tab") != tab) {
            Emulator.press(Emulator.RIGHT);
        }
        while ((Integer) Emulator.get("unnamed.MenuManager", "selected") != row) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
    }

    private static String label(int tab, int row) throws Exception {
        Vector<?> list = ((Vector<?>[]) Emulator.get(Emulator.call("unnamed.MenuManager", "getInstance"), "lists"))[tab];
        return (String) Emulator.get(list.elementAt(row), "label");
    }

    /** Picks option {@code n} of the choice menu, then reads the answer's message when one is given. */
    private static void option(int n, String answer) throws Exception {
        Object box = Emulator.get("main.GameScreen", "messageBox");
        // The choice menu can come after a server answer, so the presses wait until it shows.
        Emulator.waitFor(() -> (Boolean) Emulator.get(box, "visible"));
        for (int i = 0; i < n; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        if (answer != null) {
            Emulator.message(answer);
        }
    }
}
