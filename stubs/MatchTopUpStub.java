import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * STAND-IN for the game's server (not the server itself): the caro match and the top-up part,
 * offered every packet GameServerStub does not answer itself.
 *
 * Match (all client and server match packets start with the table bytes [room][table] the client
 * chose when it joined, except 37):
 *   client 49 join [room][table]: seats the player against a plain opponent (a bot) and starts
 *     at once: 20 [room][table][turn seconds byte][first mover id int]; when the bot moves
 *     first its stone follows as 21. First move alternates from match to match.
 *   client 21 move [room][table][count][count bytes] (the stone is the last two bytes; count 6
 *     carries a win claim, which is not trusted): the server repeats the move,
 *     21 [room][table][mover id][x][y][next mover id], then the bot answers with a legal move of
 *     its own the same way. Five or more in a row ends it: 37 results then
 *     22 [room][table][winner id][x][y]; a full board is a draw: 37 then 25.
 *   client 24 offer draw: the bot accepts once 50 stones are on the board (37 then 25),
 *     otherwise refuses: 26 [room][table]. The bot itself offers a draw once, with its first
 *     move that makes 40 or more stones, sent before that move: 24 [room][table]; client 25 accepts (37 then 25),
 *     client 26 refuses.
 *   client 27 resign: 37 then 27 [room][table][loser id].
 *   A player turn not played within the turn seconds (+2 s) loses: 37 then 23 [room][table][id].
 *   client 53 leave [room][table]: leaves the table.
 *   37: per player [status byte 1 win, 0 draw, -1 loss][id int][exp change int][coin change int].
 * Top-up (billing is a stand-in too: it never pays):
 *   client 91 (empty): 91 [count unsigned byte] then count times UTF label, UTF command, UTF number.
 *   client 90 UTF provider, UTF serial, UTF card code: every card is refused, answer 90 UTF message.
 */
public final class MatchTopUpStub {
    static final int SIZE = 20;
    static final int TURN_SECONDS = 30;
    private static final Timer TIMER = new Timer("match-turns", true);

    /**
     * The top-up options this stand-in offers: label, command, SMS number. A card first and the SMS
     * second: on platform 25 the client offers "card" and "SMS" and takes the option of that row.
     */
    static final String[][] TOP_UP_OPTIONS = {
        {"Thẻ cào Viettel", "napthe:Viettel", ""},
        {"Tin nhắn 15.000đ", "NAP @username", "8785"},
        {"Thẻ cào Mobifone", "napthe:Mobifone", ""},
        {"Thẻ cào Vinaphone", "napthe:Vinaphone", ""},
    };

    /** One match of a player against the bot. */
    static final class Game {
        final byte room;
        final byte table;
        final int playerId;
        final int botId;
        final byte[][] board = new byte[SIZE][SIZE];
        int stones;
        int turn;
        boolean over;
        boolean botOffered;
        TimerTask timer;

        Game(byte room, byte table, int playerId) {
            this.room = room;
            this.table = table;
            this.playerId = playerId;
            this.botId = 1000000 + playerId;
        }
    }

    public static boolean handle(GameServerStub.Session s, int type, DataInputStream in) throws IOException {
        if (s.player == null) {
            return false;
        }
        switch (type) {
            case 90:
                card(s, in.readUTF(), in.readUTF(), in.readUTF());
                return true;
            case 91:
                s.send(91, GameServerStub.bytes(o -> {
                    o.writeByte(TOP_UP_OPTIONS.length);
                    for (String[] option : TOP_UP_OPTIONS) {
                        o.writeUTF(option[0]);
                        o.writeUTF(option[1]);
                        o.writeUTF(option[2]);
                    }
                }));
                return true;
            case 49:
                join(s, in.readByte(), in.readByte());
                return true;
            case 21:
            case 24:
            case 25:
            case 26:
            case 27:
            case 53: {
                byte room = in.readByte();
                byte table = in.readByte();
                Game g = (Game) s.player.data.get("match");
                if (g == null || g.room != room || g.table != table) {
                    return true;
                }
                synchronized (g) {
                    matchPacket(s, g, type, in);
                }
                return true;
            }
            default:
                return false;
        }
    }

    private static void card(GameServerStub.Session s, String provider, String serial, String code) {
        String answer;
        if (!serial.matches("[0-9]{6,20}") || !code.matches("[0-9]{6,20}")) {
            answer = "Số seri và mã số thẻ " + provider + " chỉ gồm 6 đến 20 chữ số. Tài khoản chưa được cộng.";
        } else {
            answer = "Thẻ " + provider + " seri " + serial + " không hợp lệ hoặc đã được sử dụng. Tài khoản chưa được cộng.";
        }
        Integer refused = (Integer) s.player.data.getOrDefault("cardsRefused", 0);
        s.player.data.put("cardsRefused", refused + 1);
        GameServerStub.log("top-up card refused for " + s.player.name + " (" + provider + ")");
        s.send(90, GameServerStub.bytes(o -> o.writeUTF(answer)));
    }

