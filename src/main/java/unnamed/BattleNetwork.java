package unnamed;

/**
 * Match requests. Every one starts with the table bytes (ObjectLists.selectedX room,
 * ObjectLists.selectedY table) that the server repeats at the head of its match packets:
 * 30 join [room][table], 31 leave [room][table], 21 move [room][table][count][count bytes],
 * 24 offer a draw, 25 accept the opponent's offer, 26 refuse it, 27 resign (all [room][table]).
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
        sendPayload(room, table, new byte[] {x, y});
    }

    /**
     * A stone at (x, y) that the client believes wins: packet 21 with count 6, the four claim
     * bytes (kind, board size / 2, claim flag, reserved) before the stone. The server checks the
     * board itself.
     */
    public final void sendMove(byte room, byte table, int kind, int half, int claim, int reserved, byte x, byte y) {
        sendPayload(room, table, new byte[] {(byte) kind, (byte) half, (byte) claim, (byte) reserved, x, y});
    }

    private void sendPayload(byte room, byte table, byte[] values) {
        beginPacket((byte) 21);
        writeByte(room);
        writeByte(table);
        writeByte(values.length);
        for (int i = 0; i < values.length; i++) {
            writeByte(values[i]);
        }
        flush();
    }

    /** Asks to sit at table [room][table] and wait for an opponent (30). */
    public final void join() {
        sendTable((byte) 30);
    }

    /** Leaves the table while still waiting (31). */
    public final void leave() {
        sendTable((byte) 31);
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
        beginPacket(type);
        writeByte(ObjectLists.selectedX);
        writeByte(ObjectLists.selectedY);
        flush();
    }
}
