package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The item table and the shop/farm packet entry point. The table is read from the plain text
 * resource /items.txt (one item a line, fields separated by ';', see the file's header); the
 * stand-in server reads the same file to price purchases. It also holds the map groups, spawn
 * points and templates that the world map reads.
 */
public final class ItemRegistry {
    public static Item[] items = new Item[0];
    /** MapGroup entries (tile type 42 messages); empty until map data provides them. */
    public static Vector groups = new Vector();
    /** SpawnPoint entries of the world map; empty until map data provides them. */
    public static Vector spawns = new Vector();
    /** MapTemplate by template id (Integer). */
    public static Hashtable templates = new Hashtable();
    /** The item icon sheet, 16x16 icons row by row; loaded on the first draw. */
    public static Image icons;

    public static void init() {
        // The item table loads only once, while the groups are read again on every init.
        if (items.length == 0) {
            load();
        }
        loadGroups();
    }

    /** Fills {@link #groups} from /groups.txt: one group a line, label;message;map,col,row;... */
    static void loadGroups() {
        // readText gives empty text for a missing or unreadable file.
        String[] lines = Fonts.split(readText("/groups.txt"), "\n");
        Vector list = new Vector();
        for (int i = 0; i < lines.length; i++) {
            String[] f = Fonts.split(lines[i].trim(), ";");
            // Lines starting with '#' and lines without at least one point are skipped.
            if (f.length < 3 || f[0].startsWith("#")) {
                continue;
            }
            MapGroup group = new MapGroup(f[0], f[1]);
            for (int j = 2; j < f.length; j++) {
                String[] p = Fonts.split(f[j], ",");
                // A point is map,col,row and Point takes (col, row, map), so "2,5,7" becomes
                // column 5, row 7 on map 2. A malformed point throws out of loadGroups.
                group.points.addElement(new Point(Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()),
                        Integer.parseInt(p[0].trim())));
            }
            list.addElement(group);
        }
        // Replaced only after the whole file has parsed, so a throw leaves the old groups in
        // place.
        groups = list;
    }

    public static void reload() {
        // Always rereads items.txt, even when a table is already loaded. The groups are left as
        // they are.
        load();
    }

    private static void load() {
        String text = readText("/items.txt");
        String[] lines = Fonts.split(text, "\n");
        Vector rows = new Vector();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            String[] f = Fonts.split(line, ";");
            // Lines with fewer than 11 fields are logged and skipped, and extra fields are
            // ignored. A non-numeric field throws, and items keeps its old table.
            if (f.length < 11) {
                MathUtil.log("items.txt: bad line " + line);
                continue;
            }
            // Every entry is an EquipItem, which is what lets get() cast any index.
            EquipItem item = new EquipItem();
            item.id = (short) Integer.parseInt(f[0].trim());
            item.kind = Integer.parseInt(f[1].trim());
            item.parent = Integer.parseInt(f[2].trim()); // an id for now, an index below
            item.prices[0] = Integer.parseInt(f[3].trim());
            item.prices[1] = Integer.parseInt(f[4].trim());
            item.shop = Integer.parseInt(f[5].trim());
            item.slot = Integer.parseInt(f[6].trim());
            item.level = Integer.parseInt(f[7].trim());
            item.race = Integer.parseInt(f[8].trim());
            item.name = f[9].trim();
            item.label = f[10].trim();
            rows.addElement(item);
        }
        Item[] table = new Item[rows.size()];
        rows.copyInto(table);
        // The file names a variant's base by id; callers index the table with it.
        for (int i = 0; i < table.length; i++) {
            // Only ids of 0 or more are mapped. A -1 or -2 in the file is kept as it is.
            if (table[i].parent >= 0) {
                // If a variant names base id 105 and id 105 sits at index 3, parent becomes 3. An
                // id that is not in the table hides the variant (-2).
                table[i].parent = indexOf((short) table[i].parent, table);
                if (table[i].parent < 0) {
                    table[i].parent = -2;
                }
            }
        }
        // The table is swapped in whole, only after every parent has been mapped.
        items = table;
    }

    private static String readText(String name) {
        try {
            InputStream in = ItemRegistry.class.getResourceAsStream(name);
            // A missing resource is logged and read as empty text, so no items or groups come from
            // it.
            if (in == null) {
                MathUtil.log("no " + name);
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            // The loop stops at the end of the stream (-1) and also on a zero-length read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8 so that the Vietnamese names read correctly.
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            MathUtil.log("cannot read " + name);
            return "";
        }
    }

    /**
     * This is a linear scan. With duplicate ids, the first entry wins.
     */
    private static int indexOf(short id, Item[] table) {
        for (int i = 0; i < table.length; i++) {
            if (table[i].id == id) {
                return i;
            }
        }
        return -1;
    }

    public static Item find(short id) {
        int i = indexOf(id, items);
        return i < 0 ? null : items[i];
    }

    /** The table entry at index, as callers read level and race from it. */
    public static EquipItem get(int index) {
        // Takes a table index, not an item id.
        return (EquipItem) items[index];
    }

    /** The slot in {@code slots} holding an item of the given kind, or null. */
    public static ItemSlot findSlot(int kind, Vector slots) {
        if (slots == null) {
            return null;
        }
        for (int i = 0; i < slots.size(); i++) {
            ItemSlot slot = (ItemSlot) slots.elementAt(i);
            // Slots whose id is not in the table are passed over. The first slot of a matching
            // kind is returned.
            Item item = find(slot.itemId);
            if (item != null && item.kind == kind) {
                return slot;
            }
        }
        return null;
    }

    /** The item's name; a variant without a name of its own takes its base item's. */
    public static String describe(Item item) {
        if ((item.name == null || item.name.length() == 0) && item.parent >= 0) {
            // Only one level is followed, so a base item with an empty name still yields an empty
            // name.
            return items[item.parent].name;
        }
        return item.name;
    }

    /** A new vector of the variants whose base is the item with this id. */
    public static Vector itemsFor(short id) {
        Vector out = new Vector();
        int base = indexOf(id, items);
        // An unknown id (base -1) ends the loop at once and returns an empty vector.
        for (int i = 0; base >= 0 && i < items.length; i++) {
            if (items[i].parent == base) {
                out.addElement(items[i]);
            }
        }
        return out;
    }

    public static MapTemplate getTemplate(int id) {
        // Returns null when no template has that id.
        return (MapTemplate) templates.get(new Integer(id));
    }

    /** Applies the shop answer (80) and the farm answers (51-75); returns false for other types. */
    public static boolean handle(ByteBuffer p) {
        int type = p.type;
        // Returning false leaves every other packet type to other handlers.
        if (type != PurchaseService.BUY && (type < 51 || type > 75)) {
            return false;
        }
        DataInputStream in = p.getInput();
        try {
            if (p.type == PurchaseService.BUY) {
                PurchaseService.getInstance().onAnswer(in);
            } else if (p.type == 54) {
                AnimalTypes.readCatalogue(in);
            } else {
                AnimalTypes.readFarm(p.type, in);
            }
        } catch (IOException e) {
            MathUtil.log("bad packet " + p.type + ": " + e);
        }
        return true;
    }
}
