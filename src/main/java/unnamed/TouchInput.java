package unnamed;

import java.util.Vector;

import main.GameScreen;

/**
 * The map's marking board: taps on board tiles (type 54) put marks; the board's sign (type 66)
 * shows the marks of the turn and offers to end it (marks stay) or cancel it (marks go).
 */
public class TouchInput {
    private static TouchInput instance;
    /** The marks of the turn being played. */
    private final Vector marks = new Vector();

    public static TouchInput getInstance() {
        if (instance == null) {
            instance = new TouchInput();
        }
        return instance;
    }

    /** A tap at map pixels x, y on a board tile: marks that tile, or unmarks it when marked. */
    public boolean handleTap(int x, int y) {
        // Snaps the tap to the centre of its tile, so two taps on the same tile give the same
        // point; with a tile size of 24, x = 50 gives 48 + 12 = 60.
        int cx = x / WorldMap.tileSize * WorldMap.tileSize + WorldMap.tileSize / 2;
        int cy = y / WorldMap.tileSize * WorldMap.tileSize + WorldMap.tileSize / 2;
        // A second tap on a marked tile takes its mark off both this turn and the map, so a tap
        // toggles.
        for (int i = 0; i < marks.size(); i++) {
            Particle p = (Particle) marks.elementAt(i);
            if (p.x == cx && p.y == cy) {
                marks.removeElementAt(i);
                WorldMap.particles.removeElement(p);
                return true;
            }
        }
        Particle mark = new Particle(cx, cy);
        mark.life = -1;
        marks.addElement(mark);
        // Each mark is in both vectors; the map draws it and the turn counts it.
        WorldMap.particles.addElement(mark);
        return true;
    }

    /** The board's sign: the turn's marks and what to do with them. */
    public void show() {
        Vector choices = new Vector();
        choices.addElement(new Command2("Xong lượt", new EndTurnAction(this)));
        choices.addElement(new Command2("Hủy lượt", new CancelTurnAction(this)));
        // The count is read when the sign opens and does not follow later taps.
        GameScreen.showChoices("Lượt này có " + marks.size() + " ô đã đánh dấu.", choices);
    }

    /** Closes the turn: its marks stay on the map and are handed to the turn controller. */
    public void reset() {
        // closeTurn copies the elements, so clearing this vector afterwards leaves the
        // controller's copy and the marks on the map.
        TurnController.getInstance().closeTurn(marks);
        marks.removeAllElements();
    }
}
