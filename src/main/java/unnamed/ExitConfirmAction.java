package unnamed;

import main.GameScreen;

/**
 * Asks for confirmation before running ExitAction.
 */
final class ExitConfirmAction
    implements Action
{

    /** The page to open on the way out, or null. */
    String url;

    ExitConfirmAction(LoginScreen loginScreen)
    {
    }

    ExitConfirmAction(TopUpScreen topUpScreen, String url)
    {
        this.url = url;
    }

    public final void run()
    {
                GameScreen.showConfirm("Bạn có muốn thoát không ?", new ExitAction(this));
    }
}
