package main;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Action;
import unnamed.Fonts;
import unnamed.LoginScreen;
import unnamed.Npc;
import unnamed.SettingsScreen;

/**
 * The MIDlet: reads the server settings from the application properties, creates the platform
 * canvas and the game surface, starts the frame loop and shows the login screen.
 */
public final class GameMidlet extends MIDlet {

    public static GameMidlet instance;
    public static String[] serverNames;
    public static String[] serverHosts;
    public static int[] serverPorts;
    /** The player's own avatar, also the one drawn in the world. */
    public static Npc player = new Npc();
    /** Item id of a purchase sent and not yet answered. */
    public static Object pendingPurchase;

    private boolean started;

    public GameMidlet() {
        instance = this;
    }

    protected void startApp() {
        // startApp runs again when the MIDlet resumes after a pause, so this guard keeps the
        // settings, canvas and screens from being built twice.
        if (started) {
            return;
        }
        started = true;
        serverNames = Fonts.split(getAppProperty("Server-Names"), ",");
        serverHosts = Fonts.split(getAppProperty("Server-Hosts"), ",");
        String[] ports = Fonts.split(getAppProperty("Server-Ports"), ",");
        serverPorts = new int[ports.length];
        for (int i = 0; i < ports.length; i++) {
            // Each entry is trimmed and parsed; a blank or non-numeric port throws
            // NumberFormatException out of startApp.
            serverPorts[i] = Integer.parseInt(ports[i].trim());
        }
        // Launcher.platform must be set before the size change below, which goes through it.
        Launcher.platform = new Launcher();
        GameScreen screen = new GameScreen();
        Display.getDisplay(this).setCurrent(Launcher.platform);
        SettingsScreen.getInstance().loadSettings();
        // The saved settings take effect the way "Xong" applies them: through a size change.
        Launcher.platform.sizeChanged(Launcher.platform.getWidth(), Launcher.platform.getHeight());
        screen.startLoop();
        LoginScreen.getInstance().onShow();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** Opens a web page through the phone. */
    public static void openUrl(String url) {
        try {
            // platformRequest can throw when the phone cannot handle the URL; any exception only
            // shows the message.
            instance.platformRequest(url);
        } catch (Exception e) {
            GameScreen.showMessage("Không mở được trang web.");
        }
    }

    /** Sends an SMS on a thread of its own and runs the listener that matches the outcome. */
    public static void sendSms(final String text, final String address, final Action success, final Action failure) {
        // Opening and sending block, so they run on a new thread; success and failure also run on
        // that thread, not the UI thread.
        new Thread() {
            public void run() {
                try {
                    MessageConnection connection = (MessageConnection) Connector.open(address);
                    TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                    message.setPayloadText(text);
                    connection.send(message);
                    connection.close();
                    // If close throws, failure runs even though send has returned.
                    success.run();
                } catch (Throwable e) {
                    failure.run();
                }
            }
        }.start();
    }

    public static void sendMessage(String number, String text, Action success, Action failure) {
        sendSms(text, "sms://" + number, success, failure);
    }
}
