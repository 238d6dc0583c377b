package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Action;
import unnamed.BaseScreen;
import unnamed.Bootstrap;
import unnamed.Camera;
import unnamed.Command2;
import unnamed.Cutscene;
import unnamed.EffectLayer;
import unnamed.HudOverlay;
import unnamed.ImageBank;
import unnamed.Inventory;
import unnamed.ItemRegistry;
import unnamed.Keypad;
import unnamed.Layout;
import unnamed.Leaderboard;
import unnamed.LoginScreen;
import unnamed.MenuManager;
import unnamed.MenuScreen;
import unnamed.MessageBox;
import unnamed.ObjectLists;
import unnamed.Overlay;
import unnamed.Panel;
import unnamed.Point;
import unnamed.QuestScreen;
import unnamed.Screen;
import unnamed.Settings;
import unnamed.SettingsScreen;
import unnamed.Sprite;
import unnamed.TextEntry;
import unnamed.Tooltip;
import unnamed.TouchOverlay;
import unnamed.Updater;
import unnamed.WorldMap;

/**
 * Main game surface: runs the frame loop, turns raw key and pointer events
 * into the shared input arrays, and holds the static slots for the screens,
 * dialogs and overlays that the loop updates and paints.
 *
 * Input arrays have 14 slots: 2/4/6/8 are up/left/right/down, 5 is fire,
 * 10 and 11 are star and pound, 12 and 13 are the left and right soft keys.
 */
public final class GameScreen extends GameSurface implements Runnable, CommandListener {

    // -------------------------------------------------------------------------
    // Persistent static state & singleton registry
    // -------------------------------------------------------------------------

    public static GameScreen instance;

    // Input state: pressed edges, released edges and held flags per key slot.
    public static boolean[] keyHit      = new boolean[14];
    public static boolean[] keyReleased = new boolean[14];
    public static boolean[] keyDown     = new boolean[14];
    public static boolean pointerDown;
    public static boolean pointerHit;

    /** Last pointer coordinates. */
    public static int screenX, screenY;

    /** Pointer position stored in {@link #pointerDragged}. */
    public static int dragX, dragY;

    /** Frame counter used for the idle check. */
    public static int cycle;

    /** Current screen dimensions, polled by layout and HUD. */
    public static int screenWidth = 0;
    public static int screenHeight;
    /** {@code screenWidth / 2}, recomputed on size change. */
    public static int halfWidth;
    public static int halfHeight;

    /**
     * Set when the FIRE game action maps to key code -20; key events are then
     * translated through {@code getGameAction}.
     */
    private static boolean useGameActions;

    // Root-level singleton slots
    /** Active base screen; nothing is updated or painted while it is null. */
    public static BaseScreen gameScreen;

    public static MenuScreen     menuScreen;          // modal dialog
    public static MessageBox messageBox;
    public static Overlay        overlay;
    public static Screen currentScreen;         // modal shown over the base screen
    public static Vector updaters;            // updated and painted every frame
    public static int            pendingCount;
    public static ItemRegistry itemRegistry;
    public static WorldMap worldMap;
    public static Layout   joystick;

    private static TouchOverlay touchOverlay;

    public static EffectLayer   effects;

    private static long[] rimKeyTimes;         // RIM direction key press times, in tenths of a second
    /** Set when device reports microedition.platform starting with "RIM". */
    public static boolean isRim;
    private static Command menuCommand;

    /** Monitor used on RIM to wait for {@link #paint} to finish. */
    private static Object drawTarget = new Object();

    // -------------------------------------------------------------------------
    // Singleton state
    // -------------------------------------------------------------------------

    private int            shakeFrames;
    private static boolean         loopStarted = false;
    private long           lastInputTime = 0L;

    // -- Frame loop state --
    private static boolean      running;
    public static Vector        sprites = new Vector();
    private static Vector       pointerTrail;

    public static Command2 noCommand = new Command2("Không", new CloseDialogAction());

