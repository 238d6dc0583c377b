package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import main.GameMidlet;

/**
 * Sends a shop purchase and hands the server's answer to the shop screen.
 * Request 80: short item id, byte mode (1 xu, 2 lượng). Answer 80: short item id (-1 refused),
 * int price charged, byte currency (1 xu, 2 lượng).
 */
public final class PurchaseService extends NetworkClient {
    public static final byte BUY = 80;
    private static PurchaseService instance;

    public static PurchaseService getInstance() {
        if (instance == null) {
            instance = new PurchaseService();
        }
        return instance;
    }

    public void buy(short id, int mode) {
        // Recorded before sending, so it is already set when the answer arrives.
        GameMidlet.pendingPurchase = new Short(id);
        begin(BUY);
        writeShort(id);
        // The mode goes out as a single byte: 1 xu, 2 lượng.
        writeByte(mode);
        send();
        main.GameScreen.showWait("Đang mua...");
    }

    void onAnswer(DataInputStream in) throws IOException {
        // The fields must be read in the answer's order: short, int, byte.
        short id = in.readShort();
        int price = in.readInt();
        byte currency = in.readByte();
        ShopScreen2.getInstance().onPurchaseResult(id, price, currency);
    }
}
