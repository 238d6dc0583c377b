package unnamed;

import java.util.Hashtable;

/**
 * Trying items on: the holder keeps the item worn in each slot and, in its view, the item tried
 * for a slot; FitSwapAction swaps the two in the current slot, ClearFittingAction ends the
 * fitting. Nothing in the game starts a fitting (the shop previews on its own outfit copy).
 */
public final class TradeSession {
    public Holder holder;

    /** The items worn and the items being tried. */
    public static final class Holder {
        /** worn[i] is the item id worn in slot i. */
        public int[] worn;
        /** Slot (Integer) to the item (Integer) tried there; null once the fitting ended. */
        public Hashtable view = new Hashtable();
        /** The current slot. */
        public int slot;

        /** Wears the item tried in slot {@code slotIndex}; returns the item taken off, or -2 if none is tried. */
        public final int swap(int slotIndex) {
            // A null view means the fitting ended, and it reads as nothing tried; -2 is returned,
            // which apply ignores.
            Integer tried = view == null ? null : (Integer) view.get(new Integer(slotIndex));
            if (tried == null) {
                return -2;
            }
            // The item taken off is returned so apply can put it in the view; a second swap then
            // puts it back on.
            int old = worn[slotIndex];
            worn[slotIndex] = tried.intValue();
            return old;
        }

        /** Puts the item taken off the current slot in the view, so a second swap puts it back. */
        public final void apply(int takenOff) {
            // Must be given swap's result for the slot held in slot; the -2 of an empty swap
            // changes nothing.
            if (takenOff != -2 && view != null) {
                view.put(new Integer(slot), new Integer(takenOff));
            }
        }
    }
}
