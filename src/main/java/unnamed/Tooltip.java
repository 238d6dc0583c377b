package unnamed;

/**
 * A one-line note near a point of the screen. Nothing in the game shows one: the frame loop only
 * asks an existing note to place itself again on a size change.
 */
public final class Tooltip {
    public static Tooltip instance;

    /**
     * One shared note, created on first request; it holds no state.
     */
    public static Tooltip getInstance() {
        if (instance == null) {
            instance = new Tooltip();
        }
        return instance;
    }

    /** Places the note for the current screen size; it holds no text to place. */
    public final void update() {
    }
}
