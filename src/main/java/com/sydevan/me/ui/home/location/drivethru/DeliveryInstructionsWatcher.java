package com.sydevan.me.ui.home.location.drivethru;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the instructions counter ("n/100") and the chosen store's instructions up to date. */
public class DeliveryInstructionsWatcher implements TextWatcher {
    static final int MAX_LENGTH = 100;
    private final DriveThruFragment fragment;

    public DeliveryInstructionsWatcher(DriveThruFragment fragment) {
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
        fragment.maxDeliveryInstructionCounter.setText(s.length() + "/" + MAX_LENGTH);
        if (fragment.selectedStore != null) {
            fragment.selectedStore.setDeliveryInstructions(s.toString().trim());
        }
    }
}
