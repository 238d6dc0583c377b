package unnamed;

/**
 * A text panel over the current screen, closed by CancelAction and ShutdownAction. Nothing in the
 * game opens one: the frame loop only asks an existing panel to lay itself out on a size change.
 */
public final class Panel {
    public static Panel instance;

    public static Panel getInstance() {
        if (instance == null) {
            instance = new Panel();
        }
        return instance;
    }

    /** Lays the panel out for the current screen size; it holds no text to lay out. */
    public final void refresh() {
    }

    /** Takes the panel away. */
    public final void close() {
        instance = null;
    }
}
