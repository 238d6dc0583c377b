package unnamed;

/**
 * One worn item of a character: the id of the item in the slot.
 */
public class ItemSlot {
    /**
     * The default constructor leaves -1 here, which means no item id has been set yet.
     */
    public short itemId = -1;

    public ItemSlot() {
    }

    public ItemSlot(short id) {
        itemId = id;
    }
}
