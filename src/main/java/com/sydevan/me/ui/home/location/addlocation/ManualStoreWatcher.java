/*
 * Binds the shared drive-thru store-code watcher to the pickup fragment's own field and submit
 * button.
 */
package com.sydevan.me.ui.home.location.addlocation;

/** The self-pickup screen's store-code watcher. */
public class ManualStoreWatcher extends com.sydevan.me.ui.home.location.drivethru.ManualStoreWatcher {
    public ManualStoreWatcher(DeliveryPickupFragment fragment) {
        // Both views are read once here, so the fragment must have bound them first.
        super(fragment.etManualStore, fragment.tvManualSubmit);
    }
}
