package unnamed;

import main.GameScreen;

/**
 * What the passage tiles and the item-use tile do. A passage tile's type is the index of the map
 * it leads to (type 0 leads to map 1, the town); the item-use tile uses the item picked in the
 * HUD.
 */
public class TileActions {
    private static TileActions instance;

    public static TileActions getInstance() {
        if (instance == null) {
            instance = new TileActions();
        }
        return instance;
    }

    /** Passage tile of type {@code type}: goes to map type + 1; {@code owner} is whose home, or -1. */
    public void open(int type, int owner) {
        // A negative owner is sent as 0, so type 0 with owner -1 goes to map 1 with owner 0.
        GameState.getInstance().changeMap(type + 1, owner < 0 ? 0 : owner, null);
    }

    /** The item-use tile with item {@code selectedItem} picked (-1: none). */
    public void open(int selectedItem) {
        GameScreen.clearScreen();
        if (selectedItem < 0) {
            GameScreen.showMessage("Bạn chưa chọn vật phẩm. Hãy chọn một vật phẩm trong Menu, Chức năng, Bản thân.");
            return;
        }
        ShopScreen2.getInstance().useOrBuy(selectedItem);
        // The pick is cleared only after a use or buy attempt, since the no-item path returns
        // earlier.
        Hud.selectedItem = -1;
    }
}
