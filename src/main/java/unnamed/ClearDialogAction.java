/*
 * Clears the current screen, then sets HistoryScreen's static pending value to null.
 */
package unnamed;

import main.GameScreen;

final class ClearDialogAction
    implements Action
{

    ClearDialogAction(HistoryScreen history)
    {
    }

    public final void run()
    {
        GameScreen.clearScreen();
        HistoryScreen.pending = null;
    }
}
