package unnamed;

import java.util.Vector;

import main.GameScreen;

/**
 * A text panel over the current screen (the profile), closed by "OK" (ShutdownAction) or "Đóng"
 * (CancelAction).
 */
public final class Panel {
    public static Panel instance;

    public static Panel getInstance() {
        if (instance == null) {
            instance = new Panel();
        }
        return instance;
    }

    /**
     * Each show builds new buttons bound to this panel.
     */
    public final void show(String text) {
        Vector buttons = new Vector();
        buttons.addElement(new Command2("OK", new ShutdownAction(this)));
        buttons.addElement(new Command2("Đóng", new CancelAction(this)));
        GameScreen.showChoices(text, buttons);
    }

    /** Lays the panel out for the current screen size. */
    public final void refresh() {
        GameScreen.menuScreen.layout();
    }

    /** Takes the panel away. */
    public final void close() {
        // Clearing the instance makes the next getInstance() build a new panel.
        instance = null;
        GameScreen.clearScreen();
    }
}
