package unnamed;

import main.GameScreen;

/**
 * The player's bag, laid out in a grid of square cells that fills the screen's width. Nothing in
 * the game opens it: the frame loop only fits an existing grid to a new screen width.
 */
public final class Inventory {
    public static Inventory instance;
    /** The cell layout of the bag; null until the bag is first used. */
    public static Grid grid;

    /** Square cells in rows as wide as the screen allows. */
    public static final class Grid {
        public int columns;

        /** Fits the columns to the current screen width. */
        public final void update() {
            // One column per 28 pixels, never fewer than one. A 100-pixel screen gives 3 columns
            // and a 20-pixel screen gives 1.
            columns = GameScreen.screenWidth / 28 > 0 ? GameScreen.screenWidth / 28 : 1;
        }
    }
}
