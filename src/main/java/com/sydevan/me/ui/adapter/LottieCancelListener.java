/*
 * Stops the Lottie animation of a time slot row when a Lottie result arrives; the result itself is
 * ignored, and nothing happens if the row has no animation view.
 */
package com.sydevan.me.ui.adapter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

final public class LottieCancelListener implements LottieListener {

    public final TimeSlotAdapter.ViewHolder viewHolder;

    public LottieCancelListener(TimeSlotAdapter.ViewHolder viewHolder){
        this.viewHolder=viewHolder;
    }

    @Override
    public final void onResult(Object result) {
        LottieAnimationView lottieAnimationView = viewHolder.lottieAnimationView;
        if (lottieAnimationView != null)
            lottieAnimationView.cancelAnimation();
    }
}
