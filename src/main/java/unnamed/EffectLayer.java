package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * A screen transition: a curtain of one colour that opens from the middle of the screen over a
 * number of frames. While it runs (GameScreen.effects is set) the screen under it gets no input;
 * when it is open it removes itself.
 */
public final class EffectLayer {
    private final int color;
    private final int frames;
    private int frame;

    public EffectLayer(int color, int frames) {
        this.color = color;
        this.frames = frames > 0 ? frames : 1;
    }

    /** Runs the curtain over the current screen. */
    public final void start() {
        frame = 0;
        GameScreen.effects = this;
    }

    /** Advances the curtain one frame and swallows the input meant for the screen under it. */
    public final void updateInput() {
        GameScreen.clearPressedKeys();
        if (++frame >= frames && GameScreen.effects == this) {
            GameScreen.effects = null;
        }
    }

    public final void paintScreen(Graphics g) {
        // Each half covers its share of the screen still closed.
        int half = GameScreen.halfHeight * (frames - frame) / frames;
        g.setColor(color);
        g.fillRect(0, 0, GameScreen.screenWidth, half);
        g.fillRect(0, GameScreen.screenHeight - half, GameScreen.screenWidth, half);
    }
}
