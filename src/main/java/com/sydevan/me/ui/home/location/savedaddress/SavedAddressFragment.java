/*
 * Fragment that holds a saved-address list and a host callback, and sends failures to
 * BaseFragment's handleFailure.
 */
package com.sydevan.me.ui.home.location.savedaddress;

import app.core.common.shared.support.misc.BaseFragment;
import com.plateform.api.model.base.FailureResponse;
import java.util.List;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class SavedAddressFragment extends BaseFragment {
    /**
     * A wildcard list; no code in this class reads it or fills it.
     */
    public List<?> savedAddresses;
    public HostCallback hostCallback;

    public void onFailure(FailureResponse failure) {
        // Failures are not handled here; they go straight to the base class.
        handleFailure(failure);
    }

    /** The host shows messages for it. */
    public interface HostCallback {
        void showMessage(String message);
    }
}
