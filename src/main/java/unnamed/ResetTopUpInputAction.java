package unnamed;

/**
 * Clears the input of the top-up screen given at construction.
 */
final class ResetTopUpInputAction
    implements Action
{

    private TopUpScreen topUpScreen;

    ResetTopUpInputAction(TopUpScreen top)
    {
        topUpScreen = top;
    }

    public final void run()
    {
        topUpScreen.resetInput();
    }
}
