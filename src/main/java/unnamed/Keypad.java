package unnamed;

/**
 * Turns key codes into characters for text fields: number keys cycle through their letters on
 * repeated presses (multi-tap), other printable codes are their own character.
 */
public final class Keypad {
    /** 0 plain keypad, 1 soft keys reported as -21/-22, 3 BlackBerry. */
    public static int mode;
    /** Set when no number key is mapped to a game action, so numbers can be typed freely. */
    public static boolean numKeysUnmapped;
    /**
     * The array index is the digit. Pressing '2' repeatedly cycles through a, b, c, then 2.
     */
    private static final String[] letters = {" 0", ".,@1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};

    public static void setMode(int m) {
        mode = m;
    }

    public static void setNumKeysUnmapped(boolean unmapped) {
        numKeysUnmapped = unmapped;
    }

    /** The letters of a number key, or null for any other key. */
    public static String lettersOf(int key) {
        // Mode 3 gets no multi-tap, so there digits count as printable.
        return key >= '0' && key <= '9' && mode != 3 ? letters[key - '0'] : null;
    }

    /** True for a code that is typed as itself. */
    public static boolean isPrintable(int key) {
        // Control codes and the negative soft-key codes are never printable. Digits are printable
        // only in mode 3.
        return key >= 32 && key < 0x10000 && lettersOf(key) == null;
    }

    /** True for the keys that delete a character. */
    public static boolean isDelete(int key) {
        return key == 8 || key == -8 || key == 127;
    }
}
