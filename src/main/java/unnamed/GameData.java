package unnamed;

import main.GameMidlet;

/**
 * The session's data, dropped when the login screen shows: a fresh player that is not in any map.
 */
public final class GameData {
    public static void reset() {
        // A new Npc replaces the player, so anything still holding the old one holds a stale
        // object.
        GameMidlet.player = new Npc();
        WorldMap.target = null;
        Hud.selectedNpc = null;
    }
}
