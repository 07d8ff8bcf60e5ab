/*
 * Feeds lists of banner URLs from live data into the drive-thru screen's banner adapter.
 */
package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

import java.util.List;

/** Loaded banner URLs fill the banner strip of the drive-thru screen (kind 3). */
public class BannerObserver implements Observer<List<String>> {
    private final BannerAdapter adapter;

    public BannerObserver(Object screen, int kind) {
        // The screen must be a DriveThruFragment whose adapter already exists, because the adapter
        // is read once here. Any other type throws on the cast.
        this.adapter = ((DriveThruFragment) screen).bannerAdapter;
    }

    @Override
    public void onChanged(List<String> banners) {
        adapter.setBanners(banners);
    }
}
