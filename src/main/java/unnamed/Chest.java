package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The offering chest in front of the shrine: image {@code imageIndex} of
 * {@link WorldMap#tileImages}, bottom-centred, with a glint that blinks every 20 frames.
 */
public class Chest extends Effect {
    private int frame;

    public Chest(int imageIndex, int x, int y) {
        super(imageIndex, x, y, 24);
    }

    public void update() {
        // Wraps at 20, so the glint drawn while frame is below 4 is lit for 4 of every 20 frames.
        frame = (frame + 1) % 20;
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(0x8B5A2B);
        // The lid is a 16 by 10 box standing on x, y, drawn over the image.
        g.fillRect(x - 8, y - 10, 16, 10);
        g.setColor(0xE8C040);
        g.drawRect(x - 8, y - 10, 16, 10);
        if (frame < 4) {
            g.setColor(0xFFFFFF);
            g.fillRect(x + 4, y - 12, 2, 2);
        }
    }
}
