package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line text field drawn on the canvas. Keys type into it while it has the focus: a number
 * key cycles through its letters when pressed again within a second, other printable codes type
 * themselves, and the clear key deletes. Its command hands the text to the phone's own editor.
 */
public final class CardField {
    public static final int PASSWORD = 2;
    public static final int TEXT = 3;
    public static final int NUMBER = 4;

    public int x;
    public int y;
    public int width;
    /** On the login form the field's width is set here; the box is as wide as the larger of the two. */
    public int height;
    public int top;
    public int lineHeight = 16;
    public String text = "";
    /** The field's edit command, on the soft key that the screen gives to the focused field. */
    public Command2 focusPoint;
    public Command2 focusTarget;
    public Command2 menuButton;
    int mode = TEXT;
    int index;
    private boolean focused;
    private int lastKey;
    private long lastKeyTime;
    private int letter;
    private int blink;

    public CardField() {
        // All three command slots share one Command2, so any of them opens the phone's editor.
        focusPoint = focusTarget = menuButton = new Command2("Sửa", new DispatchAction(this));
    }

    /** 2 hides the text behind stars (passwords), 3 is plain text. */
    public void setInputMode(int inputMode) {
        mode = inputMode;
    }

    /** Makes the field the {@code i}-th of a form that takes digits only. */
    public void setIndex(int i) {
        index = i;
        // Setting the index also makes the field digits only; a later setInputMode can change the
        // mode again.
        mode = NUMBER;
    }

    public void setText(String value) {
        // null becomes an empty string, so text is never null after setText.
        text = value == null ? "" : value;
    }

    public String getText() {
        return text;
    }

    public void setFocused(boolean value) {
        focused = value;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setActive(boolean value) {
        setFocused(value);
    }

    public boolean isActive() {
        return focused;
    }

    /** Hands the text to the phone's editor. */
    public void dispatch() {
        TextEntry.getInstance().edit(this);
    }

    public void handleKey(int key) {
        long now = System.currentTimeMillis();
        // Digit fields skip letter cycling, so number keys type their digits.
        String letters = mode == NUMBER ? null : Keypad.lettersOf(key);
        if (Keypad.isDelete(key)) {
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
            lastKey = 0;
        } else if (letters != null) {
            // The same key within a second replaces the last letter with the next one; e.g. three
            // presses on a key with letters "abc" leave "c".
            if (key == lastKey && now - lastKeyTime < 1000 && text.length() > 0) {
                letter = (letter + 1) % letters.length();
                text = text.substring(0, text.length() - 1) + letters.charAt(letter);
            } else {
                letter = 0;
                text += letters.charAt(0);
            }
            lastKey = key;
        } else if (mode == NUMBER ? key >= '0' && key <= '9' : Keypad.isPrintable(key)) {
            text += (char) key;
            lastKey = 0;
        }
        // Every key, even one that types nothing, restarts the one-second window.
        lastKeyTime = now;
    }

    /** Blinks the cursor. */
    public void animate() {
        blink = (blink + 1) % 10;
    }

    /** Ends a letter cycle that has waited too long, so the next press starts a new letter. */
    public void update() {
        animate();
        if (System.currentTimeMillis() - lastKeyTime > 1000) {
            lastKey = 0;
        }
    }

    public void paint(Graphics g) {
        // With no width set, height serves as the box width.
        int w = width > 0 ? width : height;
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, w, lineHeight);
        g.setColor(focused ? 0xE07000 : 0x6E4A12);
        g.drawRect(x, y, w, lineHeight);
        String shown = text;
        if (mode == PASSWORD) {
            shown = "";
            for (int i = 0; i < text.length(); i++) {
                shown += "*";
            }
        }
        int textWidth = Fonts.font.stringWidth(shown);
        // Long text scrolls left so its end stays in view: text 120 wide in a 100-wide box shifts
        // by 120 - 94 = 26.
        int shift = textWidth > w - 6 ? textWidth - (w - 6) : 0;
        // The caller's clip is saved and restored after the text is clipped to the box.
        int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
        g.clipRect(x + 1, y + 1, w - 1, lineHeight - 1);
        Fonts.font.drawString(g, shown, x + 3 - shift, y + (lineHeight - Fonts.font.getHeight()) / 2 + 1, 0);
        // The cursor shows for 5 of every 10 animate calls.
        if (focused && blink < 5) {
            g.setColor(0x000000);
            g.drawLine(x + 4 - shift + textWidth, y + 3, x + 4 - shift + textWidth, y + lineHeight - 3);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
