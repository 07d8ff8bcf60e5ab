/*
 * Keeps the created profile taken from an Event and hides the progress. itemList is a raw List
 * with no element type.
 */
package com.sydevan.me.ui.onboarding.profilecreation;

import app.core.common.shared.support.misc.BaseFragment;
import com.plateform.api.model.base.Event;
import java.util.List;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class CreateProfileFragment extends BaseFragment {
    public List itemList;
    public Object createdProfile;

    /** The profile was created: kept, the progress closed. */
    public static void handleCreateProfileResponse(CreateProfileFragment fragment, Event event) {
        // A null event or one marked handled leaves both the profile and the progress as they
        // were.
        if (event != null && !event.isAlreadyHandled()) {
            fragment.hideProgress();
            fragment.createdProfile = event.getData();
        }
    }
}
