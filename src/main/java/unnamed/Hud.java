package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

/**
 * What the world screen shows over the map and opens from it: the player's line (name, level,
 * xu), short messages that fade after 4 seconds, the target, the in-game menu, and the shops,
 * stalls and menu tabs that map spots open.
 */
public class Hud {
    private static Hud instance;
    /** The messages shown, oldest first. */
    public static Vector messages = new Vector();
    /** The item picked in a shop or menu to use on the map; -1 when none. */
    public static int selectedItem = -1;
    /** The person targeted on the map. */
    public static Npc selectedNpc;
    /** Drawn over the target's head. */
    public static Image targetMarker = ResourceLoader.getImage("target");
    /** The world's left soft key: the in-game menu. */
    public Command2 defaultButton;
    private int messageAge;

    public static Hud getInstance() {
        if (instance == null) {
            instance = new Hud();
        }
        return instance;
    }

    private Hud() {
        defaultButton = new Command2("Menu", new Action() {
            public void run() {
                openMenu();
            }
        });
    }

    public static void addMessage(String text) {
        messages.addElement(text);
        // At most 3 messages are kept; a fourth drops the oldest.
        if (messages.size() > 3) {
            messages.removeElementAt(0);
        }
    }

    /** The in-game menu, as a pop-up list. */
    public void openMenu() {
        Vector entries = new Vector();
        entries.addElement(new Gate().profileEntry());
        // Về nhà is hidden only in the player's own home; visiting another home still offers it.
        if (WorldMap.mapIndex + 1 != GameState.HOME || GameState.ownerId != GameMidlet.player.id) {
            entries.addElement(new Command2("Về nhà", new Action() {
                public void run() {
                    GameState.enterHome(GameMidlet.player.id);
                }
            }));
        }
        entries.addElement(new Command2("Cửa hàng", new OpenShopAction(GameState.getInstance())));
        entries.addElement(new Command2("Mua sắm", new OpenMenuAction(GameState.getInstance())));
        entries.addElement(new Command2("Nạp tiền", new Action() {
            public void run() {
                ObjectLists.openTopUp(WorldScreen.getInstance());
            }
        }));
        entries.addElement(new Command2("Chức năng", new Action() {
            public void run() {
                ImageBank.getInstance().openMenu();
            }
        }));
        GameScreen.messageBox.show(entries, 0);
    }

    /** Closes the pop-up menu and any dialog over the map. */
    public void closeMenus() {
        GameScreen.messageBox.visible = false;
        GameScreen.clearScreen();
    }

    /** Leaves the area: to the town, or from the town to the outskirts. */
    public void leaveMap() {
        // In the town this leads out to the outskirts; from anywhere else, the home included, it
        // leads back to the town.
        GameState.getInstance().changeMap(WorldMap.mapIndex + 1 == GameState.TOWN ? GameState.OUTSKIRTS
                : GameState.TOWN, 0, null);
    }

    /** Shop {@code shop}'s counter: the shop screen with that category's list. */
    public void openShop(int shop) {
        ShopManager.getInstance().open(shop);
    }

    /** A street stall: shop {@code shop}'s list under a tab with the stall's name. */
    public void openStall(String name, int shop) {
        openShop(shop);
        ShopScreen2 s = ShopScreen2.getInstance();
        Vector list = new Vector();
        for (int i = 0; i < s.items.size(); i++) {
            // One buy entry per item, each bound to that item's list index at the moment of
            // opening.
            list.addElement(new BuyMenuItem(s, "Mua", new BuyAction(s, i), i));
        }
        // A single tab, named after the stall.
        MenuManager.getInstance().setMenus(new String[] {name}, new Vector[] {list}, null);
    }

    /**
     * Tab {@code tab} of the town's counters: 9 is the in-game menu; 1-3 and 6-8 are the counters
     * of the three shops (0 clothes, 1 hats, 2 salon) in the big buildings.
     */
    public void openTab(byte tab) {
        // Tabs 1 to 3 and 6 to 8 both map to shops 0 to 2, so tab 7 opens shop 1, hats; any other
        // tab, not only 9, opens the menu.
        if (tab >= 1 && tab <= 3) {
            openShop(tab - 1);
        } else if (tab >= 6 && tab <= 8) {
            openShop(tab - 6);
        } else {
            GameScreen.clearScreen();
            openMenu();
        }
    }

    /** Picks item {@code itemId} to use on the map and says which one it is. */
    public void showItem(int itemId) {
        selectedItem = itemId;
        Item item = ItemRegistry.find((short) itemId);
        // An unknown id is still selected and is named by its number.
        String name = item != null ? ItemRegistry.describe(item) : "số " + itemId;
        GameScreen.showMessage("Đã chọn vật phẩm " + name + ". Chạm vào ô dùng vật phẩm để dùng.");
    }

    /** Messages fade one at a time, each after 80 frames. */
    public void update() {
        // The age is shared and is not reset when a message is added, so a message arriving behind
        // others can go sooner than 80 frames after it arrived.
        if (messages.size() > 0 && ++messageAge > 80) {
            messages.removeElementAt(0);
            messageAge = 0;
        }
    }

    /** Drawn in screen coordinates over the map. */
    public void paint(Graphics g) {
        Npc p = GameMidlet.player;
        int h = Fonts.font.getHeight();
        g.setColor(0x202020);
        // A dark bar one text line high, plus 2 pixels above and below the text.
        g.fillRect(0, 0, GameScreen.screenWidth, h + 4);
        Fonts.menuFont.drawString(g, p.name + " - Cấp " + p.level + " - " + GameScreen.formatMoney(p.money[0]), 2, 2, 0);
        for (int i = 0; i < messages.size(); i++) {
            // Messages stack under the bar one line plus 1 pixel apart: with h 12 they sit at 18,
            // 31 and 44.
            Fonts.menuFont.drawString(g, (String) messages.elementAt(i), 2, h + 6 + i * (h + 1), 0);
        }
        if (selectedNpc != null) {
            // Right-aligned by anchor 1, on the same row as the first message.
            Fonts.menuFont.drawString(g, selectedNpc.name, GameScreen.screenWidth - 2, h + 6, 1);
        }
    }
}
