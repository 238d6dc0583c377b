package unnamed;

/**
 * The watch tower of a home: its level comes with the home map (0 = not built) and its position is
 * set when the map is loaded.
 */
public class Tower {
    /**
     * Static, so there is one tower value at a time, shared by every reader.
     */
    public static int level;
    public static Point position;
}
