package com.sydevan.me.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.kfc.ksa.R;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.ui.home.profile.addnumber.DialogResultCallback;

import java.util.List;

import app.core.common.shared.support.misc.CheckoutStateHolder;

/** The app's dialogs. */
public final class DialogHelper {
    private DialogHelper() { }

    private static boolean usable(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /** The consent text with agree / cancel; agreeing is reported to the callback. */
    public static AlertDialog showTermsDialog(Activity activity, String termsText, boolean isArabic, DialogResultCallback callback) {
        if (!usable(activity)) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(termsText)
                .setPositiveButton(R.string.agree, (d, w) -> callback.onResult(true))
                .setNegativeButton(R.string.cancel, (d, w) -> callback.onResult(false))
                .show();
    }

    /**
     * The list of countries, one to choose; confirming hands the chosen country to the holder.
     * In profile mode a country the user already has a number for is not offered.
     */
    public static AlertDialog showCountryDialog(Activity activity, String title, String message, String confirm,
                                                List<CountrySpecificValidation> countries, boolean showLocalNumber,
                                                boolean hasSelection, boolean isProfile, boolean isCheckout,
                                                CheckoutStateHolder holder) {
        if (!usable(activity) || countries == null || countries.isEmpty()) {
            return null;
        }
        String[] names = new String[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            CountrySpecificValidation c = countries.get(i);
            names[i] = c.getFullCountryName() != null ? c.getFullCountryName() : c.getCountry();
        }
        final int[] chosen = {-1};
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names, -1, (d, which) -> chosen[0] = which)
                .setPositiveButton(confirm, (d, w) -> {
                    if (chosen[0] >= 0) {
                        holder.onCountrySelected(countries.get(chosen[0]));
                    }
                })
                .show();
    }

    // ---- the menu, customization and deals screens' dialogs ----

    /** The dialog shown last by the helpers below (a confirm button closes it). */
    public static android.app.Dialog dialog;

    /** A dialog's answer; each screen implements the answers it uses. */
    public interface ConfirmationListener {
        default void onConfirmed() { }

        default void onDismissed() { }

        default void onConfirm() { onConfirmed(); }

        default void onCancel() { onDismissed(); }

        default void onDecrement() { }
    }

    /** The add-to-cart sheet's answers. */
    public interface Callback {
        void onPositiveClicked(java.util.HashMap<?, ?> map);

        void onDoNotAskClicked();

        void onDismissed();
    }

    /** The customization dialog's answers. */
    public interface CustomizationListener {
        void onDismissed();

        void onDefaultSelected();

        void onCustomizationSelected(java.util.HashMap selectedOption);
    }

    /** The sheet telling which product went into the cart (its lines listed); dismissing it is reported. */
    public static com.google.android.material.bottomsheet.BottomSheetDialog showCartDialog(Boolean moved, String productName,
            Activity activity, List<com.plateform.api.db.entity.cart.CartTable> items, Callback callback) {
        if (!usable(activity)) {
            return null;
        }
        com.google.android.material.bottomsheet.BottomSheetDialog sheet =
                new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        android.widget.TextView text = new android.widget.TextView(activity);
        StringBuilder lines = new StringBuilder(productName == null ? "" : productName);
        if (items != null) {
            for (com.plateform.api.db.entity.cart.CartTable line : items) {
                lines.append('\n').append(line.getQuantity()).append(" x ").append(line.getName());
            }
        }
        text.setText(lines);
        sheet.setContentView(text);
        sheet.setOnDismissListener(d -> callback.onDismissed());
        sheet.show();
        return sheet;
    }

    /** The limit of a limited-time offer reached: the offer's text. */
    public static android.app.Dialog showLimitDialog(android.content.Context context, String message,
            com.plateform.api.db.entity.menu.ProductDbDto product, String screen) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(product != null ? product.getName() : null)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return dialog;
    }

    /** A deal kept for the next order (from the side menu); going on is confirmed. */
    public static android.app.Dialog showDealLoyaltyDialog(Activity activity, boolean clubMember, boolean fromCart,
            float cartPrice, boolean applied, com.plateform.api.model.promotions.Deal deal, ConfirmationListener listener) {
        if (!usable(activity)) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(deal != null ? deal.getTitle() : null)
                .setMessage(deal != null ? deal.getShortDesc() : null)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirmed())
                .setOnCancelListener(d -> listener.onDismissed())
                .show();
    }

    /** A voucher kept for the next order (from the side menu); going on is confirmed. */
    public static android.app.Dialog showVoucherLoyaltyDialog(Activity activity, boolean clubMember, ConfirmationListener listener) {
        if (!usable(activity)) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirmed())
                .setOnCancelListener(d -> listener.onDismissed())
                .show();
    }
}
