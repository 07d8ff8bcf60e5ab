package com.sydevan.me.ui.home.location.addlocation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.kfc.ksa.R;

/** While the store-code field is editable, the submit button shows only when a code is typed. */
public class ManualStoreWatcher implements TextWatcher {
    private final DeliveryPickupFragment fragment;

    public ManualStoreWatcher(DeliveryPickupFragment fragment) {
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
        if (!fragment.etManualStore.isEnabled() || !fragment.etManualStore.isFocusable()) {
            return;
        }
        boolean typed = s.toString().trim().length() > 0;
        fragment.tvManualSubmit.setText(R.string.submit);
        fragment.tvManualSubmit.setVisibility(typed ? View.VISIBLE : View.GONE);
    }
}
