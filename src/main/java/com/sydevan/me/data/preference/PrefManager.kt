package com.sydevan.me.data.preference

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.sydevan.me.App
import com.sydevan.me.data.model.MultiProfileData
import com.sydevan.me.data.model.address_options.BuildingVillaAddressType
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.kfc.ksa.R
import com.pelrolia.sdk.common.LoyaltyUtils
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager
import com.pelrolia.sdk.domain.LoyaltySdkManager
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.base.Result
import com.plateform.api.model.config.AbTestConfig
import com.plateform.api.model.config.AddressSubType
import com.plateform.api.model.config.AddressTypeConfig
import com.plateform.api.model.config.AdvanceOrderLabelResponse
import com.plateform.api.model.config.lightningpaypopup.LightningPopup
import com.plateform.api.model.config.AdvanceOrderServiceStatus
import com.plateform.api.model.config.Constants
import com.plateform.api.model.config.CountrySpecificValidation
import com.plateform.api.model.config.CouponConfig
import com.plateform.api.model.config.CouponReasons
import com.plateform.api.model.config.GoGreenOptions
import com.plateform.api.model.config.Instructions
import com.plateform.api.model.config.NotifyOrderStatus
import com.plateform.api.model.config.qrPickUp.StoreQRPopupData
import com.plateform.api.model.dpod.MenuConfigModel
import com.plateform.api.model.dpod.PriceConfigModel
import com.plateform.api.model.menu.CategoryModel
import com.plateform.api.model.onboarding.UserModel
import com.plateform.api.model.promotions.Deal
import com.plateform.preference.CountryPrefManager
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.Locale
import java.util.regex.Pattern
import rx.internal.operators.OnSubscribeFromIterable
import app.core.common.shared.support.misc.ActionPairSubscriber
import app.core.common.shared.support.misc.ActionSubscriber
import app.core.common.shared.support.misc.CartStore
import app.core.common.shared.support.misc.CountryListManager
import app.core.shared.support.common.util.CountryValidationAction
import app.core.shared.support.common.util.CountryValidationFilter
import app.core.shared.support.common.util.CountryValidationMapper
import app.core.common.shared.support.misc.ErrorAction
import app.core.shared.support.common.util.FilterOperator
import app.core.common.shared.support.misc.GlideOptionsBuilder
import app.core.shared.support.common.util.GuestProfileAction
import app.core.shared.support.common.util.GuestProfileFilter
import app.core.common.shared.support.misc.GuestProfileMapper
import app.core.shared.support.common.util.LiftOnSubscribe
import app.core.common.shared.support.misc.LiveEvent
import app.core.common.shared.support.misc.LocaleManager
import app.core.shared.support.common.util.MapOperator
import app.core.common.shared.support.misc.PrefChangeListener
import app.core.common.shared.support.misc.PrefEditor
import app.core.common.shared.support.misc.PrefUtils
import app.core.shared.support.common.util.ProfileAction
import app.core.shared.support.common.util.ProfileFilter
import app.core.shared.support.common.util.ProfileMapper
import app.core.common.shared.support.misc.RxObservable

class PrefManager {

    @JvmField
    var stringState: LiveEvent<String>? = null

    @JvmField
    val preferences: SharedPreferences


