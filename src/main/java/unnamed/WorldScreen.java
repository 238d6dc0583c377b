package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

/**
 * The screen that shows the world: the map with its people and things, the HUD over it. The
 * direction keys walk the player over free cells; a tap on a map spot (or fire on the player's
 * cell or the cell in front) runs what the spot does, and a tap elsewhere walks there. The left
 * soft key opens the in-game menu; while a speech bubble shows, the centre key moves to the next.
 */
public final class WorldScreen extends BaseScreen {
    private static WorldScreen instance;

    public static WorldScreen getInstance() {
        if (instance == null) {
            instance = new WorldScreen();
        }
        return instance;
    }

    public void onShow() {
        leftButton = Hud.getInstance().defaultButton;
        rightButton = null;
        super.onShow();
    }

    public void updateAnimation() {
        GameScreen.worldMap.update();
        Hud.getInstance().update();
        // Walks backwards, so an element removed from the vector during its update does not make
        // the loop skip the next one.
        for (int i = WorldMap.particles.size() - 1; i >= 0; i--) {
            ((Sprite) WorldMap.particles.elementAt(i)).update();
        }
        // The centre command shows only while a popup is queued; handleInput leaves fire alone
        // then, so the key goes to the bubble.
        centerButton = Popup.queue.size() > 0 ? WorldMap.continueCommand : null;
    }

    public void handleInput() {
        Npc player = GameMidlet.player;
        player.walkWithKeys();
        // A tap on a soft key is not consumed here and is left for super.handleInput.
        if (GameScreen.pointerHit && GameScreen.getPressedSoftKey() == -1) {
            GameScreen.pointerHit = false;
            // Screen point plus camera offset gives map pixels.
            int wx = GameScreen.screenX + Camera.x;
            int wy = GameScreen.screenY + Camera.y;
            // The player walks there only when no spot took the tap and the cell is free and not
            // of type -2; a Particle marks the spot.
            if (!GameScreen.worldMap.handleTap(wx, wy) && !WorldMap.isBlocked(wx, wy)
                    && WorldMap.getTypeAt(wx, wy) != -2) {
                player.moveTo(wx, wy);
                WorldMap.particles.addElement(new Particle(wx, wy));
            }
        }
        if (GameScreen.keyHit[5] && centerButton == null) {
            GameScreen.keyHit[5] = false;
            int front = player.facingLeft ? -WorldMap.tileSize : WorldMap.tileSize;
            // Tries the player's own cell first, then one tile in the facing direction.
            if (!GameScreen.worldMap.handleTap(player.x, player.y - 2)) {
                GameScreen.worldMap.handleTap(player.x + front, player.y - 2);
            }
        }
        // The key is left unconsumed when there is no target.
        if (GameScreen.keyHit[13] && WorldMap.target != null) {
            GameScreen.keyHit[13] = false;
            WorldMap.selectNextTarget();
        }
        // Called last, so the soft keys are handled after the map's own input.
        super.handleInput();
    }

    public void paint(Graphics g) {
        GameScreen.worldMap.paint(g);
        // The map draws in camera space; the HUD and the base screen draw in screen space.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        Hud.getInstance().paint(g);
        super.paint(g);
    }
}
