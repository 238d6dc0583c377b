package main;

import unnamed.Action;
import unnamed.Settings;

/**
 * Cancels a wait on the server: closes the dialog and the connection.
 */
public final class CancelWaitAction implements Action {
    public void run() {
        // The dialog is cleared first, then the server connection is closed.
        GameScreen.clearScreen();
        Settings.getInstance().close();
    }
}
