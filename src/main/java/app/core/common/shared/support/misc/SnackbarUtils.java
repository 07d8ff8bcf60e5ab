/*
 * Static helpers for the screens: flag URLs, a retry snackbar, bold-then-plain text, readable
 * payment names, the bill total and country lookups. Every country lookup goes through
 * operatedCountries, which reads and parses the stored JSON again on each call. Geofence parsing
 * turns a country's coordinate text into points, and getCountryForLocation tests those points
 * country by country. The QR helpers split a scanned store link into its store code and its
 * country, and showLocation hands a coordinate to a maps app. Many of the remaining methods only
 * forward to one of these.
 */
package app.core.common.shared.support.misc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.kfc.ksa.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.plateform.api.model.address.Location;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.qr.model.QRConfig;
import com.plateform.qr.model.QRConfigErrors;
import com.sydevan.gms.map.LatLng;
import com.sydevan.me.data.preference.PrefManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.common.shared.support.helpers.GeoFenceUtils;

/** Snackbar, styled-text and country-flag helpers shared by the screens. */
public final class SnackbarUtils {

    private SnackbarUtils() { }

    /**
     * The flag image of a country under the image base URL, e.g. ("https://img/", "SA") gives
     * "https://img/flags/sa.png". Null or empty parts give an empty URL.
     */
    public static String buildFlagUrl(String imageBaseUrl, String country) {
        // StringUtils.isEmpty treats null and zero length alike, so neither part is ever used when
        // missing.
        if (StringUtils.isEmpty(imageBaseUrl) || StringUtils.isEmpty(country)) {
            return "";
        }
        String base = imageBaseUrl.endsWith("/") ? imageBaseUrl : imageBaseUrl + "/";
        // Lower-cased under Locale.ENGLISH so the file name does not change with the device
        // language. Under a Turkish locale, for example, "I" would not become "i".
        return base + "flags/" + country.toLowerCase(Locale.ENGLISH) + ".png";
    }

    /**
     * Forwards to buildFlagUrl, as getFlagUrl and getCountryFlag do through it, so all of them
     * give the same URL.
     */
    public static String getCountryFlagUrl(String imageBaseUrl, String country) {
        return buildFlagUrl(imageBaseUrl, country);
    }

