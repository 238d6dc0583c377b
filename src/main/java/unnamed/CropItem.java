/*
 * Menu entry for one crop type taken from AnimalTypes.crops. It draws the crop as its icon and,
 * when run as the highlighted entry of an active menu, rewrites MenuManager's info lines with name
 * and hours, price, income and farm balance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

final class CropItem extends Command2
{
    private final int cropIndex;

    CropItem(GameState state, String label, Action act, int index) {
        super(label, act);
        cropIndex = index;
    }

    public final void drawIcon(Graphics g, int x, int y) {
        AnimalTypes.crops[cropIndex].draw(g, 7, x + 12, y + 12, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void run() {
        // Crops fill the first menu entries, so the selected index is compared with the crop index
        // directly.
        if (MenuManager.active && cropIndex == MenuManager.selected) {
            MenuManager.clearLines();
            MenuManager.addLine(new StringBuffer(String.valueOf(AnimalTypes.crops[cropIndex].name)).append("(").append(AnimalTypes.crops[cropIndex].hours).append(" Giờ").append(")").toString());
            MenuManager.addLine(new StringBuffer("Giá: ").append(main.GameScreen.formatAmount(AnimalTypes.crops[cropIndex].price[0], AnimalTypes.crops[cropIndex].price[1])).toString());
            // Income is yield per harvest times harvest count, so 20 per harvest over 3 harvests
            // shows 60.
            MenuManager.addLine(new StringBuffer("Thu nhập: ").append(main.GameScreen.formatMoney(AnimalTypes.crops[cropIndex].harvestYield * AnimalTypes.crops[cropIndex].harvestCount)).toString());
            MenuManager.addLine(new StringBuffer("TK Nông trại: ").append(main.GameScreen.formatMoney(GameMidlet.player.money[1])).toString());
        }
    }
}
