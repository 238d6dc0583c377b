package unnamed;

/**
 * Soft keys that replace the current screen's own while active: the base screen draws and runs
 * these three commands instead of its left, centre and right buttons.
 */
public final class SoftKeyOverlay {
    private static SoftKeyOverlay instance;
    /** Stands in for a soft key left empty: it has no label and does nothing. */
    private static final Action NONE = new Action() {
        public void run() {
        }
    };
    public boolean active;
    public Command2 leftCommand;
    public Command2 centerCommand;
    public Command2 rightCommand;

    public static SoftKeyOverlay getInstance() {
        if (instance == null) {
            instance = new SoftKeyOverlay();
        }
        return instance;
    }

    /** Puts the three commands on the soft keys; a null one leaves that key blank. */
    public final void show(Command2 left, Command2 center, Command2 right) {
        leftCommand = left != null ? left : new Command2("", NONE);
        centerCommand = center != null ? center : new Command2("", NONE);
        rightCommand = right != null ? right : new Command2("", NONE);
        active = true;
    }

    /** Gives the soft keys back to the screen. */
    public final void hide() {
        active = false;
        leftCommand = centerCommand = rightCommand = null;
    }
}
