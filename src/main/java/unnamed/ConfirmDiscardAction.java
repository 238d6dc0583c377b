/*
 * An Action built for a shop screen; its run method does no work.
 */
package unnamed;

final class ConfirmDiscardAction
    implements Action
{

    ConfirmDiscardAction(ShopScreen2 shop)
    {
    }

    public final void run()
    {
    }
}
