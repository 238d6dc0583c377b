package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

/**
 * A person on the world map: the player ({@link GameMidlet#player}) or another player or a
 * townsperson. Holds the account values the server sends at login (level, experience, money
 * {xu, farm account, lượng}), the outfit (slots of item ids, saved into {@link #data}), and the
 * walking state: people walk towards a target at 4 pixels a frame, the player also with the
 * direction keys, and the player's new position is sent to the server when it stops.
 */
public class Npc extends Actor {
    private static final int SPEED = 4;
    /**
     * Eight colours, so an index masked with & 7 is always in range.
     */
    private static final int[] PALETTE = {0x3A2A1A, 0xC03030, 0x3060C0, 0x30A040, 0xE0A020, 0x8040A0, 0xE06090,
            0x202020};

    public String username = "";
    public int level;
    public int race;
    public int exp;
    public int maxExp;
    /** xu, farm account, lượng. */
    public int[] money = new int[3];
    /** The outfit: {@link ItemSlot}s, one per item kind. */
    public Vector slots = new Vector();
    /** The saved outfit: the item id of each slot; null until the player is logged in. */
    public int[] data;
    /** 0 free, 1 walking, 2 busy (in a fight); only a free player answers the keys. */
    public int state;
    /** 0 standing, 1 walking, other values play for {@link #delay} frames then back to 0. */
    public byte anim;
    public int delay;
    /** Where the person walks to; -1 when not walking. */
    public int targetX = -1;
    public int targetY = -1;
    public boolean facingLeft;
    int sentX = -1;
    int sentY = -1;
    private int movedFrames;
    private boolean moved;
    private int[] look = new int[0];

    public Npc() {
    }

    public Npc(int id, String name, int x, int y, int race) {
        super(id, name, x, y);
        this.race = race;
        // These have an empty saved outfit, not null. With no slots, refresh draws them with that
        // empty outfit.
        data = new int[0];
    }

    public void addSlot(ItemSlot slot) {
        slots.addElement(slot);
    }

    /** Copies the slots' item ids into {@link #data}. */
    public void save() {
        data = slotIds();
        refresh();
    }

    /**
     * Rebuilds the look drawn on the map (hair, eyes, mouth colours) from the slots, or from the
     * saved outfit when there are no slots (people other than the player).
     */
    public void refresh() {
        // Slots win over data. With no slots and data null, the look is empty.
        look = slots.size() > 0 || data == null ? slotIds() : data;
    }

    private int[] slotIds() {
        int[] ids = new int[slots.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((ItemSlot) slots.elementAt(i)).itemId;
        }
        return ids;
    }

    public void setAnim(byte anim) {
        this.anim = anim;
    }

    public void setDelay(int frames) {
        delay = frames;
    }

    public void setState(int state) {
        this.state = state;
        // Any state but walking drops the target.
        if (state != 1) {
            targetX = targetY = -1;
        }
    }

    /** Sets the experience; reaching maxExp gains a level and keeps the rest. */
    public void setExp(int value) {
        // A negative value counts as 0. One value can gain several levels: with maxExp 100 and
        // value 250, that is 2 levels with 50 left. maxExp 0 never levels.
        exp = value < 0 ? 0 : value;
        while (maxExp > 0 && exp >= maxExp) {
            exp -= maxExp;
            level++;
            if (this == GameMidlet.player) {
                Hud.addMessage("Bạn đã lên cấp " + level);
            }
        }
    }

    public void spendCoins(int amount) {
        money[0] -= amount;
    }

    public void spendQuantity(int amount) {
        money[2] -= amount;
    }

    /** Walks to x, y. */
    public void moveTo(int x, int y) {
        targetX = x;
        targetY = y;
        state = 1;
    }

    /** The player's own walking: the held direction keys move it over cells that are free. */
    public void walkWithKeys() {
        if (state == 2) {
            return;
        }
        int dx = 0;
        int dy = 0;
        // Left wins over right and up over down; a horizontal and a vertical key together walk
        // diagonally.
        if (GameScreen.keyDown[4]) {
            dx = -SPEED;
        } else if (GameScreen.keyDown[6]) {
            dx = SPEED;
        }
        if (GameScreen.keyDown[2]) {
            dy = -SPEED;
        } else if (GameScreen.keyDown[8]) {
            dy = SPEED;
        }
        if (dx != 0 || dy != 0) {
            // Walking with keys cancels walking to a target.
            targetX = targetY = -1;
            step(dx, dy);
        }
    }

