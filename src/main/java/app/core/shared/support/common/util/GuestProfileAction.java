/*
 * Saves the user at the given index through prefManager.saveUserModel. Null, negative or
 * out-of-range indexes do nothing; this includes the -1 that List.indexOf returns for a missing
 * user.
 */
package app.core.shared.support.common.util;

import com.plateform.api.model.onboarding.UserModel;
import com.sydevan.me.data.preference.PrefManager;

import java.util.List;

import rx.functions.Action1;

/** Saves the guest profile at the given position as the current user. */
public class GuestProfileAction implements Action1<Integer> {
    private final PrefManager prefManager;
    private final List<UserModel> users;

    public GuestProfileAction(PrefManager prefManager, List<UserModel> users) {
        this.prefManager = prefManager;
        this.users = users;
    }

    @Override
    public void call(Integer index) {
        if (index != null && index >= 0 && index < users.size()) {
            prefManager.saveUserModel(users.get(index));
        }
    }
}
