package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Shared images of the list screens: rowBackground is drawn behind each row of the top-up list.
 */
public final class Assets {
    /**
     * Loaded once, when Assets is first used.
     */
    public static Image rowBackground = ResourceLoader.getImage("rowbg");
}
