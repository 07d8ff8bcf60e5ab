/*
 * updateUser changes only the in-memory field. Saving is a separate call through
 * dataManager.localDataSource.saveUser, so callers must make both to keep them in step.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.model.onboarding.UserModel;
import com.sydevan.me.data.preference.PrefManager;

/** The signed-in user: kept here and in the local store (the preferences). */
public class ProfileRepository {
    public final DataManager dataManager = new DataManager();
    public UserModel user;

    public void updateUser(UserModel user) {
        this.user = user;
    }

    public static class DataManager {
        public final LocalDataSource localDataSource = new LocalDataSource();
    }

    public static class LocalDataSource {
        public void saveUser(UserModel user) {
            // Saves the whole user as Gson JSON under the "user" key of PrefManager's preferences,
            // using apply.
            PrefManager.getInstance().preferences.edit()
                    .putString("user", new com.google.gson.Gson().toJson(user)).apply();
        }
    }
}
