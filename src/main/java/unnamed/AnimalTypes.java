package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

/**
 * The farm: the catalogue of crops and animals the server sends (answer 54), the player's farm as
 * the last farm answer (51-75) reported it, the crop sheet frames, and the farm menu (tabs: shop,
 * plots, pens) whose entries ask the server through FarmServer.
 */
public final class AnimalTypes {
    /** Number of animal pens of a farm. */
    public static final int PENS = 4;
    /** Menu modes of FarmMenuOpener, read back by ItemCallback. */
    public static final byte MODE_SEED = 0;
    public static final byte MODE_PLOT = 1;
    public static final byte MODE_PLANT = 2;
    public static final byte MODE_PEN = 3;
    /** Seed amounts offered by the seed menu. */
    public static final int[] AMOUNTS = {1, 5, 10};
    private static final String[] TABS = {"Cửa hàng", "Ruộng", "Chuồng"};

    /**
     * Empty until answer 54 arrives; openFarm takes crops.length == 0 to mean the catalogue has
     * not come.
     */
    public static AnimalInfo[] crops = new AnimalInfo[0];
    public static AnimalInfo[] animals = new AnimalInfo[0];
    public static FrameInfo[] frames;
    public static Image[] images;

    /** The farm shown (its owner is GameState.farmId): per plot the crop index (-1 empty), game
     * minutes to ripe, watered flag and harvests left, the pens and the seeds held per crop index. */
    public static int[] plotCrop = new int[0];
    public static int[] plotMinutes = new int[0];
    public static boolean[] plotWatered = new boolean[0];
    public static int[] plotHarvests = new int[0];
    public static ZoneInfo[] zones = new ZoneInfo[0];
    public static int[] seeds = new int[0];
    /** Crop index of each option of the last planting menu. */
    static int[] plantChoices = new int[0];
    /** The plot asked to plant in (answer 61 opens its seed menu), the pen last harvested. */
    static int plantPlot;
    /**
     * Kept after the harvest request so a refused answer 74 can offer a retry on the same pen.
     */
    static ZoneInfo harvesting;

    static final FarmMenuOpener opener = new FarmMenuOpener();
    private static boolean waitingCatalogue;

    /** Shows the farm menu, asking for the catalogue first if it has not come yet. */
    public static void openFarm() {
        // A catalogue with zero crops also counts as not yet come, so it is asked for again on
        // every open.
        if (crops.length == 0) {
            waitingCatalogue = true;
            // The menu opens later, when readCatalogue sees waitingCatalogue.
            FarmServer.getInstance().requestShopData((short) 0);
            return;
        }
        showMenu();
        // The menu shows the previous farm state until the farm answer rebuilds its lists.
        FarmServer.getInstance().requestFarmData();
    }

    /** Growth stage of a plot's crop, 0 seed .. FRAMES - 1 ripe. */
    static int stage(int plot) {
        if (plotCrop[plot] < 0) {
            return 0;
        }
        // E.g. a 2-hour crop gives total 120; with 30 minutes left the stage is 7 * 90 / 120 = 5.
        // A finished timer or a zero-hour crop shows the ripe frame.
        int total = crops[plotCrop[plot]].hours * 60;
        return plotMinutes[plot] <= 0 || total <= 0 ? AnimalInfo.FRAMES - 1
                : (AnimalInfo.FRAMES - 1) * (total - plotMinutes[plot]) / total;
    }

    private static void showMenu() {
        MenuManager m = MenuManager.getInstance();
        m.show(TABS, new Vector[] {shopList(), plotList(), penList()}, null);
        // menuShown and the list refresh in readFarm depend on opener being the owner.
        MenuManager.owner = opener;
        m.open();
    }

    private static boolean menuShown() {
        // Lists are rebuilt only while this tabbed farm menu is the one open.
        return MenuManager.active && MenuManager.menuItems == null && MenuManager.owner == opener;
    }

