/*
 * Provides the base behaviour shared by the game's screens: it wires the soft-key commands to
 * input, draws their labels over each frame, and owns a background image that all screens share.
 * Entry calls (onEnter, show, enter) all end in onShow, which makes this screen the active one.
 * Only the active screen gets soft-key labels drawn. Each frame runs update, then the input chain
 * updateInput → handleInput → handleKeys, then paint. Subclasses override the empty hooks, and
 * paint draws on top of whatever paintScreen drew. When the shared SoftKeyOverlay is active, its
 * three commands take the place of the screen's own buttons, both for drawing and for input.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameScreen;
import main.Launcher;

public abstract class BaseScreen extends unnamed.GameScreen {

    /**
     * Row spacing for the body font: its height plus 6 pixels, set once in the static initializer.
     * BattleScreen uses it to space its message lines.
     */
    protected static final int lineHeight;
    /**
     * setState replaces the whole value, so any earlier flags are lost rather than combined.
     */
    public int state = 0;
    /**
     * Used for drawing and for pointer and key input only while SoftKeyOverlay is inactive; null
     * means no label and no action for that slot.
     */
    public Command2 leftButton;
    public Command2 centerButton;
    public Command2 rightButton;

    /**
     * Shared by all screens. It is built lazily by drawBackground and buildBackground, and
     * BattleScreen.startBattle also replaces it.
     */
    public static Image canvasImage;
    public static Image backgroundBuffer;
    public static Image tileImage;
    public static Image counterIcon;
    /**
     * When positive, paint draws counterIcon in the top-right corner with this number beside it.
     */
    public static int pendingCount = 0;
    /**
     * Sets the vertical position of the soft-key labels in drawSoftKeys.
     */
    public static int menuBarHeight = 20;
    public static int layoutPadding = 0;
    /** Height of a box's title bar. */
    public static int headerHeight = 20;
    /** Height of the touch areas of the soft keys, and the gap kept above them. */
    public static int buttonHeight;
    public static int softkeyGap;
    /** Height of a list row, and the spacing of the form rows. */
    protected int rowHeight = Fonts.font.getHeight() + 6;
    /**
     * Per-instance copy of the main font height, taken when the screen is built.
     */
    protected int fontHeight = Fonts.font.getHeight();
    /** The selected row of the screen's list. */
    public int serverIndex;

    static {
        lineHeight = Fonts.body.getHeight() + 6;
    }

    public BaseScreen() {
    }

    public void setState(int stateFlags) {
        state = stateFlags;
    }

    public void onShow() {
        // Pressed-key state is cleared first, so a key still held from the previous screen does
        // not fire on this one.
        GameScreen.clearPressedKeys();
        // drawSoftKeys draws only when gameScreen is this screen, so labels appear only after
        // onShow has run.
        GameScreen.gameScreen = this;
        Launcher.platform.setFullScreenMode(true);
    }

    public void update() {
        // The animation hook runs before the per-frame hook; both are empty here.
        updateAnimation();
        updateFrame();
    }

    public void updateAnimation() {
    }

    public void updateFrame() {
    }

    public void onEnter() {
        onShow();
    }

    public void show() {
        onShow();
    }

    public void enter() {
        onShow();
    }

    public void updateInput() {
        handleInput();
    }

    public void handleInput() {
        handleKeys();
    }

    /** A raw key code from the platform. */
    public void keyPressed(int key) {
        // The key is passed on to handleKey, then to onKey, and only onKey is meant to be
        // overridden.
        handleKey(key);
    }

    public void handleKey(int key) {
        onKey(key);
    }

    /** A tap on row {@code row} of the screen's list. */
    public void handleFire(int row) {
        onKeyPressed(row);
    }

    public void onKeyPressed(int row) {
        // A list tap simply records the row; subclasses that override onKeyPressed replace this.
        serverIndex = row;
    }

    public void paint(Graphics g) {
        paintScreen(g);
        // Undoes any translation and clipping left by paintScreen, so the labels below land in
        // screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        if (SoftKeyOverlay.getInstance().active) {
            // Overlay commands are drawn even while a message box or another screen is up.
            drawSoftKeys(g, SoftKeyOverlay.getInstance().leftCommand,
                    SoftKeyOverlay.getInstance().centerCommand, SoftKeyOverlay.getInstance().rightCommand);
        } else if (!GameScreen.messageBox.visible && GameScreen.currentScreen == null
                && GameScreen.effects == null) {
            // The screen's own buttons are drawn only when no message box is visible,
            // currentScreen and effects are both null, and the overlay is off.
            drawSoftKeys(g, leftButton, centerButton, rightButton);
        }
        // Offline, a fixed text is drawn in the top-right corner; online, the player's displayName
        // is drawn there instead.
        if (!Settings.getInstance().isOnline()) {
            Fonts.small.drawString(g, "1.5.2", GameScreen.screenWidth - 2, 2, 1);
        } else {
            Fonts.small.drawString(g, new StringBuffer(String.valueOf(Settings.getInstance().displayName)).toString(),
                    GameScreen.screenWidth - 2, 2, 1);
        }
        if (pendingCount > 0) {
            // The badge icon sits 17 pixels from the right edge; the count is drawn 20 pixels from
            // the edge, a little higher up.
            g.drawImage(counterIcon, GameScreen.screenWidth - 17, 15, 0);
            Fonts.title.drawString(g, new StringBuffer().append(pendingCount).toString(), GameScreen.screenWidth - 20,
                    13, 1);
        }
    }

    private void drawSoftKeys(Graphics g, Command2 leftCmd, Command2 centerCmd,
            Command2 rightCmd) {
        // Screens that are not the active gameScreen draw no labels, even when paint is called on
        // them.
        if (GameScreen.gameScreen == this) {
            if (leftCmd != null) {
                // All three labels share one baseline: half the menu bar plus the body font
                // height, measured up from the bottom. For example, with screenHeight 320,
                // menuBarHeight 20 and body height 14, y = 320 − 17 = 303.
                int y = GameScreen.screenHeight - (menuBarHeight + Fonts.body.getHeight()) / 2;
                // Labels sit at x = 5, at halfWidth and at screenWidth − 3, with alignment codes
                // 0, 2 and 1.
                Fonts.title.drawString(g, leftCmd.label, 5, y, 0);
            }

            if (centerCmd != null) {
                int y = GameScreen.screenHeight - (menuBarHeight + Fonts.body.getHeight()) / 2;
                Fonts.title.drawString(g, centerCmd.label, GameScreen.halfWidth, y, 2);
            }
            if (rightCmd != null) {
                int y = GameScreen.screenHeight - (menuBarHeight + Fonts.body.getHeight()) / 2;
                Fonts.title.drawString(g, rightCmd.label, GameScreen.screenWidth - 3, y, 1);
            }
        }
    }

    public void handleKeys() {
        if (GameScreen.pointerHit) {
            // A pointer tap is mapped to soft-key slot 0, 1 or 2, and each slot runs the overlay
            // command or this screen's button for that slot.
            switch (GameScreen.getPressedSoftKey()) {
                case 0: {
                    if (SoftKeyOverlay.getInstance().active) {
                        // The overlay's commands are run without null checks, so when the overlay
                        // is active all three commands and their actions must be set.
                        SoftKeyOverlay.getInstance().leftCommand.action.run();
                    } else if (leftButton != null && leftButton.action != null) {
                        leftButton.action.run();
                    }

                    break;
                }
                case 1: {
                    if (SoftKeyOverlay.getInstance().active) {
                        SoftKeyOverlay.getInstance().centerCommand.action.run();
                    } else if (centerButton != null && centerButton.action != null) {
                        centerButton.action.run();
                    } else if (leftButton != null && leftButton.action != null && !(GameScreen.gameScreen instanceof ObjectLists) && !Launcher.platform.hasPointerEvents()) {
                        leftButton.action.run();
                    }

                    break;
                }
                case 2: {
                    if (SoftKeyOverlay.getInstance().active) {
                        SoftKeyOverlay.getInstance().rightCommand.action.run();
                    } else if (rightButton != null && rightButton.action != null) {
                        rightButton.action.run();
                    }

                    break;
                }
            }
        }
        // Each key flag is cleared before its action runs, so one press fires once even if the
        // action takes a while or opens another screen.
        if (GameScreen.keyHit[5]) {
            GameScreen.keyHit[5] = false;
            if (SoftKeyOverlay.getInstance().active) {
                SoftKeyOverlay.getInstance().centerCommand.action.run();
            } else if (centerButton != null && centerButton.action != null) {
                centerButton.action.run();
            }
        }

        if (GameScreen.keyHit[12]) {
            GameScreen.keyHit[12] = false;
            if (SoftKeyOverlay.getInstance().active) {
                SoftKeyOverlay.getInstance().leftCommand.action.run();
            } else if (leftButton != null && leftButton.action != null) {
                leftButton.action.run();
            }

        }
        // On RIM devices a release of key 13 also triggers the right command; both flags are
        // cleared so it fires once.
        if ((GameScreen.isRim && GameScreen.keyReleased[13]) || GameScreen.keyHit[13]) {
            if (GameScreen.isRim) {
                GameScreen.keyReleased[13] = false;
            }
            GameScreen.keyHit[13] = false;
            if (SoftKeyOverlay.getInstance().active) {
                SoftKeyOverlay.getInstance().rightCommand.action.run();
            } else if (rightButton != null && rightButton.action != null) {
                rightButton.action.run();
            }

        }
    }

    public void onKey(int key) {
    }

    public static void drawTiledBackground(Graphics g) {
        // Fills the screen with 64×24 tiles; the extra row and column cover any remainder. For
        // example, a 240×320 screen gives 320/24+1 = 14 rows and 240/64+1 = 4 columns, and tile <<
        // 6 places each column at a multiple of 64.
        for (int row = 0; row < GameScreen.screenHeight / 24 + 1; row++) {
            for (int tile = 0; tile < GameScreen.screenWidth / 64 + 1; tile++) {
                g.drawImage(tileImage, tile << 6, row * 24, 0);
            }
        }
    }

    /**
     * The shared buffer is built only if null, so after the first call every screen blits the same
     * cached image.
     */
    public final void drawBackground(Graphics g) {
        if (BaseScreen.backgroundBuffer == null) {
            buildBackground();
        }
        g.drawImage(BaseScreen.backgroundBuffer, 0, 0, 0);
    }

    /**
     * Reuses the existing buffer if there is one, so it keeps its first size, and always redraws
     * the tiles and squares over it.
     */
    public static void buildBackground() {
        if (backgroundBuffer == null) {
            backgroundBuffer = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        }
        Graphics g = backgroundBuffer.getGraphics();
        drawTiledBackground(g);
        int radius = 0;
        // The spacing comes from the larger screen side divided by 10. For example, 240×320 gives
        // 32.
        if (GameScreen.screenWidth < GameScreen.screenHeight) {
            radius = GameScreen.screenHeight / 10;
        } else {
            radius = GameScreen.screenWidth / 10;
        }

        // Draws radius concentric squares around the screen centre, with half-sizes 0, radius,
        // 2·radius and so on. Most of them reach past the screen edges, which clipping crops.
        for (int i = 0; i < radius; i++) {
            g.setColor(6629892);
            // Each square is drawn twice in two colours, once shifted one pixel left and once one
            // pixel down, which gives it a two-tone edge.
            g.drawRect(GameScreen.halfWidth - i * radius - 1, GameScreen.halfHeight - i * radius, i * radius << 1, i * radius << 1);
            g.setColor(13399567);
            g.drawRect(GameScreen.halfWidth - i * radius, GameScreen.halfHeight - i * radius + 1, i * radius << 1, i * radius << 1);

        }
    }
}
