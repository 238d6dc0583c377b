package unnamed;

/**
 * Two ints kept together, e.g. a selected row and a row count.
 */
public final class IntPair {
    public int first;
    public int second;

    /**
     * Both fields stay public and mutable, so callers may change either value later.
     */
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
