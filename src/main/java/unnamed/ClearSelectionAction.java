package unnamed;

/**
 * Calls useOrBuy with -1 on the shop.
 */
final class ClearSelectionAction
    implements Action
{

    private ShopScreen2 shop;

    ClearSelectionAction(ShopScreen2 shopscreen2)
    {
        shop = shopscreen2;
    }

    public final void run()
    {
        shop.useOrBuy(-1);
    }
}
