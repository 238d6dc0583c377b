/*
 * Keeps the loaded tile map in static state and runs its per-frame update, its tap handling and
 * its painting. loadMap reads a map file one byte per cell, turns each tile id into a tile type
 * and a drawn frame, adds objects and labels, and then places the player. update keeps actors and
 * particles sorted by y and picks a nearby target, and paint draws the background and tiles, then
 * the three y-sorted lists merged back to front, then the fade. The static tileIds and tileTypes
 * arrays are indexed row * mapWidth + col and shared with getTypeAt, isBlocked and the other
 * static helpers, which only give useful answers once loadMap has filled them.
 */
package unnamed;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

public final class WorldMap {
    /**
     * Zero-based index of the current map, or -1 before the first load. During loadMap it still
     * holds the previous map, which the player placement uses, and it is set to the new map only
     * near the end.
     */
    public static int mapIndex = -1;
    public static Image denImage;
    private static Image bgImage;
    /**
     * Images for objects added by addObject, keyed by image index, so any index used must stay
     * below 19. loadMap clears every slot before it loads a map.
     */
    public static Image[] tileImages = new Image[19];
    /**
     * Tile sheet of 24 by 24 frames built from the data archive, and rebuilt only when the day
     * phase changes or no sheet exists yet.
     */
    private static Animation tileSheet;
    /**
     * Drawn frame id per cell, row-major. It is first read raw from the map file, then loadMap
     * rewrites many entries to the frame that should be painted, and -1 means nothing is drawn.
     */
    public static short[] tileIds;
    public static short mapWidth;
    public static short mapHeight;
    public static short tileSize;
    /**
     * Type code per cell, parallel to tileIds. getTypeAt, isBlocked and handleTap read it, and
     * loadMap and placeEntities write it.
     */
    public static byte[] tileTypes;
    // background index per map, -1 when the map has no background image
    public static byte[] mapBackgrounds;
    /**
     * 0 for hours 6 to 17 and 1 otherwise, set by loadMap. It indexes dayColors and picks the
     * background and tile sheet resource names.
     */
    public static byte dayPhase;
    /**
     * Static map objects, labels and spawn points. loadMap sorts them by y once, and paintObjects
     * relies on that order.
     */
    public static Vector objects;
    /**
     * Moving actors, the player among them. update sorts them by y every frame.
     */
    public static Vector actors;
    /**
     * Particles, which update sorts by y every frame but does not update.
     */
    public static Vector particles;
    /**
     * Random value chosen by the constructor. Leaves appear only when it is non-zero.
     */
    private static int variant;
    /**
     * Background birds in world pixels, or null in day phase 1.
     */
    private Point[] birds;
    /**
     * Background leaves as Points whose tag selects a leafColors entry.
     */
    private static Vector leaves;
    private static int[] leafColors;
    /**
     * Set when loadMap starts a transition and cleared by paintFade once the bars have fully
     * opened.
     */
    public boolean fading = false;
    /**
     * False while loadMap rebuilds the map. It stops tap handling and painting and holds back the
     * weather update.
     */
    private boolean active = false;
    /**
     * Actor within two tiles of the player that the marker is drawn over. update and
     * selectNextTarget set it.
     */
    public static Actor target;
    public static Command2 continueCommand;
    public static Image shadowImage;
    /**
     * Fill color drawn behind the background image, one entry per day phase.
     */
    private static int[] dayColors;
    /**
     * Half the height of the open gap between the two fade bars, growing 15 pixels a frame.
     */
    private int fadeOffset = 0;
    /**
     * Day phase of the loaded tile sheet, so loadMap can skip rebuilding it.
     */
    private static int loadedPhase;
    /**
     * Background index of the loaded background image, or -1 when none is loaded.
     */
    private static int loadedBg;
    private static Weather weather;
    /**
     * Frame of the loading animation shown during a fade while the map is inactive, cycling 0 to
     * 7.
     */
    private int animFrame = 0;
    /**
     * nextActor, nextObject and nextParticle are the heads of the three lists compared at each
     * step of the merge in paintObjects.
     */
    private Sprite nextActor;
    private Sprite nextObject;
    private Sprite nextParticle;
    /**
     * farActor and farSprite sit at y 10000 and stand in for an exhausted list in the merge, so
     * that list never has the smallest y.
     */
    private Actor farActor = new Actor();
    private Effect farSprite = new Effect(10000, 10000);
    /**
     * Cursors into actors, objects and particles for the merge in paintObjects, reset each frame.
     */
    private int actorIndex;
    private int objectIndex;
    private int particleIndex;
    /**
     * Bob cycle of the target marker, from 0 to 5.
     */
    private int markerFrame;

