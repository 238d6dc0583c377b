import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Matches against the stand-in's bot; the player's moves are the bot's own choice seen from the player's side. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest {
    private static Object dialog;
    private static int me;

    @BeforeClass
    public static void enterTheWorld() throws Exception {
        Emulator.start(200, "an:abc");
        Emulator.login("an", "abc");
        dialog = Emulator.get("main.GameScreen", "menuScreen");
        me = (Integer) Emulator.get(Emulator.get("main.GameMidlet", "player"), "id");
    }

    /** The first match (the player moves first): a refused draw offer, stones of both, five in a row and the results. */
    @Test
    public void aMatchIsPlayedToAWin() throws Exception {
        Object screen = startMatch();
        assertTrue(((Vector<?>) Emulator.get(screen, "messages")).contains("Bạn đánh trước."));
        play(screen);
        assertTrue(text().startsWith("Đối thủ muốn xin hòa"));
        Emulator.press(Emulator.LEFT_SOFT);
        play(screen);
        assertTrue(text().startsWith("an đã chiến thắng. an: Thắng - Cấp:+10%   Tiền: +100xu. Đối thủ: Thua"));
        Object match = Emulator.get("unnamed.BattleScreen", "match");
        byte[][] board = (byte[][]) Emulator.get(match, "board");
        assertEquals(1, board[(Integer) Emulator.get(match, "lastY")][(Integer) Emulator.get(match, "lastX")]);
        assertTrue((Integer) Emulator.get("unnamed.TurnState", "index") > 40);
        leave();
    }

    /** Five in a row across, down and on both diagonals, at the edges and corners; four, a gap or the other's five do not win. */
    @Test
    public void checkWinSeesFiveInFourDirections() throws Exception {
        // Pending at (2, 0) fills the gap in row 0.
        assertEquals(true, wins(1, new int[] {0, 0, 1, 0, 3, 0, 4, 0}, 2, 0));
        // Column 19, rows 15 to 19, at the bottom-right corner.
        assertEquals(true, wins(1, new int[] {19, 15, 19, 16, 19, 17, 19, 18}, 19, 19));
        // The main diagonal from (15, 15) to the corner.
        assertEquals(true, wins(1, new int[] {16, 16, 17, 17, 18, 18, 19, 19}, 15, 15));
        // The other diagonal, from the bottom-left corner up to (4, 15).
        assertEquals(true, wins(1, new int[] {0, 19, 1, 18, 2, 17, 3, 16}, 4, 15));
        // Only four: x 16 to 19 of row 0.
        assertEquals(false, wins(1, new int[] {17, 0, 18, 0, 19, 0}, 16, 0));
        // (0, 2) is empty, so column 0 has a gap.
        assertEquals(false, wins(1, new int[] {0, 0, 0, 3, 0, 4, 0, 5}, 0, 1));
        // The pending stone is the player's, and the five in row 3 belong to the other side.
        assertEquals(false, wins(2, new int[] {3, 3, 4, 3, 5, 3, 6, 3, 7, 3}, 4, 4));
    }

    /** The second match: the player's early offer is refused (26), the bot's later offer is accepted (24, 25). */
    @Test
    public void drawOffersAreRefusedAndAccepted() throws Exception {
        Object screen = startMatch();
        Emulator.waitFor(() -> (Integer) Emulator.get(screen, "currentTurn") == me);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor(() -> ((Vector<?>) Emulator.get(screen, "messages")).contains("Đối thủ không đồng ý"));
        play(screen);
        assertTrue(text().startsWith("Đối thủ muốn xin hòa"));
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor(() -> text().startsWith("Ván hòa. an: Hòa"));
        assertEquals(true, Emulator.get(screen, "finished"));
        leave();
    }

    private static Object startMatch() throws Exception {
        // The centre of tile (10, 1) with 24-pixel tiles: 252, 36.
        Emulator.call(Emulator.get("main.GameScreen", "worldMap"), "handleTap", 10 * 24 + 12, 24 + 12);
        Object screen = Emulator.call("unnamed.BattleScreen", "getInstance");
        Emulator.waitFor(() -> Emulator.screen() == screen && (Boolean) Emulator.get(screen, "inBattle"));
        return screen;
    }

    /** Plays the player's turns until a dialog (a draw offer or the result) shows. */
    private static void play(Object screen) throws Exception {
        Object surface = Emulator.get("main.GameScreen", "instance");
        while (true) {
            Object match = Emulator.get("unnamed.BattleScreen", "match");
            byte[][] board = (byte[][]) Emulator.get(match, "board");
            // The turn passes just before the opponent's stone is put down.
            Emulator.waitFor(() -> Emulator.get("main.GameScreen", "currentScreen") != null
                    || (Integer) Emulator.get(screen, "currentTurn") == me && ((Integer) Emulator.get(match, "lastX") < 0
                    || board[(Integer) Emulator.get(match, "lastY")][(Integer) Emulator.get(match, "lastX")] == 2));
            if (Emulator.get("main.GameScreen", "currentScreen") != null) {
                return;
            }
            byte[][] mine = new byte[20][20];
            for (int y = 0; y < 20; y++) {
                for (int x = 0; x < 20; x++) {
                    // Swaps 1 and 2 so the bot's move chooser plays the player's side.
                    mine[y][x] = (byte) (board[y][x] == 0 ? 0 : 3 - board[y][x]);
                }
            }
            int[] move = MatchTopUpStub.chooseMove(mine);
            // getField reaches only public fields, so the cursor fields must be public.
            match.getClass().getField("cursorX").set(match, move[0]);
            match.getClass().getField("cursorY").set(match, move[1]);
            int placed = (Integer) Emulator.get("unnamed.TurnState", "index");
            Emulator.call(surface, "keyPressed", Emulator.FIRE);
            Emulator.call(surface, "keyReleased", Emulator.FIRE);
            // Waits for the stone to be counted before the next turn is read.
            Emulator.waitFor(() -> (Integer) Emulator.get("unnamed.TurnState", "index") > placed);
        }
    }

    private static String text() throws Exception {
        return (String) Emulator.get(dialog, "text");
    }

    /** Stones of who at the x, y pairs and the player's pending stone at (x, y): does checkWin see five? */
    private static boolean wins(int who, int[] stones, int x, int y) throws Exception {
        // Made through the MIDlet's loader, so it is the game's own Match class.
        Object match = Emulator.loader.loadClass("unnamed.Match").getDeclaredConstructor().newInstance();
        byte[][] board = (byte[][]) Emulator.get(match, "board");
        for (int i = 0; i < stones.length; i += 2) {
            // The board is indexed [y][x].
            board[stones[i + 1]][stones[i]] = (byte) who;
        }
        board[y][x] = 1;
        match.getClass().getField("pendingMove").set(match, new byte[] {(byte) x, (byte) y});
        return (Boolean) Emulator.call(match, "checkWin");
    }

    /** Closes the result and leaves the finished match for the world. */
    private static void leave() throws Exception {
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> Emulator.screen() == Emulator.call("unnamed.WorldScreen", "getInstance"));
    }
}
