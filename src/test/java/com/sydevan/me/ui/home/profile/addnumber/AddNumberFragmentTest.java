/*
 * Robolectric tests that drive the add-number screen through a HomeActivity subclass which records
 * its OTP, back and clear calls, against the stub BackendServer, which keeps every OTP it issues.
 * The static helpers form one path: home's Login row opens the add-number screen, a submitted
 * number opens the OTP screen, and the code read back from the server's store is entered there.
 * Other test classes can use signIn to begin as a signed-in user. Sign-in state lives in
 * PrefManager and outlasts each test, so it is cleared afterwards. Server replies arrive
 * asynchronously, so waitFor polls the main looper until a condition holds.
 */
package com.sydevan.me.ui.home.profile.addnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.kfc.ksa.R;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeActivityTest;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;
import com.sydevan.me.ui.home.location.addlocation.LocationFragmentTest;
import com.sydevan.me.ui.onboarding.otp.OTPVerificationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.BackendServer;

/**
 * The add-number screen as a signed-in user reaches it from the side menu ("Switch account"), and
 * a guest's sign-in from the Login row through the code step.
 */
@RunWith(RobolectricTestRunner.class)
public class AddNumberFragmentTest {

    /** HomeActivity, noting the add-number host calls it gets. */
    public static class RecordingHome extends HomeActivity {
        /**
         * Each recorded call is one string, in the order the host received it; tests compare the
         * whole list.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The OTP id from the latest requestOtp call, used as the key into the server's
         * otpChannels map.
         */
        String otpId;

        @Override
        public void requestOtp(String mobileNumber, String defaultCCode, String country, boolean newUser,
                               boolean fromProfile, String screen, String otpId, int otpChannel) {
            this.otpId = otpId;
            // For example, code "+973" and number "36001122" from the profile, sent over channel
            // 1, record "otp +97336001122 profile=true channel=1".
            calls.add("otp " + defaultCCode + mobileNumber + " profile=" + fromProfile + " channel=" + otpChannel);
            // Passes the call on, so the real request still reaches the server and fills its
            // stores.
            super.requestOtp(mobileNumber, defaultCCode, country, newUser, fromProfile, screen, otpId, otpChannel);
        }

        @Override public void onBackClicked() { calls.add("back"); super.onBackClicked(); }
        /**
         * No super call, so only the recording happens here.
         */
        @Override public void onNumberCleared() { calls.add("cleared"); }
    }

    private RecordingHome host;

    @Before
    public void clicksAreLive() throws Exception {
        // Shared HomeActivityTest setup runs before every test, ahead of any activity started
        // here.
        HomeActivityTest.liveClicks();
    }

    @After
    public void signOut() {
        // Each sign-in is saved in preferences, so without this the next test would start already
        // signed in.
        PrefManager.getInstance().clearNonConfigPreferences();
        PrefManager.saveCountryName("ksa"); // a number checked for another country made it the selected one
    }

    /**
     * Up to 500 rounds of draining the main looper and sleeping 10 ms, about five seconds in all.
     * A timeout ends silently, and the assertion after the call then fails.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Signed in as Sara, the screen from the menu, its consent box ticked. */
    private AddNumberFragment open() throws Exception {
        // Signing in here starts a separate plain HomeActivity; the RecordingHome started next
        // picks up the signed-in state from preferences.
        signIn("512345678");
        host = HomeActivityTest.start(RecordingHome.class);
        HomeFragment home = (HomeFragment) host.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // Row 4 of the home menu opens the add-number screen, looked up by its tag just below.
        HomeActivityTest.tapRow(home, 4);
        AddNumberFragment fragment = (AddNumberFragment) host.getSupportFragmentManager().findFragmentByTag("AddNumberFragment");
        // The screen is usable only after its validation data arrives from the server.
        waitFor(() -> fragment.getValidation() != null);
        // Ticked so submits get past the consent check; one test unticks it to reach the terms
        // dialog.
        click(fragment.checkboxTmc);
        return fragment;
    }

    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstCountryTheUserHasNoNumberForIsPreselectedAndANumberOfItsLengthGetsACodeByWhatsApp() throws Exception {
        AddNumberFragment fragment = open();
        assertEquals("+973", fragment.tvCountryCode.getText().toString()); // Sara has a Saudi number: Bahrain comes next
        assertEquals(View.VISIBLE, fragment.btOtpWhatsapp.getVisibility()); // the config's send buttons
        assertEquals("e.g. 3XXXXXXX", fragment.tlMobileNumber.getHelperText().toString());
        Spanned consent = (Spanned) fragment.tvCheckboxTmc.getText();
        ClickableSpan terms = consent.getSpans(0, consent.length(), ClickableSpan.class)[0];
        assertEquals("Terms & Conditions", consent.subSequence(consent.getSpanStart(terms), consent.getSpanEnd(terms)).toString());
        fragment.etMobileNumber.setText("36001122");
        click(fragment.btOtpWhatsapp);
        waitFor(() -> !host.calls.isEmpty());
        assertEquals(List.of("otp +97336001122 profile=true channel=1"), host.calls);
        // The OTP id the host saw maps to the channel the server recorded, WHATSAPP for channel 1.
        assertEquals("WHATSAPP", BackendServer.data().otpChannels.get(host.otpId));
    }

