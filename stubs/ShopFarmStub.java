import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the game's server (not the server itself): the shop and the farm, offered every
 * packet GameServerStub does not answer itself. State is kept per player in Player.data ("items":
 * the bought item ids, "worn": the item worn of each kind, the last bought, which the login answer
 * carries; "farm": the farm) and in Player.money {xu, farm account, lượng}.
 *
 * Shop (prices from the client's own item table, src/main/resources/items.txt):
 *   client 80 [item id short][mode byte 1 xu, 2 lượng]: sold when the item is listed, has a price in
 *     that currency, the player's level and race fit its base item, it is not owned yet and the
 *     money covers it; answer 80 [item id short, -1 refused][price charged int][currency byte].
 * Farm (a farm has 6 plots and 4 pens; a farm hour passes in one real minute, so a game minute is
 * one second, to let a run see crops ripen; a test may set minuteMs shorter):
 *   client 54 [category short]: the catalogue, answer 54 [crop count byte] then per crop
 *     [id byte][UTF name][hours short][price farm account int][price lượng int][yield int]
 *     [harvests byte], then [animal count byte] and per animal [id byte][UTF name][hours short]
 *     [price int][price lượng int][yield int][UTF description].
 *   Every other farm request is answered, with its own type, by the farm state:
 *     [ok byte][UTF message][farm id int][xu int][farm account int][lượng int]
 *     [plot count byte] per plot [crop id byte, -1 empty][game minutes to ripe int][watered byte]
 *     [harvests left byte]; [animal count byte] per animal [animal id byte][minutes to yield int]
 *     [fed byte]; [seed kinds byte] per kind [crop id byte][count short].
 *   51, 55, 56, 60 (empty): the state.
 *   61 [plot int]: may this plot be sown (it is empty)? ok or refused, with the state.
 *   62 [crop id byte][amount byte][currency byte 1 farm account, 2 lượng]: buys seeds.
 *   64 [plot int][crop id byte][amount byte]: plants one seed in an empty plot.
 *   70 [farm id int][plot byte]: waters a growing crop once, a quarter of its time left goes.
 *   66 [farm id int][plot byte]: harvests a ripe crop into the farm account; it grows again
 *     while harvests are left.
 *   65 [plot int][stage byte][watered byte] (the client's view): fertilizes a growing crop once,
 *     half of its time left goes.
 *   69 [plot int]: clears the plot.
 *   71 [animal id byte][currency byte 1 farm account, 2 lượng]: buys an animal into a free pen.
 *   72 [pen int][kind byte]: cares for the animal once a round: a quarter of its time left goes.
 *   73 [pen int][food byte]: feeds the animal.
 *   74 [farm id int][pen byte]: collects from a fed animal whose time is up, into the farm account.
 *   75 [pen int][kind byte]: sells the animal for half its price.
 *   63 (empty): moves the farm account into xu.
 */
public final class ShopFarmStub {
    static long minuteMs = 1000;
    static final int PLOTS = 6;
    static final int PENS = 4;

    /** A crop or an animal of the catalogue. */
    static final class Kind {
        final int id;
        final String name;
        final int hours;
        final int[] price;
        final int yield;
        final int harvests;
        final String description;

        Kind(int id, String name, int hours, int price0, int price1, int yield, int harvests, String description) {
            this.id = id;
            this.name = name;
            this.hours = hours;
            this.price = new int[] {price0, price1};
            this.yield = yield;
            this.harvests = harvests;
            this.description = description;
        }
    }

    static final Kind[] CROPS = {
        new Kind(1, "Lúa", 1, 100, 0, 180, 2, ""),
        new Kind(2, "Ngô", 2, 200, 0, 420, 2, ""),
        new Kind(3, "Cà rốt", 3, 300, 0, 520, 3, ""),
        new Kind(4, "Dâu tây", 4, 0, 1, 900, 3, ""),
    };
    static final Kind[] ANIMALS = {
        new Kind(1, "Gà", 2, 1000, 0, 300, 0, "Đẻ trứng mỗi 2 giờ nếu được cho ăn."),
        new Kind(2, "Heo", 4, 3000, 0, 1000, 0, "Lớn nhanh, bán được giá."),
        new Kind(3, "Bò", 6, 8000, 3, 2500, 0, "Cho sữa mỗi 6 giờ nếu được cho ăn."),
    };

    static final class Plot {
        int crop = -1;
        long readyAt;
        boolean watered;
        boolean fertilized;
        int harvestsLeft;
    }

    static final class Pen {
        final int animal;
        long readyAt;
        boolean fed;
        boolean cared;

        Pen(int animal, long readyAt) {
            this.animal = animal;
            this.readyAt = readyAt;
        }
    }

    static final class Farm {
        final Plot[] plots = new Plot[PLOTS];
        final List<Pen> pens = new ArrayList<>();
        final Map<Integer, Integer> seeds = new HashMap<>();

        Farm() {
            for (int i = 0; i < PLOTS; i++) {
                plots[i] = new Plot();
            }
        }
    }

    /** An item line of items.txt: id;kind;parent;xu;luong;shop;slot;level;race;name;label. */
    static final class Item {
        int id;
        int kind;
        int parent;
        int[] price = new int[2];
        int level;
        int race;
    }

    private static Map<Integer, Item> items;

    public static synchronized boolean handle(GameServerStub.Session s, int type, DataInputStream in)
            throws IOException {
        GameServerStub.Player p = s.player;
        if (p == null || (type != 80 && (type < 51 || type > 75))) {
            return false;
        }
        if (type == 80) {
            buy(s, in.readShort(), in.readByte());
            return true;
        }
        if (type == 54) {
            in.readShort();
            s.send(54, GameServerStub.bytes(ShopFarmStub::writeCatalogue));
            return true;
        }
        Farm farm = (Farm) p.data.computeIfAbsent("farm", k -> new Farm());
        long now = System.currentTimeMillis();
        String refusal;
        String done;
        switch (type) {
            case 51:
            case 55:
            case 56:
            case 60:
                state(s, type, farm, null, "");
                return true;
            case 61: {
                Plot plot = plot(farm, in.readInt());
                refusal = plot == null ? "Không có ô đất này." : plot.crop >= 0 ? "Ô đất này đã có cây." : null;
                done = "";
                break;
            }
            case 65: {
                Plot plot = plot(farm, in.readInt());
                GameServerStub.log("plot seen at stage " + in.readByte() + ", watered " + in.readByte());
                refusal = plot == null || plot.crop < 0 ? "Ô đất này chưa có cây."
                        : plot.fertilized ? "Cây đã được bón phân." : plot.readyAt <= now ? "Cây đã chín." : null;
                if (refusal == null) {
                    plot.fertilized = true;
                    plot.readyAt -= (plot.readyAt - now) / 2;
                }
                done = "Đã bón phân.";
                break;
            }
            case 72: {
                Pen pen = pen(farm, in.readInt());
                in.readByte();
                refusal = pen == null ? "Chuồng trống." : pen.cared ? "Con vật đã được chăm sóc." : null;
                if (refusal == null) {
                    pen.cared = true;
                    pen.readyAt -= Math.max(0, pen.readyAt - now) / 4;
                }
                done = "Đã chăm sóc.";
                break;
            }
            case 62: {
                Kind crop = find(CROPS, in.readByte());
                int amount = in.readByte();
                int currency = in.readByte();
                refusal = crop == null || amount < 1 ? "Không có hạt giống này." : pay(p, crop.price, currency, amount);
                if (refusal == null) {
                    farm.seeds.merge(crop.id, amount, Integer::sum);
                }
                done = refusal == null ? "Đã mua " + amount + " hạt " + crop.name + "." : null;
                break;
            }
            case 64: {
                Plot plot = plot(farm, in.readInt());
                Kind crop = find(CROPS, in.readByte());
                in.readByte();
                refusal = plot == null || crop == null ? "Không gieo được."
                        : plot.crop >= 0 ? "Ô đất này đã có cây."
                        : farm.seeds.getOrDefault(crop.id, 0) < 1 ? "Bạn không còn hạt " + crop.name + "." : null;
                if (refusal == null) {
                    farm.seeds.merge(crop.id, -1, Integer::sum);
                    plot.crop = crop.id;
                    plot.readyAt = now + crop.hours * 60 * minuteMs;
                    plot.watered = false;
                    plot.fertilized = false;
                    plot.harvestsLeft = crop.harvests;
                }
                done = refusal == null ? "Đã gieo " + crop.name + "." : null;
                break;
            }
            case 70: {
                int farmId = in.readInt();
                Plot plot = plot(farm, in.readByte());
                refusal = farmId != p.id ? "Đây không phải nông trại của bạn."
                        : plot == null || plot.crop < 0 ? "Ô đất này chưa có cây."
                        : plot.watered ? "Cây đã được tưới." : plot.readyAt <= now ? "Cây đã chín." : null;
                if (refusal == null) {
                    plot.watered = true;
                    plot.readyAt -= (plot.readyAt - now) / 4;
                }
                done = "Đã tưới nước.";
                break;
            }
            case 66: {
                int farmId = in.readInt();
                Plot plot = plot(farm, in.readByte());
                refusal = farmId != p.id ? "Đây không phải nông trại của bạn."
                        : plot == null || plot.crop < 0 ? "Ô đất này chưa có cây."
                        : plot.readyAt > now ? "Cây chưa chín." : null;
                done = null;
                if (refusal == null) {
                    Kind crop = find(CROPS, plot.crop);
                    p.money[1] += crop.yield;
                    done = "Thu hoạch " + crop.name + ": +" + crop.yield + " vào TK nông trại.";
                    if (--plot.harvestsLeft > 0) {
                        plot.readyAt = now + crop.hours * 60 * minuteMs;
                        plot.watered = false;
                        plot.fertilized = false;
                    } else {
                        plot.crop = -1;
                    }
                }
                break;
            }
            case 69: {
                Plot plot = plot(farm, in.readInt());
                refusal = plot == null || plot.crop < 0 ? "Ô đất này đang trống." : null;
                if (refusal == null) {
                    plot.crop = -1;
                }
                done = "Đã nhổ bỏ cây.";
                break;
            }
            case 71: {
                Kind animal = find(ANIMALS, in.readByte());
                int currency = in.readByte();
                refusal = animal == null ? "Không có con vật này."
                        : farm.pens.size() >= PENS ? "Chuồng đã đầy." : pay(p, animal.price, currency, 1);
                if (refusal == null) {
                    farm.pens.add(new Pen(animal.id, now + animal.hours * 60 * minuteMs));
                }
                done = refusal == null ? "Đã mua " + animal.name + "." : null;
                break;
            }
            case 73: {
                Pen pen = pen(farm, in.readInt());
                in.readByte();
                refusal = pen == null ? "Chuồng trống." : pen.fed ? "Con vật đã no." : null;
                if (refusal == null) {
                    pen.fed = true;
                }
                done = "Đã cho ăn.";
                break;
            }
            case 74: {
                int farmId = in.readInt();
                Pen pen = pen(farm, in.readByte());
                refusal = farmId != p.id ? "Đây không phải nông trại của bạn."
                        : pen == null ? "Chuồng trống." : !pen.fed ? "Con vật chưa được cho ăn."
                        : pen.readyAt > now ? "Chưa đến lúc thu hoạch." : null;
                done = null;
                if (refusal == null) {
                    Kind animal = find(ANIMALS, pen.animal);
                    p.money[1] += animal.yield;
                    pen.fed = false;
                    pen.cared = false;
                    pen.readyAt = now + animal.hours * 60 * minuteMs;
                    done = "Thu hoạch " + animal.name + ": +" + animal.yield + " vào TK nông trại.";
                }
                break;
            }
            case 75: {
                int at = in.readInt();
                in.readByte();
                Pen pen = pen(farm, at);
                refusal = pen == null ? "Chuồng trống." : null;
                done = null;
                if (refusal == null) {
                    Kind animal = find(ANIMALS, pen.animal);
                    p.money[1] += animal.price[0] / 2;
                    farm.pens.remove(at);
                    done = "Đã bán " + animal.name + ": +" + animal.price[0] / 2 + ".";
                }
                break;
            }
            case 63: {
                int amount = p.money[1];
                refusal = amount <= 0 ? "TK nông trại không còn tiền." : null;
                if (refusal == null) {
                    p.money[0] += amount;
                    p.money[1] = 0;
                }
                done = "Đã chuyển " + amount + " sang xu.";
                break;
            }
            default:
                return false;
        }
        state(s, type, farm, refusal, refusal == null ? done : refusal);
        return true;
    }

    /** Charges price[currency - 1] times amount from money[currency]; null when paid. */
    private static String pay(GameServerStub.Player p, int[] price, int currency, int amount) {
        if (currency != 1 && currency != 2 || price[currency - 1] <= 0) {
            return "Không bán bằng loại tiền này.";
        }
        int cost = price[currency - 1] * amount;
        if (p.money[currency] < cost) {
            return "Bạn không đủ tiền";
        }
        p.money[currency] -= cost;
        return null;
    }

    private static Kind find(Kind[] kinds, int id) {
        for (Kind k : kinds) {
            if (k.id == id) {
                return k;
            }
        }
        return null;
    }

    private static Plot plot(Farm farm, int at) {
        return at >= 0 && at < PLOTS ? farm.plots[at] : null;
    }

    private static Pen pen(Farm farm, int at) {
        return at >= 0 && at < farm.pens.size() ? farm.pens.get(at) : null;
    }

    private static int minutesLeft(long readyAt) {
        long left = readyAt - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + minuteMs - 1) / minuteMs);
    }

    private static void writeCatalogue(DataOutputStream o) throws IOException {
        o.writeByte(CROPS.length);
        for (Kind k : CROPS) {
            writeKind(o, k);
            o.writeByte(k.harvests);
        }
        o.writeByte(ANIMALS.length);
        for (Kind k : ANIMALS) {
            writeKind(o, k);
            o.writeUTF(k.description);
        }
    }

    private static void writeKind(DataOutputStream o, Kind k) throws IOException {
        o.writeByte(k.id);
        o.writeUTF(k.name);
        o.writeShort(k.hours);
        o.writeInt(k.price[0]);
        o.writeInt(k.price[1]);
        o.writeInt(k.yield);
    }

    private static void state(GameServerStub.Session s, int type, Farm farm, String refusal, String message) {
        GameServerStub.Player p = s.player;
        s.send(type, GameServerStub.bytes(o -> {
            o.writeByte(refusal == null ? 1 : 0);
            o.writeUTF(message);
            o.writeInt(p.id);
            for (int m : p.money) {
                o.writeInt(m);
            }
            o.writeByte(PLOTS);
            for (Plot plot : farm.plots) {
                o.writeByte(plot.crop);
                o.writeInt(plot.crop < 0 ? 0 : minutesLeft(plot.readyAt));
                o.writeByte(plot.watered ? 1 : 0);
                o.writeByte(plot.crop < 0 ? 0 : plot.harvestsLeft);
            }
            o.writeByte(farm.pens.size());
            for (Pen pen : farm.pens) {
                o.writeByte(pen.animal);
                o.writeInt(minutesLeft(pen.readyAt));
                o.writeByte(pen.fed ? 1 : 0);
            }
            List<Map.Entry<Integer, Integer>> kinds = new ArrayList<>(farm.seeds.entrySet());
            kinds.removeIf(e -> e.getValue() <= 0);
            o.writeByte(kinds.size());
            for (Map.Entry<Integer, Integer> e : kinds) {
                o.writeByte(e.getKey());
                o.writeShort(e.getValue());
            }
        }));
    }

    /** Shop purchase: checked against items.txt and the player's money, then charged. */
    @SuppressWarnings("unchecked")
    private static void buy(GameServerStub.Session s, short id, int mode) {
        GameServerStub.Player p = s.player;
        Item item = items().get((int) id);
        Item base = item == null ? null : item.parent >= 0 ? items().get(item.parent) : item;
        List<Integer> owned = (List<Integer>) p.data.computeIfAbsent("items", k -> new ArrayList<Integer>());
        int price = item == null || (mode != 1 && mode != 2) ? 0 : item.price[mode - 1];
        int balance = mode == 1 ? 0 : 2;
        boolean sold = item != null && base != null && item.parent != -2 && price > 0
                && p.level >= base.level && (base.race == 0 || base.race == p.race)
                && !owned.contains((int) id) && p.money[balance] >= price;
        if (sold) {
            p.money[balance] -= price;
            owned.add((int) id);
            ((Map<Integer, Integer>) p.data.computeIfAbsent("worn", k -> new HashMap<Integer, Integer>())).put(item.kind, (int) id);
        }
        GameServerStub.log("buy item " + id + " mode " + mode + (sold ? " sold for " + price : " refused"));
        s.send(80, GameServerStub.bytes(o -> {
            o.writeShort(sold ? id : -1);
            o.writeInt(sold ? price : 0);
            o.writeByte(mode);
        }));
    }

    /** The item table, read once from the client's items.txt. */
    private static Map<Integer, Item> items() {
        if (items == null) {
            items = new HashMap<>();
            String text = readItems();
            for (String line : text.split("\n")) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(";");
                Item item = new Item();
                item.id = Integer.parseInt(f[0].trim());
                item.kind = Integer.parseInt(f[1].trim());
                item.parent = Integer.parseInt(f[2].trim());
                item.price[0] = Integer.parseInt(f[3].trim());
                item.price[1] = Integer.parseInt(f[4].trim());
                item.level = Integer.parseInt(f[7].trim());
                item.race = Integer.parseInt(f[8].trim());
                items.put(item.id, item);
            }
        }
        return items;
    }

    private static String readItems() {
        try (InputStream in = ShopFarmStub.class.getResourceAsStream("/items.txt")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // try the source tree below
        }
        for (String name : new String[] {"src/main/resources/items.txt", "../src/main/resources/items.txt"}) {
            Path path = Paths.get(name);
            if (Files.exists(path)) {
                try {
                    return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    break;
                }
            }
        }
        GameServerStub.log("items.txt not found: every purchase is refused");
        return "";
    }
}