    private static void join(GameServerStub.Session s, byte room, byte table) {
        Game old = (Game) s.player.data.get("match");
        if (old != null) {
            synchronized (old) {
                old.over = true;
                cancelTimer(old);
            }
        }
        Game g = new Game(room, table, s.player.id);
        int played = (Integer) s.player.data.getOrDefault("matches", 0);
        s.player.data.put("matches", played + 1);
        s.player.data.put("match", g);
        synchronized (g) {
            g.turn = played % 2 == 0 ? g.playerId : g.botId;
            int first = g.turn;
            s.send(20, GameServerStub.bytes(o -> {
                o.writeByte(room);
                o.writeByte(table);
                o.writeByte(TURN_SECONDS);
                o.writeInt(first);
            }));
            if (g.turn == g.botId) {
                botMove(s, g);
            } else {
                startTimer(s, g);
            }
        }
    }

    private static void matchPacket(GameServerStub.Session s, Game g, int type, DataInputStream in) throws IOException {
        if (g.over) {
            return;
        }
        switch (type) {
            case 21: {
                int count = in.readUnsignedByte();
                byte[] values = new byte[count];
                in.readFully(values);
                if (count < 2 || g.turn != g.playerId) {
                    return;
                }
                int x = values[count - 2];
                int y = values[count - 1];
                if (x < 0 || y < 0 || x >= SIZE || y >= SIZE || g.board[y][x] != 0) {
                    return;
                }
                cancelTimer(g);
                place(g, x, y, 1);
                if (isFive(g.board, x, y)) {
                    end(s, g, g.playerId, 22, x, y);
                    return;
                }
                g.turn = g.botId;
                sendMove(s, g, g.playerId, x, y, g.botId);
                if (g.stones == SIZE * SIZE) {
                    end(s, g, 0, 25, 0, 0);
                    return;
                }
                botMove(s, g);
                return;
            }
            case 24:
                if (g.stones >= 50) {
                    end(s, g, 0, 25, 0, 0);
                } else {
                    s.send(26, table(g));
                }
                return;
            case 25:
                if (g.botOffered) {
                    end(s, g, 0, 25, 0, 0);
                }
                return;
            case 26:
                return;
            case 27:
                end(s, g, g.botId, 27, 0, 0);
                return;
            case 53:
                g.over = true;
                cancelTimer(g);
                return;
            default:
        }
    }

    /** The bot plays, then it is the player's turn again (with the timer running). */
    private static void botMove(GameServerStub.Session s, Game g) {
        int[] m = chooseMove(g.board);
        place(g, m[0], m[1], 2);
        if (isFive(g.board, m[0], m[1])) {
            end(s, g, g.botId, 22, m[0], m[1]);
            return;
        }
        g.turn = g.playerId;
        // The offer goes before the move that passes the turn, so it shows before the player can
        // play: a stone played as the offer came would otherwise land on its question.
        if (!g.botOffered && g.stones >= 40) {
            g.botOffered = true;
            s.send(24, table(g));
        }
        sendMove(s, g, g.botId, m[0], m[1], g.playerId);
        if (g.stones == SIZE * SIZE) {
            end(s, g, 0, 25, 0, 0);
            return;
        }
        startTimer(s, g);
    }

    private static void place(Game g, int x, int y, int who) {
        g.board[y][x] = (byte) who;
        g.stones++;
    }

    private static void sendMove(GameServerStub.Session s, Game g, int mover, int x, int y, int next) {
        s.send(21, GameServerStub.bytes(o -> {
            o.writeByte(g.room);
            o.writeByte(g.table);
            o.writeInt(mover);
            o.writeByte(x);
            o.writeByte(y);
            o.writeInt(next);
        }));
    }

    private static byte[] table(Game g) {
        return new byte[] {g.room, g.table};
    }

