package unnamed;

/**
 * Clears registering state on the login screen with false.
 */
final class CloseEditorAction
    implements Action
{

    private LoginScreen screen;

    CloseEditorAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        LoginScreen.clearRegistering(screen, false);
    }
}
