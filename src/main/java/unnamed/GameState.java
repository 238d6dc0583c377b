package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;


import main.GameMidlet;
import main.GameScreen;

/**
 * The world session: asks the server for the player's map, travels between maps, sends the
 * player's moves and applies the world packets (100-119) that the server sends.
 *
 * <pre>
 * 100 enter world   C: (empty)                 S: map answer
 * 101 move          C: short x, short y        S (to the others in the area): int id, short x, short y
 * 102 change map    C: byte map, int owner     S: map answer (owner: whose home, map 25; else 0)
 * 103 joined        S: int id, UTF name, short x, short y, byte race
 * 104 left          S: int id
 * 106 upgrade       C: byte building           S: byte building, byte level, int xu
 * map answer: byte map, int owner, short x, short y (-1: placed by the map), byte altar1,
 *             byte altar2, byte gate, byte tower, short count, count x (int id, UTF name,
 *             short x, short y, byte race)
 * buildings: 0 first altar, 1 second altar, 2 gate, 3 tower.
 * </pre>
 */
public class GameState extends NetworkClient {
    /**
     * Map numbers as sent to the server: one more than WorldMap.mapIndex.
     */
    public static final int TOWN = 1;
    public static final int HOME = 25;
    public static final int OUTSKIRTS = 26;
    /**
     * Indexed by building number 0 to 3, the numbering of packet 106.
     */
    private static final String[] BUILDINGS = {"Bàn thờ", "Bàn thờ phụ", "Cổng", "Tháp canh"};

    private static GameState instance;
    /** The door of the home map, in pixels. */
    public static Point doorPoint;
    /** The farm the farm requests act on. */
    public static int farmId;
    /** The owner of the home being visited (the player's id in its own home). */
    public static int ownerId;
    /** The animals' pictures, one frame each (the farm catalogue names the frames). */
    public static SharedAnims animalSheet = new SharedAnims(new Sprite2());

    /** The free spots of the home map (tiles), in map order. */
    public Point[] spots = new Point[16];
    /** Where the game house's door is, in pixels. */
    public Point entrance = new Point(0, 0);
    /**
     * Where to put the player when the map answer gives no position; changeMap sets it and readMap
     * clears it.
     */
    private Point arrival;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    /** Applies a world packet (100-119); false for any other type. */
    public static boolean handle(ByteBuffer p) {
        // Other types are left to other handlers; inside the range, true is returned even if
        // reading fails.
        if (p.type < 100 || p.type > 119) {
            return false;
        }
        // A short or malformed packet is logged and still counts as handled.
        try {
            getInstance().apply(p.type, p.getInput());
        } catch (IOException e) {
            MathUtil.log("world packet " + p.type + ": " + e);
        }
        return true;
    }

