package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

/**
 * The tabbed item menu: a panel over the current screen with tabs of entries (Command2), or in its
 * item mode one list of items with the character wearing the highlighted one; under the list are
 * the detail lines that the highlighted entry writes (its run() is called every frame). It is
 * registered in GameScreen.updaters while open and takes all input unless a dialog is up: up/down
 * pick a row, left/right a tab, fire or the left soft key runs the row, the right soft key goes
 * back.
 */
public final class MenuManager implements Updater {
    private static final int DETAIL_LINES = 4;
    private static final int MODEL_WIDTH = 40;

    public static MenuManager instance;
    public static boolean active;
    /** The highlighted row; -1 while a tab entry's action runs, so it knows it came from a list. */
    public static int selected = -1;
    /** The items of the item mode (Item), null in the tab mode. */
    public static Vector menuItems;
    /** Who opened the menu (the screen shown under the item mode). */
    public static Object owner;
    private static Vector lines = new Vector();
    private static int x, y, width, height, headerHeight, rowHeight, listY, listHeight, detailY;

    public Command2 backCommand;
    private String[] tabs = new String[0];
    private Vector[] lists = new Vector[0];
    private int tab;
    private int top;
    private int lastSelected;
    /** The character drawn beside the item list, wearing the highlighted item. */
    private Npc model;
    /** The tab mode to go back to from the item mode. */
    private String[] savedTabs;
    private Vector[] savedLists;
    private int savedTab;
    private int savedSelected;

    public static MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    private MenuManager() {
        // The right soft key's command. Its label is shown except in item mode with saved tabs,
        // where "Trở về" replaces it.
        backCommand = new Command2("Đóng", new Back());
        refresh();
    }

    public static void addLine(String line) {
        lines.addElement(line == null ? "" : line);
    }

    public static void clearLines() {
        lines.removeAllElements();
    }

    /** Lays the panel out for the current screen size. */
    public static void refresh() {
        int font = Fonts.font.getHeight();
        x = 4;
        y = 4;
        width = GameScreen.screenWidth - 8;
        height = GameScreen.screenHeight - BaseScreen.menuBarHeight - 8;
        headerHeight = font + 6;
        // Rows are never under 24 pixels, whatever the font.
        rowHeight = font + 6 < 24 ? 24 : font + 6;
        listY = y + headerHeight;
        // Leaves room under the list for DETAIL_LINES detail lines and a 6-pixel gap. Example:
        // height 280, font 16: 280 - 22 - 64 - 6 = 188.
        listHeight = height - headerHeight - DETAIL_LINES * font - 6;
        // A tiny screen still gets one whole row.
        if (listHeight < rowHeight) {
            listHeight = rowHeight;
        }
        detailY = listY + listHeight + 4;
    }

    /**
     * Shows {@code items} (Item) in the item mode over the current menu, with {@code character}
     * wearing the highlighted one; back returns to the tabs.
     */
    public static void show(Vector items, Npc character) {
        MenuManager m = getInstance();
        // The tab state is saved only when entering item mode from an open tab menu. A second show
        // while in item mode keeps the first saved tabs. selected is -1 while a tab action runs,
        // so lastSelected holds the row that ran it.
        if (menuItems == null && active) {
            m.savedTabs = m.tabs;
            m.savedLists = m.lists;
            m.savedTab = m.tab;
            m.savedSelected = selected >= 0 ? selected : m.lastSelected;
        }
        menuItems = items;
        owner = GameScreen.gameScreen;
        m.model = character;
        m.tabs = new String[] {"Vật phẩm"};
        m.lists = new Vector[] {items};
        m.tab = 0;
        m.top = 0;
        selected = 0;
        m.open();
    }

    /** Sets the tabs; a tab whose list is null shows {@code items}. Call open() to show it. */
    public void show(String[] tabNames, Vector[] tabLists, Vector items) {
        // Tab mode drops item mode and any saved tabs.
        menuItems = null;
        model = null;
        savedTabs = null;
        tabs = tabNames;
        lists = new Vector[tabNames.length];
        for (int i = 0; i < lists.length; i++) {
            // A tab with no list of its own, null or past the end of tabLists, shares items, or an
            // empty list when items is null.
            lists[i] = i < tabLists.length && tabLists[i] != null ? tabLists[i]
                    : (items != null ? items : new Vector());
        }
        owner = GameScreen.gameScreen;
        tab = 0;
        top = 0;
        selected = 0;
        clearLines();
    }

    /** Sets the tabs of an open menu, keeping the tab shown when it still exists. */
    public void setMenus(String[] tabNames, Vector[] tabLists, Object menuOwner) {
        // show resets tab to 0, so the current tab is read first.
        int keepTab = tab;
        show(tabNames, tabLists, null);
        if (menuOwner != null) {
            owner = menuOwner;
        }
        if (keepTab < tabs.length) {
            tab = keepTab;
        }
    }

