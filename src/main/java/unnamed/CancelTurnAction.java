package unnamed;

/**
 * Resets touch input, then cancels the current turn.
 */
final class CancelTurnAction
    implements Action
{

    private TouchInput touch;

    CancelTurnAction(TouchInput touchinput)
    {
        touch = touchinput;
    }

    public final void run()
    {
        touch.reset();
        TurnController.getInstance().cancelTurn();
    }
}
