import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the game's server (not the server itself): one small program on 127.0.0.1 that
 * speaks the client's packet protocol ([type byte][payload length unsigned short][payload]) from
 * state kept in memory, and serves the server list over HTTP. It keeps the accounts (given on the
 * command line or registered with it) and their players; login (1 hash, 2 login), register (3),
 * logout (6) and the notice board (8) are answered here, every other packet is offered to the
 * area handlers WorldStub, ShopFarmStub and MatchTopUpStub.
 *
 * Usage: java GameServerStub [--account name:password]... [--ports 19001,19002,19003]
 *        [--http 19080] [--list-status 200]
 */
public final class GameServerStub {
    /** Writes a packet's payload. */
    public interface IOWriter {
        void write(DataOutputStream out) throws IOException;
    }

    /** An account's player. */
    public static final class Player {
        public int id;
        public String name;
        public String password;
        public int[] money = {100000, 20000, 5};
        public int level = 1;
        public int race = 1;
        public int exp;
        public int maxExp = 100;
        public int map;
        public int x;
        public int y;
        /** Each area's state for this player. */
        public Map<String, Object> data = new HashMap<>();
    }

    /** One client connection. */
    public static final class Session implements Runnable {
        public static final List<Session> sessions = Collections.synchronizedList(new ArrayList<>());
        public Player player;
        public final int port;
        private final Socket socket;
        private final DataOutputStream out;
        private int hash;
        private boolean hashed;

        Session(Socket socket, int port) throws IOException {
            this.socket = socket;
            this.port = port;
            out = new DataOutputStream(socket.getOutputStream());
        }

        public synchronized void send(int type, byte[] payload) {
            try {
                out.writeByte(type);
                out.writeShort(payload.length);
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        public void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        public void run() {
            sessions.add(this);
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int type = in.readByte();
                    byte[] payload = new byte[in.readUnsignedShort()];
                    in.readFully(payload);
                    handle(type, new DataInputStream(new java.io.ByteArrayInputStream(payload)));
                }
            } catch (IOException e) {
                close();
            }
        }

        private void handle(int type, DataInputStream in) throws IOException {
            log("port " + port + " <- " + type);
            switch (type) {
                case 1:
                    hash = in.readInt();
                    hashed = true;
                    return;
                case 2:
                    login(in.readUTF(), in.readUTF());
                    return;
                case 3:
                    register(in.readUTF(), in.readUTF());
                    return;
                case 6:
                    player = null;
                    send(6, new byte[0]);
                    close();
                    return;
                case 8:
                    send(8, bytes(o -> o.writeUTF("Đang có " + sessions.size() + " người chơi trực tuyến.")));
                    return;
                default:
                    for (String area : AREAS) {
                        if (offer(area, type, in)) {
                            return;
                        }
                    }
                    log("type " + type + " not handled");
            }
        }

        private boolean offer(String area, int type, DataInputStream in) {
            try {
                Method handle = Class.forName(area).getDeclaredMethod("handle", Session.class, int.class, DataInputStream.class);
                handle.setAccessible(true);
                return (Boolean) handle.invoke(null, this, type, in);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                return false;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private void login(String name, String password) {
            Player account = accounts.get(name);
            String refusal = !hashed ? "Phiên bản không hợp lệ."
                    : account == null ? "Tài khoản không tồn tại."
                    : !account.password.equals(password) ? "Sai mật khẩu." : null;
            if (refusal != null) {
                send(2, bytes(o -> {
                    o.writeByte(0);
                    o.writeUTF(refusal);
                }));
                return;
            }
            player = account;
            send(2, bytes(o -> {
                o.writeByte(1);
                o.writeInt(account.id);
                o.writeUTF(account.name);
                for (int m : account.money) {
                    o.writeInt(m);
                }
                o.writeByte(account.level);
                o.writeByte(account.race);
                o.writeInt(account.exp);
                o.writeInt(account.maxExp);
                @SuppressWarnings("unchecked")
                Map<Integer, Integer> worn = (Map<Integer, Integer>) account.data.getOrDefault("worn", new HashMap<>());
                o.writeByte(worn.size());
                for (int id : worn.values()) {
                    o.writeShort(id);
                }
            }));
        }

        private void register(String name, String password) {
            boolean taken = accounts.containsKey(name) || name.isEmpty();
            if (!taken) {
                addAccount(name, password);
            }
            send(3, bytes(o -> {
                o.writeByte(taken ? 0 : 1);
                o.writeUTF(taken ? "Tên tài khoản đã có người dùng." : "Đăng ký thành công.");
            }));
        }
    }

    static final String[] AREAS = {"WorldStub", "ShopFarmStub", "MatchTopUpStub"};
    /** The status the list route answers with; only a test's own call changes it after the start. */
    static volatile int listStatus = 200;
    static final Map<String, Player> accounts = Collections.synchronizedMap(new HashMap<>());
    private static int nextId = 1;

    static synchronized Player addAccount(String name, String password) {
        Player p = new Player();
        p.id = nextId++;
        p.name = name;
        p.password = password;
        accounts.put(name, p);
        return p;
    }

    public static byte[] bytes(IOWriter writer) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            writer.write(new DataOutputStream(buffer));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return buffer.toByteArray();
    }

    static void log(String text) {
        System.out.println("[stub] " + text);
    }

    /** Starts the game ports and the HTTP list; returns the HTTP server so a test can stop it. */
    public static HttpServer start(int[] ports, int httpPort, int status) throws IOException {
        listStatus = status;
        for (int port : ports) {
            ServerSocket server = new ServerSocket(port, 50, java.net.InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        new Thread(new Session(server.accept(), port)).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/srvips/avatar.txt", exchange -> {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < ports.length; i++) {
                list.append("Máy chủ ").append(i + 1).append(":127.0.0.1:").append(ports[i]).append("\r\n");
            }
            String text = list.toString();
            exchange.sendResponseHeaders(listStatus, text.getBytes(StandardCharsets.UTF_8).length);
            // The body goes out a line at a time, as a server streams a file, so it arrives in pieces.
            try (OutputStream o = exchange.getResponseBody()) {
                for (String line : text.split("(?<=\n)")) {
                    o.write(line.getBytes(StandardCharsets.UTF_8));
                    o.flush();
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        http.start();
        log("listening on 127.0.0.1 ports " + java.util.Arrays.toString(ports) + ", list on http://127.0.0.1:" + httpPort + "/srvips/avatar.txt");
        return http;
    }

    public static void main(String[] args) throws IOException {
        int[] ports = {19001, 19002, 19003};
        int http = 19080;
        int listStatus = 200;
        for (int i = 0; i < args.length; i += 2) {
            switch (args[i]) {
                case "--account":
                    String[] account = args[i + 1].split(":", 2);
                    addAccount(account[0], account[1]);
                    break;
                case "--ports":
                    ports = java.util.Arrays.stream(args[i + 1].split(",")).mapToInt(Integer::parseInt).toArray();
                    break;
                case "--http":
                    http = Integer.parseInt(args[i + 1]);
                    break;
                case "--list-status":
                    listStatus = Integer.parseInt(args[i + 1]);
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        start(ports, http, listStatus);
    }
}
