package unnamed;

import main.GameMidlet;

/**
 * Sends a text message and reports success or failure through the two callback actions.
 */
final class SendMessageAction implements Action
{
    private final String number;
    private final String text;

    SendMessageAction(FarmMenuOpener opener, String number, String text) {
        this.number = number;
        this.text = text;
    }

    public final void run() {
        main.GameScreen.clearScreen();
        // String.valueOf turns a null body into the text "null" rather than passing null on.
        GameMidlet.sendMessage(number, String.valueOf(text), new MessageSentAction(this), new MessageFailedAction(this));
    }
}
