/*
 * An Action that, when run, calls register on the login screen it was given.
 */
package unnamed;

final class RegisterFormAction
    implements Action
{

    private LoginScreen screen;

    RegisterFormAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        screen.register();
    }
}
