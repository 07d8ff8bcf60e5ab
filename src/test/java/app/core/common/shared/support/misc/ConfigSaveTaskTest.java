/*
 * Starts the home screen on the test backend, then checks that the app config reached both the
 * AppHolder config manager and the shared preferences.
 */
package app.core.common.shared.support.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;

import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HomeActivity loads the app config from the server at start; ConfigSaveTask keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigSaveTaskTest {

    @Test
    public void theAppConfigLoadedAtStartIsSavedToThePreferencesAndHandedToTheScreens() throws Exception {
        SharedPreferences prefs = PrefManager.getInstance().preferences;
        // With the key gone, the later getInt default of 0 cannot match 5, so that assertion
        // passes only if this start wrote the value; commit writes it before the activity starts.
        prefs.edit().remove("MAX_ORDER_STATUS_RETRY").commit(); // none kept yet, as on a first start
        // start saves the English language first, so the strings compared below are the English
        // ones, and it waits up to 500 idle rounds for the config response.
        HomeActivityTest.start(HomeActivity.class);
        assertNotNull(AppHolder.getInstance().configManager.getConfig());
        assertEquals("We are not in %s yet", prefs.getString("NON_SERVICABLE_COUNTRY_ERROR", null));
        assertEquals(5, prefs.getInt("MAX_ORDER_STATUS_RETRY", 0));
        assertEquals("Enter your mobile number", prefs.getString("PHONE_NUMBER_EMPTY", null));
    }
}
