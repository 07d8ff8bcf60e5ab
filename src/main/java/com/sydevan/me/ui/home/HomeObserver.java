package com.sydevan.me.ui.home;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;

/** Shows the self-pickup screen's loader while its model loads. */
public class HomeObserver implements Observer<Boolean> {
    private final DeliveryPickupFragment fragment;

    public HomeObserver(DeliveryPickupFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean loading) {
        if (!fragment.isViewActive()) {
            return;
        }
        if (Boolean.TRUE.equals(loading)) {
            fragment.showLoader();
        } else {
            fragment.hideLoader();
        }
    }
}
