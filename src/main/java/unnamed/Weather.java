package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Rain over a map: drops fall around {@link #origin} (set by the map's weather tile) across the
 * view. Mode 1 starts it, -1 stops it.
 */
public class Weather {
    public static boolean active;
    public static Point origin;
    private final int[] dropX = new int[40];
    private final int[] dropY = new int[40];

    public void setMode(byte mode) {
        // Stays off without an origin, since update reads origin.y on every frame.
        active = mode > 0 && origin != null;
        if (active) {
            for (int i = 0; i < dropX.length; i++) {
                // The first drops are scattered across one screen width from the view's left edge,
                // and up to a screen height above the ground line.
                dropX[i] = Camera.x + MathUtil.random(main.GameScreen.screenWidth + 1);
                dropY[i] = origin.y - MathUtil.random(main.GameScreen.screenHeight + 1);
            }
        }
    }

    /** Drops fall 6 pixels down and 2 left a frame; one reaching the ground starts over on top. */
    public void update() {
        // Must only run while active: it reads origin without a null check.
        for (int i = 0; i < dropX.length; i++) {
            dropX[i] -= 2;
            dropY[i] += 6;
            // A drop past the ground line or off the left of the view starts again up to 40 pixels
            // above the view's top.
            if (dropY[i] > origin.y || dropX[i] < Camera.x) {
                dropX[i] = Camera.x + MathUtil.random(main.GameScreen.screenWidth + 20);
                dropY[i] = Camera.y - MathUtil.random(40);
            }
        }
    }

    /** Drawn in map coordinates, as the map's objects are. */
    public void paint(Graphics g) {
        g.setColor(0xA0C8F0);
        for (int i = 0; i < dropX.length; i++) {
            // Each drop is a short slanted stroke that leans the way it falls.
            g.drawLine(dropX[i], dropY[i], dropX[i] - 2, dropY[i] + 5);
        }
    }
}
