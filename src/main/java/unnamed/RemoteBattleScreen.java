/*
 * Drives the online match screen each frame. While inBattle is false, update only calls
 * waitForMatch, and paint draws the world map with a backdrop and messages over it. Once in
 * battle, update sets the centre and left soft keys, clears the right one, clears a passed
 * deadline and ticks the match shared through BattleScreen. Paint then draws backgroundBuffer,
 * that match and the board.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * Match screen of the other mode ("Cờ caro trực tuyến", room 1): the same board and turns as
 * BattleScreen, waiting over the world map until the server seats an opponent.
 */
public final class RemoteBattleScreen extends ObjectLists {
    public static RemoteBattleScreen instance;

    public final void update() {
        super.update();
        if (!inBattle) {
            waitForMatch();
            return;
        }
        centerButton = centerCommand;
        leftButton = leftCommand;
        rightButton = null;
        now = System.currentTimeMillis();
        // Zero means no deadline, so a deadline the clock has passed is reset to zero here.
        if (deadline != 0L && now > deadline) {
            deadline = 0L;
        }
        if (BattleScreen.match != null) {
            BattleScreen.match.tick();
        }
    }

    public final void paint(Graphics g) {
        // Undoes any translation left on the Graphics and clips to the whole screen, so both
        // branches draw in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        if (!inBattle) {
            if (GameScreen.worldMap != null) {
                GameScreen.worldMap.paint(g);
            }
            paintBackdrop(g);
            paintMessages(g);
        } else {
            g.drawImage(backgroundBuffer, 0, 0, 0);
            if (BattleScreen.match != null) {
                BattleScreen.match.paint(g);
            }
            paintBoard(g);
        }
        super.paint(g);
    }

    public final void handleKeys() {
        super.handleKeys();
        // After the base class has handled input, a hit on key 2, 8, 4 or 6 makes it call
        // clearPressedKeys.
        if (GameScreen.keyHit[2] || GameScreen.keyHit[8] || GameScreen.keyHit[4] || GameScreen.keyHit[6]) {
            GameScreen.clearPressedKeys();
        }
    }
}
