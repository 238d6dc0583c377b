package unnamed;

/**
 * One option of a farm choice menu (FarmMenuOpener): tag is the crop, plot or pen the menu is
 * about, mode which menu it is (AnimalTypes.MODE_*), index the option picked; running it sends the
 * matching farm request.
 */
public final class ItemCallback implements Action {
    private final FarmMenuOpener opener;
    private final int tag;
    private final byte mode;
    private final int index;

    public ItemCallback(FarmMenuOpener opener, int tag, byte mode, int index) {
        this.opener = opener;
        this.tag = tag;
        this.mode = mode;
        this.index = index;
    }

    public final void run() {
        FarmServer farm = FarmServer.getInstance();
        switch (mode) {
            case AnimalTypes.MODE_SEED: {
                AnimalInfo crop = AnimalTypes.crops[tag];
                // index picks a quantity from AMOUNTS, and the total is price times quantity: 3
                // seeds at 5 cost 15.
                int amount = AnimalTypes.AMOUNTS[index];
                // The farm account (money[1]) pays price[0]; a crop with no such price costs lượng.
                if (crop.price[0] > 0) {
                    farm.buyItem((short) crop.id, (byte) amount, 1, crop.price[0] * amount);
                } else {
                    farm.buyItem((short) crop.id, (byte) amount, 2, crop.price[1] * amount);
                }
                break;
            }
            // The index follows the plot menu's option order: plant, water, update, harvest, and
            // anything else removes.
            case AnimalTypes.MODE_PLOT:
                if (index == 0) {
                    // The server says whether the plot takes a seed; its answer opens the seed menu.
                    AnimalTypes.plantPlot = tag;
                    farm.requestPlant(tag);
                } else if (index == 1) {
                    farm.sendPlotWater(GameState.farmId, tag);
                } else if (index == 2) {
                    farm.sendPlotUpdate(tag, AnimalTypes.stage(tag), AnimalTypes.plotWatered[tag] ? 1 : 0);
                } else if (index == 3) {
                    farm.harvestPlot(GameState.farmId, tag);
                } else {
                    farm.requestRemove(tag);
                }
                break;
            case AnimalTypes.MODE_PLANT:
                // index is a position in plantChoices, not in crops. The crop's id is what gets
                // sent.
                farm.sendPlotAction(tag, AnimalTypes.crops[AnimalTypes.plantChoices[index]].id, 1);
                break;
            case AnimalTypes.MODE_PEN: {
                ZoneInfo zone = AnimalTypes.zones[tag];
                if (index == 0) {
                    farm.feedAnimal(zone.zoneId, (byte) 0);
                } else if (index == 1) {
                    farm.sendAnimalCare(zone.zoneId, 0);
                } else if (index == 2) {
                    // The pen is recorded as being harvested before the harvest action runs.
                    AnimalTypes.harvesting = zone;
                    new HarvestAction(GameState.getInstance(), zone).run();
                } else {
                    farm.sendAnimalSell(zone.zoneId, 0);
                }
                break;
            }
            // An unknown mode sends nothing.
            default:
                break;
        }
    }
}
