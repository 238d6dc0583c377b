package unnamed;

/**
 * A ranking table over the current screen. Nothing in the game opens one: the frame loop only
 * asks an existing table to lay itself out on a size change.
 */
public final class Leaderboard {
    public static Leaderboard instance;

    /**
     * Built on the first call and kept, so every later call gets the same table.
     */
    public static Leaderboard getInstance() {
        if (instance == null) {
            instance = new Leaderboard();
        }
        return instance;
    }

    /** Lays the table out for the current screen size; it holds no rows to lay out. */
    public final void reload() {
    }
}
