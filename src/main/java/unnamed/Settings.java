package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Graphics;

/**
 * The connection to the game server and the session's state. A packet is its type byte, its
 * length as an unsigned short, then its payload, in both directions. A reader thread frames the
 * incoming packets; the frame loop (this is one of its updaters) hands each to the navigator's
 * listener, so no packet changes the game while it is painted.
 */
public final class Settings implements Runnable, Updater {
    private static Settings instance;
    private StreamConnection connection;
    private DataInputStream in;
    private DataOutputStream out;
    private boolean connected;
    private boolean loggedIn;
    /**
     * Filled by the reader thread and drained by the frame loop. Vector's own locking keeps each
     * add and remove whole.
     */
    private final Vector inbox = new Vector();
    /** Set by the reader when the connection ended without being closed here. */
    private boolean broken;
    /** The logged-in player's name, shown in the screen's corner. */
    public String displayName = "";
    /** Whether map labels ("vao", "thoat") are placed. */
    public boolean showLabels = true;

    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public void connect(String url) {
        try {
            connection = (StreamConnection) Connector.open(url);
            in = connection.openDataInputStream();
            out = connection.openDataOutputStream();
            connected = true;
            // The reader copies the input stream when it starts, so a later connect does not
            // switch an older reader's stream.
            new Thread(this).start();
            // Registered once however often connect is called, so each packet is handed out only
            // once.
            if (!main.GameScreen.updaters.contains(this)) {
                main.GameScreen.updaters.addElement(this);
            }
        } catch (IOException e) {
            MathUtil.log("connect " + url + ": " + e);
            connected = false;
            main.GameScreen.showMessage("Không kết nối được máy chủ.");
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Online needs both an open connection and a login; close clears both.
     */
    public boolean isOnline() {
        return connected && loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    /** Writes one packet; a failed write closes the connection. */
    public synchronized void send(ByteBuffer packet) {
        // Packets sent while disconnected are dropped without notice.
        if (!connected) {
            return;
        }
        try {
            byte[] payload = packet.toByteArray();
            // Synchronized so writes from two threads do not interleave. writeShort keeps only the
            // low 16 bits, so a payload must stay under 65536 bytes: a 70000-byte payload would
            // announce 4464.
            out.writeByte(packet.type);
            out.writeShort(payload.length);
            out.write(payload);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    /**
     * Reader thread: frames packets until connected is cleared or a read fails.
     */
    public void run() {
        DataInputStream stream = in;
        try {
            while (connected) {
                byte type = stream.readByte();
                byte[] payload = new byte[stream.readUnsignedShort()];
                stream.readFully(payload);
                inbox.addElement(new ByteBuffer(type, payload));
            }
        } catch (IOException e) {
            // A read failure after close() leaves broken false; only a failure while still
            // connected marks the link broken.
            broken = connected;
        }
    }

    /** Hands the packets that came since the last frame to the listener. */
    public void update() {
        // Packets go out in arrival order on the frame thread; with no listener they are dropped.
        while (inbox.size() > 0) {
            ByteBuffer packet = (ByteBuffer) inbox.elementAt(0);
            inbox.removeElementAt(0);
            PacketListener listener = Router.navigator.listener;
            if (listener != null) {
                listener.handlePacket(packet);
            }
        }
        // Handled on the frame thread. Login state is read before close() clears it, so only a
        // logged-in player is sent back to login.
        if (broken) {
            broken = false;
            boolean wasLoggedIn = loggedIn;
            close();
            if (wasLoggedIn) {
                QuestScreen.backToLogin();
                main.GameScreen.showMessage("Mất kết nối với máy chủ.");
            }
        }
    }

    /** The connection draws nothing. */
    public void paint(Graphics g) {
    }

    /**
     * Clearing connected first lets the reader treat the read failure this causes as a normal
     * close.
     */
    public void close() {
        connected = false;
        loggedIn = false;
        try {
            if (connection != null) {
                in.close();
                out.close();
                connection.close();
            }
        } catch (IOException e) {
        }
        // The reference is dropped even if a close above failed.
        connection = null;
    }
}
