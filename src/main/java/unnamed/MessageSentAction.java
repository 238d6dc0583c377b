/*
 * Shows a confirmation that the message was sent.
 */
package unnamed;

final class MessageSentAction implements Action {

    MessageSentAction(SendMessageAction sender) {}

    public final void run() {
        main.GameScreen.showMessage("Đã gửi tin nhắn.");
    }
}
