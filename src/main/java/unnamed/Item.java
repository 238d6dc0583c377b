package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One entry of the item table (items.txt): an id, the slot kind it fills, its parent entry, its two
 * prices (xu, lượng) and the shop category that lists it.
 */
public class Item {
    /** Size of an item icon in the icon sheet. */
    public static final int ICON_SIZE = 16;

    public short id;
    /** The kind of slot it fills: 10 trousers, 20 shirt, 30 mouth, 40 eyes, 50 hair, 60 hat. */
    public int kind;
    /** -2 hidden, -1 a base item, otherwise the table index of the base item it is a variant of. */
    public int parent = -1;
    /** Price in xu and in lượng; 0 when it cannot be bought with that currency. */
    public int[] prices = new int[2];
    /** Shop category that lists it. */
    public int shop;
    /** Where it is worn (the shop names 20 "áo" and 10 "Quần"). */
    public int slot;
    public String name = "";

    /** Draws the icon cut from the item icon sheet, one icon per id. */
    public void draw(Graphics g, int x, int y, int anchor) {
        // The sheet is loaded once, on the first draw, and then shared by every item.
        if (ItemRegistry.icons == null) {
            ItemRegistry.icons = ResourceLoader.getImage("items");
        }
        int columns = ItemRegistry.icons.getWidth() / ICON_SIZE;
        // Ids past the sheet's capacity wrap around. With a 64-pixel-wide sheet (4 columns, 16
        // cells), id 17 uses cell 1.
        int cell = id % (columns * columns);
        // Anchor 0 stands for top-left. Any other value goes to drawRegion as it is.
        g.drawRegion(ItemRegistry.icons, (cell % columns) * ICON_SIZE, (cell / columns) * ICON_SIZE,
                ICON_SIZE, ICON_SIZE, 0, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }
}
