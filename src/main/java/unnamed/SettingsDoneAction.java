package unnamed;

/**
 * "Xong" on the settings screen: saves, applies and goes back.
 */
final class SettingsDoneAction implements Action {
    private final SettingsScreen screen;

    SettingsDoneAction(SettingsScreen settingsScreen) {
        screen = settingsScreen;
    }

    public final void run() {
        // All the saving, applying and returning is done by the screen's onExit.
        screen.onExit();
    }
}
