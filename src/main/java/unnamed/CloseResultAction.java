/*
 * Calls resetInput on the top-up screen passed to the constructor, whenever run.
 */
package unnamed;

final class CloseResultAction
    implements Action
{

    private TopUpScreen topUpScreen;

    CloseResultAction(TopUpScreen screen)
    {
        topUpScreen = screen;
    }

    public final void run()
    {
        topUpScreen.resetInput();
    }
}
