package unnamed;

/**
 * A story scene told in pages of text. Nothing in the game plays one: the frame loop only asks an
 * existing scene to lay its page out on a size change.
 */
public final class Cutscene {
    public static Cutscene instance;

    /**
     * Created on first call and kept for the rest of the run; nothing here clears it.
     */
    public static Cutscene getInstance() {
        if (instance == null) {
            instance = new Cutscene();
        }
        return instance;
    }

    /** Lays the current page out for the current screen size; it holds no pages. */
    public final void advance() {
    }
}
