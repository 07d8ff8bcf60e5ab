/*
 * Builds and shows the app's alert dialogs, bottom sheets and one tooltip, all through static
 * methods. Most public methods are aliases or presets that fill in strings and pass them to
 * showConfirmDialog. That method checks canShow and maps its two buttons to the onConfirm and
 * onCancel chains of ConfirmationListener. The rest build their own AlertDialog or
 * BottomSheetDialog. Static state links the calls: canShow remembers the last activity it saw,
 * keep records the latest checkout dialog in dialog, and the phone and payment alerts go to
 * alertDialog. That is how dismiss, resetDialogs and hasActiveDialog reach whatever was shown
 * last.
 */
package com.sydevan.me.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kfc.ksa.R;
import com.plateform.api.model.base.Attributes;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.profile.addnumber.DialogResultCallback;

import java.util.List;

import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.plateform.api.model.config.lightningpaypopup.Action;
import app.core.common.shared.support.misc.CheckoutStateHolder;
import com.plateform.api.model.config.lightningpaypopup.LightningPopup;
import app.core.common.shared.support.misc.CountryListAdapter;
import app.shared.common.base.support.core.CountryUtils;

/**
 * The app's dialogs. Each shows a title, a message and up to two buttons and tells its listener
 * which button was pressed; a dialog is not shown over a finishing activity.
 */
public final class DialogHelper {

    /**
     * A dialog's answer. Screens implement it under one of three pairs of names; the pairs lead
     * to each other, so a dialog calls onConfirm or onCancel.
     */
    public interface ConfirmationListener {
        /**
         * Start of the positive chain: onConfirm calls onConfirmed, which calls onPositive, which
         * calls onPositiveClick, a no-op. A screen overrides the link it knows. Overriding an
         * earlier link cuts off the later ones unless it calls ConfirmationListener.super. For
         * example, a listener that overrides both onConfirm and onPositiveClick only gets
         * onConfirm when OK is pressed.
         */
        default void onConfirm() {
            onConfirmed();
        }

        /**
         * Start of the negative chain: onCancel calls onDismissed, which calls onNegative, which
         * ends in the no-op onNegativeClick. It follows the same override rules as the positive
         * chain.
         */
        default void onCancel() {
            onDismissed();
        }

        /** The menu screens' names for the two answers. */
        default void onConfirmed() {
            onPositive();
        }

        default void onDismissed() {
            onNegative();
        }

        /**
         * Has no chain behind it, and none of the dialogs in this class calls it.
         */
        default void onDecrement() {
        }

        default void onPositive() {
            onPositiveClick();
        }

        default void onNegative() {
            onNegativeClick();
        }

        default void onPositiveClick() {
        }

        default void onNegativeClick() {
        }

        /**
         * onRetry joins the positive chain and onSkip the negative one, so a screen that answers
         * through onConfirm or onCancel also handles them. No helper here calls either of them
         * directly.
         */
        default void onRetry() {
            onConfirm();
        }

        default void onSkip() {
            onCancel();
        }
    }

    /** Told the country picked in a country dialog. */
    public interface CountryValidationListener extends ValidationHelper.OnValidationListener {
    }

    /** The same, under the self-pickup screen's name. */
    public interface CountryChangeListener extends ValidationHelper.OnValidationListener {
    }

    /**
     * Holds only static helpers and state, so it is never instantiated.
     */
    private DialogHelper() {
    }

