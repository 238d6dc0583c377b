package unnamed;

import java.util.Vector;

import main.GameScreen;

/**
 * Results of the last match: MatchPacketHandler fills entries from packet 37 (two lines per
 * player) before the end packet; show puts the outcome and those lines in one dialog, and its OK
 * (ClearDialogAction) closes it and drops pending.
 */
public final class HistoryScreen {
    private static HistoryScreen instance;
    /** The outcome text on show, null once the dialog is closed. */
    public static String pending;
    public Vector entries = new Vector();

    public static HistoryScreen getInstance() {
        if (instance == null) {
            instance = new HistoryScreen();
        }
        return instance;
    }

    /** Shows the outcome followed by the result lines, then forgets the lines. */
    public final void show(String outcome) {
        pending = outcome;
        StringBuffer text = new StringBuffer(outcome);
        // Adds a full stop unless one is there already, so the result lines do not run on.
        if (!outcome.endsWith(".")) {
            text.append('.');
        }
        for (int i = 0; i < entries.size(); i++) {
            // Even entries start a player with a space and odd ones follow after " - ": A, B, C, D
            // gives " A - B C - D".
            text.append(i % 2 == 0 ? " " : " - ").append((String) entries.elementAt(i));
        }
        // A new Vector rather than a cleared one; the next match's lines start empty.
        entries = new Vector();
        GameScreen.showOk(text.toString(), new ClearDialogAction(this));
    }
}
