package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Speech bubbles over the map, one at a time: the queue holds {@link Label}s placed over the
 * actor that speaks; the first is shown for 60 frames (or until "Tiếp") and then the next.
 * The bubble's box is drawn behind the map's objects and its text in front of them.
 */
public class Popup {
    public static Popup instance;
    public static Vector queue = new Vector();
    private int age;

    public static Popup getInstance() {
        if (instance == null) {
            instance = new Popup();
        }
        return instance;
    }

    /** Queues {@code text} in a bubble over {@code actor}. */
    public void say(Actor actor, String text) {
        // The bubble is fixed 40 px above where the actor stood when it spoke. It does not follow
        // the actor.
        queue.addElement(new Label(text, actor.x, actor.y - 40));
    }

    public void update() {
        // age only counts while a bubble is shown. After 61 updates the first bubble gives way to
        // the next.
        if (queue.size() > 0 && ++age > 60) {
            next();
        }
    }

    /** Drops the bubble shown and shows the next. */
    public void next() {
        if (queue.size() > 0) {
            queue.removeElementAt(0);
        }
        // The next bubble starts its own full 60 frames.
        age = 0;
    }

    /** The bubble's shadow, under the map's tiles. */
    public static void drawBehind(Graphics g) {
        if (queue.size() > 0) {
            Label l = (Label) queue.elementAt(0);
            int h = Fonts.font.getHeight() + 6;
            g.setColor(0x404040);
            // The shadow is the same size as the front box but 2 px right and down, so only its
            // edge shows.
            g.fillRoundRect(l.x - l.width / 2 - 4, l.y - h - 4, l.width + 12, h, 8, 8);
        }
    }

    /** The bubble and its text, over the map's objects. */
    public static void drawFront(Graphics g) {
        if (queue.size() > 0) {
            Label l = (Label) queue.elementAt(0);
            int h = Fonts.font.getHeight() + 6;
            g.setColor(0xFFFFFF);
            g.fillRoundRect(l.x - l.width / 2 - 6, l.y - h - 6, l.width + 12, h, 8, 8);
            // The tail points down to the anchor point.
            g.fillTriangle(l.x - 4, l.y - 7, l.x + 4, l.y - 7, l.x, l.y);
            Fonts.font.drawString(g, l.text, l.x, l.y - h - 3, 2);
        }
    }
}
