import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class ShopTest {
    /**
     * This is read again after logging in again in the buying test, so later tests see the player
     * object current at that time.
     */
    private static Object player;

    /**
     * All tests share one login and expect to start on the map, so each one closes what it opens.
     */
    @BeforeClass
    public static void enterTheWorld() throws Exception {
        Emulator.start(200, "an:abc");
        Emulator.login("an", "abc");
        player = Emulator.get("main.GameMidlet", "player");
    }

    /** The town's shop lists the clothes a level 1 boy may buy, cheapest xu first (a lượng-only item costs 0 xu). */
    @Test
    public void theShopListsItsItemsCheapestFirst() throws Exception {
        Object shop = openTownShop();
        List<Object> ids = new ArrayList<>();
        for (Object item : (Vector<?>) Emulator.get(shop, "items")) {
            ids.add(Emulator.get(item, "id"));
        }
        // Not listed: 4 (for girls), 1, 2 and 6 (colours of a listed item), 18 (hidden, no price).
        assertEquals(Arrays.asList((short) 7, (short) 5, (short) 0, (short) 3, (short) 19), ids);
        Emulator.press(Emulator.RIGHT_SOFT);
    }

    /**
     * Buying with enough xu or lượng takes the price and dresses the player; too little shows the
     * message. What the player wears comes back when it logs in again, and the shop says it is worn.
     */
    @Test
    public void buyingTakesThePriceOrSaysTheMoneyIsShort() throws Exception {
        openTownShop();
        int xu = money();
        // Row 2 holds item id 0 in the list order 7, 5, 0, 3, 19.
        pick(2); // Áo thun trắng: its colours and itself, the first Áo thun đỏ (600)
        pick(0);
        choose();
        Emulator.message("Bạn đã mua vật phẩm thành công.");
        assertEquals(xu - 600, money());
        // Slot kind 20 now holds id 1, the red colour of item 0. Colour ids are never listed
        // themselves.
        assertEquals((short) 1, slotOf(player, 20));
        Emulator.press(Emulator.RIGHT_SOFT); // back to the list
        // Row 4 is id 19.
        pick(4); // Áo lông vũ, 150.000
        pick(0);
        choose();
        Emulator.message("Bạn không đủ tiền");
        // A refused purchase leaves both the xu and the worn item unchanged.
        assertEquals(xu - 600, money());
        assertEquals((short) 1, slotOf(player, 20));
        Emulator.press(Emulator.RIGHT_SOFT);
        // Row 0 is id 7, which is priced in lượng only.
        pick(0); // Quần kaki, 5 lượng only
        pick(0);
        choose();
        Emulator.message("Bạn đã mua vật phẩm thành công.");
        // Index 2 of money ends at 0 after the lượng purchase, while index 0 holds xu.
        assertEquals(0, ((int[]) Emulator.get(player, "money"))[2]);
        Emulator.press(Emulator.RIGHT_SOFT);
        // The first right soft goes back to the list and the second closes the shop.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.menuEntry("Chức năng");
        // These are the same three downs from "Chức năng" to "Đăng xuất" as in the menu test.
        for (int i = 0; i < 3; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE); // Đăng xuất
        Emulator.waitFor(() -> Emulator.screen() == Emulator.get("unnamed.LoginScreen", "instance"));
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor(() -> Emulator.screen() == Emulator.call("unnamed.WorldScreen", "getInstance"));
        player = Emulator.get("main.GameMidlet", "player");
        assertEquals((short) 1, slotOf(player, 20));
        // Kind 10 holds the trousers bought, id 7.
        assertEquals((short) 7, slotOf(player, 10));
        openTownShop();
        // Picking the worn item and its first colour again gives the "in use" message instead of a
        // buy question.
        pick(2);
        pick(0);
        Emulator.message("Bạn đang sử dụng loại này.");
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.RIGHT_SOFT);
    }

    /** The salon shows hair on a copy of the outfit; the player wears it only once it is bought. */
    @Test
    public void previewChangesTheCopyUntilTheHairIsBought() throws Exception {
        Emulator.press(Emulator.LEFT_SOFT); // the in-game menu: Hồ sơ, Về nhà, Cửa hàng, Mua sắm
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.DOWN); // the shops: Quần áo, Mũ, Thẩm mỹ viện
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Object shop = Emulator.call("unnamed.ShopScreen2", "getInstance");
        Emulator.waitFor(() -> Emulator.screen() == shop && (Boolean) Emulator.get(shop, "previewing"));
        // fittingOutfit is the copy the preview dresses, while the player's own slots stay
        // untouched.
        Object copy = Emulator.get(shop, "fittingOutfit");
        Emulator.waitFor(() -> slotOf(copy, 50) == 11); // Tóc ngắn, the cheapest hair
        Emulator.press(Emulator.RIGHT);
        Emulator.waitFor(() -> slotOf(copy, 50) == 12);
        // Kind 50 is hair, and the player has none until the purchase.
        assertEquals(-1, slotOf(player, 50));
        Emulator.press(Emulator.LEFT);
        Emulator.waitFor(() -> slotOf(copy, 50) == 11);
        int xu = money();
        Emulator.press(Emulator.RIGHT_SOFT); // Chọn
        choose();
        Emulator.message("Bạn đã mua vật phẩm thành công.");
        assertEquals((short) 11, slotOf(player, 50));
        // Tóc ngắn costs 1000 xu.
        assertEquals(xu - 1000, money());
        Emulator.press(Emulator.FIRE); // Đóng
        Emulator.waitFor(() -> Emulator.screen() == Emulator.call("unnamed.WorldScreen", "getInstance"));
        // Closing the salon ends the preview.
        assertEquals(false, Emulator.get(shop, "previewing"));
    }

    /** Taps the town's shop entrance (type 27, row 1, columns 6-7). */
    private static Object openTownShop() throws Exception {
        // Cells are 24 pixels. x 150 and y 30 fall in column 6 (150 / 24) and row 1 (30 / 24),
        // which is the entrance.
        Emulator.call(Emulator.get("main.GameScreen", "worldMap"), "handleTap", 150, 30);
        Object shop = Emulator.call("unnamed.ShopScreen2", "getInstance");
        assertSame(shop, Emulator.screen());
        // The shop's list and choices go through MenuManager, so it must be active.
        assertEquals(true, Emulator.get("unnamed.MenuManager", "active"));
        return shop;
    }

    private static int money() throws Exception {
        return ((int[]) Emulator.get(player, "money"))[0];
    }

    /** The item id in the outfit slot of {@code kind}, -1 when none. */
    private static short slotOf(Object npc, int kind) throws Exception {
        Object slot = Emulator.call("unnamed.ItemRegistry", "findSlot", kind, Emulator.get(npc, "slots"));
        return slot == null ? -1 : (Short) Emulator.get(slot, "itemId");
    }

    private static void pick(int row) throws Exception {
        // row must exist in the current list, because the loop has no other exit.
        while ((Integer) Emulator.get("unnamed.MenuManager", "selected") != row) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
    }

    /** Answers the buy question with its first choice (xu, or Có). */
    private static void choose() throws Exception {
        Object dialog = Emulator.get("main.GameScreen", "menuScreen");
        // The buy question appears only after some delay, so fire is pressed only once the dialog
        // is the current screen.
        Emulator.waitFor(() -> Emulator.get("main.GameScreen", "currentScreen") == dialog);
        Emulator.press(Emulator.FIRE);
    }
}
