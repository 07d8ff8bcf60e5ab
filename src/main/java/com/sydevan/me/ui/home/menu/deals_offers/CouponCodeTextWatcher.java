/*
 * Watches the coupon field and updates two views of the deals fragment after each edit.
 */
package com.sydevan.me.ui.home.menu.deals_offers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The coupon field: the clear button shows while it has text, and a new entry clears the invalid note. */
public class CouponCodeTextWatcher implements TextWatcher {
    public final DealsAndOffersFragment fragment;

    public CouponCodeTextWatcher(DealsAndOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text made only of whitespace counts as empty, so "  " hides the clear button.
        boolean empty = s == null || s.toString().trim().isEmpty();
        fragment.ivClearCouponCode.setVisibility(empty ? View.GONE : View.VISIBLE);
        // While a coupon is applied the invalid note is left alone; otherwise it becomes
        // INVISIBLE, which keeps its space in the layout.
        if (!fragment.couponApplied) {
            fragment.tvCouponInvalid.setVisibility(View.INVISIBLE);
        }
    }
}
