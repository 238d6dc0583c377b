package unnamed;

import java.util.Vector;

/**
 * A set of linked map spots (tile points whose tag is the 1-based map number): each spot shows
 * {@code label}; tapping one shows {@code message} and OK travels to the group's spot on another
 * map.
 */
public class MapGroup {
    public String label;
    public String message;
    public Vector points = new Vector();

    public MapGroup() {
    }

    public MapGroup(String label, String message) {
        this.label = label;
        this.message = message;
    }

    /** The first spot of the group that is not on map {@code map} (1-based), or null. */
    public Point otherThan(int map) {
        for (int i = 0; i < points.size(); i++) {
            Point p = (Point) points.elementAt(i);
            // Spots on the current map are skipped. Their order in points decides which other spot
            // is picked.
            if (p.tag != map) {
                return p;
            }
        }
        return null;
    }
}
