/*
 * Shows a message: the account's registered phone number is needed to recover the password.
 */
package unnamed;

import main.GameScreen;

final class ForgotPasswordAction implements Action
{
  ForgotPasswordAction(LoginScreen loginScreen) {}

  public final void run()
  {
    GameScreen.showMessage("Bạn phải dùng số điện thoại đăng ký tài khoản để lấy lại mật khẩu.");
  }
}
