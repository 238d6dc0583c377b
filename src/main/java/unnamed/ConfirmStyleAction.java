/*
 * Calls useOrBuy with -1 on the shop screen it was built with.
 */
package unnamed;

final class ConfirmStyleAction
    implements Action
{

    private ShopScreen2 shop;

    ConfirmStyleAction(ShopScreen2 shop)
    {
        this.shop = shop;
    }

    public final void run()
    {
        shop.useOrBuy(-1);
    }
}
