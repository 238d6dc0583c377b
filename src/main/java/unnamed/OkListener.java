package unnamed;

import main.GameScreen;

/**
 * "OK" on a map group's message: travels to the group's spot on another map, arriving on that
 * spot's tile.
 */
public class OkListener implements Action {
    private final WorldMap map;
    private final MapGroup group;

    public OkListener(WorldMap map, MapGroup group) {
        this.map = map;
        this.group = group;
    }

    public void run() {
        GameScreen.clearScreen();
        Point p = group.otherThan(WorldMap.mapIndex + 1);
        if (p == null || map == null) {
            GameScreen.showMessage("Không có nơi nào để đến.");
            return;
        }
        // The arrival point is the tile's horizontal centre, 2 px above its bottom edge. With
        // tileSize 24, tile (3,5) gives (84, 142).
        GameState.getInstance().changeMap(p.tag, 0, new Point(p.x * WorldMap.tileSize + WorldMap.tileSize / 2,
                p.y * WorldMap.tileSize + WorldMap.tileSize - 2));
    }
}