    private static Point[] buttonLayout = new Point[3];

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public GameScreen() {
        Launcher.platform.setFullScreenMode(true);
        Launcher.platform.setListener(this);

        // Cache display metrics.
        GameScreen.screenWidth = Launcher.platform.getScreenWidth();
        GameScreen.screenHeight = Launcher.platform.getScreenHeight();

        updateScreenSize();
        GameScreen.halfWidth = GameScreen.screenWidth / 2;
        GameScreen.halfHeight = GameScreen.screenHeight / 2;

        GameScreen.instance = this;

        // Collect garbage before creating the game objects.
        System.gc();

        Keypad.setMode(0);
        // If the FIRE game action reports key code -20, key events are translated through
        // getGameAction instead of raw codes. The soft keys -21/-22 are then remapped to -6/-7 in
        // keyPressed and keyReleased.
        useGameActions = (Launcher.platform.getKeyCode(Canvas.FIRE) == -20);
        if (useGameActions) {
            Keypad.setMode(1);
        }

        // BlackBerry: add a "Menu" command, handled in commandAction.
        isRim = (System.getProperty("microedition.platform").indexOf("RIM") == 0);
        if (isRim) {
            Keypad.setMode(3);
            Launcher.platform.setCommandListener(this);
            menuCommand = new Command("Menu", Command.SCREEN, 1);
            Launcher.platform.addCommand(menuCommand);
            // rimKeyTimes exists only on RIM; keyPressed and the run loop touch it only when isRim
            // is set.
            rimKeyTimes = new long[4];
        }

        // Tell the keypad whether no number key is mapped to a game action.
        Keypad.setNumKeysUnmapped(Launcher.platform.getGameAction(Canvas.KEY_NUM0) == 0
                && Launcher.platform.getGameAction(Canvas.KEY_NUM1) == 0
                && Launcher.platform.getGameAction(Canvas.KEY_NUM2) == 0
                && Launcher.platform.getGameAction(Canvas.KEY_NUM3) == 0
                && Launcher.platform.getGameAction(Canvas.KEY_NUM4) == 0
                && Launcher.platform.getGameAction(Canvas.KEY_NUM5) == 0
                && Launcher.platform.getGameAction(Canvas.KEY_NUM6) == 0
                && Launcher.platform.getGameAction(Canvas.KEY_NUM7) == 0
                && Launcher.platform.getGameAction(Canvas.KEY_NUM8) == 0
                && Launcher.platform.getGameAction(Canvas.KEY_NUM9) == 0);

        Bootstrap.init();

        // Singleton controller overlays.
        messageBox = new MessageBox();
        updaters = new Vector();
        menuScreen = new MenuScreen();
        itemRegistry = new ItemRegistry();
        overlay = new Overlay();
        worldMap = new WorldMap();
        joystick = new Layout();

        SettingsScreen.getInstance().initRowVisibility();

        updateButtons();

        // The pointer trail is only kept on touch devices.
        if (Launcher.platform.hasPointerEvents()) {
            // pointerTrail stays null on non-touch devices. pointerPressed and paint only reach it
            // after hasPointerEvents is true or a pointer event occurs.
            pointerTrail = new Vector();
        }
    }

  
    /**
     * The arguments are ignored; the size is read back from the platform in updateScreenSize.
     */
    protected final void sizeChanged(final int width, final int height) {
        updateScreenSize();
    }

   
    private void updateScreenSize() {
        // This also runs from the constructor before instance is set, so updateButtons sees
        // instance == null and keeps softkeyGap at 20 for the first layout.
        GameScreen.screenWidth  = Launcher.platform.getScreenWidth();
        GameScreen.screenHeight = Launcher.platform.getScreenHeight();

        // Touch overlay only on touch devices in portrait, when enabled in the settings.
        if (SettingsScreen.pointerEnabled && Launcher.platform.hasPointerEvents() && screenHeight >= screenWidth) {
            // A new overlay is created on every size change that passes the test, replacing any
            // previous one.
            GameScreen.touchOverlay = new TouchOverlay();
        }
        else {
            GameScreen.touchOverlay = null;
        }
        GameScreen.halfWidth  = GameScreen.screenWidth / 2;
        GameScreen.halfHeight = GameScreen.screenHeight / 2;
        // Recompute the bottom soft-key areas for the new size.
        updateButtons();
        LoginScreen.getInstance().layout();

        // Every layout-dependent singleton is refreshed only if it already exists. This lets size
        // changes arrive before those screens are built.
        Camera.onSizeChanged(WorldMap.mapIndex);
        if (MenuManager.instance != null) {
            MenuManager.refresh();
        }
        if (HudOverlay.instance != null) {
            HudOverlay.getInstance().update();
        }
        if (ObjectLists.instance != null) {
            ObjectLists.instance.refresh();
        }
        if (menuScreen != null) {
            menuScreen.layout();
        }
        if (Panel.instance != null) {
            Panel.getInstance().refresh();
        }
        if (ImageBank.instance != null) {
            ImageBank.getInstance().flush();
        }
        if (Leaderboard.instance != null) {
            Leaderboard.getInstance().reload();
        }
        if (Cutscene.instance != null) {
            Cutscene.getInstance().advance();
        }
        if (overlay != null) {
            overlay.update();
        }
        if (TextEntry.instance != null) {
            TextEntry.getInstance().update();
        }
        if (Tooltip.instance != null) {
            Tooltip.getInstance().update();
        }
        if (Inventory.instance != null && Inventory.grid != null) {
            Inventory.grid.update();
        }
    }

