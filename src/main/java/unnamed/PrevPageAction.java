package unnamed;

/**
 * Calls setRegistering on the given login screen.
 */
final class PrevPageAction
    implements Action
{

    private LoginScreen screen;

    PrevPageAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        screen.setRegistering();
    }
}
