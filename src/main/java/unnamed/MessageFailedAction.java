package unnamed;

/**
 * Failure callback for a sent message; it shows a failure notice.
 */
final class MessageFailedAction implements Action {

    /**
     * The sender is not kept; every failure shows the same notice.
     */
    MessageFailedAction(SendMessageAction sender) {}

    public final void run() {
        main.GameScreen.showMessage("Gửi tin nhắn không thành công.");
    }
}
