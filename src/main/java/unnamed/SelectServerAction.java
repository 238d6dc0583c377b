/*
 * An Action that, when run, calls login on the login screen it holds.
 */
package unnamed;

final class SelectServerAction
    implements Action
{

    private LoginScreen screen;

    SelectServerAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        screen.login();
    }
}
