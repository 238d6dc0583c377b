/*
 * Puts the shop back to its default soft keys: the Hud's default button on the left, with no
 * center or right button, and leaves preview mode.
 */
package unnamed;

final class ResetSelectionAction
    implements Action
{

    private ShopScreen2 shop;

    ResetSelectionAction(ShopScreen2 shop)
    {
        this.shop = shop;
    }

    public final void run()
    {
        shop.leftButton = Hud.getInstance().defaultButton;
        shop.rightButton = null;
        shop.centerButton = null;
        shop.previewing = false;
    }
}
