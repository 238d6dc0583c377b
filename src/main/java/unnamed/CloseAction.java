package unnamed;

/**
 * "Đóng": leaves the top-up screen for the screen it was opened from.
 */
final class CloseAction implements Action {
    private TopUpScreen screen;

    CloseAction(TopUpScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        main.GameScreen.clearScreen();
        // With no return screen set, the display is just left cleared.
        if (screen.screen != null) {
            screen.screen.onShow();
        }
    }
}
