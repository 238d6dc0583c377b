/*
 * Makes the menu entry for a character. The entry's label is the character's name and its icon is
 * the character drawn near the icon's corner. Run while the menu is active, it rewrites the menu's
 * detail lines with the name, the level and three money values. Its action looks up each slot's
 * item id in ItemRegistry and shows the found items in the menu, or a message when it finds none.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * Makes the menu entry of a character: its detail lines show the name, level and money, and
 * picking it lists what the character wears.
 */
public final class ShopItemFactory {
    public static Command2 create(Npc npc) {
        return new CharacterEntry(npc);
    }

    private static final class CharacterEntry extends Command2 {
        private final Npc npc;

        CharacterEntry(Npc npc) {
            super(npc.name, new ShowWorn(npc));
            this.npc = npc;
        }

        public void drawIcon(Graphics g, int x, int y) {
            npc.draw(g, x + 12, y + 22, false);
        }

        public void run() {
            if (MenuManager.active) {
                MenuManager.clearLines();
                MenuManager.addLine(npc.name + " - Cấp độ " + npc.level);
                // money[0] is shown as Xu and money[1] as the farm balance, both through
                // formatMoney; money[2] is shown raw as Lượng.
                MenuManager.addLine("Xu: " + GameScreen.formatMoney(npc.money[0]));
                MenuManager.addLine("Lượng: " + npc.money[2]);
                MenuManager.addLine("TK Nông trại: " + GameScreen.formatMoney(npc.money[1]));
            }
        }
    }

    /** Lists the character's worn items in the menu's item mode. */
    private static final class ShowWorn implements Action {
        private final Npc npc;

        ShowWorn(Npc npc) {
            this.npc = npc;
        }

        public void run() {
            Vector worn = new Vector();
            // A null slot list counts as empty and leads to the no-items message. Slots whose id
            // the registry does not find are left out.
            for (int i = 0; npc.slots != null && i < npc.slots.size(); i++) {
                Item item = ItemRegistry.find(((ItemSlot) npc.slots.elementAt(i)).itemId);
                if (item != null) {
                    worn.addElement(item);
                }
            }
            if (worn.size() == 0) {
                GameScreen.showMessage("Chưa mặc vật phẩm nào.");
            } else {
                MenuManager.show(worn, npc);
            }
        }
    }
}
