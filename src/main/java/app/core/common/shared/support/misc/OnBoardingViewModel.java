/*
 * Keeps the onboarding state between login steps. Plain fields hold the parts of the phone number,
 * and two LiveData values move the flow on when they update: one to profile creation, one to
 * continuing as a known user.
 */
package app.core.common.shared.support.misc;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.plateform.api.model.onboarding.UserModel;

/** The login screen's state: the number being verified, the next step, the analytics of the steps. */
public class OnBoardingViewModel extends ViewModel {
    public String countryCode;
    public String mobileNumber;
    public String dialCode;
    /** "SOCIAL" profile creation, or the user continuing (with where the login came from). */
    public final MutableLiveData<String> profileCreation = new MutableLiveData<>();
    public final MutableLiveData<UserModel> continuedUser = new MutableLiveData<>();
    public String loginSource;

    public void logEvent(String screen, String action, String label, String userType, Object extra, String consent) {
        Bundle bundle = new Bundle();
        bundle.putString("EventAction", action);
        bundle.putString("EventLabel", label);
        bundle.putString("UserType", userType);
        bundle.putString("Consent", consent);
        // The screen name fills both name arguments of AnalyticsLogger.logEvent.
        AnalyticsLogger.logEvent(screen, screen, bundle);
    }

    public void startProfileCreation(String medium) {
        profileCreation.setValue(medium);
    }

    public void continueWithUser(UserModel user, String source) {
        // The source is set before the user is published, so an observer reacting to continuedUser
        // already sees where the login came from.
        loginSource = source;
        continuedUser.setValue(user);
    }
}
