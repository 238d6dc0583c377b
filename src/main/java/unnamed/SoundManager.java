package unnamed;

/**
 * The game's sound settings. No sound files ship with the game and no media player is created, so
 * this only keeps the volume (0 to 100) that the settings screen chooses.
 */
public final class SoundManager {
    public static SoundManager player = new SoundManager();
    /** The volume, 0 to 100. */
    public int volume;

    /** Sets the music volume from a level of 0 to 10. */
    public final void playMusic(int level) {
        volume = level * 10;
    }
}
