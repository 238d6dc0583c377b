package unnamed;

import main.GameScreen;

/**
 * Shows a fixed message about recovering the password.
 */
final class PasswordRecoveryHint implements Action
{
  PasswordRecoveryHint(LoginScreen loginScreen) {}

  public final void execute()
  {
    GameScreen.showMessage("Bạn phải dùng số điện thoại đăng ký tài khoản để lấy lại mật khẩu.");
  }
}
