package com.sydevan.me.ui.home.profile.addnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddNumberFragmentTest {

    /** A host that keeps the OTP request it gets. */
    public static class RecordingHomeActivity extends HomeActivity {
        String otpId;
        int channel = -1;

        @Override
        public void requestOtp(String mobileNumber, String defaultCCode, String country, boolean newUser,
                               boolean fromProfile, String screen, String otpIdArg, int otpChannel) {
            otpId = otpIdArg;
            channel = otpChannel;
        }
    }

    private static AddNumberFragment open(RecordingHomeActivity activity) throws InterruptedException {
        activity.openAddNumber(false);
        AddNumberFragment fragment = null;
        for (int i = 0; i < 300 && (fragment == null || fragment.validation == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            fragment = (AddNumberFragment) activity.getSupportFragmentManager().findFragmentByTag("AddNumberFragment");
        }
        return fragment;
    }

    @Test
    public void aNumberOfTheRightLengthWithConsentGetsAnOtpByTheChosenChannel() throws Exception {
        PrefManager.getInstance().preferences.edit().putString("base_url", BackendServer.start())
                .putBoolean("isWhatsappSmsEnable", true).putBoolean("isPhoneSmsEnable", true).commit();
        RecordingHomeActivity activity = Robolectric.buildActivity(RecordingHomeActivity.class).setup().get();
        AddNumberFragment fragment = open(activity);
        assertNotNull(fragment.validation);
        assertEquals(fragment.validation.getDefaultCCode(), fragment.tvCountryCode.getText().toString());

        StringBuilder number = new StringBuilder("5");
        while (number.length() < fragment.validation.getPhnLength()) number.append('0');
        fragment.etMobileNumber.setText(number);
        fragment.checkboxTmc.setChecked(true);
        fragment.btOtpWhatsapp.performClick();
        for (int i = 0; i < 300 && activity.otpId == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(activity.otpId);
        assertEquals(1, activity.channel);
    }

    @Test
    public void anEmptyNumberIsRefusedWithThePreferenceMessage() throws Exception {
        PrefManager.getInstance().preferences.edit().putString("base_url", BackendServer.start())
                .putBoolean("isPhoneSmsEnable", true).putString("PHONE_NUMBER_EMPTY", "Type your number").commit();
        RecordingHomeActivity activity = Robolectric.buildActivity(RecordingHomeActivity.class).setup().get();
        AddNumberFragment fragment = open(activity);
        fragment.checkboxTmc.setChecked(true);
        fragment.btSelect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Type your number", String.valueOf(fragment.tlMobileNumber.getError()));
    }
}
