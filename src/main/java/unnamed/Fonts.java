package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font with its colour, the shared instances the screens draw with, and string helpers.
 * Anchor 0 is left, 1 right, 2 centred; text is placed by its top edge.
 */
public final class Fonts {
    /**
     * Every shared name except title and softKeyFont is this one instance, so a change to its face
     * or colour changes them all.
     */
    public static final Fonts font = new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0x000000);
    public static final Fonts body = font;
    public static final Fonts small = font;
    public static final Fonts menuFont = font;
    public static final Fonts infoFont = font;
    public static final Fonts labelFont = font;
    public static final Fonts title = new Fonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0x000000);
    public static final Fonts softKeyFont = title;

    private final Font face;
    private final int color;

    private Fonts(int size, int style, int color) {
        face = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(face);
        g.setColor(color);
        // Any anchor other than 1 or 2 draws left-aligned.
        int align = anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT;
        g.drawString(s, x, y, align | Graphics.TOP);
    }

    public int getHeight() {
        return face.getHeight();
    }

    public int stringWidth(String s) {
        return face.stringWidth(s);
    }

    /** Splits at each separator; a null text gives no parts. */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        if (text != null) {
            int start = 0;
            int at;
            // Empty parts are kept: "a,,b" split at "," gives a, an empty part, then b.
            while ((at = text.indexOf(separator, start)) != -1) {
                parts.addElement(text.substring(start, at));
                start = at + separator.length();
            }
            // The tail after the last separator is always added, so a non-null text gives at least
            // one part, itself when there is no separator.
            parts.addElement(text.substring(start));
        }
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }

    /** Replaces every occurrence of {@code from} by {@code to}. */
    public static String replace(String text, String from, String to) {
        String[] parts = split(text, from);
        // parts[0] is the text before the first match; each later part had from in front of it.
        StringBuffer out = new StringBuffer(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            out.append(to).append(parts[i]);
        }
        return out.toString();
    }

    /** Breaks text into lines no wider than width, at spaces where it can, and at each line feed. */
    public Vector wrap(String text, int width) {
        Vector lines = new Vector();
        String[] paragraphs = split(text, "\n");
        for (int p = 0; p < paragraphs.length; p++) {
            String[] words = split(paragraphs[p], " ");
            String line = "";
            for (int i = 0; i < words.length; i++) {
                String next = line.length() == 0 ? words[i] : line + " " + words[i];
                // A word wider than width on its own still takes a line of its own, unbroken.
                if (stringWidth(next) > width && line.length() > 0) {
                    lines.addElement(line);
                    line = words[i];
                } else {
                    line = next;
                }
            }
            // An empty paragraph still adds an empty line, so blank lines in the text keep their
            // height.
            lines.addElement(line);
        }
        return lines;
    }
}
