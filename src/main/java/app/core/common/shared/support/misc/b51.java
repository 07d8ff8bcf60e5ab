package app.core.common.shared.support.misc;

import androidx.lifecycle.Observer;

import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;

/** The dine-in screen's nearby-store observer: a result ends the progress shown for the lookup. */
public final class b51 implements Observer<Event<Store>> {
    private final DineInFragment fragment;

    public b51(DineInFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event<Store> event) {
        if (event != null && fragment.isViewAlive()) {
            fragment.hideProgress();
        }
    }
}
