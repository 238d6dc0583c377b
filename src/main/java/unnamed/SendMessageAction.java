package unnamed;

import main.GameMidlet;

/**
 * Sends a text message and reports success or failure through the two callback actions.
 */
final class SendMessageAction implements Action
{
    private final String arg1;
    private final String arg2;

    SendMessageAction(FarmMenuOpener a, String s, String s1) {
        arg1 = s;
        arg2 = s1;
    }

    public final void run() {
        main.GameScreen.clearScreen();
        // Appending to an empty buffer turns a null body into the text "null" rather than passing
        // null on.
        GameMidlet.sendMessage(arg1, (new StringBuffer()).append(arg2).toString(), new MessageSentAction(this), new MessageFailedAction(this));
    }
}