    /** Replaces the list of one tab (the farm menu when new state arrives), keeping the row. */
    public void setList(int index, Vector list) {
        // Ignored in item mode, where lists holds the item list.
        if (menuItems == null && index < lists.length) {
            lists[index] = list;
        }
    }

    public void open() {
        onEnter();
    }

    public void onEnter() {
        active = true;
        // Registering twice would run update twice a frame.
        if (!GameScreen.updaters.contains(this)) {
            GameScreen.updaters.addElement(this);
        }
        refresh();
        // Keeps the press that opened the menu from also acting in it.
        GameScreen.clearPressedKeys();
    }

    public void close() {
        active = false;
        selected = -1;
        menuItems = null;
        model = null;
        savedTabs = null;
        clearLines();
        GameScreen.updaters.removeElement(this);
    }

    /** Back: from the item mode to the tabs, otherwise closes (and leaves the shop under it). */
    void back() {
        // Only item mode entered from an open tab menu returns to tabs. Otherwise back closes.
        if (menuItems != null && savedTabs != null) {
            menuItems = null;
            model = null;
            tabs = savedTabs;
            lists = savedLists;
            tab = savedTab;
            selected = savedSelected;
            savedTabs = null;
            return;
        }
        close();
        if (GameScreen.gameScreen instanceof ShopScreen2) {
            new CloseShopAction((ShopScreen2) GameScreen.gameScreen).run();
        }
    }

    private int count() {
        Vector list = tab < lists.length ? lists[tab] : null;
        return list == null ? 0 : list.size();
    }

    private Object entry(int row) {
        return lists[tab].elementAt(row);
    }

    public void update() {
        // Input waits while a dialog or the pop-up menu is up.
        if (!active || GameScreen.currentScreen != null || GameScreen.messageBox.visible) {
            return;
        }
        boolean[] hit = GameScreen.keyHit;
        int count = count();
        boolean fire = hit[5] || hit[12];
        boolean back = hit[13];
        if (hit[4] || hit[6]) {
            // Left adds tabs.length - 1, one step back with wrap. With 3 tabs, tab 0 goes to 2.
            tab = (tab + (hit[4] ? tabs.length - 1 : 1)) % tabs.length;
            selected = 0;
            top = 0;
            count = count();
        }
        if (count > 0 && hit[2]) {
            // Adding count keeps the sum non-negative. With selected 0 and count 5, it gives 4.
            selected = (selected + count - 1) % count;
        }
        if (count > 0 && hit[8]) {
            selected = (selected + 1) % count;
        }
        if (GameScreen.pointerHit) {
            int soft = GameScreen.getPressedSoftKey();
            if (soft == 0) {
                fire = true;
            } else if (soft == 2) {
                back = true;
            } else if (GameScreen.isPointerInside(x, y, width, headerHeight - 1) && tabs.length > 0) {
                // Dividing by width + 1 keeps the result under tabs.length even at offset width.
                // Example: width 232, 3 tabs, offset 116 gives 348 / 233 = 1.
                tab = (GameScreen.screenX - x) * tabs.length / (width + 1);
                selected = 0;
                top = 0;
                count = count();
            } else if (GameScreen.isPointerInside(x, listY, width, listHeight - 1)) {
                int row = top + (GameScreen.screenY - listY) / rowHeight;
                if (row < count) {
                    // A tap on the highlighted row runs it; a tap on another row only highlights
                    // it.
                    fire = row == selected;
                    selected = row;
                }
            }
        }
        GameScreen.clearPressedKeys();
        // Held keys too: the screen under the menu (the world, the shop) would walk the player.
        GameScreen.clearAllKeys();
        // Pulls the row back into range after a tab change or a shorter list. An empty list leaves
        // -1.
        if (selected >= count) {
            selected = count - 1;
        }
        if (selected < 0 && count > 0) {
            selected = 0;
        }
        // Scrolls so the row is visible. With 5 visible rows and selected 7, top becomes 3.
        int visible = listHeight / rowHeight < 1 ? 1 : listHeight / rowHeight;
        if (selected < top) {
            top = selected < 0 ? 0 : selected;
        } else if (selected >= top + visible) {
            top = selected - visible + 1;
        }
        // Back runs before the detail lines are written, since it may close the menu.
        if (back) {
            backCommand.action.run();
            return;
        }
        if (count == 0) {
            clearLines();
            return;
        }
        if (menuItems != null) {
            // The model wears the item before its details are written.
            Item item = (Item) entry(selected);
            wear(item);
            clearLines();
            addLine(ItemRegistry.describe(item));
            addLine("Giá: " + GameScreen.formatAmount(item.prices[0], item.prices[1]));
            if (item instanceof EquipItem) {
                addLine(Strings.labels[0] + ((EquipItem) item).label);
            }
            addLine("Tiền: " + GameMidlet.player.money[0] + " xu, " + GameMidlet.player.money[2] + " lượng");
        } else {
            clearLines();
            ((Command2) entry(selected)).run();
        }
        if (fire) {
            pick();
        }
    }

