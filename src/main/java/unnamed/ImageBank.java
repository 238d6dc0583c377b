package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameScreen;

/**
 * The in-game menu's second level (self, settings, logout, close) and the small shared icons
 * (icons[0] is the bird the world map flies across its sky). The menu is open while the pop-up list
 * shows it: it watches the list from GameScreen.updaters and closes when the list goes.
 */
public final class ImageBank implements Updater {
    public static ImageBank instance;
    /**
     * Loaded when the class is first used, before any menu opens.
     */
    public static Image[] icons = {ResourceLoader.getImage("bird")};
    /** The entries of the open menu, or null when it is closed. */
    private Vector menu;

    public static ImageBank getInstance() {
        if (instance == null) {
            instance = new ImageBank();
        }
        return instance;
    }

    /** Shows the menu in the pop-up list. */
    public final void openMenu() {
        menu = new Vector();
        menu.addElement(new Command2("Bản thân", new ShowSelfAction(GameState.getInstance())));
        menu.addElement(new Command2("Cài đặt", new EnterSettingsAction(this)));
        menu.addElement(new Command2("Âm thanh", new Action() {
            public void run() {
                SoundManager.instance.openMenu();
            }
        }));
        menu.addElement(new Command2("Đăng xuất", new LogoutAction(this)));
        menu.addElement(new Command2("Đóng", new FinishImageBankAction(this)));
        GameScreen.messageBox.show(menu, 0);
        // openMenu can run again while the menu is open. This check keeps one entry in updaters,
        // so update runs once a frame.
        if (!GameScreen.updaters.contains(this)) {
            GameScreen.updaters.addElement(this);
        }
    }

    /** Lays the open menu out again for a new screen size. */
    public final void flush() {
        // A closed menu (null) is skipped, so a resize never reopens it.
        if (menu != null && GameScreen.messageBox.visible) {
            GameScreen.messageBox.show(menu, 0);
        }
    }

    /** Once the list is gone (an entry picked, or the right soft key), the menu is closed. */
    public final void update() {
        // Whatever closed the list, the menu is forgotten on the next frame.
        if (!GameScreen.messageBox.visible) {
            finish();
        }
    }

    public final void paint(Graphics g) {
        // The pop-up list paints the entries.
    }

    /** Forgets the menu; the pop-up list has already closed it. */
    public final void finish() {
        GameScreen.updaters.removeElement(this);
        menu = null;
        // Clearing instance makes the next getInstance build a new bank instead of reusing this
        // one.
        instance = null;
    }
}
