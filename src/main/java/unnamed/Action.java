package unnamed;

/**
 * Something a command, button or listener does when it is chosen.
 */
public interface Action {
    /**
     * Takes no arguments, so any state comes from the implementing object.
     */
    void run();
}
