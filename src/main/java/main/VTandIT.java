package main;

import unnamed.Action;

/**
 * Closes the dialog.
 */
public final class VTandIT implements Action {
    public void run() {
        GameScreen.clearScreen();
    }
}
