import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the game's server (not the server itself): the world part (maps, people, moves),
 * offered every packet GameServerStub does not answer itself. It keeps each player's map, home
 * owner and position, the home buildings' levels, and one plain townsperson per area.
 *
 * Maps: 1 the town, 2-9, 12 and 14-17 the places its passages lead to, 11 the shopping street,
 * 25 a home (one per owner), 26 the outskirts (an area is a map, or a map and its owner for homes).
 * A player who has never been placed starts in the town.
 *   client 100 enter world (empty): 100 map answer, and 103 to the others in the area.
 *   client 101 move [x short][y short]: kept; 101 [id int][x short][y short] to the others.
 *   client 102 change map [map byte][owner int]: 104 [id int] to the old area, 102 map answer
 *     (position -1: the client places the player by the map it came from), 103 to the new area.
 *     An unknown map is refused with a map answer for the map the player is in.
 *   client 106 upgrade [building byte] (0 first altar, 1 second altar, 2 gate, 3 tower), in the
 *     player's own home: costs 1000 x (level + 1) xu, up to level 5;
 *     answer 106 [building byte][level byte][xu int] (level unchanged when refused).
 *   map answer: [map byte][owner int][x short][y short][altar1 byte][altar2 byte][gate byte]
 *     [tower byte][count short] count x ([id int][name UTF][x short][y short][race byte]),
 *     the others in the area, townsperson included.
 *   103 joined [id int][name UTF][x short][y short][race byte]; 104 left [id int]: also sent for
 *     a player whose connection has gone, the next time anyone sends a world packet.
 */
public final class WorldStub {
    static final int TOWN = 1;
    static final int HOME = 25;
    static final int OUTSKIRTS = 26;
    static final int[] MAPS = {TOWN, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 14, 15, 16, 17, HOME, OUTSKIRTS};
    static final int MAX_LEVEL = 5;

    /** Where each player in the world is: player id to area. */
    private static final Map<Integer, String> present = new HashMap<>();

    public static synchronized boolean handle(GameServerStub.Session s, int type, DataInputStream in)
            throws IOException {
        if (type < 100 || type > 119 || s.player == null) {
            return false;
        }
        prune();
        GameServerStub.Player p = s.player;
        switch (type) {
            case 100: {
                if (!isMap(p.map)) {
                    p.map = TOWN;
                    p.x = p.y = -1;
                    p.data.put("world.owner", 0);
                }
                enter(s, 100, p.x, p.y);
                return true;
            }
            case 101: {
                p.x = in.readShort();
                p.y = in.readShort();
                byte[] move = GameServerStub.bytes(o -> {
                    o.writeInt(p.id);
                    o.writeShort(p.x);
                    o.writeShort(p.y);
                });
                for (GameServerStub.Session other : others(s, area(p))) {
                    other.send(101, move);
                }
                return true;
            }
            case 102: {
                int map = in.readByte();
                int owner = in.readInt();
                if (!isMap(map) || (map == HOME && owner(owner) == null)) {
                    enter(s, 102, p.x, p.y);
                    return true;
                }
                leave(s);
                p.map = map;
                p.data.put("world.owner", map == HOME ? owner : 0);
                p.x = p.y = -1;
                enter(s, 102, -1, -1);
                return true;
            }
            case 106: {
                int which = in.readByte();
                int[] levels = buildings(p);
                boolean ownHome = p.map == HOME && ownerOf(p) == p.id;
                int price = 1000 * (levels[which & 3] + 1);
                if (which >= 0 && which < 4 && ownHome && levels[which] < MAX_LEVEL && p.money[0] >= price) {
                    p.money[0] -= price;
                    levels[which]++;
                }
                int level = levels[which & 3];
                s.send(106, GameServerStub.bytes(o -> {
                    o.writeByte(which);
                    o.writeByte(level);
                    o.writeInt(p.money[0]);
                }));
                return true;
            }
            default:
                return false;
        }
    }

    private static boolean isMap(int map) {
        for (int m : MAPS) {
            if (m == map) {
                return true;
            }
        }
        return false;
    }

    private static int ownerOf(GameServerStub.Player p) {
        Object o = p.data.get("world.owner");
        return o == null ? 0 : (Integer) o;
    }

    private static String area(GameServerStub.Player p) {
        return p.map == HOME ? HOME + ":" + ownerOf(p) : String.valueOf(p.map);
    }

