package unnamed;

/**
 * The dark layer that sets a box apart from the screen under it. The frame loop creates it and
 * tells it of size changes, but nothing paints it, so it keeps no image.
 */
public final class Overlay {
    /** Called on a size change; there is no image to build again. */
    public final void update() {
    }
}
