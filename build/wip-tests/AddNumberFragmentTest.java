package com.sydevan.me.ui.home.profile.addnumber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.kfc.ksa.R;
import com.sydevan.me.data.preference.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.BackendServer;

/** Parked until AddNumberFragment compiles in the build: move to src/test/java then. */
@RunWith(RobolectricTestRunner.class)
public class AddNumberFragmentTest {

    public static class Host extends AppCompatActivity implements AddNumberFragment.AddNumberHost {
        final List<String> calls = new ArrayList<>();
        String otpId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fl_container);
            setContentView(container);
        }

        @Override
        public void requestOtp(String mobileNumber, String defaultCCode, String country, boolean newUser,
                               boolean fromProfile, String screen, String otpId, int otpChannel) {
            this.otpId = otpId;
            calls.add("otp " + defaultCCode + mobileNumber + " profile=" + fromProfile + " channel=" + otpChannel);
        }

        @Override public void onBackClicked() { calls.add("back"); }
        @Override public void termsConditionClicked() { }
        @Override public void onNumberAdded() { }
        @Override public void onNumberCleared() { calls.add("cleared"); }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The screen on the stand-in, both send buttons on, consent given, the messages from the config. */
    private static AddNumberFragment open(Host host, boolean isProfile) throws InterruptedException {
        PrefManager.getInstance().preferences.edit().putString("base_url", BackendServer.start())
                .putBoolean("isPhoneSmsEnable", true).putBoolean("isWhatsappSmsEnable", true)
                .putBoolean("user_consent_checked", true).putString("PHONE_NUMBER_EMPTY", "Enter your number")
                .putString("PHONE_NUMBER_INVALID", "This number is not valid").commit();
        AddNumberFragment fragment = new AddNumberFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_PROFILE", isProfile);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();
        waitFor(() -> fragment.getValidation() != null);
        return fragment;
    }

    @Test
    public void aNumberOfTheRightLengthGetsACodeByWhatsAppForTheProfile() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AddNumberFragment fragment = open(host, true);
        assertEquals("+966", fragment.tvCountryCode.getText().toString());
        fragment.etMobileNumber.setText("512345678");
        fragment.btOtpWhatsapp.performClick();
        waitFor(() -> !host.calls.isEmpty());
        assertEquals(List.of("otp +966512345678 profile=true channel=1"), host.calls);
        assertEquals("WHATSAPP", BackendServer.data().otpChannels.get(host.otpId));
    }

    private static androidx.recyclerview.widget.RecyclerView findList(android.view.View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void choosingAnotherCountryInTheListChangesCodeAndLength() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AddNumberFragment fragment = open(host, false);
        fragment.getView().findViewById(R.id.ll_country).performClick();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView list = findList(dialog.getWindow().getDecorView());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).findViewById(R.id.click_area).performClick();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+973", fragment.tvCountryCode.getText().toString());
        fragment.etMobileNumber.setText("3600112233");
        assertEquals("36001122", fragment.etMobileNumber.getText().toString());
    }

    @Test
    public void anEmptyOrShortNumberIsRefusedWithTheConfiguredMessage() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AddNumberFragment fragment = open(host, false);
        fragment.btSelect.performClick();
        assertEquals("Enter your number", fragment.tlMobileNumber.getError().toString());
        fragment.etMobileNumber.setText("51234567");
        fragment.btSelect.performClick();
        assertEquals("This number is not valid", fragment.tlMobileNumber.getError().toString());
        assertEquals(List.of(), host.calls);
    }

    @Test
    public void backClearsTheNumberBeforeLeaving() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AddNumberFragment fragment = open(host, false);
        fragment.etMobileNumber.setText("5123");
        fragment.getView().findViewById(R.id.iv_back).performClick();
        assertEquals("", fragment.etMobileNumber.getText().toString());
        assertEquals(List.of("cleared", "back"), host.calls);
    }
}
