package unnamed;

import main.GameMidlet;
import main.GameScreen;

/**
 * Buys with mode 1 when money[0] covers prices[0]; otherwise shows a message.
 */
final class BuyWithCoinAction
        implements Action {

    private final Item item;

    BuyWithCoinAction(Item itemRef) {
        this.item = itemRef;
    }

    public final void run() {
        GameScreen.clearScreen();
        if (GameMidlet.player.money[0] < item.prices[0]) {
            GameScreen.showMessage("Bạn không đủ tiền");
        } else {
            PurchaseService.getInstance().buy(item.id, 1);
        }
    }
}
