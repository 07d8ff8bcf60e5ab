/*
 * Maps a user to its index in the list given at construction. List.indexOf uses equals, returns
 * the first match, and gives -1 when the user is absent.
 */
package app.core.shared.support.common.util;

import com.plateform.api.model.onboarding.UserModel;

import java.util.List;

import rx.functions.Func1;

/** Maps a profile to its position in the profile list. */
public class ProfileMapper implements Func1<UserModel, Integer> {
    private final List<UserModel> users;
    private final int kind;

    public ProfileMapper(List<UserModel> users, int kind) {
        this.users = users;
        this.kind = kind;
    }

    @Override
    public Integer call(UserModel user) {
        return users.indexOf(user);
    }
}
