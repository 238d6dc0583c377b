package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A labelled command: soft keys, dialog buttons and menu entries. Menu entries may draw an icon,
 * and run is called on the selected entry of an open menu each frame to refresh its detail lines.
 */
public class Command2 {
    public String label;
    public Action action;

    public Command2(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    /**
     * Empty by default: entries without an icon draw nothing.
     */
    public void drawIcon(Graphics g, int x, int y) {
    }

    /**
     * Empty by default; entries that show detail lines refresh them here.
     */
    public void run() {
    }
}
