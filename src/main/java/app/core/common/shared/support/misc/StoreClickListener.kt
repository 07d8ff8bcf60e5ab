/*
 * Selects a store on click and passes the position and store to the adapter's listener, after
 * tracking a "swipe" action; clicking an already-selected store does nothing.
 */
package app.core.common.shared.support.misc

import android.view.View

import com.plateform.api.model.address.Store

class StoreClickListener(@JvmField val store: Store, @JvmField val owner: StoreCardAdapter, @JvmField val position: Int)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!store.isSelected) {
            store.isSelected = true
            owner.storeListener.apply {
                trackAction("swipe")
                onStoreSelected(position, store)
            }
        }
    }

}
