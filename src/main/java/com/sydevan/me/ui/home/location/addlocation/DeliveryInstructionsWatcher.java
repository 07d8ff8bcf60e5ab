package com.sydevan.me.ui.home.location.addlocation;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the instructions counter ("n/100") and the chosen store's instructions up to date. */
public class DeliveryInstructionsWatcher implements TextWatcher {
    static final int MAX_LENGTH = 100;
    private final DeliveryPickupFragment fragment;

    public DeliveryInstructionsWatcher(DeliveryPickupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.tvPickupDeliveryInstructionMaxCounter.setText(s.length() + "/" + MAX_LENGTH);
        if (fragment.selectedStore != null) {
            fragment.selectedStore.setDeliveryInstructions(s.toString().trim());
        }
    }
}
