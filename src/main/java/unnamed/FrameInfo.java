package unnamed;

/**
 * One frame of the farm sheets: which image of AnimalTypes.images it is cut from and where.
 */
public final class FrameInfo {
    public int imageIndex;
    public int srcX;
    public int srcY;
    public int width;
    public int height;

    /**
     * srcX, srcY, width and height are in pixels of the image that imageIndex selects.
     */
    public FrameInfo(int imageIndex, int srcX, int srcY, int width, int height) {
        this.imageIndex = imageIndex;
        this.srcX = srcX;
        this.srcY = srcY;
        this.width = width;
        this.height = height;
    }
}
