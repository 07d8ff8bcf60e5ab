/*
 * Observes the loaded banner URL list and hands each new list to the self-pickup fragment's banner
 * adapter.
 */
package app.shared;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;

import java.util.List;

/** Loaded banner URLs fill the self-pickup banner strip. */
public class BannerObserver implements Observer<List<String>> {
    private final DeliveryPickupFragment fragment;

    public BannerObserver(Object screen, int kind) {
        // The screen argument must be a DeliveryPickupFragment; anything else throws
        // ClassCastException here, at construction.
        this.fragment = (DeliveryPickupFragment) screen;
    }

    @Override
    public void onChanged(List<String> banners) {
        fragment.bannerAdapter.setBanners(banners);
    }
}
