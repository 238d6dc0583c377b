package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Sprite2
{

    public String name;
    public short typeId;
    public short[] frameIndices;
    public byte[] pixelData;
    public short offsetX;
    public short offsetY;
    public short[] anchor;
    public short cols;
    public short rows;
    public String label;

    public Sprite2()
    {
        anchor = new short[2];
    }

    /**
     * index selects an entry in frameIndices, which names the frame in AnimalTypes.frames; the
     * region is drawn untransformed at anchor drawAnchor.
     */
    public final void drawFrame(Graphics g, int index, int x, int y, int drawAnchor)
    {

        FrameInfo f = AnimalTypes.frames[frameIndices[index]];
        g.drawRegion(AnimalTypes.images[f.imageIndex], f.srcX, f.srcY, f.width, f.height, 0, x, y, drawAnchor);
    }
}
