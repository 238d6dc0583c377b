/*
 * Marks the captured zone index as unlocked in ZoneInfo's shared table, then calls clearScreen.
 */
package unnamed;

final class UnlockAction implements Action {

    private final int zoneIndex;

    UnlockAction(GameState owner, int index) {
        this.zoneIndex = index;
    }

    public final void run() {
        ZoneInfo.unlocked[zoneIndex] = true;
        main.GameScreen.clearScreen();
    }
}
