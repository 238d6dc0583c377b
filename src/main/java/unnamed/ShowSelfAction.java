/*
 * Shows a one-tab menu whose only entry is built from the player; the Vector array passed with it
 * has one null slot, and open follows show.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;

final class ShowSelfAction implements Action {

    ShowSelfAction(GameState owner) {
    }

    public final void run() {
        Vector vector = new Vector();
        vector.addElement(ShopItemFactory.create(GameMidlet.player));
        MenuManager.getInstance().show(new String[]{"Bản thân"},
                new Vector[1], vector);
        MenuManager.getInstance().open();
    }
}
