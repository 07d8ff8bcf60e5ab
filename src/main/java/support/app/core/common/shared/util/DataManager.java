/*
 * A lazily created singleton wrapping PrefManager, with a Session that reads the signed-in user.
 */
package support.app.core.common.shared.util;

import com.sydevan.me.data.preference.PrefManager;

/** The preferences, as the customization screen's repository reaches them. */
public class DataManager {
    private static DataManager instance;
    public final PrefManager prefManager;
    /** The signed-in session (see Session). */
    public final Session session = new Session();

    /** The signed-in user of the session, null for a guest. */
    public static final class Session {
        public com.plateform.api.model.onboarding.UserModel getUser() {
            // Reads PrefManager.getInstance() on every call rather than the prefManager field.
            return PrefManager.getInstance().getUserModel();
        }
    }

    private DataManager(PrefManager prefManager) {
        this.prefManager = prefManager;
    }

    /**
     * Synchronized so two threads cannot create two instances; the PrefManager is captured on the
     * first call.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager(PrefManager.getInstance());
        }
        return instance;
    }
}
