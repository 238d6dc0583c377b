package main;

import javax.microedition.lcdui.Graphics;

/**
 * Paint, key and pointer hooks that the platform canvas forwards to the game.
 */
public abstract class GameSurface {

    /** Paints a full frame into {@code graphics}. */
    protected abstract void paint(Graphics graphics);

    /** Key press with the raw key code. */
    protected abstract void keyPressed(int key);

    /** Key release with the raw key code. */
    protected abstract void keyReleased(int key);

    /** Pointer event in screen coordinates. */
    protected abstract void pointerPressed(int mouseX, int mouseY);

    /** Pointer event in screen coordinates. */
    protected abstract void pointerDragged(int mouseX, int mouseY);

    /** Pointer release in screen coordinates. */
    protected abstract void pointerReleased(int mouseX, int mouseY);

    /** Called when the canvas size changes. */
    protected abstract void sizeChanged(int width, int height);
}
