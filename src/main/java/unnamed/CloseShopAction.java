package unnamed;

import main.GameScreen;

/**
 * Leaves the shop: closes its menu, ends the styling preview and shows the screen the shop was
 * opened from.
 */
final class CloseShopAction implements Action {
    private final ShopScreen2 shop;

    CloseShopAction(ShopScreen2 shop) {
        this.shop = shop;
    }

    public final void run() {
        if (MenuManager.active) {
            MenuManager.getInstance().close();
        }
        // The styling preview ends before the screen clears.
        new ResetSelectionAction(shop).run();
        GameScreen.clearScreen();
        BaseScreen back = ShopManager.getInstance().returnScreen;
        // The shop is never reopened as its own return screen; with no return screen the display
        // stays cleared.
        if (back != null && back != shop) {
            back.onEnter();
        }
    }
}
