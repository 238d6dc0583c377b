package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Something placed in the world at x and y that is updated and painted each frame; also an image
 * cut into equal frames, and a floating icon or text that rises and disappears.
 */
public class Sprite {
    public int x;
    public int y;
    protected Image image;
    protected int frameWidth;
    protected int frameHeight;
    private String text;
    private int color;
    /**
     * Frames left for a floating sprite; at zero, update removes it.
     */
    private int life = 20;

    public Sprite() {
    }

    /** An image cut into frames of the given size, left to right. */
    public Sprite(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /** A floating icon; {@code category} picks its colour where no image is given. */
    public Sprite(int x, int y, int category, int unused, Image image) {
        this.x = x;
        this.y = y;
        this.image = image;
        color = category;
    }

    /** A floating text in the colour {@code category}. */
    public Sprite(int x, int y, String text, int unused, int category) {
        this.x = x;
        this.y = y;
        this.text = text;
        color = category;
    }

    /** Floating sprites rise by one pixel a frame and leave after 20 frames. */
    public void update() {
        y--;
        // The sprite leaves on its 20th update, after rising 20 pixels. Removal touches only
        // GameScreen.sprites.
        if (--life <= 0) {
            main.GameScreen.sprites.removeElement(this);
        }
    }

    public void paint(Graphics g) {
        // Text is drawn instead of an image when both are set, and nothing when neither is. Both
        // are anchored at the bottom centre on x, y.
        if (text != null) {
            g.setColor(color);
            g.drawString(text, x, y, Graphics.HCENTER | Graphics.BOTTOM);
        } else if (image != null) {
            g.drawImage(image, x, y, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    /** Draws frame {@code frame} with the given MIDP transform, its top left at x, y. */
    public void drawFrame(int frame, int x, int y, int transform, Graphics g) {
        // Frames run row by row. A 96 wide sheet of 24 wide frames has 4 columns, so frame 5 is at
        // column 1, row 1. frameWidth must not be zero or wider than the image, or the modulo
        // divides by zero.
        int columns = image.getWidth() / frameWidth;
        g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight,
                transform, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
