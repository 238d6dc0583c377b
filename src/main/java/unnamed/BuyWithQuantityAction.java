package unnamed;

import main.GameMidlet;
import main.GameScreen;

/**
 * Like the coin buy, but checks money[2] against prices[1] and uses mode 2.
 */
final class BuyWithQuantityAction
        implements Action {

    private final Item item;

    BuyWithQuantityAction(Item itemRef) {
        this.item = itemRef;
    }

    public final void run() {
        GameScreen.clearScreen();
        if (GameMidlet.player.money[2] < item.prices[1]) {
            GameScreen.showMessage("Bạn không đủ tiền");
        } else {
            PurchaseService.getInstance().buy(item.id, 2);
        }

    }
}
