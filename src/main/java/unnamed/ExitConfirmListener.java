package unnamed;

/**
 * "Có" on the exit tile's question: leaves the current area for the town (from the town, for the
 * outskirts).
 */
public class ExitConfirmListener implements Action {
    private final WorldMap map;

    public ExitConfirmListener(WorldMap map) {
        this.map = map;
    }

    public void run() {
        main.GameScreen.clearScreen();
        // Without a map only the dialog is cleared and the player stays.
        if (map != null) {
            Hud.getInstance().leaveMap();
        }
    }
}
