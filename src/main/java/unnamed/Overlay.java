package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameScreen;

/**
 * A half-transparent dark layer the size of the screen, drawn over a screen to set a box on top
 * of it apart.
 */
public final class Overlay {
    private Image shade;

    public Overlay() {
        update();
    }

    /** Builds the layer again for the current screen size. */
    public final void update() {
        int w = GameScreen.screenWidth > 0 ? GameScreen.screenWidth : 1;
        int h = GameScreen.screenHeight > 0 ? GameScreen.screenHeight : 1;
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0x80000000;
        }
        shade = Image.createRGBImage(pixels, w, h, true);
    }

    public final void paint(Graphics g) {
        g.drawImage(shade, -g.getTranslateX(), -g.getTranslateY(), 0);
    }
}
