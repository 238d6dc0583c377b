package unnamed;

/**
 * "Xong" on the card form: sends the serial and card number for the card provider.
 */
final class DoneAction implements Action {
    private TopUpScreen screen;
    private String account;

    /**
     * The account is fixed when the form is built, not read when Xong is pressed.
     */
    DoneAction(TopUpScreen screen, String account) {
        this.screen = screen;
        this.account = account;
    }

    public final void run() {
        screen.submitCard(account);
    }
}
