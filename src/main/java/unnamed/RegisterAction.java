/*
 * Registers an account. It shows a wait message, connects, and stores the typed password on the
 * login screen. It then clears the registering state and sends only the lowercased account name to
 * QuestScreen.
 */
package unnamed;

import main.GameScreen;

final class RegisterAction implements Action
{
  private LoginScreen loginScreen;

  RegisterAction(LoginScreen loginScreen)
  {
    this.loginScreen = loginScreen;
  }

  public final void run()
  {
    GameScreen.showWait("Đang đăng ký...");
    GameScreen.connect();
    loginScreen.registerPassword = loginScreen.passwordField.getText();
    LoginScreen.clearRegistering(loginScreen, 
                                 false);
    QuestScreen.getInstance().register(loginScreen.accountField.getText().toLowerCase());
  }
}
