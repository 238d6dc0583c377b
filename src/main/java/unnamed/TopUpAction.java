package unnamed;

/**
 * "Nạp tiền": runs the selected top-up option of the screen.
 */
final class TopUpAction implements Action {
    private TopUpScreen screen;

    TopUpAction(TopUpScreen screen) {
        this.screen = screen;
    }

    /**
     * Runs whatever option the screen has selected when the action fires; this holds no state of
     * its own.
     */
    public final void run() {
        screen.onItemAction();
    }
}
