package unnamed;

import java.util.Vector;

/**
 * The footprint of a spawned thing: the cells (tile offsets from its spawn tile, as {@link Point}s)
 * that it blocks.
 */
public class MapTemplate {
    /**
     * Offsets are relative to the spawn tile. The vector starts empty.
     */
    public Vector cells = new Vector();
}
