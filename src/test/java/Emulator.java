import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;

import org.microemu.MIDletBridge;

/**
 * Test helper: starts the stand-in and the MIDlet in MicroEmulator's headless host (the MIDlet's
 * classes loaded by the emulator, as in a real run), with the server settings pointing at the
 * stand-in, presses keys the way the platform canvas does, and reads the game's state through the
 * MIDlet's class loader.
 */
final class Emulator {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static int[] ports;
    static int httpPort;
    static ClassLoader loader;

    /** Starts the stand-in (its list route answering {@code listStatus}) and the MIDlet; returns on the login screen. */
    static void start(int listStatus, String... accounts) throws Exception {
        ports = new int[] {freePort(), freePort(), freePort()};
        httpPort = freePort();
        for (String account : accounts) {
            // An account is "name:password"; only the text up to the next colon is the password.
            String[] parts = account.split(":");
            GameServerStub.addAccount(parts[0], parts[1]);
        }
        GameServerStub.start(ports, httpPort, listStatus);
        File jad = File.createTempFile("game", ".jad");
        try (FileWriter w = new FileWriter(jad)) {
            w.write("MIDlet-1: Game, , main.GameMidlet\nMIDlet-Name: Game\nMIDlet-Vendor: Game\nMIDlet-Version: 1.5.2\n"
                    + "Server-Names: Server 1,Server 2\nServer-Hosts: 127.0.0.1,127.0.0.1\n"
                    + "Server-Ports: " + ports[0] + "," + ports[1] + "\n"
                    + "Server-List-URL: http://127.0.0.1:" + httpPort + "/srvips/avatar.txt\n");
        }
        org.microemu.app.Headless.main(new String[] {"--appclasspath", new File("target/classes").getAbsolutePath(),
                "--propertiesjad", jad.getPath(), "main.GameMidlet"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != null);
        // Game classes must be resolved through this loader: the test classpath's copies are other
        // classes with their own static fields.
        loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        // Checks for non-null first, because an unset instance is also null and would match too
        // early.
        waitFor(() -> screen() != null && screen() == get("unnamed.LoginScreen", "instance"));
    }

    /** Logs in from the login screen with the first server; returns when the world shows. */
    static void login(String name, String password) throws Exception {
        type(name);
        press(DOWN);
        type(password);
        // The first press opens the server list; the second logs in with the highlighted (first)
        // server.
        press(RIGHT_SOFT);
        press(RIGHT_SOFT);
        waitFor(() -> screen() == call("unnamed.WorldScreen", "getInstance"));
    }

    /** Holds a key down for {@code millis}. */
    static void hold(int key, int millis) throws Exception {
        Object surface = get("main.GameScreen", "instance");
        call(surface, "keyPressed", key);
        Thread.sleep(millis);
        call(surface, "keyReleased", key);
        // Extra pause so the loop sees the release before the next input.
        Thread.sleep(200);
    }

    /** Opens the screen's menu (left soft key) and picks the entry labelled {@code label}. */
    static void menuEntry(String label) throws Exception {
        press(LEFT_SOFT);
        Object box = get("main.GameScreen", "messageBox");
        java.util.Vector<?> items = (java.util.Vector<?>) get(box, "items");
        // Goes down until the selected entry has the label; there is no stop if no entry has it.
        while (!label.equals(get(items.elementAt((Integer) get(box, "selected")), "label"))) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Waits for the dialog saying {@code text} and closes it. */
    static void message(String text) throws Exception {
        Object dialog = get("main.GameScreen", "menuScreen");
        // Also waits for the dialog to be on screen, since its text could be left over from an
        // earlier one.
        waitFor(() -> text.equals(get(dialog, "text")) && get("main.GameScreen", "currentScreen") == dialog);
        press(FIRE);
        // Returns only after the dialog has closed, so the next press goes to the screen
        // underneath.
        waitFor(() -> get("main.GameScreen", "currentScreen") == null);
    }

    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition c) throws Exception {
        // Polls every 50 ms and gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** The active base screen. */
    static Object screen() throws Exception {
        return get("main.GameScreen", "gameScreen");
    }

    /** A static field of a game class. */
    static Object get(String className, String field) throws Exception {
        return field(Class.forName(className, true, loader), field).get(null);
    }

    /** A field of a game object. */
    static Object get(Object target, String field) throws Exception {
        return field(target.getClass(), field).get(target);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // Walks up the superclasses, because many fields are declared in a base class.
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls a method of a game object (or a static one, with a class name as target). */
    static Object call(Object target, String method, Object... args) throws Exception {
        Class<?> c = target instanceof String ? Class.forName((String) target, true, loader) : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Matches by name and argument count only; the first such method found wins, and
                // boxed arguments are unboxed by invoke.
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target instanceof String ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** A key press and release, with frames in between for the loop to act. */
    static void press(int key) throws Exception {
        Object surface = get("main.GameScreen", "instance");
        call(surface, "keyPressed", key);
        // The gaps let the game loop see the press and the release in separate frames.
        Thread.sleep(150);
        call(surface, "keyReleased", key);
        Thread.sleep(150);
    }

    static void type(String text) throws Exception {
        for (int i = 0; i < text.length(); i++) {
            // Each character is sent as its own key code.
            press(text.charAt(i));
        }
    }
}
