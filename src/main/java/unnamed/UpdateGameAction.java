package unnamed;

import main.GameMidlet;

/**
 * Opens the page where the newest version of the game is downloaded.
 */
final class UpdateGameAction implements Action {
    UpdateGameAction(LoginScreen loginScreen) {
    }

    /**
     * Runs each time the entry is picked; the address is fixed in code.
     */
    public final void run() {
        GameMidlet.openUrl("http://portal.example/taigame.htm");
    }
}
