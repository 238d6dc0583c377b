package main;

import unnamed.Action;

/**
 * Closes the dialog.
 */
public final class cancelVTandIT implements Action {
    public void run() {
        GameScreen.clearScreen();
    }
}
