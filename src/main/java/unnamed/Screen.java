package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A modal screen shown over the active base screen: it gets the input and is painted on top.
 */
public abstract class Screen {
    public abstract void update();

    public abstract void paint(Graphics g);

    /**
     * Keys are ignored by default; subclasses override this to take input.
     */
    public void keyPressed(int key) {
    }
}
