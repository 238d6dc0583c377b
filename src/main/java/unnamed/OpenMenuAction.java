/*
 * Opens the menu of the ShopManager singleton when run.
 */
package unnamed;

final class OpenMenuAction implements Action {

    OpenMenuAction(GameState state) {
    }

    public final void run() {
        ShopManager.getInstance().openMenu();
    }
}
