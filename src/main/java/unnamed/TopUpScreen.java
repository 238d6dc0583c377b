/*
 * Singleton screen that offers top-up options over a background screen, either as a list of shop
 * items or as two fixed mode labels, and can switch to an account balance view. Choosing an item
 * takes one of three paths by its command text: a link goes to an exit confirmation, a "napthe:"
 * command opens two card input fields, and anything else is sent as an SMS. The fields
 * selectedState, inputShown and mode pick what paint, updateFrame and updateAnimation do. setItems
 * must run before animation while mode is 0, because updateAnimation reads the selected item.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

public final class TopUpScreen extends BaseScreen {
    private static TopUpScreen instance;
    private Vector items;
    /**
     * 0 lists the shop items, 1 shows the two Strings.modeLabels rows; showPrompt sets it from
     * Platform.type.
     */
    public int mode = 0;
    /**
     * 0 is the selectable list, 1 is the account balance view; toggleMode flips it.
     */
    private int selectedState = 0;
    /**
     * Screen painted and animated underneath this one, set by open.
     */
    BaseScreen screen;
    private Command2 topUpButton;
    private Command2 secondaryButton;
    private Command2 closeButton;
    private boolean inputShown = false;
    private CardField serialField;
    private CardField cardField;
    /**
     * Horizontal shift of the selected label, kept between -(width - 118) and about 1 by
     * updateAnimation.
     */
    private int scrollOffset = 0;
    private int scrollDirection = -1;

    public static TopUpScreen getInstance() {
        if (instance == null) {
            instance = new TopUpScreen();
        }
        return instance;
    }

    /**
     * Resets selection to the first row and leaves the card input, then shows this screen over
     * back.
     */
    public final void open(BaseScreen back) {
        showPrompt();
        selectedState = 0;
        serverIndex = 0;
        screen = back;
        inputShown = false;
        super.show();
    }

    /**
     * Both branches open the prompt popup at 140 by 120 and set mode to match the message chosen.
     */
    private void showPrompt() {
        String msg = null;
        if (Platform.type == 25) {
            mode = 1;
            msg = Strings.messages[1];
        } else {
            msg = Strings.messages[0];
            mode = 0;
        }
        PopupManager.getInstance().show(msg, 140, 120, 2);
    }

    public final void onKeyPressed(int key) {
        // A key equal to serverIndex runs the center button's action before the normal key
        // handling.
        if (serverIndex == key && centerButton != null) {
            centerButton.action.run();
        }
        super.onKeyPressed(key);
    }

    public TopUpScreen() {
        new IntPair(0, 1);
        // One TopUpAction serves both top-up buttons; updateAnimation shows one of them, choosing
        // by Platform.type.
        TopUpAction topUpAction = new TopUpAction(this);
        topUpButton = new Command2("Nạp tiền", topUpAction);
        leftButton = topUpButton;
        secondaryButton = new Command2("", topUpAction);
        centerButton = secondaryButton;
        closeButton = new Command2("Đóng", new CloseAction(this));
        rightButton = closeButton;
    }

    protected final void onItemAction() {
        ShopItem item = (ShopItem) items.elementAt(serverIndex);
        // Link commands get @username replaced and ask for confirmation before leaving the game.
        if (item.command.indexOf("http://") != -1) {
            String replaced = Fonts.replace(item.command, "@username", GameMidlet.player.username);
            GameScreen.showConfirm("Bạn có muốn thoát game để vào mục này không?", new ExitConfirmAction(this, replaced));
            return;
        } else if (item.command.indexOf("napthe:") != -1) {
            // Card top-up: show the serial and card number input fields
            String prefix = item.command.substring(0, item.command.indexOf("napthe:") + "napthe:".length());
            String accountNumber = Fonts.replace(item.command, prefix, "");
            serialField = new CardField();
            serialField.top = BaseScreen.headerHeight + 2;
            serialField.setActive(true);
            // The right soft key follows whichever field has focus; updateFrame moves it when
            // focus changes.
            rightButton = serialField.focusTarget;
            serialField.width = 100;
            serialField.x = 20;
            serialField.y = 40;
            serialField.setIndex(0);
            cardField = new CardField();
            cardField.top = BaseScreen.headerHeight + 2;
            cardField.setActive(false);
            cardField.width = 100;
            cardField.x = 20;
            cardField.y = 85;
            cardField.setIndex(1);
            inputShown = true;
            PopupManager.getInstance().show(accountNumber, 140, 120, 1);
            // These buttons stay until resetInput, because updateAnimation only rewrites soft keys
            // while inputShown is false.
            leftButton = new Command2("Đóng", new CloseResultAction(this));
            centerButton = new Command2("Xong", new DoneAction(this, accountNumber));
            return;
        } else {
            GameScreen.showWait("Đang gửi tin nạp tiền..");
            String smsText = null;
            // Without the @username placeholder the username is appended to the command, e.g. "TOP
            // " becomes "TOP " followed by the name.
            if (item.command.indexOf("@username") != -1) {
                smsText = Fonts.replace(item.command, "@username", GameMidlet.player.username);
            } else {
                smsText = item.command + GameMidlet.player.username;
            }
            GameMidlet.sendSms(smsText, "sms://" + item.number, new SmsSuccessListener(this), new SmsFailListener(this, item));
        }
    }

    /**
     * Both fields must be non-empty; the first empty one stops the submit with a message.
     */
    protected final void submitCard(final String accountName) {
        if (serialField.getText().equals("")) {
            GameScreen.showMessage("Bạn chưa nhập số seri.");
            return;
        } else if (cardField.getText().equals("")) {
            GameScreen.showMessage("Bạn chưa nhập mã số thẻ.");
            return;
        } else {
            AuthClient.getInstance().submit(accountName, serialField.getText(), cardField.getText());
            // leftButton here is the close command set in onItemAction, so the input is closed
            // before the loading indicator appears.
            leftButton.action.run();
            GameScreen.showLoading();
        }
    }

    /**
     * Only the right button is restored here; the left and center buttons come back on the next
     * updateAnimation.
     */
    protected final void resetInput() {
        inputShown = false;
        serialField = null;
        cardField = null;
        showPrompt();
        rightButton = closeButton;
    }

    public final void paint(final Graphics g) {
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        if (screen != null) {
            screen.paint(g);
        }
        PopupManager.getInstance().paint(g);
        if (inputShown) {
            g.translate(GameScreen.halfWidth - 70, GameScreen.halfHeight - 60);
            Fonts.font.drawString(g, "Số seri:", 20, 25, 0);
            Fonts.font.drawString(g, "Mã số thẻ:", 20, 71, 0);
            serialField.paint(g);
            cardField.paint(g);
        } else {
            // The list area is clipped to 130 by 90 and shifted up by Layout.posY so rows scroll
            // inside it.
            g.translate(0, BaseScreen.headerHeight + 13);
            g.setClip(GameScreen.halfWidth - 65, GameScreen.halfHeight - 69, 130, 90);
            g.translate(0, -Layout.posY);
            if (selectedState == 1) {
                Fonts.labelFont.drawString(g, "Tên: " + GameMidlet.player.username, GameScreen.halfWidth - 60, GameScreen.halfHeight - 65, 0);
                Fonts.labelFont.drawString(g, "TK Chính: " + GameMidlet.player.money[0], GameScreen.halfWidth - 60, GameScreen.halfHeight - 50, 0);
                Fonts.labelFont.drawString(g, GameMidlet.player.money[2] + "lượng", GameScreen.halfWidth - 12, GameScreen.halfHeight - 35, 0);
                // A value of -1 in money[1] means no farm account line is drawn.
                if (GameMidlet.player.money[1] != -1) {
                    Fonts.labelFont.drawString(g, "TK Nông trại: " + GameScreen.formatMoney(GameMidlet.player.money[1]), GameScreen.halfWidth - 60, GameScreen.halfHeight - 20, 0);
                }
            } else if (mode == 0) {
                paintItems(g);
            } else {
                paintModeOptions(g);
            }
        }
        super.paint(g);
    }

    /**
     * Each row is 20 pixels high, so 5 items give a content height of 100 and 5 rows; when
     * Platform.type is 25 it is always 2 rows and 40 pixels, matching the two mode labels.
     */
    public final void setItems(final Vector vector) {
        items = vector;
        int size = vector.size();
        int contentHeight = vector.size() * 20;
        int height = size;
        if (Platform.type == 25) {
            contentHeight = 40;
            height = 2;
        }
        GameScreen.joystick.setup(GameScreen.halfWidth - 65, GameScreen.halfHeight - 69 + BaseScreen.headerHeight + 13, 130, 20, 130, contentHeight, 130, 90, height);
        scrollOffset = 0;
    }

    private void paintModeOptions(final Graphics g) {
        for (int i = 0; i < 2; i++) {
            if (i == serverIndex) {
                PopupManager.drawSelection(g, GameScreen.halfWidth - 65, GameScreen.halfHeight - 69 + i * 20, 132, 20);
            }
            // Only the selected label gets scrollOffset, so just that row slides.
            Fonts.font.drawString(g, Strings.modeLabels[i], GameScreen.halfWidth - 60 + (serverIndex == i ? scrollOffset : 0), GameScreen.halfHeight - 66 + i * 20, 0);
        }
    }

    private void paintItems(final Graphics g) {
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            g.drawImage(Assets.rowBackground, GameScreen.halfWidth - 60, GameScreen.halfHeight - 68 + i * 20, 0);
        }
        for (int i = 0; i < size; i++) {
            final ShopItem shopItem = (ShopItem) items.elementAt(i);
            // Adding Layout.posY cancels the earlier -Layout.posY translation, so the 108-wide
            // clip stays fixed on screen while rows scroll.
            g.setClip(GameScreen.halfWidth - 65 + 20, GameScreen.halfHeight - 69 + Layout.posY, 108, 90);
            if (i == serverIndex) {
                PopupManager.drawSelection(g, GameScreen.halfWidth - 65, GameScreen.halfHeight - 71 + i * 20, 132, 20);
                Fonts.font.drawString(g, shopItem.label, GameScreen.halfWidth - 40 + scrollOffset, GameScreen.halfHeight - 68 + i * 20, 0);
            } else {
                Fonts.font.drawString(g, shopItem.label, GameScreen.halfWidth - 40, GameScreen.halfHeight - 68 + i * 20, 0);
            }
        }
    }

    public final void updateFrame() {
        super.updateFrame();
        if (!inputShown) {
            // Both left and right keys toggle between the list and the balance view, and the flags
            // are cleared so one press acts once.
            if (GameScreen.keyHit[4] || GameScreen.keyHit[6]) {
                GameScreen.keyHit[4] = GameScreen.keyHit[6] = false;
                toggleMode();
            }
            if (selectedState == 0 && (GameScreen.keyHit[2] || GameScreen.keyHit[8])) {
                int rows = mode == 0 ? items.size() : 2;
                // Moving up adds rows - 1 to wrap backwards: with 3 rows, up from 0 gives (0 + 2)
                // % 3 = 2, and down from 2 gives 0.
                serverIndex = (serverIndex + (GameScreen.keyHit[8] ? 1 : rows - 1)) % rows;
                GameScreen.keyHit[2] = GameScreen.keyHit[8] = false;
                GameScreen.joystick.scrollTo(serverIndex);
            }
            final int topY = GameScreen.halfHeight - 60;
            if (GameScreen.pointerHit && GameScreen.isPointerInside(0, topY, GameScreen.screenWidth, 20)) {
                // The tab at the top is centered at startX + selectedState * 10 + groupWidth / 2;
                // with a 60-pixel label, groupWidth is 70 and a tap within 35 pixels of that
                // center is ignored, while any other tap in the strip toggles.
                final int groupWidth = Fonts.font.stringWidth(Strings.messages[selectedState + 1]) + 10;
                final int startX = GameScreen.halfWidth - 70 + 5;
                final int offset = GameScreen.screenX - (startX + selectedState * 10 + groupWidth / 2);
                if (offset >= -groupWidth / 2 && offset <= groupWidth / 2) {
                    return;
                }
                toggleMode();
            }
        } else if (GameScreen.keyHit[2] || GameScreen.keyHit[8]) {
            // Up or down moves focus between the serial and card fields in turn.
            if (serialField.isActive()) {
                serialField.setActive(false);
                cardField.setActive(true);
                rightButton = cardField.focusTarget;
            } else {
                serialField.setActive(true);
                cardField.setActive(false);
                rightButton = serialField.focusTarget;
            }
            GameScreen.keyHit[2] = false;
            GameScreen.keyHit[8] = false;
        }
    }

    /**
     * Leaving the list clears the left button; going back shows the prompt that matches the
     * current mode.
     */
    private void toggleMode() {
        String msg = null;
        if (selectedState == 0) {
            selectedState = 1;
            msg = Strings.messages[2];
            leftButton = null;
        } else {
            if (mode == 1) {
                msg = Strings.messages[1];
            } else {
                msg = Strings.messages[0];
            }
            selectedState = 0;
        }
        PopupManager.getInstance().show(msg, selectedState);
    }

    public final void onKey(final int n) {
        if (inputShown) {
            // Keys go to the focused field only; the card field is checked only when the serial
            // field is inactive.
            if (serialField.isActive()) {
                serialField.handleKey(n);
                return;
            } else if (cardField.isActive()) {
                cardField.handleKey(n);
            }
        }
    }

    public final void updateAnimation() {
        if (screen != null) {
            screen.updateAnimation();
        }
        if (inputShown) {
            serialField.update();
            cardField.update();
        }
        int itemWidth = 0;
        if (mode == 0) {
            // This reads items even while input is shown, so setItems must have been called with
            // at least serverIndex + 1 entries before animation runs.
            final ShopItem shopItem = (ShopItem) items.elementAt(serverIndex);
            itemWidth = Fonts.font.stringWidth(shopItem.label);
        } else {
            itemWidth = Fonts.font.stringWidth(Strings.modeLabels[serverIndex]);
        }
        // Scroll labels that are too wide back and forth
        if (itemWidth > 128) {
            scrollOffset += scrollDirection;
            if (scrollOffset <= -(itemWidth - 118)) {
                scrollDirection = 1;
            }
            if (scrollOffset > 0) {
                scrollDirection = -1;
            }
        } else {
            scrollOffset = 0;
        }
        // Soft keys are reapplied each frame: in the list view one top-up button shows, chosen by
        // Platform.type, and the balance view has neither.
        if (!inputShown) {
            if (selectedState == 0) {
                if (Platform.type != 25) {
                    leftButton = topUpButton;
                    centerButton = null;
                } else {
                    leftButton = null;
                    centerButton = secondaryButton;
                }
            } else {
                leftButton = null;
                centerButton = null;
            }
        }
    }
}
