package unnamed;

import main.GameScreen;

/**
 * Runs when the top-up SMS was sent: says the account is credited once the operator confirms.
 */
final class SmsSuccessListener implements Action {
    /**
     * The screen is not kept; the message never changes.
     */
    SmsSuccessListener(TopUpScreen screen) {
    }

    public final void run() {
        GameScreen.showMessage("Đã gửi tin nhắn nạp tiền. Tài khoản sẽ được cộng khi nhà mạng xác nhận.");
    }
}
