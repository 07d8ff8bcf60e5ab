/*
 * Checks that signing out through clearNonConfigPreferences keeps the backend address but drops
 * the user's data.
 */
package com.sydevan.me.data.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefManagerTest {

    @Test
    public void logoutClearKeepsTheConfigKeys() {
        PrefManager prefs = PrefManager.getInstance();
        prefs.preferences.edit().putString("base_url", "http://127.0.0.1:1/")
                .putString("name", "Sara").putString("USER_ID", "u1").commit();
        prefs.clearNonConfigPreferences();
        assertEquals("http://127.0.0.1:1/", prefs.getBaseUrl());
        assertNull(prefs.getName());
        // The saved name reads back as null and the user id as an empty string once they are gone;
        // base_url survives the clear.
        assertEquals("", prefs.getUserId());
    }
}
