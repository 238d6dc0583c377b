package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * The on-screen direction pad of touch devices: five cells (up, left, fire, right, down) in the
 * bottom-left corner above the soft keys. A tap on a cell is a press of key 2, 4, 5, 6 or 8
 * (keyHit); dragging over a cell holds that key (keyDown).
 */
public final class TouchOverlay {
    /** Key slots of the cells, with their column and row in the pad. */
    private static final int[] KEYS = {2, 4, 5, 6, 8};
    private static final int[] COL = {1, 0, 1, 2, 1};
    private static final int[] ROW = {0, 1, 1, 1, 2};
    private int cell;
    private int[] cellX = new int[5];
    private int[] cellY = new int[5];
    /** The key held by a drag over the pad, or -1. */
    private int held = -1;

    /** Lays the pad out for the current screen size. */
    public TouchOverlay() {
        // Cells are an eighth of the screen width, but no smaller than 24: 240 pixels wide gives
        // 30, 176 gives 22 and so 24.
        cell = GameScreen.screenWidth / 8;
        if (cell < 24) {
            cell = 24;
        }
        int left = 4;
        // The pad's three rows end 4 pixels above the soft-key bar; with a height of 320, a bar of
        // 20 and cells of 30, the top is 320 - 20 - 4 - 90 = 206.
        int top = GameScreen.screenHeight - BaseScreen.buttonHeight - 4 - cell * 3;
        for (int i = 0; i < 5; i++) {
            cellX[i] = left + COL[i] * cell;
            cellY[i] = top + ROW[i] * cell;
        }
    }

    /** The cell under the pointer, or -1. */
    private int cellAtPointer() {
        for (int i = 0; i < 5; i++) {
            // Hit boxes are one pixel smaller than the cell pitch, as the painted cells are, so a
            // pixel on the seam belongs to no cell.
            if (GameScreen.isPointerInside(cellX[i], cellY[i], cell - 1, cell - 1)) {
                return i;
            }
        }
        return -1;
    }

    /** Turns taps and drags on the pad into key presses; a tap on the pad goes no further. */
    public final void update() {
        int i = cellAtPointer();
        int key = i < 0 ? -1 : KEYS[i];
        // A held key is released once the pointer lifts or leaves its cell. This comes before the
        // new press, so a drag onto another cell switches keys in the same frame and no keyDown
        // stays set.
        if (held != -1 && (key != held || !GameScreen.pointerDown)) {
            GameScreen.keyDown[held] = false;
            held = -1;
        }
        if (key == -1) {
            return;
        }
        if (GameScreen.pointerHit) {
            GameScreen.keyHit[key] = true;
            // Consumed here, so the screen underneath does not also treat the tap as a map tap.
            GameScreen.pointerHit = false;
        } else if (GameScreen.pointerDown && held == -1) {
            GameScreen.keyDown[key] = true;
            held = key;
        }
    }

    public final void paint(Graphics g) {
        // The loop paints this in camera space, so the translation is reset first.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        for (int i = 0; i < 5; i++) {
            // The held cell is drawn in the darker fill.
            g.setColor(KEYS[i] == held ? 0xF7C046 : 0xFFF3C8);
            g.fillRoundRect(cellX[i], cellY[i], cell - 1, cell - 1, 8, 8);
            g.setColor(0x6E4A12);
            g.drawRoundRect(cellX[i], cellY[i], cell - 1, cell - 1, 8, 8);
        }
        int c = cell / 2;
        // Arrow heads on the four direction cells, a dot on fire.
        g.setColor(0x6E4A12);
        g.fillTriangle(cellX[0] + c, cellY[0] + c - 5, cellX[0] + c - 5, cellY[0] + c + 4, cellX[0] + c + 5, cellY[0] + c + 4);
        g.fillTriangle(cellX[1] + c - 5, cellY[1] + c, cellX[1] + c + 4, cellY[1] + c - 5, cellX[1] + c + 4, cellY[1] + c + 5);
        // The dot is 8 pixels wide, centred in the fire cell.
        g.fillArc(cellX[2] + c - 4, cellY[2] + c - 4, 8, 8, 0, 360);
        g.fillTriangle(cellX[3] + c + 5, cellY[3] + c, cellX[3] + c - 4, cellY[3] + c - 5, cellX[3] + c - 4, cellY[3] + c + 5);
        g.fillTriangle(cellX[4] + c, cellY[4] + c + 5, cellX[4] + c - 5, cellY[4] + c - 4, cellX[4] + c + 5, cellY[4] + c - 4);
    }
}