    private void apply(int type, DataInputStream in) throws IOException {
        switch (type) {
            // Entering the world and changing map both get the same map answer.
            case 100:
            case 102:
                readMap(in);
                break;
            case 101: {
                Npc npc = WorldMap.findNpcById(in.readInt());
                int x = in.readShort();
                int y = in.readShort();
                // The player's own moves are never applied from the server; its position stays
                // local.
                if (npc != null && npc != GameMidlet.player) {
                    npc.moveTo(x, y);
                }
                break;
            }
            case 103: {
                Npc npc = readActor(in);
                // A repeated join for someone already present is ignored, so there is no duplicate
                // actor or greeting.
                if (WorldMap.findNpcById(npc.id) == null) {
                    WorldMap.actors.addElement(npc);
                    Popup.getInstance().say(npc, npc.name + " đã đến");
                }
                break;
            }
            case 104: {
                Npc npc = WorldMap.findNpcById(in.readInt());
                // The player is never removed; if the one leaving was targeted, both the map
                // target and the HUD's choice are dropped.
                if (npc != null && npc != GameMidlet.player) {
                    WorldMap.actors.removeElement(npc);
                    if (WorldMap.target == npc) {
                        WorldMap.target = null;
                        Hud.selectedNpc = null;
                    }
                    Hud.addMessage(npc.name + " đã đi");
                }
                break;
            }
            case 106: {
                int which = in.readByte();
                int level = in.readByte();
                int xu = in.readInt();
                // The old level is read before setLevel so it can be compared: higher means
                // upgraded, the same means refused.
                int before = levelOf(which);
                // The balance from the answer replaces the player's xu whether or not the upgrade
                // went through.
                GameMidlet.player.money[0] = xu;
                setLevel(which, level);
                if (level > before) {
                    // On success the map is asked for again, so the building appears at its new
                    // level.
                    Hud.addMessage(BUILDINGS[which] + " đã lên cấp " + level);
                    reloadMap();
                } else {
                    GameScreen.showMessage("Bạn không đủ tiền để nâng cấp.");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Field order must match the server's: int id, UTF name, short x, short y, byte race.
     */
    private static Npc readActor(DataInputStream in) throws IOException {
        int id = in.readInt();
        String name = in.readUTF();
        int x = in.readShort();
        int y = in.readShort();
        return new Npc(id, name, x, y, in.readByte());
    }

    private void readMap(DataInputStream in) throws IOException {
        int map = in.readByte();
        // ownerId still names the owner of the home being left while the new map loads: loadMap
        // places a visitor leaving someone else's home by the farm land rather than by its own door.
        int owner = in.readInt();
        int x = in.readShort();
        int y = in.readShort();
        // Every field is read in the answer's order before the map loads, so the actor list that
        // follows starts where it is read.
        Altar.firstLevel = in.readByte();
        Altar.secondLevel = in.readByte();
        Gate.level = in.readByte();
        Tower.level = in.readByte();
        int count = in.readShort();
        Npc player = GameMidlet.player;
        player.setState(0);
        GameScreen.worldMap.loadMap(map);
        // loadMap keeps what is shown when leaving some maps (the shopping street): the wait goes.
        GameScreen.clearScreen();
        ownerId = owner;
        // The server's position wins when both are 0 or more; with -1 the reload's arrival point
        // is used, else the map's own placement.
        if (x >= 0 && y >= 0) {
            player.x = x;
            player.y = y;
        } else if (arrival != null) {
            player.x = arrival.x;
            player.y = arrival.y;
        }
        // An arrival point serves one answer only and is never reused by a later one.
        arrival = null;
        // The first update sends where the map put the player.
        player.sentX = -1;
        for (int i = 0; i < count; i++) {
            Npc npc = readActor(in);
            if (npc.id != player.id) {
                WorldMap.actors.addElement(npc);
            }
        }
        // The camera is updated only after the player has been placed, so it follows the final
        // position.
        Camera.getInstance().update();
        WorldScreen.getInstance().onShow();
    }

    /** Called once logged in: asks the server where the player is. */
    public void enterWorld() {
        GameScreen.showLoading();
        // The body is empty; the server replies with the map answer.
        beginPacket((byte) 100);
        send();
    }

    /** Asks to go to map {@code map} (the home of {@code owner} for the home map). */
    public void changeMap(int map, int owner, Point arrivalPoint) {
        // A map with no resource is refused before anything is sent; map 26 needs /map/map/map26.
        if ("".getClass().getResourceAsStream("/map/map/map" + map) == null) {
            GameScreen.showMessage("Khu vực này chưa mở.");
            return;
        }
        // Kept until the answer arrives; readMap uses it only when the server sends -1 for x or y.
        arrival = arrivalPoint;
        Hud.getInstance().closeMenus();
        GameScreen.showLoading();
        beginPacket((byte) 102);
        try {
            buffer.getOutput().writeByte(map);
            buffer.getOutput().writeInt(owner);
        } catch (IOException e) {
        }
        send();
    }

    /** Tells the server where the player now stands. */
    public void sendMove(int x, int y) {
        // Nothing is sent while not logged in.
        if (!Settings.getInstance().isLoggedIn()) {
            return;
        }
        beginPacket((byte) 101);
        // Positions go as shorts, so values outside -32768 to 32767 wrap.
        writeShort((short) x);
        writeShort((short) y);
        send();
    }

    /** Leaves the outskirts for the town. */
    public static void leaveArea() {
        getInstance().changeMap(TOWN, 0, null);
    }

    /** Opens the player's farm land. */
    public static void openLand() {
        // Farm requests then act on the player's own id.
        farmId = GameMidlet.player.id;
        AnimalTypes.openFarm();
    }

    /** Goes to the home of player {@code id}. */
    public static void enterHome(int id) {
        getInstance().changeMap(HOME, id, null);
    }

    /** The town's way out (tile type 25) leads to the outskirts. */
    public void useSpot() {
        changeMap(OUTSKIRTS, 0, null);
    }

    /** The game house: starts a match. */
    public void openGame() {
        MatchPacketHandler.startMatchScreen(0);
        Router.current.onShow();
    }

    /** A home building's menu: 1 first altar, 2 second altar, 3 gate. */
    public void openBuilding(int which) {
        // Spot numbers 1, 2 and 3 become building indexes 0, 1 and 2; any other number opens the
        // gate.
        showBuilding(which == 1 ? 0 : which == 2 ? 1 : 2);
    }

    /** 0 the tower, 1 the stone by the first altar (its level is the first altar's). */
    public void openGate(int which) {
        // 0 gives the tower, index 3; any other value gives the first altar, index 0.
        showBuilding(which == 0 ? 3 : 0);
    }

    private void showBuilding(int which) {
        Vector entries = new Vector();
        // Only the owner gets Nâng cấp; visitors see only the profile entry and Đóng.
        if (ownerId == GameMidlet.player.id) {
            final int building = which;
            entries.addElement(new Command2("Nâng cấp", new Action() {
                public void run() {
                    upgrade(building);
                }
            }));
        }
        entries.addElement(new Gate().profileEntry());
        entries.addElement(new Command2("Đóng", new CloseListener(GameScreen.worldMap)));
        // The price shown is for the next level: at level 2 it is 1000 * 3 = 3000 xu.
        GameScreen.showChoices(BUILDINGS[which] + " cấp " + levelOf(which) + ". Nâng cấp giá "
                + GameScreen.formatMoney(upgradePrice(levelOf(which))), entries);
    }

    /** The xu an upgrade from {@code level} costs; the server charges the same. */
    public static int upgradePrice(int level) {
        // Grows by 1000 per level: level 0 costs 1000 and level 4 costs 5000.
        return 1000 * (level + 1);
    }

    private void upgrade(int which) {
        GameScreen.showLoading();
        beginPacket((byte) 106);
        // Sends building index 0 to 3, the same numbering as BUILDINGS and levelOf.
        writeByte(which);
        send();
    }

    private static int levelOf(int which) {
        // Any index other than 0, 1 or 2 reads the tower's level.
        return which == 0 ? Altar.firstLevel : which == 1 ? Altar.secondLevel : which == 2 ? Gate.level : Tower.level;
    }

    private static void setLevel(int which, int level) {
        if (which == 0) {
            Altar.firstLevel = level;
        } else if (which == 1) {
            Altar.secondLevel = level;
        } else if (which == 2) {
            Gate.level = level;
        } else {
            Tower.level = level;
        }
    }

    /** Asks for the current map again (a building changed), arriving where the player stands. */
    private void reloadMap() {
        // mapIndex counts from 0 and map numbers from 1, hence + 1; the owner is kept so a home
        // reloads as the same home.
        changeMap(WorldMap.mapIndex + 1, ownerId, new Point(GameMidlet.player.x, GameMidlet.player.y));
    }

    /** The notice board: asks the server for its notice. */
    public void openQuests() {
        GameScreen.showLoading();
        QuestScreen.getInstance().show();
    }

    /** The shrine of the farmers: the farm account, and the way to the farm. */
    public void openShrine() {
        Vector entries = new Vector();
        entries.addElement(new Command2("Vào nông trại", new Action() {
            public void run() {
                GameScreen.clearScreen();
                openLand();
            }
        }));
        entries.addElement(new Command2("Đóng", new CloseListener(GameScreen.worldMap)));
        GameScreen.showChoices("Miếu thổ địa. TK Nông trại: " + GameScreen.formatMoney(GameMidlet.player.money[1]),
                entries);
    }

    /** The profile of the home's owner when visiting one, else the player's. */
    public void showProfile() {
        // This applies only in the home map with an owner set; an owner missing from the actors
        // falls back to the player.
        Npc npc = ownerId != 0 && WorldMap.mapIndex + 1 == HOME ? WorldMap.findNpcById(ownerId) : null;
        if (npc == null) {
            npc = GameMidlet.player;
        }
        StringBuffer text = new StringBuffer(npc.name).append("\nCấp: ").append(npc.level);
        // Only the player's own profile shows experience and money; others show just name and
        // level.
        if (npc == GameMidlet.player) {
            text.append("\nKinh nghiệm: ").append(npc.exp).append("/").append(npc.maxExp)
                    .append("\nTiền: ").append(GameScreen.formatMoney(npc.money[0]))
                    .append("\nTK Nông trại: ").append(GameScreen.formatMoney(npc.money[1]))
                    .append("\nLượng: ").append(npc.money[2]);
        }
        Panel.getInstance().show(text.toString());
    }

    /** Buys an animal with the farm account into an open empty pen. */
    public void buyAnimal(AnimalInfo animal) {
        // There must be more unlocked pens than entries in AnimalTypes.zones: 3 unlocked with 3
        // zones is refused, 4 is allowed.
        int open = 0;
        for (int i = 0; i < ZoneInfo.unlocked.length; i++) {
            open += ZoneInfo.unlocked[i] ? 1 : 0;
        }
        if (open <= AnimalTypes.zones.length) {
            GameScreen.showMessage("Không còn chuồng trống. Hãy mở thêm chuồng.");
            return;
        }
        FarmServer.getInstance().buyAnimal(animal, 1);
    }
}
