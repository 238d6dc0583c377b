package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

/**
 * Base of the caro match screens (BattleScreen, RemoteBattleScreen): waits at a table for an
 * opponent, then moves the cursor over the 20x20 board with keys or taps and places stones, shows
 * the turn timer, banners and the result, and goes back to the screen it was opened from. Also
 * takes the top-up answers that QuestScreen offers it: 90 (card result) and 91 (option list).
 */
public abstract class ObjectLists extends BaseScreen {

    /** The match screen shown last; refreshed on screen size changes. */
    public static ObjectLists instance;
    /** 2 while a match screen is open (set by MatchPacketHandler), 0 otherwise. */
    public static int phase;
    /**
     * Length of one turn in seconds, as given at the start of the match. Every move, own or the
     * opponent's, restarts the deadline with it.
     */
    public static int turnSeconds;
    /** End of the current turn in milliseconds; 0 when no turn is timed. */
    public static long deadline;
    /** Points that WorldMap collects from its map tiles (tile 118): spots and their start points. */
    public static Vector targets = new Vector();
    public static Vector starts = new Vector();
    /** The table the match is played at: room (0 caro, 1 online caro) and table number. */
    public static byte room;
    /**
     * Advanced by one before every join, so each wait asks for the next table. As a byte it wraps
     * from 127 to -128.
     */
    public static byte table;

    /**
     * The single banner on the board. bannerY is measured up from the bottom edge, and
     * bannerFrames counts down in update().
     */
    private static String bannerText;
    private static int bannerY;
    private static int bannerFrames;
    /** Players met only in matches (not on the map), by id. */
    private static Hashtable known = new Hashtable();
    /** Where the top-up screen returns to, while its option list is being asked for. */
    private static BaseScreen topUpBack;

    public Command2 leftCommand;
    public Command2 centerCommand;
    /** Id of the player to move, -1 for none. */
    public int currentTurn = -1;
    /**
     * True from startBattle until leave(). It stays true after finishMatch, so the final board
     * remains up.
     */
    public boolean inBattle;
    /** The match ended; the final board stays up until "Thoát". */
    public boolean finished;
    public Vector messages = new Vector();
    /**
     * Time of the frame when set. At 0 the turn timer reads the clock instead.
     */
    public long now;
    /**
     * Set once the join request has gone out for this wait. Only enter() and leave() clear it, so
     * each wait asks for one table.
     */
    private boolean joinSent;
    private int waitFrames;
    /**
     * Never another match screen, so going from one match screen to another keeps the first
     * non-match screen to return to.
     */
    private BaseScreen back;
    private Command2 exitCommand;

    public ObjectLists() {
        exitCommand = new Command2("Thoát", new Action() {
            public void run() {
                leave();
            }
        });
        setPlayCommands();
    }

    /**
     * New commands every time. finishMatch() drops leftCommand and points centerCommand at exit,
     * so each new wait needs them put back.
     */
    private void setPlayCommands() {
        leftCommand = new Command2("Xin hòa", new Action() {
            public void run() {
                askDrawOrResign();
            }
        });
        centerCommand = new Command2("Đánh", new Action() {
            public void run() {
                placeStone();
            }
        });
    }

    /** Opens the screen fresh: waiting at a new table. */
    public void enter() {
        inBattle = false;
        finished = false;
        joinSent = false;
        waitFrames = 0;
        currentTurn = -1;
        messages.removeAllElements();
        setPlayCommands();
        onShow();
    }

    public void onShow() {
        // Only a non-match screen is kept. Showing this screen again from itself or from another
        // match screen leaves the earlier back in place.
        if (GameScreen.gameScreen != this && !(GameScreen.gameScreen instanceof ObjectLists)) {
            back = GameScreen.gameScreen;
        }
        instance = this;
        // A wait that has already sent its join keeps its counter and messages when the screen is
        // shown again.
        if (!inBattle && !joinSent) {
            waitFrames = 0;
            messages.removeAllElements();
        }
        // Until the match starts only "Thoát" is offered. startBattle puts the play commands on
        // the keys.
        if (!inBattle) {
            leftButton = null;
            centerButton = null;
            rightButton = exitCommand;
        }
        super.onShow();
    }

    /** Leading table bytes of a match packet must name this table while a match screen is open. */
    public static boolean isCurrentTable(byte packetRoom, byte packetTable) {
        return phase == 2 && packetRoom == room && packetTable == table;
    }

