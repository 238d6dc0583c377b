/*
 * Sends an animal harvest request for the current farm and the captured zone's id.
 */
package unnamed;

final class ZoneRetryAction implements Action {

    private final ZoneInfo zone;

    ZoneRetryAction(GameState owner, ZoneInfo zone) {
        this.zone = zone;
    }

    public final void run() {
        FarmServer.getInstance().harvestAnimal(GameState.farmId, zone.zoneId);
    }
}
