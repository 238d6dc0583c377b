package unnamed;

import main.GameMidlet;
import main.GameScreen;

/**
 * Runs when the top-up SMS could not be sent: tells the text and number to send by hand.
 */
final class SmsFailListener implements Action {
    private ShopItem item;

    /**
     * The screen argument is not used.
     */
    SmsFailListener(TopUpScreen screen, ShopItem item) {
        this.item = item;
    }

    public final void run() {
        String text;
        // A command containing @username gets the name put in its place; otherwise the name is
        // appended. For example, "NAP " and "abc" give "NAP abc".
        if (item.command.indexOf("@username") != -1) {
            text = Fonts.replace(item.command, "@username", GameMidlet.player.username);
        } else {
            text = item.command + GameMidlet.player.username;
        }
        GameScreen.showMessage("Không gửi được tin nhắn. Bạn hãy soạn " + text + " gửi " + item.number + ".");
    }
}
