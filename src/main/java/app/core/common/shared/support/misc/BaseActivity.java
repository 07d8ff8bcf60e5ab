package app.core.common.shared.support.misc;

import androidx.appcompat.app.AppCompatActivity;

import com.sydevan.me.data.preference.PrefManager;

/** The activities' base: keeps the session token in the preferences. */
public abstract class BaseActivity extends AppCompatActivity {

    /** Saves a new session token; an empty one leaves the saved token as it is. */
    public void updateSessionToken(String token) {
        if (token == null || token.isEmpty()) {
            return;
        }
        PrefManager.getInstance().saveSessionToken(token);
    }
}
