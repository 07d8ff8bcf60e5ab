/*
 * Keeps only non-null users whose guest flag equals exactly 1; any other value, including 0,
 * rejects the user.
 */
package app.core.shared.support.common.util;

import com.plateform.api.model.onboarding.UserModel;
import com.sydevan.me.data.preference.PrefManager;

import rx.functions.Func1;

/** Accepts the guest profiles. */
public class GuestProfileFilter implements Func1<UserModel, Boolean> {
    private final PrefManager prefManager;
    private final int kind;

    public GuestProfileFilter(PrefManager prefManager, int kind) {
        this.prefManager = prefManager;
        this.kind = kind;
    }

    @Override
    public Boolean call(UserModel user) {
        return user != null && user.getIsGuest() == 1;
    }
}
