package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A thing placed on the map (house, tree, sign...): image {@code imageIndex} of
 * {@link WorldMap#tileImages} drawn with its bottom centre at x, y. A negative index is a marker
 * with no image.
 */
public class Effect extends Sprite {
    public int imageIndex = -1;
    public int width;

    public Effect(int imageIndex, int x, int y, int width) {
        this.imageIndex = imageIndex;
        this.x = x;
        this.y = y;
        this.width = width;
    }

    /** A marker with no image, used to hold a position in the draw order. */
    public Effect(int x, int y) {
        this(-1, x, y, 0);
    }

    public void update() {
    }

    public void paint(Graphics g) {
        // Skips negative or out-of-range indexes, unloaded images, and anything whose span lies
        // wholly off screen horizontally; x 100, width 24 spans 88 to 112. There is no vertical
        // check.
        if (imageIndex >= 0 && imageIndex < WorldMap.tileImages.length && WorldMap.tileImages[imageIndex] != null
                && x + width / 2 >= Camera.x && x - width / 2 <= Camera.x + main.GameScreen.screenWidth) {
            g.drawImage(WorldMap.tileImages[imageIndex], x, y, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
}
