import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;

import main.GameScreen;
import main.GameMidlet;
import unnamed.LoginScreen;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless host with the server settings
 * pointing at a stand-in on this machine, and presses keys the way the platform canvas does.
 */
final class Emulator {
    static int[] ports;
    static int httpPort;

    /** Starts the stand-in (with the given list status) and the MIDlet; returns when the login screen shows. */
    static void start(int listStatus, String... accounts) throws Exception {
        ports = new int[] {freePort(), freePort(), freePort()};
        httpPort = freePort();
        for (String account : accounts) {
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
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad.getPath(), "main.GameMidlet"});
        waitFor(() -> GameMidlet.instance != null && GameScreen.gameScreen == LoginScreen.instance && LoginScreen.instance != null);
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
        long end = System.currentTimeMillis() + 10000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** A key press and release, with frames in between for the loop to act. */
    static void press(int key) throws InterruptedException {
        GameScreen.instance.keyPressed(key);
        Thread.sleep(150);
        GameScreen.instance.keyReleased(key);
        Thread.sleep(150);
    }

    static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            press(text.charAt(i));
        }
    }

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
}
