package unnamed;

/**
 * Title of the open match screen ("Cờ caro" or "Cờ caro trực tuyến"), drawn above the board.
 */
public final class StatusText {
    /**
     * Empty until a screen assigns a title.
     */
    public static String text = "";
}