    public void update() {
        // The delay counts down one per frame, and the animation returns to 0 when it reaches 0.
        if (delay > 0 && --delay == 0) {
            anim = 0;
        }
        if (targetX >= 0) {
            int dx = clampStep(targetX - x);
            int dy = clampStep(targetY - y);
            // Stops on arrival, or when both axes are blocked.
            if ((dx == 0 && dy == 0) || !step(dx, dy)) {
                targetX = targetY = -1;
                state = 0;
            }
        }
        if (this == GameMidlet.player) {
            if (moved) {
                movedFrames++;
            }
            // The position goes out once the player stops, and every 10 frames of a long walk.
            if ((x != sentX || y != sentY) && (!moved || movedFrames >= 10)) {
                movedFrames = 0;
                sentX = x;
                sentY = y;
                GameState.getInstance().sendMove(x, y);
            }
            // Reset every frame; step sets it again while walking, so a frame without a step
            // counts as stopped.
            moved = false;
        }
    }

    private static int clampStep(int d) {
        // Limits a step to SPEED each way: 10 gives 4, -3 stays -3.
        return d > SPEED ? SPEED : d < -SPEED ? -SPEED : d;
    }

    /** Moves by dx, dy, each axis only onto a free spot; true when it moved at all. */
    private boolean step(int dx, int dy) {
        int ox = x;
        int oy = y;
        if (dx != 0) {
            // The facing changes even when the step is blocked.
            facingLeft = dx < 0;
            // Each axis is tried on its own, so the player slides along a wall instead of
            // stopping.
            if (isFree(x + dx, y)) {
                x += dx;
            }
        }
        if (dy != 0 && isFree(x, y + dy)) {
            y += dy;
        }
        if (x != ox || y != oy) {
            moved = true;
            anim = 1;
            return true;
        }
        return false;
    }

    /** Inside the map and not on a blocked cell; others than the player go where they are sent. */
    private boolean isFree(int px, int py) {
        if (this != GameMidlet.player) {
            return true;
        }
        // There is a 4-pixel margin at the left, right and top, but the bottom runs to the map
        // edge.
        return px >= 4 && px < WorldMap.mapWidth * WorldMap.tileSize - 4 && py >= 4
                && py < WorldMap.mapHeight * WorldMap.tileSize && !WorldMap.isBlocked(px, py);
    }

    public void paint(Graphics g) {
        // Only people within 20 pixels of the view horizontally are drawn; there is no vertical
        // test.
        if (x + 20 >= Camera.x && x - 20 <= Camera.x + GameScreen.screenWidth) {
            draw(g, x, y, true, look);
        }
    }

    /**
     * Draws the person as the outfit stands now (the slots, as a shop's fitting preview changes
     * them), feet at x, y, with the name over the head when asked.
     */
    public void draw(Graphics g, int x, int y, boolean withName) {
        // Uses the slots as they are now, not the cached look, so changes made by a preview show
        // at once.
        draw(g, x, y, withName, slots.size() > 0 || data == null ? slotIds() : data);
    }

    private void draw(Graphics g, int x, int y, boolean withName, int[] look) {
        // Walking bobs by a pixel; an animation played for a delay hops by two.
        int bob = anim == 1 ? (Camera.tick / 2) % 2 : delay > 0 ? -((delay / 2) % 2) * 2 : 0;
        // Body colour from race + 1, wrapped into the eight colours.
        drawFigure(g, x, y + bob, PALETTE[(race + 1) & 7]);
        // The head is drawn 34 pixels above the feet.
        int headY = y + bob - 34;
        if (look.length > 0) {
            g.setColor(PALETTE[look[0] & 7]);
            g.fillArc(x - 7, headY - 2, 14, 8, 0, 180);
        }
        // A look shorter than three entries falls back to fixed eye and mouth colours.
        g.setColor(look.length > 1 ? PALETTE[look[1] & 7] : 0x000000);
        int eye = facingLeft ? -2 : 2;
        g.fillRect(x - 3 + eye, headY + 5, 2, 2);
        g.fillRect(x + 1 + eye, headY + 5, 2, 2);
        g.setColor(look.length > 2 ? PALETTE[look[2] & 7] : 0x803020);
        g.drawLine(x - 2 + eye, headY + 9, x + 1 + eye, headY + 9);
        if (withName) {
            drawName(g, x, y + bob);
        }
        // The ring marks the selected target, never the player.
        if (withName && this == WorldMap.target && WorldMap.target != GameMidlet.player) {
            g.setColor(0xFFE060);
            g.drawArc(x - 11, y - 4, 22, 8, 0, 360);
        }
    }
}
