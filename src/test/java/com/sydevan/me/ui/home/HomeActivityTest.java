package com.sydevan.me.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.kfc.ksa.R;
import com.pelrolia.sdk.domain.LoyaltySdkManager;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragment;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.core.common.shared.support.misc.AppHolder;
import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Each round drains the main looper, then sleeps 10 ms so background network threads can post
     * their answers; rounds × 10 ms is the least time waited.
     */
    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * ButterKnife's click debouncing is one static switch that the main looper turns back on; a
     * test that ended with it off (its looper dropped) would swallow this test's first click.
     */
    @Before
    public void clicksAreLive() throws Exception {
        liveClicks();
    }

    public static void liveClicks() throws Exception {
        // The field is private and static, so it is opened by reflection and set with a null
        // instance; this throws if the class or field is absent.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The preferences outlive a test (one PrefManager): forget the user again. */
    @After
    public void signOut() {
        PrefManager.getInstance().clearNonConfigPreferences();
    }

    /** A fresh start on the stand-in in English, once the app config is in (it comes at start). */
    public static <T extends HomeActivity> T start(Class<T> home) throws Exception {
        // Saved before launching, so the new activity starts in English.
        PrefManager.saveLanguage("En");
        return launch(home);
    }

    /** A fresh start on the stand-in in the language chosen last (Arabic on a first start), once the app config is in. */
    public static <T extends HomeActivity> T launch(Class<T> home) throws Exception {
        liveClicks();
        // Reset before each launch so the wait below is for the config of this start.
        AppHolder.reset();
        PrefManager.getInstance().preferences.edit().putString("base_url", BackendServer.start()).commit();
        LoyaltySdkManager.init(RuntimeEnvironment.getApplication(), BackendServer.start());
        T activity = Robolectric.buildActivity(home).setup().get();
        // Up to 500 rounds, at least five seconds; if the config never arrives the activity is
        // returned anyway and the caller's own assertions fail.
        for (int i = 0; i < 500 && AppHolder.get().configState.getConfigResponse() == null; i++) {
            idle(1);
        }
        return activity;
    }

    /** Lays the side menu's list out and taps its row. */
    public static void tapRow(HomeFragment home, int row) throws InterruptedException {
        // Plain ints as measure specs carry mode UNSPECIFIED with that size; the layout then
        // creates the row children the tap needs.
        home.rvSideMenu.measure(1080, 1920);
        home.rvSideMenu.layout(0, 0, 1080, 1920);
        // Child index equals row number only while the list is unscrolled and the row is laid out.
        home.rvSideMenu.getChildAt(row).performClick();
        idle(3);
    }

    /** A connected Wi-Fi by name, as NetworkUtils looks for it (Robolectric's networks have none). */
    public static void wifiOn(HomeActivity activity) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // 1 is the network type id of Wi-Fi, matching TYPE_WIFI above.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(1, wifi);
    }

    static String top(HomeActivity activity) {
        // Null when nothing sits in the full-menu container, meaning the home screen is on top.
        androidx.fragment.app.Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        return shown == null ? null : shown.getTag();
    }

    @Test
    public void startShowsTheHomeScreenForAGuestAndTheDrawerOpensAndCloses() throws Exception {
        HomeActivity activity = start(HomeActivity.class);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // A guest sees the guest login banner and not the signed-in header.
        assertEquals(View.VISIBLE, home.rlGuestLogin.getVisibility());
        assertEquals(View.GONE, home.rlLogin.getVisibility());

        home.ivMenu.performClick();
        assertTrue(home.isOpen());
        assertEquals(View.VISIBLE, home.overlayView.getVisibility());
        // Closing goes through onViewsClicked directly, which must toggle the drawer shut just as
        // the click opened it.
        home.onViewsClicked(home.ivMenu);
        assertFalse(home.isOpen());
        idle(1);
    }

    @Test
    public void aSignedInUserShowsInTheHeaderAndEachMenuRowReachesItsScreen() throws Exception {
        // Signing in first saves the user; start then launches a fresh activity that must show
        // that user.
        AddNumberFragmentTest.signIn("512345678"); // the seed's Sara
        HomeActivity activity = start(HomeActivity.class);
        wifiOn(activity);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertEquals(View.VISIBLE, home.rlLogin.getVisibility());
        assertEquals(View.GONE, home.rlGuestLogin.getVisibility());
        assertEquals("Sara", ((TextView) home.getView().findViewById(R.id.tv_name)).getText().toString());

        // Rows 0 (track order) and 5 (feedback) open the checkout area's screens, whose host
        // interfaces HomeActivity takes on with that area.
        String[] screens = {null, null, null, "MenuFragment", "AddNumberFragment", null, null, "StaticPageFragment"};
        // Each tapped row is checked against its tag in screens; a null entry means the row must
        // leave the home screen on top.
        for (int row : new int[] {1, 2, 3, 4, 6, 7}) {
            tapRow(home, row);
            assertEquals("row " + row, screens[row], top(activity));
            // Popping the whole back stack returns to home, so each row is tapped from the same
            // state.
            activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // At least one of the rows with a null entry shows this toast, and it is the last toast
        // raised in the loop.
        assertEquals(activity.getString(R.string.feature_not_available), ShadowToast.getTextOfLatestToast());
        tapRow(home, 8); // the config's nutrition page and the seed country's care number
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // contact click's intent.
        assertEquals("https://nutrition.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        home.getView().findViewById(R.id.tv_contact).performClick();
        assertEquals("tel:920000101", shadowOf(activity).getNextStartedActivity().getDataString());

        // Bahrain picked from the side menu's country row (the map's country list): its number at once
        try {
            liveClicks();
            home.getView().findViewById(R.id.tv_country_name).performClick();
            idle(3);
            activity.getSupportFragmentManager().findFragmentByTag("LocationFragment").getView().findViewById(R.id.iv_flag).performClick();
            androidx.appcompat.app.AlertDialog countries = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            // Position 1 of the country dialog's list is picked, then confirmed with the positive
            // button; the contact number must change at once.
            countries.getListView().performItemClick(null, 1, 1);
            countries.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle(3);
            home.getView().findViewById(R.id.tv_contact).performClick();
            assertEquals("tel:80008000", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            // In finally so the next tests start with the default country even when an assertion
            // above fails.
            PrefManager.saveCountryName("ksa");
        }
    }

    @Test
    public void theTermsRowShowsTheTermsPageBackClosesItAndAFailureSaysSo() throws Exception {
        PrefManager prefs = PrefManager.getInstance();
        HomeActivity activity = start(HomeActivity.class);
        wifiOn(activity);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // For a guest, row 6 opens the terms page.
        tapRow(home, 6);
        StaticPageFragment page = (StaticPageFragment) activity.getSupportFragmentManager().findFragmentByTag("StaticPageFragment");
        TextView content = page.getView().findViewById(R.id.tv_static_content);
        // The page text arrives from the server; up to 300 rounds are allowed before the checks.
        for (int i = 0; i < 300 && content.getText().length() == 0; i++) {
            idle(1);
        }
        assertEquals(activity.getString(R.string.terms_condition), page.tvToolbarTitle.getText().toString());
        // The message argument shows the actual text if the check fails.
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("Prices include VAT."));
        page.ivBack.performClick();
        idle(1);
        assertEquals(null, top(activity));

        // Nothing answers at base_url: the page says there is no connection.
        prefs.preferences.edit().putString("base_url", "http://127.0.0.1:1/").commit();
        tapRow(home, 6);
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle(1);
        }
        assertEquals(activity.getString(R.string.txt_no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOrderModeTabsOpenTheirModesScreens() throws Exception {
        HomeActivity activity = start(HomeActivity.class);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // Tab index maps to the tag of the screen it must open; the tab count must match so no tab
        // goes unchecked.
        String[] screens = {"LocationFragment", "DeliveryPickupFragment", "DineInFragment", "DriveThruFragment"};
        assertEquals(screens.length, home.tbDeliveryType.getTabCount());
        for (int tab = 0; tab < screens.length; tab++) {
            home.tbDeliveryType.getTabAt(tab).view.performClick();
            idle(3);
            assertEquals(screens[tab], top(activity));
            // Back returns to home before the next tab is tried.
            activity.onBackPressed();
            idle(3);
        }
    }

    /** The home header's "deliver to", the side menu's guest line and the layout direction. */
    private static String drawn(ActivityController<HomeActivity> controller) {
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // Joins the three values with " | " so one comparison covers text and direction.
        return home.tvDeliverTo.getText() + " | " + home.tvText.getText() + " | " + home.getView().getLayoutDirection();
    }

    private static void switchLanguage(ActivityController<HomeActivity> controller, String to) throws InterruptedException {
        controller.get().findViewById(R.id.tv_language).performClick();
        // Waits up to 300 rounds for the saved language to become the target, then two more so the
        // redraw lands before drawn reads it.
        for (int wait = 0; wait < 300 && !to.equals(PrefManager.getLanguage()); wait++) {
            idle(1);
        }
        idle(2);
    }

    @Test
    public void aFirstStartIsArabicRightToLeftAndTheSwitchFetchesTheCountrysMenuConfigAndRedrawsEachLanguage() throws Exception {
        PrefManager prefs = PrefManager.getInstance();
        prefs.preferences.edit().remove("appLanguage").commit(); // a first start: no language chosen yet, no place saved
        HomeActivity activity = launch(HomeActivity.class);
        // Later checks go through controller.get(), so they follow whichever activity instance the
        // controller holds after each language switch.
        ActivityController<HomeActivity> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        String arabic = "التوصيل إلى | سجّل الدخول للحصول على المكافآت وإتمام الطلب بسرعة أكبر | " + View.LAYOUT_DIRECTION_RTL;
        // The first start shows the Arabic strings and a right-to-left layout.
        assertEquals(arabic, drawn(controller));

        // No network (nothing answers at base_url): the switch says so and keeps the language.
        prefs.preferences.edit().putString("base_url", "http://127.0.0.1:1/").commit();
        controller.get().findViewById(R.id.tv_language).performClick();
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle(1);
        }
        assertEquals(activity.getString(R.string.txt_no_internet), ShadowToast.getTextOfLatestToast());
        // The failed switch leaves the saved language on Arabic.
        assertEquals("Ar", PrefManager.getLanguage());

        prefs.preferences.edit().putString("base_url", BackendServer.start()).commit();
        switchLanguage(controller, "En");
        assertEquals("En", PrefManager.getLanguage());
        assertEquals("M1-DELIVERY", prefs.preferences.getString("MENU_CONFIG_ID", null));
        assertEquals("Deliver to | Log in to unlock rewards and faster checkout | " + View.LAYOUT_DIRECTION_LTR, drawn(controller));
        switchLanguage(controller, "Ar");
        assertEquals(arabic, drawn(controller));

        // the config is saved again in Arabic: the add-number screen's messages are Arabic (mended: English)
        for (int i = 0; i < 300 && !"أدخل رقم جوالك".equals(prefs.preferences.getString("PHONE_NUMBER_EMPTY", null)); i++) {
            idle(1);
        }
        ((HomeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("HomeFragment")).rlGuestLogin.performClick();
        idle(3);
        AddNumberFragment number = (AddNumberFragment) controller.get().getSupportFragmentManager().findFragmentByTag("AddNumberFragment");
        // The terms checkbox is ticked, so pressing the button reaches the number's validation.
        number.checkboxTmc.setChecked(true);
        number.btSelect.performClick();
        assertEquals("أدخل رقم جوالك", number.tlMobileNumber.getError().toString());
        // Eight digits, one short of the nine-digit numbers used elsewhere, so the second press
        // must give the invalid-number message in Arabic.
        number.etMobileNumber.setText("51234567");
        idle(1);
        number.btSelect.performClick();
        assertEquals("أدخل رقم جوال صحيحاً", number.tlMobileNumber.getError().toString());
    }
}
