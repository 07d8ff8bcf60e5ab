/*
 * Holds a store listener in a public field that is not final, so it can be swapped after
 * construction. StoreListener receives an action name, then the chosen store with its position.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.model.address.Store;

/** The store cards' listener holder that StoreClickListener reports a card click to. */
public class StoreCardAdapter {
    public StoreListener storeListener;

    public StoreCardAdapter(StoreListener storeListener) {
        this.storeListener = storeListener;
    }

    /** Told of a store card click: the tracked action, then the selected store and its position. */
    public interface StoreListener {
        void trackAction(String action);

        void onStoreSelected(int position, Store store);
    }
}
