package unnamed;

/**
 * "Có" on the way-out tile's question: closes what is open over the map, drops the target and
 * leaves the area like the exit tile.
 */
public class CancelListener implements Action {
    private final WorldMap map;

    public CancelListener(WorldMap map) {
        this.map = map;
    }

    public void run() {
        Hud.getInstance().closeMenus();
        WorldMap.target = null;
        Hud.selectedNpc = null;
        // With no map, the menus, target and selection are cleared but the area is not left.
        if (map != null) {
            Hud.getInstance().leaveMap();
        }
    }
}
