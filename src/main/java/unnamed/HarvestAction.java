/*
 * Sends an animal harvest request for the current farm and the captured zone's id.
 */
package unnamed;

final class HarvestAction implements Action {

    private final ZoneInfo zone;

    HarvestAction(GameState state, ZoneInfo zone) {
        this.zone = zone;
    }

    public final void run() {
        FarmServer.getInstance().harvestAnimal(GameState.farmId, zone.zoneId);
    }
}
