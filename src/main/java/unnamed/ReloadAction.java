package unnamed;

/**
 * Starts registration on the login screen given at construction.
 */
final class ReloadAction
    implements Action
{

    private LoginScreen screen;

    ReloadAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        screen.register();
    }
}
