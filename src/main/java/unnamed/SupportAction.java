/*
 * An Action that, when run, shows a message with the hotline taken from the login screen.
 */
package unnamed;

import main.GameScreen;

/**
 * Shows the support hotline.
 */
final class SupportAction implements Action {
    private final LoginScreen screen;

    SupportAction(LoginScreen loginScreen) {
        screen = loginScreen;
    }

    public final void run() {
        GameScreen.showMessage("Hỗ trợ: " + screen.hotline);
    }
}
