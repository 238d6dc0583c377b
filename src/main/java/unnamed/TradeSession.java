package unnamed;

import java.util.Hashtable;

/**
 * Trying items on before taking them: the holder keeps the items worn in each slot and, in its
 * view, the item tried for a slot. "Thử" swaps the worn and the tried item of the current slot
 * (again to swap back); "Bỏ" drops what is tried and ends the fitting.
 */
public final class TradeSession {
    public Holder holder;
    public final Command2 swapCommand = new Command2("Thử", new FitSwapAction(this));
    public final Command2 clearCommand = new Command2("Bỏ", new ClearFittingAction(this));

    /** worn[i] is the item id worn in slot i, -1 for none. */
    public TradeSession(int[] worn) {
        holder = new Holder(worn);
    }

    /** Puts {@code item} up for trying in {@code slot} and makes that slot the current one. */
    public final void tryOn(int slot, int item) {
        if (holder.view == null) {
            holder.view = new Hashtable();
        }
        holder.view.put(new Integer(slot), new Integer(item));
        holder.slot = slot;
    }

    /** The items worn and the items being tried. */
    public static final class Holder {
        public final int[] worn;
        /** Slot (Integer) to the item (Integer) tried there; null once the fitting ended. */
        public Hashtable view = new Hashtable();
        /** The current slot. */
        public int slot;

        Holder(int[] worn) {
            this.worn = worn;
        }

        /** Wears the item tried in slot {@code s}; returns the item taken off, or -2 if none is tried. */
        public final int swap(int s) {
            Integer tried = view == null ? null : (Integer) view.get(new Integer(s));
            if (tried == null) {
                return -2;
            }
            int old = worn[s];
            worn[s] = tried.intValue();
            return old;
        }

        /** Puts the item taken off the current slot in the view, so a second swap puts it back. */
        public final void apply(int takenOff) {
            if (takenOff != -2 && view != null) {
                view.put(new Integer(slot), new Integer(takenOff));
            }
        }
    }
}