    /** The local player, a player on the map, or one met in a match, by id. */
    public static Npc findActor(int id) {
        // Order matters: the local player first, then a map NPC, and only then the match-only
        // cache. The cache never learns of a later map NPC with the same id.
        if (GameMidlet.player != null && GameMidlet.player.id == id) {
            return GameMidlet.player;
        }
        Npc npc = WorldMap.findNpcById(id);
        if (npc != null) {
            return npc;
        }
        Integer key = new Integer(id);
        npc = (Npc) known.get(key);
        if (npc == null) {
            npc = new Npc();
            npc.id = id;
            npc.name = "Đối thủ";
            // Scale for the experience bar: the local player's maxExp when it is positive, else
            // 100.
            npc.maxExp = GameMidlet.player != null && GameMidlet.player.maxExp > 0 ? GameMidlet.player.maxExp : 100;
            known.put(key, npc);
        }
        return npc;
    }

    /**
     * Ends the match: no turn runs any more, the final board stays with "Thoát" on the centre key,
     * and packets go back to QuestScreen.
     */
    public static void finishMatch() {
        // The listener is restored before anything else, so it is reset even when no match screen
        // exists.
        Router.navigator.listener = QuestScreen.getInstance();
        phase = 0;
        deadline = 0L;
        // Router.current wins over instance. With neither there is nothing left to update.
        ObjectLists screen = Router.current != null ? Router.current : instance;
        if (screen == null) {
            return;
        }
        screen.currentTurn = -1;
        screen.finished = true;
        if (BattleScreen.match != null) {
            BattleScreen.match.stage = 1;
        }
        screen.leftCommand = null;
        screen.centerCommand = screen.exitCommand;
        // No match was started, so there is no final board to keep and the screen leaves at once.
        if (!screen.inBattle) {
            screen.leave();
        }
    }

    /** A line shown yOffset pixels above the bottom edge for frames frames (-1: three seconds). */
    public static void showBanner(String text, int yOffset, int frames) {
        bannerText = text;
        bannerY = yOffset;
        // Zero or below becomes 60 frames. That is three seconds at the 20 frames per second the
        // wait counter assumes.
        bannerFrames = frames > 0 ? frames : 60;
        if (instance != null) {
            instance.messages.addElement(text);
            // Only the last three banners are kept; a fourth drops the oldest.
            if (instance.messages.size() > 3) {
                instance.messages.removeElementAt(0);
            }
        }
    }

    /** Layout after a screen size change: the board and its buffered background. */
    public void refresh() {
        Match.layout();
        if (inBattle && BattleScreen.match != null) {
            buildBoardBackground();
        }
    }

    private static void buildBoardBackground() {
        // A full-screen image sized for the current screen, so a size change has to build it
        // again.
        backgroundBuffer = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        Graphics g = backgroundBuffer.getGraphics();
        drawTiledBackground(g);
        BattleScreen.match.drawBoard(g);
    }

    /** The match starts; playerId moves first and each turn lasts seconds. */
    public void startBattle(int playerId, int seconds) {
        inBattle = true;
        finished = false;
        currentTurn = playerId;
        turnSeconds = seconds;
        centerButton = centerCommand;
        leftButton = leftCommand;
        rightButton = null;
        // For example, 30 seconds sets the deadline to now + 30000 ms.
        deadline = System.currentTimeMillis() + seconds * 1000;
        BattleScreen.match = new Match();
        buildBoardBackground();
        // GameMidlet.player must be set here; it is read without a null check.
        if (playerId == GameMidlet.player.id) {
            showBanner("Bạn đánh trước.", 65, -1);
        } else {
            // Only set true here; this method never clears it.
            Match.opponentFirst = true;
            showBanner("Đối thủ đánh trước.", 65, -1);
        }
    }

    /** A move from the server: the local one repeated back, or the opponent's to place. */
    public void applyOpponentMove(int player, byte x, byte y, int turn) {
        deadline = System.currentTimeMillis() + turnSeconds * 1000;
        currentTurn = turn;
        // The own stone is already on the board from placeOwn(), so the echo only confirms it.
        if (player == GameMidlet.player.id) {
            Match.moveEchoed = true;
        } else if (BattleScreen.match != null) {
            BattleScreen.match.placeOpponent(x, y);
        }
    }

    /** The outcome, with the result lines of packet 37. */
    public void showResult(String text) {
        HistoryScreen.getInstance().show(text);
    }

