package unnamed;

/**
 * Writes the account requests: the client's hash, login, and the scratch-card top-up.
 */
public final class AuthClient extends NetworkClient {
    private static AuthClient instance;

    /**
     * Made on first use and shared by every caller.
     */
    public static AuthClient getInstance() {
        if (instance == null) {
            instance = new AuthClient();
        }
        return instance;
    }

    /** Type 1: the hash that opens the session. */
    public void sendHash(int hash) {
        // Each request is one packet: beginPacket with its type, the fields in order, then flush
        // sends it.
        beginPacket((byte) 1);
        writeInt(hash);
        flush();
    }

    /** Type 2: name, password, client version. */
    public void login(String name, String password, String version) {
        beginPacket((byte) 2);
        writeString(name);
        writeString(password);
        writeString(version);
        flush();
    }

    /** Type 90: the top-up account, the card's serial and its code. */
    public void submit(String account, String serial, String code) {
        // The server reads the fields in this order: account, serial, code.
        beginPacket((byte) 90);
        writeString(account);
        writeString(serial);
        writeString(code);
        flush();
    }
}
