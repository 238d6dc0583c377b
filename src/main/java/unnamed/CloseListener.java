package unnamed;

/**
 * "Đóng" on a map group's message: closes it and stays.
 */
public class CloseListener implements Action {
    private final WorldMap map;

    public CloseListener(WorldMap map) {
        this.map = map;
    }

    public void run() {
        main.GameScreen.clearScreen();
        // Without a map only the dialog clears; the pop-up list stays visible.
        if (map != null) {
            Hud.getInstance().closeMenus();
        }
    }
}
