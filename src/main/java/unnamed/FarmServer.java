/*
 * Singleton client for farm requests. Each method calls begin with a fixed command code, writes
 * its payload, then calls send. The two buy methods first check the player's money in the chosen
 * currency and show a not-enough-money message instead of sending. The shop, harvest-list and
 * status requests also show a wait message after sending.
 */
package unnamed;

import java.io.IOException;

import main.GameMidlet;

public final class FarmServer extends NetworkClient
{
    private static FarmServer instance;

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static FarmServer getInstance() {
        if (instance == null) {
            instance = new FarmServer();
        }
        return instance;
    }

    public final void requestFarmData() {
        begin((byte) 51);
        send();
    }

    public final void requestShopData(short category) {
        begin((byte) 54);
        writeShort(category);
        send();
        main.GameScreen.showWait("Đang lấy dữ liệu nông trại...");
    }

    public final void requestHarvestList() {
        begin((byte) 55);
        send();
        main.GameScreen.showWait("Đang lấy dữ liệu nông trại...");
    }

    public final void requestStatus() {
        begin((byte) 56);
        send();
        main.GameScreen.showWait("Đang lấy dữ liệu nông trại...");
    }

    public final void requestRefresh() {
        begin((byte) 60);
        send();
    }

    public final void requestPlant(int dat) {
        begin((byte) 61);
        writeInt(dat);
        send();
    }

    public final void buyItem(short id, byte qty, int loai, int gia) {
        // not enough money of the chosen currency
        if (gia > GameMidlet.player.money[loai]) {
            main.GameScreen.showMessage("Bạn không đủ tiền");
            return;
        }
        // Payload is id, qty and currency, one writeByte each; the screen is cleared only when the
        // request goes out.
        begin((byte) 62);
        // If a write throws, the exception is ignored and send still runs with whatever was
        // written; the other payload methods handle failures the same way.
        try {
            message.writer().writeByte(id);
            message.writer().writeByte(qty);
            message.writer().writeByte(loai);
        }
        catch (IOException ignored) {
        }
        send();
        main.GameScreen.clearScreen();
    }

    public final void requestClaim() {
        begin((byte) 63);
        send();
    }

    /**
     * Payload is the plot id written with writeInt, followed by mode and volume as single bytes.
     */
    public final void sendPlotAction(int dat, int mode, int volume) {
        begin((byte) 64);
        try {
            message.writer().writeInt(dat);
            message.writer().writeByte(mode);
            message.writer().writeByte(volume);
        }
        catch (IOException ignored) {
        }
        send();
    }

    public final void sendPlotUpdate(int dat, int evolution, int status) {
        begin((byte) 65);
        try {
            message.writer().writeInt(dat);
            message.writer().writeByte(evolution);
            message.writer().writeByte(status);
        }
        catch (IOException ignored) {
        }
        send();
    }

    public final void harvestPlot(int dat, int index) {
        // Logs the harvest index to the console before sending.
        System.out.println(new StringBuffer("do harvest: ").append(index).toString());
        begin((byte) 66);
        try {
            message.writer().writeInt(dat);
            message.writer().writeByte(index);
        }
        catch (IOException ignored) {
        }
        send();
    }

    public final void sendPlotWater(int dat, int index) {
        begin((byte) 70);
        try {
            message.writer().writeInt(dat);
            message.writer().writeByte(index);
        }
        catch (Exception ignored) {
        }
        send();
    }

    public final void requestRemove(int dat) {
        begin((byte) 69);
        writeInt(dat);
        send();
    }

    public final void harvestAnimal(int dat, int index) {
        System.out.println(new StringBuffer("do harvest animal: ").append(index).toString());
        begin((byte) 74);
        try {
            message.writer().writeInt(dat);
            message.writer().writeByte(index);
        }
        catch (Exception ignored) {
        }
        send();
    }

    /**
     * The animal index is written with writeInt here, while the harvest methods write their index
     * as one byte.
     */
    public final void feedAnimal(int index, byte kind) {
        begin((byte) 73);
        try {
            message.writer().writeInt(index);
            message.writer().writeByte(kind);
        }
        catch (Exception ignored) {
        }
        send();
    }

    public final void buyAnimal(AnimalInfo con, int index) {
        // The screen is cleared before the money check, so the not-enough-money message appears on
        // a cleared screen.
        main.GameScreen.clearScreen();
        // index picks the slot of player.money, and the price is read one slot lower: index 1
        // checks money[1] against price[0].
        if (GameMidlet.player.money[index] < con.price[index - 1]) {
            main.GameScreen.showMessage("Bạn không đủ tiền");
            return;
        }
        begin((byte) 71);
        try {
            // Payload is the animal's id and the currency index, one byte each.
            message.writer().writeByte(con.id);
            message.writer().writeByte(index);
        }
        catch (Exception ignored) {
        }
        send();
    }

    public final void sendAnimalCare(int index, int kind) {
        begin((byte) 72);
        try {
            message.writer().writeInt(index);
            message.writer().writeByte(kind);
        }
        catch (Exception ignored) {
        }
        send();
    }

    public final void sendAnimalSell(int index, int kind) {
        begin((byte) 75);
        try {
            message.writer().writeInt(index);
            message.writer().writeByte(kind);
        }
        catch (Exception ignored) {
        }
        send();
    }
}
