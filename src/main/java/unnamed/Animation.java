package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into frames of equal size, read left to right then top to bottom. Anchor 3 centres
 * the frame on x, y; 33 puts its bottom centre there; other values put its top left there.
 */
public final class Animation {
    public Image image;
    public int frameWidth;
    public int frameHeight;
    public int columns;

    public Animation(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Only whole frames count; e.g. an image 100 wide with 24-pixel frames has 4 columns, and
        // the last 4 pixels are never drawn.
        columns = image.getWidth() / frameWidth;
    }

    public void draw(int frame, int x, int y, int transform, int anchor, Graphics g) {
        // Only anchors 3 and 33 are honoured; any other value draws from the top left.
        int a = anchor == (Graphics.HCENTER | Graphics.VCENTER) ? Graphics.HCENTER | Graphics.VCENTER
                : anchor == (Graphics.HCENTER | Graphics.BOTTOM) ? Graphics.HCENTER | Graphics.BOTTOM : Graphics.TOP | Graphics.LEFT;
        int rows = image.getHeight() / frameHeight;
        // Frame numbers wrap, so frame 10 of a 3x3 sheet draws frame 1.
        frame = frame % (columns * rows);
        g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight,
                transform, x, y, a);
    }

    public void draw(int frame, int x, int y, int transform, Graphics g) {
        // Anchor 0 draws from the top left.
        draw(frame, x, y, transform, 0, g);
    }

    public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        draw(frame, x, y, transform, anchor, g);
    }
}
