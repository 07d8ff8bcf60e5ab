/*
 * Copies one fetched configuration into the app's SharedPreferences and, when asked, into the
 * config table of the database. run() hands the shared preferences to four private helpers in a
 * fixed order, then writes the database row, the country data and two timing values. Almost every
 * value goes through its own androidx edit block, so each one is applied separately rather than in
 * one batch. The helpers share the class's config and holder fields, and two of them also take
 * config.errorMessages as an argument.
 */
package app.core.common.shared.support.misc

import android.content.SharedPreferences
import androidx.core.content.edit
import com.sydevan.me.data.preference.PrefManager
import com.google.gson.Gson
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager
import com.plateform.api.db.entity.config.ConfigDbDto
import com.plateform.api.model.config.ConfigModel
import com.plateform.api.model.config.ErrorMessages
import com.plateform.preference.CountryPrefManager

/**
 * Saves a configuration to the preferences and, optionally, to the database.
 */
class ConfigSaveTask(
    val holder: AppHolder,
    val config: ConfigModel,
    val saveToDb: Boolean,
    val sessionId: String
) : ConfigTask {

    /**
     * Runs the whole save on the calling thread, including the database insert. The preference
     * helpers run first, so their values are queued even when the DAO insert throws.
     */
    override fun run() {
        val prefs = holder.prefManager.preferences

        // Inside with(config), errorMessages is config.errorMessages. It may be null, and both
        // helpers that take it then skip their message writes.
        with(config) {
            configureErrorMessages(prefs, errorMessages)
            configureUIElements(prefs)
            configureServiceData(prefs)
            configureGeneralSettings(prefs)
            configureValidationMessages(prefs, errorMessages)
        }

        // Only writes a row when saveToDb is set; the row pairs the same config with sessionId.
        if (saveToDb) {
            holder.configRepository.dbManager.configDao.insert(
                ConfigDbDto(config, sessionId)
            )
        }

        // Runs whether or not the database row was written.
        holder.prefManager.saveCountrySpecificData(config.contrySpecificValidation)
        prefs.edit { putLong("video_expire_time", config.splashExpireTime) }
        prefs.edit { putInt("address_shown_time", config.addressShownTime) }
    }

    /**
     * Does nothing unless both errorMessages and its otherErrorMsg are present. For putString, a
     * null value removes the key, so a message missing from this config clears any older stored
     * message.
     */
    private fun configureErrorMessages(prefs: SharedPreferences, errorMessages: ErrorMessages?) {
        errorMessages?.otherErrorMsg?.let { otherErr ->
            // Notifies observers that the verify-number entry changed
            prefs.edit { putString("SIDE_MENU_VERIFY_NUMBER", config.addLocalNumber) }
            // Observers are told through the enum constant's name. The notifier is nullable, and
            // when it is absent the preference is still written but no one is notified.
            holder.prefManager.changeNotifier?.notifyChange(
                PrefManager.ChangeInPreference.SIDE_MENU_VERIFY_NUMBER.name
            )

            // Bulk error message mapping
            mapOf(
                "MIN_CART_DEL_MSG" to otherErr.minCartValue,
                "MIN_CART_DEL_MSG" to otherErr.minCartValue,
                "SERVICE_TYPE_TITLE" to otherErr.serviceTypeTitle,
                "SERVICE_TYPE_DESCRIPTION" to otherErr.serviceTypeDescription,
                "CART_DROP_MESSAGE" to otherErr.cartDropMessage,
                "CART_DROP_TITTLE" to otherErr.cartDropTittle,
                "CART_DROP_YES_BUTTON_TXT" to otherErr.cartDropYesButtonTxt,
                "CART_DROP_NO_BUTTON_TXT" to otherErr.cartDropNoButtonTxt,
                "MIN_CART_MSG_C_NOT_APPLIED" to otherErr.minCartValueCouponNotApplied,
                "MIN_CART_MSG_C_APPLIED" to otherErr.minCartValueCouponApplied,
                "MIN_CART_POPUP_PICKUP_C_APPLIED" to otherErr.minCartValuePopupPickup,
                "MIN_CART_POPUP_C_APPLIED" to otherErr.minCartValuePopup,
                "CHECKOUT_VERIFY_NUM_MSG" to config.verifyYourNumberToEnable,
                "ADVANCE_ORDER_GLOBAL_DISABLED" to otherErr.advanceOrderDelivery,
                "ADVANCE_ORDER_STORE_DISABLED" to otherErr.advanceOrderOtherService,
                "CART_DROP_MESSAGE_RETURNING" to otherErr.cart_drop_menu_id_popup_message,
                "CART_DROP_TITTLE_RETURNING" to otherErr.cart_drop_menu_id_popup_title,
                "CART_REVIEW_MESSAGE_HOME" to otherErr.review_your_cart_on_price_change_popup_message,
                "CART_REVIEW_TITLE_HOME" to otherErr.review_your_cart_on_price_change_popup_title
            ).forEach { (key, value) ->
                prefs.edit { putString(key, value) }
            }

            // Update handling
            prefs.edit { putString("FORCE_UPDATE_MSG", otherErr.forceUpdate) }
            prefs.edit { putString("SKIP_UPDATE_MSG", otherErr.skipUpdate) }
            prefs.edit { putString("COUPON_USAGE_EXHAUST", otherErr.couponUsageExhaust) }
            prefs.edit { putString("PAYMENT_METHOD_NOT_AVAILABLE", otherErr.paymentMethodNotAvailable) }
            prefs.edit { putString("PAYMENT_METHOD_CHANGE_WARNING", otherErr.paymentMethodChangeWarning) }
        }
    }

    /**
     * Each item is written only when its config field is non-null, so a missing section keeps
     * whatever an earlier save stored.
     */
    private fun configureUIElements(prefs: SharedPreferences) {
        // Coupon Reasons
        config.couponReasons?.let {
            val json = Gson().toJson(it)
            // The key is picked from the language at save time. An Arabic session writes
            // COUPON_REASONS_AR and leaves COUPON_REASONS as it was.
            val key = if (PrefManager.isArabic()) "COUPON_REASONS_AR" else "COUPON_REASONS"
            prefs.edit { putString(key, json) }
        }

        // TickMark Lottie
        config.liveTrackLottie?.let {
            prefs.edit { putString("TICKMARK_LOTTIE_NAME", it.tickMarkLottie) }
        }

        config.constants?.let {
            PrefsHelper.putString(prefs, "CONSTENT", Gson().toJson(it))
        }
    }

    private fun configureServiceData(prefs: SharedPreferences) {
        prefs.edit { putBoolean("CONTACTLESS_VISIBLE", config.isContactlessVisble) }
        prefs.edit { putBoolean("CONTACTLESS_CLICKABLE", config.isContactlessClikable) }
        prefs.edit { putString("GOOGLE_PLACE_API_KEY", config.googleApiKey) }
        prefs.edit { putString("GOOGLE_PLACE_API_KEY_ANDROID", config.googleApiKeyAndroid) }
        prefs.edit { putBoolean("SHOW_DELIVERY_INSTRUCTIONS", config.isShowDeliveryInstructions) }
        // A missing instruction list is stored as the JSON text "[]" rather than removed, so
        // readers always find a JSON array.
        prefs.edit { putString("PRE_FETCHED_INSTRUCTION", Gson().toJson(config.preFetchedInstruction ?: emptyList<Any>())) }
        // The add-number screen's send buttons: by SMS and by WhatsApp.
        prefs.edit { putBoolean("isPhoneSmsEnable", config.isPhoneSmsEnable) }
        prefs.edit { putBoolean("isWhatsappSmsEnable", config.isWhatsappSmsEnable) }
    }

    private fun configureGeneralSettings(prefs: SharedPreferences) {
        // A delay of 0 counts as unset and keeps the previously stored wait time, while any other
        // value, including a negative one, is written.
        if (config.qrAlignmentDelay != 0L) {
            prefs.edit { putLong("qr_wait_time", config.qrAlignmentDelay) }
        }
        prefs.edit { putLong("LOCATION_VINICITY", config.locationVicinity) }
        config.nonServicableCountryError?.let {
            prefs.edit { putString("NON_SERVICABLE_COUNTRY_ERROR", it) }
        }

        // Only a positive count is stored. For example, 3 is written, while null, 0 or -1 leave
        // the earlier value in place.
        if (config.maxOrderStatusRetry != null && config.maxOrderStatusRetry!! > 0) {
            prefs.edit { putInt("MAX_ORDER_STATUS_RETRY", config.maxOrderStatusRetry!!) }
        }

        // MultiStepper
        config.multiStepper?.let { step ->
            PrefsHelper.putString(prefs, "MULTI_STEPPER_DATA", Gson().toJson(step))
        }

        config.multiCountrySupportedAndroid?.let {
            prefs.edit { putBoolean("isMultiCountrySupportedAndroid", it) }
        }

        // What the screens show: the nutrition page, the savings, loyalty, the VAT row, the A/B tests.
        prefs.edit {
            // These six screen flags and the A/B config go out in one edit block, so they are
            // applied together. A null abTestConfig makes putString remove AB_TEST_CONFIG.
            putString("NUTRITION_URL", config.nutritionUrl)
            putInt("isVatEnabled", config.vatEnabled)
            putInt("SHOW_SAVINGS", config.showSavings)
            putInt("IS_PELROLIA_ENABLED", config.pelroliaEnabled)
            putInt("VAT_INFO_FLAG", config.vatInfoFlag)
            putInt("AB_TEST_STATUS", config.abTestStatus)
            putString("AB_TEST_CONFIG", config.abTestConfig?.let { Gson().toJson(it) })
        }
        // Loyalty settings go to their own singleton manager rather than to prefs.
        LoyaltyPrefManager.Instance.loyaltyPrefManager.saveLoyaltyConfig(config.loyaltyConfig)
    }

    /**
     * Unlike the other-error messages, a null validation message is skipped here, so it keeps its
     * earlier stored text instead of being removed.
     */
    private fun configureValidationMessages(prefs: SharedPreferences, errorMessages: ErrorMessages?) {
        errorMessages?.validation?.let { v ->
            mapOf(
                "PHONE_NUMBER_EMPTY" to v.emptyphoneno,
                "PHONE_NUMBER_INVALID" to v.invalidphoneno,
                "ORDER_NUMBER_EMPTY" to v.emptyOrderNo,
                "EMAIL_EMPTY" to v.emptyemail,
                "EMAIL_INVALID" to v.invalidemail,
                "EMPTY_NAME" to v.emptyname,
                "INAVLID_NAME" to v.getiNAVLIDNAME()
            ).forEach { (key, value) ->
                value?.let { prefs.edit { putString(key, it) } }
            }
        }

        // Also stored in the country preferences, created on first use
        config.liveTrackLottie?.let { lottie ->
            if (CountryPrefManager.instance == null) {
                // The country preference manager is created lazily on first use, and that instance
                // is kept for later calls.
                CountryPrefManager.instance = CountryPrefManager()
            }
            // The elvis throw fires only if instance is still null after the assignment above.
            val countryPrefManager = CountryPrefManager.instance
                ?: throw UninitializedPropertyAccessException("instance")
            // The manager's preferences are nullable; when they are null the tick-mark name is
            // silently not stored there.
            countryPrefManager.preferences?.edit()
                ?.putString("TICKMARK_LOTTIE_NAME", lottie.tickMarkLottie)
                ?.apply()
        }
    }
}
