package unnamed;

import main.GameScreen;

/**
 * "OK" to the opponent's draw offer: closes the question and accepts the draw (packet 25).
 */
final class AcceptDrawAction implements Action {
    /**
     * The handler is not kept; accepting needs only BattleNetwork.
     */
    AcceptDrawAction(MatchPacketHandler handler) {
    }

    public final void run() {
        GameScreen.clearScreen();
        BattleNetwork.getInstance().answerDraw(true);
    }
}
