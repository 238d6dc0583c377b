package unnamed;

/**
 * Match requests. Every one starts with the table bytes (ObjectLists.room and
 * ObjectLists.table) that the server repeats at the head of its match packets. Through
 * NetworkSender: 21 move [room][table][count][count bytes], 49 sit at the table and wait for an
 * opponent, 53 leave it; here: 24 offer a draw, 25 accept the opponent's offer, 26 refuse it,
 * 27 resign (all [room][table]).
 */
public final class BattleNetwork extends NetworkClient {
    private static BattleNetwork instance;

    public static BattleNetwork getInstance() {
        if (instance == null) {
            instance = new BattleNetwork();
        }
        return instance;
    }

    /** A stone at (x, y): packet 21 with count 2. */
    public final void sendMove(byte room, byte table, byte x, byte y) {
        // The stone goes as two bytes, x then y.
        NetworkSender.getInstance().sendPayload(room, table, new byte[] {x, y});
    }

    /**
     * A stone at (x, y) that the client believes wins: packet 21 with count 6, the four claim
     * bytes (kind, board size / 2, claim flag, reserved) before the stone. The server checks the
     * board itself.
     */
    public final void sendMove(byte room, byte table, int kind, int half, int claim, int reserved, byte x, byte y) {
        // Each int is cast to a byte, so only its low 8 bits are sent; e.g. a 15x15 board sends
        // half as 7.
        NetworkSender.getInstance().sendPayload(room, table, new byte[] {(byte) kind, (byte) half, (byte) claim, (byte) reserved, x, y});
    }

    public final void join() {
        // Join and leave go through NetworkSender, not through a packet of this client.
        NetworkSender.getInstance().sendJoin(ObjectLists.room, ObjectLists.table);
    }

    /** Leaves the table while still waiting. */
    public final void leave() {
        NetworkSender.getInstance().sendLeave(ObjectLists.room, ObjectLists.table);
    }

    public final void offerDraw() {
        sendTable((byte) 24);
    }

    public final void answerDraw(boolean accept) {
        sendTable(accept ? (byte) 25 : (byte) 26);
    }

    public final void resign() {
        sendTable((byte) 27);
    }

    private void sendTable(byte type) {
        // Room and table are read when the packet is sent, so they must be set before any of these
        // requests.
        beginPacket(type);
        writeByte(ObjectLists.room);
        writeByte(ObjectLists.table);
        flush();
    }
}
