/*
 * Runs LoginScreen.clearRegistering on the screen it was built with, passing false.
 */
package unnamed;

final class BackToLoginAction
    implements Action
{

    private LoginScreen screen;

    BackToLoginAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        LoginScreen.clearRegistering(screen, false);
    }
}
