/*
 * An observer that passes each favourites failure event to MyFavoriteProductFragment.showFailure.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.sydevan.me.ui.home.profile.favorite.MyFavoriteProductFragment;

/** The favourites call failed: the screen shows why (or asks to sign in). */
public class FailureObserver implements Observer<Event<FailureResponse>> {
    public final MyFavoriteProductFragment fragment;

    public FailureObserver(MyFavoriteProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event<FailureResponse> event) {
        // getView is null before the view is created and after it is destroyed. Failures that
        // arrive then are dropped instead of touching a missing view.
        if (fragment.getView() != null) {
            fragment.showFailure(event);
        }
    }
}