    private static GameServerStub.Player owner(int id) {
        synchronized (GameServerStub.accounts) {
            for (GameServerStub.Player a : GameServerStub.accounts.values()) {
                if (a.id == id) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The home buildings' levels: first altar, second altar, gate, tower; a new home has each at 1. */
    private static int[] buildings(GameServerStub.Player p) {
        int[] levels = (int[]) p.data.get("world.buildings");
        if (levels == null) {
            levels = new int[]{1, 1, 1, 1};
            p.data.put("world.buildings", levels);
        }
        return levels;
    }

    /** The live sessions of the players in {@code area}, less {@code self}. */
    private static List<GameServerStub.Session> others(GameServerStub.Session self, String area) {
        List<GameServerStub.Session> list = new ArrayList<>();
        synchronized (GameServerStub.Session.sessions) {
            for (GameServerStub.Session o : GameServerStub.Session.sessions) {
                if (o != self && o.player != null && area.equals(present.get(o.player.id))) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    /** Sends the map answer of the player's area and tells the area that it came. */
    private static void enter(GameServerStub.Session s, int type, int x, int y) {
        GameServerStub.Player p = s.player;
        String area = area(p);
        int owner = ownerOf(p);
        int[] levels = p.map == HOME ? buildings(owner(owner)) : new int[4];
        List<GameServerStub.Session> others = others(s, area);
        Townsperson npc = townsperson(p.map);
        s.send(type, GameServerStub.bytes(o -> {
            o.writeByte(p.map);
            o.writeInt(owner);
            o.writeShort(x);
            o.writeShort(y);
            for (int level : levels) {
                o.writeByte(level);
            }
            o.writeShort(others.size() + 1);
            o.writeInt(npc.id);
            o.writeUTF(npc.name);
            o.writeShort(npc.x);
            o.writeShort(npc.y);
            o.writeByte(0);
            for (GameServerStub.Session other : others) {
                GameServerStub.Player q = other.player;
                o.writeInt(q.id);
                o.writeUTF(q.name);
                o.writeShort(Math.max(q.x, 0));
                o.writeShort(Math.max(q.y, 0));
                o.writeByte(q.race);
            }
        }));
        present.put(p.id, area);
        byte[] joined = GameServerStub.bytes(o -> {
            o.writeInt(p.id);
            o.writeUTF(p.name);
            o.writeShort(Math.max(p.x, 0));
            o.writeShort(Math.max(p.y, 0));
            o.writeByte(p.race);
        });
        for (GameServerStub.Session other : others) {
            other.send(103, joined);
        }
    }

    /** Tells the player's area that it left. */
    private static void leave(GameServerStub.Session s) {
        String area = present.remove(s.player.id);
        if (area != null) {
            sendLeft(s.player.id, area);
        }
    }

    private static void sendLeft(int id, String area) {
        byte[] left = GameServerStub.bytes(o -> o.writeInt(id));
        for (GameServerStub.Session other : others(null, area)) {
            if (other.player.id != id) {
                other.send(104, left);
            }
        }
    }

    /** Players whose connection has gone, or who logged out, leave their area. */
    private static void prune() {
        List<Integer> gone = new ArrayList<>();
        for (Integer id : present.keySet()) {
            boolean live = false;
            synchronized (GameServerStub.Session.sessions) {
                for (GameServerStub.Session o : GameServerStub.Session.sessions) {
                    live |= o.player != null && o.player.id == id;
                }
            }
            if (!live) {
                gone.add(id);
            }
        }
        for (Integer id : gone) {
            sendLeft(id, present.remove(id));
        }
    }

    /** The plain non-player person of each map, standing on a free cell of it. */
    static final class Townsperson {
        final int id;
        final String name;
        final int x;
        final int y;

        Townsperson(int id, String name, int x, int y) {
            this.id = id;
            this.name = name;
            this.x = x;
            this.y = y;
        }
    }

    static Townsperson townsperson(int map) {
        switch (map) {
            case HOME:
                return new Townsperson(-HOME, "Quản gia", 14 * 24, 5 * 24 + 12);
            case OUTSKIRTS:
                return new Townsperson(-OUTSKIRTS, "Ông lão", 10 * 24, 4 * 24 + 12);
            default:
                return new Townsperson(-TOWN, "Bác bán hàng", 12 * 24 + 12, 4 * 24 + 12);
        }
    }
}