    init {
        var isEncrypted = false
        preferences = try {
            val masterKeyAlias: MasterKey =
                MasterKey.Builder(App.appContext)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
            val encryptedPreferences = EncryptedSharedPreferences.create(
                    App.appContext,
                    App.appContext.getString(R.string.secured_preference_file_key),
                    masterKeyAlias,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            isEncrypted = true
            encryptedPreferences

        } catch (e: GeneralSecurityException) {
            // Fallback to normal SharedPreferences if encryption fails
            App.appContext.getSharedPreferences(
                App.appContext.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )
        } catch (e: IOException) {
            App.appContext.getSharedPreferences(
                App.appContext.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )
        }

        try {
            // Only the encrypted store takes over the entries of the plain preferences file
            if (isEncrypted) {
                migratePreferences(App.appContext)
            }
        } finally {
            CountryPrefManager.getInstance()!!.setPreferences(preferences)
        }
        preferences.registerOnSharedPreferenceChangeListener(
            PrefChangeListener()
        )
    }

    fun migratePreferences(context: Context) {
        val oldPreferences: SharedPreferences = context.getSharedPreferences(
            App.appContext.getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
        if (!oldPreferences.all.isEmpty()) {
            val allEntries: Map<String, *> = oldPreferences.all

            // Create a SharedPreferences.Editor to write to the new preferences file
            val editor = preferences.edit()

            for ((key, value) in allEntries) {
                if (value is Int) {
                    editor.putInt(key, (value as Int?)!!).commit()
                    oldPreferences.edit().remove(key).apply()

                } else if (value is Boolean) {
                    editor.putBoolean(key, (value as Boolean?)!!).commit()
                    oldPreferences.edit().remove(key).apply()
                } else if (value is Long) {
                    editor.putLong(key, (value as Long?)!!).commit()
                    oldPreferences.edit().remove(key).apply()

                } else if (value is Float) {
                    editor.putFloat(key, (value as Float?)!!).commit()
                    oldPreferences.edit().remove(key).apply()

                } else {
                    editor.putString(key, value as String?).commit()
                    oldPreferences.edit().remove(key).apply()

                }
            }
        }
    }


    val imageBaseUrl: String
        get() = preferences.getString("imageBaseUrl", "") + selectedCountry!!.lowercase(Locale.getDefault()) + "/"


    val phoneLength: Int
        get() = preferences.getInt("phnLength", 9)

    val cashOnDelivery: Int
        /** Returns user cash on deilvery status.  */
        get() = preferences.getInt("cashondelivery", 0)

    val cardPaymentId: Int
        get() = preferences.getInt("cardpaymentId", 0)


    val accessToken: String?
        /** Retrieves saved access token.  */
        get() = preferences.getString("access_token", "")

    val baseUrl: String?
        get() = preferences.getString("base_url", "https://prod-api.backend.example/")

    val homeImageUrl: String?
        get() = preferences.getString("home_image_url", "")

    val customerCareNumber: String?
        get() = getStringValue("customerCare", "800000000")

    val dineInNote: String?
        get() {
            val default =
                GlideOptionsBuilder.getInstance(App.appContext).getString(R.string.dine_in_note)
            return preferences.getString(
                "DINE_IN_NOTE",
                default
            )
        }

    val dineInPlaceholder: String?
        get() {
            val default =
                GlideOptionsBuilder.getInstance(App.appContext).getString(R.string.dine_in_placeholder)
            return preferences.getString(
                "DINE_IN_PLACEHOLDER",
                default
            )
        }

    val carhopNote: String?
        get() {
            val default =
                GlideOptionsBuilder.getInstance(App.appContext).getString(R.string.carhop_note)
            return preferences.getString(
                "CARHOP_NOTE",
                default
            )
        }

    val carhopPlaceholder: String?
        get() {
            val default =
                GlideOptionsBuilder.getInstance(App.appContext).getString(R.string.carhop_placeholder)
            return preferences.getString(
                "CARHOP_PLACEHOLDER",
                default
            )
        }


    val isGuest: Int
        get() = preferences.getInt("isGuest", 0)


    val phone: String?
        get() = preferences.getString("phone", null)

    val email: String?
        get() = preferences.getString("email", null)

    val name: String?
        get() = preferences.getString("name", null)

    val userId: String?
        get() = preferences.getString("USER_ID", "")

    val countryCodePrefix: String?
        get() = preferences.getString("countryCode", "+966")


    fun saveInt(value: Int, key: String?) {
        preferences.edit().putInt(key, value).apply()
    }


    val timeZone: String?
        get() = preferences.getString("TIME_ZONE", "Asia/Riyadh")

    fun saveMultiProfile(
        data1: MutableList<MultiProfileData>?,
        user: UserModel?
    ) {
        if (user == null) {
            return
        }
        var multiProfileData1 = data1
        if (multiProfileData1 == null) {
            multiProfileData1 = ArrayList()
        }
        var index = -1
        for (i in multiProfileData1.indices) {
            if (multiProfileData1[i].countryName.equals(user.country, true)) {
                index = i
                break
            }
        }
        if (index != -1) {
            multiProfileData1.removeAt(index)
        }
        val data = MultiProfileData(
            user.getcCode(),
            user.country,
            user.number,
            user.phnVerified
        )
        multiProfileData1.add(data)
        val type =
            object :
                TypeToken<List<MultiProfileData?>?>() {
            }.type
        val json = Gson().toJson(multiProfileData1, type)
        PrefEditor.putString(preferences, "MULTI_PROFILE_DATA", json)
    }

    fun saveMultiProfiles(users: List<UserModel>) {
        val profiles = ArrayList<MultiProfileData>()
        for (i in users.indices) {
            if (users[i].number != null && users[i].number.length > 0) {
                profiles.add(
                    MultiProfileData(
                        users[i].getcCode(),
                        users[i].country,
                        users[i].number,
                        users[i].phnVerified
                    )
                )
            }
        }
        val type =
            object :
                TypeToken<List<MultiProfileData?>?>() {
            }.type
        val json = Gson().toJson(profiles, type)
        PrefEditor.putString(preferences, "MULTI_PROFILE_DATA", json)
    }

    /** Passes every profile through a filter and a map step and hands the result to an action. */
    fun saveUserProfiles(users: List<UserModel>) {
        if (users[0].isGuest == 1) {
            if (users[0] != null) {
                val iterable = OnSubscribeFromIterable(users)
                val source = RxObservable(iterable)
                val filter = FilterOperator(GuestProfileFilter(this, 0))
                val filtered = RxObservable(LiftOnSubscribe(source, filter))
                val mapper = MapOperator(GuestProfileMapper(users))
                val mapped = RxObservable(LiftOnSubscribe(filtered, mapper))
                mapped.subscribe(ActionSubscriber(GuestProfileAction(this, users)))
                saveMultiProfiles(users)
            }
        } else if (users[0] != null) {
            val iterable = OnSubscribeFromIterable(users)
            val source = RxObservable(iterable)
            val filter = FilterOperator(ProfileFilter(this))
            val filtered = RxObservable(LiftOnSubscribe(source, filter))
            val mapper = MapOperator(ProfileMapper(users, 0))
            val mapped = RxObservable(LiftOnSubscribe(filtered, mapper))
            mapped.subscribe(ActionSubscriber(ProfileAction(0, this, users)))
            saveMultiProfiles(users)
        }
    }

    fun saveCountrySpecificData(validations: List<CountrySpecificValidation>) {
        val iterable = OnSubscribeFromIterable(validations)
        val source = RxObservable(iterable)
        val filter = FilterOperator(CountryValidationFilter(this, 0))
        val filtered = RxObservable(LiftOnSubscribe(source, filter))
        val mapper = MapOperator(CountryValidationMapper(validations, 0))
        val mapped = RxObservable(LiftOnSubscribe(filtered, mapper))
        mapped.subscribe(
            ActionPairSubscriber(
                ErrorAction(1),
                CountryValidationAction(0, this, validations)
            )
        )
    }


    val multiProfiles: List<MultiProfileData>?
        get() {
            val s = preferences.getString("MULTI_PROFILE_DATA", "")
            val type =
                object :
                    TypeToken<List<MultiProfileData?>?>() {
            }.type
            return Gson().fromJson<List<MultiProfileData>>(s, type)
        }

    val isDynamicDeliveryTextEnabled: Boolean
        get() = preferences.getBoolean("enableDynamicDeliveryText", false)

    val abTestConfig: List<AbTestConfig>?
        get() {
            val json = preferences.getString("AB_TEST_CONFIG", null)
            if (!TextUtils.isEmpty(json)) {
                val listType =
                    object :
                        TypeToken<List<AbTestConfig?>?>() {
                }.type
                return Gson().fromJson(json, listType)
            }
            return null
        }

    val deliveryFeeBreakup: String?
        get() = preferences.getString("deliveryFeeBreakup", "")


    val deliveryFeeBreakupPlaceholder: String?
        get() = preferences.getString("deliveryFeeBreakupPlaceholder", "")

    fun saveDeal(deal: Deal?) {
        if (deal != null) {
            val json = Gson().toJson(deal)
            saveString(json, "deal")
        } else {
            saveString(null, "deal")
        }
    }


    val deal: Deal?
        get() {
            val json = getStringValue("deal", null)
            if (!TextUtils.isEmpty(json)) {
                return Gson().fromJson(json, Deal::class.java)
            }
            return null
        }

    val abTestType: String?
        get() {
            val json = preferences.getString("AB_TEST_CONFIG", null)
            if (!TextUtils.isEmpty(json)) {
                val listType =
                    object :
                        TypeToken<List<AbTestConfig?>?>() {
                }.type
                val abTestConfig =
                    Gson().fromJson<List<AbTestConfig>>(json, listType)
                if (isAbTestEnabled() && abTestConfig != null) {
                    val isGuest = isGuest

                    if (isGuest == 0) {
                        for (i in abTestConfig.indices) {
                            val config = abTestConfig[i]
                            if (config.getName().equals("OpenCustomization", true)) {
                                val casesList = config.getCasesList()
                                if (casesList != null) {
                                    for (j in casesList.indices) {
                                        val cases = casesList[j]
                                        if (cases != null) {
                                            val casesRegex = cases.range

                                            if (!TextUtils.isEmpty(casesRegex)) {
                                                val phn = phone
                                                if (!TextUtils.isEmpty(phn)) {
                                                    if (Pattern.matches(casesRegex, phn)) {
                                                        return cases.testType
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
            return null
        }

    val abTestName: String?
        get() {

            val json =
                preferences.getString("AB_TEST_CONFIG", null)
            if (!TextUtils.isEmpty(json)) {
                val listType =
                    object :
                        TypeToken<List<AbTestConfig?>?>() {
                }.type
                val abTestConfig =
                    Gson().fromJson<List<AbTestConfig>>(json, listType)
                if (isAbTestEnabled() && abTestConfig != null) {
                    val isGuest = isGuest
                    if (isGuest == 0) {
                        for (i in abTestConfig.indices) {
                            val config = abTestConfig[i]
                            if (config.getName().equals("OpenCustomization", true)) {
                                if (config.getStatus() == 1) {
                                    val casesList = config.getCasesList()
                                    if (casesList != null) {
                                        for (j in casesList.indices) {
                                            val cases = casesList[j]
                                            if (cases != null) {
                                                val casesRegex = cases.range
                                                if (!TextUtils.isEmpty(casesRegex)) {
                                                    val phn = phone
                                                    if (!TextUtils.isEmpty(phn)) {
                                                        if (config.getScaleVariant() == 1 &&
                                                            !TextUtils.isEmpty(
                                                                config.getScaleType()
                                                            )
                                                        ) {
                                                            if (cases.testType.equals(
                                                                    config.getScaleType(),
                                                                    true
                                                                )
                                                            ) {
                                                                return cases.name
                                                            }
                                                        } else if (Pattern.matches(
                                                                casesRegex,
                                                                phn
                                                            )
                                                        ) {

                                                            return cases.name
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
            return null
        }


    fun isAbTestEnabled(): Boolean {

            val enable =
                preferences.getInt("AB_TEST_STATUS", 0)
            return enable == 1

    }

    /**
     * Whether customer care is offered, on the side menu when [isSideMenu] is true,
     * otherwise on the order page, for the selected country.
     */
    fun isCustomerCareEnabled(isSideMenu: Boolean): Boolean {
        val json = preferences.getString("COUNTRY_SPECIFIC_DATA", null)
        if (!TextUtils.isEmpty(json)) {
            val listType =
                object :
                    TypeToken<List<CountrySpecificValidation?>?>() {
                }.type
            val validations =
                Gson().fromJson<List<CountrySpecificValidation?>?>(json, listType)
            if (validations != null) {
                for (validation in validations) {
                    if (validation != null && validation.country.equals(selectedCountry, ignoreCase = true)) {
                        if (isSideMenu) {
                            if (validation.kfcCareOnSideMenu == 1) {
                                if (preferences.getInt("isGuest", 0) != 1 && !TextUtils.isEmpty(userId)) {
                                    if (TextUtils.isEmpty(validation.kfcareNumberRegex)) {
                                        return true
                                    }
                                    if (!TextUtils.isEmpty(phone)) {
                                        return Pattern.compile(validation.kfcareNumberRegex).matcher(phone)
                                            .matches()
                                    }
                                } else {
                                    return validation.enableKfcareGuestUser == 1
                                }
                            }
                        } else if (validation.kfcCareOnOrderPage == 1) {
                            if (TextUtils.isEmpty(validation.kfcareNumberRegex)) {
                                return true
                            }
                            if (!TextUtils.isEmpty(phone)) {
                                return Pattern.compile(validation.kfcareNumberRegex).matcher(phone).matches()
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    val defaultLatitude: Double
        get() {
            val latStr =
                preferences.getString("DEFAULT_LAT", "")
            return if (latStr != null && latStr.isNotEmpty()) latStr.toDouble() else 24.71817
        }

    val defaultLongitude: Double
        get() {
            val lngStr =
                preferences.getString("DEFAULT_LNG", "")
            return if (lngStr != null && lngStr.isNotEmpty()) lngStr.toDouble() else 46.705246
        }

    fun getReorderId(screen: String?): String? {
        val reorderIdMapString =
            preferences.getString("REORDER_ID", "")
        if (!TextUtils.isEmpty(reorderIdMapString)) {
            val type =
                object :
                    TypeToken<HashMap<String?, String?>?>() {
            }.type
            val reorderIdMap: HashMap<String?, String?>? =
                Gson().fromJson(reorderIdMapString, type)

            if (reorderIdMap != null && reorderIdMap.containsKey(screen)) {
                return reorderIdMap[screen]
            }
            return ""
        }
        return reorderIdMapString
    }


    fun saveUserModel(user: UserModel?) {
        if (user!!.isGuest == 1) {
            saveString(user.cartId, "cart_id")
            if (user.name != null && user.name.isNotEmpty())
                saveString(user.name, "name")
            if (user.email != null && user.email.isNotEmpty())
                saveString(user.email, "email")
            saveString(user.phnNo, "phone")
            saveString(user.countryCode, "countryCode")
            saveInt(1, "isGuest")
        } else {
            saveString(
                user.cartId,
                "cart_id"
            )
            if (user.name != null && user.name.isNotEmpty())
                saveString(user.name, "name")
            if (user.email != null && user.email.isNotEmpty())
                saveString(user.email, "email")
            saveString(user.phnNo, "phone")
            saveString(user.countryCode, "countryCode")
            saveInt(user.phnVerified, "phnVerified")
            saveInt(user.emailVerified, "IS_EMAIL_VERIFIED")
            saveString(user.medium, "medium")
            preferences.edit().putString("USER_ID", user.id).apply()
            preferences.edit().putBoolean(
                "LIGHTNING_PAY_BLOCKED_BY_CMS",
                user.isBlockedLightningCms
            ).apply()
            saveInt(0, "isGuest")
            PrefUtils.putBoolean(preferences, "userInfo", true)

        }

    }


    fun getGuestUser(): UserModel? {

        val isGuest = preferences.getInt("isGuest", 0)
        if (isGuest == 0)
            return null

        val userModel = UserModel()
        userModel.phnNo = phone
        userModel.email = email
        userModel.name = name
        userModel.setcCode(countryCodePrefix)
        return userModel
    }

    val userModel: UserModel?
        /** returns saved userModel  */
        get() {
            if (!hasUserInfo())
                return null

            val userModel = UserModel()
            userModel.phnNo = phone
            userModel.email = email
            userModel.name = name
            userModel.setcCode(countryCodePrefix)
            userModel.id = userId
            userModel.phnVerified = preferences.getInt("phnVerified", 0)
            userModel.emailVerified = preferences.getInt("IS_EMAIL_VERIFIED", 0)
            userModel.medium = getStringValue("medium", "")

            return userModel
        }

    val phoneRegex: String?
        get() = getStringValue(
            if (isArabic) "phnRegexAr" else "phnRegex",
            "^[1-9]\\d{8}$|^[1-9]\\d{8}$"
        )

    fun isUserConsentChecked(): Boolean {
        return preferences.getBoolean("user_consent_checked", false) || preferences.getBoolean(
            "user_consent_checked_from_cms",
            false
        )
    }

    val userConsentTitle: String?
        get() {
            return if (isArabic) {
                preferences.getString(
                    "user_consent_title_ar",
                    GlideOptionsBuilder.getInstance(App.appContext).getString(R.string.user_consent)
                )
            } else {
                preferences.getString(
                    "user_consent_title_en",
                    GlideOptionsBuilder.getInstance(App.appContext).getString(R.string.user_consent)
                )
            }
        }

    fun getStringValue(key: String?, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }


    fun getInvalidPhoneMessage(): String? {
        val default =
            GlideOptionsBuilder.getInstance(App.appContext).getString(R.string.empty_phone_invalid)
        return preferences.getString(
            "PHONE_NUMBER_INVALID",
            default
        )
    }

    fun getEmptyPhoneMessage(): String? {
        val default =
            GlideOptionsBuilder.getInstance(App.appContext)
                .getString(R.string.empty_phone_no)
        return preferences.getString(
            "PHONE_NUMBER_EMPTY",
            default
        )
    }

    fun getPaymentNotAvailableMessage(): String? {
        val default =
            GlideOptionsBuilder.getInstance(App.appContext).getString(R.string.payment_not_available)
        return preferences.getString(
            "PAYMENT_METHOD_NOT_AVAILABLE",
            default
        )
    }

    val payOnDelivery: Int
        get() = preferences.getInt("PAY_ON_DELIVERY", 100)


    /** True once a user has signed in (and not logged out). */
    fun isLoggedIn(): Boolean = preferences.getBoolean("IS_LOGGED_IN", false)

    /** Whether the user may switch country from the location screens ("isCountryChangeEnabled"). */
    fun isCountryChangeEnabled(): Boolean = preferences.getBoolean("isCountryChangeEnabled", true)

    fun saveLoggedIn(isLoggedIn: Boolean) {
        PrefUtils.putBoolean(preferences, "IS_LOGGED_IN", isLoggedIn)
    }

    fun saveFirstLaunch(isFirstLaunch: Boolean) {
        PrefUtils.putBoolean(preferences, "IS_FIRST_LUNCH", isFirstLaunch)
    }

    fun saveClearDataType(type: String?) {
        PrefEditor.putString(preferences, CLEAR_DATA_TYPE, type)
    }


    /** Stores the deep link extra details.  */
    fun saveAddressString(address: String?) {
        PrefEditor.putString(
            preferences,
            "DEEP_LINK_EXTRA_DETAILS",
            address
        )
    }

    fun hasUserInfo(): Boolean {
        return preferences.getBoolean("userInfo", false)
    }

    val vatEnabled: Int
        get() = preferences.getInt("isVatEnabled", 0)

    fun saveString(value: String?, key: String?) {
        PrefEditor.putString(preferences, key, value)

    }

    fun saveGoGreenOption(options: GoGreenOptions) {
        var goGreenOptions = getGoGreenOptions()
        if (goGreenOptions != null && goGreenOptions!!.size > 0) {
            var isFound = false
            for (i in goGreenOptions!!.indices) {
                if (goGreenOptions!![i].getType().equals(options.getType(), true)) {
                    goGreenOptions!![i].setENABLE(options.isENABLE())
                    isFound = true
                    break
                }
            }
            if (!isFound)
                goGreenOptions!!.add(options)
        } else {
            goGreenOptions = ArrayList()
            goGreenOptions!!.add(options)
        }
        preferences.edit().putString("OPTIONAL_GO_GREEN_LIST", Gson().toJson(goGreenOptions))
            .apply()

    }

    fun getGoGreenOptions(): MutableList<GoGreenOptions>? {
        val json = preferences.getString("OPTIONAL_GO_GREEN_LIST", null)
        if (!TextUtils.isEmpty(json)) {
            val listType = object :
                TypeToken<List<GoGreenOptions>>() {
            }.type
            return Gson().fromJson<MutableList<GoGreenOptions>>(json, listType)
        }
        return null
    }


    val abTestConfigs: List<AbTestConfig>?
        get() {
            val json =
                preferences.getString("AB_TEST_CONFIG", null)
            if (!TextUtils.isEmpty(json)) {

                val listType =
                    object :
                        TypeToken<List<AbTestConfig>?>() {
                }.type
                return Gson().fromJson<List<AbTestConfig>>(json, listType)
            }
            return null
        }

    val isDpodPopupEnabled: Boolean
        get() {
            val preference =
                preferences.getBoolean("isDpodPopupEnable", true)
            return preference
        }


    fun resetMenuUpdatedAt() {
        preferences.edit().putLong("menu_updated_at", 0)
            .apply()
    }

    val cartUpdatedAt: Long
        get() = preferences.getLong("cart_updated_at", 0L)

    fun saveCartUpdatedAt(time: Long) {
        preferences.edit().putLong("cart_updated_at", time).apply()
    }

    val tickmarkLottieName: String?
        get() = preferences.getString("TICKMARK_LOTTIE_NAME", "")

    fun getSavedInstructions(): MutableList<Instructions?>? {
        val json = preferences.getString("SAVED_INSTRUCTIONS", "[]")
        val listType = object :
            TypeToken<List<Instructions?>?>() {
        }.type
        return Gson().fromJson<MutableList<Instructions?>>(json, listType)
    }


    fun getPreFetchedInstructions(): MutableList<Instructions?>? {
        val json =
            preferences.getString("PRE_FETCHED_INSTRUCTION", "[]")
        val listType =
            object :
                TypeToken<List<Instructions?>?>() {
            }.type
        return Gson().fromJson<MutableList<Instructions?>>(json, listType)
    }

    val storeQrPopupData: StoreQRPopupData?
        get() {
            val json: String?
            val country = if (isArabic)
                "STORE_QR_POPUP_DATA_AR"
            else
                "STORE_QR_POPUP_DATA"
            json = preferences.getString(country, null)
            if (json == null)
                return null
            return Gson().fromJson(json, StoreQRPopupData::class.java)
        }

    val currentUserInstructions: MutableList<Instructions?>?
        get() {
            val json = preferences.getString(
                "CURRENT_USER_INSTRUCTION",
                "[]"
            )
            val listType = object :
                TypeToken<List<Instructions?>?>() {
            }.type
            return Gson().fromJson<MutableList<Instructions?>>(json, listType)
        }

    val addressTypeConfigs: MutableList<AddressTypeConfig?>?
        get() {
            val jsonString = preferences.getString(
                "COUNTRY_SPECIFIC_DATA",
                null
            )
            if (jsonString != null && !jsonString.isEmpty() && !jsonString.equals(
                    "null",
                    ignoreCase = true
                )
            ) {
                val countryValidationSubscribers: MutableList<CountrySpecificValidation> =
                    Gson().fromJson(
                        jsonString,
                        PrefManagerType14().type
                    )
                for (countryValidationSubscriber in countryValidationSubscribers) {
                    if (countryValidationSubscriber != null) {
                        if (countryValidationSubscriber.country
                                .equals(countryCode, ignoreCase = true)
                        ) {
                            return countryValidationSubscriber.addressTypeConfigs
                        }
                    }
                }
            } else {
                val configs = ArrayList<AddressTypeConfig?>()
                val deliveryAddressType = AddressTypeConfig()
                deliveryAddressType.setEnable(true)
                deliveryAddressType.setType("DELIVERY")
                val deliverySubType = ArrayList<AddressSubType?>()
                val delivery = AddressSubType("DELIVERY", true)
                deliverySubType.add(delivery)
                deliveryAddressType.setSubType(deliverySubType)


                val pickupAddressType = AddressTypeConfig()
                pickupAddressType.setEnable(true)
                pickupAddressType.setType("PICKUP")
                val pickupSubType = ArrayList<AddressSubType?>()
                val carhop = AddressSubType("CARHOP", true)
                val gotoStore = AddressSubType("STORE", true)
                pickupSubType.add(carhop)
                pickupSubType.add(gotoStore)
                pickupAddressType.setSubType(pickupSubType)
                configs.add(deliveryAddressType)
                configs.add(pickupAddressType)
                return configs
            }

            return null
        }


    val shortCountryNames: ArrayList<String?>
        get() {
            val jsonString = preferences.getString("COUNTRY_SPECIFIC_DATA", null)
            val shortCountryName = ArrayList<String?>()
            if (!TextUtils.isEmpty(jsonString) && !jsonString.equals("null", ignoreCase = true)) {
                val countryValidationSubscribers: MutableList<CountrySpecificValidation> =
                    Gson().fromJson(
                        jsonString,
                        PrefManagerType14().type
                    )
                for (countrySpecificValidation in countryValidationSubscribers) {
                    if (countrySpecificValidation != null)
                        shortCountryName.add(countrySpecificValidation.shortCountryName)
                }
            }
            return shortCountryName
        }

    val categories: ArrayList<CategoryModel>
        get() {
            val jsonString = preferences.getString("categories_data", null)
            val categories = ArrayList<CategoryModel>()
            if (!TextUtils.isEmpty(jsonString) && !jsonString.equals("null", ignoreCase = true)) {
                val models: List<CategoryModel?> =
                    Gson().fromJson(
                        jsonString,
                        object :
                            TypeToken<List<CategoryModel>?>() {
                        }.type
                    )
                for (model in models) {
                    if (model != null)
                        categories.add(model)
                }
            }
            return categories
        }

    val isMultiCountrySupported: Boolean
        get() = preferences.getBoolean("isMultiCountrySupportedAndroid", true)

    fun saveSavedAddress(address: SavedAddress?) {
        val json = Gson().toJson(address)
        preferences.edit().putString("saved_address", json).apply()
    }

    val savedAddress: SavedAddress?
        get() {
            val savedAddress: SavedAddress?
            try {
                savedAddress = Gson().fromJson(
                    preferences.getString(
                        "saved_address",
                        null
                    ), SavedAddress::class.java
                )
            } catch (e: JsonSyntaxException) {
                return null
            }
            return savedAddress
        }

    fun saveAddressApiStatus(status: Result.Status?) {
        preferences.edit()
            .putInt(
                "address_apip_status",
                if (status == Result.Status.FAILURE) 0 else 1
            ).apply()
    }

    fun getCouponCode(): String? {
        return getStringValue("couponCode", "")
    }

    val progressiveChildCouponCode: String?
        get() = getStringValue("PROGRESSIVE_CHILD_COUPON_CODE", null)

    val progressiveChildCouponId: String?
        get() = getStringValue("progressive_child_coupon_id", null)

    val priceConfig: PriceConfigModel?
        get() {
            val json = preferences.getString("PRICE_CONFIG_DATA", null)
            if (!TextUtils.isEmpty(json)) {
                return Gson().fromJson(json, PriceConfigModel::class.java)
            }
            return null
        }

    fun savePriceConfig(priceConfig: PriceConfigModel?) {
        if (priceConfig != null) {
            Log.d("$$$$", "saveMenuConfigApi: " + priceConfig.priceConfig)
            preferences.edit().putString("PRICE_CONFIG_DATA", Gson().toJson(priceConfig)).apply()
        }
    }

    fun saveMenuConfig(menuConfig: MenuConfigModel?) {
        if (menuConfig != null) {
            val menuConfigId = menuConfig.menuConfigId
            preferences.edit().putString("MENU_CONFIG_ID", menuConfigId).apply()
            preferences.edit().putString("MENU_CONFIG_DATA", Gson().toJson(menuConfig)).apply()
        }
    }

    fun expirePriceConfig() {
        val priceConfig = priceConfig
        if (priceConfig != null) {
            priceConfig.setExpiryTime(0)
            savePriceConfig(priceConfig)
        }
    }

    fun saveCouponCode(couponCode: String?) {
        if (TextUtils.isEmpty(couponCode)) {
            preferences.edit().putString("progressive_child_coupon_id", null).apply()
            preferences.edit().putString("PROGRESSIVE_CHILD_COUPON_CODE", null).apply()
        }
        PrefEditor.putString(
            preferences,
            "couponCode",
            couponCode
        )
    }


    fun clearSavedAddress() {
        val careOf: String = ""
        saveAddressString(careOf)
        val prefsEditor = preferences.edit()
        prefsEditor.remove("saved_address")
        prefsEditor.remove("saved_map_address")
        prefsEditor.apply()
    }

    val couponConfig: CouponConfig?
        get() {
            val json = preferences.getString("COUPON_CONFIG", null)
            if (!TextUtils.isEmpty(json)) {
                return Gson().fromJson(json, CouponConfig::class.java)
            }
            return null
        }

    val couponAppliedText: String?
        get() {
            val json = preferences.getString("COUPON_CONFIG", null)
            if (!TextUtils.isEmpty(json)) {
                val config = Gson().fromJson(json, CouponConfig::class.java)
                if (config != null) {
                    return config.couponAppliedText
                }
            }
            return null
        }

    val advanceOrderLabel: AdvanceOrderLabelResponse?
        get() {
            val json = preferences.getString(
                "COUNTRY_SPECIFIC_DATA",
                null
            )
            if (!TextUtils.isEmpty(json)) {
                val type3 =
                    object :
                        TypeToken<List<CountrySpecificValidation?>?>() {
                }.type
                val countryValidationSubscribers =
                    Gson().fromJson<List<CountrySpecificValidation?>?>(json, type3)
                if (countryValidationSubscribers != null) {
                    for (countryValidationSubscriber in countryValidationSubscribers) {
                        if (countryValidationSubscriber != null) {
                            if (countryValidationSubscriber.country.equals(
                                    selectedCountry,
                                    ignoreCase = true
                                )
                            ) {
                                return countryValidationSubscriber.advanceOrderLabel
                            }
                        }
                    }
                }
            }

            return null
        }

    val advanceOrderServiceStatuses: List<AdvanceOrderServiceStatus>?
        get() {
            val listType = object :
                TypeToken<List<AdvanceOrderServiceStatus>>() {
            }.type
            return Gson().fromJson<List<AdvanceOrderServiceStatus>>(
                preferences.getString("ADVANCE_ORDER_SERVICE_LIST", null),
                listType
            )
        }

    val buildingVillaAddressType: BuildingVillaAddressType?
        get() {
            val json = preferences.getString("building_villa_address_type", null)
            if (!TextUtils.isEmpty(json)) {
                val type = object :
                    TypeToken<BuildingVillaAddressType>() {
                }.type
                return Gson().fromJson<BuildingVillaAddressType>(json, type)
            }
            return null
        }

    fun updateSavedInstructions() {
        val isInstructionForFuture =
            preferences.getBoolean("INSTRUCTION_FOR_FUTURE", false)
        if (isInstructionForFuture) {
            preferences.edit().putString(
                "SAVED_INSTRUCTIONS", preferences.getString(
                    "CURRENT_USER_INSTRUCTION", "[]"
                )
            ).apply()
        } else {
            preferences.edit().remove("SAVED_INSTRUCTIONS").apply()
            preferences.edit().remove("CURRENT_USER_INSTRUCTION").apply()
        }
    }

    enum class ChangeInPreference { CHANGE_IN_PROFILE, CHANGE_IN_COUNTRY_DATA, SIDE_MENU_VERIFY_NUMBER }

    /** Told the [ChangeInPreference] name after such a preference is written; null when no one listens. */
    var changeNotifier: ChangeNotifier? = null

    fun interface ChangeNotifier {
        fun notifyChange(key: String)
    }

    fun getNotifyOrderStatus(): NotifyOrderStatus? {
        var notifyOrderStatus: NotifyOrderStatus? = null
        val jsonString = preferences.getString("COUNTRY_SPECIFIC_DATA", null)
        if (!TextUtils.isEmpty(jsonString)) {
            val countryValidationSubscribers: MutableList<CountrySpecificValidation> =
                Gson().fromJson(
                    jsonString,
                    PrefManagerType14().type
                )
            if (countryValidationSubscribers != null) {
                for (countrySpecificValidation in countryValidationSubscribers) {
                    if (countrySpecificValidation != null) {
                        if (countrySpecificValidation.country.equals(countryCode, ignoreCase = true)) {
                            notifyOrderStatus =
                                countrySpecificValidation.notifyOrderStatus
                            return notifyOrderStatus
                        }
                    }
                }
            }
        }
        return null
    }

    val couponReasons: CouponReasons?
        get() {
            val couponReasons: CouponReasons?
            val gson = Gson()
            val country = if (isArabic)
                "COUPON_REASONS_AR"
            else
                "COUPON_REASONS"
            val json = preferences.getString(country, null)
            if (json == null)
                return null
            else
                couponReasons = gson.fromJson(json, CouponReasons::class.java)
            return couponReasons
        }

    fun getCurrency(): String? {
        return preferences.getString("Currency", "SAR")
    }

    val constants: Constants?
        get() {
            val gson = Gson()
            var constants: Constants? = null
            try {
                constants = gson.fromJson(
                    preferences.getString("CONSTENT", null),
                    Constants::class.java
                )
            } catch (exception: JsonSyntaxException) {

            }
            return constants
        }

    val clearDataTypes: MutableList<String?>?
        get() {
            val s = preferences.getString(PrefManager.Companion.CLEAR_DATA_TYPE, "")
            return if (!TextUtils.isEmpty(s)) Gson().fromJson(
                s,
                object :
                    TypeToken<ArrayList<String?>?>() {
                }.type
            ) else null
        }

    val isCountryPolygonEnabled: Boolean
        get() = preferences.getBoolean("ENABLE_COUNTRY_POLYGON", false)

    fun clearNonConfigPreferences() {
        val careOf: MutableSet<String?> = HashSet()
        careOf.add("home_image_url")
        careOf.add("cashondelivery")
        careOf.add("cardondelivery")
        careOf.add("cardpaymentId")
        careOf.add("supportEmail")
        careOf.add("customerCare")
        careOf.add("phnLength")
        careOf.add("minOrderAmount")
        careOf.add("phnRegex")
        careOf.add("phnRegexAr")
        careOf.add("imageBaseUrl")
        careOf.add("blob_storage_api")
        careOf.add("home_storage_api")
        careOf.add("CART_PURGE_STATUS")
        careOf.add("CART_PURGE_OFFSET")
        careOf.add("CART_PURGE_TIME")
        careOf.add("COUPON_REASONS")
        careOf.add("COUPON_REASONS_AR")
        careOf.add("MIN_ORDER_PICKUP")
        careOf.add("SHOW_DELIVERY_INSTRUCTIONS")
        careOf.add("PRE_FETCHED_INSTRUCTION")
        careOf.add("EID_LOTTIE_END_TIME")
        careOf.add("EID_LOTTIE_START_TIME")
        careOf.add("CARHOP_PLACEHOLDER")
        careOf.add("CARHOP_NOTE")
        careOf.add("EID_SPLASH_SHOWN_TIME")
        careOf.add("MIN_CART_DEL_MSG")
        careOf.add("MIN_CART_PICKUP_MSG")
        careOf.add("INSTRUCTION_NOTE")
        careOf.add("INSTRUCTION_PLACEHOLDER")
        careOf.add("blob_sas_token")
        careOf.add("ENABLE_COUNTRY_POLYGON")
        careOf.add("DEFUALT_LANGUAGE_SYNED")
        careOf.add("GOOGLE_PAY_ID")
        careOf.add("IS_APP_FIRST_TIME_LAUNCH")
        careOf.add("ENABLE_QR_STORE")
        careOf.add("STORE_QR_POPUP_DATA")
        careOf.add("STORE_QR_POPUP_DATA_AR")
        careOf.add("COUNTRY_CONSTENT")
        careOf.add("DEFAULT_LAT")
        careOf.add("DEFAULT_LNG")
        careOf.add("CONSTENT")
        careOf.add("ENABLE_REORDER")
        careOf.add("ENABLE_ZERO_CLICK")
        careOf.add("ENABLE_ONE_CLICK")
        careOf.add("REORDER_TIMER_DURATION")
        careOf.add("MAKE_MEAL_STATUS")
        careOf.add("MAKE_IT_MEAL_HEADER")
        careOf.add("MAKE_IT_MEAL_SUBHEADER")
        careOf.add("LOC_PASS_ENABLED")
        careOf.add("DECIMAL_DIGITS")
        careOf.add("LOCATION_VINICITY")
        careOf.add("FORCE_UPDATE_MSG")
        careOf.add("SKIP_UPDATE_MSG")
        careOf.add("COUPON_USAGE_EXHAUST")
        careOf.add("NON_SERVICABLE_COUNTRY_ERROR")
        careOf.add("isVatEnabled")
        careOf.add("REORDER_VAT")
        careOf.add("REORDER_SHIPPING")
        careOf.add("BUILDING_NAME_TEXT_HINT")
        careOf.add("BUILDING_NAME_HELPER_TEXT")
        careOf.add("Currency")
        careOf.add("CONTACTLESS_CLICKABLE")
        careOf.add("CONTACTLESS_VISIBLE")
        careOf.add("PHONE_NUMBER_EMPTY")
        careOf.add("PHONE_NUMBER_INVALID")
        careOf.add("ORDER_NUMBER_EMPTY")
        careOf.add("EMAIL_EMPTY")
        careOf.add("EMAIL_INVALID")
        careOf.add("GOOGLE_PLACE_API_KEY")
        careOf.add("SERVICE_TYPE_TITLE")
        careOf.add("SERVICE_TYPE_DESCRIPTION")
        careOf.add("MOBILE_NUMBER_HINT")
        careOf.add("IS_FIRST_LUNCH")
        careOf.add("ENABLE_MAKE_MEAL_DIALOG")
        careOf.add("MENU_VERSION")
        careOf.add("CART_DROP_MESSAGE")
        careOf.add("CART_DROP_TITTLE")
        careOf.add("CART_DROP_YES_BUTTON_TXT")
        careOf.add("CART_DROP_NO_BUTTON_TXT")
        careOf.add("COUNTRY_SPECIFIC_DATA")
        careOf.add("LOTTIE_FILE_NAME")
        careOf.add("TICKMARK_LOTTIE_NAME")
        careOf.add("LOTTIE_FREQUENCY")
        careOf.add("LOTTIE_FREQ_DAYS")
        careOf.add("MIN_CART_MSG_C_NOT_APPLIED")
        careOf.add("MIN_CART_MSG_C_APPLIED")
        careOf.add("FLOATING_MENU")
        careOf.add("MIN_CART_POPUP_C_APPLIED")
        careOf.add("MIN_CART_POPUP_PICKUP_C_APPLIED")
        careOf.add("REORDER_POPUP_TEXT")
        careOf.add("LIGHTNING_PAY_MAX_AMOUNT")

        careOf.add("EMPTY_NAME")
        careOf.add("INAVLID_NAME")
        careOf.add("MIN_CARHOP_AMOUNT")

        careOf.add("MIN_ORDER_DRIVE_THRU")
        careOf.add("MIN_DINE_VALUE")
        careOf.add("scanQrEnableOnLocation")
        careOf.add("dont_ask_again_camera")
        careOf.add("qr_wait_time")
        careOf.add("qr_hide_time")
        careOf.add("IS_APP_FIRST_TIME_CONFIG")
        careOf.add("NUM_START_REGEX")
        careOf.add("SIDE_MENU_VERIFY_NUMBER")
        careOf.add("CHECKOUT_VERIFY_NUM_MSG")
        careOf.add("SCAN_QR_ENABLED")
        careOf.add("FIRESTORE_NOONPAY_WAIT_TIME")
        careOf.add("NOTIFY_ORDER_STATUS")
        careOf.add("base_url")

        careOf.add("base_url_magento")
        careOf.add("ADDRESS_MODE_VISI_HOME")
        careOf.add("IS_ADVANCE_VISIBLE")
        careOf.add("IS_ADVANCE_ORDER_ENABLED")
        careOf.add("ADVANCE_ORDER_SERVICE_LIST")
        careOf.add("ADVANCE_ORDER_PREP_MSG")
        careOf.add("ADVANCE_ORDER_GLOBAL_DISABLED")
        careOf.add("ADVANCE_ORDER_STORE_DISABLED")
        careOf.add("TIME_ZONE")
        careOf.add("PAYMENT_METHOD_NOT_AVAILABLE")
        careOf.add("PAYMENT_METHOD_CHANGE_WARNING")
        careOf.add("PAY_ON_DELIVERY")

        careOf.add("AB_TEST_CONFIG")
        careOf.add("AB_TEST_STATUS")
        careOf.add("LIGHTNING_PAY_FAQ_ID")
        careOf.add("LIGHTNING_PAY_STATUS")
        careOf.add("LIGHTNING_PAY_TERMS")
        careOf.add("LIGHTNING_PAY_TIMER")
        careOf.add("CURRENT_COUNTRY_GO_GREEN_CONFIG")
        careOf.add("CURRENT_COUNTRY_CUTLERY_ENABLE")
        careOf.add("CURRENT_COUNTRY_KETCHUP_ENABLE")

        careOf.add("COUPON_CONFIG")
        careOf.add("FIRESTORE_NOONPAY_RETRY_COUNT")
        careOf.add("FIRESTORE_NOONPAY_RETRY_INTERVAL")
        careOf.add("LIGHTNING_PAY_POP_UP_ENABLE")
        careOf.add("HOME_NOTIFICATION_ENABLED")
        careOf.add("SIDE_MENU_NOTIFICATION_ENABLED")
        careOf.add("LOYALTY_POPUP_SHOWN_COUNT")
        careOf.add("MAX_ORDER_STATUS_RETRY")
        careOf.add("MULTI_STEPPER_DATA")
        careOf.add("ENABLE_API_ERROR_EVENTS")
        careOf.add("BANNER_AUTO_SCROLL_TIME")
        careOf.add("BANNER_AUTO_SCROLL")
        careOf.add("IS_PELROLIA_ENABLED")

        careOf.add("CART_REVIEW_MESSAGE_HOME")
        careOf.add("CART_DROP_MESSAGE_RETURNING")
        careOf.add("CART_DROP_TITTLE_RETURNING")
        careOf.add("CART_REVIEW_TITLE_HOME")
        careOf.add("isMultiCountrySupportedAndroid")
        careOf.add("home_version")
        careOf.add("homeEtagClearOnLaunch")
        careOf.add("PRICE_CONFIG_DATA")
        careOf.add("MENU_CONFIG_DATA")
        careOf.add("noti_permission_count")
        careOf.add("IS_ENABLED_RIDER_TRACKING")
        careOf.add("RIDER_TRACKING_LOGIN_DATA")
        careOf.add("RIDER_TRACKING_WEB_VIEW_DATA")
        careOf.add("RIDER_TRACKING_CONFIG")
        careOf.add("MENU_CONFIG_ID")
        careOf.add("ORDER_ETA_MESSAGE_CONFIG")
        careOf.add("GOOGLE_PLACE_API_KEY_ANDROID")
        careOf.add("small_order_fee_title_en")
        careOf.add("small_order_fee_title_ar")
        careOf.add("enableDynamicDeliveryText")
        careOf.add("building_villa_address_type")
        careOf.add("NON_DELIVERY_DEFAULT_VIEW")

        careOf.add("IS_MAP_ENABLE")
        careOf.add("MIN_STORE")
        careOf.add("MAP_ENABLE_MANUAL_SEARCH")
        careOf.add("MAP_ENABLE_SEARCH_DESTINATION")
        careOf.add("MAP_ENABLE_CITY_SELECTION")
        careOf.add("MAP_STORE_STEP")
        careOf.add("MAP_ENABLE_STORE_SHOW_OFFLINE")
        careOf.add("MAP_ENABLE_STORE_SHOW_CALLING")
        careOf.add("MAP_ENABLE_STORE_SHOW_DIRECTION")
        careOf.add("MAP_ENABLE_QR")
        careOf.add("MAP_ENABLE_SHOW_MAP")
        careOf.add("MAP_ENABLE_ORDERMODE_GUIDELINE")
        careOf.add("MAP_RELOAD_DELTA_METER")
        careOf.add("MAP_STORE_NEAR_TEXT_EN")
        careOf.add("MAP_STORE_NEAR_TEXT_AR")
        careOf.add("ORDER_MODE_GUIDELINE")
        careOf.add("user_consent_checked_from_cms")
        careOf.add("user_consent_title_en")
        careOf.add("user_consent_title_ar")
        careOf.add("app_version")
        careOf.add("isWhatsappSmsEnable")
        careOf.add("isPhoneSmsEnable")
        careOf.add("categories_data")
        CountryPrefManager.getInstance()
        val careOf2: MutableSet<String?> = HashSet()
        careOf2.add("COUNTRY_NAME")
        careOf2.add("COUNTRY_FULL_NAME")
        careOf2.add("defaultCCode")
        careOf2.add("country")
        careOf2.add("TICKMARK_LOTTIE_NAME")
        careOf2.add("SHOET_COUNTRY_NAME")
        careOf2.add("CHANGE_COUNTRY_TIME")
        careOf2.add("countrySwitchInterval")
        careOf2.add("COUNTRY_NAME_AR")
        careOf2.add("access_token")
        careOf2.add("refresh_token")
        careOf2.add("base_url")
        careOf2.add("PIZZA_BUNDLE")
        careOf2.add("Currency")
        careOf2.add("appLanguage")
        careOf.addAll(careOf2)
        val temp: Map<String?, *>? = preferences.all
        if (temp != null) {
            for (key: Map.Entry<String?, *> in temp.entries) {
                if (!careOf.contains(key.key)) {
                    preferences.edit().remove(key.key).apply()
                }
            }
        }
        val loyaltyPrefManager = LoyaltyPrefManager.Instance
        val list = loyaltyPrefManager.loyaltyPrefManager.getActiveCampaignsData()
        LoyaltyUtils.clearAllNonConfigPreference()
        loyaltyPrefManager.loyaltyPrefManager.saveActiveCampaignData(list)
    }


    // Members the screens call under other names, joined to the ones above.

    /** The plain SharedPreferences behind this manager. */
    val prefs: SharedPreferences
        get() = preferences

    @get:JvmName("getLanguageOfInstance")
    val language: String
        get() = Companion.language

    @JvmName("getSelectedCountryOfInstance")
    fun getSelectedCountry(): String = selectedCountry ?: "ksa"

    fun getSelectedLanguage(): String = Companion.language

    fun isArabicLanguage(): Boolean = isArabic

    /** The saved profiles; empty when the user has none (multiProfiles is null then). */
    fun getMultiProfileList(): List<MultiProfileData>? = multiProfiles.orEmpty()

    fun getUserConsentChecked(): Boolean = isUserConsentChecked()

    fun getPhoneNumberLength(): Int = phoneLength

    fun getAdvanceOrderStatuses(): List<AdvanceOrderServiceStatus>? = advanceOrderServiceStatuses

    val payOnDeliveryLimit: Int
        get() = payOnDelivery

    /** Saves the deep link's extra details (the same key saveAddressString writes). */
    fun saveDeepLinkExtraDetails(details: String?) {
        saveAddressString(details)
    }

    fun saveSessionToken(token: String?) {
        PrefEditor.putString(preferences, "session_token", token)
    }

    val googlePlaceApiKey: String
        get() {
            val androidKey = preferences.getString("GOOGLE_PLACE_API_KEY_ANDROID", "")
            return if (!TextUtils.isEmpty(androidKey)) androidKey!!
            else preferences.getString("GOOGLE_PLACE_API_KEY", "") ?: ""
        }

    fun getShowSavings(): Int = preferences.getInt("SHOW_SAVINGS", 0)

    /** The preferences under the name the deals screen reads them by. */
    @JvmField
    val sharedPreferences: SharedPreferences = preferences

    /** Whether the user is a member of the loyalty club. */
    fun getIsKFCClubMember(): Boolean = preferences.getBoolean("IS_KFC_CLUB_MEMBER", false)

    /** The device id stored for tracking, or null. */
    fun getDeviceId(): String? = preferences.getString("DEVICE_ID", null)

    fun getDeliveryChargeText(): String? = preferences.getString("DELIVERY_CHARGE_TEXT", "")

    fun getDeliveryBreakupTitle(): String? = preferences.getString("DELIVERY_BREAKUP_TITLE", "")

    fun getSavePaymentDisabled(): Int = preferences.getInt("SAVE_PAYMENT_DISABLED", 0)

    fun getLightningPayMethodId(): Int = preferences.getInt("LIGHTNING_PAY_METHOD_ID", 0)

    fun getDefaultPaymentMethodId(): Int = preferences.getInt("DEFAULT_PAYMENT_METHOD_ID", 0)

    fun getVatInfoFlag(): Int = preferences.getInt("VAT_INFO_FLAG", 0)

    fun isShippingInfoEnabled(): Boolean = preferences.getBoolean("SHIPPING_INFO_ENABLED", false)

    fun isStoreChangeAlertEnabled(): Boolean = preferences.getBoolean("STORE_CHANGE_ALERT_ENABLED", false)

    // ---- checkout ----

    /** The app constants (the feedback reasons among them). */
    fun getAppConfig(): Constants? = constants

    /** Whether the customer-care entry is offered (the default when not configured). */
    fun isKfcCareEnabled(defaultValue: Boolean): Boolean = preferences.getBoolean("IS_CARE_ENABLED", defaultValue)

    /** The time zone orders are shown in, or null for the device's. */
    val timeZoneId: String?
        get() = preferences.getString("TIME_ZONE_ID", null)

    /** The payment group whose orders show the chosen pay mode (pay on delivery). */
    val preferredPaymentGroupId: Int
        get() = payOnDeliveryLimit

    /** 0 for a signed-in user, 1 for a guest. */
    val guestStatus: Int
        get() = if (userModel == null) 1 else 0

    /** The address the order goes to (the saved, selected one). */
    val selectedAddress: SavedAddress?
        get() = savedAddress

    fun getMultiModePaymentMethodId(): Int = preferences.getInt("MULTI_MODE_PAYMENT_METHOD_ID", 0)

    fun getCardPaymentMethodId(): Int = cardPaymentId

    /** The coupon deal applied to the cart, or null. */
    fun getAppliedDeal(): Deal? = deal

    fun getProgressiveCoupon(): String? = preferences.getString("PROGRESSIVE_COUPON", null)

    /** The key the A/B test ranges are matched against (the user's phone number). */
    fun getAbTestKey(): String = preferences.getString("phoneNumber", "") ?: ""

    /** 0 when the order is for now, 1 when scheduled. */
    fun getSelectedMode(): Int = preferences.getInt("SELECTED_ORDER_MODE", 0)

    fun isSchedulingFlow(): Boolean = preferences.getBoolean("IS_SCHEDULING_FLOW", false)

    fun getAdvanceOrderLabels(): AdvanceOrderLabelResponse? = advanceOrderLabel

    /** "guest" or "registered", as the purchase events name the user. */
    fun getUserType(): String = if (guestStatus == 1) "guest" else "registered"

    fun getPreferenceString(key: String, defaultValue: String): String = preferences.getString(key, defaultValue) ?: defaultValue

    fun getString(key: String, defaultValue: String): String = getPreferenceString(key, defaultValue)

    /** Forgets the cart of a placed order: its lines, id, hash and coupon. */
    fun clearCartData() {
        CartStore.getInstance().cartDao.dropTable()
        CartStore.getInstance().refresh()
        preferences.edit().remove("cart_id").remove("CURRENT_CART_ID").remove("cart_hash").remove("couponCode").apply()
    }

    /** A configured Lightning Pay popup by type (LIGHTNING_POPUP_<type>, JSON), or null. */
    fun getLightningPopup(type: String): LightningPopup? {
        val json = preferences.getString("LIGHTNING_POPUP_$type", null) ?: return null
        return try {
            Gson().fromJson(json, LightningPopup::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    companion object {
        private var instance: PrefManager? = null
        private val CLEAR_DATA_TYPE: String = "CLEAR_DATA_TYPE"

        @JvmStatic
        fun getLanguage(): String = language

        @JvmStatic
        fun isArabic(): Boolean = isArabic

        @JvmStatic
        fun isArabicLocale(): Boolean = isArabic

        @JvmStatic
        fun getDisplayLanguage(): String = language

        @JvmStatic
        fun getCountryCode(): String? = countryCode

        @JvmStatic
        fun getCountryId(): String? = countryCode

        @JvmStatic
        fun getSelectedCountry(): String = selectedCountry ?: "ksa"

        @JvmStatic
        fun getDefaultCountryCode(): String? = defaultCountryCode

        @JvmStatic
        fun getShortCountryName(): String? = shortCountryName

        @JvmStatic
        fun getCountryShortName(): String? = shortCountryName

        /** The selected country's display name; the full name when none was saved. */
        @JvmStatic
        fun getCountryName(): String? {
            val name = CountryPrefManager.getInstance()!!.preferences?.getString("COUNTRY_NAME", "")
            return if (!TextUtils.isEmpty(name)) name else getCountryFullName()
        }

        @JvmStatic
        fun getSessionToken(): String? = getInstance().preferences.getString("session_token", "")

        @JvmStatic
        fun getUserData(): UserModel? = getInstance().userModel

        @JvmStatic
        fun getToolbarTitle(): String? = getInstance().preferences.getString("TOOLBAR_TITLE", "")

        @JvmStatic
        fun getLastLocationTime(): Long = getInstance().preferences.getLong("last_location_time", 0L)

        /** Stores the time of the last location fix (ms). */
        @JvmStatic
        fun saveLastLocationTime(time: Long) {
            getInstance().preferences.edit().putLong("last_location_time", time).apply()
        }

        /** How long a fetched location stays fresh, in milliseconds (default five minutes). */
        @JvmStatic
        fun getLocationRefreshInterval(): Long =
            getInstance().preferences.getLong("location_refresh_interval", 5 * 60 * 1000L)

        @JvmStatic
        @Synchronized
        fun getInstance(): PrefManager {
            if (instance == null) {
                instance = PrefManager()
            }
            return instance!!
        }

        @get:JvmName("languageValue")
        val language: String
            get() {
                LocaleManager.getInstance()!!
                return LocaleManager.getAppLanguage("Ar")
            }

        @get:JvmName("isArabicValue")
        val isArabic: Boolean
            get() {
                val appLanguage = language
                LocaleManager.getInstance()!!
                return appLanguage.equals(
                    "Ar",
                    ignoreCase = true
                )
            }

        @get:JvmName("countryCodeValue")
        val countryCode: String?
            get() {
                val country = CountryPrefManager.getInstance()!!.getCountry()
                return if (!TextUtils.isEmpty(country)) country else "ksa"
            }

        @get:JvmName("selectedCountryValue")
        val selectedCountry: String?
            get() {
                val country = CountryPrefManager.getInstance()!!.getCountry()
                return if (!TextUtils.isEmpty(country)) country else "ksa"
            }

        @JvmStatic
        fun getCountryFullName(): String? {
            val preference = CountryPrefManager.getInstance()!!.preferences
            return if (!TextUtils.isEmpty(preference?.getString("COUNTRY_FULL_NAME", ""))) {
                preference?.getString("COUNTRY_FULL_NAME", "")
            } else {
                "Saudi Arabia"
            }
        }

        @get:JvmName("defaultCountryCodeValue")
        val defaultCountryCode: String?
            get() {
                val preference = CountryPrefManager.getInstance()!!.preferences
                return if (!TextUtils.isEmpty(preference?.getString("defaultCCode", ""))) {
                    preference?.getString("defaultCCode", "")
                } else {
                    "+966"
                }
            }

        @get:JvmName("shortCountryNameValue")
        val shortCountryName: String?
            get() {
                val preference = CountryPrefManager.getInstance()!!.preferences
                return if (!TextUtils.isEmpty(preference?.getString("SHOET_COUNTRY_NAME", ""))) {
                    preference?.getString("SHOET_COUNTRY_NAME", "")
                } else {
                    "SA"
                }
            }

        @JvmStatic
        val countrySwitchInterval: Int
            get() {
                var seconds: Int =
                    CountryPrefManager.getInstance()!!.preferences?.getInt("countrySwitchInterval", 180) ?: 180
                if (seconds > 0)
                    seconds = seconds / 60
                else
                    seconds = 3

                return seconds

            }

        @JvmStatic
        val countryChangeTime: Long
            get() = CountryPrefManager.getInstance()!!.preferences?.getLong("CHANGE_COUNTRY_TIME", 0L) ?: 0L

        @JvmStatic
        fun saveCountryChangeTime(time: Long) {
            CountryPrefManager.getInstance()!!.preferences?.edit()?.putLong("CHANGE_COUNTRY_TIME", time)?.apply()
        }

        /** Stores the app language code.  */
        @JvmStatic
        fun saveLanguage(languageCode: String?) {
            LocaleManager.getInstance()!!
            val preference: SharedPreferences? =
                CountryPrefManager.getInstance()!!.preferences
            preference?.edit()?.putString("appLanguage", languageCode)?.apply()

        }

        @JvmStatic
        fun saveCountryName(s: String) {
            CountryPrefManager.getInstance()!!.saveString(
                "country",
                s
            )
            LoyaltySdkManager.updateCountryName(s)
        }

        @JvmStatic
        fun saveCountryList(countries: List<*>?) {
            if (countries == null || countries.isEmpty())
                return
            if (!CountryListManager.getInstance()!!.countryListJson.isNullOrEmpty())
                return
            val json = Gson().toJson(countries)
            if (json.length > 0)
                CountryListManager.getInstance()!!.countryListJson = json
        }
    }
}
