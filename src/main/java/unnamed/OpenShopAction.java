/*
 * Opens the shop of the ShopManager singleton when run.
 */
package unnamed;

final class OpenShopAction implements Action {

    OpenShopAction(GameState state) {
    }

    public final void run() {
        ShopManager.getInstance().openShop();
    }
}
