package unnamed;

/**
 * Soft keys that replace the current screen's own while active: the base screen draws and runs
 * these three commands instead of its left, centre and right buttons. Nothing in the game puts
 * any up, so it stays inactive.
 */
public final class SoftKeyOverlay {
    private static SoftKeyOverlay instance;
    public boolean active;
    public Command2 leftCommand;
    public Command2 centerCommand;
    public Command2 rightCommand;

    /**
     * One shared overlay, created on first request; its commands start null and active starts
     * false.
     */
    public static SoftKeyOverlay getInstance() {
        if (instance == null) {
            instance = new SoftKeyOverlay();
        }
        return instance;
    }
}
