package app.core.common.shared.support.misc;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.kfc.ksa.R;

import java.util.Locale;

/** Snackbar, styled-text and country-flag helpers shared by the screens. */
public final class SnackbarUtils {

    private SnackbarUtils() { }

    /**
     * The flag image of a country under the image base URL, e.g. ("https://img/", "SA") gives
     * "https://img/flags/sa.png". Null or empty parts give an empty URL.
     */
    public static String buildFlagUrl(String imageBaseUrl, String country) {
        if (StringUtils.isEmpty(imageBaseUrl) || StringUtils.isEmpty(country)) {
            return "";
        }
        String base = imageBaseUrl.endsWith("/") ? imageBaseUrl : imageBaseUrl + "/";
        return base + "flags/" + country.toLowerCase(Locale.ENGLISH) + ".png";
    }

    public static String getCountryFlagUrl(String imageBaseUrl, String country) {
        return buildFlagUrl(imageBaseUrl, country);
    }

    /** An indefinite snackbar on the view with a retry action that calls the listener. */
    public static Snackbar showRetrySnackbar(Activity activity, View view, String message, RetryListener listener) {
        Snackbar snackbar = Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_INDEFINITE);
        String retry = view.getContext().getString(R.string.retry);
        snackbar.setAction(retry, v -> {
            if (listener != null) {
                listener.onRetry();
            }
        });
        if (activity != null && !activity.isFinishing()) {
            snackbar.show();
        }
        return snackbar;
    }

    /** The bold part followed by the plain part, separated by a space. */
    public static CharSequence buildStyledText(Activity activity, String bold, String plain) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String boldText = bold == null ? "" : bold;
        builder.append(boldText);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, boldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (plain != null && !plain.isEmpty()) {
            builder.append(' ').append(plain);
        }
        return builder;
    }

    /** A payment name as shown: "credit_card" becomes "Credit Card". */
    public static String formatPaymentName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String part : name.split("[_ ]")) {
            if (part.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1).toLowerCase(java.util.Locale.ENGLISH));
        }
        return out.toString();
    }

    public static String formatPaymentGroup(String group) {
        return formatPaymentName(group);
    }

    public static String formatPayModeName(String name) {
        return formatPaymentName(name);
    }

    public static String getPaymentDisplayName(String name) {
        return formatPaymentName(name);
    }

    /** The TOTAL row of the bill, 0 without one. */
    public static float getTotal(java.util.List<com.plateform.api.model.Amount> amounts) {
        if (amounts != null) {
            for (com.plateform.api.model.Amount amount : amounts) {
                if (amount != null && "TOTAL".equalsIgnoreCase(amount.getType())) {
                    return amount.getAmount();
                }
            }
        }
        return 0f;
    }

    /** The app constants of the country config (the bill labels among them). */
    public static com.plateform.api.model.config.Constants getCountryConstants() {
        return com.sydevan.me.data.preference.PrefManager.getInstance().getConstants();
    }

    /** The payment config of the app constants (its method labels). */
    public static com.plateform.api.model.config.Constants getPaymentConfig() {
        return getCountryConstants();
    }
}
