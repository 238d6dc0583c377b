package unnamed;

/**
 * Leaves logged-in state and moves focus to the account field, with its edit command on the centre key.
 */
final class CloseServerListAction
    implements Action
{

    private LoginScreen screen;

    CloseServerListAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        // Logged-in state drops first; then focus moves to field 0, the account field, and only
        // that field takes input.
        LoginScreen.clearLoggedIn(screen, false);
        screen.leftButton = screen.menuItem;
        screen.selectedField = 0;
        screen.accountField.setActive(true);
        screen.passwordField.setActive(false);
        screen.centerButton = screen.accountField.menuButton;
    }
}
