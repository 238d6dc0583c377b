package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One crop or animal of the farm catalogue the server sends (packet 54): its id, name, growing
 * time in hours, price (farm account, lượng), what one harvest brings and how many harvests it
 * gives.
 */
public final class AnimalInfo {
    /** Frames per crop in the crop sheet: growth stages, the last is the ripe crop. */
    public static final int FRAMES = 8;

    public int id;
    public String name = "";
    public int hours;
    /**
     * price[0] is the farm account price and price[1] the lượng price.
     */
    public int[] price = new int[2];
    public int harvestYield;
    public int harvestCount = 1;
    public String description = "";
    /** Index of this entry in its table, which picks its row of frames. */
    public int index;

    /**
     * Draws growth stage {@code frame} (0 seed .. 7 ripe) of this crop; anchor 3 centres it.
     */
    public void draw(Graphics g, int frame, int x, int y, int anchor) {
        if (AnimalTypes.frames == null) {
            return;
        }
        // The index wraps instead of running past the frame table; e.g. index 2, frame 7 gives 2 *
        // 8 + 7 = 23.
        int at = (index * FRAMES + frame) % AnimalTypes.frames.length;
        FrameInfo f = AnimalTypes.frames[at];
        // Only anchor 3 is honoured; any other value draws from the top left.
        int a = anchor == (Graphics.HCENTER | Graphics.VCENTER) ? Graphics.HCENTER | Graphics.VCENTER : Graphics.TOP | Graphics.LEFT;
        g.drawRegion(AnimalTypes.images[f.imageIndex], f.srcX, f.srcY, f.width, f.height, 0, x, y, a);
    }
}