    @Test
    public void choosingAnotherCountryInTheListChangesCodeAndLength() throws Exception {
        AddNumberFragment fragment = open();
        click(fragment.getView().findViewById(R.id.ll_country));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = findList(dialog.getWindow().getDecorView());
        // Rows in the dialog are not laid out on their own, so the list is measured and laid out
        // by hand to make getChildAt(0) return a bound row.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // the country in use is the one marked
        assertEquals(android.view.View.VISIBLE, list.getChildAt(0).findViewById(R.id.lottie_tick).getVisibility());
        // Picking the first row and confirming with OK switches the code to +966.
        list.getChildAt(0).findViewById(R.id.click_area).performClick();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("+966", fragment.tvCountryCode.getText().toString());
        fragment.etMobileNumber.setText("512345678");
        // Asks for a code, so the length check below runs after the screen has moved on.
        click(fragment.btSelect);
        // once the code is asked for, the limit is still the picked country's
        fragment.etMobileNumber.setText("5123456789");
        assertEquals("512345678", fragment.etMobileNumber.getText().toString());
    }

    /**
     * Depth-first search that returns the first RecyclerView under the view, or null when there is
     * none.
     */
    private static RecyclerView findList(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anEmptyOrShortNumberOrNoConsentIsRefusedAndBackClearsTheNumber() throws Exception {
        AddNumberFragment fragment = open();
        // An empty number is refused on the screen with no server call.
        click(fragment.btSelect);
        assertEquals("Enter your mobile number", fragment.tlMobileNumber.getError().toString());
        fragment.etMobileNumber.setText("51234567"); // typing clears the error: Bahrain's length, refused by the server
        click(fragment.btSelect);
        waitFor(() -> fragment.tlMobileNumber.getError() != null);
        assertEquals("Enter a valid mobile number", fragment.tlMobileNumber.getError().toString());
        // With consent unticked, a valid number opens the terms dialog, whose message is the
        // consent title with its "##" markers removed.
        fragment.checkboxTmc.setChecked(false);
        fragment.etMobileNumber.setText("512345678");
        click(fragment.btSelect);
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(terms);
        assertEquals(PrefManager.getInstance().getUserConsentTitle().replace("##", ""),
                ((android.widget.TextView) terms.findViewById(android.R.id.message)).getText().toString());
        terms.dismiss();
        // Back clears the number first, then asks the host to go back, which removes the screen.
        click(fragment.getView().findViewById(R.id.iv_back));
        assertEquals("", fragment.etMobileNumber.getText().toString());
        assertEquals(List.of("cleared", "back"), host.calls);
        assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("AddNumberFragment"));
    }

