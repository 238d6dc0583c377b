package unnamed;

import main.GameScreen;

/**
 * Deletes what the game keeps in the record store: settings, remembered account, saved numbers.
 */
final class ClearCacheAction implements Action {
    /**
     * The login screen is not kept; the action needs nothing from it.
     */
    ClearCacheAction(LoginScreen loginScreen) {
    }

    public final void run() {
        MathUtil.clearAll();
        GameScreen.showMessage("Đã xóa bộ nhớ tạm.");
    }
}
