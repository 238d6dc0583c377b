package unnamed;

final class ConfirmDiscardAction
    implements Action
{

    ConfirmDiscardAction(ShopScreen2 shopscreen2)
    {
    }

    public final void run()
    {
    }
}
