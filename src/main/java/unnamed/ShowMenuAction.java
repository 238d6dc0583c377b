/*
 * An Action that calls showMenu on the LoginScreen it was built with.
 */
package unnamed;

final class ShowMenuAction
    implements Action
{

    private LoginScreen screen;

    ShowMenuAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        screen.showMenu();
    }
}
