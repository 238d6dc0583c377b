package unnamed;

import java.util.Random;

import javax.microedition.rms.RecordStore;

/**
 * Random numbers, abs, logging, and small values kept in the record store, one record store per
 * name.
 */
public final class MathUtil {
    private static final Random random = new Random();

    /** A number from 0 to n - 1. */
    public static int random(int n) {
        // The unsigned shift clears the sign bit, so the remainder is never negative. A value of n
        // of 0 or less returns 0 rather than dividing by zero.
        return n <= 0 ? 0 : (random.nextInt() >>> 1) % n;
    }

    public static int randomIndex(int n) {
        return random(n);
    }

    public static int abs(int n) {
        return n < 0 ? -n : n;
    }

    public static void log(String text) {
        System.out.println(text);
    }

    public static void saveRecord(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // Each store holds one record. MIDP gives the first record added to a new store id 1,
            // so later saves overwrite that record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The saved bytes, or null when nothing is saved under {@code name}. */
    public static byte[] loadRecord(String name) {
        try {
            // With createIfNecessary false, a missing store throws. The catch below turns that
            // into null.
            RecordStore store = RecordStore.openRecordStore(name, false);
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeString(String name, String value) {
        try {
            saveRecord(name, value.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The saved string, or null. */
    public static String readString(String name) {
        byte[] data = loadRecord(name);
        try {
            // Bytes are read back as UTF-8, matching writeString.
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeInt(String name, int value) {
        writeString(name, String.valueOf(value));
    }

    /** The saved number, or -1 when none is saved. */
    public static int readInt(String name) {
        String value = readString(name);
        // A stored -1 reads the same as nothing stored.
        return value == null ? -1 : Integer.parseInt(value);
    }

    /** Deletes every record store of this suite. */
    public static void clearAll() {
        // MIDP returns null when the suite has no record stores, hence the null test in the loop.
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            try {
                // A store that fails to delete is logged, and the loop goes on with the rest.
                RecordStore.deleteRecordStore(names[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
