/*
 * Holds the profile screen's state as public flags. Each bind or handle call marks its part as
 * done, and handleUpdateResult ends an update by clearing isUpdating, keeping the result and
 * hiding the progress. The nested view model carries a loading LiveData, and Listener reports that
 * the profile has loaded.
 */
package com.sydevan.me.ui.home.profile;

import app.core.common.shared.support.misc.BaseFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import com.pelrolia.sdk.presentation.member_profile.LoyaltyMemberViewModel;
import com.plateform.api.model.onboarding.UserModel;
import com.sydevan.me.data.preference.PrefManager;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class ProfileFragment extends BaseFragment {
    public final ProfileViewModel viewModel = new ProfileViewModel();
    public Listener listener;
    public LoyaltyMemberViewModel loyaltyViewModel;
    public boolean isUpdating;
    /**
     * A boxed Boolean that starts as FALSE rather than null, so unboxing it before any assignment
     * does not throw.
     */
    public Boolean pendingLoyaltyUpdate = Boolean.FALSE;
    public boolean userInfoShown;
    public boolean userDetailsBound;
    public boolean loyaltyDetailsBound;
    public boolean contactDetailsBound;
    /**
     * Null until the first update finishes. After that it holds the result passed in, which may
     * itself be null.
     */
    public Boolean lastUpdateResult;

    public void handleUserInfo() {
        userInfoShown = true;
    }

    public void bindUserDetails() {
        userDetailsBound = true;
    }

    public void bindLoyaltyDetails() {
        loyaltyDetailsBound = true;
    }

    public void bindContactDetails() {
        contactDetailsBound = true;
    }

    /** The profile update finished: no longer updating, its result kept. */
    public static void handleUpdateResult(ProfileFragment fragment, Boolean updated) {
        fragment.isUpdating = false;
        fragment.lastUpdateResult = updated;
        fragment.hideProgress();
    }

    public static class ProfileViewModel extends ViewModel {
        public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    }

    /** Told when the profile has loaded. */
    public interface Listener {
        void onProfileLoaded();
    }
}
