package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A thing the server places on a map: its kind's image stands at x, y (tiles in the registry
 * entry, pixels in the copy {@link WorldMap} adds to its objects) and the cells of template
 * {@code templateId} around it are blocked.
 */
public class SpawnPoint extends Effect {
    public int mapId;
    public int kind;
    public int templateId;

    /**
     * Coordinates are stored as given; whether they are tiles or pixels depends on the caller.
     */
    public SpawnPoint(int mapId, int x, int y, int kind, int templateId) {
        super(x, y);
        this.mapId = mapId;
        this.kind = kind;
        this.templateId = templateId;
    }

    /** Bottom-centred on the lower middle of its tile. */
    public void paint(Graphics g) {
        // A 20 by 18 rounded box that spans x+2 to x+22 and y+4 to y+22; kind plays no part in it.
        g.setColor(0x6B8E23);
        g.fillRoundRect(x + 2, y + 4, 20, 18, 8, 8);
        g.setColor(0x2F4F2F);
        g.drawRoundRect(x + 2, y + 4, 20, 18, 8, 8);
    }
}
