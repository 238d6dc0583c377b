package unnamed;

/**
 * "Tiếp": closes the speech bubble shown over the map and brings up the next one.
 */
public class ContinueListener implements Action {
    private final WorldMap map;

    public ContinueListener(WorldMap map) {
        this.map = map;
    }

    public void run() {
        // With no map or an empty queue, the button does nothing.
        if (map != null && Popup.queue.size() > 0) {
            Popup.getInstance().next();
        }
    }
}
