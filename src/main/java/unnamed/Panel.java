package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * A titled text panel shown over the current screen. Up and down scroll the text; fire or the left
 * soft key ("OK") and the right soft key ("Đóng") close it.
 */
public final class Panel extends Screen {
    public static Panel instance;
    private final PopupManager box = new PopupManager();
    private final Command2 okCommand = new Command2("OK", new ShutdownAction(this));
    private final Command2 closeCommand = new Command2("Đóng", new CancelAction(this));
    private String title = "";
    private String text = "";
    private Vector lines = new Vector();
    private int top;
    private int visibleLines;

    public static Panel getInstance() {
        if (instance == null) {
            instance = new Panel();
        }
        return instance;
    }

    /** Shows the panel with a title and a text. */
    public final void show(String title, String text) {
        this.title = title;
        this.text = text;
        top = 0;
        refresh();
        GameScreen.clearPressedKeys();
        GameScreen.currentScreen = this;
    }

    /** Lays the box and the text out for the current screen size. */
    public final void refresh() {
        int width = GameScreen.screenWidth - 20 > 200 ? 200 : GameScreen.screenWidth - 20;
        lines = Fonts.font.wrap(text, width - 12);
        int lineHeight = Fonts.font.getHeight() + 2;
        int room = (GameScreen.screenHeight - BaseScreen.menuBarHeight - BaseScreen.headerHeight - 20) / lineHeight;
        visibleLines = lines.size() < room ? lines.size() : room;
        if (top > lines.size() - visibleLines) {
            top = lines.size() - visibleLines;
        }
        box.showText(title, width, BaseScreen.headerHeight + visibleLines * lineHeight + 10, 0);
    }

    /** Takes the panel off the screen. */
    public final void close() {
        if (GameScreen.currentScreen == this) {
            GameScreen.currentScreen = null;
        }
        GameScreen.clearPressedKeys();
        instance = null;
    }

    public final void update() {
        boolean[] hit = GameScreen.keyHit;
        int softKey = GameScreen.pointerHit ? GameScreen.getPressedSoftKey() : -1;
        if (hit[2] && top > 0) {
            top--;
        } else if (hit[8] && top < lines.size() - visibleLines) {
            top++;
        } else if (hit[5] || hit[12] || softKey == 0) {
            okCommand.action.run();
        } else if (hit[13] || softKey == 2) {
            closeCommand.action.run();
        }
        GameScreen.clearPressedKeys();
    }

    public final void paint(Graphics g) {
        box.paint(g);
        int lineHeight = Fonts.font.getHeight() + 2;
        for (int i = 0; i < visibleLines; i++) {
            Fonts.font.drawString(g, (String) lines.elementAt(top + i), box.x + 6,
                    box.y + BaseScreen.headerHeight + 5 + i * lineHeight, 0);
        }
        int y = GameScreen.screenHeight - (BaseScreen.menuBarHeight + Fonts.title.getHeight()) / 2;
        Fonts.title.drawString(g, okCommand.label, 5, y, 0);
        Fonts.title.drawString(g, closeCommand.label, GameScreen.screenWidth - 3, y, 1);
    }
}
