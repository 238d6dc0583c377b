package main;

import unnamed.Action;

/**
 * The dialog's fire command: runs the highlighted button.
 */
public final class RunSelectedAction implements Action {
    public void run() {
        // Acts on whatever button GameScreen.menuScreen highlights at the moment.
        GameScreen.menuScreen.runSelected();
    }
}
