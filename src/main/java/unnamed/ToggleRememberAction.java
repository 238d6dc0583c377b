/*
 * An Action that, when run, calls toggleRemember on the login screen it was given.
 */
package unnamed;

final class ToggleRememberAction
    implements Action
{

    private LoginScreen screen;

    ToggleRememberAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        screen.toggleRemember();
    }
}
