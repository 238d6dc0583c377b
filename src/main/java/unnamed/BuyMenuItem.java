/*
 * A shop menu entry. It draws the item at its index as its icon, and when it is the selected entry
 * of an active menu it fills the menu's info lines with that item's details.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

final class BuyMenuItem extends Command2
{

    private ShopScreen2 shop;
    private final int index;

    BuyMenuItem(ShopScreen2 shop, String text, Action action, int index)
    {
        super(text, action);
        this.shop = shop;
        this.index = index;
    }

    /**
     * The icon is the item itself, drawn 5 pixels in from the given corner.
     */
    public final void drawIcon(Graphics g, int x, int y)
    {
        ((Item)shop.items.elementAt(index)).draw(g, x + 5, y + 5, 0);
    }

    public final void run()
    {
        // It acts only while MenuManager is active and this entry's index is the selected one;
        // otherwise run returns without changing anything.
        if(MenuManager.active && index == MenuManager.selected)
        {
            MenuManager.clearLines();
            Item item = (Item)shop.items.elementAt(index);
            shop.priceText = "";
            // A prefix is added only for slot 20 or slot 10; any other slot gets just the
            // description.
            if(item.slot == 20){
                shop.priceText = "áo ";
            }else if(item.slot == 10){
                shop.priceText = "Quần ";
            }
            
            shop.priceText = new StringBuffer(shop.priceText).append(ItemRegistry.describe(item)).toString();
            MenuManager.addLine(shop.priceText);
            // The lines after the description show the price from both price values, a label line,
            // and the player's money[0].
            MenuManager.addLine(GameScreen.formatAmount(item.prices[0], item.prices[1]));
            MenuManager.addLine(new StringBuffer(String.valueOf(Strings.labels[0])).append(((EquipItem)item).label).toString());
            MenuManager.addLine(new StringBuffer("Tiền: ").append(GameMidlet.player.money[0]).toString());
            return;
        } else
        {
            return;
        }
    }
}
