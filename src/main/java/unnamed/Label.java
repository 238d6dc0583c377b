package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A word floating over a map spot: "vao" (enter) and "thoat" (exit) marks, the names of map
 * groups and the speech bubbles of {@link Popup}. It bobs up and down by two pixels.
 */
public class Label extends Effect {
    public String text;
    private int frame;

    public Label(String text, int x, int y) {
        super(x, y);
        // Only the two marker words are replaced. The width is measured on the text actually
        // shown.
        this.text = "vao".equals(text) ? "Vào" : "thoat".equals(text) ? "Thoát" : text;
        width = Fonts.menuFont.stringWidth(this.text);
    }

    public void update() {
        // A 16-frame cycle in which frames 8 to 15 draw the label 2 pixels higher.
        frame = (frame + 1) % 16;
    }

    public void paint(Graphics g) {
        int top = y - Fonts.menuFont.getHeight() - (frame < 8 ? 0 : 2);
        g.setColor(0x202020);
        // The box pads the text by 3 pixels on each side and 1 pixel above and below.
        g.fillRoundRect(x - width / 2 - 3, top - 1, width + 6, Fonts.menuFont.getHeight() + 2, 6, 6);
        Fonts.menuFont.drawString(g, text, x, top, 2);
    }
}
