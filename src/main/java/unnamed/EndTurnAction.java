/*
 * Resets the touch input, then clears the current screen, in that order.
 */
package unnamed;

import main.GameScreen;

final class EndTurnAction
    implements Action
{

    private TouchInput touch;

    EndTurnAction(TouchInput touchInput)
    {
        touch = touchInput;
    }

    public final void run()
    {
        touch.reset();
        GameScreen.clearScreen();
    }
}
