package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something that stands on the world map with an id and a name: players and the other people of
 * a map. The base actor is drawn as a plain figure with its name over its head.
 */
public class Actor extends Sprite {
    public int id;
    public String name = "";

    public Actor() {
    }

    public Actor(int id, String name, int x, int y) {
        this.id = id;
        this.name = name;
        this.x = x;
        this.y = y;
    }

    /** Drawn with its feet at x, y in map pixels. */
    public void paint(Graphics g) {
        // The base color marks a plain actor; other actors draw themselves by overriding paint.
        drawFigure(g, x, y, 0x8A6A3A);
        drawName(g, x, y);
    }

    /** A plain body stand-in: a shadow, a body and a head, feet at x, y. */
    protected static void drawFigure(Graphics g, int x, int y, int color) {
        g.setColor(0x303030);
        // The figure spans y - 34 to y + 3: a 6-high shadow centred on the feet, a 20-high body
        // and a 12-high head.
        g.fillArc(x - 9, y - 3, 18, 6, 0, 360);
        g.setColor(color);
        g.fillRoundRect(x - 6, y - 22, 12, 20, 6, 6);
        g.setColor(0xF2C9A0);
        g.fillArc(x - 6, y - 34, 12, 12, 0, 360);
    }

    protected final void drawName(Graphics g, int x, int y) {
        if (name != null) {
            // The name goes two pixels above the head's top at y - 34.
            Fonts.menuFont.drawString(g, name, x, y - 36 - Fonts.menuFont.getHeight(), 2);
        }
    }
}
