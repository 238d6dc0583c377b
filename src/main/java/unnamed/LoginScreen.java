/*
 * Singleton login and registration screen drawn over a world-map backdrop. It runs in two phases
 * tracked by loggedIn. First comes a credential form whose fields slide in from the left, with the
 * cursor row kept in selectedField (0 account, 1 password, 2 checkbox, or the confirm field while
 * registering). After login sees both fields filled, a scrollable server list appears where firing
 * on the highlighted row runs the right soft key. Credentials load from and save to the keys avac,
 * avpass and avcheck.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class LoginScreen extends BaseScreen {

    public static LoginScreen instance;

    public CardField accountField;
    public CardField passwordField;
    private CardField confirmField;

    int selectedField;
    /**
     * Resting x of the fields, set by layout; initFields parks them at its negative.
     */
    private int fieldX;
    private int fieldWidth;
    private int scrollY;
    private int targetY;

    private Sprite checkboxSprite;
    private Image logo;
    private Image msgImage;

    private Command2 toggleItem;
    private Command2 loginItem;
    private Command2 registerEntry;
    private Command2 refreshListItem;
    private Command2 closeListItem;
    private Command2 registerItem;

    private boolean rememberFlag;
    /**
     * Reset on show, when the terms prompt opens, and before each connect; updateAnimation
     * compares it with the clock.
     */
    private long lastActivityTime = 0L;
    Command2 menuItem;
    /**
     * Set true by the first complete login call, which switches the screen to the server list.
     */
    private boolean loggedIn;
    private boolean registering = false;
    /**
     * Checkbox position, recomputed each frame from passwordField.x so it slides with the fields;
     * updateInput also uses it as the tap target.
     */
    private int rememberX = 0;
    private int rememberY = 0;

    /**
     * onShow reads numSupport into it only when it is empty; its hashCode is sent before each
     * login request.
     */
    public String hotline = "18000000";
    public String registerPassword = "";

    public static LoginScreen getInstance() {
        if (instance == null) {
            instance = new LoginScreen();
        }
        return instance;
    }

    public final void onShow() {
        lastActivityTime = System.currentTimeMillis();
        GameData.reset();

        ResourceLoader.open("/effect.av");
        checkboxSprite = new Sprite(ResourceLoader.getImage("check"), 12, 12);
        ResourceLoader.close();

        ResourceLoader.open("/main.av");
        logo = ResourceLoader.getImage("logo");
        ResourceLoader.close();

        ResourceLoader.open("/ongame.av");
        msgImage = ResourceLoader.getImage("msg0");
        ResourceLoader.close();

        // Logo and fields restart off screen each time the screen is shown, so they slide in
        // again.
        scrollY = -50;
        initFields();

        if (hotline.equals("")) {
            hotline = MathUtil.readString("numSupport");
            if (hotline == null) {
                hotline = "";
            }
        }

        main.GameScreen.worldMap.loadMap(26);
        // Both coordinates get mapWidth * 24 / 2 + 30; for mapWidth 40 that is 510.
        GameMidlet.player.x = GameMidlet.player.y = WorldMap.mapWidth * 24 / 2 + 30;
        Camera.width = 200;
        Camera.height = 200;

        ItemRegistry.init();
        serverIndex = 0;
        layoutServerList();

        super.onShow();
    }

    /**
     * Registration fields and the soft commands are built once here; layout must run before the
     * field width is read.
     */
    public LoginScreen() {
        menuItem = new Command2("Menu", new ShowMenuAction(this));
        refreshListItem = new Command2("Cập nhật", new ServerUpdateAction(this));
        closeListItem = new Command2("Đóng", new CloseServerListAction(this));
        registerItem = new Command2("Đăng ký", new RegisterFormAction(this));
        accountField = new CardField();
        passwordField = new CardField();
        confirmField = new CardField();
        layout();

        accountField.lineHeight = fontHeight + 2;
        accountField.setFocused(true);
        accountField.text = "";
        accountField.setInputMode(3);
        passwordField.lineHeight = fontHeight + 2;
        passwordField.setFocused(false);
        passwordField.text = "";
        passwordField.setInputMode(2);

        // Loads what saveCredentials stored, which is blank strings when remembering was off.
        accountField.setText(MathUtil.readString("avac"));
        passwordField.setText(MathUtil.readString("avpass"));

        // Confirm field setup
        confirmField.y = main.GameScreen.halfHeight + 16 + fontHeight;
        // height is filled with fieldWidth, as in layout; paintScreen uses accountField.height as
        // the form's width when sizing the box.
        confirmField.height = fieldWidth;
        confirmField.lineHeight = fontHeight + 2;
        confirmField.setFocused(false);
        confirmField.text = "";
        confirmField.setInputMode(2);

        // avcheck 0 means remember, matching what saveCredentials writes.
        if (MathUtil.readInt("avcheck") == 0) {
            rememberFlag = true;
        }
        else {
            rememberFlag = false;
        }

        // Puts fields back off screen using fieldX from layout.
        initFields();
        selectedField = 0;

        // Screens wider than 200 px get the first label and narrower ones the second; showMenu
        // picks the register labels the same way.
        loginItem = new Command2(
            main.GameScreen.screenWidth > 200 ? Strings.loginLabels[0] : Strings.loginLabels[1],
            new SelectServerAction(this)
        );
        // toggleRemember changes this label each time it flips the flag.
        toggleItem = new Command2(rememberFlag ? "Bỏ" : "Nhớ", new ToggleRememberAction(this));
        leftButton = menuItem;
        centerButton = accountField.focusPoint;
    }

    public final void layout() {
        // With halfHeight 160, targetY becomes 80 on a screen taller than 200 px and 95 otherwise.
        if (main.GameScreen.screenHeight > 200) {
            targetY = main.GameScreen.halfHeight - 80;
        }
        else {
            targetY = main.GameScreen.halfHeight - 65;
        }

        scrollY = -50;
        // Width is screenWidth minus 30, clamped to 70..99; a 176 px screen gives 146, which is
        // clamped to 99.
        fieldWidth = main.GameScreen.screenWidth - 30;
        if (fieldWidth < 70) {
            fieldWidth = 70;
        }
        if (fieldWidth > 99) {
            fieldWidth = 99;
        }

        // Subtraction binds before the shift, so this is half the spare width plus 29; at width
        // 176, (176 - 99) >> 1 = 38, giving fieldX 67.
        fieldX = (main.GameScreen.screenWidth - fieldWidth >> 1) + 29;
        // Screens 128 px wide or less use a fixed 80 px field; at width 128, fieldX = 24 + 20 =
        // 44.
        if (main.GameScreen.screenWidth <= 128) {
            fieldWidth = 80;
            fieldX = (main.GameScreen.screenWidth - fieldWidth >> 1) + 20;
        }

        accountField.y = main.GameScreen.halfHeight - fontHeight - 10;
        accountField.height = fieldWidth;
        passwordField.y = main.GameScreen.halfHeight + 4;
        passwordField.height = fieldWidth;
        confirmField.y = main.GameScreen.halfHeight + 16 + fontHeight;
        confirmField.height = fieldWidth;

        // The close-list action runs before the list is laid out again, and only when this screen
        // is active and the server list is showing.
        if (this == main.GameScreen.gameScreen && loggedIn) {
            closeListItem.action.run();
        }

        layoutServerList();
    }

    public final void layoutServerList() {
        // The popup is sized 140 wide and six rows tall whether or not the screen is active.
        PopupManager.getInstance().showText("Chọn T. Phố", 140, rowHeight * 6, 1);

        // The joystick gets one row per server name, scrolling over a content height of name count
        // times rowHeight.
        if (this == main.GameScreen.gameScreen) {
            main.GameScreen.joystick.setup(
                PopupManager.getInstance().x,
                PopupManager.getInstance().y + 22,
                PopupManager.getInstance().width,
                rowHeight,
                PopupManager.getInstance().width,
                GameMidlet.serverNames.length * rowHeight,
                PopupManager.getInstance().x,
                PopupManager.getInstance().height - 32,
                GameMidlet.serverNames.length
            );
        }
    }

    /**
     * Rebuilt on every call, so the first entry follows registering: register on the plain form,
     * back to login while registering; exit is always last.
     */
    protected final void showMenu() {
        Vector vector = new Vector();
        registerEntry = new Command2(
            main.GameScreen.screenWidth > 200 ? Strings.registerLabels[0] : Strings.registerLabels[1],
            new LoginMenuItemAction(this)
        );

        if (!registering) {
            vector.addElement(registerEntry);
        }
        else {
            vector.addElement(new Command2("Đăng nhập", new BackToLoginAction(this)));
        }

        Command2 exitCommand = new Command2("Thoát", new ExitAction(this));
        vector.addElement(new Command2("Quên mật khẩu", new ForgotPasswordAction(this)));
        vector.addElement(new Command2("Cài đặt", new SettingsAction(this)));
        vector.addElement(new Command2("Câu hỏi thường gặp", new FaqAction(this)));
        vector.addElement(new Command2("Cập nhật game", new UpdateGameAction(this)));
        vector.addElement(new Command2("Hỗ trợ", new SupportAction(this)));
        vector.addElement(new Command2(" Xóa bộ nhớ tạm", new ClearCacheAction(this)));
        vector.addElement(exitCommand);

        main.GameScreen.messageBox.show(vector, 0);
    }

    /**
     * Only the in-memory flag changes; stored values change when saveCredentials runs.
     */
    protected final void toggleRemember() {
        if (!rememberFlag) {
            rememberFlag = true;
            toggleItem.label = "Bỏ";
            return;
        }
        rememberFlag = false;
        toggleItem.label = "Nhớ";
    }

    protected final void setRegistering() {
        registering = true;
    }

    /**
     * Checks run in the order account, password, confirm, then match, and the first failure shows
     * its message and stops. Only when all pass is the terms prompt shown, with agree, decline and
     * view-terms choices.
     */
    protected final void register() {
        if (accountField.getText().equals("")) {
            main.GameScreen.showMessage("Bạn chưa nhập tên");
            return;
        }
        if (passwordField.getText().equals("")) {
            main.GameScreen.showMessage("Bạn chưa nhập mật khẩu");
            return;
        }
        if (confirmField.getText().equals("")) {
            main.GameScreen.showMessage("Bạn chưa nhập lại mật khẩu.");
            return;
        }
        if (!passwordField.getText().equals(confirmField.getText())) {
            main.GameScreen.showMessage("Hai mật khẩu không giống nhau.");
            return;
        }

        main.GameScreen.clearScreen();
        lastActivityTime = System.currentTimeMillis();
        Vector vector = new Vector();
        vector.addElement(new Command2("Đồng ý", new RegisterAction(this)));
        vector.addElement(new Command2("Không đồng ý", new ReturnToMenuAction(this)));
        vector.addElement(new Command2("Xem điều khoản", new OpenTermsAction(this)));
        main.GameScreen.showChoices("Bạn phải chấp nhận điều khoản của game trước khi đăng ký", vector);
    }

    /**
     * Called twice on the normal path: the first call with both fields filled opens the server
     * list, and the second connects and sends the login.
     */
    protected final void login() {
        String username = accountField.getText().toLowerCase().trim();
        String pass = passwordField.getText();

        // A name that is empty after lowercasing and trimming ends the call with no message.
        if (username.equals("")) {
            return;
        }
        // An empty password moves selection, focus and the center key to the password row instead.
        if (pass.equals("")) {
            selectedField = 1;
            accountField.setFocused(false);
            passwordField.setFocused(true);
            centerButton = passwordField.focusPoint;
            return;
        }

        if (!loggedIn) {
            loggedIn = true;
            leftButton = refreshListItem;
            centerButton = closeListItem;
            // A random server is preselected and the list is scrolled to it.
            serverIndex = MathUtil.randomIndex(GameMidlet.serverNames.length);
            layoutServerList();
            main.GameScreen.joystick.scrollTo(serverIndex);
        }
        else {
            main.GameScreen.showCancelable("Đang đăng nhập...");
            lastActivityTime = System.currentTimeMillis();
            main.GameScreen.connect();
            AuthClient.getInstance().sendHash(hotline.hashCode());
            AuthClient.getInstance().login(
                accountField.getText().toLowerCase(),
                passwordField.getText(),
                "1.5.2"
            );
        }
    }

    public final void updateAnimation() {
        // Timeout: auto-exit after idle > 300 seconds
        if ((System.currentTimeMillis() - lastActivityTime) / 1000L > 300L) {
            GameMidlet.instance.notifyDestroyed();
        }

        // Each frame halves the gap to fieldX; a gap of 100 becomes 50, then 25. The shift rounds
        // down, so a gap of -1 never closes.
        if (accountField.x != fieldX) {
            accountField.x += fieldX - accountField.x >> 1;
        }
        if (passwordField.x != fieldX) {
            passwordField.x += fieldX - passwordField.x >> 1;
        }
        if (confirmField.x != fieldX) {
            confirmField.x += fieldX - confirmField.x >> 1;
        }

        // Field animation runs only while the form is shown, and the confirm field animates only
        // while registering.
        if (!loggedIn) {
            accountField.animate();
            passwordField.animate();
            if (registering) {
                confirmField.animate();
            }
        }

        if (targetY != scrollY) {
            // The logo uses the same halving ease: going from -50 toward 80, it moves to 15, then
            // 47, then 63.
            scrollY += targetY - scrollY >> 1;
        }

        // The right soft key is register while registering, remember on the checkbox row, and the
        // login button otherwise.
        if (registering) {
            rightButton = registerItem;
        }
        else if (selectedField == 2) {
            rightButton = toggleItem;
        }
        else {
            rightButton = loginItem;
        }

        main.GameScreen.worldMap.update();

        if (main.GameScreen.screenWidth > 200) {
            rememberX = passwordField.x - 40;
            rememberY = main.GameScreen.halfHeight + 36;
        }
        else {
            rememberX = passwordField.x - 29;
            rememberY = main.GameScreen.halfHeight + 40;
        }
    }

    /**
     * Only the first focused field, in account, password, confirm order, gets the key; the base
     * screen then receives it too.
     */
    public final void handleKey(int key) {
        if (accountField.isFocused()) {
            accountField.handleKey(key);
        }
        else if (passwordField.isFocused()) {
            passwordField.handleKey(key);
        }
        else if (confirmField.isFocused()) {
            confirmField.handleKey(key);
        }
        super.handleKey(key);
    }

    public final void paintScreen(Graphics g) {
        main.GameScreen.worldMap.paintBackground(g);
        main.GameScreen.worldMap.paintObjects(g);
        main.GameScreen.worldMap.paintFade(g);

        // Draw logo
        {
            int i = 0;
            if (main.GameScreen.screenWidth < 200) {
                i = 10;
            }

            g.drawImage(
                logo,
                main.GameScreen.halfWidth,
                scrollY - i,
                Graphics.HCENTER | Graphics.VCENTER
            );
        }

        // The form or list is drawn only when no overlay screen is open and this is the current
        // game screen.
        if (main.GameScreen.currentScreen == null && this == main.GameScreen.gameScreen) {
            if (loggedIn) {
                PopupManager.getInstance().paint(g);
                // The origin moves into the popup's inner area and the clip is cut to it; the
                // origin then shifts up by Layout.posY so rows scroll under the clip.
                g.translate(
                    PopupManager.getInstance().x + 4,
                    PopupManager.getInstance().y + 23
                );
                g.setClip(0, 0,
                    PopupManager.getInstance().width - 4,
                    PopupManager.getInstance().height - 28
                );
                g.translate(0, -Layout.posY);
                PopupManager.paintList(g, 0,
                    serverIndex * rowHeight,
                    PopupManager.getInstance().width - 8,
                    rowHeight
                );

                for (int i = 0; i < GameMidlet.serverNames.length; i++) {
                    // Names are centered vertically in their rows: with rowHeight 20 and a 14 px
                    // font, row 2 is drawn at y 43.
                    Fonts.font.drawString(g, GameMidlet.serverNames[i],
                        5,
                        i * rowHeight + (rowHeight - Fonts.font.getHeight()) / 2,
                        0
                    );
                }
            } else {
                // The box runs from 67 px left of the account field to 9 px past its width, and
                // its bottom stays at halfHeight + 74 however far the field has slid.
                PopupManager.drawBox(g,
                    accountField.x - 67,
                    accountField.y - 20,
                    accountField.height + 76,
                    main.GameScreen.halfHeight + 94 - accountField.y
                );

                if (!hotline.equals("")) {
                    // The x works out to accountField.x + height + 3 and the y to halfHeight + 57,
                    // so the hotline keeps its vertical place while the field moves.
                    Fonts.font.drawString(g,
                        new StringBuffer("Hotline: ").append(hotline).toString(),
                        accountField.x - 75 + accountField.height + 78,
                        accountField.y - 20 + main.GameScreen.halfHeight + 97 - accountField.y - 20,
                        1
                    );
                }

                accountField.paint(g);
                g.setClip(0, 0, main.GameScreen.screenWidth, main.GameScreen.screenHeight);

                Fonts.font.drawString(g, "Tài khoản:", accountField.x - 57, accountField.y + 4, 0);
                Fonts.font.drawString(g, "Mật khẩu:", passwordField.x - 56, passwordField.y + 4, 0);

                if (!registering) {
                    // Drawn at rememberX and rememberY so it matches the touch area that
                    // updateInput checks.
                    int x = rememberX;
                    int y = rememberY;

                    int frame = 0;
                    // Frame 1 marks the checkbox as the selected row and frame 0 otherwise; frame
                    // 2 is drawn over it when remembering.
                    if (selectedField == 2) {
                        frame = 1;
                    }
                    checkboxSprite.drawFrame(frame, x, y, 0, g);

                    if (rememberFlag) {
                        checkboxSprite.drawFrame(2, x, y, 0, g);
                    }

                    Fonts.font.drawString(g, "Nhớ mật khẩu", x + 15, y, 0);
                } else {
                    Fonts.font.drawString(g, "Nhập lại", confirmField.x - 56, confirmField.y - 3, 0);
                    Fonts.font.drawString(g, "Mật khẩu:", confirmField.x - 56, confirmField.y + 11, 0);
                    confirmField.paint(g);
                }

                passwordField.paint(g);
            }
        }

        super.paintScreen(g);
    }

    public final void updateInput() {
        // Tapping the 70 px by fontHeight checkbox area selects that row; a tap while it is
        // already selected also toggles remembering.
        if (main.GameScreen.pointerHit && !loggedIn
                && main.GameScreen.isPointerInside(rememberX, rememberY, 70, fontHeight)) {
            if (selectedField == 2) {
                toggleRemember();
            }
            selectedField = 2;
        }

        // In the list the index wraps, so with 3 servers index 0 goes to 2; on the form the row
        // cycles from 0 to 2 the same way.
        if (main.GameScreen.keyHit[2]) {
            if (loggedIn) {
                // Scroll up in server list
                serverIndex--;
                if (serverIndex < 0) {
                    serverIndex = GameMidlet.serverNames.length - 1;
                }
                main.GameScreen.joystick.scrollTo(serverIndex);
                // Only the list branch clears the key here; on the form it stays set so the focus
                // block below runs.
                main.GameScreen.keyHit[2] = false;
            } else if (selectedField > 0) {
                selectedField--;
            } else {
                selectedField = 2;
            }
        }

        if (main.GameScreen.keyHit[8]) {
            if (loggedIn) {
                // Scroll down in server list
                serverIndex++;
                if (serverIndex >= GameMidlet.serverNames.length) {
                    serverIndex = 0;
                }
                main.GameScreen.joystick.scrollTo(serverIndex);
                main.GameScreen.keyHit[8] = false;
            } else if (selectedField < 2) {
                selectedField++;
            } else {
                selectedField = 0;
            }
        }

        // After an arrow moved the row, all pressed keys are cleared and the row's field gets
        // focus; on the form, row 2 has no text field, so the center key is emptied unless
        // registering.
        if (!loggedIn && (main.GameScreen.keyHit[2] || main.GameScreen.keyHit[8])) {
            main.GameScreen.clearPressedKeys();
            if (selectedField == 0) {
                accountField.setFocused(true);
                passwordField.setFocused(false);
                confirmField.setFocused(false);
                centerButton = accountField.focusPoint;
            } else if (selectedField == 1) {
                accountField.setFocused(false);
                passwordField.setFocused(true);
                confirmField.setFocused(false);
                centerButton = passwordField.focusPoint;
            } else {
                accountField.setFocused(false);
                passwordField.setFocused(false);
                centerButton = null;
                if (registering) {
                    confirmField.setFocused(true);
                    centerButton = confirmField.focusPoint;
                }
            }
        }

        super.updateInput();
    }

    /**
     * key is compared with serverIndex, so only a fire on the highlighted server row runs the
     * right soft key that updateAnimation last set.
     */
    public final void handleFire(int key) {
        if (loggedIn && key == serverIndex) {
            rightButton.action.run();
        }
        super.handleFire(key);
    }

    private void initFields() {
        // Each field starts fieldX px left of the screen edge; with fieldX 67, the first frame
        // moves it from -67 to 0.
        accountField.x = -fieldX;
        passwordField.x = -fieldX;
        confirmField.x = -fieldX;
    }

    /**
     * Writes the fields' text and avcheck 0 when remembering. Otherwise it blanks both strings and
     * writes 1, so the next constructor loads empty fields.
     */
    public final void saveCredentials() {
        if (rememberFlag) {
            MathUtil.writeString("avac", getInstance().accountField.getText());
            MathUtil.writeString("avpass", getInstance().passwordField.getText());
            MathUtil.writeInt("avcheck", 0);
        } else {
            MathUtil.writeString("avac", "");
            MathUtil.writeString("avpass", "");
            MathUtil.writeInt("avcheck", 1);
        }
    }

    /**
     * Lets package classes send the screen back from the server list to the form by clearing
     * loggedIn.
     */
    static void clearLoggedIn(LoginScreen screen, boolean flag) {
        screen.loggedIn = false;
    }

    static void clearRegistering(LoginScreen screen, boolean flag) {
        screen.registering = false;
    }
}
