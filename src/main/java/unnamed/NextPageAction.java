package unnamed;

/**
 * Toggles the remember option on the login screen.
 */
final class NextPageAction
    implements Action
{

    private LoginScreen screen;

    NextPageAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        screen.toggleRemember();
    }
}
