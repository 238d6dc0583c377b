/*
 * Runs the 20×20 board match for the local player: while waiting, it paints the world map and
 * messages, and once a battle starts it paints the prebuilt board and the live match. startBattle
 * sets up turn state, the deadline and a background image with the board. update counts down the
 * turn deadline and ticks the match. sendMove and applyOpponentMove carry moves to and from the
 * server through BattleNetwork and MatchPacketHandler. The match, turn and table state are static,
 * shared with ObjectLists and the packet handler.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

public final class BattleScreen extends ObjectLists
{

    public static BattleScreen instance;
    /**
     * Every cell is set to −1 at the start of each battle.
     */
    private int[][] grid;
    /**
     * Counts down by one per update; while it is positive, paint lists the messages above the
     * bottom of the screen.
     */
    private int messageTimer;
    
    /**
     * Static, so it is shared with every instance; enter and startBattle each replace it with a
     * new Match.
     */
    public static Match match;
    private static String cachedText;
    
    static{
        cachedText = null;
    }
    
    public BattleScreen(){
        grid = new int[20][20];
    }

    /**
     * Lazy singleton, created on first request; MatchPacketHandler routes mode 0 matches here.
     */
    public static BattleScreen getInstance(){
        if(instance == null)
        {
            instance = new BattleScreen();
            return instance;
        } else
        {
            return instance;
        }
    }

    /**
     * After the base entry steps, a fresh Match is created with stage 0 and reset.
     */
    public final void enter()
    {
        super.enter();
        match = new Match();
        if(match != null)
        {
            match.stage = 0;
            match.reset();
        }
    }

    /**
     * Called from MatchPacketHandler on packet 20. player is the id of whoever moves first;
     * turnSeconds is the time allowed per turn.
     */
    public final void startBattle(int player, int turnSeconds)
    {
        inBattle = true;
        centerButton = centerCommand;
        leftButton = leftCommand;
        currentTurn = player;
        ObjectLists.turnSeconds = turnSeconds;
        // Clears the whole grid so nothing carries over from a previous battle.
        for(int row = 0; row < 20; row++){
            for(int col = 0; col < 20; col++)
            {
                grid[row][col] = -1;
            }
        }

        // Deadline in milliseconds. For example, 30 seconds gives now + 30000.
        deadline = System.currentTimeMillis() + turnSeconds * 1000;
        match = new Match();
        // Replaces the shared background buffer with tiles plus the board, so paint can blit one
        // image per frame. Other screens calling drawBackground will then get this image, because
        // it is no longer null.
        Graphics graphics = (backgroundBuffer = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight)).getGraphics();
        drawTiledBackground(graphics);
        match.drawBoard(graphics);
        // The banner depends on whether the first mover is the local player; only the
        // opponent-first case sets Match.opponentFirst.
        if(player == GameMidlet.player.id){
            showBanner("Bạn đánh trước.", 65, -1);
            return;
        }else{
            Match.opponentFirst = true;
            showBanner("Đối thủ đánh trước.", 65, -1);
            return;
        }
    }

    /**
     * The soft keys are handled first. Then any of key flags 2, 4, 6 or 8 clears all pressed-key
     * state, so those keys do not stay set for later frames.
     */
    public final void handleKeys()
    {
        super.handleKeys();
        if(GameScreen.keyHit[2] || GameScreen.keyHit[8] || GameScreen.keyHit[4] || GameScreen.keyHit[6])
        {
            GameScreen.clearPressedKeys();
        }
    }

    /**
     * Sends the match's pending move only when Match.moveReady is set and a move is pending;
     * otherwise it does nothing.
     */
    public final void sendMove(){
        GameScreen.clearPressedKeys();
        if(Match.moveReady && match.pendingMove != null){
            // Sets the turn to −1 right after a move is sent, until applyOpponentMove gives it a
            // new value.
            currentTurn = -1;
            // A winning move is sent through the longer sendMove form with fixed extra values.
            // pendingMove stays set in this case and is cleared only on the ordinary path.
            if(match.checkWin()){
                BattleNetwork.getInstance().sendMove(BattleScreen.room, BattleScreen.table, 6, 10, 1, 0, match.pendingMove[0], match.pendingMove[1]);
                return;
            }else{
                BattleNetwork.getInstance().sendMove(BattleScreen.room, BattleScreen.table, match.pendingMove[0], match.pendingMove[1]);
                match.pendingMove = null;
                return;
            }
        }else{
            return;
        }
    }

    /**
     * The message timer is decremented before the base update, so the count falls on every frame,
     * in battle or not.
     */
    public final void update()
    {
        if(messageTimer > 0)
        {
            messageTimer--;
        }
        super.update();
        if(!inBattle)
        {
            waitForMatch();
        } else
        {
            // The buttons are set again on every frame during battle, so a right button set
            // elsewhere is cleared on the next update.
            centerButton = centerCommand;
            rightButton = null;
            leftButton = leftCommand;
            // Once the deadline passes it is set to 0, so this check stops until applyOpponentMove
            // or startBattle sets a new one.
            if(deadline != 0L)
            {
                now = System.currentTimeMillis();
                if(now > deadline){
                    deadline = 0L;
                }
            }
            if(match != null){
                match.tick();
            }
        }
    }

    /**
     * Both branches end with the translation and clip reset, so the messages and the soft keys
     * from super.paint are drawn in screen coordinates.
     */
    public final void paint(Graphics graphics)
    {
        if(!inBattle)
        {
            GameScreen.worldMap.paint(graphics);
            paintBackdrop(graphics);
            graphics.translate(0, 0);
            paintMessages(graphics);
        } else
        {
            // Clears any offset before blitting, since the background image is drawn at 0,0.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            graphics.drawImage(backgroundBuffer, 0, 0, 0);
            if(match != null)
            {
                match.paint(graphics);
            }
            paintBoard(graphics);
        }
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        // The last message is drawn lowest, 65 pixels above the bottom, and each earlier one is
        // drawn lineHeight higher.
        if(messageTimer > 0)
        {
            int y = GameScreen.screenHeight - 65;
            for(int i = messages.size() - 1; i >= 0; i--)
            {
                Fonts.body.drawString(graphics, (String)messages.elementAt(i), 10, y, 0);
                y -= lineHeight;
            }

        }
        // The soft keys and the top-right texts are drawn last, so they sit above the board and
        // the messages.
        super.paint(graphics);
    }

    /**
     * Every incoming move restarts the turn clock from the current time and sets whose turn it is.
     * MatchPacketHandler passes turn −1 for a winning move.
     */
    public final void applyOpponentMove(int player, byte x, byte y, int turn){
        ObjectLists.deadline = System.currentTimeMillis() + ObjectLists.turnSeconds * 1000;
        currentTurn = turn;
        // A move carrying the local player's id is not placed again; only Match.moveEchoed is set.
        if(player == GameMidlet.player.id){
            Match.moveEchoed = true;
            return;
        }else{
            match.placeOpponent(x, y);
            return;
        }
    }

}
