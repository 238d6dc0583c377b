import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each map place, tapped through WorldMap.handleTap against the stand-in, opens what its type
 * names, and closing it returns to the map. Every test starts and ends in the town.
 */
public class TownPlacesTest {
    private static Object world;
    private static Object dialog;

    @BeforeClass
    public static void enterTheWorld() throws Exception {
        Emulator.start(200, "an:abc");
        Emulator.login("an", "abc");
        world = Emulator.call("unnamed.WorldScreen", "getInstance");
        dialog = Emulator.get("main.GameScreen", "menuScreen");
    }

    /**
     * Passages (1-8, 11, 13-16) and the way out (25) lead to their maps, and the town's building of
     * type 10 to the outskirts; type 0 there leads back.
     */
    @Test
    public void passagesLeadToTheirMaps() throws Exception {
        // Each tap is followed by type 0 back to the town (index 0). Type 10 leads to index 25,
        // and every other type to the index equal to itself.
        for (int type : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 11, 13, 14, 15, 16, 25, 10}) {
            travel(type, type == 10 ? 25 : type);
            travel(0, 0);
        }
    }

    /** 29 uses the picked item, 49 and 55 show the notice board, 52 the shrine, 42 its group, 54/66 the board. */
    @Test
    public void spotsShowTheirDialogs() throws Exception {
        // With no item chosen, tap 29 only reports that fact.
        tap(29);
        assertTrue(text().startsWith("Bạn chưa chọn vật phẩm"));
        closeWith(Emulator.LEFT_SOFT);
        // Choosing item 8 through Hud is what lets the next tap 29 ask to buy.
        Emulator.call(Emulator.call("unnamed.Hud", "getInstance"), "showItem", 8);
        closeWith(Emulator.LEFT_SOFT);
        tap(29);
        assertEquals("Bạn có muốn mua không?", text());
        // Using the item clears the choice back to -1.
        assertEquals(-1, Emulator.get("unnamed.Hud", "selectedItem"));
        choose("Không");
        for (int type : new int[] {49, 55}) {
            tap(type);
            // The player count comes from the server, so the test waits for the text.
            Emulator.waitFor(() -> text().startsWith("Đang có 1 người chơi"));
            closeWith(Emulator.LEFT_SOFT);
        }
        tap(52);
        assertTrue(text().startsWith("Miếu thổ địa. TK Nông trại: 20.000"));
        choose("Đóng");
        tap(42);
        assertTrue(text().startsWith("Xe buýt đi giữa thành phố và khu mua sắm"));
        assertEquals("[OK, Đóng]", labels());
        choose("Đóng");
        // This is the live vector, so its size reflects each later tap.
        Vector<?> marks = (Vector<?>) Emulator.get("unnamed.WorldMap", "particles");
        int before = marks.size();
        // Tap 54 adds one mark. Tap 66 reports the count, and "Hủy lượt" removes the mark again.
        tap(54);
        assertEquals(before + 1, marks.size());
        tap(66);
        assertEquals("Lượt này có 1 ô đã đánh dấu.", text());
        choose("Hủy lượt");
        assertEquals(before, marks.size());
    }

    /**
     * The counters (30-33 on the shopping street, 57-59 and 62-64) and the stalls (36, 37) open their
     * shops; the street's exit (12) asks first, "Không" stays and "Có" goes back to the town.
     */
    @Test
    public void countersOpenTheirShops() throws Exception {
        // These are pairs of tile type and expected shop category. Categories 0, 1 and 2 repeat
        // across both counter rows.
        int[] town = {57, 0, 58, 1, 59, 2, 62, 0, 63, 1, 64, 2, 36, 4, 37, 5};
        for (int i = 0; i < town.length; i += 2) {
            tap(town[i]);
            // The stalls have their own tab name, and every counter shows "Đồ".
            shop(town[i + 1], town[i] == 36 ? "Kem" : town[i] == 37 ? "Bánh mỳ" : "Đồ");
        }
        // "OK" on the bus leads to map index 10, the shopping street.
        tap(42);
        choose("OK");
        Emulator.waitFor(() -> mapIndex() == 10 && closed());
        for (int type = 30; type <= 33; type++) {
            tap(type);
            // On the street, type 30 gives category 0 up to type 33 giving category 3.
            shop(type - 30, "Đồ");
        }
        tap(12);
        assertEquals("Bạn có muốn thoát không ?", text());
        choose("Không");
        assertEquals(10, mapIndex());
        tap(12);
        choose("Có");
        Emulator.waitFor(() -> mapIndex() == 0 && closed());
    }

    /** In the home, 43-45 show their building's menu, 46 and 47 theirs with the profile entry. */
    @Test
    public void homeBuildingsShowTheirMenus() throws Exception {
        // Type 24 leads to the home, map index 24, and travel(0, 0) at the end returns to the
        // town.
        travel(24, 24);
        String[] names = {"Bàn thờ phụ", "Bàn thờ", "Cổng", "Bàn thờ", "Tháp canh"};
        for (int type = 43; type <= 47; type++) {
            tap(type);
            // names is indexed by type - 43, so type 45 reads "Cổng".
            assertTrue(text().startsWith(names[type - 43] + " cấp 1. Nâng cấp giá 2.000"));
            assertEquals("[Nâng cấp, Hồ sơ, Đóng]", labels());
            // Only 46 and 47 are followed into "Hồ sơ", whose profile closes with left soft.
            if (type < 46) {
                choose("Đóng");
            } else {
                choose("Hồ sơ");
                assertTrue(text().startsWith("an\nCấp: 1"));
                closeWith(Emulator.LEFT_SOFT);
            }
        }
        travel(0, 0);
    }

    private static int mapIndex() throws Exception {
        return (Integer) Emulator.get("unnamed.WorldMap", "mapIndex");
    }

    /** Taps the first cell of {@code type} on the map shown. */
    private static void tap(int type) throws Exception {
        byte[] types = (byte[]) Emulator.get("unnamed.WorldMap", "tileTypes");
        int width = (Short) Emulator.get("unnamed.WorldMap", "mapWidth");
        for (int i = 0; i < types.length; i++) {
            if (types[i] == type) {
                Object map = Emulator.get("main.GameScreen", "worldMap");
                // This is the centre of the cell, with cells of 24 pixels. With width 20 and i 45
                // it is column 5, row 2, giving (132, 60). handleTap must report the tap handled.
                assertEquals(true, Emulator.call(map, "handleTap", i % width * 24 + 12, i / width * 24 + 12));
                return;
            }
        }
        // The message counts maps from 1, so index 0 reads as map 1.
        fail("no cell of type " + type + " on map " + (mapIndex() + 1));
    }

    /** Taps {@code type} and waits for map index {@code index} shown with nothing over it. */
    private static void travel(int type, int index) throws Exception {
        tap(type);
        Emulator.waitFor(() -> mapIndex() == index && closed());
    }

    private static boolean closed() throws Exception {
        // Closed means the world screen is up, with no dialog and no MenuManager list over it.
        return Emulator.screen() == world && Emulator.get("main.GameScreen", "currentScreen") == null
                && !(Boolean) Emulator.get("unnamed.MenuManager", "active");
    }

    /** The text of the dialog shown, or "" when none is. */
    private static String text() throws Exception {
        // This returns "" when another screen is up, so a text check then fails instead of reading
        // stale text.
        return Emulator.get("main.GameScreen", "currentScreen") == dialog ? (String) Emulator.get(dialog, "text") : "";
    }

    private static String labels() throws Exception {
        Vector<String> labels = new Vector<>();
        for (Object button : (Vector<?>) Emulator.get(dialog, "buttons")) {
            labels.add((String) Emulator.get(button, "label"));
        }
        return labels.toString();
    }

    /** Moves to the dialog's button {@code label} and fires it; but for OK and Hồ sơ, the map shows again. */
    private static void choose(String label) throws Exception {
        Vector<?> buttons = (Vector<?>) Emulator.get(dialog, "buttons");
        // Focus starts on the first button, so one down is pressed per button before the match. A
        // label that is absent ends in an index error.
        for (int i = 0; !label.equals(Emulator.get(buttons.get(i), "label")); i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        // "OK" and "Hồ sơ" lead on to another screen or dialog, so the map is not awaited.
        if (!label.equals("OK") && !label.equals("Hồ sơ")) {
            Emulator.waitFor(TownPlacesTest::closed);
        }
    }

    private static void closeWith(int key) throws Exception {
        Emulator.press(key);
        Emulator.waitFor(TownPlacesTest::closed);
    }

    /** The shop screen shows {@code category} under the tab {@code tab}; closing it shows the map. */
    private static void shop(int category, String tab) throws Exception {
        Object shop = Emulator.call("unnamed.ShopScreen2", "getInstance");
        assertTrue(Emulator.screen() == shop);
        assertEquals(category, Emulator.get(shop, "category"));
        // Category 2 has no tab name checked, and it closes with fire rather than right soft.
        if (category != 2) {
            assertEquals(tab, ((String[]) Emulator.get(Emulator.get("unnamed.MenuManager", "instance"), "tabs"))[0]);
        }
        closeWith(category == 2 ? Emulator.FIRE : Emulator.RIGHT_SOFT);
    }
}
