package unnamed;

import java.util.Vector;

import main.GameScreen;

/**
 * The player's bag: the items held, laid out in a grid of square cells that fills the screen's
 * width.
 */
public final class Inventory {
    public static Inventory instance;
    /** The cell layout of the bag; null until the bag is first used. */
    public static Grid grid;
    /** The items held, in cell order. */
    public Vector items = new Vector();

    public static Inventory getInstance() {
        if (instance == null) {
            instance = new Inventory();
            grid = new Grid();
        }
        return instance;
    }

    /** Square cells in rows as wide as the screen allows. */
    public static final class Grid {
        public static final int CELL = 28;
        public int columns;
        public int left;

        Grid() {
            update();
        }

        /** Fits the columns to the current screen width. */
        public final void update() {
            columns = (GameScreen.screenWidth - 8) / CELL;
            if (columns < 1) {
                columns = 1;
            }
            left = (GameScreen.screenWidth - columns * CELL) / 2;
        }

        /** The top-left corner of cell {@code index}, below a top edge at {@code top}. */
        public final Point cell(int index, int top) {
            return new Point(left + index % columns * CELL, top + index / columns * CELL);
        }
    }
}
