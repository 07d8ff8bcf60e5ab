/*
 * Holds the splash screen's state: whether the config has arrived and which country was chosen,
 * along with a listener for the loyalty config.
 */
package com.sydevan.me.ui.onboarding.splash;

import app.core.common.shared.support.misc.BaseFragment;
import com.pelrolia.sdk.domain.model.config.LoyaltyConfigResponse;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class SplashVideoFragment extends BaseFragment {
    public LoyaltyConfigListener loyaltyConfigListener;
    public final SplashViewModel viewModel = new SplashViewModel();
    public boolean configReceived;
    public String country;

    public void onConfigReceived() {
        configReceived = true;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /** A country is set once, when none was chosen yet. */
    public class SplashViewModel {
        public boolean shouldSetCountry() {
            // As an inner class it reads the fragment's country directly. After setCountry with a
            // non-null value this returns false, and setCountry(null) makes it true again.
            return country == null;
        }
    }

    public interface LoyaltyConfigListener {
        void onLoyaltyConfigLoaded(LoyaltyConfigResponse config);
    }
}
