/*
 * Keeps the list of commands and the highlighted row. show() sizes the box to the widest label and
 * places it just above the menu bar. updateInput() moves the highlight or picks a row, and
 * choose() hides the box and then runs the picked entry's action.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * The pop-up menu: a column of commands over the screen. Up and down move the highlight; fire,
 * the left soft key or a tap closes the menu and runs the entry; the right soft key closes it.
 */
public final class MessageBox {
    public boolean visible;
    /** Set while the chosen entry's action runs. */
    public boolean busy;
    private Vector items = new Vector();
    private int selected;
    private int x, y, width, rowHeight;

    public void show(Vector items, int selected) {
        this.items = items;
        this.selected = selected;
        // The box is as wide as the widest label plus 20.
        rowHeight = Fonts.font.getHeight() + 6;
        width = 0;
        for (int i = 0; i < items.size(); i++) {
            int w = Fonts.font.stringWidth(((Command2) items.elementAt(i)).label) + 20;
            width = w > width ? w : width;
        }
        x = 4;
        // Puts the box's bottom edge on the top of the menu bar. With 3 rows of 18, a 208 screen
        // and a 20 bar, y = 126 and the 62-high box ends at 188.
        y = GameScreen.screenHeight - BaseScreen.menuBarHeight - items.size() * rowHeight - 8;
        visible = true;
        GameScreen.clearPressedKeys();
    }

    public void update() {
        // Goes back to row 0 when the list has shrunk below the highlight.
        if (selected >= items.size()) {
            selected = 0;
        }
    }

    public void updateInput() {
        boolean[] hit = GameScreen.keyHit;
        int count = items.size();
        if (hit[2]) {
            selected = (selected + count - 1) % count;
        }
        if (hit[8]) {
            selected = (selected + 1) % count;
        }
        int softKey = GameScreen.pointerHit ? GameScreen.getPressedSoftKey() : -1;
        if (GameScreen.pointerHit && GameScreen.isPointerInside(x, y + 4, width, count * rowHeight - 1)) {
            // Rows start 4 pixels into the box: with rowHeight 18, a tap at y + 29 picks row 1.
            selected = (GameScreen.screenY - y - 4) / rowHeight;
            choose();
        } else if (hit[5] || hit[12] || softKey == 0) {
            choose();
        } else if (hit[13] || softKey == 2) {
            visible = false;
        }
        GameScreen.clearPressedKeys();
    }

    private void choose() {
        // Hidden before the action runs, so an action that calls show() again leaves the menu
        // open.
        visible = false;
        GameScreen.clearPressedKeys();
        busy = true;
        ((Command2) items.elementAt(selected)).action.run();
        busy = false;
    }

    public void paint(Graphics g) {
        PopupManager.drawBox(g, x, y, width, items.size() * rowHeight + 8);
        for (int i = 0; i < items.size(); i++) {
            if (i == selected) {
                PopupManager.drawSelection(g, x + 2, y + 4 + i * rowHeight, width - 4, rowHeight);
            }
            // Text sits 3 pixels into its row.
            Fonts.font.drawString(g, ((Command2) items.elementAt(i)).label, x + 10, y + 7 + i * rowHeight, 0);
        }
        int ty = GameScreen.screenHeight - (BaseScreen.menuBarHeight + Fonts.title.getHeight()) / 2;
        Fonts.title.drawString(g, "Chọn", 5, ty, 0);
        Fonts.title.drawString(g, "Đóng", GameScreen.screenWidth - 3, ty, 1);
    }
}
