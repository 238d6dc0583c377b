/*
 * Lays out and runs one centred dialog box at a time. show() stores the text and choices and lays
 * them out. update() turns key presses and taps into a choice, and act() runs it. paint() draws
 * the box and the left soft key label. act() runs the single command when there is one, otherwise
 * the highlighted button. The dialog does not hide itself; clearing visible is left to whoever
 * shows it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * The modal dialog: a message and either one command (OK, Cancel) or a column of buttons. Up and
 * down pick a button; fire, the left soft key or a tap runs it. The single command also runs on
 * either soft key. A dialog with neither waits for the code to close it.
 */
public final class MenuScreen extends Screen {
    public boolean visible;
    private String text = "";
    private Command2 command;
    private Vector buttons;
    private int selected;
    private Vector lines = new Vector();
    private int boxX, boxY, boxWidth, boxHeight, buttonsY;

    /**
     * Resets the highlight and clears pressed keys, so the press that opened the dialog does not
     * also choose in it.
     */
    public void show(String text, Command2 command, Vector buttons) {
        this.text = text;
        this.command = command;
        this.buttons = buttons;
        selected = 0;
        visible = true;
        layout();
        GameScreen.clearPressedKeys();
    }

    /**
     * The width is the screen less 20, at most 200: a 176-wide screen gives 156. Text is wrapped
     * to 10 less than that. The height fits every text line and button row plus 12 pixels of
     * margin, and the box is centred.
     */
    public void layout() {
        boxWidth = GameScreen.screenWidth - 20 > 200 ? 200 : GameScreen.screenWidth - 20;
        lines = Fonts.font.wrap(text, boxWidth - 10);
        int rowHeight = Fonts.font.getHeight() + 4;
        int count = buttons == null ? 0 : buttons.size();
        boxHeight = lines.size() * rowHeight + count * rowHeight + 12;
        boxX = (GameScreen.screenWidth - boxWidth) / 2;
        boxY = (GameScreen.screenHeight - boxHeight) / 2;
        // Buttons start below the wrapped text, after a 6-pixel top margin.
        buttonsY = boxY + 6 + lines.size() * rowHeight;
    }

    /** Runs the highlighted button. */
    public void runSelected() {
        // Does nothing when there are no buttons or the highlight is past the end.
        if (buttons != null && selected < buttons.size()) {
            ((Command2) buttons.elementAt(selected)).action.run();
        }
    }

    public void update() {
        boolean[] hit = GameScreen.keyHit;
        int count = buttons == null ? 0 : buttons.size();
        int rowHeight = Fonts.font.getHeight() + 4;
        // Up and down wrap around: up from row 0 of 3 goes to row 2.
        if (count > 0) {
            if (hit[2]) {
                selected = (selected + count - 1) % count;
            }
            if (hit[8]) {
                selected = (selected + 1) % count;
            }
            if (GameScreen.pointerHit && GameScreen.isPointerInside(boxX, buttonsY, boxWidth, count * rowHeight - 1)) {
                // The tap picks its row: with rowHeight 16, a tap 20 pixels below buttonsY gives
                // row 1. Height count * rowHeight - 1 keeps the tap off the pixel just below the
                // last row.
                selected = (GameScreen.screenY - buttonsY) / rowHeight;
                GameScreen.clearPressedKeys();
                act();
                return;
            }
        }
        int softKey = GameScreen.pointerHit ? GameScreen.getPressedSoftKey() : -1;
        // Fire, the centre key and either soft key choose. When there are no buttons, the back key
        // and the right soft key choose too. With buttons, the right soft key does nothing.
        if (hit[5] || hit[12] || softKey == 0 || softKey == 1 || (count == 0 && (hit[13] || softKey == 2))) {
            GameScreen.clearPressedKeys();
            act();
            return;
        }
        GameScreen.clearPressedKeys();
    }

    private void act() {
        // A single command wins over buttons when both are set.
        if (command != null) {
            command.action.run();
        } else {
            runSelected();
        }
    }

    public void paint(Graphics g) {
        // Undoes any translation and clip left by the screen underneath, so the box is drawn in
        // screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        PopupManager.drawBox(g, boxX, boxY, boxWidth, boxHeight);
        int rowHeight = Fonts.font.getHeight() + 4;
        for (int i = 0; i < lines.size(); i++) {
            Fonts.font.drawString(g, (String) lines.elementAt(i), GameScreen.halfWidth, boxY + 6 + i * rowHeight, 2);
        }
        for (int i = 0; buttons != null && i < buttons.size(); i++) {
            if (i == selected) {
                PopupManager.drawSelection(g, boxX + 4, buttonsY + i * rowHeight, boxWidth - 8, rowHeight);
            }
            Fonts.font.drawString(g, ((Command2) buttons.elementAt(i)).label, GameScreen.halfWidth, buttonsY + i * rowHeight + 2, 2);
        }
        int y = GameScreen.screenHeight - (BaseScreen.menuBarHeight + Fonts.title.getHeight()) / 2;
        // Only a left soft key label is drawn: "Chọn" for buttons, the command's own label
        // otherwise.
        if (buttons != null && buttons.size() > 0) {
            Fonts.title.drawString(g, "Chọn", 5, y, 0);
        } else if (command != null) {
            Fonts.title.drawString(g, command.label, 5, y, 0);
        }
    }
}
