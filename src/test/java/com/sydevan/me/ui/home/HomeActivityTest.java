package com.sydevan.me.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.kfc.ksa.R;
import com.plateform.api.model.SavedAddress;
import com.plateform.api.model.address.Store;
import com.sydevan.me.data.preference.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void startShowsTheHomeScreenForAGuestAndTheDrawerOpensAndCloses() throws Exception {
        PrefManager.getInstance().preferences.edit().putString("base_url", BackendServer.start()).commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertEquals(View.VISIBLE, home.rlGuestLogin.getVisibility());
        assertEquals(View.GONE, home.rlLogin.getVisibility());

        home.ivMenu.performClick();
        assertTrue(home.isOpen());
        assertEquals(View.VISIBLE, home.overlayView.getVisibility());
        home.onViewsClicked(home.ivMenu);
        assertFalse(home.isOpen());
    }

    @Test
    public void languageSwitchFetchesTheStoreMenuConfigAndTurnsArabic() throws Exception {
        PrefManager prefs = PrefManager.getInstance();
        prefs.preferences.edit().putString("base_url", BackendServer.start()).commit();
        PrefManager.saveLanguage("En");
        SavedAddress saved = new SavedAddress();
        Store store = new Store();
        store.setStoreId(102);
        saved.setStore(store);
        saved.setDeliveryType(2);
        prefs.preferences.edit().putString("saved_address", new Gson().toJson(saved)).commit();

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("HomeFragment");
        home.getView().findViewById(R.id.tv_language).performClick();
        for (int i = 0; i < 300 && !"Ar".equals(PrefManager.getLanguage()); i++) {
            idle(1);
        }
        assertEquals("Ar", PrefManager.getLanguage());
        assertEquals("M1-DELIVERY", prefs.preferences.getString("MENU_CONFIG_ID", null));
    }
}