    /**
     * Gate used before building a dialog. It returns false for a null context and for an activity
     * that is already finishing, where showing a window would fail.
     */
    static boolean canShow(Context context) {
        if (context instanceof Activity) {
            // Runs even when the activity is finishing. It records the activity weakly, so
            // showPaymentMethodUnavailableAlert can find a host later without keeping it alive.
            lastActivity = new java.lang.ref.WeakReference<>((Activity) context);
        }
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /** A two-button dialog; a null or empty button text leaves that button out. */
    public static Dialog showConfirmDialog(Context context, ConfirmationListener listener, String title, String message,
                                           String positive, String negative) {
        // A null return means nothing was shown, so callers and keep must expect null.
        if (!canShow(context)) {
            return null;
        }
        // Not cancelable, so back and outside touches do nothing and the dialog closes only
        // through one of its buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false);
        // Each button is added only for non-empty text. For example, passing "OK" and null gives a
        // single positive button that reaches onConfirm.
        if (positive != null && !positive.isEmpty()) {
            builder.setPositiveButton(positive, (d, w) -> {
                // A null listener is allowed; the button then just closes the dialog, since
                // AlertDialog buttons dismiss after their handler runs.
                if (listener != null) {
                    listener.onConfirm();
                }
            });
        }
        if (negative != null && !negative.isEmpty()) {
            builder.setNegativeButton(negative, (d, w) -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
        // show() both creates and displays the dialog, and returns it so callers can dismiss it
        // later.
        return builder.show();
    }

    /**
     * Alias of showConfirmDialog with the same arguments and result.
     */
    public static Dialog showQrDialog(Context context, ConfirmationListener listener, String title, String message,
                                      String positive, String negative) {
        return showConfirmDialog(context, listener, title, message, positive, negative);
    }

    /** A message with an OK button. */
    public static Dialog showMessage(Context context, String title, String message) {
        // The listener is null, so OK only closes the dialog. A null context gives a null button
        // text, but canShow then rejects the context first, so getString is never reached.
        return showConfirmDialog(context, null, title, message, context == null ? null : context.getString(android.R.string.ok), null);
    }

    /**
     * Alias of showMessage.
     */
    public static Dialog showMessageDialog(Context context, String title, String message) {
        return showMessage(context, title, message);
    }

    /** An error with one button. */
    public static Dialog showErrorDialog(Activity activity, String title, String message, String button, ConfirmationListener listener) {
        // Only the positive button is given, so the listener only ever runs the onConfirm chain.
        return showConfirmDialog(activity, listener, title, message, button, null);
    }

    /**
     * Alias of showErrorDialog.
     */
    public static Dialog showAlert(Activity activity, String title, String message, String button, ConfirmationListener listener) {
        return showErrorDialog(activity, title, message, button, listener);
    }

    /** The location must be reloaded (the store no longer serves it): OK reloads. */
    public static Dialog showReloadLocationDialog(Activity activity,
            com.sydevan.me.ui.home.location.addlocation.ReloadLocationCallback callback, String message) {
        // The callback is passed as a ConfirmationListener, so OK runs its onConfirm chain.
        return showErrorDialog(activity, null, message, activity == null ? null : activity.getString(android.R.string.ok), callback);
    }

    /** Another location replaces the saved one: OK goes on, cancel keeps it. */
    public static Dialog showReplaceLocationDialog(Activity activity,
            com.sydevan.me.ui.home.location.addlocation.ReplaceLocationCallback callback, String message) {
        // Returns null for a null activity before the getString calls. OK runs the onConfirm chain
        // and cancel the onCancel chain.
        return activity == null ? null : showConfirmDialog(activity, callback, null, message,
                activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel));
    }

    /**
     * Alias of showErrorDialog for the one-button form.
     */
    public static Dialog showAlertDialog(Activity activity, String title, String message, String button, ConfirmationListener listener) {
        return showErrorDialog(activity, title, message, button, listener);
    }

    /** A server failure with its heading and message; the given dialog is replaced by it. */
    public static Dialog showErrorDialog(Dialog dialog, FailureResponse failure, Activity activity, ConfirmationListener listener) {
        // Any dialog passed in is closed first, so the failure dialog replaces it instead of
        // stacking on top.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The title falls back to R.string.oops when the failure has no heading; otherwise it uses
        // the heading's Arabic or English text, chosen by PrefManager.isArabic. Both failure and
        // activity are dereferenced here, before canShow, so neither may be null.
        String title = failure.getHeading() == null ? activity.getString(R.string.oops)
                : PrefManager.isArabic() ? failure.getHeading().getArabicHeader() : failure.getHeading().getEnglishHeader();
        // The body joins the message and the attribute lines, as built by failureText.
        return showErrorDialog(activity, title, failureText(failure), activity.getString(android.R.string.ok), listener);
    }

    /** A server failure listing its attributes' messages. */
    public static Dialog showAttributeErrorDialog(FailureResponse failure, Activity activity, String title,
                                                  ConfirmationListener listener, String screen) {
        // Same body as the failure dialog above, but with the caller's title.
        return showErrorDialog(activity, title, failureText(failure), activity.getString(android.R.string.ok), listener);
    }

    /**
     * Builds a body from the failure's message, then one line per attribute, each on its own line.
     */
    static String failureText(FailureResponse failure) {
        // A null message starts as empty, so the first attribute line gets no leading newline.
        StringBuilder text = new StringBuilder(failure.getMessage() == null ? "" : failure.getMessage());
        List<Attributes> attributes = failure.getAttributesList();
        if (attributes != null) {
            for (Attributes attribute : attributes) {
                // Null attributes are skipped. In Arabic the Arabic text is used when present,
                // otherwise the English. For example, message "Failed" with attributes en "A" and
                // en "B" gives "Failed\nA\nB", and with a null message it gives "A\nB".
                String line = attribute == null ? null
                        : PrefManager.isArabic() && attribute.getAr() != null ? attribute.getAr() : attribute.getEn();
                if (line != null) {
                    // A separator is added only when text already exists, so the result never
                    // starts with a newline.
                    text.append(text.length() > 0 ? "\n" : "").append(line);
                }
            }
        }
        return text.toString();
    }

    /** The address conflicts with a saved one (411): confirm picks a saved address. */
    public static Dialog showAddressConflictDialog(Activity activity, ConfirmationListener listener, String message) {
        // The positive button opens saved addresses through onConfirm, and dismiss goes to
        // onCancel. The activity must be non-null, since getString runs before canShow.
        return showConfirmDialog(activity, listener, activity.getString(R.string.oops), message,
                activity.getString(R.string.saved_addresses), activity.getString(R.string.dismiss));
    }

    /** A two-button dialog (menu/price/store change, DPOD, info); cancelable is ignored. */
    public static Dialog showMenuChangeDialog(Activity activity, ConfirmationListener listener, String title, String message,
                                              String positive, String negative, boolean cancelable) {
        // Forwards to showConfirmDialog; the dialog stays non-cancelable whatever is passed.
        return showConfirmDialog(activity, listener, title, message, positive, negative);
    }

    /**
     * Same forwarding as showMenuChangeDialog, for the delivery-address update.
     */
    public static Dialog showUpdateAddressDpodDialog(Activity activity, ConfirmationListener listener, String title, String message,
                                                     String positive, String negative, boolean cancelable) {
        return showConfirmDialog(activity, listener, title, message, positive, negative);
    }

    /**
     * Two-button preset forwarded unchanged.
     */
    public static Dialog showMenuSwitchDialog(Activity activity, ConfirmationListener listener, String title, String message,
                                              String positive, String negative) {
        return showConfirmDialog(activity, listener, title, message, positive, negative);
    }

    /**
     * Two-button preset forwarded unchanged.
     */
    public static Dialog showPriceChangeDialog(Activity activity, ConfirmationListener listener, String title, String message,
                                               String positive, String negative) {
        return showConfirmDialog(activity, listener, title, message, positive, negative);
    }

    /**
     * Two-button preset forwarded unchanged.
     */
    public static Dialog showStoreChangeDialog(Activity activity, ConfirmationListener listener, String title, String message,
                                               String positive, String negative) {
        return showConfirmDialog(activity, listener, title, message, positive, negative);
    }

    /**
     * Two-button preset forwarded unchanged.
     */
    public static Dialog showAddAddressDpodDialog(Activity activity, ConfirmationListener listener, String title, String message,
                                                  String positive, String negative) {
        return showConfirmDialog(activity, listener, title, message, positive, negative);
    }

    public static Dialog showInfoDialog(Activity activity, ConfirmationListener listener, String title, String message,
                                        String subMessage, String button) {
        // message and subMessage are joined on separate lines, and only one button is shown, which
        // leads to onConfirm.
        return showConfirmDialog(activity, listener, title, message + "\n" + subMessage, button, null);
    }

    /** Location services are off: confirm opens the settings. */
    public static Dialog showLocationSettingsDialog(Activity activity, ConfirmationListener listener, String orderType, String screen) {
        // Settings triggers the onConfirm chain and dismiss the onCancel chain. The activity must
        // be non-null, because the strings are read before canShow.
        return showConfirmDialog(activity, listener, activity.getString(R.string.location_off_title),
                activity.getString(R.string.location_off_message), activity.getString(R.string.settings), activity.getString(R.string.dismiss));
    }

    /** The location permission is needed: confirm asks for it. */
    public static Dialog showLocationPermissionDialog(Activity activity, ConfirmationListener listener, String orderType, String screen) {
        // Allow triggers onConfirm and dismiss triggers onCancel; the caller makes the actual
        // permission request.
        return showConfirmDialog(activity, listener, activity.getString(R.string.location_permission_title),
                activity.getString(R.string.location_permission_message), activity.getString(R.string.allow), activity.getString(R.string.dismiss));
    }

    /**
     * Alias of showLocationPermissionDialog.
     */
    public static Dialog showLocationRationaleDialog(Activity activity, ConfirmationListener listener, String orderType, String screen) {
        return showLocationPermissionDialog(activity, listener, orderType, screen);
    }

    /** The location permission was denied: confirm recentres on the default place. */
    public static Dialog showPermissionDeniedDialog(Activity activity, ConfirmationListener listener, String orderType, String screen) {
        // Only an OK button is shown, so only the onConfirm chain can run.
        return showConfirmDialog(activity, listener, activity.getString(R.string.location_permission_title),
                activity.getString(R.string.location_denied_message), activity.getString(android.R.string.ok), null);
    }

    /** The place is in another operated country: confirm switches to it. */
    public static Dialog showCountryChangeDialog(Activity activity, String title, String message, List countries,
                                                 CountrySpecificValidation country, ValidationHelper.OnValidationListener listener,
                                                 String source) {
        // The wrapper overrides onConfirm alone. Change reports the given country to the listener,
        // while dismiss runs the default negative chain, which ends in a no-op. The listener must
        // be non-null once change is pressed.
        return showConfirmDialog(activity, new ConfirmationListener() {
            @Override
            public void onConfirm() {
                listener.onCountryValidated(country);
            }
        }, title, message, activity.getString(R.string.change), activity.getString(R.string.dismiss));
    }

    /**
     * Alias of showCountryChangeDialog.
     */
    public static Dialog showChangeCountryDialog(Activity activity, String title, String message, List countries,
                                                 CountrySpecificValidation country, ValidationHelper.OnValidationListener listener,
                                                 String source) {
        return showCountryChangeDialog(activity, title, message, countries, country, listener, source);
    }

    /**
     * A list of the countries (full names) with the selected one checked; done tells the listener
     * the checked country. With items in the cart the message warns that it will be emptied.
     */
    public static Dialog showCountrySelectionDialog(Activity activity, String title, String description, String done,
                                                    List countries, boolean hasCartItems, boolean b2, boolean b3, boolean b4,
                                                    ValidationHelper.OnValidationListener listener) {
        // A null list returns null as well as an unshowable activity. Each element is cast to
        // CountrySpecificValidation, so the raw list must hold only that type.
        if (!canShow(activity) || countries == null) {
            return null;
        }
        String[] names = new String[countries.size()];
        // A one-element array, so the lambdas below can update the choice; Java lambdas can only
        // capture effectively final locals.
        int[] checked = {-1};
        for (int i = 0; i < countries.size(); i++) {
            CountrySpecificValidation country = (CountrySpecificValidation) countries.get(i);
            names[i] = country.getFullCountryName();
            // The preselection is the last country whose code matches the saved country, ignoring
            // case. With codes SA and AE and a saved "ae", index 1 starts checked; with no match
            // it stays -1 and nothing is checked.
            if (country.getCountry() != null && country.getCountry().equalsIgnoreCase(PrefManager.getSelectedCountry())) {
                checked[0] = i;
            }
        }
        // The cart warning is added on its own line only when the cart has items.
        String message = hasCartItems ? description + "\n" + activity.getString(R.string.country_change_clears_cart) : description;
        // The message is put in the title because an AlertDialog that shows a message does not
        // show its choice list. Each tap on a row only updates checked[0]; nothing is reported
        // until done is pressed.
        return new AlertDialog.Builder(activity).setTitle(title + "\n" + message)
                .setSingleChoiceItems(names, checked[0], (d, which) -> checked[0] = which)
                .setPositiveButton(done, (d, w) -> {
                    // If done is pressed with nothing ever checked, nothing is reported. Back or
                    // outside taps also report nothing, because the dialog keeps the default
                    // cancelable setting and has no cancel listener.
                    if (checked[0] >= 0) {
                        listener.onCountryValidated((CountrySpecificValidation) countries.get(checked[0]));
                    }
                })
                .show();
    }

    /** The consent text with agree / cancel; agreeing is reported to the callback. */
    public static AlertDialog showTermsDialog(Activity activity, String termsText, boolean isArabic, DialogResultCallback callback) {
        // Null means nothing was shown, and the callback is never called in that case.
        if (!canShow(activity)) {
            return null;
        }
        // Agree reports true and cancel reports false. Back or outside taps close the dialog
        // without calling the callback, since it stays cancelable.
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
        // An empty list also returns null, so the adapter is never built with no rows.
        if (!canShow(activity) || countries == null || countries.isEmpty()) {
            return null;
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The countries are converted for CountryListAdapter. The third argument is true only in
        // profile mode with hasSelection, which is the case the doc comment says dims the rows.
        CountryListAdapter adapter = new CountryListAdapter(CountryUtils.toCountriesData(countries), showLocalNumber,
                isProfile && hasSelection, null, null, PrefManager.getInstance().getHomeImageUrl(),
                PrefManager.getLanguage(), null);
        list.setAdapter(adapter);
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(list)
                .setPositiveButton(confirm, (d, w) -> {
                    // The adapter's selection is mapped back to the original objects by code. The
                    // match uses equals, so it is case-sensitive, unlike
                    // showCountrySelectionDialog. Every object with that code goes to the holder,
                    // so duplicate codes produce several calls.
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

    // ---- the menu, customization and deals screens' dialogs ----


    /** The add-to-cart sheet's answers. */
    public interface CancelListener {
        /**
         * The single answer of the add-to-cart sheet.
         */
        void onCancel();
    }

    /**
     * Of these, showCartDialog calls only onDismissed.
     */
    public interface Callback {
        void onPositiveClicked(java.util.HashMap<?, ?> map);

        void onDoNotAskClicked();

        void onDismissed();
    }

    /** The customization dialog's answers. */
    public interface CustomizationListener {
        void onDismissed();

        void onDefaultSelected();

        /**
         * The chosen options come as an untyped HashMap whose layout is set by the caller.
         */
        void onCustomizationSelected(java.util.HashMap selectedOption);
    }

    /** The sheet telling which product went into the cart (its lines listed); dismissing it is reported. */
    public static com.google.android.material.bottomsheet.BottomSheetDialog showCartDialog(Boolean moved, String productName,
            Activity activity, List<com.plateform.api.db.entity.cart.CartTable> items, Callback callback) {
        // Returns null without calling the callback when the activity cannot host a sheet.
        if (!canShow(activity)) {
            return null;
        }
        com.google.android.material.bottomsheet.BottomSheetDialog sheet =
                new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        android.widget.TextView text = new android.widget.TextView(activity);
        // The sheet text is the product name, then one line per cart row. For example, "Meal" with
        // one row of 2 Burger gives "Meal\n2 x Burger". A null list shows the name alone.
        StringBuilder lines = new StringBuilder(productName == null ? "" : productName);
        if (items != null) {
            for (com.plateform.api.db.entity.cart.CartTable line : items) {
                lines.append('\n').append(line.getQuantity()).append(" x ").append(line.getName());
            }
        }
        text.setText(lines);
        sheet.setContentView(text);
        // The dismiss listener fires on every close, whether by swipe, back, or a call to
        // dismiss(), so onDismissed always ends the sheet's life. The callback must be non-null.
        sheet.setOnDismissListener(d -> callback.onDismissed());
        sheet.show();
        return sheet;
    }

    /** The limit of a limited-time offer reached: the offer's text. */
    public static android.app.Dialog showLimitDialog(android.content.Context context, String message,
            com.plateform.api.db.entity.menu.ProductDbDto product, String screen) {
        // The result is stored in the shared dialog field, so dismiss() and hasActiveDialog also
        // see this popup. The title is the product's name, or none when the product is null.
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
        // Null means nothing was shown, and the listener is not called in that case.
        if (!canShow(activity)) {
            return null;
        }
        // OK calls onConfirmed directly, skipping onConfirm, so a listener that overrides only
        // onConfirm is not reached. The cancel listener fires only on back or outside taps, not
        // after OK, so each close reports exactly one answer.
        return new AlertDialog.Builder(activity)
                .setTitle(deal != null ? deal.getTitle() : null)
                .setMessage(deal != null ? deal.getShortDesc() : null)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirmed())
                .setOnCancelListener(d -> listener.onDismissed())
                .show();
    }

    /** A voucher kept for the next order (from the side menu); going on is confirmed. */
    public static android.app.Dialog showVoucherLoyaltyDialog(Activity activity, boolean clubMember, ConfirmationListener listener) {
        if (!canShow(activity)) {
            return null;
        }
        // Shows an OK button with no title or message. Answers go out as in showDealLoyaltyDialog:
        // onConfirmed for OK and onDismissed for back or outside taps.
        return new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirmed())
                .setOnCancelListener(d -> listener.onDismissed())
                .show();
    }

    /**
     * Alias of showCountrySelectionDialog.
     */
    public static Dialog showSelectCountryDialog(Activity activity, String title, String description, String done, List countries,
                                                 boolean hasCartItems, boolean b2, boolean b3, boolean b4,
                                                 ValidationHelper.OnValidationListener listener) {
        return showCountrySelectionDialog(activity, title, description, done, countries, hasCartItems, b2, b3, b4, listener);
    }

    /**
     * Alias of showCountrySelectionDialog.
     */
    public static Dialog showCountryPickerDialog(Activity activity, String title, String description, String done, List countries,
                                                 boolean hasCartItems, boolean b2, boolean b3, boolean b4,
                                                 ValidationHelper.OnValidationListener listener) {
        return showCountrySelectionDialog(activity, title, description, done, countries, hasCartItems, b2, b3, b4, listener);
    }

    // ---- checkout, order status and feedback dialogs ----

    /**
     * The answers of the timed Lightning Pay popups; each screen implements the ones its popup
     * sends.
     */
    public interface TimerCallback {
        /**
         * All of these default to no-ops; showLightningPopup calls onDismiss, onAction and
         * onSelected, and the remaining two are not called in this class.
         */
        default void onDismiss() {
        }

        default void onAction(String status) {
        }

        default void onTick() {
        }

        default void onFinish(String status) {
        }

        default void onSelected(String status) {
        }
    }

    /** The phone-verification alert's answers. */
    public interface PopupCallback {
        /**
         * onVerify follows a tap on the sheet's text, and onDismiss a cancel by back, outside tap
         * or swipe.
         */
        default void onVerify() {
        }

        default void onDismiss() {
        }
    }

    /** The last dialog shown by the checkout helpers below (null when none). */
    public static Dialog dialog;
    /**
     * Read and cleared by isProgressHidden and hideProgress; it is not assigned in this class.
     */
    private static Dialog progressDialog;
    /**
     * Holds the phone sheet or the payment alert, kept apart from dialog so dismiss() leaves it
     * alone and only resetDialogs closes it.
     */
    private static Dialog alertDialog;
    /** The activity of the last dialog, for the alerts that are not given one. */
    private static java.lang.ref.WeakReference<Activity> lastActivity;

    /**
     * Records a dialog as the current one and passes it through. A null result, meaning not shown,
     * also clears the record, and the earlier dialog is forgotten without being dismissed.
     */
    private static Dialog keep(Dialog shown) {
        dialog = shown;
        return shown;
    }

    public static Dialog showAlertDialog(Activity activity, ConfirmationListener listener, String title, String message,
                                         String positive, String negative) {
        // Same as showConfirmDialog, but the result is recorded for dismiss and hasActiveDialog.
        return keep(showConfirmDialog(activity, listener, title, message, positive, negative));
    }

    public static Dialog showConfirmation(Activity activity, String title, String message, String positive,
                                          ConfirmationListener listener) {
        // The second button is always dismiss. A null activity leaves its text null, but canShow
        // then returns null first.
        return keep(showConfirmDialog(activity, listener, title, message, positive,
                activity == null ? null : activity.getString(R.string.dismiss)));
    }

    /** A Lightning Pay popup: its heading and description with its buttons; a button sends its title. */
    public static Dialog showLightningPopup(Activity activity, LightningPopup popup, String price, TimerCallback callback,
                                            String screen) {
        // A null popup returns null without calling the callback.
        if (!canShow(activity) || popup == null) {
            return null;
        }
        // The price, when given, goes on its own line under the description. The dismiss listener
        // fires on every close, including after a button press.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(popup.getHeading())
                .setMessage(price == null ? popup.getDescription() : popup.getDescription() + "\n" + price)
                .setOnDismissListener(d -> callback.onDismiss());
        List<Action> actions = popup.getAction();
        if (actions != null && !actions.isEmpty()) {
            // Only the first two actions become buttons, in list order, and any further ones are
            // not shown. A press sends the action's getAction value to onAction, then onSelected,
            // and the closing dialog then calls onDismiss, in that order.
            builder.setPositiveButton(actions.get(0).getTitle(), (d, w) -> {
                callback.onAction(actions.get(0).getAction());
                callback.onSelected(actions.get(0).getAction());
            });
            if (actions.size() > 1) {
                builder.setNegativeButton(actions.get(1).getTitle(), (d, w) -> {
                    callback.onAction(actions.get(1).getAction());
                    callback.onSelected(actions.get(1).getAction());
                });
            }
        }
        return keep(builder.show());
    }

    /**
     * Forwards to showLightningPopup with no price line.
     */
    public static Dialog showConfirmation(Activity activity, LightningPopup popup, String screen, TimerCallback callback,
                                          String source) {
        return showLightningPopup(activity, popup, null, callback, screen);
    }

    /** Asks to verify the given phone number before a method that needs it. */
    public static BottomSheetDialog showPhoneAlert(Context context, String countryCode, String phone, PopupCallback callback) {
        if (!canShow(context)) {
            return null;
        }
        // The sheet's only content is a text view, so tapping it is the verify action.
        BottomSheetDialog sheet = new BottomSheetDialog(context);
        TextView text = new TextView(context);
        text.setText(context.getString(R.string.verify_number_to_enable) + "\n" + countryCode + " " + phone);
        // dismiss() here does not trigger the cancel listener, so a verify tap reports onVerify
        // alone and never onDismiss as well.
        text.setOnClickListener(v -> {
            sheet.dismiss();
            callback.onVerify();
        });
        sheet.setContentView(text);
        sheet.setOnCancelListener(d -> callback.onDismiss());
        sheet.show();
        // Stored in alertDialog, so isAlertShowing and resetDialogs can reach the sheet.
        alertDialog = sheet;
        return sheet;
    }

    public static boolean isAlertShowing() {
        // True only while the phone sheet or the payment alert is on screen.
        return alertDialog != null && alertDialog.isShowing();
    }

    /** Tells that the chosen payment method is not offered for this order. */
    public static void showPaymentMethodUnavailableAlert() {
        // This method has no activity parameter, so it uses the one canShow last recorded. If none
        // was recorded or it has been collected, nothing is shown.
        Activity activity = lastActivity == null ? null : lastActivity.get();
        if (activity != null) {
            // showMessage rechecks canShow, so a finishing activity gives null here, and
            // alertDialog is then cleared instead of set.
            alertDialog = showMessage(activity, activity.getString(R.string.oops), activity.getString(R.string.select_payment_mode));
        }
    }

    public static boolean hasActiveDialog() {
        // Checks both the kept dialog and the alert slot; a progress dialog is not counted.
        return (dialog != null && dialog.isShowing()) || isAlertShowing();
    }

    /** Closes and forgets every dialog shown through these helpers. */
    public static void resetDialogs() {
        // Closes and clears the kept dialog first, then the alert slot; progressDialog is left to
        // hideProgress.
        dismiss();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    public static void dismiss() {
        // Dismisses only if still showing, and always clears the reference, so calling it twice is
        // harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static boolean isProgressHidden() {
        // Also true when no progress dialog was ever stored.
        return progressDialog == null || !progressDialog.isShowing();
    }

    public static void hideProgress() {
        // Same pattern as dismiss: close only if showing, then drop the reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** A call that failed for want of a connection: retry or not. */
    public static Dialog showRetryDialog(Context context, app.core.common.shared.support.misc.RetryListener retry, String message) {
        // Only onConfirm is overridden, so retry runs retry.onRetry and dismiss falls through the
        // default negative chain to a no-op. retry must be non-null by the time the button is
        // pressed.
        ConfirmationListener listener = new ConfirmationListener() {
            @Override
            public void onConfirm() {
                retry.onRetry();
            }
        };
        // Each string is guarded against a null context, but showConfirmDialog then returns null
        // and keep clears the current dialog.
        return keep(showConfirmDialog(context, listener, context == null ? null : context.getString(R.string.oops), message,
                context == null ? null : context.getString(R.string.retry), context == null ? null : context.getString(R.string.dismiss)));
    }

    /** The server refused the order because something changed (code 409). */
    public static Dialog showConflictDialog(Context context, ConfirmationListener listener, String message) {
        // Single OK button leading to onConfirm, recorded as the current dialog.
        return keep(showConfirmDialog(context, listener, context == null ? null : context.getString(R.string.oops), message,
                context == null ? null : context.getString(android.R.string.ok), null));
    }

    public static Dialog showActionDialog(Dialog previous, FailureResponse failure, Activity activity, ConfirmationListener listener) {
        // Closes previous, shows the failure dialog and records it. When previous is the kept
        // dialog, this replaces it cleanly.
        return keep(showErrorDialog(previous, failure, activity, listener));
    }

    /** A server failure whose attributes are the buttons; the one picked goes to the holder. */
    public static Dialog showFailureAttributes(FailureResponse failure, Activity activity, String title,
                                               CheckoutStateHolder holder, String screen) {
        // The failure is dereferenced after this check, so it must be non-null once the activity
        // can show.
        if (!canShow(activity)) {
            return null;
        }
        List<Attributes> attributes = failure.getAttributesList();
        boolean english = !PrefManager.isArabic();
        // The body is only the failure's message. The attributes become buttons here rather than
        // lines, unlike failureText.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(failure.getMessage());
        if (attributes != null && !attributes.isEmpty()) {
            Attributes first = attributes.get(0);
            // The first attribute becomes the positive button and the second the negative one.
            // Labels use English or Arabic text by language, and attributes past the second get no
            // button. A null holder just lets the button close the dialog.
            builder.setPositiveButton(english ? first.getEn() : first.getAr(), (d, w) -> {
                if (holder != null) {
                    holder.onAttributeSelected(first);
                }
            });
            if (attributes.size() > 1) {
                Attributes second = attributes.get(1);
                builder.setNegativeButton(english ? second.getEn() : second.getAr(), (d, w) -> {
                    if (holder != null) {
                        holder.onAttributeSelected(second);
                    }
                });
            }
        }
        return keep(builder.show());
    }

    /** The click-and-collect notice of order status: retry calls the store, skip closes it. */
    public static Dialog showClickCollect(Activity activity, ConfirmationListener listener) {
        // Retry leads to onConfirm and dismiss to onCancel. With a null activity all texts are
        // null and canShow returns null.
        return keep(showConfirmDialog(activity, listener, activity == null ? null : activity.getString(R.string.order_status),
                activity == null ? null : activity.getString(R.string.pending_you_will_receive_an_update_shortly),
                activity == null ? null : activity.getString(R.string.retry), activity == null ? null : activity.getString(R.string.dismiss)));
    }

    /** Thanks for a rating; a high rating also asks to share it. */
    public static Dialog showRatingPopup(Activity activity, ConfirmationListener listener, boolean isHighRating) {
        // There is no message. Dismiss is added only for a high rating, so a low rating gives just
        // OK and onConfirm, while a high one also offers onCancel.
        return keep(showConfirmDialog(activity, listener, activity == null ? null : activity.getString(R.string.thanks_feedback), null,
                activity == null ? null : activity.getString(android.R.string.ok),
                isHighRating && activity != null ? activity.getString(R.string.dismiss) : null));
    }

    /** The feedback thank-you, closed by its button (the listener then goes on). */
    public static Dialog showTimerDialog(Activity activity, ConfirmationListener listener, boolean isHighRating) {
        // Forwards to showRatingPopup, which also records the dialog through keep.
        return showRatingPopup(activity, listener, isHighRating);
    }

    /** The loyalty earning info under its icon; tapping the text opens the terms. */
    public static void showEarningInfo(android.view.View anchor, String text, kotlin.jvm.functions.Function0<kotlin.Unit> onTerms) {
        // Shows a tooltip on the anchor through PopupUtils. A click on it invokes onTerms, which
        // must therefore be non-null.
        PopupUtils.showTooltip(anchor, text, new PopupUtils.TooltipListener() {
            @Override
            public void onClicked() {
                onTerms.invoke();
            }
        });
    }
}
