package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * A one-line note in a small box near a point of the screen, kept inside the screen, that the
 * frame loop shows for about two seconds.
 */
public final class Tooltip implements Updater {
    public static Tooltip instance;
    /** Frames shown: 40 frames of 50 ms. */
    private static final int FRAMES = 40;
    private String text = "";
    private int anchorX, anchorY;
    private int x, y, width, height;
    private int framesLeft;

    public static Tooltip getInstance() {
        if (instance == null) {
            instance = new Tooltip();
        }
        return instance;
    }

    /** Shows the text just above the point (x, y). */
    public final void show(String text, int x, int y) {
        this.text = text;
        anchorX = x;
        anchorY = y;
        framesLeft = FRAMES;
        if (!GameScreen.updaters.contains(this)) {
            GameScreen.updaters.addElement(this);
        }
        place();
    }

    private void place() {
        width = Fonts.font.stringWidth(text) + 8;
        height = Fonts.font.getHeight() + 4;
        x = anchorX - width / 2;
        y = anchorY - height - 4;
        if (x + width > GameScreen.screenWidth - 2) {
            x = GameScreen.screenWidth - 2 - width;
        }
        if (x < 2) {
            x = 2;
        }
        if (y < 2) {
            y = anchorY + 4;
        }
        if (y + height > GameScreen.screenHeight - 2) {
            y = GameScreen.screenHeight - 2 - height;
        }
    }

    /** Counts the shown time down and keeps the box inside the screen; closes when the time is up. */
    public final void update() {
        if (--framesLeft <= 0) {
            GameScreen.updaters.removeElement(this);
            instance = null;
            return;
        }
        place();
    }

    public final void paint(Graphics g) {
        PopupManager.drawBox(g, x, y, width, height);
        Fonts.font.drawString(g, text, x + 4, y + 2, 0);
    }
}
