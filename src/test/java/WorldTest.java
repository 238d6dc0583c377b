import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest {
    private static Object player;

    @BeforeClass
    public static void enterTheWorld() throws Exception {
        Emulator.start(200, "an:abc");
        Emulator.login("an", "abc");
        player = Emulator.get("main.GameMidlet", "player");
    }

    /** After login the player stands in the town; walking right moves it and the camera follows. */
    @Test
    public void playerWalksAndTheCameraFollows() throws Exception {
        assertEquals(0, Emulator.get("unnamed.WorldMap", "mapIndex"));
        int x = (Integer) Emulator.get(player, "x");
        int cameraX = (Integer) Emulator.get("unnamed.Camera", "x");
        Emulator.hold(Emulator.RIGHT, 800);
        assertTrue((Integer) Emulator.get(player, "x") > x);
        assertTrue((Integer) Emulator.get("unnamed.Camera", "x") > cameraX);
    }

    /** An actor within two cells becomes the target; selectNextTarget goes to the next one in range; far away clears it. */
    @Test
    public void actorsInRangeAreTargetedInTurn() throws Exception {
        Vector<?> actors = (Vector<?>) Emulator.get("unnamed.WorldMap", "actors");
        Object first = null;
        for (Object actor : actors) {
            if (actor != player) {
                first = actor;
            }
        }
        Object second = first.getClass().getDeclaredConstructor().newInstance();
        Emulator.call(actors, "addElement", second);
        int px = (Integer) Emulator.get(player, "x"), py = (Integer) Emulator.get(player, "y");
        place(first, px + 24, py);
        place(second, px - 24, py);
        Emulator.waitFor(() -> Emulator.get("unnamed.WorldMap", "target") != null);
        Object target = Emulator.get("unnamed.WorldMap", "target");
        assertSame(target, Emulator.get("unnamed.Hud", "selectedNpc"));
        Emulator.call("unnamed.WorldMap", "selectNextTarget");
        Object next = Emulator.get("unnamed.WorldMap", "target");
        assertTrue(next == first || next == second);
        assertTrue(next != target);
        place(first, px + 24 * 5, py);
        place(second, px - 24 * 5, py);
        Emulator.waitFor(() -> Emulator.get("unnamed.WorldMap", "target") == null);
        assertNull(Emulator.get("unnamed.Hud", "selectedNpc"));
    }

    /** loadMap reads the town file: its width from the file size, and each tile id's cell type; the sky above has none. */
    @Test
    public void loadMapReadsTheMapFile() throws Exception {
        Object map = Emulator.get("main.GameScreen", "worldMap");
        Emulator.call(map, "loadMap", 1);
        assertEquals((short) 24, Emulator.get("unnamed.WorldMap", "mapWidth"));
        assertEquals((short) 8, Emulator.get("unnamed.WorldMap", "mapHeight"));
        assertEquals(27, Emulator.call("unnamed.WorldMap", "getTypeAt", 6 * 24 + 1, 24 + 1));
        assertEquals(54, Emulator.call("unnamed.WorldMap", "getTypeAt", 4 * 24 + 1, 6 * 24 + 1));
        assertEquals(true, Emulator.call("unnamed.WorldMap", "isBlocked", 1, 1));
        assertEquals("the sky more than a row above the map", -2, Emulator.call("unnamed.WorldMap", "getTypeAt", 1, -30));
    }

    private static void place(Object actor, int x, int y) throws Exception {
        actor.getClass().getField("x").set(actor, x);
        actor.getClass().getField("y").set(actor, y);
    }
}
