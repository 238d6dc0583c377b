package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * The 20x20 caro board of a match: the stones (1 the local player's, 2 the opponent's), the cursor
 * and the stone placed and not yet sent (pendingMove). Five or more in a row, across, down or on
 * either diagonal, wins.
 */
public final class Match {
    public static final int SIZE = 20;
    /** Set when the local player has placed a stone; cleared when the server repeats it back. */
    public static boolean moveReady;
    /** The opponent moves first, so the opponent plays X. */
    public static boolean opponentFirst;
    /** The server repeated the local move (a move packet with the local id): the move is taken. */
    public static boolean moveEchoed;
    /** Board position on screen and cell size, set by layout. */
    public static int originX, originY, cell;

    /** 0 while playing, 1 once the match is over. */
    public int stage;
    public byte[][] board = new byte[SIZE][SIZE];
    public int cursorX, cursorY;
    /** {x, y} of the local stone being sent, or null. */
    public byte[] pendingMove;
    /** Last stone placed by anyone, marked on the board; -1 before the first. */
    public int lastX = -1, lastY = -1;
    private int frame;

    public Match() {
        reset();
    }

    /** Empties the board, centres the cursor and clears the move flags. */
    public final void reset() {
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                board[y][x] = 0;
            }
        }
        // SIZE / 2 is 10, so the cursor starts just right of and below the exact middle of the
        // 20-cell board.
        cursorX = cursorY = SIZE / 2;
        pendingMove = null;
        lastX = lastY = -1;
        stage = 0;
        moveReady = false;
        // These flags are static and shared with whatever reads them, so every reset clears them.
        opponentFirst = false;
        moveEchoed = false;
        // TurnState.index counts the stones placed, and a new match starts it at 0.
        TurnState.index = 0;
        layout();
    }

    /** Fits the board under the title line and above the soft keys. */
    public static void layout() {
        int w = GameScreen.screenWidth - 8;
        int h = GameScreen.screenHeight - BaseScreen.menuBarHeight - 2 * BaseScreen.headerHeight;
        // Cells are never smaller than 4 pixels. A 176x208 screen with a 20-pixel menu bar and
        // 16-pixel headers gives w 168, h 156, cell 7, origin (18, 24).
        cell = Math.max(4, Math.min(w, h) / SIZE);
        originX = (GameScreen.screenWidth - cell * SIZE) / 2;
        originY = BaseScreen.headerHeight + (h - cell * SIZE) / 2;
    }

    public final void tick() {
        frame++;
        // The echo clears moveReady on the next tick rather than right away.
        if (moveEchoed) {
            moveEchoed = false;
            moveReady = false;
        }
    }

    public final void moveCursor(int dx, int dy) {
        // Adding SIZE keeps the sum positive, so moving left from column 0 wraps to column 19.
        cursorX = (cursorX + dx + SIZE) % SIZE;
        cursorY = (cursorY + dy + SIZE) % SIZE;
    }

    public final boolean isEmpty(int x, int y) {
        // Cells outside the board count as not empty, so placeOpponent ignores out-of-range
        // coordinates.
        return x >= 0 && y >= 0 && x < SIZE && y < SIZE && board[y][x] == 0;
    }

    /** Puts the local stone under the cursor and keeps it as the move to send. */
    public final boolean placeOwn() {
        // Nothing is placed once the match is over or when the cell is already taken.
        if (stage != 0 || !isEmpty(cursorX, cursorY)) {
            return false;
        }
        put(cursorX, cursorY, 1);
        // Coordinates stay in 0..19, so they fit in a byte.
        pendingMove = new byte[] {(byte) cursorX, (byte) cursorY};
        moveReady = true;
        return true;
    }

    public final void placeOpponent(byte x, byte y) {
        // An opponent stone on a taken cell is dropped, and neither the last-move mark nor the
        // stone count changes.
        if (isEmpty(x, y)) {
            put(x, y, 2);
        }
    }

    private void put(int x, int y, int who) {
        board[y][x] = (byte) who;
        lastX = x;
        lastY = y;
        TurnState.index++;
    }

    /** Whether the pending local stone completes five in a row. */
    public final boolean checkWin() {
        // Only the pending local stone is checked, never an opponent's stone.
        return pendingMove != null && isFive(board, pendingMove[0], pendingMove[1]);
    }

    /** Whether the stone at (x, y) has four more of its own in line on one of the four axes. */
    public static boolean isFive(byte[][] board, int x, int y) {
        int who = board[y][x];
        if (who == 0) {
            return false;
        }
        // These are the four axes, and each is walked in both directions below.
        int[][] dirs = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        for (int d = 0; d < 4; d++) {
            // With stones at x 3 to 7 on one row, checking x 5 gives 1 + 2 + 2 = 5.
            int count = 1 + run(board, x, y, dirs[d][0], dirs[d][1], who) + run(board, x, y, -dirs[d][0], -dirs[d][1], who);
            // Six or more in a row also wins.
            if (count >= 5) {
                return true;
            }
        }
        return false;
    }

    private static int run(byte[][] board, int x, int y, int dx, int dy, int who) {
        int n = 0;
        x += dx;
        y += dy;
        // A walk stops at the edge of the board or at a cell that is not this player's.
        while (x >= 0 && y >= 0 && x < SIZE && y < SIZE && board[y][x] == who) {
            n++;
            x += dx;
            y += dy;
        }
        return n;
    }

    /** The grid, drawn once into the background buffer. */
    public final void drawBoard(Graphics g) {
        // Layout is redone on every draw, so the grid follows the current screen size.
        layout();
        g.setColor(0xF2D9A0);
        g.fillRect(originX, originY, cell * SIZE, cell * SIZE);
        g.setColor(0x8A6A2E);
        // SIZE + 1 lines are drawn so that the outer border closes.
        for (int i = 0; i <= SIZE; i++) {
            g.drawLine(originX, originY + i * cell, originX + cell * SIZE, originY + i * cell);
            g.drawLine(originX + i * cell, originY, originX + i * cell, originY + cell * SIZE);
        }
    }

    /** The stones (X red, O blue; the first mover plays X), the last move and the cursor. */
    public final void paint(Graphics g) {
        // Colours follow X and O, not the player: X is red and O is blue.
        int ownColor = opponentFirst ? 0x1E40C8 : 0xD01818;
        int otherColor = opponentFirst ? 0xD01818 : 0x1E40C8;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int who = board[y][x];
                if (who == 0) {
                    continue;
                }
                // A local stone (1) is X unless the opponent moved first, and an opponent stone is
                // the reverse.
                boolean cross = (who == 1) != opponentFirst;
                g.setColor(who == 1 ? ownColor : otherColor);
                int px = originX + x * cell + 1;
                int py = originY + y * cell + 1;
                int s = cell - 2;
                if (cross) {
                    g.drawLine(px, py, px + s, py + s);
                    g.drawLine(px + s, py, px, py + s);
                } else {
                    g.drawArc(px, py, s, s, 0, 360);
                }
            }
        }
        if (lastX >= 0) {
            g.setColor(0x209020);
            g.drawRect(originX + lastX * cell, originY + lastY * cell, cell, cell);
        }
        // The cursor blinks, 5 frames shown and 5 hidden, and disappears once the match is over.
        if (stage == 0 && (frame / 5) % 2 == 0) {
            g.setColor(0x000000);
            // It is drawn one pixel outside the cell so the last-move box stays visible beneath
            // it.
            g.drawRect(originX + cursorX * cell - 1, originY + cursorY * cell - 1, cell + 2, cell + 2);
        }
    }
}
