/*
 * Decodes the server's match packets and applies them to the active match screen in
 * Router.current. Results, draws and timeouts go through showResult and ObjectLists.finishMatch.
 * startMatchScreen picks the screen for the match mode, makes it Router.current and sets this
 * handler as the navigator's listener. The singleton is created in the static initializer, so it
 * exists before startMatchScreen can run. Packets are read in a fixed field order per type. Any
 * exception thrown while reading or handling one is printed, and the rest of that packet is
 * dropped.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.GameScreen;

public final class MatchPacketHandler implements PacketListener {

    private static MatchPacketHandler instance;

    public MatchPacketHandler()
    {
    }

    /**
     * Mode 0 uses the BattleScreen singleton; any other mode reuses or creates the single
     * RemoteBattleScreen. Both paths first set phase 2 and reset TurnState.index.
     */
    public static void startMatchScreen(int mode)
    {
        ObjectLists.phase = 2;
        TurnState.index = 0;
        ObjectLists screen;
        if(mode == 0)
        {
            StatusText.text = Strings.texts[2];
            screen = BattleScreen.getInstance();
        } else
        {
            StatusText.text = Strings.texts[3];
            if(RemoteBattleScreen.instance == null)
            {
                screen = new RemoteBattleScreen();
                RemoteBattleScreen.instance = (RemoteBattleScreen)screen;
            } else
            {
                screen = RemoteBattleScreen.instance;
            }
        }
        Router.current = screen;
        // From here on, match packets are sent to the shared handler created in the static
        // initializer.
        Router.navigator.listener = instance;
    }

    public final void handlePacket(ByteBuffer packet)
    {
        try
        {
            // Type 37 leaves these at −1, because it carries no table bytes.
            byte room = -1;
            byte table = -1;
            // All types except 37 start with the two table bytes, read before the switch.
            if(packet.type != 37)
            {
                room = packet.getInput().readByte();
                table = packet.getInput().readByte();
            }
            // Packets whose leading table bytes fail isCurrentTable are dropped; type 37 skips this
            // check.
            if(!ObjectLists.isCurrentTable(room, table) && packet.type != 37){
                return;
            }
            switch(packet.type)
            {
            case 20: // '\024'
                {
                    // The seconds byte comes before the player id on the wire, but startBattle
                    // takes them in the opposite order.
                    byte seconds = packet.getInput().readByte();
                    int playerId = packet.getInput().readInt();
                    GameScreen.clearScreen();
                    Router.current.startBattle(playerId, seconds);
                    Router.current.onShow();
                    return;
                }

            case 21: // '\025'
                // Reads player id, x, y and next-turn id, in that order. applyOpponentMove skips
                // placing the stone when the id is the local player's.
                int player = packet.getInput().readInt();
                byte px = packet.getInput().readByte();
                byte py = packet.getInput().readByte();
                int turn = packet.getInput().readInt();
                Router.current.applyOpponentMove(player, px, py, turn);
                return;

            case 22: // '\026'
                // A winning move is placed like a normal move but with turn −1. The winner's name
                // then goes into the result text, and the match is finished.
                int winnerId = packet.getInput().readInt();
                byte mx = packet.getInput().readByte();
                byte my = packet.getInput().readByte();
                Router.current.applyOpponentMove(winnerId, mx, my, -1);
                Actor winner = ObjectLists.findActor(winnerId);
                Router.current.showResult(new StringBuffer(String.valueOf(winner.name)).append(" \u0111\u00e3 chi\u1ebfn th\u1eafng").toString());
                ObjectLists.finishMatch();
                break;

            case 23: // '\027'
                String msg;
                // The id read here is compared with the local player's id to choose between the
                // two messages, and the match then ends.
                if(packet.getInput().readInt() == GameMidlet.player.id){
                    msg = "B\u1ea1n thua do h\u1ebft gi\u1edd m\u00e0 ko \u0111\u00e1nh";
                } else{
                    msg = "B\u1ea1n th\u1eafng do \u0111\u1ed1i ph\u01b0\u01a1ng h\u1ebft gi\u1edd m\u00e0 ko \u0111\u00e1nh.";
                }
                Router.current.showResult(msg);
                ObjectLists.finishMatch();
                return;

            case 24: // '\030'
                // Shows a two-choice prompt; the first command is bound to CancelDrawAction and
                // the second to AcceptDrawAction.
                Vector question = new Vector();
                question.addElement(new Command2("Kh\u00f4ng", new CancelDrawAction(this)));
                question.addElement(new Command2("OK", new AcceptDrawAction(this)));
                GameScreen.showChoices("\u0110\u1ed1i th\u1ee7 mu\u1ed1n xin h\u00f2a. b\u1ea1n \u0111\u1ed3ng \u00fd h\u00f2a kh\u00f4ng?", question);
                return;

            case 25: // '\031'
                Router.current.showResult("V\u00e1n h\u00f2a.");
                ObjectLists.finishMatch();
                return;

            case 26: // '\032'
                // Only a banner is shown; the match goes on.
                ObjectLists.showBanner("\u0110\u1ed1i th\u1ee7 kh\u00f4ng \u0111\u1ed3ng \u00fd", 65, -1);
                return;

            case 27: // '\033'
                // Same id check as type 23, with different texts, followed by showResult and
                // finishMatch.
                if(packet.getInput().readInt() == GameMidlet.player.id){
                    msg = "B\u1ea1n thua";
                } else{
                    msg = "B\u1ea1n th\u1eafng";
                }
                Router.current.showResult(msg);
                ObjectLists.finishMatch();
                return;

            case 37: // '%'
                Vector entries = new Vector();
                // each player: a line with name and outcome, then a line with level and coin change
                while(packet.getInput().available() > 0)
                {
                    int cord;
                    int coin;
                    // Each record is 13 bytes: a status byte, then the actor id, the experience
                    // change and the coin change as ints. Records are read until the input is
                    // empty.
                    byte status = packet.getInput().readByte();
                    cord = packet.getInput().readInt();
                    int exp = packet.getInput().readInt();
                    coin = packet.getInput().readInt();
                    Npc npc = ObjectLists.findActor(cord);
                    int totalExp = npc.exp + exp;
                    // The change is added to the actor's stored experience before the percentage
                    // is worked out.
                    npc.setExp(totalExp);
                    // The experience change as a whole percentage of maxExp, truncated toward
                    // zero. For example, exp 50 with maxExp 200 gives 25, and exp −30 gives −15.
                    int level = exp * 100 / npc.maxExp;
                    String username = npc.name;
                    // Status 0, −1 and 1 each add a suffix to the name; any other value leaves the
                    // name bare.
                    if(status == 0)
                    {
                        username = new StringBuffer(String.valueOf(username)).append(": H\u00f2a").toString();
                    } else if(status == -1){
                        username = new StringBuffer(String.valueOf(username)).append(": Thua").toString();
                    }else if(status == 1){
                        username = new StringBuffer(String.valueOf(username)).append(": Th\u1eafng").toString();
                    }
                    entries.addElement(username);//them ten
                    username = null;
                    // When both changes are zero, a single fixed line is used. Otherwise
                    // non-negative values get an explicit "+", for example "+25" and "+40", while
                    // negative ones already carry their own sign.
                    if(exp == 0 && coin == 0){
                        username = "Ti\u1ec1n, c\u1ea5p kh\u00f4ng \u0111\u1ed5i";
                    }else{
                        username = "C\u1ea5p:";
                        if(level >= 0){
                            username = new StringBuffer(String.valueOf(username)).append("+").append(level).toString();
                        }else{
                            username = new StringBuffer(String.valueOf(username)).append(level).toString();
                        }
                        username = new StringBuffer(String.valueOf(username)).append("%   Ti\u1ec1n: ").toString();
                        if(coin >= 0){
                            username = new StringBuffer(String.valueOf(username)).append("+").append(coin).toString();
                        }else{
                            username = new StringBuffer(String.valueOf(username)).append(coin).toString();
                        }
                        username = new StringBuffer(String.valueOf(username)).append("xu.").toString();
                    }
                    entries.addElement(username);
                }
                // The whole list replaces HistoryScreen's entries, two lines per player.
                HistoryScreen.getInstance().entries = entries;
                break;
            default:
                break;
            }
            return;
        }
        catch(Exception exception){
            // Read errors, missing actors and division by a zero maxExp all end up here, so a bad
            // packet is logged and skipped.
            exception.printStackTrace();
            return;
        }
    }

    static 
    {
        // Built when the class loads, so startMatchScreen always has a listener to install.
        instance = new MatchPacketHandler();
    }
}
