/*
 * Pickup-screen watcher that counts instruction characters into the pickup counter view, with a
 * limit of 100.
 */
package com.sydevan.me.ui.home.location.addlocation;

/** The self-pickup screen's instructions watcher ("n/100"). */
public class DeliveryInstructionsWatcher extends com.sydevan.me.ui.home.location.drivethru.DeliveryInstructionsWatcher {
    static final int MAX_LENGTH = 100;

    public DeliveryInstructionsWatcher(DeliveryPickupFragment fragment) {
        // The supplier reads selectedStore on each call, so the current store is used rather than
        // the one at construction.
        super(fragment.tvPickupDeliveryInstructionMaxCounter, MAX_LENGTH, () -> fragment.selectedStore);
    }
}