    /** Puts the highlighted item on the model. */
    private void wear(Item item) {
        if (model == null || model.slots == null) {
            return;
        }
        // The item replaces the slot of its kind, or adds a slot when the model has none.
        ItemSlot slot = ItemRegistry.findSlot(item.kind, model.slots);
        if (slot != null) {
            slot.itemId = item.id;
        } else {
            model.addSlot(new ItemSlot(item.id));
        }
    }

    private void pick() {
        if (menuItems != null) {
            // In item mode, fire hands the row index to the shop.
            ShopScreen2.getInstance().onItemPicked(selected);
            return;
        }
        Command2 c = (Command2) entry(selected);
        lastSelected = selected;
        // Marks the run as coming from the list. If the action sets selected or closes the menu,
        // that value is kept; otherwise the row is restored.
        selected = -1;
        if (c.action != null) {
            c.action.run();
        }
        if (selected == -1 && active) {
            selected = lastSelected;
        }
    }

    public void paint(Graphics g) {
        if (!active) {
            return;
        }
        // Undoes any translation left by the screen underneath, so the panel uses screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        PopupManager.drawBox(g, x, y, width, height);
        int font = Fonts.font.getHeight();
        // Guards the division when there are no tabs.
        int tabWidth = width / (tabs.length < 1 ? 1 : tabs.length);
        for (int i = 0; i < tabs.length; i++) {
            if (i == tab) {
                g.setColor(0x2A6AB0);
                g.fillRect(x + i * tabWidth + 1, y + 1, tabWidth - 1, headerHeight - 2);
                Fonts.menuFont.drawString(g, tabs[i], x + i * tabWidth + tabWidth / 2, y + 3, 2);
            } else {
                Fonts.font.drawString(g, tabs[i], x + i * tabWidth + tabWidth / 2, y + 3, 2);
            }
        }
        int count = count();
        int textWidth = model != null ? width - MODEL_WIDTH : width;
        // Clips the rows so a partly visible last row stays out of the detail area.
        g.setClip(x, listY, width, listHeight);
        for (int row = top; row < count && (row - top) * rowHeight < listHeight; row++) {
            int ry = listY + (row - top) * rowHeight;
            if (row == selected) {
                PopupManager.drawSelection(g, x + 2, ry, textWidth - 4, rowHeight);
            }
            Object e = entry(row);
            int ty = ry + (rowHeight - font) / 2;
            if (e instanceof Item) {
                Item item = (Item) e;
                item.draw(g, x + 5, ry + (rowHeight - Item.ICON_SIZE) / 2, 0);
                Fonts.font.drawString(g, ItemRegistry.describe(item), x + 26, ty, 0);
                Fonts.font.drawString(g, GameScreen.formatAmount(item.prices[0], item.prices[1]), x + textWidth - 4, ty, 1);
            } else {
                Command2 c = (Command2) e;
                c.drawIcon(g, x + 2, ry);
                Fonts.font.drawString(g, c.label, x + 30, ty, 0);
            }
        }
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        if (model != null) {
            // The model stands centred in the MODEL_WIDTH strip at the right of the list.
            model.draw(g, x + width - MODEL_WIDTH / 2, listY + listHeight / 2, false);
        }
        g.setColor(0x6E4A12);
        g.drawLine(x, detailY - 2, x + width, detailY - 2);
        // Lines beyond DETAIL_LINES are not drawn.
        for (int i = 0; i < lines.size() && i < DETAIL_LINES; i++) {
            Fonts.font.drawString(g, (String) lines.elementAt(i), x + 6, detailY + i * font, 0);
        }
        if (GameScreen.currentScreen != null) {
            return; // a dialog over the menu draws its own soft keys
        }
        int barY = GameScreen.screenHeight - BaseScreen.menuBarHeight;
        g.setColor(0x6E4A12);
        g.fillRect(0, barY, GameScreen.screenWidth, BaseScreen.menuBarHeight);
        int ty = GameScreen.screenHeight - (BaseScreen.menuBarHeight + Fonts.menuFont.getHeight()) / 2;
        Fonts.menuFont.drawString(g, "Chọn", 5, ty, 0);
        Fonts.menuFont.drawString(g, menuItems != null && savedTabs != null ? "Trở về" : backCommand.label,
                GameScreen.screenWidth - 3, ty, 1);
    }

    /** The right soft key: back one level. */
    private static final class Back implements Action {
        public void run() {
            MenuManager.getInstance().back();
        }
    }
}
