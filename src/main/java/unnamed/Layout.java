package unnamed;

import main.GameScreen;

/**
 * The scrolling list that the frame loop eases: the list's box on screen, its row height and row
 * count, and the scroll position (posX, posY) that moves towards (targetX, targetY). A tap on a row
 * is handed to the active screen's handleFire with the row's index.
 */
public final class Layout {
    /**
     * These are static, so all Layout instances share one scroll position, and setup resets it.
     */
    public static int posX;
    public static int posY;
    public static int targetX;
    public static int targetY;

    public boolean active;
    public int velX;
    public int velY;
    public int accX;
    public int accY;
    public int maxX;
    public int maxY;
    private int x;
    private int y;
    private int width;
    private int rowHeight;
    private int viewHeight;
    private int count;
    private int dragStartY = -1;
    private int dragStartPos;

    /**
     * Sets the list box: x, y and width of a row, row height, the content's width and height, the
     * view's width and height, and the number of rows.
     */
    public void setup(int x, int y, int width, int rowHeight, int contentWidth, int contentHeight,
            int viewWidth, int viewHeight, int count) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.rowHeight = rowHeight;
        this.viewHeight = viewHeight;
        this.count = count;
        maxX = 0;
        // With content 300 and view 200, maxY is 100. Content shorter than the view cannot scroll.
        maxY = contentHeight - viewHeight < 0 ? 0 : contentHeight - viewHeight;
        posX = targetX = 0;
        posY = targetY = 0;
        velX = velY = 0;
        active = true;
    }

    /** Scrolls so that row {@code index} is in view. */
    public void scrollTo(int index) {
        int top = index * rowHeight;
        // A row above the view scrolls to the top, and a row below it aligns to the bottom. With
        // rowHeight 20 and view 100, row 7 gives top 140 and target 60.
        if (top < targetY) {
            targetY = top;
        } else if (top + rowHeight > targetY + viewHeight) {
            targetY = top + rowHeight - viewHeight;
        }
        // The clamps come last, so the target always stays within 0..maxY.
        if (targetY > maxY) {
            targetY = maxY;
        }
        if (targetY < 0) {
            targetY = 0;
        }
    }

    /** Drags scroll the list; a tap inside the box picks the row under it. */
    public void update() {
        boolean inside = GameScreen.screenX >= x && GameScreen.screenX <= x + width
                && GameScreen.screenY >= y && GameScreen.screenY <= y + viewHeight;
        if (GameScreen.pointerDown && inside) {
            // dragStartY -1 means no drag is in progress. The start point is captured once per
            // press.
            if (dragStartY < 0) {
                dragStartY = GameScreen.screenY;
                dragStartPos = posY;
            }
            // Moving the finger down lowers targetY, and this value is not clamped to 0..maxY.
            targetY = dragStartPos - (GameScreen.screenY - dragStartY);
        } else if (!GameScreen.pointerDown) {
            dragStartY = -1;
        }
        if (GameScreen.pointerHit && inside) {
            // Rows are counted from the current eased position. With y 40, posY 30 and rowHeight
            // 20, a tap at 90 picks row 4.
            int row = (GameScreen.screenY - y + posY) / rowHeight;
            if (row >= 0 && row < count && GameScreen.gameScreen != null) {
                GameScreen.gameScreen.handleFire(row);
            }
            // Only a tap inside the box is consumed. Taps outside are left for other handlers.
            GameScreen.pointerHit = false;
        }
    }
}
