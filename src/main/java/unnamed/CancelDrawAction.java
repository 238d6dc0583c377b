package unnamed;

import main.GameScreen;

/**
 * "Không" to the opponent's draw offer: closes the question and refuses the draw (packet 26).
 */
final class CancelDrawAction implements Action {
    /**
     * The handler is not kept; refusing needs only BattleNetwork.
     */
    CancelDrawAction(MatchPacketHandler handler) {
    }

    public final void run() {
        GameScreen.clearScreen();
        BattleNetwork.getInstance().answerDraw(false);
    }
}
