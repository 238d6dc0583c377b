package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Hands out the images and data of the art archives. The archives (/effect.av, /main.av, ...) are
 * not part of this source: every image is a blank, transparent placeholder, and every data entry
 * is a blank image (/blank.png) wide and high enough for any frame a caller cuts from it.
 */
public final class ResourceLoader {
    /** The open archive's data entries. */
    public static final ResourceLoader archive = new ResourceLoader();
    private static String openPath;
    private static byte[] blank;

    public static void open(String path) {
        // Only the path is kept, and it is used just in the failure log.
        openPath = path;
    }

    public static void close() {
        openPath = null;
    }

    public static Image getImage(String name) {
        // Every name gets a new 96 by 96 fully transparent image; the open archive is not
        // consulted.
        return Image.createRGBImage(new int[96 * 96], 96, 96, true);
    }

    public static Image loadImage(String name) {
        return getImage(name);
    }

    /** The bytes of entry {@code name} of the open archive: a blank PNG image. */
    public byte[] readBytes(String name) {
        // The bytes are read once and the same array is returned for every name, so callers must
        // not alter it.
        if (blank == null) {
            try {
                InputStream in = ResourceLoader.class.getResourceAsStream("/blank.png");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    out.write(b);
                }
                in.close();
                blank = out.toByteArray();
            } catch (Exception e) {
                MathUtil.log("no placeholder for " + openPath + ":" + name);
                blank = new byte[0];
            }
        }
        return blank;
    }
}
