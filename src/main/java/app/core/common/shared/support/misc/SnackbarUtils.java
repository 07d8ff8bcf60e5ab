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
}
