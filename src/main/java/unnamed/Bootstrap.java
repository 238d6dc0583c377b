package unnamed;

/**
 * Loads the images that the base screens share before any screen is built.
 */
public final class Bootstrap {
    public static void init() {
        // Both images come from /main.av; the file is closed once they are read.
        ResourceLoader.open("/main.av");
        BaseScreen.tileImage = ResourceLoader.getImage("tile");
        BaseScreen.counterIcon = ResourceLoader.getImage("counter");
        ResourceLoader.close();
    }
}
