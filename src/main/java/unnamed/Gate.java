package unnamed;

/**
 * The gate of a home: its level comes with the home map (0 = not built) and its position is set
 * when the map is loaded. Its menu offers the owner's profile.
 */
public class Gate {
    public static int level;
    public static Point position;

    /** The menu entry that shows the profile. */
    public Command2 profileEntry() {
        // Each call builds its own action; level and position are statics shared by all gates.
        return new Command2("Hồ sơ", new OpenProfileAction(this));
    }
}
