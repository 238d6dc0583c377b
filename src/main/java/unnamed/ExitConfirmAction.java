package unnamed;

import main.GameScreen;

/**
 * Asks for confirmation before running ExitAction.
 */
final class ExitConfirmAction
    implements Action
{

    ExitConfirmAction(LoginScreen loginScreen)
    {
    }

    public final void run()
    {
                GameScreen.showConfirm("Bạn có muốn thoát không ?", new ExitAction(this));
    }
}
