package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import main.GameMidlet;
import main.GameScreen;

/**
 * The session's requests (register, logout, the notice board) and the main packet listener: it
 * reads the answers to login (2), register (3), logout (6) and the notice board (8), and offers
 * every other packet to the world, the item registry and the match and top-up screens.
 */
public final class QuestScreen extends NetworkClient implements PacketListener {
    private static QuestScreen instance;

    public static QuestScreen getInstance() {
        if (instance == null) {
            instance = new QuestScreen();
        }
        return instance;
    }

    /** Makes this the listener of the connection just opened. */
    public void update() {
        // Must run for each new connection. Match screens hand the listener back here when they
        // end.
        Router.navigator.listener = this;
    }

    /** A request of the given type carrying one string. */
    public void sendRequest(byte type, String text) {
        beginPacket(type);
        writeString(text);
        flush();
    }

    /** Type 3: registers the name with the password that the register action kept. */
    public void register(String name) {
        beginPacket((byte) 3);
        writeString(name);
        // The register action must have kept the password before this call.
        writeString(LoginScreen.getInstance().registerPassword);
        flush();
    }

    /** Asks for the notice board (type 8). */
    public void show() {
        // The board request carries an empty string as its one field.
        sendRequest((byte) 8, "");
    }

    public void openTab(int tab) {
        Hud.getInstance().openTab((byte) tab);
    }

    public void handlePacket(ByteBuffer packet) {
        DataInputStream in = packet.getInput();
        try {
            switch (packet.type) {
                case 2:
                    // A first byte of 1 means accepted; any other value is followed by a refusal
                    // message.
                    if (in.readByte() == 1) {
                        // The player is read before the credentials are saved and the world is
                        // entered.
                        readPlayer(in);
                        LoginScreen.getInstance().saveCredentials();
                        GameScreen.clearScreen();
                        GameState.getInstance().enterWorld();
                    } else {
                        refuse(in.readUTF());
                    }
                    return;
                case 3:
                    if (in.readByte() == 1) {
                        GameScreen.showOk(in.readUTF(), new Action() {
                            public void run() {
                                LoginScreen login = LoginScreen.getInstance();
                                GameScreen.showCancelable("Đang đăng nhập...");
                                // After registering, login follows at once with the new account:
                                // the lower-cased name and the kept password.
                                AuthClient.getInstance().sendHash(login.hotline.hashCode());
                                AuthClient.getInstance().login(login.accountField.getText().toLowerCase(), login.registerPassword, "1.5.2");
                            }
                        });
                    } else {
                        refuse(in.readUTF());
                    }
                    return;
                case 6:
                    // Logout closes the connection before the login form shows.
                    Settings.getInstance().close();
                    backToLogin();
                    return;
                case 8:
                    GameScreen.showMessage(in.readUTF());
                    return;
                default:
                    // The handlers are tried in this order, and the first one to return true ends
                    // the chain. ObjectLists claims only 90 and 91.
                    if (!GameState.handle(packet) && !ItemRegistry.handle(packet) && !ObjectLists.handle(packet)) {
                        MathUtil.log("packet " + packet.type + " not handled");
                    }
            }
        } catch (IOException e) {
            // A short or broken packet ends here and nothing is shown.
            e.printStackTrace();
        }
    }

    /** Back to the login form, with the server list closed as "Đóng" closes it. */
    static void backToLogin() {
        new CloseServerListAction(LoginScreen.getInstance()).run();
        LoginScreen.getInstance().onShow();
    }

    /** Shows the server's refusal and closes the connection, so the next try connects anew. */
    private void refuse(String message) {
        Settings.getInstance().close();
        GameScreen.showMessage(message);
    }

    /** The player's id, name, balances, level, race, experience and the items it wears. */
    private void readPlayer(DataInputStream in) throws IOException {
        Npc player = GameMidlet.player;
        player.id = in.readInt();
        player.name = player.username = in.readUTF();
        // Exactly three balances follow, so money must hold at least three.
        for (int i = 0; i < 3; i++) {
            player.money[i] = in.readInt();
        }
        player.level = in.readByte();
        player.race = in.readByte();
        player.exp = in.readInt();
        player.maxExp = in.readInt();
        // The count is a signed byte; zero or below means no items.
        for (int i = in.readByte(); i > 0; i--) {
            player.addSlot(new ItemSlot(in.readShort()));
        }
        // save() runs only after every field has been read.
        player.save();
        Settings.getInstance().displayName = player.name;
        Settings.getInstance().setLoggedIn(true);
    }
}
