/*
 * An RxJava 1 function that maps a user to its position in the list given at construction.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.model.onboarding.UserModel;

import java.util.List;

import rx.functions.Func1;

/** Maps a guest profile to its position in the profile list. */
public class GuestProfileMapper implements Func1<UserModel, Integer> {
    private final List<UserModel> users;

    public GuestProfileMapper(List<UserModel> users) {
        this.users = users;
    }

    @Override
    public Integer call(UserModel user) {
        // indexOf compares with UserModel.equals and returns the first match, or -1 when the user
        // is absent.
        return users.indexOf(user);
    }
}