    /** An indefinite snackbar on the view with a retry action that calls the listener. */
    public static Snackbar showRetrySnackbar(Activity activity, View view, String message, RetryListener listener) {
        // A null message becomes empty text. LENGTH_INDEFINITE keeps the bar up until the action
        // is tapped or it is dismissed.
        Snackbar snackbar = Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_INDEFINITE);
        String retry = view.getContext().getString(R.string.retry);
        // The listener is checked at click time, so with a null listener the button still shows
        // and tapping it only closes the bar.
        snackbar.setAction(retry, v -> {
            if (listener != null) {
                listener.onRetry();
            }
        });
        // Shown only for an activity that exists and is not finishing. Otherwise the bar is built
        // but hidden, and the caller still receives it.
        if (activity != null && !activity.isFinishing()) {
            snackbar.show();
        }
        return snackbar;
    }

    /** The bold part followed by the plain part, separated by a space. */
    public static CharSequence buildStyledText(Activity activity, String bold, String plain) {
        // For example, ("Total:", "12.50") gives "Total: 12.50" with only "Total:" in bold.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String boldText = bold == null ? "" : bold;
        builder.append(boldText);
        // The span covers only the bold part. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after
        // it from turning bold, so the plain part stays regular.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, boldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The space is added only together with a plain part, so a null or empty plain part leaves
        // no trailing space.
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
        // Splits on underscores and spaces. Doubled or leading separators give empty parts, which
        // are skipped. For example, "CASH_on__delivery" splits into "CASH", "on", "", "delivery"
        // and gives "Cash On Delivery".
        for (String part : name.split("[_ ]")) {
            if (part.isEmpty()) {
                continue;
            }
            // Puts a space only between words, never before the first one.
            if (out.length() > 0) {
                out.append(' ');
            }
            // The first letter is upper-cased and the rest lower-cased under Locale.ENGLISH, so
            // "CARD" becomes "Card".
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1).toLowerCase(java.util.Locale.ENGLISH));
        }
        return out.toString();
    }

    /**
     * This method and the next two forward to formatPaymentName, so they format identically.
     */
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
        // The first entry whose type is "TOTAL" in any case wins, and null lists or entries are
        // skipped. For example, rows SUBTOTAL 10 and Total 11.5 give 11.5.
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

    /** The operated countries, as stored from the config ("COUNTRY_SPECIFIC_DATA"). */
    static List<CountrySpecificValidation> operatedCountries() {
        // Null when nothing is stored under the key yet.
        String json = PrefManager.getInstance().preferences.getString("COUNTRY_SPECIFIC_DATA", null);
        // A stored literal "null" in any case also counts as absent, so callers get null rather
        // than an empty list.
        if (json == null || json.equalsIgnoreCase("null")) {
            return null;
        }
        // The TypeToken subclass keeps the full List<CountrySpecificValidation> type, which a
        // plain class literal would lose to erasure, so Gson builds real CountrySpecificValidation
        // elements. Malformed stored JSON makes Gson throw rather than return null.
        return new Gson().fromJson(json, new TypeToken<List<CountrySpecificValidation>>() { }.getType());
    }

    /** The operated country with this id ("ksa"), or null. */
    public static CountrySpecificValidation getCountryById(String countryId) {
        List<CountrySpecificValidation> countries = operatedCountries();
        // No stored list or a null id gives null. Otherwise the first entry whose id matches,
        // ignoring case, wins, so "KSA" finds "ksa".
        if (countries != null && countryId != null) {
            for (CountrySpecificValidation country : countries) {
                // An entry with a null id never matches, because equalsIgnoreCase(null) is false.
                if (countryId.equalsIgnoreCase(country.getCountry())) {
                    return country;
                }
            }
        }
        return null;
    }

    /** The operated country with this short code ("SA") or id, or null. */
    public static CountrySpecificValidation getCountryByCode(String code) {
        List<CountrySpecificValidation> countries = operatedCountries();
        if (countries != null && code != null) {
            for (CountrySpecificValidation country : countries) {
                // Each entry is tried by short name and then by id before moving on, so both "sa"
                // and "ksa" can find the same country. The earliest entry in stored order that
                // matches either way wins.
                if (code.equalsIgnoreCase(country.getShortCountryName()) || code.equalsIgnoreCase(country.getCountry())) {
                    return country;
                }
            }
        }
        return null;
    }

    /**
     * getCountryValidation and getValidation forward to getCountryByCode, while the two ById forms
     * below forward to getCountryById.
     */
    public static CountrySpecificValidation getCountryValidation(String code) {
        return getCountryByCode(code);
    }

    public static CountrySpecificValidation getValidation(String code) {
        return getCountryByCode(code);
    }

    public static CountrySpecificValidation getCountryValidationById(String countryId) {
        return getCountryById(countryId);
    }

    public static CountrySpecificValidation getValidationById(String countryId) {
        return getCountryById(countryId);
    }

    public static String getFlagUrl(String imageBaseUrl, String country) {
        return getCountryFlagUrl(imageBaseUrl, country);
    }

    public static String getCountryFlag(String imageBaseUrl, String country) {
        return getCountryFlagUrl(imageBaseUrl, country);
    }

    /**
     * A country's geofence: "lat,lng" points separated by ";" (or "|"); empty when the country has
     * none.
     */
    public static List<LatLng> getGeoFencePolygon(CountrySpecificValidation country) {
        // A new list is made on each call, so callers may keep or change it.
        List<LatLng> polygon = new ArrayList<>();
        String coords = country == null ? null : country.getCountryGeoFenceCoords();
        // A missing country or coordinate text gives the empty list, never null.
        if (coords == null) {
            return polygon;
        }
        // For example, "24.7,46.6; 21.5, 39.2|26.4,50.1" gives three points, because the spaces
        // around each piece and number are trimmed.
        for (String point : coords.split("[;|]")) {
            String[] parts = point.trim().split(",");
            // A piece without exactly one comma is dropped silently, such as "1,2,3" or the empty
            // piece after a trailing ";".
            if (parts.length == 2) {
                try {
                    // Latitude comes first, then longitude, in the order written in the text.
                    polygon.add(new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())));
                } catch (NumberFormatException ignored) {
                    // a malformed point is left out
                }
            }
        }
        return polygon;
    }

    public static List<LatLng> getGeoFence(CountrySpecificValidation country) {
        return getGeoFencePolygon(country);
    }

    public static List<LatLng> getGeoFenceCoords(CountrySpecificValidation country) {
        return getGeoFencePolygon(country);
    }

    /** The operated country whose geofence holds the point, or null. */
    public static CountrySpecificValidation getCountryForLocation(LatLng point) {
        // Countries are tried in stored order and the first polygon holding the point wins, so
        // where fences overlap the earlier entry is returned.
        List<CountrySpecificValidation> countries = operatedCountries();
        if (countries != null) {
            for (CountrySpecificValidation country : countries) {
                if (GeoFenceUtils.containsLocation(point, getGeoFencePolygon(country))) {
                    return country;
                }
            }
        }
        return null;
    }

    public static CountrySpecificValidation findCountryForLatLng(LatLng point) {
        return getCountryForLocation(point);
    }

    public static CountrySpecificValidation findValidationForLocation(LatLng point) {
        return getCountryForLocation(point);
    }

    /** The QR scanner config from its settings and error texts. */
    public static QRConfig buildQrConfig(QRConfig settings, QRConfigErrors errors) {
        // A null settings object leaves host and path null but still passes the error texts on.
        return new QRConfig(settings == null ? null : settings.getHost(), settings == null ? null : settings.getPath(), errors);
    }

    /** The QR scanner config from the store-link host and path. */
    public static QRConfig buildQrConfig(String host, String path) {
        // No error texts are given, so the config's errors stay null.
        return new QRConfig(host, path, null);
    }

    /** A scanned store link's store code (its last path segment), or the text itself. */
    public static String resolveText(String scanned) {
        if (scanned == null) {
            return null;
        }
        Uri uri = Uri.parse(scanned.trim());
        // The last path segment is read only from a hierarchical URI. An opaque one such as
        // "mailto:x" gives null here.
        String code = uri.isHierarchical() ? uri.getLastPathSegment() : null;
        return code != null ? code : scanned.trim();
    }

    public static String parseAddress(String scanned) {
        return resolveText(scanned);
    }

    public static String resolveValue(String scanned) {
        return resolveText(scanned);
    }

    /** A scanned store link's country ("countryId" parameter), or null. */
    public static String resolveLabel(String scanned) {
        if (scanned == null) {
            return null;
        }
        Uri uri = Uri.parse(scanned.trim());
        // getQueryParameter is called only on a hierarchical URI, because Android throws
        // UnsupportedOperationException for opaque ones. The link above gives "ksa", and a link
        // without the parameter gives null.
        return uri.isHierarchical() ? uri.getQueryParameter("countryId") : null;
    }

    public static String parseCountry(String scanned) {
        return resolveLabel(scanned);
    }

    /** Opens a store's place in a maps app. */
    public static void showLocation(Location location, Activity activity) {
        if (location == null || activity == null) {
            return;
        }
        // The same coordinates also go into q, so maps apps that honour q mark the spot instead of
        // only centring on it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + location.getLatitude() + "," + location.getLongitude()
                + "?q=" + location.getLatitude() + "," + location.getLongitude()));
        // Started only when some app handles the geo URI. Otherwise nothing happens, instead of an
        // ActivityNotFoundException being thrown.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public static void openMapLocation(Location location, Activity activity) {
        showLocation(location, activity);
    }
}
