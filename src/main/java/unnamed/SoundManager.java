package unnamed;

import java.util.Vector;

import main.GameScreen;

/**
 * The game's sound settings and the sound menu. No sound files ship with the game and no media
 * player is created, so this keeps the volume (0 to 100) that the settings screen chooses.
 */
public final class SoundManager {
    public static SoundManager instance = new SoundManager();
    /** The volume, 0 to 100. */
    public int volume;

    /** Sets the music volume from a level of 0 to 10. */
    public final void setVolumeLevel(int level) {
        // Levels 0 to 10 map to 0 to 100, so level 7 gives 70. Levels outside that range are not
        // clamped.
        volume = level * 10;
    }

    /** The sound menu: the volume, and turning the sound off. */
    public final void openMenu() {
        Vector buttons = new Vector();
        buttons.addElement(new Command2("Tắt âm thanh", new ResetScoreAction(this)));
        buttons.addElement(GameScreen.noCommand);
        // The title shows the current volume, 0 to 100.
        GameScreen.showChoices("Âm lượng: " + volume, buttons);
    }
}