    // -------------------------------------------------------------------------
    // Connection and frame loop start
    // -------------------------------------------------------------------------

    
    public static void connect() {
        System.out.println("connect");
        if (!Settings.getInstance().isConnected()) {
            // serverIndex selects the same entry in hosts and ports, so both arrays must stay
            // aligned by index.
            String url = "socket://" + GameMidlet.serverHosts[LoginScreen.getInstance().serverIndex] + ":" + GameMidlet.serverPorts[LoginScreen.getInstance().serverIndex];
            if (SettingsScreen.useWifi) {
                // This suffix is appended only when the extra option is set. It asks the
                // connection to use the wifi interface.
                url += ";interface=wifi";
            }
           Settings.getInstance().connect(url);
          QuestScreen.getInstance().update();
        }
    }

    public final void startLoop() {
        // The flag is set after the check without any locking. Calling startLoop from two threads at
        // once could start two loops.
        if (!(GameScreen.loopStarted)) {
            new Thread(this).start();
        }
        GameScreen.loopStarted = true;
    }

    /**
     * Main frame loop. Each iteration:
     *
     * <ol>
     *   <li>Counts down the vibration and stops it when it runs out.
     *   <li>Closes the application when idle on the login screen.
     *   <li>Updates the touch overlay if present.
     *   <li>With a base screen set: updates the text entry, the updaters,
     *       the base screen, the scroll easing, the effects and then the
     *       modal screen, the message box or the base screen input.
     *   <li>Updates every sprite.
     *   <li>On RIM, releases direction keys held longer than 500 ms.
     *   <li>Repaints; on RIM waits up to 1 s on {@link #drawTarget} for the
     *       paint to finish, elsewhere services the repaint directly.
     *   <li>Sleeps off the remainder of the 50ms budget (min 1ms).
     * </ol>
     */
    public final void run() {
        GameScreen.running = true;
        while (GameScreen.running) {
            try {
                // Stop vibrating when the countdown reaches zero.
                if (shakeFrames > 0) {
                    shakeFrames--;
                    if (shakeFrames == 0) {
                        Display.getDisplay(GameMidlet.instance).vibrate(0);
                    }
                }

                long long1 = System.currentTimeMillis();

                // Idle exit: after 20 s without input on the login screen, close the app.
                if (++GameScreen.cycle > 10000) {
                    if (System.currentTimeMillis() - lastInputTime > 20000L && GameScreen.gameScreen == LoginScreen.instance) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    GameScreen.cycle = 0;
                }

                if (GameScreen.touchOverlay != null) {
                    GameScreen.touchOverlay.update();
                }

                // Master update chain.
                if (GameScreen.gameScreen != null) {
                    if (TextEntry.getInstance().active) {
                        TextEntry.getInstance().box.update();
                    }
                    try {
                        // One failing updater aborts the rest of this frame's updaters without
                        // stopping the loop. The empty catch also hides any index error caused by
                        // the vector shrinking mid-iteration.
                        for (int i = 0; i < GameScreen.updaters.size(); ++i) {
                            ((Updater)GameScreen.updaters.elementAt(i)).update();
                        }
                    }
                    catch (Exception ex2) {}
                    GameScreen.gameScreen.update();
                    // Scroll easing, only while no dialog is open.
                    if (GameScreen.joystick.active) {
                        Layout list = GameScreen.joystick;
                        if (!GameScreen.messageBox.visible && GameScreen.currentScreen == null) {
                            // Ease the position towards its target in 1/16 steps.
                            if (Layout.posX != Layout.targetX) {
                                // Example: a target 40 ahead of posX gives acc 160. velX becomes
                                // 160, posX moves by 160 >> 4 = 10, and velX keeps the remainder
                                // 160 & 15 = 0. Each step closes about a quarter of the gap, and
                                // the sub-unit remainder carries into the next frame.
                                list.accX = Layout.targetX - Layout.posX << 2;
                                list.velX +=  list.accX;
                                Layout.posX +=  list.velX >> 4;
                                // Masking with 15 keeps only the low four bits as the fraction.
                                // With a negative velX this also turns the remainder positive, so
                                // the leftover always pushes towards increasing position.
                                list.velX &= 15;
                            }
                            if (Layout.posY != Layout.targetY) {
                                list.accY = Layout.targetY - Layout.posY << 2;
                                list.velY +=  list.accY;
                                Layout.posY +=  list.velY >> 4;
                                list.velY &= 15;
                            }
                            // Snap-to-bounds on each axis: thresholds 15 on min, 10 on max.
                            if (Math.abs(Layout.targetX - Layout.posX) < 15 && Layout.posX < 0) {
                                Layout.targetX = 0;
                            }
                            if (Math.abs(Layout.targetX - Layout.posX) < 10 && Layout.posX > list.maxX) {
                                Layout.targetX = list.maxX;
                            }
                            if (Math.abs(Layout.targetY - Layout.posY) < 15 && Layout.posY < 0) {
                                Layout.targetY = 0;
                            }
                            if (Math.abs(Layout.targetY - Layout.posY) < 10 && Layout.posY > list.maxY) {
                                Layout.targetY = list.maxY;
                            }
                        }
                    }
                    if (GameScreen.effects != null) {
                        GameScreen.effects.updateInput();
                    }
                    // A modal screen takes precedence over the message box;
                    // otherwise the base screen handles input.
                    if (GameScreen.currentScreen != null) {
                        GameScreen.currentScreen.update();
                    }
                    else if (GameScreen.messageBox.visible) {
                        GameScreen.messageBox.update();
                        GameScreen.messageBox.updateInput();
                    }
                    else {
                        if (GameScreen.effects == null) {
                            GameScreen.gameScreen.updateInput();
                        }
                        if (GameScreen.joystick.active) {
                            GameScreen.joystick.update();
                        }
                    }
                }

                // The pointer release edge lasts one frame.
                GameScreen.pointerHit = false;

                for (int i = 0; i < GameScreen.sprites.size(); ++i) {
                    final Sprite entry = (Sprite)GameScreen.sprites.elementAt(i);
                    entry.update();
                }

                // RIM: release direction keys 500 ms (5 x 100 ms) after their press.
                if (GameScreen.isRim) {
                    for (int i = 0; i < 4; ++i) {
                        // Slots 2, 4, 6 and 8 line up with rimKeyTimes indices 0 to 3 in the order
                        // up, left, right, down, which is the order keyPressed stores them in.
                        // Times are in tenths of a second, so "> 5" means more than 500 ms. A RIM
                        // direction key is auto-released this way even if no keyReleased event
                        // arrives.
                        if (GameScreen.keyDown[i * 2 + 2] && System.currentTimeMillis() / 100L - GameScreen.rimKeyTimes[i] > 5L) {
                            GameScreen.keyDown[i * 2 + 2] = false;
                        }
                    }
                }

                Launcher.platform.repaint();

                // RIM waits for paint to notify; other devices service the repaint directly.
                if (GameScreen.isRim) {
                    synchronized (GameScreen.drawTarget) {
                        try {
                            // The 1 s timeout keeps the loop from stalling if paint never runs or
                            // never notifies. The wait ends as soon as paint calls notify on the
                            // same monitor.
                            GameScreen.drawTarget.wait(1000L);
                        }
                        catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                else {
                    Launcher.platform.serviceRepaints();
                }

                // Aim for a 50 ms frame; sleep at least 1 ms.
                long1 = System.currentTimeMillis() - long1;
                try {
                    if (long1 < 50L) {
                        Thread.sleep(50L - long1);
                    }
                    else {
                        Thread.sleep(1L);
                    }
                }
                catch (InterruptedException ex4) {}
            }
            catch (Exception ex5) {
                ex5.printStackTrace();
            }
        }
    }

    // -------------------------------------------------------------------------
    // Keypad event hooks
    // -------------------------------------------------------------------------

   
    public final void keyPressed(final int key) {
        lastInputTime = System.currentTimeMillis();

        int rk = key;

        // In this mode directions and fire only set the pressed and held flags and return early.
        // They never reach currentScreen or gameScreen keyPressed.
        if (useGameActions) {
            // Directions and fire come from the game action; the soft keys
            // -21/-22 are mapped to -6/-7.
            switch (Launcher.platform.getGameAction(key)) {
                case Canvas.LEFT: {
                    GameScreen.keyDown[4] = (GameScreen.keyHit[4] = true);
                    return;
                }
                case Canvas.RIGHT: {
                    GameScreen.keyDown[6] = (GameScreen.keyHit[6] = true);
                    return;
                }
                case Canvas.DOWN: {
                    GameScreen.keyDown[8] = (GameScreen.keyHit[8] = true);
                    return;
                }
                case Canvas.UP: {
                    GameScreen.keyDown[2] = (GameScreen.keyHit[2] = true);
                    return;
                }
                case Canvas.FIRE: {
                    GameScreen.keyDown[5] = (GameScreen.keyHit[5] = true);
                    return;
                }
            }
            if (key == -21) {
                rk = -6;
            }
            else if (key == -22) {
                rk = -7;
            }
        }
        else if (isRim) {
            // RIM direction key codes 1, 2, 5, 6: store the press time so the
            // run loop can release them.
            switch (key) {
                // RIM key -8 is treated as fire. Codes 1, 2, 5 and 6 map to up, left, right and
                // down, and their press times feed the 500 ms auto-release in run.
                case -8: {
                    GameScreen.keyDown[5] = (GameScreen.keyHit[5] = true);
                    return;
                }
                case 1: {
                    GameScreen.rimKeyTimes[0] = System.currentTimeMillis() / 100L;
                    GameScreen.keyDown[2] = (GameScreen.keyHit[2] = true);
                    return;
                }
                case 2: {
                    GameScreen.rimKeyTimes[1] = System.currentTimeMillis() / 100L;
                    GameScreen.keyDown[4] = (GameScreen.keyHit[4] = true);
                    return;
                }
                case 5: {
                    GameScreen.rimKeyTimes[2] = System.currentTimeMillis() / 100L;
                    GameScreen.keyDown[6] = (GameScreen.keyHit[6] = true);
                    return;
                }
                case 6: {
                    GameScreen.rimKeyTimes[3] = System.currentTimeMillis() / 100L;
                    GameScreen.keyDown[8] = (GameScreen.keyHit[8] = true);
                    return;
                }
            }
        }

        // pick which focus-handler gets the key
        if (GameScreen.currentScreen != null) {
            GameScreen.currentScreen.keyPressed(rk);
        }
        else if (!GameScreen.messageBox.visible) {
            // If gameScreen is null and no modal or text entry is active, this line throws. The
            // exception propagates to the platform event thread.
            if (TextEntry.getInstance().active) {
                final TextEntry proxy = TextEntry.getInstance();
                if (proxy.active) {
                    proxy.box.handleKey(rk);
                }
                // Close the text entry once its text is empty.
                if (proxy.box.getText().equals("")) {
                    proxy.active = false;
                }
            }
            else {
                GameScreen.gameScreen.keyPressed(rk);
            }
        }

        // Record the key edge in the shared input arrays.
        switch (rk) {
            // Both the standard negative codes and the alternate codes -38/-39 and -21/-22 land in
            // the same slots. The value 10 also counts as fire, and 35 and 42 are pound and star.
            case -39:
            case -2: {
                GameScreen.keyDown[8] = (GameScreen.keyHit[8] = true);
                return;
            }
            case -38:
            case -1: {
                GameScreen.keyDown[2] = (GameScreen.keyHit[2] = true);
                return;
            }
            case -22:
            case -7: {
                GameScreen.keyDown[13] = (GameScreen.keyHit[13] = true);
                return;
            }
            case -21:
            case -6: {
                GameScreen.keyDown[12] = (GameScreen.keyHit[12] = true);
                return;
            }
            case -5:
            case 10: {
                GameScreen.keyDown[5] = (GameScreen.keyHit[5] = true);
                return;
            }
            case -4: {
                GameScreen.keyDown[6] = (GameScreen.keyHit[6] = true);
                return;
            }
            case -3: {
                GameScreen.keyDown[4] = (GameScreen.keyHit[4] = true);
                return;
            }
            case Canvas.KEY_POUND: {
                GameScreen.keyDown[11] = (GameScreen.keyHit[11] = true);
                return;
            }
            case Canvas.KEY_STAR: {
                GameScreen.keyDown[10] = (GameScreen.keyHit[10] = true);
                return;
            }
        }
    }

    
    /**
     * Releases clear the held flag and set the release edge. Unlike keyPressed, nothing is
     * forwarded to screens. lastInputTime is not updated either.
     */
    public final void keyReleased(final int key) {
        int rk = key;

        if (useGameActions) {
            switch (Launcher.platform.getGameAction(key)) {
                case Canvas.LEFT:
                    GameScreen.keyDown[4] = false;
                    return;
                case Canvas.RIGHT:
                    GameScreen.keyDown[6] = false;
                    return;
                case Canvas.DOWN:
                    GameScreen.keyDown[8] = false;
                    return;
                case Canvas.UP:
                    GameScreen.keyDown[2] = false;
                    return;
                case Canvas.FIRE:
                    GameScreen.keyDown[5] = false;
                    return;
            }
            if (key == -21) {
                rk = -6;
            }
            else if (key == -22) {
                rk = -7;
            }
        }
        else if (isRim) {
            // RIM: key code 27 is treated as the right soft key, and -8 as fire, as in keyPressed.
            if (key == 27) {
                rk = -7;
            }
            else if (key == -8) {
                rk = -5;
            }
        }

        switch (rk) {
            case -39:
            case -2:
                GameScreen.keyDown[8] = false;
                GameScreen.keyReleased[8] = true;
                return;
            case -38:
            case -1:
                GameScreen.keyDown[2] = false;
                GameScreen.keyReleased[2] = true;
                return;
            case -22:
            case -7:
                GameScreen.keyDown[13] = false;
                GameScreen.keyReleased[13] = true;
                return;
            case -21:
            case -6:
                GameScreen.keyDown[12] = false;
                GameScreen.keyReleased[12] = true;
                return;
            case -5:
            case 10:
                GameScreen.keyDown[5] = false;
                GameScreen.keyReleased[5] = true;
                return;
            case -4:
                GameScreen.keyDown[6] = false;
                GameScreen.keyReleased[6] = true;
                return;
            case -3:
                GameScreen.keyDown[4] = false;
                GameScreen.keyReleased[4] = true;
                return;
            case Canvas.KEY_POUND:
                GameScreen.keyDown[11] = false;
                GameScreen.keyReleased[11] = true;
                return;
            case Canvas.KEY_STAR:
                GameScreen.keyDown[10] = false;
                GameScreen.keyReleased[10] = true;
                return;
        }
    }

    // -------------------------------------------------------------------------
    // Pointer event hooks
    // -------------------------------------------------------------------------

   
    protected final void pointerPressed(final int n, final int n2) {
        lastInputTime = System.currentTimeMillis();
        // Append a ripple Point whose extent grows 1/tick in paint.
        GameScreen.pointerTrail.addElement(new Point(n, n2));
        GameScreen.screenX = n;
        GameScreen.screenY = n2;
    }

   
    protected final void pointerDragged(final int n, final int n2) {
        // dragX/Y follow the latest drag position, not the initial press position.
        GameScreen.pointerDown   = true;
        GameScreen.dragX = n;
        GameScreen.dragY =  n2;
        GameScreen.screenX      =  n;
        GameScreen.screenY      = n2;
    }

   
    protected final void pointerReleased(final int n, final int n2) {
        GameScreen.pointerDown = false;
        GameScreen.pointerHit  = true;
        GameScreen.screenX     =  n;
        GameScreen.screenY     = n2;
    }

    // -------------------------------------------------------------------------
    // Input-clear helpers
    // -------------------------------------------------------------------------

    /** Clears {@code keyHit} and {@code pointerHit}. */
    public static void clearPressedKeys() {
        GameScreen.pointerHit = false;
        for (int i = 0; i < 14; ++i) {
            GameScreen.keyHit[i] = false;
        }
    }

    /** Clears every held key and both pointer flags. */
    public static void clearAllKeys() {
        GameScreen.pointerHit  = false;
        GameScreen.pointerDown = false;
        for (int i = 0; i < 14; ++i) {
            GameScreen.keyDown[i] = false;
        }
    }

    /** Clears {@code keyReleased} and {@code pointerDown}. */
    public static void clearReleasedKeys() {
        GameScreen.pointerDown = false;
        for (int i = 0; i < 14; ++i) {
            GameScreen.keyReleased[i] = false;
        }
    }

    // -------------------------------------------------------------------------
    // Sprite registration
    // -------------------------------------------------------------------------

    /** Registers a sprite without an image; {@code param} is not used. */
    public static void addSprite(final int category, final int x, final int y, final int param) {
        GameScreen.sprites.addElement(new Sprite(x, y, category, -1, null));
    }

    /** Registers a sprite with an image; {@code param} is not used. */
    public static void addImageSprite(final int category, final int x, final int y, final int param, final Image source) {
        GameScreen.sprites.addElement(new Sprite(x, y, category, -1, source));
    }

    /** Registers a text sprite; {@code param} is not used. */
    public static void addTextSprite(final String inputText, final int x, final int y, final int param, final int category) {
        GameScreen.sprites.addElement(new Sprite(x, y, inputText, -1, category));
    }

    
    protected final void paint(final Graphics g) {
        // Paint order: base screen, updaters, effects, dialogs, sprites,
        // touch overlay, pointer trail.

        if (GameScreen.gameScreen != null) {
            GameScreen.gameScreen.paint(g);
            if (TextEntry.getInstance().active) {
                TextEntry.getInstance().box.paint(g);
            }
            g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        }

        try {
            for (int i = 0; i < GameScreen.updaters.size(); ++i) {
                ((Updater)GameScreen.updaters.elementAt(i)).paint(g);
            }
        }
        catch (Exception ex) {}

        // Reset translation and clip to the full screen.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

        if (GameScreen.effects != null) {
            GameScreen.effects.paintScreen(g);
        }

        // Modal screens have priority over the message box.
        if (GameScreen.currentScreen != null) {
            GameScreen.currentScreen.paint(g);
        }
        else if (GameScreen.messageBox.visible) {
            GameScreen.messageBox.paint(g);
        }

        // Sprites are painted in camera space.
        // This translation is not undone before the touch overlay paints, so the overlay draws in
        // camera space too.
        g.translate(-Camera.x, -Camera.y);
        for (int i = 0; i < GameScreen.sprites.size(); ++i) {
            final Sprite entry = (Sprite)GameScreen.sprites.elementAt(i);
            entry.paint(g);
        }

        if (GameScreen.touchOverlay != null) {
            GameScreen.touchOverlay.paint(g);
        }

        // On RIM, wake the run loop waiting for this paint.
        if (GameScreen.isRim) {
            synchronized (GameScreen.drawTarget) {
                // Paint notifies before the pointer trail is drawn. The run loop may resume while
                // this paint is still finishing.
                GameScreen.drawTarget.notify();
            }
        }

        // Pointer trail ripples, only on touch devices with entries left.
        if (!Launcher.platform.hasPointerEvents() || GameScreen.pointerTrail.size() <= 0) {
            return;
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // Small cross per point; removed once its extent passes 2.
        g.setColor(16627970);
        for (int i = 0; i < GameScreen.pointerTrail.size(); ++i) {
            final Point ripple = (Point)GameScreen.pointerTrail.elementAt(i);
            ripple.extent++;
            g.fillRect(ripple.x + ripple.extent / 2, ripple.y, 1, ripple.extent);
            g.fillRect(ripple.x, ripple.y + ripple.extent / 2, ripple.extent, 1);
            if (ripple.extent > 2) {
                GameScreen.pointerTrail.removeElement(ripple);
                // The index is stepped back after removal so the element shifted into slot i is
                // not skipped.
                --i;
            }
        }
    }

    // -------------------------------------------------------------------------
    // Dialog control — show / clear
    // -------------------------------------------------------------------------

    public static void clearScreen() {
        // Only the visibility flag is cleared; the message box is left unchanged.
        menuScreen.visible = false;
        currentScreen      = null;
    }

    /** Show a modal message with a single "OK" button. */
    public static void showMessage(final String text) {
        clearScreen();
        menuScreen.show(text, new Command2("OK", new CloseDialogAction()), null);
        currentScreen = menuScreen;
    }

    /** Show a modal message body and a list of response buttons. */
    public static void showChoices(final String text, final Vector buttons) {
        clearScreen();
        menuScreen.show(text, new Command2("", new RunSelectedAction()), buttons);
        currentScreen = menuScreen;
    }

    /** Modal "Có / Không" confirmation; caller supplies the yes action. */
    public static void showConfirm(final String text, final Action yesAction) {
        clearScreen();
          Vector buttons = new Vector();
        buttons.addElement(new Command2("Có", yesAction));
        buttons.addElement(GameScreen.noCommand);
        showChoices(text, buttons);
    }

    /** Modal "OK"-only confirmation with explicit close action. */
    public static void showOk(final String text, final Action okAction) {
        clearScreen();
         Vector buttons = new Vector();
        buttons.addElement(new Command2("OK", okAction));
        showChoices(text, buttons);
    }

    /** Show a waiting dialog without a button. */
    public static void showWait(final String text) {
        clearScreen();
        // The dialog is shown with no command and no buttons, so nothing on it closes it from the
        // user side.
        menuScreen.visible = true;
        menuScreen.show(text, null, null);
        currentScreen = menuScreen;
    }

    /** Show a cancelable waiting dialog. */
    public static void showCancelable(final String text) {
        clearScreen();
        menuScreen.show(text, new Command2("Cancel", new CancelWaitAction()), null);
        currentScreen = menuScreen;
    }

    /** Same as {@link #showMessage}; the flag is ignored. */
    public static void showMessageFlag(final String text, final boolean flag) {
        showMessage(text);
    }

    /** No-arg waiting alias. */
    public static void showLoading() {
        showWait("Xin chờ...");
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    /**
     * Formats a money amount via {@link #formatMoney} and a "lượng" amount,
     * joined by " - "; parts that are not positive are left out.
     */
    public static String formatAmount(final int amountCopper, final int item) {
        // Example: 1500000 and 3 give "1.500.000$ - 3lượng". Zero or negative values for both give
        // "".
        String s = "";
        if (amountCopper > 0) {
            s = s + formatMoney(amountCopper);
        }
        if (item > 0) {
            if (amountCopper > 0) {
                s += " - ";
            }
            s = s + item + "l\u01b0\u1ee3ng";
        }
        return s;
    }

    /**
     * Formats an amount with a dot between each group of three digits and
     * a trailing "$".
     */
    public static String formatMoney(int amount) {
        String out  = "";
        // The loop bound amount / 1000 + 1 always covers every digit group, because each pass
        // divides by 1000. Negative amounts skip straight to the leading-group branch and keep
        // their sign. Example: 1005 gives "1.005$".
        int outer = amount / 1000 + 1;
        for (int i = 0; i < outer; ++i) {
            if (amount < 1000) {
                // Leading group: prepend the digits as-is.
                out = amount + out;
                break;
            }
            int rem = amount % 1000;
            if (rem == 0) {
                // The remainder is zero-padded to three digits so inner groups keep their width: 7
                // becomes ".007" and 45 becomes ".045".
                out = ".000" + out;
            }
            else if (rem < 10) {
                out = ".00" + rem + out;
            }
            else if (rem < 100) {
                out = ".0" + rem + out;
            }
            else {
                out = "." + rem + out;
            }
            amount /= 1000;
        }
        return out + "$";
    }

    // -------------------------------------------------------------------------
    // CommandListener — RIM only
    // -------------------------------------------------------------------------

    
    public final void commandAction(final Command c, final Displayable displayable) {
        if (c == GameScreen.menuCommand) {
            // The Menu command acts as a left soft key press.
            GameScreen.keyHit[12] = true;
        }
    }

    // -------------------------------------------------------------------------
    // Pointer hit-rect helpers
    // -------------------------------------------------------------------------

    /**
     * True when the pointer is down or was just released inside the rect.
     */
    public static boolean isPointerInside(final int x, final int y, final int width, final int height) {
        // The test is inclusive on all four edges, so the rectangle actually spans width + 1 by
        // height + 1 pixels.
        if (!GameScreen.pointerDown && !GameScreen.pointerHit) {
            return false;
        }
        if (GameScreen.screenX >= x && GameScreen.screenX <= x + width && GameScreen.screenY >= y && GameScreen.screenY <= y + height) {
            return true;
        }
        return false;
    }

    /**
     * Recomputes {@code softkeyGap} and {@code buttonHeight} from the screen
     * height and rebuilds the three bottom soft-key areas. Called from the
     * constructor and on every size update.
     */
    private static void updateButtons() {
        BaseScreen.softkeyGap = GameScreen.screenHeight / 12;
        // The gap is one twelfth of the height, clamped to 20..50, and forced to 20 on non-touch
        // devices. Example: a 480-pixel-high touch screen gives a gap of 40.
        if (BaseScreen.softkeyGap < 20 || GameScreen.instance == null || !Launcher.platform.hasPointerEvents()) {
            // Before construction ends and on non-touch devices the gap stays at 20.
            BaseScreen.softkeyGap = 20;
        }
        if (BaseScreen.softkeyGap > 50) {
            BaseScreen.softkeyGap = 50;
        }
        // The button height is one eighteenth of the height, clamped to 18..45. Example: 320 gives
        // 17, raised to 18.
        BaseScreen.buttonHeight = GameScreen.screenHeight / 18;
        if (BaseScreen.buttonHeight < 18) {
            BaseScreen.buttonHeight = 18;
        }
        if (BaseScreen.buttonHeight > 45) {
            BaseScreen.buttonHeight = 45;
        }
        // Soft-key width is a sixth of the screen width.
        final int n = GameScreen.screenWidth / 6;
        // The three areas are left, centre and right, each n wide and sitting on the bottom edge.
        // extent carries the width that getPressedSoftKey uses.
        GameScreen.buttonLayout[0] = new Point(0, GameScreen.screenHeight - BaseScreen.buttonHeight, n);
        GameScreen.buttonLayout[1] = new Point(GameScreen.halfWidth - n / 2, GameScreen.screenHeight - BaseScreen.buttonHeight, n);
        GameScreen.buttonLayout[2] = new Point(GameScreen.screenWidth - n, GameScreen.screenHeight - BaseScreen.buttonHeight, n);
    }

    /**
     * Returns which soft-key area the pointer is inside, or -1.
     */
    public static int getPressedSoftKey() {
        for (int i = 0; i < 3; ++i) {
            // The first matching area wins; with narrow screens the areas never overlap, since
            // each is a sixth of the width.
            if (isPointerInside(GameScreen.buttonLayout[i].x, GameScreen.buttonLayout[i].y, GameScreen.buttonLayout[i].extent, BaseScreen.buttonHeight)) {
                return i;
            }
        }
        return -1;
    }
}
