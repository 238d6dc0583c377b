/*
 * Opens a fixed terms page through the midlet; the login screen is ignored.
 */
package unnamed;

import main.GameMidlet;

final class OpenTermsAction implements Action
{
  OpenTermsAction(LoginScreen loginScreen)
  {
  }

  public final void run()
  {
    GameMidlet.openUrl("http://portal.example/dieukhoan.htm");
  }
}
