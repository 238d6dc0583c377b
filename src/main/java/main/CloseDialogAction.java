/*
 * Dismisses whatever dialog is open by clearing the game screen.
 */
package main;

import unnamed.Action;

/**
 * Closes the dialog.
 */
public final class CloseDialogAction implements Action {
    public void run() {
        GameScreen.clearScreen();
    }
}
