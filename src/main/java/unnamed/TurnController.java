package unnamed;

import java.util.Vector;

import main.GameScreen;

/**
 * The turns played on the map's marking board ({@link TouchInput}): the last closed turn's marks
 * are kept here so that cancelling takes them back off the map.
 */
public class TurnController {
    private static TurnController instance;
    private Vector lastTurn = new Vector();
    /** Turns closed, and turns cancelled. */
    public int turns;
    public int cancelled;

    public static TurnController getInstance() {
        if (instance == null) {
            instance = new TurnController();
        }
        return instance;
    }

    /** Keeps a copy of the marks of the turn just closed. */
    public void closeTurn(Vector marks) {
        // A fresh vector, because the caller clears its own vector right after. Only the last
        // closed turn is kept for cancelling.
        lastTurn = new Vector();
        for (int i = 0; i < marks.size(); i++) {
            lastTurn.addElement(marks.elementAt(i));
        }
        turns++;
    }

    /** Takes the last turn's marks off the map and closes the board's dialog. */
    public void cancelTurn() {
        for (int i = 0; i < lastTurn.size(); i++) {
            // Removes the same mark objects that TouchInput put on the map.
            WorldMap.particles.removeElement(lastTurn.elementAt(i));
        }
        // Emptied, so the cancelled marks cannot be taken off again.
        lastTurn.removeAllElements();
        turns--;
        cancelled++;
        GameScreen.clearScreen();
        Hud.addMessage("Đã hủy lượt");
    }
}
