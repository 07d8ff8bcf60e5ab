/*
 * Maps a loading flag to the fragment's progress indicator: true shows it, while false or null
 * hides it. Nothing happens once the fragment's view is inactive.
 */
package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.location.LocationBaseFragment;

/** Shows a pickup screen's progress while a call runs (drive-thru and dine-in). */
public class ProgressObserver implements Observer<Boolean> {
    private final LocationBaseFragment fragment;

    public ProgressObserver(LocationBaseFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean loading) {
        if (!fragment.isViewActive()) {
            return;
        }
        // Boolean.TRUE.equals avoids unboxing a null, so a null value counts as not loading.
        if (Boolean.TRUE.equals(loading)) {
            fragment.showProgress();
        } else {
            fragment.hideProgress();
        }
    }
}