    /** From home's Login row: the number with consent given, then the code screen it was sent to. */
    static OTPVerificationFragment askCode(HomeActivity activity, String number) throws Exception {
        click(((HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment")).rlGuestLogin);
        return submitNumber(activity, number);
    }

    /** The open add-number screen: the number with consent given, then the code screen it was sent to. */
    static OTPVerificationFragment submitNumber(HomeActivity activity, String number) throws Exception {
        AddNumberFragment fragment = (AddNumberFragment) activity.getSupportFragmentManager().findFragmentByTag("AddNumberFragment");
        // Waits for the validation data, as open does, before any input is typed.
        waitFor(() -> fragment.getValidation() != null);
        assertEquals("Fill in your details", fragment.tvToolbarTitle.getText().toString());
        // Set directly rather than clicked, so a box that is already ticked stays ticked.
        fragment.checkboxTmc.setChecked(true);
        fragment.etMobileNumber.setText(number);
        click(fragment.btSelect);
        // The OTP screen appears only after the server answers the request.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("OTPVerificationFragment") != null);
        return (OTPVerificationFragment) activity.getSupportFragmentManager().findFragmentByTag("OTPVerificationFragment");
    }

    @Test
    public void theCodeStepAskedForOverAnOpenScreenShowsOnTopOfIt() throws Exception {
        LocationFragment location = LocationFragmentTest.openFromHome();
        HomeActivity activity = (HomeActivity) location.getActivity();
        // Login is tapped on the location screen, so the number and code screens open while that
        // screen is still showing.
        click(location.getView().findViewById(R.id.tv_login));
        OTPVerificationFragment otp = submitNumber(activity, "512345678");
        // The OTP screen sits in the full-menu container, above the screen it was opened from.
        assertEquals(otp, activity.getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container));
    }

    static void verify(OTPVerificationFragment otp, String code) {
        otp.etOtp.setText(code);
        // Verification is asynchronous, so callers wait for the error or for the screen to close.
        click(otp.getView().findViewById(R.id.bt_verify));
    }

    /** The code the stand-in sent for the screen's OTP id. */
    static String issued(OTPVerificationFragment otp) {
        // The store keys entries by OTP id; the code is the third colon-separated field of the
        // entry.
        return BackendServer.data().otps.get(otp.otpId).split(":")[2];
    }

    @Test
    public void aGuestSignsInWithTheCodeTheStandInSentAndAWrongCodeIsRefused() throws Exception {
        HomeActivity activity = HomeActivityTest.start(HomeActivity.class);
        HomeFragment start = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // A guest tapping rewards is shown a dialog; after dismissing it, the row must still be
        // visible.
        click(start.llRewards); // a guest is asked to add a number; the row stays (mended: it went for good)
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(View.VISIBLE, start.llRewards.getVisibility());
        OTPVerificationFragment otp = askCode(activity, "512345678");
        // Appending a digit gives a code that cannot match the one issued.
        verify(otp, issued(otp) + "0");
        waitFor(() -> otp.tlOtp.getError() != null);
        assertEquals("The code is wrong or has expired", otp.tlOtp.getError().toString());

        verify(otp, issued(otp));
        // A correct code closes the OTP screen and returns to home, now showing the user's name,
        // phone and rewards row.
        waitFor(() -> !otp.isAdded());
        View home = activity.getSupportFragmentManager().findFragmentByTag("HomeFragment").getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_login).getVisibility());
        assertEquals("Sara", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("+966 512345678", ((TextView) home.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_rewards).getVisibility());
        assertTrue(PrefManager.getInstance().isLoggedIn());
        assertEquals("A", PrefManager.getInstance().getAbTestType()); // the config's A/B case for 5[0-4]...
    }

    /** A guest signs in from a fresh start with the code the stand-in sent. */
    public static HomeActivity signIn(String number) throws Exception {
        // Starts a fresh plain HomeActivity as a guest, then signs in on it.
        return signIn(HomeActivityTest.start(HomeActivity.class), number);
    }

    /** The guest on this home screen signs in with the code the stand-in sent. */
    public static HomeActivity signIn(HomeActivity activity, String number) throws Exception {
        OTPVerificationFragment otp = askCode(activity, number);
        verify(otp, issued(otp));
        // Returns only once the login flag is saved, so callers can start screens that need a
        // signed-in user.
        waitFor(() -> PrefManager.getInstance().isLoggedIn());
        return activity;
    }
}
