package app.core.common.shared.support.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.BackendServer;

/** HomeActivity loads the app config from the server at start; ConfigSaveTask keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigSaveTaskTest {

    @Test
    public void theAppConfigLoadedAtStartIsSavedToThePreferencesAndHandedToTheScreens() throws Exception {
        SharedPreferences prefs = PrefManager.getInstance().preferences;
        prefs.edit().putString("base_url", BackendServer.start()).putInt("MAX_ORDER_STATUS_RETRY", 1).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        for (int i = 0; i < 100 && AppHolder.getInstance().configManager.getConfig() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(AppHolder.getInstance().configManager.getConfig());
        assertEquals("We are not in %s yet", prefs.getString("NON_SERVICABLE_COUNTRY_ERROR", null));
        assertEquals(5, prefs.getInt("MAX_ORDER_STATUS_RETRY", 0));
        assertEquals("Enter your mobile number", prefs.getString("PHONE_NUMBER_EMPTY", null));
    }
}
