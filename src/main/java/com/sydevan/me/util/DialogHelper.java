package com.sydevan.me.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kfc.ksa.R;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.profile.addnumber.DialogResultCallback;

import java.util.List;

import app.core.common.shared.support.misc.CheckoutStateHolder;
import app.core.common.shared.support.misc.CountryListAdapter;
import app.shared.common.base.support.core.CountryUtils;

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
     * The list of countries (CountryListAdapter), one to choose; confirming hands the chosen
     * country to the holder. In profile mode a country the user already has a number for is dimmed
     * and can't be chosen.
     */
    public static AlertDialog showCountryDialog(Activity activity, String title, String message, String confirm,
                                                List<CountrySpecificValidation> countries, boolean showLocalNumber,
                                                boolean hasSelection, boolean isProfile, boolean isCheckout,
                                                CheckoutStateHolder holder) {
        if (!usable(activity) || countries == null || countries.isEmpty()) {
            return null;
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CountryListAdapter adapter = new CountryListAdapter(CountryUtils.toCountriesData(countries), showLocalNumber,
                isProfile && hasSelection, null, null, PrefManager.getInstance().getHomeImageUrl(),
                PrefManager.getLanguage(), null);
        list.setAdapter(adapter);
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(list)
                .setPositiveButton(confirm, (d, w) -> {
                    if (adapter.getSelectedCountry() != null) {
                        for (CountrySpecificValidation country : countries) {
                            if (country.getCountry().equals(adapter.getSelectedCountry().getCode())) {
                                holder.onCountrySelected(country);
                            }
                        }
                    }
                })
                .show();
    }
}
