package support.app.core.common.shared.util;

import com.sydevan.me.data.preference.PrefManager;

/** The preferences, as the customization screen's repository reaches them. */
public class DataManager {
    private static DataManager instance;
    public final PrefManager prefManager;

    private DataManager(PrefManager prefManager) {
        this.prefManager = prefManager;
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager(PrefManager.getInstance());
        }
        return instance;
    }
}
