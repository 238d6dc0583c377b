package unnamed;

/**
 * The two altars of a home and the stone beside the first: their levels come with the home map
 * from the server (0 = not built) and their positions are set when the map is loaded.
 */
public class Altar {
    /**
     * Static, so only one home's altars are held; loading another home map overwrites them.
     */
    public static int firstLevel;
    public static int secondLevel;
    public static Point firstPosition;
    public static Point secondPosition;
    public static Point thirdPosition;
}
