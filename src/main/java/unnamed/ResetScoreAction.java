/*
 * Clears the current screen, then sets the given SoundManager's volume to zero.
 */
package unnamed;

import main.GameScreen;

final class ResetScoreAction
    implements Action
{

    ResetScoreAction(SoundManager soundManager){
        this.soundManager = soundManager;
    }

    public final void run()
    {
        GameScreen.clearScreen();
        soundManager.volume = 0;
    }

    private SoundManager soundManager;
}
