package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * A titled box centred on the screen (the server list, the top-up box), and the box and highlight
 * drawing that the dialogs and lists share.
 */
public class PopupManager {
    private static PopupManager instance;
    public int x;
    public int y;
    public int width;
    public int height;
    private String title = "";
    private int boxWidth;
    private int boxHeight;
    /** Which of the title's groups is highlighted. */
    public int state;

    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    public void showText(String title, int width, int height, int state) {
        this.title = title;
        boxWidth = width;
        boxHeight = height;
        this.state = state;
        // Centres the box at once for the current screen size.
        update();
    }

    public void show(String title, int width, int height, int state) {
        showText(title, width, height, state);
    }

    /**
     * Only the title and state change; size and position stay as last set.
     */
    public void show(String title, int state) {
        this.title = title;
        this.state = state;
    }

    /** Centres the box again, after the screen size changed. */
    public void update() {
        // The requested size is kept so a size change can centre again from it: 160 wide on a 240
        // px screen gives x 40.
        width = boxWidth;
        height = boxHeight;
        x = GameScreen.halfWidth - width / 2;
        y = GameScreen.halfHeight - height / 2;
    }

    public void paint(Graphics g) {
        drawBox(g, x, y, width, height);
        g.setColor(0xF7C046);
        // The header band sits 2 px inside the border and is headerHeight tall. The title is
        // centred in it vertically.
        g.fillRect(x + 2, y + 2, width - 3, BaseScreen.headerHeight - 2);
        Fonts.title.drawString(g, title, x + width / 2, y + (BaseScreen.headerHeight - Fonts.title.getHeight()) / 2 + 1, 2);
    }

    public static void drawBox(Graphics g, int x, int y, int width, int height) {
        g.setColor(0xFFF3C8);
        g.fillRect(x, y, width, height);
        g.setColor(0x6E4A12);
        // drawRect covers width + 1 by height + 1 pixels, one more than the fill.
        g.drawRect(x, y, width, height);
    }

    public static void drawSelection(Graphics g, int x, int y, int width, int height) {
        g.setColor(0xF7C046);
        g.fillRect(x, y, width, height);
    }

    /** The highlight of a list's selected row. */
    public static void paintList(Graphics g, int x, int y, int width, int height) {
        drawSelection(g, x, y, width, height);
    }
}