    /** Sends the request to sit at a new table once per wait. */
    public void waitForMatch() {
        // Frames spent waiting. The backdrop shows them divided by 20 as seconds, so 100 frames
        // shows as 5s.
        waitFrames++;
        if (!joinSent) {
            joinSent = true;
            // The room follows the class: 1 for RemoteBattleScreen, 0 for any other.
            room = (byte) (this instanceof RemoteBattleScreen ? 1 : 0);
            table = (byte) (table + 1);
            BattleNetwork.getInstance().join();
        }
    }

    /** Leaves the table (or the finished match) for the screen the match was opened from. */
    public void leave() {
        // A leave request goes out only if the join was sent and no match started. A finished
        // match is left without one.
        if (!inBattle && joinSent && phase == 2) {
            BattleNetwork.getInstance().leave();
        }
        if (phase == 2) {
            Router.navigator.listener = QuestScreen.getInstance();
            phase = 0;
        }
        inBattle = false;
        finished = false;
        joinSent = false;
        waitFrames = 0;
        messages.removeAllElements();
        currentTurn = -1;
        deadline = 0L;
        setPlayCommands();
        // The board replaced the shared background; the next screen builds its own.
        backgroundBuffer = null;
        GameScreen.clearScreen();
        // With no non-match screen ever recorded, nothing is shown again here.
        if (back != null) {
            back.onShow();
        }
    }

    public void update() {
        if (bannerFrames > 0) {
            bannerFrames--;
        }
        super.update();
    }

    /** Direction keys move the cursor; a tap on a cell moves it there, a second tap places. */
    public void handleKeys() {
        Match match = BattleScreen.match;
        if (inBattle && !finished && match != null) {
            // The indices follow the keypad digits: 2 up, 8 down, 4 left, 6 right.
            if (GameScreen.keyHit[2]) {
                match.moveCursor(0, -1);
            }
            if (GameScreen.keyHit[8]) {
                match.moveCursor(0, 1);
            }
            if (GameScreen.keyHit[4]) {
                match.moveCursor(-1, 0);
            }
            if (GameScreen.keyHit[6]) {
                match.moveCursor(1, 0);
            }
            if (GameScreen.pointerHit && GameScreen.isPointerInside(Match.originX, Match.originY, Match.cell * Match.SIZE, Match.cell * Match.SIZE)) {
                // The tap is consumed here so super.handleKeys() does not act on it as well.
                GameScreen.pointerHit = false;
                // Pixels to cell: with originX 10 and cell 12, a tap at x 47 lands in column (47 -
                // 10) / 12 = 3.
                int cx = (GameScreen.screenX - Match.originX) / Match.cell;
                int cy = (GameScreen.screenY - Match.originY) / Match.cell;
                if (cx == match.cursorX && cy == match.cursorY) {
                    placeStone();
                } else {
                    match.cursorX = cx;
                    match.cursorY = cy;
                }
            }
        }
        super.handleKeys();
    }

    /** "Đánh": puts a stone under the cursor on the local turn and sends it. */
    public void placeStone() {
        Match match = BattleScreen.match;
        if (!inBattle || finished || match == null) {
            return;
        }
        // Right after a move is sent, currentTurn is -1, so a second press is refused until the
        // server names the next turn.
        if (currentTurn != GameMidlet.player.id) {
            showBanner("Chưa đến lượt bạn.", 65, -1);
            return;
        }
        if (!match.placeOwn()) {
            showBanner("Ô này đã có quân.", 65, -1);
            return;
        }
        BattleScreen.getInstance().sendMove();
        // The turn is dropped locally once the move is sent, until applyOpponentMove sets the next
        // one.
        currentTurn = -1;
    }

    private void askDrawOrResign() {
        if (!inBattle || finished) {
            return;
        }
        Vector choices = new Vector();
        choices.addElement(new Command2("Xin hòa", new Action() {
            public void run() {
                GameScreen.clearScreen();
                BattleNetwork.getInstance().offerDraw();
                showBanner("Đã gửi lời xin hòa.", 65, -1);
            }
        }));
        choices.addElement(new Command2("Xin thua", new Action() {
            public void run() {
                GameScreen.clearScreen();
                BattleNetwork.getInstance().resign();
            }
        }));
        choices.addElement(GameScreen.noCommand);
        GameScreen.showChoices("Bạn muốn xin hòa hay xin thua?", choices);
    }