    private static Vector shopList() {
        GameState state = GameState.getInstance();
        Vector list = new Vector();
        for (int i = 0; i < crops.length; i++) {
            // seeds can be shorter than crops until a farm answer arrives; missing counts show as
            // 0.
            String label = crops[i].name + " (" + (i < seeds.length ? seeds[i] : 0) + " hạt)";
            list.addElement(new CropItem(state, label, new FarmAction(FarmAction.SEED, i), i));
        }
        for (int i = 0; i < animals.length; i++) {
            list.addElement(new AnimalItem(state, animals[i].name, new ObjectAction(state, animals[i]), i, animals[i]));
        }
        return list;
    }

    private static Vector plotList() {
        Vector list = new Vector();
        for (int i = 0; i < plotCrop.length; i++) {
            String label = "Ô " + (i + 1) + ": ";
            if (plotCrop[i] < 0) {
                label += "trống";
            } else {
                // plotCrop holds catalogue indices, not ids, so it indexes crops directly.
                label += crops[plotCrop[i]].name + (plotWatered[i] ? ", đã tưới" : "") + " - " + time(plotMinutes[i]);
            }
            list.addElement(new Command2(label, new FarmAction(FarmAction.PLOT, i)));
        }
        list.addElement(new Command2("Làm mới", new FarmAction(FarmAction.STATUS, 0)));
        list.addElement(new Command2("Chuyển TK nông trại sang xu", new FarmAction(FarmAction.CLAIM, 0)));
        return list;
    }

    private static Vector penList() {
        Vector list = new Vector();
        for (int i = 0; i < PENS; i++) {
            String label = "Chuồng " + (i + 1) + ": ";
            FarmAction act = null;
            if (i < zones.length) {
                ZoneInfo z = zones[i];
                // An animal id missing from the catalogue gives type -1 and shows "?"; pens beyond
                // PENS are never listed.
                label += (z.type >= 0 ? animals[z.type].name : "?") + (z.fed ? "" : ", đói") + " - " + time(z.minutesLeft);
                act = new FarmAction(FarmAction.PEN, i);
            } else if (ZoneInfo.unlocked[i]) {
                label += "trống";
            } else {
                label += "chưa mở";
                act = new FarmAction(FarmAction.UNLOCK, i);
            }
            list.addElement(new Command2(label, act));
        }
        list.addElement(new Command2("Làm mới", new FarmAction(FarmAction.HARVESTS, 0)));
        return list;
    }

    private static String time(int minutes) {
        if (minutes <= 0) {
            return "thu hoạch được";
        }
        // E.g. 135 minutes gives "còn 2 giờ 15 phút", 45 gives "còn 45 phút".
        return "còn " + (minutes >= 60 ? minutes / 60 + " giờ " : "") + minutes % 60 + " phút";
    }

    private static int cropIndex(int id) {
        for (int i = 0; i < crops.length; i++) {
            if (crops[i].id == id) {
                return i;
            }
        }
        // -1 for an id not in the catalogue, which readFarm stores as an empty plot.
        return -1;
    }

