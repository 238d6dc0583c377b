package unnamed;

/**
 * A position with one extra value: the width of a soft-key area or the size of a pointer ripple
 * (extent), or the map, colour or kind a point belongs to (tag).
 */
public final class Point {
    public int x;
    public int y;
    public int extent;
    public int tag;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * One value fills both extent and tag; each caller reads the one it means.
     */
    public Point(int x, int y, int value) {
        this(x, y);
        extent = value;
        tag = value;
    }
}
