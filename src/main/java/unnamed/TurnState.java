package unnamed;

/**
 * Move counter of the running match: 0 when a match screen opens, one more for every stone placed.
 */
public final class TurnState {
    /**
     * Static, so the count is shared by everything that reads it and lasts until a match screen
     * sets it back to 0.
     */
    public static int index;
}
