/*
 * Base for the app's activities that applies the stored language before the activity is created.
 * It gives subclasses helpers that save a new user model or session token to the preferences and
 * ignore null or empty input. It also carries a dialog field and a start time for subclasses to
 * set.
 */
package app.core.common.shared.support.misc;

import androidx.appcompat.app.AppCompatActivity;

import com.sydevan.me.data.preference.PrefManager;

/** The activities' base: keeps the session token in the preferences. */
public abstract class BaseActivity extends AppCompatActivity {

    /** The full-screen Lightning Pay progress dialog, kept on the activity so one is shown at a time. */
    public android.app.Dialog loadingDialog;
    /** When that dialog was shown (elapsed milliseconds). */
    public long startTime;

    /** Draws the activity in the language the preferences give (Arabic until the user picks English). */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // Called before super.onCreate so the locale configuration is in place before the
        // activity's resources and views are set up.
        LocaleManager.getInstance().updateLocale(this, getApplicationContext(), PrefManager.getLanguage());
        super.onCreate(savedInstanceState);
    }

    /** Saves the signed-in user's data as the current user; null leaves it as it is. */
    public void updateUserData(com.plateform.api.model.onboarding.UserModel userData) {
        if (userData != null) {
            PrefManager.getInstance().saveUserModel(userData);
        }
    }

    /** Saves a new session token; an empty one leaves the saved token as it is. */
    public void updateSessionToken(String token) {
        if (token == null || token.isEmpty()) {
            return;
        }
        PrefManager.getInstance().saveSessionToken(token);
    }
}
