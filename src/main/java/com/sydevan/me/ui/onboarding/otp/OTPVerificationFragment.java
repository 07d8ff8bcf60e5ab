/*
 * Built through newInstance, which packs the number, dial code, profile flag and OTP id into
 * arguments that onCreateView reads back to fill the views. verify sends the typed code with that
 * id and shows an error on refusal. On success, saveUser stores the profile and, outside the
 * profile flow, the whole signed-in session, then HomeActivity is told. fillOtp may arrive before
 * or after the view exists, so the code is also kept in a field.
 */
package com.sydevan.me.ui.onboarding.otp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.kfc.ksa.R;
import com.pelrolia.sdk.data.remote.ApiManager;
import com.pelrolia.sdk.domain.LoyaltySdkManager;
import com.pelrolia.sdk.domain.model.onboarding.request.AuthRequestModel;
import com.pelrolia.sdk.domain.repository.LoyaltyOnBoardingRepository;
import com.pelrolia.sdk.domain.use_case.onboarding.AuthUseCase;
import com.plateform.api.model.onboarding.UserModel;
import com.plateform.api.repo.AccountADPRepo;
import com.sydevan.me.data.model.MultiProfileData;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.BaseFragment;
import app.core.common.shared.support.misc.LiveEvent;

/**
 * The code step of signing in: the code sent to the number is typed (or filled in by the SMS
 * reader) and checked by the backend against the OTP id it was sent with.
 */
public class OTPVerificationFragment extends BaseFragment {
    /** The code filled in (from the SMS reader). */
    public String otp;
    public String otpId;
    public TextInputLayout tlOtp;
    public EditText etOtp;

    public static OTPVerificationFragment newInstance(String number, String dialCode, boolean fromProfile, String otpId) {
        OTPVerificationFragment fragment = new OTPVerificationFragment();
        Bundle args = new Bundle();
        args.putString("number", number);
        args.putString("dialCode", dialCode);
        args.putBoolean("fromProfile", fromProfile);
        args.putString("otpId", otpId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp_verification, container, false);
        // requireArguments throws if the fragment was given no arguments, as happens when it is
        // not made through newInstance.
        otpId = requireArguments().getString("otpId");
        tlOtp = view.findViewById(R.id.tl_otp);
        etOtp = view.findViewById(R.id.et_otp);
        ((TextView) view.findViewById(R.id.tv_number)).setText(getString(R.string.otp_sent_to,
                requireArguments().getString("dialCode"), requireArguments().getString("number")));
        view.findViewById(R.id.bt_verify).setOnClickListener(v -> verify());
        // Shows a code that fillOtp stored before the view existed. With none stored, the text is
        // set to null, which shows as empty.
        etOtp.setText(otp);
        return view;
    }

    public void fillOtp(String otp) {
        this.otp = otp;
        // Before onCreateView the field is null, so the code is only kept and is applied when the
        // view is built.
        if (etOtp != null) {
            etOtp.setText(otp);
        }
    }

    /** A refused code shows the server's message; an accepted one keeps the user and closes the step. */
    void verify() {
        showLoader();
        // The typed code goes out with the stored otpId; an empty field sends an empty string.
        new AccountADPRepo(AppHolder.get().getApiClient()).verifyOtp(otpId, etOtp.getText().toString(), result -> {
            hideLoader();
            if (!result.isSuccessful()) {
                // The server's message appears under the code field, and the step stays open for
                // another try.
                tlOtp.setError(result.getFailureResponse().getMessage());
                return;
            }
            // requireActivity throws if the fragment has detached before the answer arrives, and
            // the cast requires the host to be HomeActivity.
            saveUser(result.getData(), requireArguments().getBoolean("fromProfile"));
            ((HomeActivity) requireActivity()).onOtpVerified();
        });
    }

    /**
     * The number becomes the user's profile for its country; when signing in, the user is kept the
     * way the app reads a user, and the loyalty SDK is told who it is.
     */
    static void saveUser(UserModel user, boolean fromProfile) {
        PrefManager prefs = PrefManager.getInstance();
        List<MultiProfileData> profiles = prefs.getMultiProfiles();
        // A copy of the saved list is passed, so saveMultiProfile can change it without touching
        // the list the preferences returned. A missing list stays null.
        prefs.saveMultiProfile(profiles == null ? null : new ArrayList<>(profiles), user);
        if (fromProfile) {
            // From the profile screen only the number's profile is recorded. The signed-in user,
            // the tokens and the loyalty identity stay as they were.
            return;
        }
        prefs.saveUserModel(user);
        prefs.saveLoggedIn(true);
        prefs.saveString(user.getName(), "userName");
        prefs.saveString(user.getNumber(), "phoneNumber");
        prefs.saveString(user.getFirestoreToken(), "FIRESTORE_TOKEN");
        prefs.saveString(user.getAccessToken(), "access_token");
        // The loyalty SDK learns the user id before its auth call, which sends the number and
        // country code. The LiveEvent that receives the result is not observed here.
        LoyaltySdkManager.updateUser(user.getId());
        new AuthUseCase(new LoyaltyOnBoardingRepository(ApiManager.Instance.INSTANCE.getApiManagerInstance().getPelroliaService()))
                .callAuthApi(new AuthRequestModel(user.getNumber(), user.getCountryCode()), new LiveEvent<>());
    }
}
