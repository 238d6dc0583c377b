package unnamed;

/**
 * Opens the shop manager's menu rather than the shop itself.
 */
final class OpenMenuAction implements Action {

    OpenMenuAction(GameState object) {
    }

    public final void run() {
        ShopManager.getInstance().openMenu();
    }
}
