package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.GameScreen;

/**
 * Opens the shops: the shop of the current map, one shop category, or a menu of the categories.
 * Categories: 0 clothes, 1 hats, 2 salon (styling preview); items.txt says which items each sells.
 */
public final class ShopManager {
    public static final String[] NAMES = {"Quần áo", "Mũ", "Thẩm mỹ viện"};
    private static ShopManager instance;
    /** The screen shown again when the shop closes. */
    public BaseScreen returnScreen;

    public static ShopManager getInstance() {
        if (instance == null) {
            instance = new ShopManager();
        }
        return instance;
    }

    /** Remembers the screen to go back to and clears the shop's soft keys and preview. */
    void prepare(ShopScreen2 shop) {
        // Reopening from the shop itself keeps the earlier return screen instead of pointing it at
        // the shop.
        if (GameScreen.gameScreen != shop) {
            returnScreen = GameScreen.gameScreen;
        }
        shop.leftButton = null;
        shop.centerButton = null;
        shop.rightButton = null;
        shop.previewing = false;
        GameScreen.clearScreen();
    }

    /** Opens one category of the shop for the player. */
    public void open(int category) {
        // The shop is one shared screen, so its keys and preview are reset before the category is
        // loaded.
        ShopScreen2 shop = ShopScreen2.getInstance();
        prepare(shop);
        shop.open(category, GameMidlet.player);
        shop.enterFitting(GameMidlet.player);
        shop.onEnter();
    }

    /** The in-game menu's shop entry: the map's shop, the clothes (category 0). */
    public void openShop() {
        open(0);
    }

    /** A pop-up menu of the shop categories and the farm. */
    public void openMenu() {
        Vector list = new Vector();
        // Entries follow NAMES, so entry i opens category i; the farm comes last, as -1.
        for (int i = 0; i < NAMES.length; i++) {
            list.addElement(new Command2(NAMES[i], new Open(i)));
        }
        list.addElement(new Command2("Nông trại", new Open(-1)));
        GameScreen.messageBox.show(list, 0);
    }

    /** Opens a category, or the farm for -1. */
    private static final class Open implements Action {
        private final int category;

        Open(int category) {
            this.category = category;
        }

        public void run() {
            // Any negative category opens the farm, not only -1.
            if (category < 0) {
                GameState.openLand();
            } else {
                ShopManager.getInstance().open(category);
            }
        }
    }
}
