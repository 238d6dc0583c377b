/*
 * Resets the touch input, then asks the shared TurnController instance to cancel the turn.
 */
package unnamed;

final class CancelTurnAction
    implements Action
{

    private TouchInput touch;

    CancelTurnAction(TouchInput touchInput)
    {
        touch = touchInput;
    }

    public final void run()
    {
        touch.reset();
        TurnController.getInstance().cancelTurn();
    }
}
