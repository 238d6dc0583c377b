package unnamed;

/**
 * An item that can be worn: the level needed to use it, the race it is made for (0 every race) and
 * its description label.
 */
public class EquipItem extends Item {
    public int level;
    public int race;
    /**
     * Empty rather than null, so it can be drawn or joined directly.
     */
    public String label = "";
}
