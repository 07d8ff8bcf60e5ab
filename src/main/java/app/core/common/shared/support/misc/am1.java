package app.core.common.shared.support.misc;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.location.dinein.DineInFragment;

/** The dine-in screen's loading observer: shows or hides the progress. */
public final class am1 implements Observer<Boolean> {
    private final DineInFragment fragment;

    public am1(DineInFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean loading) {
        if (!fragment.isViewAlive()) {
            return;
        }
        if (Boolean.TRUE.equals(loading)) {
            fragment.showProgress();
        } else {
            fragment.hideProgress();
        }
    }
}
