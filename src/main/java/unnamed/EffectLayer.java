package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen transition run over the current screen while GameScreen.effects is set. Nothing in the
 * game starts one, so the frame loop never reaches these.
 */
public final class EffectLayer {
    /** Advances the transition one frame. */
    public final void updateInput() {
    }

    /** Draws the transition. */
    public final void paintScreen(Graphics g) {
    }
}
