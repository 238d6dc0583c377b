package unnamed;

/**
 * Passes its fixed index to the shop's onItemPicked.
 */
final class BuyAction
    implements Action
{

    private ShopScreen2 shop;
    private final int index;

    BuyAction(ShopScreen2 shopscreen2, int i)
    {
        shop = shopscreen2;
        index = i;
    }

    public final void run()
    {
        shop.onItemPicked(index);
    }
}
