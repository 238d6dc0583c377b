package unnamed;

import main.GameMidlet;

/**
 * Leaving the game: from the login menu it asks first; once confirmed it opens the page the
 * confirmation carries, if any, and ends the MIDlet.
 */
final class ExitAction implements Action {
    private LoginScreen screen;
    private ExitConfirmAction confirmation;

    ExitAction(LoginScreen loginScreen) {
        screen = loginScreen;
    }

    ExitAction(ExitConfirmAction confirmation) {
        this.confirmation = confirmation;
    }

    public final void run() {
        // Built from the login screen there is no confirmation yet, so the player is asked first;
        // the confirmed path comes from the second constructor.
        if (confirmation == null) {
            new ExitConfirmAction(screen).run();
            return;
        }
        // The page opens before the settings close and the MIDlet ends.
        if (confirmation.url != null) {
            GameMidlet.openUrl(confirmation.url);
        }
        Settings.getInstance().close();
        GameMidlet.instance.notifyDestroyed();
    }
}
