package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something the frame loop updates and paints every frame while it is in GameScreen.updaters.
 */
public interface Updater {
    /**
     * Called every frame while the object is in GameScreen.updaters.
     */
    void update();

    void paint(Graphics g);
}
