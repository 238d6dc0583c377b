/*
 * Relays the phone canvas's paint, key, pointer and size-change callbacks to one GameSurface
 * listener, which holds the game's drawing and input handling. Paint and size changes are skipped
 * until a listener has been set.
 */
package main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The platform canvas: forwards paint, keys, pointer and size changes to the game surface set with
 * setListener, and reports the screen size.
 */
public final class Launcher extends Canvas {

    /**
     * The single canvas, created in GameMidlet.startApp and made the current display there.
     */
    public static Launcher platform;

    private GameSurface listener;

    public void setListener(GameSurface surface) {
        listener = surface;
    }

    public int getScreenWidth() {
        return getWidth();
    }

    public int getScreenHeight() {
        return getHeight();
    }

    protected void paint(Graphics g) {
        if (listener != null) {
            listener.paint(g);
        }
    }

    protected void keyPressed(int key) {
        listener.keyPressed(key);
    }

    protected void keyReleased(int key) {
        listener.keyReleased(key);
    }

    protected void pointerPressed(int x, int y) {
        listener.pointerPressed(x, y);
    }

    protected void pointerDragged(int x, int y) {
        listener.pointerDragged(x, y);
    }

    protected void pointerReleased(int x, int y) {
        listener.pointerReleased(x, y);
    }

    /**
     * Public so startApp can call it itself, pushing the saved settings through the listener.
     */
    public void sizeChanged(int width, int height) {
        if (listener != null) {
            listener.sizeChanged(width, height);
        }
    }
}
