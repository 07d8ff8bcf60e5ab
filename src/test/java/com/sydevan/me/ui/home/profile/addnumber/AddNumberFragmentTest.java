package com.sydevan.me.ui.home.profile.addnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.kfc.ksa.R;
import com.plateform.api.model.onboarding.UserModel;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeActivityTest;
import com.sydevan.me.ui.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.BackendServer;

/** The add-number screen as a signed-in user reaches it from the side menu ("Switch account"). */
@RunWith(RobolectricTestRunner.class)
public class AddNumberFragmentTest {

    /** HomeActivity, noting the add-number host calls it gets. */
    public static class RecordingHome extends HomeActivity {
        final List<String> calls = new ArrayList<>();
        String otpId;

        @Override
        public void requestOtp(String mobileNumber, String defaultCCode, String country, boolean newUser,
                               boolean fromProfile, String screen, String otpId, int otpChannel) {
            this.otpId = otpId;
            calls.add("otp " + defaultCCode + mobileNumber + " profile=" + fromProfile + " channel=" + otpChannel);
            super.requestOtp(mobileNumber, defaultCCode, country, newUser, fromProfile, screen, otpId, otpChannel);
        }

        @Override public void onBackClicked() { calls.add("back"); super.onBackClicked(); }
        @Override public void onNumberCleared() { calls.add("cleared"); }
    }

    private RecordingHome host;

    @Before
    public void clicksAreLive() throws Exception {
        HomeActivityTest.liveClicks();
    }

    @After
    public void signOut() {
        PrefManager.getInstance().clearNonConfigPreferences();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Both send buttons on, consent as given, the messages from the config; the screen from the menu. */
    private AddNumberFragment open(boolean consent) throws Exception {
        PrefManager prefs = PrefManager.getInstance();
        prefs.preferences.edit().putString("base_url", BackendServer.start())
                .putBoolean("isPhoneSmsEnable", true).putBoolean("isWhatsappSmsEnable", true)
                .putBoolean("user_consent_checked", consent)
                .commit();
        UserModel user = new UserModel();
        user.setName("Sara");
        user.setId("u1");
        prefs.saveUserModel(user);
        host = Robolectric.buildActivity(RecordingHome.class).setup().get();
        HomeFragment home = (HomeFragment) host.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        HomeActivityTest.tapRow(home, 4);
        AddNumberFragment fragment = (AddNumberFragment) host.getSupportFragmentManager().findFragmentByTag("AddNumberFragment");
        waitFor(() -> fragment.getValidation() != null);
        return fragment;
    }

    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCountryIsPreselectedAndANumberOfItsLengthGetsACodeByWhatsApp() throws Exception {
        AddNumberFragment fragment = open(true);
        assertEquals("+966", fragment.tvCountryCode.getText().toString());
        fragment.etMobileNumber.setText("512345678");
        click(fragment.btOtpWhatsapp);
        waitFor(() -> !host.calls.isEmpty());
        assertEquals(List.of("otp +966512345678 profile=true channel=1"), host.calls);
        assertEquals("WHATSAPP", BackendServer.data().otpChannels.get(host.otpId));
    }

    @Test
    public void choosingAnotherCountryInTheListChangesCodeAndLength() throws Exception {
        AddNumberFragment fragment = open(true);
        click(fragment.getView().findViewById(R.id.ll_country));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = findList(dialog.getWindow().getDecorView());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // the country in use is the one marked
        assertEquals(android.view.View.VISIBLE, list.getChildAt(0).findViewById(R.id.lottie_tick).getVisibility());
        list.getChildAt(1).findViewById(R.id.click_area).performClick();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("+973", fragment.tvCountryCode.getText().toString());
        fragment.etMobileNumber.setText("3600112233");
        assertEquals("36001122", fragment.etMobileNumber.getText().toString());
    }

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
        AddNumberFragment fragment = open(true);
        click(fragment.btSelect);
        assertEquals("Enter your mobile number", fragment.tlMobileNumber.getError().toString());
        fragment.etMobileNumber.setText("51234567");
        click(fragment.btSelect);
        assertEquals("Enter a valid mobile number", fragment.tlMobileNumber.getError().toString());
        fragment.checkboxTmc.setChecked(false);
        fragment.etMobileNumber.setText("512345678");
        click(fragment.btSelect);
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(terms);
        assertEquals(PrefManager.getInstance().getUserConsentTitle().replace("##", ""),
                ((android.widget.TextView) terms.findViewById(android.R.id.message)).getText().toString());
        terms.dismiss();
        click(fragment.getView().findViewById(R.id.iv_back));
        assertEquals("", fragment.etMobileNumber.getText().toString());
        assertEquals(List.of("cleared", "back"), host.calls);
        assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("AddNumberFragment"));
    }
}
