package unnamed;

/**
 * Leaves logged-in state and moves focus to the account field, with its menu on the right key.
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
        LoginScreen.clearLoggedIn(screen, false);
        screen.leftButton = screen.activeItem;
        screen.selectedField = 0;
        screen.accountField.setActive(true);
        screen.passwordField.setActive(false);
        screen.rightButton = screen.accountField.menuButton;
    }
}
