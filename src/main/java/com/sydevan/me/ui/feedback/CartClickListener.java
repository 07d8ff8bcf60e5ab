/*
 * Handles clicks for two unrelated actions chosen by id, using up to three untyped values that
 * each branch casts to the types it needs. Id 0 flips the credit checkbox selection in a payment
 * option row. Any other id refreshes the cart amount, may show a delivery info dialog, and records
 * the amount for tracking.
 */
package com.sydevan.me.ui.feedback;

import android.view.View;
import android.widget.TextView;

import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.ui.home.menu.cart.CartHolder;
import com.sydevan.me.util.DialogHelper;
import com.plateform.api.model.Amount;
import com.plateform.api.model.DeliveryBreakupModel;

import java.util.List;

import app.shared.common.core.support.util.CartAmountUpdater;
import app.core.common.shared.support.misc.StringUtils;

public final class CartClickListener implements View.OnClickListener {

    public final int id;
    public final Object first;
    public final Object second;
    public final Object third;

    public CartClickListener(Object first, int id, Object second, Object third) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.first;
        Object obj2 = this.second;
        Object obj3 = this.third;
        switch (id) {
            // Uses only second (the list) and third (the row holder), and ignores first. The new
            // state passed on is the opposite of the checkbox's current one.
            case 0:
                List list = (List) obj2;
                PaymentOptionAdapter.ViewHolder holder = (PaymentOptionAdapter.ViewHolder) obj3;
                PaymentOptionAdapter.updateCreditSelection(list, holder, !holder.cbCredit.isChecked());
                return;
            default:
                CartAmountUpdater updater = (CartAmountUpdater) obj;
                Amount amount = (Amount) obj2;
                TextView textView = (TextView) obj3;
                // The amount is applied before any dialog is chosen, and the tracking call after
                // the dialog branches runs whichever branch is taken, including when no dialog
                // opens.
                updater.updateAmount(amount);
                // The breakup dialog wins when the amount has at least one breakup entry and a
                // breakup title is set. For example, two entries plus a title show the breakup. A
                // null or empty list falls back to the plain charge text. With neither text set,
                // no dialog opens.
                if (amount.getDeliveryBreakup() != null && amount.getDeliveryBreakup().size() > 0
                        && !StringUtils.isEmpty(PrefManager.getInstance().getDeliveryBreakupTitle())) {
                    String title = PrefManager.getInstance().getDeliveryBreakupTitle();
                    List<DeliveryBreakupModel> deliveryBreakup = amount.getDeliveryBreakup();
                    DialogHelper.showDeliveryBreakup(textView, title, deliveryBreakup, PrefManager.getDisplayLanguage());
                } else if (!StringUtils.isEmpty(PrefManager.getInstance().getDeliveryChargeText())) {
                    DialogHelper.showDeliveryCharge(textView, PrefManager.getInstance().getDeliveryChargeText());
                }
                ((CartFragment) ((CartHolder) updater.owner).fragment).cartTracker.trackAmount(amount, "Cart");
                return;
        }
    }
}
