package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * A story scene told in pages of text in a box at the bottom of the screen, over the current
 * screen. Fire, the left soft key or a tap turns the page; after the last page the scene closes and
 * runs the action it was given.
 */
public final class Cutscene extends Screen {
    public static Cutscene instance;
    private String[] pages = new String[0];
    private int page;
    private Action done;
    private Vector lines = new Vector();
    private int boxY, boxHeight;

    public static Cutscene getInstance() {
        if (instance == null) {
            instance = new Cutscene();
        }
        return instance;
    }

    /** Plays the pages; {@code done} (may be null) runs after the last one. */
    public final void play(String[] pages, Action done) {
        this.pages = pages;
        this.done = done;
        page = 0;
        advance();
        GameScreen.clearPressedKeys();
        GameScreen.currentScreen = this;
    }

    /** Lays the current page out for the current screen size. */
    public final void advance() {
        lines = page < pages.length ? Fonts.font.wrap(pages[page], GameScreen.screenWidth - 16) : new Vector();
        boxHeight = lines.size() * (Fonts.font.getHeight() + 2) + 10;
        boxY = GameScreen.screenHeight - BaseScreen.menuBarHeight - boxHeight - 4;
    }

    public final void update() {
        int softKey = GameScreen.pointerHit ? GameScreen.getPressedSoftKey() : -1;
        boolean next = GameScreen.keyHit[5] || GameScreen.keyHit[12] || (GameScreen.pointerHit && softKey != 2);
        boolean skip = GameScreen.keyHit[13] || softKey == 2;
        GameScreen.clearPressedKeys();
        if (next) {
            page++;
        }
        if (skip || page >= pages.length) {
            GameScreen.currentScreen = null;
            instance = null;
            if (done != null) {
                done.run();
            }
        } else if (next) {
            advance();
        }
    }

    public final void paint(Graphics g) {
        PopupManager.drawBox(g, 4, boxY, GameScreen.screenWidth - 8, boxHeight);
        for (int i = 0; i < lines.size(); i++) {
            Fonts.font.drawString(g, (String) lines.elementAt(i), 8, boxY + 5 + i * (Fonts.font.getHeight() + 2), 0);
        }
        int y = GameScreen.screenHeight - (BaseScreen.menuBarHeight + Fonts.title.getHeight()) / 2;
        Fonts.title.drawString(g, "Tiếp", 5, y, 0);
        Fonts.title.drawString(g, "Bỏ qua", GameScreen.screenWidth - 3, y, 1);
    }
}
