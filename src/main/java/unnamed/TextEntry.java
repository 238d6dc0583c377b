package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.GameMidlet;
import main.Launcher;

/**
 * Editing of a field's text in the phone's own text box; "OK" puts the text back into the field,
 * "Hủy" leaves it as it was. The game screen paints and feeds the field while {@code active}.
 */
public final class TextEntry implements CommandListener {
    public static TextEntry instance;
    public boolean active;
    /** The field being edited. */
    public CardField box;
    private TextBox textBox;
    private final Command ok = new Command("OK", Command.OK, 1);
    private final Command cancel = new Command("Hủy", Command.CANCEL, 2);

    public static TextEntry getInstance() {
        if (instance == null) {
            instance = new TextEntry();
        }
        return instance;
    }

    public void edit(CardField field) {
        box = field;
        // Password fields take any text but mask it; number fields take digits only.
        int constraints = field.mode == CardField.PASSWORD ? TextField.ANY | TextField.PASSWORD
                : field.mode == CardField.NUMBER ? TextField.NUMERIC : TextField.ANY;
        // Capped at 64 characters. TextBox throws if the field's current text is longer than that
        // or breaks the constraints.
        textBox = new TextBox("Nhập", field.getText(), 64, constraints);
        textBox.addCommand(ok);
        textBox.addCommand(cancel);
        textBox.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(textBox);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == ok) {
            // Only OK writes the text back; cancel just returns to the game.
            box.setText(textBox.getString());
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(Launcher.platform);
    }

    /** Keeps the field in step after the screen size changed. */
    public void update() {
        // Before any field is edited there is nothing to update.
        if (box != null) {
            box.update();
        }
    }
}
