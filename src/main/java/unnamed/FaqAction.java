package unnamed;

import main.GameMidlet;

/**
 * Opens the frequently asked questions page.
 */
final class FaqAction implements Action {
    /**
     * The login screen is not kept; the page address is fixed.
     */
    FaqAction(LoginScreen loginScreen) {
    }

    public final void run() {
        GameMidlet.openUrl("http://portal.example/hoidap.htm");
    }
}
