/*
 * Binds the shared store-code watcher to the dine-in fragment's field and submit button.
 */
package com.sydevan.me.ui.home.location.dinein;

import com.sydevan.me.ui.home.location.drivethru.ManualStoreWatcher;

/** The dine-in screen's store-code watcher. */
public class ManualStoreTextWatcher extends ManualStoreWatcher {
    public ManualStoreTextWatcher(DineInFragment fragment) {
        // Both views are read once here, so they must already be bound.
        super(fragment.etManualStore, fragment.tvManualSubmit);
    }
}
