/*
 * Clears the current screen through GameScreen; the login screen argument is unused.
 */
package unnamed;

import main.GameScreen;

final class ReturnToMenuAction implements Action
{
  ReturnToMenuAction(LoginScreen loginScreen)
  {
  }

  public final void run()
  {
    GameScreen.clearScreen();
  }
}
