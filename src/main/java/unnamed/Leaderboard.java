package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * A ranking table shown over the current screen: one row per player with the rank, the name and
 * the score, best first as given. Up and down scroll; fire or either soft key closes it.
 */
public final class Leaderboard extends Screen {
    public static Leaderboard instance;
    private final PopupManager box = new PopupManager();
    private String title = "";
    private String[] names = new String[0];
    private int[] scores = new int[0];
    private int top;
    private int visibleRows;

    public static Leaderboard getInstance() {
        if (instance == null) {
            instance = new Leaderboard();
        }
        return instance;
    }

    /** Shows the table; names[i] has scores[i]. */
    public final void show(String title, String[] names, int[] scores) {
        this.title = title;
        this.names = names;
        this.scores = scores;
        top = 0;
        reload();
        GameScreen.clearPressedKeys();
        GameScreen.currentScreen = this;
    }

    /** Lays the table out for the current screen size. */
    public final void reload() {
        int width = GameScreen.screenWidth - 20 > 200 ? 200 : GameScreen.screenWidth - 20;
        int rowHeight = Fonts.font.getHeight() + 2;
        int room = (GameScreen.screenHeight - BaseScreen.menuBarHeight - BaseScreen.headerHeight - 20) / rowHeight;
        visibleRows = names.length < room ? names.length : room;
        if (top > names.length - visibleRows) {
            top = names.length - visibleRows;
        }
        box.showText(title, width, BaseScreen.headerHeight + visibleRows * rowHeight + 10, 0);
    }

    public final void update() {
        boolean[] hit = GameScreen.keyHit;
        int softKey = GameScreen.pointerHit ? GameScreen.getPressedSoftKey() : -1;
        if (hit[2] && top > 0) {
            top--;
        } else if (hit[8] && top < names.length - visibleRows) {
            top++;
        } else if (hit[5] || hit[12] || hit[13] || softKey == 0 || softKey == 2) {
            GameScreen.currentScreen = null;
            instance = null;
        }
        GameScreen.clearPressedKeys();
    }

    public final void paint(Graphics g) {
        box.paint(g);
        int rowHeight = Fonts.font.getHeight() + 2;
        for (int i = 0; i < visibleRows; i++) {
            int y = box.y + BaseScreen.headerHeight + 5 + i * rowHeight;
            Fonts.font.drawString(g, (top + i + 1) + ". " + names[top + i], box.x + 6, y, 0);
            Fonts.font.drawString(g, String.valueOf(scores[top + i]), box.x + box.width - 6, y, 1);
        }
        int y = GameScreen.screenHeight - (BaseScreen.menuBarHeight + Fonts.title.getHeight()) / 2;
        Fonts.title.drawString(g, "Đóng", GameScreen.screenWidth - 3, y, 1);
    }
}
