package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

/** Shows the picker's progress while a call runs. */
public class ProgressObserver implements Observer<Boolean> {
    private final DriveThruFragment fragment;

    public ProgressObserver(DriveThruFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean loading) {
        if (!fragment.isViewActive()) {
            return;
        }
        if (Boolean.TRUE.equals(loading)) {
            fragment.showProgress();
        } else {
            fragment.hideProgress();
        }
    }
}
