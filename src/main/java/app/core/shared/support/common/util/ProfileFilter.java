/*
 * Keeps a user only when its country equals PrefManager's selected country, ignoring case; null
 * users and users without a country are rejected. The selected country is read again on every
 * call.
 */
package app.core.shared.support.common.util;

import com.plateform.api.model.onboarding.UserModel;
import com.sydevan.me.data.preference.PrefManager;

import rx.functions.Func1;

/** Accepts the profile of the selected country. */
public class ProfileFilter implements Func1<UserModel, Boolean> {
    private final PrefManager prefManager;

    public ProfileFilter(PrefManager prefManager) {
        this.prefManager = prefManager;
    }

    @Override
    public Boolean call(UserModel user) {
        return user != null && user.getCountry() != null
                && user.getCountry().equalsIgnoreCase(PrefManager.getSelectedCountry());
    }
}
