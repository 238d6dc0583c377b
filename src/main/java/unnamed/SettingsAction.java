package unnamed;

/**
 * Opens the settings screen over the login screen.
 */
final class SettingsAction implements Action {
    /**
     * The login screen is not kept; the settings screen is the shared instance.
     */
    SettingsAction(LoginScreen loginScreen) {
    }

    public final void run() {
        SettingsScreen.getInstance().onEnter();
    }
}