    /**
     * Ends the match: results (37) first, then the end packet. winner 0 is a draw; for 23 and 27
     * the id sent is the loser's (the player).
     */
    private static void end(GameServerStub.Session s, Game g, int winner, int endType, int x, int y) {
        g.over = true;
        cancelTimer(g);
        GameServerStub.Player p = s.player;
        int status = winner == 0 ? 0 : winner == g.playerId ? 1 : -1;
        int exp = status == 1 ? 10 : status == 0 ? 5 : 2;
        int coin = status == 1 ? 100 : status == 0 ? 0 : -Math.min(50, p.money[0]);
        p.exp += exp;
        p.money[0] += coin;
        s.send(37, GameServerStub.bytes(o -> {
            o.writeByte(status);
            o.writeInt(g.playerId);
            o.writeInt(exp);
            o.writeInt(coin);
            o.writeByte(-status);
            o.writeInt(g.botId);
            o.writeInt(status == -1 ? 10 : status == 0 ? 5 : 2);
            o.writeInt(-coin);
        }));
        s.send(endType, GameServerStub.bytes(o -> {
            o.writeByte(g.room);
            o.writeByte(g.table);
            if (endType == 22) {
                o.writeInt(winner);
                o.writeByte(x);
                o.writeByte(y);
            } else if (endType == 23 || endType == 27) {
                o.writeInt(g.playerId);
            }
        }));
        GameServerStub.log("match of " + p.name + " over: " + (status == 1 ? "won" : status == 0 ? "draw" : "lost"));
    }

    private static void startTimer(GameServerStub.Session s, Game g) {
        cancelTimer(g);
        int stonesAtStart = g.stones;
        g.timer = new TimerTask() {
            public void run() {
                synchronized (g) {
                    if (!g.over && g.turn == g.playerId && g.stones == stonesAtStart) {
                        end(s, g, g.botId, 23, 0, 0);
                    }
                }
            }
        };
        TIMER.schedule(g.timer, TURN_SECONDS * 1000L + 2000L);
    }

    private static void cancelTimer(Game g) {
        if (g.timer != null) {
            g.timer.cancel();
            g.timer = null;
        }
    }

    static boolean isFive(byte[][] board, int x, int y) {
        int who = board[y][x];
        int[][] dirs = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        for (int[] d : dirs) {
            if (1 + run(board, x, y, d[0], d[1], who) + run(board, x, y, -d[0], -d[1], who) >= 5) {
                return true;
            }
        }
        return false;
    }

    private static int run(byte[][] board, int x, int y, int dx, int dy, int who) {
        int n = 0;
        for (x += dx, y += dy; x >= 0 && y >= 0 && x < SIZE && y < SIZE && board[y][x] == who; x += dx, y += dy) {
            n++;
        }
        return n;
    }

    /**
     * A plain opponent: among the empty cells next to a stone (the centre on an empty board) it
     * takes the one with the best sum of its own line value and the player's line value there.
     */
    static int[] chooseMove(byte[][] board) {
        List<int[]> candidates = new ArrayList<>();
        boolean empty = true;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                if (board[y][x] != 0) {
                    empty = false;
                } else if (nearStone(board, x, y)) {
                    candidates.add(new int[] {x, y});
                }
            }
        }
        if (empty) {
            return new int[] {SIZE / 2, SIZE / 2};
        }
        if (candidates.isEmpty()) {
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    if (board[y][x] == 0) {
                        candidates.add(new int[] {x, y});
                    }
                }
            }
        }
        int[] best = candidates.get(0);
        long bestScore = -1;
        for (int[] c : candidates) {
            long score = value(board, c[0], c[1], 2) * 11 / 10 + value(board, c[0], c[1], 1);
            if (score > bestScore) {
                bestScore = score;
                best = c;
            }
        }
        return best;
    }

    private static boolean nearStone(byte[][] board, int x, int y) {
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                int nx = x + dx;
                int ny = y + dy;
                if (nx >= 0 && ny >= 0 && nx < SIZE && ny < SIZE && board[ny][nx] != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** How much a stone of who at the empty (x, y) would make of who's lines. */
    private static long value(byte[][] board, int x, int y, int who) {
        long total = 0;
        int[][] dirs = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        for (int[] d : dirs) {
            int a = run(board, x, y, d[0], d[1], who);
            int b = run(board, x, y, -d[0], -d[1], who);
            int n = 1 + a + b;
            int open = (isEmpty(board, x + d[0] * (a + 1), y + d[1] * (a + 1)) ? 1 : 0)
                    + (isEmpty(board, x - d[0] * (b + 1), y - d[1] * (b + 1)) ? 1 : 0);
            if (n >= 5) {
                total += 10000000;
            } else if (open > 0) {
                long base = n == 4 ? 100000 : n == 3 ? 2000 : n == 2 ? 100 : 5;
                total += open == 2 ? base * 5 : base;
            }
        }
        return total;
    }

    private static boolean isEmpty(byte[][] board, int x, int y) {
        return x >= 0 && y >= 0 && x < SIZE && y < SIZE && board[y][x] == 0;
    }
}
