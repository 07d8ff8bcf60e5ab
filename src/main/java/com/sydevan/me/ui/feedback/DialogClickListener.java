/*
 * Dispatches clicks for four actions chosen by id, casting its three stored values to the types
 * each branch expects, so a mismatched id and value set throws ClassCastException on click. The
 * branches toggle a payment credit checkbox, close a timed popup with an analytics event, switch
 * the checkout contact mode after closing a bottom sheet, or forward a reward tap to the loyalty
 * dialog helper together with the clicked view.
 */
package com.sydevan.me.ui.feedback;

import android.app.Dialog;
import android.view.View;

import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;
import com.sydevan.me.util.DialogHelper;
import com.pelrolia.sdk.databinding.LoyaltyOfferPopupBinding;
import com.pelrolia.sdk.domain.model.reward_offer.Reward;
import com.pelrolia.sdk.presentation.common.utils.LoyaltyDialogUtils;

import java.util.List;

import app.shared.common.core.support.util.AnalyticsHelper;
import app.shared.common.core.support.util.CheckOutHolder;
import app.shared.common.core.support.util.CheckOutViewModel;

public final class DialogClickListener implements View.OnClickListener {

    public final int id;
    public final Object first;
    public final Object second;
    public final Object third;

    public DialogClickListener(Object first, int id, Object second, Object third) {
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
            case 0:
                List list = (List) obj2;
                PaymentOptionAdapter.ViewHolder holder = (PaymentOptionAdapter.ViewHolder) obj3;
                PaymentOptionAdapter.updateCreditSelection(list, holder, !holder.cbCredit.isChecked());
                return;
            case 1:
                // The callback may be null. When present, it finishes before the close event is
                // logged with the popup label and before the dialog is dismissed.
                DialogHelper.TimerCallback callback = (DialogHelper.TimerCallback) obj;
                String str = (String) obj2;
                Dialog dialog = (Dialog) obj3;
                if (callback != null) {
                    callback.onFinish();
                }
                AnalyticsHelper.logEvent("Popup click", "Close", str);
                dialog.dismiss();
                return;
            case 2:
                com.google.android.material.bottomsheet.b dialog2 = (com.google.android.material.bottomsheet.b) obj;
                DialogHelper.CheckOutSelectionListener checkOutSelectionListener = (DialogHelper.CheckOutSelectionListener) obj2;
                String str2 = (String) obj3;
                dialog2.dismiss();
                // Switches between the phone and WhatsApp contact modes
                String mode = "PHONE";
                // For example, "phone" in any letter case gives WHATSAPP. "WHATSAPP", any other
                // text, or null gives PHONE, because equalsIgnoreCase returns false for null.
                if ("PHONE".equalsIgnoreCase(str2)) {
                    mode = "WHATSAPP";
                }
                CheckOutFragment fragment = ((CheckOutHolder) checkOutSelectionListener).fragment;
                fragment.onContactOptionSelected();
                CheckOutViewModel viewModel = fragment.viewModel;
                // The field and the update call get the same mode, and the fragment hears of the
                // selection before either.
                viewModel.contactMode = mode;
                viewModel.updateContactMode(mode);
                return;
            default:
                LoyaltyDialogUtils.onRewardClicked((Reward) obj, (String) obj2, (LoyaltyOfferPopupBinding) obj3, view);
                return;
        }
    }
}
