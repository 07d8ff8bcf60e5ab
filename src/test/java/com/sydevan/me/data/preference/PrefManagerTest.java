package com.sydevan.me.data.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefManagerTest {

    private static final String AB_CONFIG = "[{\"name\":\"OpenCustomization\",\"casesList\":["
            + "{\"range\":\"^5[0-4][0-9]{7}$\",\"testType\":\"A\"},"
            + "{\"range\":\"^5[5-9][0-9]{7}$\",\"testType\":\"B\"}]}]";

    @Test
    public void abTestFollowsThePhonePattern() {
        PrefManager prefs = PrefManager.getInstance();
        prefs.preferences.edit().putInt("AB_TEST_STATUS", 1).putString("AB_TEST_CONFIG", AB_CONFIG)
                .putInt("isGuest", 0).putString("phone", "551234567").commit();
        assertEquals("B", prefs.getAbTestType());
        prefs.preferences.edit().putInt("isGuest", 1).commit();
        assertNull(prefs.getAbTestType());
    }

    @Test
    public void logoutClearKeepsTheConfigKeys() {
        PrefManager prefs = PrefManager.getInstance();
        prefs.preferences.edit().putString("base_url", "http://127.0.0.1:1/")
                .putString("name", "Sara").putString("USER_ID", "u1").commit();
        prefs.clearNonConfigPreferences();
        assertEquals("http://127.0.0.1:1/", prefs.getBaseUrl());
        assertNull(prefs.getName());
        assertEquals("", prefs.getUserId());
    }
}
