/*
 * An observer that hands each new banner list to the DineInFragment's banner adapter.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.location.dinein.DineInFragment;

import java.util.List;

/** The dine-in screen's banner observer: fills the banner list. */
public final class DineInBannerObserver implements Observer<List<String>> {
    private final DineInFragment fragment;

    public DineInBannerObserver(DineInFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<String> banners) {
        // While the adapter is still null, updates are skipped. A banner list that arrives then is
        // dropped rather than causing a crash.
        if (fragment.bannerAdapter != null) {
            fragment.bannerAdapter.setBanners(banners);
        }
    }
}
