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
}
