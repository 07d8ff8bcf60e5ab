/*
 * TextWatcher shared by the pickup screens that, after each edit, writes the counter as length
 * slash limit and copies the trimmed text onto whichever store is selected at that moment. The
 * drive-thru constructor supplies its own counter and the default limit; subclasses pass their own
 * counter, limit and store supplier.
 */
package com.sydevan.me.ui.home.location.drivethru;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.plateform.api.model.address.Store;

import java.util.function.Supplier;

/**
 * Keeps the instructions counter ("n/100") and the chosen store's instructions up to date. The
 * pickup screens share it; each passes its counter, its limit and its selected store.
 */
public class DeliveryInstructionsWatcher implements TextWatcher {
    /**
     * Only the counter text uses the limit; any cap on what can be typed has to come from the
     * field itself.
     */
    static final int MAX_LENGTH = 100;
    private final TextView counter;
    private final int maxLength;
    /**
     * A supplier rather than a stored Store, so the watcher follows later changes to the
     * selection.
     */
    private final Supplier<Store> selectedStore;

    public DeliveryInstructionsWatcher(DriveThruFragment fragment) {
        this(fragment.maxDeliveryInstructionCounter, MAX_LENGTH, () -> fragment.selectedStore);
    }

    protected DeliveryInstructionsWatcher(TextView counter, int maxLength, Supplier<Store> selectedStore) {
        this.counter = counter;
        this.maxLength = maxLength;
        this.selectedStore = selectedStore;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count is the raw length, spaces included, while the stored text is trimmed: "  ab"
        // shows "4/100" and stores "ab".
        counter.setText(s.length() + "/" + maxLength);
        Store store = selectedStore.get();
        // With no store selected, the edit only updates the counter.
        if (store != null) {
            store.setDeliveryInstructions(s.toString().trim());
        }
    }
}
