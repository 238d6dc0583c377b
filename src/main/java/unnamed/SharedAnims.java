package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Frame sheets shared by several screens: the loading spinner, and as an instance the animal
 * pictures (a Sprite2 whose frame i is animal i's frame of the farm sheets) that menu entries draw.
 */
public class SharedAnims {
    public static Animation loading;
    public final Sprite2 frames;

    static {
        // Static init opens the effect archive only around the spinner load, then closes it.
        ResourceLoader.open("/effect.av");
        loading = new Animation(ResourceLoader.loadImage("loading"), 24, 24);
        ResourceLoader.close();
    }

    public SharedAnims(Sprite2 frames) {
        this.frames = frames;
    }

    /** Draws animal {@code index}'s frame at x, y, untransformed, with the anchor (3 = centred). */
    public void drawAnimal(int index, int x, int y, int transform, int anchor, Graphics g) {
        // Without a frame table, or with an index past it, nothing is drawn; transform is ignored.
        if (frames.frameIndices != null && index < frames.frameIndices.length) {
            frames.drawFrame(g, index, x, y, anchor);
        }
    }
}
