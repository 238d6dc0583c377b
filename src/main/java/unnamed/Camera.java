package unnamed;

import main.GameMidlet;
import main.GameScreen;

/**
 * The view onto the world: its top left corner follows the player and stays inside the map; a map
 * lower than the screen sits on the bottom edge with the sky above it.
 */
public final class Camera {
    private static Camera instance;
    public static int x;
    public static int y;
    /** Frames since the start; screens read it to time their animations. */
    public static int tick;
    public static int width;
    public static int height;

    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    public void update() {
        // tick counts update calls, one per frame.
        tick++;
        follow();
    }

    /** Called after the screen size changes. */
    public static void onSizeChanged(int mapIndex) {
        // The view is recomputed from the current screen and map size.
        follow();
    }

    /** Called when map {@code map} has been loaded. */
    public static void setMap(int map) {
        follow();
    }

    private static void follow() {
        int maxX = WorldMap.mapWidth * WorldMap.tileSize - GameScreen.screenWidth;
        int maxY = WorldMap.mapHeight * WorldMap.tileSize - GameScreen.screenHeight;
        // A map narrower than the screen gives a negative x that centres it: map 160 wide on a 240
        // screen gives -40.
        x = maxX < 0 ? maxX / 2 : clamp(GameMidlet.player.x - GameScreen.halfWidth, maxX);
        // A map lower than the screen gives y = maxY, which puts it on the bottom edge: map 200
        // high on a 320 screen gives -120.
        y = maxY < 0 ? maxY : clamp(GameMidlet.player.y - GameScreen.halfHeight, maxY);
    }

    private static int clamp(int value, int max) {
        return value < 0 ? 0 : value > max ? max : value;
    }
}
