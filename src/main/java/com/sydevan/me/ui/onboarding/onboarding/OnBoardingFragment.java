/*
 * Holds the onboarding screen's state in public fields. Strings start empty, the view model and
 * login info start as fresh objects, and the last validation error handed in is kept.
 */
package com.sydevan.me.ui.onboarding.onboarding;

import app.core.common.shared.support.misc.BaseFragment;
import app.core.common.shared.support.misc.OnBoardingViewModel;
import com.plateform.api.model.config.ValidationError;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class OnBoardingFragment extends BaseFragment {
    public OnBoardingViewModel viewModel = new OnBoardingViewModel();
    public Callback callback;
    public LoginInfo loginInfo = new LoginInfo();
    public String otpValue = "";
    public String pendingAction = "";
    public int otpChannel;
    public boolean termsAccepted;
    public boolean ctaType;
    public ValidationError validationError;

    public static void handleValidationError(OnBoardingFragment fragment, ValidationError error) {
        // Replaces any earlier error; passing null clears it.
        fragment.validationError = error;
    }

    /** Where the login started (its source). */
    public static class LoginInfo {
        public String source;
    }

    /** The host opens the OTP screen for the number. */
    public interface Callback {
        /**
         * Gives the host what it needs to open the OTP step, including whether sign-in was social
         * and which channel the code goes over.
         */
        void openOtpScreen(boolean ctaType, String countryCode, String mobileNumber, String dialCode, String otpId,
                           String email, boolean isSocial, String screen, int otpChannel);
    }
}
