package unnamed;

/**
 * The panel that settings and the styling preview draw in, with the row cursor and the arrows.
 */
public final class HudOverlay extends PopupManager {
    public static HudOverlay instance;
    public static Animation cursor = new Animation(ResourceLoader.getImage("cursor"), 8, 8);
    public static Animation arrows = new Animation(ResourceLoader.getImage("arrows"), 12, 12);

    /**
     * Built on the first call and reused for as long as instance stays set.
     */
    public static HudOverlay getInstance() {
        if (instance == null) {
            instance = new HudOverlay();
        }
        return instance;
    }
}