    private static int animalIndex(int id) {
        for (int i = 0; i < animals.length; i++) {
            if (animals[i].id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Answer 54: byte crop count, per crop byte id, UTF name, short hours, int price (farm
     * account), int price (lượng), int yield per harvest, byte harvests; then byte animal count, per
     * animal byte id, UTF name, short hours, int price, int price (lượng), int yield, UTF
     * description.
     */
    static void readCatalogue(DataInputStream in) throws IOException {
        // Counts are signed bytes, so a table holds at most 127 entries.
        AnimalInfo[] c = new AnimalInfo[in.readByte()];
        for (int i = 0; i < c.length; i++) {
            c[i] = read(in, i);
            // Crops carry their harvest count after the shared fields; animals carry a description
            // instead.
            c[i].harvestCount = in.readByte();
        }
        AnimalInfo[] a = new AnimalInfo[in.readByte()];
        for (int i = 0; i < a.length; i++) {
            a[i] = read(in, i);
            a[i].description = in.readUTF();
        }
        // The two sheets are loaded once and kept for later catalogue answers.
        if (images == null) {
            images = new Image[] {ResourceLoader.getImage("farm"), ResourceLoader.getImage("animal")};
        }
        // One row of 12x12 growth stages per crop in the 96x96 crop sheet, then one 24x24 frame per
        // animal in the animal sheet, which GameState.animalSheet names.
        int cropFrames = c.length * AnimalInfo.FRAMES;
        FrameInfo[] f = new FrameInfo[cropFrames + a.length];
        short[] animalFrames = new short[a.length];
        for (int i = 0; i < cropFrames; i++) {
            // Stage s of crop i sits at (s * 12, (i % 8) * 12); crop 9 reuses row 1, so the sheet
            // holds rows for 8 crops.
            f[i] = new FrameInfo(0, (i % AnimalInfo.FRAMES) * 12, (i / AnimalInfo.FRAMES % 8) * 12, 12, 12);
        }
        for (int i = 0; i < a.length; i++) {
            // Four 24-pixel animals per row, four rows; animal 5 is at (24, 24), and animal 16
            // wraps back to (0, 0).
            f[cropFrames + i] = new FrameInfo(1, i % 4 * 24, i / 4 % 4 * 24, 24, 24);
            animalFrames[i] = (short) (cropFrames + i);
        }
        // The tables are published only after the whole answer is read, so a read that throws
        // leaves the old catalogue in place.
        frames = f;
        GameState.animalSheet.frames.frameIndices = animalFrames;
        animals = a;
        crops = c;
        // Seed counts survive when the crop count is unchanged; otherwise they reset to zero.
        if (seeds.length != c.length) {
            seeds = new int[c.length];
        }
        // Only a catalogue asked for by openFarm opens the menu.
        if (waitingCatalogue) {
            waitingCatalogue = false;
            GameScreen.clearScreen();
            showMenu();
            FarmServer.getInstance().requestFarmData();
        }
    }

    private static AnimalInfo read(DataInputStream in, int index) throws IOException {
        AnimalInfo info = new AnimalInfo();
        info.index = index;
        info.id = in.readByte();
        info.name = in.readUTF();
        info.hours = in.readShort();
        info.price[0] = in.readInt();
        info.price[1] = in.readInt();
        info.harvestYield = in.readInt();
        return info;
    }

    /**
     * Farm answers (51, 55, 56, 60-75): byte ok, UTF message (may be empty), int farm id, int xu, int
     * farm account, int lượng; byte plot count, per plot byte crop id (-1 empty), int game minutes
     * to ripe, byte watered, byte harvests left; byte animal count, per animal byte animal id, int
     * minutes to its next yield, byte fed; byte seed kinds, per kind byte crop id, short count.
     */
    static void readFarm(int type, DataInputStream in) throws IOException {
        // Only 1 means success; any other byte is a refusal.
        boolean ok = in.readByte() == 1;
        String message = in.readUTF();
        GameState.farmId = in.readInt();
        for (int i = 0; i < 3; i++) {
            // The three balances land in money[0..2] as xu, farm account and lượng.
            GameMidlet.player.money[i] = in.readInt();
        }
        int plots = in.readByte();
        int[] crop = new int[plots];
        int[] minutes = new int[plots];
        boolean[] watered = new boolean[plots];
        int[] harvests = new int[plots];
        for (int i = 0; i < plots; i++) {
            // Crop ids become catalogue indices here; -1 or an unknown id becomes -1, an empty
            // plot.
            crop[i] = cropIndex(in.readByte());
            minutes[i] = in.readInt();
            watered[i] = in.readByte() == 1;
            harvests[i] = in.readByte();
        }
        ZoneInfo[] z = new ZoneInfo[in.readByte()];
        for (int i = 0; i < z.length; i++) {
            int animal = animalIndex(in.readByte());
            // Java evaluates the arguments left to right, so the minutes are read before the fed
            // byte, as they come on the wire.
            z[i] = new ZoneInfo(i, animal, in.readInt(), in.readByte() == 1);
            // Every pen the server reports is marked unlocked; this never clears a flag.
            if (i < ZoneInfo.unlocked.length) {
                ZoneInfo.unlocked[i] = true;
            }
        }
        // Sized to the current catalogue; seed kinds with unknown ids are read and dropped so the
        // stream stays aligned.
        int[] s = new int[crops.length];
        int kinds = in.readByte();
        for (int i = 0; i < kinds; i++) {
            int at = cropIndex(in.readByte());
            int count = in.readShort();
            if (at >= 0) {
                s[at] = count;
            }
        }
        // All farm tables are replaced only after the whole answer is read; a read that throws
        // leaves the old farm shown.
        plotMinutes = minutes;
        plotWatered = watered;
        plotHarvests = harvests;
        plotCrop = crop;
        zones = z;
        seeds = s;
        if (menuShown()) {
            MenuManager m = MenuManager.getInstance();
            m.setList(0, shopList());
            m.setList(1, plotList());
            m.setList(2, penList());
        }
        // For answer 74, a refusal offers a retry on the pen last harvested instead of a plain
        // message.
        if (type == 74 && !ok && harvesting != null) {
            // A refused harvest (not fed, not yet time) can be tried again from the message.
            Vector choices = new Vector();
            choices.addElement(new Command2("Thử lại", new ZoneRetryAction(GameState.getInstance(), harvesting)));
            choices.addElement(new Command2("Đóng", new FarmAction(FarmAction.CLOSE, 0)));
            GameScreen.showChoices(message, choices);
        } else if (message.length() > 0 || !ok) {
            GameScreen.showMessage(message.length() > 0 ? message : "Không thực hiện được.");
        } else if (type == 61) {
            showPlantMenu(opener, plantPlot);
        } else if (type == 55 || type == 56) {
            GameScreen.clearScreen();
        }
    }

    /** Plot and pen menu choices, sent back through ItemCallback. */
    static void showPlantMenu(FarmMenuOpener menu, int plot) {
        // Only crops with at least one seed held are offered.
        int count = 0;
        for (int i = 0; i < seeds.length; i++) {
            count += seeds[i] > 0 ? 1 : 0;
        }
        if (count == 0) {
            GameScreen.showMessage("Bạn chưa có hạt giống. Hãy mua ở Cửa hàng.");
            return;
        }
        String[] names = new String[count];
        int[] choices = new int[count];
        for (int i = 0, n = 0; i < seeds.length; i++) {
            if (seeds[i] > 0) {
                choices[n] = i;
                names[n++] = crops[i].name + " (" + seeds[i] + ")";
            }
        }
        // Option n maps back to crop index plantChoices[n] for ItemCallback.
        plantChoices = choices;
        menu.showMenu(plot, MODE_PLANT, names);
    }

    /** A farm menu entry: the seed amounts of a crop, a plot's or a pen's choices, or the claim. */
    private static final class FarmAction implements Action {
        static final int SEED = 0;
        static final int PLOT = 1;
        static final int PEN = 2;
        static final int CLAIM = 3;
        static final int UNLOCK = 4;
        static final int STATUS = 5;
        static final int HARVESTS = 6;
        static final int CLOSE = 7;
        private final int what;
        private final int index;

        FarmAction(int what, int index) {
            this.what = what;
            this.index = index;
        }

        public void run() {
            switch (what) {
                case SEED: {
                    String[] options = new String[AMOUNTS.length];
                    AnimalInfo c = crops[index];
                    for (int i = 0; i < options.length; i++) {
                        options[i] = "Mua " + AMOUNTS[i] + " hạt: "
                                + GameScreen.formatAmount(c.price[0] * AMOUNTS[i], c.price[0] > 0 ? 0 : c.price[1] * AMOUNTS[i]);
                    }
                    opener.showMenu(index, MODE_SEED, options);
                    break;
                }
                case PLOT:
                    opener.showMenu(index, MODE_PLOT, new String[] {"Gieo hạt", "Tưới nước", "Bón phân", "Thu hoạch", "Nhổ bỏ"});
                    break;
                case PEN:
                    opener.showMenu(index, MODE_PEN, new String[] {"Cho ăn", "Chăm sóc", "Thu hoạch", "Bán"});
                    break;
                case UNLOCK:
                    // Opening a pen is the client's own; the farm is asked again to show it.
                    new UnlockAction(GameState.getInstance(), index).run();
                    FarmServer.getInstance().requestRefresh();
                    break;
                case STATUS:
                    FarmServer.getInstance().requestStatus();
                    break;
                case HARVESTS:
                    FarmServer.getInstance().requestHarvestList();
                    break;
                case CLOSE:
                    GameScreen.clearScreen();
                    break;
                // CLAIM reaches this default branch.
                default:
                    FarmServer.getInstance().requestClaim();
                    break;
            }
        }
    }
}