    static {
        mapBackgrounds = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 0, -1, 1, 1, 3, 3, 3, 3, -1, -1, -1, -1, -1, -1, -1, 2, 2};
        dayPhase = 0;
        objects = new Vector();
        actors = new Vector();
        particles = new Vector();
        variant = 0;
        leaves = new Vector();
        // Four leaf colors. spawnLeaves gives each leaf a tag from MathUtil.random(4) that indexes
        // this table.
        leafColors = new int[]{15853390, 15006199, 8183509, 12254198};
        // One color per day phase, indexed by dayPhase.
        dayColors = new int[]{6143735, 21};
        // Both caches start at -1, so the first loadMap always loads the tile sheet and, where the
        // map has one, the background.
        loadedPhase = -1;
        loadedBg = -1;
        weather = new Weather();
    }

    /**
     * Loads the den and shadow images from the effect archive. Each open must be closed before
     * another archive is opened, as loadMap does for its own archives.
     */
    public WorldMap() {
        super();
        new Particle(10000, 10000);
        this.markerFrame = 0;
        ResourceLoader.open("/effect.av");
        denImage = ResourceLoader.loadImage("den");
        shadowImage = ResourceLoader.loadImage("shadow");
        ResourceLoader.close();
        // Command labelled "Tiếp", handled by a ContinueListener bound to this map.
        WorldMap.continueCommand = new Command2("Tiếp", new ContinueListener(this));
        WorldMap.variant = MathUtil.random(2);
    }

    /**
     * Runs one frame of world logic: camera, actors, objects, popup, birds, target choice and
     * weather. The actor list is re-sorted after the actors update because their y may have
     * changed, and paintObjects needs each list sorted.
     */
    public final void update() {
        Camera.getInstance().update();
        if (WorldMap.actors.size() > 0) {
            for (int i = 0; i < WorldMap.actors.size(); ++i) {
                final Sprite act = (Sprite) WorldMap.actors.elementAt(i);
                act.update();
            }
            // sortByY sorts in place and returns the same vector, so this assignment keeps the
            // same object.
            WorldMap.actors = sortByY(WorldMap.actors);
        }
        if (WorldMap.particles.size() > 0) {
            // Particles are sorted but not updated here.
            WorldMap.particles = sortByY(WorldMap.particles);
        }
        // Objects are updated but not re-sorted, so their y order comes from the single sort in
        // loadMap.
        if (WorldMap.objects.size() > 0) {
            for (int i = 0; i < WorldMap.objects.size(); ++i) {
                final Effect obj = (Effect) WorldMap.objects.elementAt(i);
                obj.update();
            }
        }
        if (Popup.instance != null) {
            Popup.getInstance().update();
        }
        // Each bird drifts one pixel left per frame. Once it is 100 pixels left of the camera it
        // reappears 30 pixels or more past the right screen edge, in steps of 50, at a new height
        // from -110 upward by steps of 10.
        if (this.birds != null) {
            for (int j = 0; j < this.birds.length; ++j) {
                this.birds[j].x--;
                if (this.birds[j].x < Camera.x - 100) {
                    this.birds[j].x = Camera.x + GameScreen.screenWidth + 30 + MathUtil.random(10) * 50;
                    this.birds[j].y = -110 - MathUtil.random(6) * 10;
                }
            }
        }
        // Targeting needs the player and at least one other actor, and a map that has been loaded.
        final int actorsCount = WorldMap.actors.size();
        if (actorsCount >= 2 && WorldMap.mapIndex != -1) {
            if (WorldMap.target == null) {
                for (int k = 0; k < actorsCount; ++k) {
                    final Actor other = (Actor) WorldMap.actors.elementAt(k);
                    // The test is two tiles per axis using integer division. With tileSize 24, dx
                    // of 47 gives 1 and passes, while 48 gives 2 and fails, so the area is a
                    // square reaching 47 pixels each way.
                    if (other != GameMidlet.player && MathUtil.abs(other.x - GameMidlet.player.x) / WorldMap.tileSize < 2 && MathUtil.abs(other.y - GameMidlet.player.y) / WorldMap.tileSize < 2) {
                        WorldMap.target = other;
                        if (other instanceof Npc) {
                            Hud.selectedNpc = (Npc) WorldMap.actors.elementAt(k);
                        }
                        break;
                    }
                }
            }
            else if (MathUtil.abs(WorldMap.target.x - GameMidlet.player.x) / WorldMap.tileSize >= 2 || MathUtil.abs(WorldMap.target.y - GameMidlet.player.y) / WorldMap.tileSize >= 2) {
                WorldMap.target = null;
                Hud.selectedNpc = null;
            }
        }
        // Weather advances only when it is on and the map is active.
        if (Weather.active && this.active) {
            WorldMap.weather.update();
        }
    }

    /**
     * Moves the target on to the next nearby actor, using the same two-tile test as update. It
     * finds the current target's slot k by id, searches forward from k + 1, and then wraps to
     * search slots 0 through k. For example, with actors [player, A, B] and A as target, k is 1: B
     * is taken if near, otherwise the wrap checks the player, which is skipped, and then A again.
     * When the id is not found, k stays 0.
     */
    public static void selectNextTarget() {
        if (WorldMap.target == null) {
            return;
        }
        int k = 0;
        final int actorsCount = WorldMap.actors.size();
        for (int i = 0; i < actorsCount; ++i) {
            final Actor act = (Actor) WorldMap.actors.elementAt(i);
            if (act.id == WorldMap.target.id) {
                k = i;
                break;
            }
        }
        // Cleared before searching, so the target ends up null when no actor qualifies.
        WorldMap.target = null;
        for (int i = k + 1; i < actorsCount; ++i) {
            final Actor other = (Actor) WorldMap.actors.elementAt(i);
            if (other != GameMidlet.player && Math.abs(other.x - GameMidlet.player.x) / WorldMap.tileSize < 2 && Math.abs(other.y - GameMidlet.player.y) / WorldMap.tileSize < 2) {
                WorldMap.target = other;
                if (other instanceof Npc) {
                    Hud.selectedNpc = (Npc) WorldMap.actors.elementAt(i);
                    break;
                }
                break;
            }
        }
        if (WorldMap.target == null) {
            for (int i = 0; i <= k; ++i) {
                final Actor other = (Actor) WorldMap.actors.elementAt(i);
                if (other != GameMidlet.player && Math.abs(other.x - GameMidlet.player.x) / WorldMap.tileSize < 2 && Math.abs(other.y - GameMidlet.player.y) / WorldMap.tileSize < 2) {
                    WorldMap.target = other;
                    if (other instanceof Npc) {
                        Hud.selectedNpc = (Npc) WorldMap.actors.elementAt(i);
                        break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Handles a tap at map pixel coordinates by acting on the tile type beneath it, and returns
     * true when the tap was used. It returns false while the map is inactive and for any unlisted
     * type, including -2, which getTypeAt returns off the map.
     */
    public final boolean handleTap(final int x, final int y) {
        if (!this.active) {
            return false;
        }
        final int type = getTypeAt(x, y);
        switch (type) {
            // Type -1 is given to tiles with raw id 143 in loadMap.
            case -1: {
                Hud.getInstance().closeMenus();
                // Map index 25 also leaves the area, and the weather is switched to mode -1 in
                // every case.
                if (WorldMap.mapIndex == 25) {
                    GameState.getInstance();
                    GameState.leaveArea();
                }
                WorldMap.weather.setMode((byte) (-1));
                break;
            }
            // These types come from building tiles 134 to 142 (slots 0 to 8) and from ids 157 and
            // 168 to 171. Each opens the tile action screen for that type.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
            case 13:
            case 14:
            case 15:
            case 16: {
                Hud.getInstance().closeMenus();
                TileActions.getInstance().open(type, -1);
                break;
            }
            case 9: {
                // Confirm dialog "Bạn có muốn thoát không ?" handled by an ExitConfirmListener.
                // Case 12 below shows the same text with a CancelListener.
                GameScreen.showConfirm("Bạn có muốn thoát không ?", new ExitConfirmListener(this));
                break;
            }
            case 10: {
                GameScreen.showLoading();
                Hud.getInstance().closeMenus();
                Hud.getInstance().leaveMap();
                break;
            }
            case 12: {
                GameScreen.showConfirm("Bạn có muốn thoát không ?", new CancelListener(this));
                break;
            }
            case 24: {
                GameScreen.showLoading();
                GameState.getInstance();
                GameState.enterHome(GameMidlet.player.id);
                break;
            }
            case 25: {
                GameState.getInstance().useSpot();
                break;
            }
            case 56:
            case 27: {
                ShopScreen2.getInstance().open(GameMidlet.player);
                break;
            }
            case 28: {
                GameState.getInstance().openGame();
                break;
            }
            case 29: {
                GameScreen.showLoading();
                TileActions.getInstance().open(Hud.selectedItem);
                break;
            }
            // Types 30 to 33 are given to the first four id-81 tiles on map index 10, and become
            // shop numbers 0 to 3.
            case 30:
            case 31:
            case 32:
            case 33: {
                Hud.getInstance().openShop(type - 30);
                break;
            }
            case 36: {
                Hud.getInstance().openStall("Kem", 4);
                break;
            }
            case 37: {
                Hud.getInstance().openStall("Bánh mỳ", 5);
                break;
            }
            // Type 42 is marked by placeEntities for map group points.
            case 42: {
                // find the map group whose point lies on the tapped tile of this map
                final WorldMap map = GameScreen.worldMap;
                // The divisor 24 matches the tileSize that loadMap sets, giving tile coordinates.
                final int col = x / 24;
                final int row = y / 24;
                if (ItemRegistry.groups != null) {
                    for (int i = 0; i < ItemRegistry.groups.size(); ++i) {
                        final MapGroup group = (MapGroup) ItemRegistry.groups.elementAt(i);
                        for (int j = 0; j < group.points.size(); ++j) {
                            final Point p = (Point) group.points.elementAt(j);
                            // A point's tag holds the 1-based map number that placeEntities
                            // matched, hence mapIndex + 1.
                            if (p.x == col && p.y == row && WorldMap.mapIndex + 1 == p.tag) {
                                final Vector vector = new Vector();
                                vector.addElement(new Command2("OK", new OkListener(map, group)));
                                vector.addElement(new Command2("Đóng", new CloseListener(map)));
                                GameScreen.showChoices(group.message, vector);
                                return true;
                            }
                        }
                    }
                }
                // No matching point still falls through to return true.
                break;
            }
            case 43: {
                GameState.getInstance().openBuilding(2);
                break;
            }
            case 44: {
                GameState.getInstance().openBuilding(1);
                break;
            }
            case 45: {
                GameState.getInstance().openBuilding(3);
                break;
            }
            case 46: {
                GameState.getInstance().openGate(1);
                break;
            }
            case 47: {
                GameState.getInstance().openGate(0);
                break;
            }
            case 49: {
                GameState.getInstance().openQuests();
                break;
            }
            case 52: {
                GameState.getInstance().openShrine();
                break;
            }
            case 53: {
                GameState.getInstance();
                GameState.openLand();
                break;
            }
            case 54: {
                // The result comes from the touch input handler instead of the shared true.
                return TouchInput.getInstance().handleTap(x, y);
            }
            case 55: {
                GameScreen.showLoading();
                QuestScreen.getInstance().show();
                break;
            }
            case 57: {
                Hud.getInstance().closeMenus();
                Hud.getInstance().openTab((byte) 1);
                break;
            }
            case 58: {
                Hud.getInstance().openTab((byte) 2);
                break;
            }
            case 59: {
                Hud.getInstance().openTab((byte) 3);
                break;
            }
            case 62: {
                Hud.getInstance().closeMenus();
                Hud.getInstance().openTab((byte) 6);
                break;
            }
            case 63: {
                Hud.getInstance().openTab((byte) 7);
                break;
            }
            case 64: {
                Hud.getInstance().openTab((byte) 8);
                break;
            }
            case 66: {
                TouchInput.getInstance().show();
                break;
            }
            default: {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws the sky, the parallax background, leaves, birds and the visible tiles in world
     * coordinates. The translate by the negative camera position stays in effect for paintObjects,
     * and paintFade undoes it.
     */
    public final void paintBackground(final Graphics g) {
        if (!this.active) {
            return;
        }
        g.translate(-Camera.x, -Camera.y);
        g.setColor(5953517);
        // A fixed color fills the full map width from halfWidth above y 0, before any background.
        g.fillRect(0, -GameScreen.halfWidth, WorldMap.tileSize * WorldMap.mapWidth, GameScreen.screenHeight);
        if (WorldMap.bgImage != null) {
            // The day color covers the screen area first, so any part the background strips do not
            // reach shows this color.
            g.setColor(WorldMap.dayColors[WorldMap.dayPhase]);
            g.fillRect(Camera.x, Camera.y, GameScreen.screenWidth, GameScreen.screenHeight);
            // parallax: the background scrolls at a quarter of the camera speed
            final int dx = Camera.x * 30 / 120;
            // k is the first 96-pixel strip that reaches the camera's left edge. With Camera.x
            // 400, dx is 100 and k is 300 / 96 = 3, so strip 3 starts at 388 and covers x 400.
            // Strips continue until one past a full screen width.
            for (int k = (Camera.x - dx) / 96, i = k; i <= k + GameScreen.screenWidth / 96 + 1; ++i) {
                // With tileSize 24 the strips are drawn at y -(94 - 24 + 12) = -82.
                g.drawImage(WorldMap.bgImage, dx + i * 96, -(94 - WorldMap.tileSize + WorldMap.tileSize / 2), 0);
            }
            final int leafCount = WorldMap.leaves.size();
            if (leafCount > 0) {
                for (int j = 0; j < leafCount; ++j) {
                    final Point leaf = (Point) WorldMap.leaves.elementAt(j);
                    // Leaves share the strips' offset dx and are drawn as single pixels only when
                    // strictly inside the screen's horizontal span.
                    if (leaf.x + dx > Camera.x && leaf.x + dx < Camera.x + GameScreen.screenWidth) {
                        g.setColor(WorldMap.leafColors[leaf.tag]);
                        g.fillRect(leaf.x + dx, leaf.y, 1, 1);
                    }
                }
            }
            if (this.birds != null) {
                int i = 0;
                while (i < this.birds.length) {
                    g.drawImage(ImageBank.icons[0], this.birds[i].x, this.birds[i].y, 0);
                    ++i;
                }
            }
        }
        else {
            // Maps with no background image get a solid fill instead.
            g.setColor(1);
            g.fillRect(Camera.x, Camera.y, GameScreen.screenWidth, GameScreen.screenHeight);
        }
        if (Popup.instance != null) {
            Popup.getInstance();
            Popup.drawBehind(g);
        }
        // endCol and endRow stop one tile past the screen edge, clamped to the map size, and
        // startCol is clamped at 0. Rows are always walked from 0.
        int endCol;
        if ((endCol = (Camera.x + GameScreen.screenWidth) / WorldMap.tileSize + 1) > WorldMap.mapWidth) {
            endCol = WorldMap.mapWidth;
        }
        int endRow;
        if ((endRow = (Camera.y + GameScreen.screenHeight) / WorldMap.tileSize + 1) > WorldMap.mapHeight) {
            endRow = WorldMap.mapHeight;
        }
        int startCol;
        if ((startCol = Camera.x / WorldMap.tileSize) < 0) {
            startCol = 0;
        }
        for (int row = 0; row < endRow; ++row) {
            for (int col = startCol; col < endCol; ++col) {
                int tile = WorldMap.tileIds[row * WorldMap.mapWidth + col];
                if (tile != -1) {
                    // For an id below twice the sheet's column count, ids run down the first sheet
                    // column and then the second. If the sheet had 10 columns, id 13 would give
                    // sheet column 13 / 10 = 1 and row 13 - 10 = 3.
                    if (tile >= WorldMap.tileSheet.columns) {
                        tile -= WorldMap.tileSheet.columns;
                    }
                    final int sheetCol = WorldMap.tileIds[row * WorldMap.mapWidth + col] / WorldMap.tileSheet.columns;
                    if (sheetCol >= 0 && sheetCol < WorldMap.tileSheet.columns) {
                        // Tiles are placed at a fixed 24 pixels per cell, matching tileSize.
                        g.drawRegion(WorldMap.tileSheet.image, sheetCol * WorldMap.tileSheet.frameWidth, tile * WorldMap.tileSheet.frameHeight, WorldMap.tileSheet.frameWidth, WorldMap.tileSheet.frameHeight, 0, col * 24, row * 24, 0);
                    }
                }
            }
        }
    }

    /** Paints the whole world: the map, what stands on it, and the fade. */
    public final void paint(final Graphics g) {
        paintBackground(g);
        paintObjects(g);
        paintFade(g);
    }

    /**
     * Resets the translation and clip to the screen, then draws two bars from the top and bottom
     * that leave a gap of twice fadeOffset. The gap opens only once the map is active, and a
     * loading animation plays while it is not. With halfHeight 160 the bars open in 11 frames,
     * since 11 * 15 = 165 reaches 160.
     */
    public final void paintFade(final Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        if (this.fading) {
            g.setColor(1);
            g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.halfHeight - this.fadeOffset);
            g.fillRect(0, GameScreen.halfHeight + this.fadeOffset, GameScreen.screenWidth, GameScreen.halfHeight - this.fadeOffset);
            if (this.active) {
                this.fadeOffset += 15;
            }
            else {
                if (this.animFrame >= 8) {
                    this.animFrame = 0;
                }
                SharedAnims.loading.drawFrame(this.animFrame++, GameScreen.halfWidth, GameScreen.halfHeight, 0, Graphics.HCENTER | Graphics.VCENTER, g);
            }
            if (this.fadeOffset >= GameScreen.halfHeight) {
                this.fadeOffset = 0;
                this.fading = false;
            }
        }
    }

    /**
     * Draws actors, objects and particles interleaved by y, then the popup front layer, the target
     * marker and the weather. Each list must already be sorted by y for the merge to draw back to
     * front.
     */
    public final void paintObjects(final Graphics g) {
        if (!this.active) {
            return;
        }
        this.actorIndex = 0;
        this.objectIndex = 0;
        this.particleIndex = 0;
        // The sentinel's position is reset every frame so it stays below everything real.
        this.farActor.x = 10000;
        this.farActor.y = 10000;
        // merge the three y-sorted lists so that everything is drawn back to front
        while (this.actorIndex < WorldMap.actors.size() || this.objectIndex < WorldMap.objects.size() || this.particleIndex < WorldMap.particles.size()) {
            this.nextActor = this.farActor;
            this.nextObject = this.farSprite;
            this.nextParticle = this.farActor;
            if (this.actorIndex < WorldMap.actors.size()) {
                this.nextActor = (Actor) WorldMap.actors.elementAt(this.actorIndex);
            }
            if (this.objectIndex < WorldMap.objects.size()) {
                this.nextObject = (Effect) WorldMap.objects.elementAt(this.objectIndex);
            }
            if (this.particleIndex < WorldMap.particles.size()) {
                this.nextParticle = (Particle) WorldMap.particles.elementAt(this.particleIndex);
            }
            // The comparisons are strict, so on equal y an object or particle wins over an actor,
            // and a particle wins over an object.
            if (this.nextActor.y < this.nextObject.y && this.nextActor.y < this.nextParticle.y) {
                this.nextActor.paint(g);
                ++this.actorIndex;
            }
            else if (this.nextObject.y < this.nextParticle.y) {
                this.nextObject.paint(g);
                ++this.objectIndex;
            }
            else {
                this.nextParticle.paint(g);
                ++this.particleIndex;
            }
        }
        if (Popup.instance != null) {
            Popup.getInstance();
            Popup.drawFront(g);
        }
        if (WorldMap.target != null && this.active) {
            // The marker frame wraps after 6, giving frame / 2 offsets of 0, 1 and 2.
            if (this.markerFrame >= 6) {
                this.markerFrame = 0;
            }
            // The marker bobs 0 to 2 pixels over a six-frame cycle.
            g.drawImage(Hud.targetMarker, WorldMap.target.x, WorldMap.target.y - 45 - this.markerFrame / 2, Graphics.HCENTER | Graphics.VCENTER);
            ++this.markerFrame;
        }
        // Weather is painted last, above every sprite.
        if (Weather.active) {
            WorldMap.weather.paint(g);
        }
    }

    /**
     * Rebuilds the background leaves after a load. There are none in day phase 0 or when variant
     * is 0, and otherwise there are 15 at random tile-aligned x across the map width. It runs
     * after mapIndex holds the new map, and maps 9 and 12 put their leaves in a higher band
     * starting at -98 instead of -38.
     */
    private static void spawnLeaves() {
        WorldMap.leaves.removeAllElements();
        if (WorldMap.dayPhase != 0 && WorldMap.variant != 0) {
            if (WorldMap.mapIndex != 9 && WorldMap.mapIndex != 12) {
                for (int i = 0; i < 15; ++i) {
                    WorldMap.leaves.addElement(new Point(MathUtil.random(WorldMap.mapWidth) * 24, -(38 + MathUtil.random(10) * 10), MathUtil.random(4)));
                }
                return;
            }
            for (int i = 0; i < 15; ++i) {
                WorldMap.leaves.addElement(new Point(MathUtil.random(WorldMap.mapWidth) * 24, -(98 + MathUtil.random(5) * 10), MathUtil.random(4)));
            }
        }
    }

    /**
     * Loads map number i, which is 1-based, and rebuilds every tile array, object list and image.
     * It then places the player near the tile whose type equals the previous map index, and
     * finally sets mapIndex to i - 1 and reactivates drawing.
     */
    public final void loadMap(final int i) {
        // mapIndex here is still the previous map, so the fade is skipped when coming from map
        // index 60, 10 or 61.
        if (Settings.getInstance().isLoggedIn() && WorldMap.mapIndex != 60 && WorldMap.mapIndex != 10 && WorldMap.mapIndex != 61) {
            this.fading = true;
            GameScreen.clearScreen();
        }
        // Deactivated first so tapping and painting skip the map while its arrays are being
        // replaced.
        this.active = false;
        WorldMap.objects.removeAllElements();
        WorldMap.actors.removeAllElements();
        WorldMap.particles.removeAllElements();
        // The player is re-added after the clear, but only when logged in with loaded data.
        if (Settings.getInstance().isLoggedIn() && GameMidlet.player.data != null) {
            WorldMap.actors.addElement(GameMidlet.player);
        }
        System.gc();
        Popup.queue.removeAllElements();
        Hud.messages.removeAllElements();
        WorldMap.target = null;
        Hud.selectedNpc = null;
        Weather.active = false;
        MathUtil.log("load map: " + i);
        final Calendar c = Calendar.getInstance();
        // Hours 6 to 17 give phase 0, and every other hour gives phase 1.
        final int h = c.get(Calendar.HOUR_OF_DAY);
        if (h < 18 && h >= 6) {
            WorldMap.dayPhase = 0;
        }
        else {
            WorldMap.dayPhase = 1;
        }
        // i is 1-based while mapBackgrounds is 0-based. Maps outside the table, or with a
        // -1 entry, get no background.
        if (i - 1 >= 0 && i - 1 < WorldMap.mapBackgrounds.length && WorldMap.mapBackgrounds[i - 1] != -1) {
            // loadedPhase is updated only further down, so a phase change is seen here too and
            // both images reload. The name joins background and phase, so background 3 in phase 1
            // gives "bg31".
            if (WorldMap.loadedBg != WorldMap.mapBackgrounds[i - 1] || WorldMap.loadedPhase != WorldMap.dayPhase) {
                WorldMap.loadedBg = WorldMap.mapBackgrounds[i - 1];
                ResourceLoader.open("/bg.av");
                WorldMap.bgImage = ResourceLoader.loadImage("bg" + WorldMap.mapBackgrounds[i - 1] + WorldMap.dayPhase);
                ResourceLoader.close();
            }
        }
        else {
            WorldMap.loadedBg = -1;
            WorldMap.bgImage = null;
        }
        // The joined bytes are decoded with Image.createImage and cut into 24 by 24 frames.
        if (WorldMap.loadedPhase != WorldMap.dayPhase || WorldMap.tileSheet == null) {
            WorldMap.loadedPhase = WorldMap.dayPhase;
            ResourceLoader.open("/data.av");
            // the tile sheet image is stored as a per-phase header followed by shared data
            final byte[] header = ResourceLoader.archive.readBytes("typeMap" + WorldMap.dayPhase + "_header");
            final byte[] data = ResourceLoader.archive.readBytes("typeMap_data");
            final byte[] imageBytes = new byte[header.length + data.length];
            System.arraycopy(header, 0, imageBytes, 0, header.length);
            System.arraycopy(data, 0, imageBytes, header.length, data.length);
            ResourceLoader.close();
            WorldMap.tileSheet = new Animation(Image.createImage(imageBytes, 0, imageBytes.length), 24, 24);
        }
        // Clearing drops the previous map's images. addObject refills the slots this map uses.
        for (int p = 0; p < WorldMap.tileImages.length; ++p) {
            WorldMap.tileImages[p] = null;
        }
        // The home archive stays open through every addObject and loadImage call below and is
        // closed only after player placement.
        ResourceLoader.open("/home.av");
        WorldMap.tileSize = 24;
        WorldMap.mapHeight = 8;
        // The height depends on the map: 8 by default, 7, 11 or 5 for the listed zero-based
        // indexes.
        switch (i - 1) {
            case 9:
            case 25: {
                WorldMap.mapHeight = 7;
                break;
            }
            case 10:
            case 57:
            case 58:
            case 59:
            case 62:
            case 63:
            case 64: {
                WorldMap.mapHeight = 11;
                break;
            }
            case 60:
            case 61: {
                WorldMap.mapHeight = 5;
                break;
            }
            default: {
                break;
            }
        }
        // Each placedType flag lets the building for that type be placed once, on its first tile
        // in reading order. The count variables track repeated tiles so a label goes only on the
        // first of them.
        int placedType10 = 0;
        int placedType55 = 0;
        int placedType57 = 0;
        int placedType52 = 0;
        int placedType24 = 0;
        int placedType53 = 0;
        int placedType58 = 0;
        int placedType59 = 0;
        int placedType28 = 0;
        int placedType37 = 0;
        int placedType40 = 0;
        int spotIndex = 0;
        int count172 = 0;
        int entryLabelPlaced = 0;
        int count144 = 0;
        int exitLabelPlaced = 0;
        int count143 = 0;
        int count81 = 0;
        int count118 = 0;
        int count157 = 0;
        // Slots 0 to 8 count tiles 134 to 142, and slots 9 to 12 count tiles 168, 169, 170 and
        // 171.
        final byte[] counts = new byte[13];
        try {
            final InputStream stream = "".getClass().getResourceAsStream("/map/map/map" + i);
            // Width is the byte count divided by the height, because each cell is one byte. For
            // example, 240 bytes at height 8 give width 30. This relies on available() reporting
            // the whole resource.
            WorldMap.mapWidth = (short) (stream.available() / WorldMap.mapHeight);
            WorldMap.tileIds = new short[WorldMap.mapHeight * WorldMap.mapWidth];
            WorldMap.tileTypes = new byte[WorldMap.mapHeight * WorldMap.mapWidth];
            for (int idx = 0; idx < WorldMap.mapHeight * WorldMap.mapWidth; ++idx) {
                final int col = idx % WorldMap.mapWidth;
                final int row = idx / WorldMap.mapWidth;
                // read gives 0 to 255, or -1 once the stream is exhausted, which is how the -1
                // case below arises.
                WorldMap.tileIds[idx] = (short) stream.read();
                // Default typing: ids 79, 100 and 101 become 35, ids 25 to 28 become 38, ids below
                // 8 become 39, and any other id becomes 48. Ranges 53 to 64 and ids 127 and 128
                // then become 39, and 74 to 77 become 56. For example, id 60 is first 48 and then
                // 39. The switch below can still override any of these.
                if (WorldMap.tileIds[idx] != 79 && WorldMap.tileIds[idx] != 100 && WorldMap.tileIds[idx] != 101) {
                    if (WorldMap.tileIds[idx] > 24 && WorldMap.tileIds[idx] < 29) {
                        WorldMap.tileTypes[idx] = 38;
                    }
                    else if (WorldMap.tileIds[idx] < 8) {
                        WorldMap.tileTypes[idx] = 39;
                    }
                    else {
                        WorldMap.tileTypes[idx] = 48;
                    }
                }
                else {
                    WorldMap.tileTypes[idx] = 35;
                }
                if (WorldMap.tileIds[idx] >= 53 && WorldMap.tileIds[idx] <= 64) {
                    WorldMap.tileTypes[idx] = 39;
                }
                if (WorldMap.tileIds[idx] >= 74 && WorldMap.tileIds[idx] <= 77) {
                    WorldMap.tileTypes[idx] = 56;
                }
                if (WorldMap.tileIds[idx] == 127 || WorldMap.tileIds[idx] == 128) {
                    WorldMap.tileTypes[idx] = 39;
                }
                switch (WorldMap.tileIds[idx]) {
                    case -1: {
                        WorldMap.tileTypes[idx] = 48;
                        break;
                    }
                    case 29:
                    case 30:
                    case 31: {
                        // Object 2 is anchored at the tile's top-left pixel.
                        addObject(2, col * WorldMap.tileSize, row * WorldMap.tileSize);
                        break;
                    }
                    case 32: {
                        addObject(1, col * WorldMap.tileSize + 7, row * WorldMap.tileSize - 1);
                        break;
                    }
                    case 33: {
                        addObject(0, col * WorldMap.tileSize - 23, (row + 1) * WorldMap.tileSize - 2);
                        break;
                    }
                    case 75:
                    case 77: {
                        // On map index 10 these tiles keep their default type. Elsewhere they
                        // become type 27, and one "vao" label is placed on the first, offset by
                        // which of the two ids it is.
                        if (i - 1 != 10) {
                            WorldMap.tileTypes[idx] = 27;
                            if (entryLabelPlaced == 0) {
                                if (WorldMap.tileIds[idx] == 75) {
                                    addLabel("vao", col * WorldMap.tileSize - 12, row * WorldMap.tileSize + 12);
                                }
                                else {
                                    addLabel("vao", col * WorldMap.tileSize + 12, row * WorldMap.tileSize + WorldMap.tileSize + 12);
                                }
                            }
                            entryLabelPlaced = 1;
                        }
                        break;
                    }
                    case 81: {
                        // The first four id-81 tiles in row-major reading order become types 30,
                        // 31, 32 and 33. Later ones keep the default.
                        if (i - 1 == 10) {
                            switch (count81) {
                                case 0: {
                                    WorldMap.tileTypes[idx] = 30;
                                    break;
                                }
                                case 1: {
                                    WorldMap.tileTypes[idx] = 31;
                                    break;
                                }
                                case 2: {
                                    WorldMap.tileTypes[idx] = 32;
                                    break;
                                }
                                case 3: {
                                    WorldMap.tileTypes[idx] = 33;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            ++count81;
                        }
                        break;
                    }
                    case 113: {
                        WorldMap.tileTypes[idx] = 54;
                        break;
                    }
                    case 114: {
                        WorldMap.tileTypes[idx] = 29;
                        addObject(12, col * WorldMap.tileSize, row * WorldMap.tileSize + WorldMap.tileSize - 5);
                        if (i - 1 == 10) {
                            // On map index 10 this tile is drawn as frame 56.
                            WorldMap.tileIds[idx] = 56;
                        }
                        break;
                    }
                    case 118: {
                        WorldMap.tileTypes[idx] = 35;
                        ObjectLists.targets.addElement(new Point(col * WorldMap.tileSize + 12, row * WorldMap.tileSize + WorldMap.tileSize));
                        final Point obj = new Point(-20, row * WorldMap.tileSize + WorldMap.tileSize);
                        // Start points alternate sides: even counts start 20 pixels left of the
                        // screen, and odd counts start 20 pixels past its right edge.
                        if (count118 % 2 == 1) {
                            obj.x = GameScreen.screenWidth + 20;
                        }
                        ObjectLists.starts.addElement(obj);
                        ++count118;
                        break;
                    }
                    case 126: {
                        GameState.doorPoint = new Point(col * WorldMap.tileSize - WorldMap.tileSize + 8, row * WorldMap.tileSize);
                        addObject(17, col * WorldMap.tileSize - WorldMap.tileSize + 8, row * WorldMap.tileSize);
                        break;
                    }
                    case 131: {
                        // setTile sets both the type and the drawn frame. Frame 112 is shared by
                        // several building tiles.
                        setTile(idx, (byte) 10, 112);
                        break;
                    }
                    case 132: {
                        setTile(idx, (byte) 55, 112);
                        break;
                    }
                    case 133: {
                        setTile(idx, (byte) 57, 112);
                        break;
                    }
                    case 134:
                    case 135:
                    case 136:
                    case 137:
                    case 138:
                    case 139:
                    case 140:
                    case 141:
                    case 142: {
                        // Ids 134 to 142 map to slots 0 to 8. The slot is both the tile type and
                        // the counter index, and the counter is raised here so the label check
                        // below sees 1 on the first such tile.
                        final int slot = WorldMap.tileIds[idx] - 134;
                        setTileRule(idx, (byte) slot);
                        ++counts[slot];
                        break;
                    }
                    case 143: {
                        WorldMap.tileTypes[idx] = -1;
                        // The weather origin is the tile's centre x at the bottom edge of the map.
                        // Mode 1 is set only when no map has been loaded yet.
                        Weather.origin = new Point(col * WorldMap.tileSize + 12, WorldMap.mapHeight * 24);
                        if (WorldMap.mapIndex == -1) {
                            WorldMap.weather.setMode((byte) 1);
                        }
                        // The drawn frame depends on the zero-based map: 9 for maps 9, 11, 12 and
                        // 13, 129 for map 25, and 7 for any other.
                        if (i - 1 != 9 && i - 1 != 11 && i - 1 != 12) {
                            if (i - 1 == 25) {
                                WorldMap.tileIds[idx] = 129;
                            }
                            else if (i - 1 == 13) {
                                WorldMap.tileIds[idx] = 9;
                            }
                            else {
                                WorldMap.tileIds[idx] = 7;
                            }
                        }
                        else {
                            WorldMap.tileIds[idx] = 9;
                        }
                        if (count143 == 0) {
                            addLabel("thoat", col * WorldMap.tileSize + WorldMap.tileSize * 2 + WorldMap.tileSize / 2, row * WorldMap.tileSize + 12);
                        }
                        ++count143;
                        break;
                    }
                    case 144: {
                        // The first id-144 tile is drawn as frame 62, the second as 64, and the
                        // rest as 63, all with type 25. Only the first gets a label.
                        if (count144 == 0) {
                            setTile(idx, (byte) 25, 62);
                        }
                        else if (count144 == 1) {
                            setTile(idx, (byte) 25, 64);
                        }
                        else {
                            setTile(idx, (byte) 25, 63);
                        }
                        if (count144 == 0) {
                            addLabel("thoat", col * WorldMap.tileSize + WorldMap.tileSize + 12, row * WorldMap.tileSize + 12);
                        }
                        ++count144;
                        break;
                    }
                    case 145: {
                        setTile(idx, (byte) 24, 5);
                        break;
                    }
                    case 146: {
                        setTile(idx, (byte) 39, 7);
                        // Spot positions are stored in tile coordinates, in reading order.
                        GameState.getInstance().spots[spotIndex] = new Point(col, row, 0);
                        ++spotIndex;
                        break;
                    }
                    case 147: {
                        setTile(idx, (byte) 52, 51);
                        break;
                    }
                    case 148: {
                        setTile(idx, (byte) 53, 5);
                        break;
                    }
                    case 149: {
                        // Frame -1 stops painting for this cell. exitLabelPlaced is shared with id
                        // 167, so only one "thoat" label appears between the two.
                        setTile(idx, (byte) 9, -1);
                        if (exitLabelPlaced == 0) {
                            addLabel("thoat", col * WorldMap.tileSize + WorldMap.tileSize * 2, row * WorldMap.tileSize + 12);
                        }
                        exitLabelPlaced = 1;
                        break;
                    }
                    case 151: {
                        setTile(idx, (byte) 58, 112);
                        break;
                    }
                    case 152: {
                        setTile(idx, (byte) 59, 112);
                        break;
                    }
                    case 153: {
                        setTile(idx, (byte) 28, 6);
                        break;
                    }
                    case 154: {
                        setTile(idx, (byte) 36, 0);
                        addObject(13, col * WorldMap.tileSize - 10, (row + 1) * WorldMap.tileSize);
                        break;
                    }
                    case 155: {
                        setTile(idx, (byte) 37, 0);
                        break;
                    }
                    case 156: {
                        // Map index 25 draws this tile as frame 64 instead of 0.
                        if (i - 1 == 25) {
                            setTile(idx, (byte) 40, 64);
                            break;
                        }
                        setTile(idx, (byte) 40, 0);
                        break;
                    }
                    case 157: {
                        ++count157;
                        setTileRule(idx, (byte) 11);
                        break;
                    }
                    case 158: {
                        setTile(idx, (byte) 39, 5);
                        // With Altar.firstLevel above 0 the tile becomes type 44 with object -4. A
                        // negative image index loads no image, see addObject. The altar position
                        // is the tile centre.
                        if (Altar.firstLevel > 0) {
                            setTile(idx, (byte) 44, 5);
                            addObject(-4, col * WorldMap.tileSize + WorldMap.tileSize / 2, row * WorldMap.tileSize + WorldMap.tileSize / 2);
                            Altar.firstPosition = new Point(col * WorldMap.tileSize + WorldMap.tileSize / 2, row * WorldMap.tileSize + WorldMap.tileSize / 2);
                        }
                        WorldMap.tileIds[idx] = 5;
                        break;
                    }
                    case 159: {
                        setTile(idx, (byte) 39, 5);
                        if (Altar.secondLevel > 0) {
                            setTile(idx, (byte) 43, 5);
                            addObject(-5, col * WorldMap.tileSize + WorldMap.tileSize / 2, row * WorldMap.tileSize + WorldMap.tileSize / 2);
                            Altar.secondPosition = new Point(col * WorldMap.tileSize + WorldMap.tileSize / 2, row * WorldMap.tileSize + WorldMap.tileSize / 2);
                        }
                        WorldMap.tileIds[idx] = 5;
                        break;
                    }
                    case 160: {
                        setTile(idx, (byte) 39, 5);
                        if (Gate.level > 0) {
                            setTile(idx, (byte) 45, 5);
                            addObject(-6, col * WorldMap.tileSize + WorldMap.tileSize / 2, row * WorldMap.tileSize + WorldMap.tileSize / 2);
                            Gate.position = new Point(col * WorldMap.tileSize + WorldMap.tileSize / 2, row * WorldMap.tileSize + WorldMap.tileSize / 2);
                        }
                        break;
                    }
                    case 161: {
                        setTile(idx, (byte) 39, 127);
                        if (Altar.firstLevel > 0) {
                            // setTypeAt with col and row addresses the same cell as idx, so it
                            // replaces the type just set.
                            setTypeAt(col, row, (byte) 46);
                            addObject(-7, col * WorldMap.tileSize + WorldMap.tileSize / 2, row * WorldMap.tileSize + WorldMap.tileSize / 2);
                            Altar.thirdPosition = new Point(col * WorldMap.tileSize + WorldMap.tileSize / 2, row * WorldMap.tileSize + WorldMap.tileSize / 2);
                        }
                        break;
                    }
                    case 162: {
                        setTile(idx, (byte) 39, 5);
                        if (Tower.level > 0) {
                            setTypeAt(col, row, (byte) 47);
                            addObject(-8, col * WorldMap.tileSize + WorldMap.tileSize / 2, row * WorldMap.tileSize + WorldMap.tileSize / 2);
                            Tower.position = new Point(col * WorldMap.tileSize + WorldMap.tileSize / 2, row * WorldMap.tileSize + WorldMap.tileSize / 2);
                        }
                        break;
                    }
                    case 163: {
                        setTile(idx, (byte) 49, 5);
                        addObject(18, col * WorldMap.tileSize - WorldMap.tileSize / 2 + 1, row * WorldMap.tileSize + WorldMap.tileSize / 2 + 5);
                        break;
                    }
                    case 164: {
                        setTile(idx, (byte) 62, 112);
                        break;
                    }
                    case 165: {
                        setTile(idx, (byte) 63, 112);
                        break;
                    }
                    case 166: {
                        setTile(idx, (byte) 64, 112);
                        break;
                    }
                    case 167: {
                        setTile(idx, (byte) 12, -1);
                        if (exitLabelPlaced == 0) {
                            addLabel("thoat", col * WorldMap.tileSize + WorldMap.tileSize * 2, row * WorldMap.tileSize + 12);
                        }
                        exitLabelPlaced = 1;
                        break;
                    }
                    case 168: {
                        // counts[9] and counts[12] are raised before the general label check, so
                        // that check labels the first such tile. Ids 169 and 170 test their
                        // counters before raising them and add their own labels.
                        ++counts[9];
                        setTile(idx, (byte) 13, 7);
                        break;
                    }
                    case 169: {
                        setTile(idx, (byte) 14, 0);
                        if (counts[10] == 0) {
                            addLabel("vao", col * WorldMap.tileSize + 12, row * WorldMap.tileSize + WorldMap.tileSize * 2 - 12);
                        }
                        ++counts[10];
                        break;
                    }
                    case 170: {
                        setTile(idx, (byte) 15, 0);
                        if (counts[11] == 0) {
                            addLabel("vao", col * WorldMap.tileSize + 12, row * WorldMap.tileSize + WorldMap.tileSize * 2 - 12);
                        }
                        ++counts[11];
                        break;
                    }
                    case 171: {
                        ++counts[12];
                        setTile(idx, (byte) 16, 51);
                        break;
                    }
                    case 172: {
                        setTile(idx, (byte) 66, 2);
                        // Only the first id-172 tile adds object 18.
                        if (count172 == 0) {
                            addObject(18, col * WorldMap.tileSize + 1, row * WorldMap.tileSize + WorldMap.tileSize / 2 + 5);
                        }
                        ++count172;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // an entry label goes on the first tile of each building type
                if (LoginScreen.instance != GameScreen.gameScreen
                        && ((isTileType(col, row, (short) 0) && counts[0] == 1)
                        || (isTileType(col, row, (short) 1) && counts[1] == 1)
                        || (isTileType(col, row, (short) 2) && counts[2] == 1)
                        || (isTileType(col, row, (short) 3) && counts[3] == 1)
                        || (isTileType(col, row, (short) 4) && counts[4] == 1)
                        || (isTileType(col, row, (short) 5) && counts[5] == 1)
                        || (isTileType(col, row, (short) 6) && counts[6] == 1)
                        || (isTileType(col, row, (short) 7) && counts[7] == 1)
                        || (isTileType(col, row, (short) 8) && counts[8] == 1)
                        || (isTileType(col, row, (short) 11) && counts[8] == 1)
                        || (isTileType(col, row, (short) 11) && count157 == 1)
                        || (isTileType(col, row, (short) 13) && counts[9] == 1)
                        || (isTileType(col, row, (short) 16) && counts[12] == 1))) {
                    // Tiles in the top or bottom row get the label shifted right instead of down,
                    // to keep it inside the map. A slot-0 tile in row 0 is shifted one more tile,
                    // so at column 3 it goes to x 3 * 24 + 24 + 24 = 120.
                    if (row != WorldMap.mapHeight - 1 && row != 0) {
                        addLabel("vao", col * WorldMap.tileSize + 12, row * WorldMap.tileSize + WorldMap.tileSize / 2 + 12);
                    }
                    else {
                        final int offset = (row == 0 && isTileType(col, row, (short) 0)) ? WorldMap.tileSize : 0;
                        addLabel("vao", col * WorldMap.tileSize + WorldMap.tileSize + offset, row * WorldMap.tileSize + WorldMap.tileSize / 2);
                    }
                }
                // Each building object is anchored at the bottom edge of its tile, (row + 1) *
                // tileSize, so the y sort draws it behind actors standing lower.
                if (isTileType(col, row, (short) 10) && placedType10 == 0) {
                    placedType10 = 1;
                    addObject(5, col * WorldMap.tileSize, (row + 1) * WorldMap.tileSize);
                    addLabel("vao", col * WorldMap.tileSize + WorldMap.tileSize, (row + 1) * WorldMap.tileSize + 1);
                }
                else if (isTileType(col, row, (short) 55) && placedType55 == 0) {
                    addObject(3, col * WorldMap.tileSize, (row + 1) * WorldMap.tileSize);
                    addLabel("vao", col * WorldMap.tileSize + WorldMap.tileSize + 12, (row + 1) * WorldMap.tileSize + 1);
                    placedType55 = 1;
                }
                else if ((isTileType(col, row, (short) 57) || isTileType(col, row, (short) 62)) && placedType57 == 0) {
                    addObject(4, col * WorldMap.tileSize, (row + 1) * WorldMap.tileSize);
                    addLabel("vao", col * WorldMap.tileSize + WorldMap.tileSize * 2, (row + 1) * WorldMap.tileSize + 1);
                    placedType57 = 1;
                }
                else if (isTileType(col, row, (short) 52) && placedType52 == 0) {
                    addObject(7, col * WorldMap.tileSize, (row + 1) * WorldMap.tileSize);
                    addLabel("vao", col * WorldMap.tileSize + WorldMap.tileSize * 2, (row + 1) * WorldMap.tileSize + 1);
                    // Type 52 also loads image 15 and adds a chest one tile right and one tile
                    // down from the tile's origin.
                    WorldMap.tileImages[15] = ResourceLoader.loadImage("15");
                    WorldMap.objects.addElement(new Chest(15, col * WorldMap.tileSize + WorldMap.tileSize, row * WorldMap.tileSize + WorldMap.tileSize));
                    placedType52 = 1;
                }
                else if (isTileType(col, row, (short) 24) && placedType24 == 0) {
                    addObject(6, col * WorldMap.tileSize, (row + 1) * WorldMap.tileSize);
                    addLabel("vao", col * WorldMap.tileSize + WorldMap.tileSize * 2, (row + 1) * WorldMap.tileSize + 1);
                    placedType24 = 1;
                }
                else if (isTileType(col, row, (short) 53) && placedType53 == 0) {
                    addObject(10, col * WorldMap.tileSize, (row + 1) * WorldMap.tileSize);
                    addLabel("vao", col * WorldMap.tileSize + WorldMap.tileSize, (row + 1) * WorldMap.tileSize + 1);
                    placedType53 = 1;
                }
                else if ((isTileType(col, row, (short) 58) || isTileType(col, row, (short) 63)) && placedType58 == 0) {
                    addObject(8, col * WorldMap.tileSize, (row + 1) * WorldMap.tileSize);
                    addLabel("vao", col * WorldMap.tileSize + WorldMap.tileSize * 2, (row + 1) * WorldMap.tileSize + 1);
                    placedType58 = 1;
                }
                else if ((isTileType(col, row, (short) 59) || isTileType(col, row, (short) 64)) && placedType59 == 0) {
                    addObject(9, col * WorldMap.tileSize, (row + 1) * WorldMap.tileSize);
                    addLabel("vao", col * WorldMap.tileSize + WorldMap.tileSize, (row + 1) * WorldMap.tileSize + 1);
                    placedType59 = 1;
                }
                else if (isTileType(col, row, (short) 28) && placedType28 == 0) {
                    addObject(11, col * WorldMap.tileSize, (row + 1) * WorldMap.tileSize);
                    addLabel("vao", col * WorldMap.tileSize + WorldMap.tileSize * 2 - 3, (row + 1) * WorldMap.tileSize + 1);
                    placedType28 = 1;
                    // The entrance point is recorded two tiles right of the building's left edge,
                    // 10 pixels above its base.
                    GameState.getInstance().entrance.x = col * WorldMap.tileSize + WorldMap.tileSize * 2;
                    GameState.getInstance().entrance.y = (row + 1) * WorldMap.tileSize - 10;
                }
                else if (isTileType(col, row, (short) 37) && placedType37 == 0) {
                    placedType37 = 1;
                    addObject(14, col * WorldMap.tileSize, (row + 1) * WorldMap.tileSize);
                }
                else if (isTileType(col, row, (short) 40) && placedType40 == 0) {
                    placedType40 = 1;
                    addObject(16, col * WorldMap.tileSize, (row + 1) * WorldMap.tileSize - 1);
                }
            }
            stream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Spawns and groups are matched against the 1-based map number i.
        placeEntities(i);
        // Objects are sorted once here, which covers every object added above and by
        // placeEntities.
        WorldMap.objects = sortByY(WorldMap.objects);
        // mapIndex is still the previous map. Coming from index 24 into another owner's home, the
        // search below looks for type 53 tiles instead.
        if (WorldMap.mapIndex == 24 && GameState.ownerId != GameMidlet.player.id) {
            WorldMap.mapIndex = 53;
        }
        // place the player next to the tile whose type matches the map that was left
        for (int p = 0; p < WorldMap.mapHeight; ++p) {
            for (int q = 0; q < WorldMap.mapWidth; ++q) {
                if (isTileType(q, p, (short) WorldMap.mapIndex)) {
                    // x is clamped to at least 1.5 tiles from each side. With tileSize 24, columns
                    // 0 and 1 give x = 36, and otherwise x = q * 24 + 24. y follows the same
                    // rules.
                    if (q < 2) {
                        GameMidlet.player.x = 2 * WorldMap.tileSize - WorldMap.tileSize / 2;
                    }
                    else if (q + 2 > WorldMap.mapWidth) {
                        GameMidlet.player.x = (WorldMap.mapWidth - 2) * WorldMap.tileSize + WorldMap.tileSize / 2;
                    }
                    else {
                        GameMidlet.player.x = q * WorldMap.tileSize + WorldMap.tileSize;
                    }
                    if (p < 2) {
                        GameMidlet.player.y = 2 * WorldMap.tileSize - WorldMap.tileSize / 2;
                        // Each break leaves only the column loop, so a match in a later row
                        // overrides, and the last matching row wins. With no match the player
                        // keeps the old position. On the first load mapIndex is -1, which matches
                        // the type -1 tiles set for id 143.
                        break;
                    }
                    if (p + 2 > WorldMap.mapHeight) {
                        GameMidlet.player.y = (WorldMap.mapHeight - 2) * WorldMap.tileSize + WorldMap.tileSize / 2;
                        break;
                    }
                    GameMidlet.player.y = p * WorldMap.tileSize + WorldMap.tileSize;
                    break;
                }
            }
        }
        // Closes the home archive opened before the tile loop.
        ResourceLoader.close();
        Camera.setMap(i);
        // mapIndex is set only now, after the placement search has used the previous value.
        WorldMap.mapIndex = i - 1;
        // Birds and leaves read the new mapIndex and dayPhase, so these calls must follow the
        // lines above.
        initBirds();
        spawnLeaves();
        this.active = true;
        // The fade offset restarts at 0, so the bars begin closed and then open.
        this.fadeOffset = 0;
    }

    /**
     * Adds an object at world pixel coordinates. A non-negative index loads image "<index>" from
     * the open archive into tileImages and takes its width. For example, index 12 loads "12". A
     * negative index adds an object with no image and width 0.
     */
    private static void addObject(final int imageIndex, final int pixelX, final int pixelY) {
        int w = 0;
        if (imageIndex >= 0) {
            WorldMap.tileImages[imageIndex] = ResourceLoader.loadImage(new StringBuffer().append(imageIndex).toString());
            w = WorldMap.tileImages[imageIndex].getWidth();
        }
        WorldMap.objects.addElement(new Effect(imageIndex, pixelX, pixelY, w));
    }

    private static void setTile(final int i, final byte b, final int n) {
        WorldMap.tileTypes[i] = b;
        WorldMap.tileIds[i] = (short) n;
    }

    /**
     * Sets the type, and draws the cell as frame 51 in the top row or frame 7 in any other row.
     */
    private static void setTileRule(final int i, final byte b) {
        WorldMap.tileTypes[i] = b;
        if (i / WorldMap.mapWidth == 0) {
            WorldMap.tileIds[i] = 51;
        }
        else {
            WorldMap.tileIds[i] = 7;
        }
    }

    /**
     * Takes tile coordinates, not pixels, and does no bounds checking.
     */
    public static void setTypeAt(final int tx, final int ty, final byte type) {
        WorldMap.tileTypes[ty * WorldMap.mapWidth + tx] = type;
    }

    /**
     * The stored byte is sign-extended before comparing, so type -1 matches the stored -1.
     */
    private static boolean isTileType(final int col, final int row, final short type) {
        if (WorldMap.tileTypes[row * WorldMap.mapWidth + col] == type) {
            return true;
        }
        return false;
    }

    /**
     * Labels are map objects, so they are y-sorted and drawn with the others. None are added when
     * the setting is off.
     */
    private static void addLabel(final String t, final int x, final int y) {
        if (Settings.getInstance().showLabels) {
            WorldMap.objects.addElement(new Label(t, x, y));
        }
    }

    /**
     * Adds spawn points and group markers for map number n, which is 1-based. The cells of each
     * spawn's template, offset from its tile, are set to type 48 where they fall inside the map. A
     * new SpawnPoint is added at the spawn tile scaled to pixels by 24.
     */
    private static void placeEntities(final int n) {
        for (int j = 0; j < ItemRegistry.spawns.size(); ++j) {
            final SpawnPoint spawnPoint = (SpawnPoint) ItemRegistry.spawns.elementAt(j);
            if (spawnPoint.mapId == n) {
                final MapTemplate template = ItemRegistry.getTemplate(spawnPoint.templateId);
                for (int k = 0; k < template.cells.size(); ++k) {
                    final Point p = (Point) template.cells.elementAt(k);
                    if (spawnPoint.y + p.y < WorldMap.mapHeight && spawnPoint.y + p.y >= 0 && spawnPoint.x + p.x < WorldMap.mapWidth && spawnPoint.x + p.x >= 0) {
                        WorldMap.tileTypes[(spawnPoint.y + p.y) * WorldMap.mapWidth + (spawnPoint.x + p.x)] = 48;
                    }
                }
                WorldMap.objects.addElement(new SpawnPoint(spawnPoint.mapId, spawnPoint.x * 24, spawnPoint.y * 24, spawnPoint.kind, spawnPoint.templateId));
            }
        }
        if (ItemRegistry.groups != null) {
            for (int i = 0; i < ItemRegistry.groups.size(); ++i) {
                final MapGroup mapG = (MapGroup) ItemRegistry.groups.elementAt(i);
                for (int n2 = 0; n2 < mapG.points.size(); ++n2) {
                    final Point point = (Point) mapG.points.elementAt(n2);
                    // Group points tagged with this map become type 42 for handleTap and get the
                    // group's label at the tile centre. Only the flat index is range-checked.
                    if (point.tag == n) {
                        if (point.y * WorldMap.mapWidth + point.x >= 0 && point.y * WorldMap.mapWidth + point.x < WorldMap.tileTypes.length) {
                            WorldMap.tileTypes[point.y * WorldMap.mapWidth + point.x] = 42;
                        }
                        addLabel(mapG.label, point.x * WorldMap.tileSize + 12, point.y * WorldMap.tileSize + 12);
                    }
                }
            }
        }
    }

    /**
     * Day phase 1 has no birds. Otherwise four start at the camera's x plus random 20-pixel steps
     * across the screen and a bit beyond, at heights from -110 upward.
     */
    private void initBirds() {
        this.birds = null;
        if (WorldMap.dayPhase == 1) {
            return;
        }
        this.birds = new Point[4];
        for (int i = 0; i < this.birds.length; ++i) {
            final int birdX = Camera.x + MathUtil.random(GameScreen.screenWidth / 20 + 5) * 20;
            final int birdY = -110 - MathUtil.random(3) * 10;
            this.birds[i] = new Point(birdX, birdY);
        }
    }

    /**
     * Sorts in place by ascending y, with s1 holding the smallest y seen so far for slot i. For ys
     * [30, 10, 20], slot 0 takes 10 to give [10, 30, 20], then slot 1 takes 20 to give [10, 20,
     * 30]. Equal ys are not kept in their original order, and the cost grows with the square of
     * the size.
     */
    public static Vector sortByY(final Vector vector) {
        final int actCount = vector.size();
        for (int i = 0; i < actCount - 1; ++i) {
            Sprite s1 = (Sprite) vector.elementAt(i);
            for (int j = i + 1; j < actCount; ++j) {
                final Sprite s2 = (Sprite) vector.elementAt(j);
                if (s1.y > s2.y) {
                    vector.setElementAt(s1, j);
                    vector.setElementAt(s2, i);
                    s1 = s2;
                }
            }
        }
        return vector;
    }

    /**
     * Pixel coordinates are blocked when their tile type is 39 or 51. Points off the map give -2
     * and are not blocked.
     */
    public static boolean isBlocked(final int px, final int py) {
        final int type = getTypeAt(px, py);
        return type == 39 || type == 51;
    }

    /**
     * Converts pixels to a tile and returns its type, or -2 for negative coordinates, x beyond the
     * map width, or an index past the array. With tileSize 24, pixel (50, 30) is column 2, row 1,
     * at index mapWidth + 2.
     */
    public static int getTypeAt(final int px, final int py) {
        if (px < 0 || py < 0 || px > WorldMap.mapWidth * WorldMap.tileSize || py / WorldMap.tileSize * WorldMap.mapWidth + px / WorldMap.tileSize >= WorldMap.tileTypes.length) {
            return -2;
        }
        return WorldMap.tileTypes[py / WorldMap.tileSize * WorldMap.mapWidth + px / WorldMap.tileSize];
    }

    /**
     * Same bounds tests as getTypeAt, but returns the flat cell index, or -1 when outside.
     */
    public static int getIndexAt(final int px, final int py) {
        if (px < 0 || py < 0 || px > WorldMap.mapWidth * WorldMap.tileSize || py / WorldMap.tileSize * WorldMap.mapWidth + px / WorldMap.tileSize >= WorldMap.tileTypes.length) {
            return -1;
        }
        return py / WorldMap.tileSize * WorldMap.mapWidth + px / WorldMap.tileSize;
    }

    /**
     * Linear search of the actors by id, returning the first match or null.
     */
    public static Npc findNpcById(final int n) {
        for (int i = 0; i < WorldMap.actors.size(); ++i) {
            final Npc npc = (Npc) WorldMap.actors.elementAt(i);
            if (npc.id == n) {
                return npc;
            }
        }
        return null;
    }
}
