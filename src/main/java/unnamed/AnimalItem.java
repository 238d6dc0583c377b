/*
 * Menu entry for one animal type. It draws the animal's sprite as its icon and, when run as the
 * highlighted entry of an active menu, fills MenuManager's info lines with name, hours, price,
 * description and farm balance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

final class AnimalItem extends Command2
{
    private final int animalIndex;
    private final AnimalInfo animal;

    AnimalItem(GameState state, String label, Action act, int index, AnimalInfo info) {
        super(label, act);
        animalIndex = index;
        animal = info;
    }

    public final void drawIcon(Graphics g, int x, int y) {
        GameState.animalSheet.drawAnimal(animalIndex, x + 12, y + 12, 0, Graphics.HCENTER | Graphics.VCENTER, g);
    }

    public final void run() {
        // Animal entries follow the crop entries, so the selected index is offset by the crop
        // count; with 5 crops, selection 7 matches animal 2.
        if (MenuManager.active && animalIndex == MenuManager.selected - AnimalTypes.crops.length) {
            MenuManager.clearLines();
            MenuManager.addLine(new StringBuffer(String.valueOf(animal.name)).append("(").append(animal.hours).append(" Giờ").append(")").toString());
            MenuManager.addLine(new StringBuffer("Giá: ").append(main.GameScreen.formatAmount(animal.price[0], animal.price[1])).toString());
            MenuManager.addLine(animal.description);
            MenuManager.addLine(new StringBuffer("TK Nông trại: ").append(main.GameScreen.formatMoney(GameMidlet.player.money[1])).toString());
        }
    }
}
