/*
 * Loads the progressive coupon through the repository and publishes each result twice: as plain
 * LiveData for views that redraw, and wrapped in an Event for one-time reactions. The chosen child
 * coupon's id and code go to shared preferences under separate keys, so they can be read without
 * this view model.
 */
package com.sydevan.me.ui.home.menu.progressive_coupon;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.plateform.api.model.base.Event;
import com.sydevan.me.data.model.progressive_coupon.ProgressiveCoupon;
import com.sydevan.me.data.model.progressive_coupon.ProgressiveCouponResponse;
import com.sydevan.me.data.preference.PrefManager;

import app.core.shared.lib.common.support.ProgressiveCouponRepository;

/** The progressive coupon and the tier chosen of it (kept in the preferences for the cart). */
public class ProgressiveCouponViewModel extends ViewModel {
    public final ProgressiveCouponRepository repository;
    public final MutableLiveData<ProgressiveCouponResponse> couponData = new MutableLiveData<>();
    public final MutableLiveData<Event<ProgressiveCouponResponse>> couponState = new MutableLiveData<>();
    public ProgressiveCouponResponse progressiveCouponResponse;

    public ProgressiveCouponViewModel(ProgressiveCouponRepository repository) {
        this.repository = repository;
    }

    public void fetchProgressiveCoupons() {
        repository.fetchProgressiveCoupons(result -> {
            // A failed result becomes null and replaces any earlier coupon, so observers see a
            // failure as no coupon.
            progressiveCouponResponse = result.isSuccessful() ? result.getData() : null;
            // setValue must run on the main thread, so the repository callback has to arrive
            // there.
            couponData.setValue(progressiveCouponResponse);
            couponState.setValue(new Event<>(progressiveCouponResponse));
        });
    }

    public void setSelectedCouponId(String couponId) {
        // apply writes in the background, but a read right after already sees the new value.
        PrefManager.getInstance().preferences.edit().putString("progressive_child_coupon_id", couponId).apply();
    }

    public void setSelectedCoupon(ProgressiveCoupon coupon) {
        // Storing null removes the key, so clearing the selection leaves no old code behind.
        PrefManager.getInstance().preferences.edit()
                .putString("PROGRESSIVE_CHILD_COUPON_CODE", coupon == null ? null : coupon.getCouponCode()).apply();
    }
}
