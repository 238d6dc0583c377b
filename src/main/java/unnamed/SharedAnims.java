package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Frame sheets shared by several screens: the loading spinner, and as an instance a sheet of
 * animal pictures (one frame per animal) that menu entries draw from.
 */
public class SharedAnims {
    public static Animation loading;
    private final Animation sheet;

    static {
        ResourceLoader.open("/effect.av");
        loading = new Animation(ResourceLoader.loadImage("loading"), 24, 24);
        ResourceLoader.close();
    }

    public SharedAnims(Animation sheet) {
        this.sheet = sheet;
    }

    /** Draws animal {@code index}'s frame at x, y with the transform and anchor (3 = centred). */
    public void drawAnimal(int index, int x, int y, int transform, int anchor, Graphics g) {
        sheet.draw(index, x, y, transform, anchor, g);
    }
}
