/*
 * Plugs the dine-in table field into DeliveryInstructionsWatcher with a limit of 3, so the counter
 * reads like "2/3"; the typed text is stored as the selected store's delivery instructions.
 */
package com.sydevan.me.ui.home.location.dinein;

import com.sydevan.me.ui.home.location.drivethru.DeliveryInstructionsWatcher;

/** The table number field: shows the typed length against its 3 digits and keeps it on the selected store. */
public class InstructionsTextWatcher extends DeliveryInstructionsWatcher {
    static final int MAX_LENGTH = 3;

    public InstructionsTextWatcher(DineInFragment fragment) {
        // The supplier reads selectedStore on each edit, so a store chosen after the watcher was
        // built still gets the text.
        super(fragment.tvPickupDeliveryInstructionMaxCounter, MAX_LENGTH, () -> fragment.selectedStore);
    }
}
