/*
 * Menu action that, when run, calls setRegistering on the LoginScreen given to its constructor.
 */
package unnamed;

final class LoginMenuItemAction
    implements Action
{

    private LoginScreen screen;

    LoginMenuItemAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        screen.setRegistering();
    }
}
