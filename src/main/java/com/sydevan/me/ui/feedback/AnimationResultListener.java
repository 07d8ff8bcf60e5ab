/*
 * Handles a Lottie listener result in one of two ways chosen by id: id 0 stops the card-check
 * animation of a SaveCardsAdapter.ViewHolder, and any other id reports an animation error to a
 * SplashActivity. The result object is never read.
 */
package com.sydevan.me.ui.feedback;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.sydevan.me.ui.onboarding.splash.SplashActivity;

public final class AnimationResultListener implements LottieListener {

    public final int id;
    public final Object target;

    public AnimationResultListener(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onResult(Object obj) {
        switch (id) {
            // Here target must be a SaveCardsAdapter.ViewHolder, or the cast throws
            // ClassCastException. A null animation view is skipped.
            case 0:
                LottieAnimationView lottieAnimationView = ((SaveCardsAdapter.ViewHolder) this.target).lottieCardCheck;
                if (lottieAnimationView != null) {
                    lottieAnimationView.cancelAnimation();
                    return;
                }
                return;
            default:
                SplashActivity.onAnimationError((SplashActivity) this.target);
                return;
        }
    }
}
