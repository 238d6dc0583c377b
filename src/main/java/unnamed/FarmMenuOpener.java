/*
 * Turns an array of option labels into a message-box menu, first dismissing any box already shown
 * or busy; each entry's callback carries the caller's tag and mode plus the option's index.
 */
package unnamed;

import java.util.Vector;

public final class FarmMenuOpener {

    public static boolean menuOpen;

    public final void showMenu(int tag, byte mode, String[] options) {
        if (main.GameScreen.messageBox.visible || main.GameScreen.messageBox.busy) {
            main.GameScreen.messageBox.visible = false;
            main.GameScreen.messageBox.busy = false;
        }
        Vector list = new Vector();
        for (int i = 0; i < options.length; i++) {
            list.addElement(new Command2(options[i], new ItemCallback(this, tag, mode, i)));
        }
        main.GameScreen.messageBox.show(list, 0);
    }
}
