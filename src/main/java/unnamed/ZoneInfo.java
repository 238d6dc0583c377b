package unnamed;

/**
 * One animal pen of the farm as the server last reported it: the pen's index, the animal type in
 * it, the game minutes until it yields and whether it was fed.
 */
public final class ZoneInfo {
    /**
     * Which pens are open: the first, and every pen with an animal; UnlockAction opens one on the
     * client, and an animal is bought only into an open empty pen.
     */
    public static boolean[] unlocked = {true, false, false, false};

    public int zoneId;
    /** Index into AnimalTypes.animals, -1 before the catalogue came. */
    public int type;
    public int minutesLeft;
    public boolean fed;

    /**
     * Holds the values as given; zoneId is also the pen's index into unlocked.
     */
    public ZoneInfo(int zoneId, int type, int minutesLeft, boolean fed) {
        this.zoneId = zoneId;
        this.type = type;
        this.minutesLeft = minutesLeft;
        this.fed = fed;
    }
}
