/*
 * Holds the AppHolder and gives the checkout screen access to it. The same holder is exposed under
 * many field names, and an order repository is built on its API client. Checkout state is read
 * from and written to the holder's preferences: the menu config is parsed from stored JSON, and a
 * validated cart's hash and update time are written back. fetchTimeSlots returns a LiveData that
 * it hands to the order repository to fill. getOrderMode turns the saved address's delivery type
 * into the order-mode string used for the slot request.
 */
package app.common.core.shared.support.components

import app.core.common.shared.support.misc.AppHolder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.base.Result
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.slotresponse.SlotResponse
import com.plateform.api.model.dpod.MenuConfigModel
import com.plateform.api.repo.OrderAdpRepo

/**
 * The checkout's data access (work in progress): the app holder's prefs and API client, reached
 * by the screen under several names (localSource, localStore, dataManager, storeHolder, ...).
 */
class CheckoutRepository(@JvmField val appHolder: AppHolder) {
    /**
     * Built from the same holder at construction, so it reads the same preferences as the rest of
     * this class.
     */
    @JvmField val localSource = CheckoutLocalSource(appHolder)
    @JvmField val appData: AppHolder = appHolder
    @JvmField val localStore: AppHolder = appHolder
    @JvmField val localDataSource: AppHolder = appHolder
    @JvmField val dataManager: AppHolder = appHolder
    @JvmField val storeHolder: AppHolder = appHolder
    @JvmField val preferenceRepository: AppHolder = appHolder
    @JvmField val coreDataManager: AppHolder = appHolder
    @JvmField val preferenceHolder: AppHolder = appHolder
    /**
     * Created eagerly, once per CheckoutRepository, from the holder's API client.
     */
    @JvmField val orderRepo: OrderAdpRepo = OrderAdpRepo(appHolder.apiClient)

    fun isArabic(): Boolean = appHolder.prefManager.isArabicLanguage()

    /** The discount-deal call in flight (one at a time: a new validation cancels it). */
    @JvmField
    var discountCall: retrofit2.Call<com.sydevan.me.data.model.DiscountItemResponse>? = null

    /** Forgets the discount deal of the previous validation: its pending call is cancelled. */
    fun resetDiscount() {
        // The null-safe cancel covers the case where no call was started. Because the field is
        // then cleared, a second reset does nothing.
        discountCall?.cancel()
        discountCall = null
    }

    /** The stored menu config (MENU_CONFIG_DATA), or an empty one before any was loaded. */
    fun getMenuConfig(): MenuConfigModel = try {
        // A missing key is parsed as "{}", giving a model with nothing read from storage. Only
        // malformed JSON reaches the catch, which returns a freshly constructed model.
        Gson().fromJson(appHolder.prefManager.preferences.getString("MENU_CONFIG_DATA", null) ?: "{}", MenuConfigModel::class.java)
    } catch (e: JsonSyntaxException) {
        MenuConfigModel()
    }

    /** The time slots of the selected address's store for a scheduled order. */
    fun fetchTimeSlots(): LiveData<Result<SlotResponse>> {
        val slots = MutableLiveData<Result<SlotResponse>>()
        // With no saved address, an empty LiveData is returned and no request is made, so its
        // observers never receive a value.
        val address = appHolder.prefManager.savedAddress ?: return slots
        // Delivery (type 2) asks by the address id converted to text; every other type asks by the
        // store id. Either id may be null. For example, a pickup address at a CARHOP store sends
        // its store id with mode CARHOP.
        val id = if (address.deliveryType == 2) address.address?.id?.toString() else address.store?.id
        orderRepo.getFutureSlotsForAddress(id, getOrderMode(address), slots)
        return slots
    }

    /** Keeps the validated cart's hash and update time with the stored cart. */
    fun syncCartValidation(validation: CartValidationResModel, items: List<CartTable>) {
        // The hash is written with apply, which returns before the write reaches disk; the update
        // time goes through a separate call.
        appHolder.prefManager.preferences.edit().putString("cart_hash", validation.hash).apply()
        appHolder.prefManager.saveCartUpdatedAt(validation.cartUpdatedAt)
    }

    fun getAppLanguage(): String = appHolder.prefManager.language ?: "En"

    /** The order mode the server expects for the saved address's delivery type. */
    fun getOrderMode(address: SavedAddress?): String = when (address?.deliveryType) {
        // the checkout's codes: 2 delivery, 1 pickup (a CARHOP store subtype: carhop), 4 dine-in, 5 drive-thru
        1 -> if (address?.store?.addressSubType.equals("CARHOP", true)) "CARHOP" else "PICKUP"
        // The CARHOP check above ignores case and is null-safe, so a pickup address without a
        // store gives PICKUP. Types not listed here, and a null address, fall through to DELIVERY.
        2 -> "DELIVERY"
        4 -> "DINEIN"
        5 -> "DRIVETHRU"
        else -> "DELIVERY"
    }
}

/** The checkout's local data: the prefs, the call-centre number and the shared preferences. */
class CheckoutLocalSource(appHolder: AppHolder) {
    /**
     * Captured once from the holder at construction.
     */
    @JvmField val prefManager = appHolder.prefManager
    /**
     * Both names point back at this object, so callers using settings or preferenceHelper reach
     * these same members.
     */
    @JvmField val settings = this
    @JvmField val preferenceHelper = this

    /**
     * A getter, so every read returns the manager's current preferences object.
     */
    val sharedPreferences: android.content.SharedPreferences
        get() = prefManager.preferences

    /**
     * Null when no number has been stored.
     */
    fun getCallCenterNumber(): String? = prefManager.preferences.getString("CALL_CENTER_NUMBER", null)
}
