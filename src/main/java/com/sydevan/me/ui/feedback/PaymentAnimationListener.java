/*
 * Stops a payment row's Lottie checkbox animation when a listener result arrives and swaps the row
 * back to its radio button. The result object is ignored.
 */
package com.sydevan.me.ui.feedback;

import android.view.View;
import android.widget.RadioButton;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

public final class PaymentAnimationListener implements LottieListener {

    public final PaymentOptionAdapter.ViewHolder holder;

    public PaymentAnimationListener(PaymentOptionAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public final void onResult(Object obj) {
        final PaymentOptionAdapter.ViewHolder viewHolder = this.holder;
        final LottieAnimationView lottieAnimationView = viewHolder.lottieCheckbox;
        final RadioButton defaultAnim = viewHolder.rbPayment;
        lottieAnimationView.cancelAnimation();
        // The radio button is shown unchecked and the animation view is hidden, so the row ends
        // with only the plain radio button visible.
        defaultAnim.setVisibility(View.VISIBLE);
        defaultAnim.setChecked(false);
        lottieAnimationView.setVisibility(View.GONE);
    }
}
