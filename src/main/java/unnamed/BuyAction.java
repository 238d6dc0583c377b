/*
 * An Action that, when run, passes its fixed item index to the shop's onItemPicked method.
 */
package unnamed;

final class BuyAction
    implements Action
{

    private ShopScreen2 shop;
    private final int index;

    BuyAction(ShopScreen2 shop, int index)
    {
        this.shop = shop;
        this.index = index;
    }

    public final void run()
    {
        shop.onItemPicked(index);
    }
}