    /** The waiting box: the game's name and the waiting line. */
    public void paintBackdrop(Graphics g) {
        // Drawing starts from the top-left corner of the screen, whatever translation and clip the
        // caller left.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        int w = Math.min(GameScreen.screenWidth - 20, 160);
        // Room for two lines, with 5 px above and below.
        int h = 2 * lineHeight + 10;
        int x = GameScreen.halfWidth - w / 2;
        int y = GameScreen.halfHeight - h / 2;
        PopupManager.drawBox(g, x, y, w, h);
        Fonts.title.drawString(g, StatusText.text, GameScreen.halfWidth, y + 5, 2);
        StringBuffer line = new StringBuffer(Strings.texts[0]);
        // Seconds waited at 20 frames per second: 45 frames show as 2s.
        line.append(' ').append(waitFrames / 20).append('s');
        Fonts.body.drawString(g, line.toString(), GameScreen.halfWidth, y + 5 + lineHeight, 2);
    }

    /** Title, whose turn it is with the seconds left, the move count and the banner. */
    public void paintBoard(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        Fonts.title.drawString(g, StatusText.text, 4, 2, 0);
        String status;
        if (finished) {
            status = "Ván đã kết thúc";
        } else {
            status = currentTurn == GameMidlet.player.id ? Strings.texts[1] : "Lượt đối thủ";
            if (deadline != 0L) {
                // A deadline that has passed shows 0s, never a negative count.
                long left = (deadline - (now != 0L ? now : System.currentTimeMillis())) / 1000;
                status = status + " " + (left > 0 ? left : 0) + "s";
            }
        }
        // The status line sits 2 px under the bottom edge of the board.
        int y = Match.originY + Match.cell * Match.SIZE + 2;
        Fonts.body.drawString(g, status, 4, y, 0);
        Fonts.body.drawString(g, "Nước: " + TurnState.index, GameScreen.screenWidth - 4, y, 1);
        paintBanner(g);
    }

    /** The last banners, newest at the bottom, above the soft keys. */
    public void paintMessages(Graphics g) {
        // The newest message, last in the vector, is drawn lowest, just above the soft-key bar.
        // Older ones stack upward.
        int y = GameScreen.screenHeight - menuBarHeight - lineHeight;
        for (int i = messages.size() - 1; i >= 0; i--) {
            Fonts.body.drawString(g, (String) messages.elementAt(i), 10, y, 0);
            y -= lineHeight;
        }
    }

    private static void paintBanner(Graphics g) {
        if (bannerFrames > 0 && bannerText != null) {
            int w = Fonts.body.stringWidth(bannerText) + 10;
            // Measured from the bottom: a yOffset of 65 on a 320 px screen draws at y 255.
            int y = GameScreen.screenHeight - bannerY;
            PopupManager.drawBox(g, GameScreen.halfWidth - w / 2, y - 3, w, Fonts.body.getHeight() + 6);
            Fonts.body.drawString(g, bannerText, GameScreen.halfWidth, y, 2);
        }
    }

    /**
     * Opens the top-up screen over back once the server's option list (91) has come: asks for it
     * and shows a wait dialog until then.
     */
    public static void openTopUp(BaseScreen back) {
        // Kept so that the 91 answer knows where to return. It is cleared once used, or when no
        // options come.
        topUpBack = back;
        GameScreen.showLoading();
        Settings.getInstance().send(new ByteBuffer((byte) 91));
    }

    /**
     * 90 UTF: the answer to a scratch card. 91 [count unsigned byte] then count times UTF label,
     * UTF command, UTF number: the top-up options.
     */
    public static boolean handle(ByteBuffer p) {
        try {
            DataInputStream in = p.getInput();
            switch (p.type) {
                case 90: {
                    GameScreen.showMessage(in.readUTF());
                    return true;
                }
                case 91: {
                    int count = in.readUnsignedByte();
                    Vector items = new Vector();
                    for (int i = 0; i < count; i++) {
                        String label = in.readUTF();
                        String command = in.readUTF();
                        String number = in.readUTF();
                        items.addElement(new ShopItem(label, command, number));
                    }
                    TopUpScreen topUp = TopUpScreen.getInstance();
                    // With no options the pending back is dropped and no screen opens.
                    if (items.size() == 0) {
                        topUpBack = null;
                        GameScreen.showMessage("Chưa có cách nạp tiền nào.");
                        return true;
                    }
                    topUp.setItems(items);
                    // A 91 that did not come through openTopUp only refreshes the list; it does
                    // not open the screen.
                    if (topUpBack != null) {
                        BaseScreen back = topUpBack;
                        topUpBack = null;
                        GameScreen.clearScreen();
                        topUp.open(back);
                    }
                    return true;
                }
                default:
                    // Any other type is left for the caller.
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
