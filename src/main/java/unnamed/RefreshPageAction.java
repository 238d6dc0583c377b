package unnamed;

/**
 * Starts login on the login screen given at construction.
 */
final class RefreshPageAction
    implements Action
{

    private LoginScreen screen;

    RefreshPageAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        screen.login();
    }
}
