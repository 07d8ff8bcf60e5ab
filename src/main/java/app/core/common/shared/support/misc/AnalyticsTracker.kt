/*
 * A ViewModel for the checkout screen that keeps its state in LiveData fields and reads and writes
 * the app's preferences through repository.appHolder. validateCart builds a CartValidationRequest
 * from the cart lines, the saved address's store, the order mode and the stored coupon, then sends
 * it through OrderAdpRepo. It posts the answer to checkoutEvents or errors and switches
 * progressState on and off around the call. The payment lookups hand getPaymentMethods a one-shot
 * LiveData whose forever-observer removes itself after the first answer. The delivery-instruction
 * chips live in instructionChips, and every edit republishes them through
 * loadDeliveryInstructions.
 */
package app.core.common.shared.support.misc

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.core.shared.support.components.CheckoutRepository
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.base.Result
import com.plateform.api.model.cartModel.CartItemRequest
import com.plateform.api.model.cartModel.CartValidationRequest
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.Data
import com.plateform.api.model.checkoutapi.PaymentOption
import com.plateform.api.model.config.Instructions
import com.plateform.api.model.config.lightningpaypopup.LightningPopup
import com.plateform.api.repo.OrderAdpRepo
import com.sydevan.me.App
import com.sydevan.me.util.PopUpType

/**
 * The checkout screen's model (work in progress): cart validation against the cart-totals API,
 * the delivery-instruction chips, the lightning-pay switches and the screen's live data.
 */
class AnalyticsTracker(@JvmField val repository: CheckoutRepository) : ViewModel() {
    @JvmField val checkoutEvents = MutableLiveData<Any>()
    @JvmField val paymentOptions = MutableLiveData<Event<Any>>()
    /**
     * Assigned to repository.orderRepo.failures at construction, so the order repository's
     * failures arrive on the same LiveData the screen observes for validation and payment errors.
     */
    @JvmField val errors = MutableLiveData<Event<FailureResponse?>>().also { repository.orderRepo.failures = it }
    @JvmField val progressState = MutableLiveData<Event<Boolean>>()
    @JvmField val cartUpdates = MutableLiveData<Event<Any>>()
    @JvmField val orderResult = MutableLiveData<Event<Any>>()
    @JvmField val couponResult = MutableLiveData<Event<Any>>()
    @JvmField val addressResult = MutableLiveData<Event<Any>>()
    @JvmField val deliveryEstimate = MutableLiveData<Event<Any>>()
    /** The future slots; observing it keeps the slot requests' mediator (slotsLiveData) active. */
    @JvmField val slotResult = MediatorLiveData<Event<Any>>()
    @JvmField val walletResult = MutableLiveData<Event<Any>>()
    @JvmField val loyaltyResult = MutableLiveData<Event<Any>>()
    @JvmField val configUpdates = MediatorLiveData<Any>()
    @JvmField val scheduleSlots = MediatorLiveData<Any>()
    @JvmField val placeOrderResult = LiveEvent<Result<Data>>()
    /**
     * Added as a source of slotResult with an empty observer, so this mediator is active whenever
     * slotResult is observed. The declaration must stay below slotResult, because Kotlin runs
     * property initialisers in order and slotResult would still be null here otherwise.
     */
    @JvmField val slotsLiveData = MediatorLiveData<Any>().also { slots -> slotResult.addSource(slots) {} }
    @JvmField var slotsSource: LiveData<*> = MutableLiveData<Any>()
    @JvmField var noonpayRetrySource: LiveData<*>? = null
    @JvmField val selectedStoreEvent = LiveEvent<Any>()
    private val firestoreStatus = MutableLiveData<Any?>()
    private val firestoreToken = MutableLiveData<Any?>()
    private var title: String? = null
    private var timerRunning = false

    /** The chips of the delivery-instruction editor, in the order they were added. */
    @JvmField val instructionChips = ArrayList<String>()
    /** The chips as instructions, published on every change so the editor redraws them. */
    @JvmField val instructionsEvent = MutableLiveData<List<Instructions>>()
    @JvmField val checkoutManager = CheckoutManager(repository.appHolder)
    /** The data access under the order-result dispatcher's name. */
    @JvmField val dataSource: CheckoutRepository = repository
    @JvmField val orderMediator = LiveDataMediator()
    @JvmField var noonpayRetryLiveData: MediatorLiveEvent<Event<com.plateform.api.model.checkoutapi.atobsp.NoonpayRetryData>>? = null
    private var status: String? = null

    /** The cart's data access (prefs, API), as the screen names it when reading the cart's prefs. */
    val cartUtils: CheckoutRepository
        get() = repository

    /**
     * The title is attached to later screen_view events by logScreenEvent; it stays null until
     * this is called.
     */
    fun setTitle(title: String) { this.title = title }

    fun logScreenEvent(screenName: String) {
        val bundle = Bundle()
        bundle.putString("ScreenName", screenName)
        bundle.putString("ScreenTitle", title)
        App.analytics.logEventFromCustomKey(bundle, "screen_view")
    }

    fun trackEvent(category: String, action: String, label: String) {
        val bundle = Bundle()
        bundle.putString("EventCategory", category)
        bundle.putString("EventAction", action)
        bundle.putString("EventLabel", label)
        // The category is used both as the EventCategory parameter and as the event name.
        App.analytics.logEventFromCustomKey(bundle, category)
    }

    /**
     * Validates the cart lines with the cart-totals API (prices and totals are computed by the
     * server); the answer goes to checkoutEvents, a failure to errors.
     */
    fun validateCart(cardId: String?, cart: List<CartTable>?, accessToken: String?, isReorder: Boolean,
                     cartOrigin: Int, scheduledTime: String?) {
        // Set with value, which LiveData allows only on the main thread, so validateCart must be
        // called there; the callback below uses postValue, which is allowed from any thread.
        progressState.value = Event(true)
        val items = ArrayList<CartItemRequest>()
        (cart ?: repository.appHolder.database.getCartTableDao().getCartItems()).forEach { items.add(CartItemRequest(it.productId, it.quantity)) }
        val prefs = repository.appHolder.prefManager
        val address = prefs.savedAddress
        // The store id comes from the address's store first, then from the address record, else 0;
        // with no saved address the request goes out for store 0.
        val storeId = address?.store?.storeId ?: address?.address?.storeId ?: 0
        val request = CartValidationRequest(storeId, repository.getOrderMode(address), prefs.getCouponCode(), items)
        // A scheduled time that is null or not a whole number, such as "12:30", becomes 0, while
        // "3600" is sent as 3600.
        request.setAdvanceTime(scheduledTime?.toLongOrNull() ?: 0L)
        OrderAdpRepo(repository.appHolder.apiClient).validateCart(request) { result ->
            progressState.postValue(Event(false))
            // A successful result without data counts as a failure and goes to errors.
            if (result.isSuccessful && result.data != null) {
                checkoutEvents.postValue(Event(result.data as Any))
            } else {
                errors.postValue(Event(result.failureResponse))
            }
        }
    }

    /** A validation without lines sends the cart's lines. */
    fun requestCartValidation(cardId: String?, scheduledTime: String?) =
        validateCart(cardId, null, repository.appHolder.prefManager.accessToken, false, 0, scheduledTime)

    /**
     * True only when both the old hash and the model are present and the hashes differ. For
     * example, old "a1" against new "b2" gives true, while an old hash of null gives false, so a
     * first validation never reports a change.
     */
    fun hasCartChanged(oldHash: String?, model: CartValidationResModel?, origin: Int): Boolean =
        model != null && oldHash != null && oldHash != model.hash

    fun hasOrderChanged(oldHash: String?, model: CartValidationResModel, origin: Int): Boolean =
        hasCartChanged(oldHash, model, origin)

    /** The stored config, and the cart lines of the local database (the menu's cart) to check out. */
    fun loadCheckoutData() {
        // Both values are set with value, so this must run on the main thread.
        configUpdates.value = repository.appHolder.prefManager.preferences.all
        cartUpdates.value = Event(repository.appHolder.database.getCartTableDao().getCartItems() as Any)
    }

    // ---- delivery instructions ----

    fun loadDeliveryInstructions(id: Any?, viewMode: Boolean): List<Instructions> {
        // the editor's first load starts from the instructions the app config pre-fetched
        if (viewMode && instructionChips.isEmpty()) repository.appHolder.prefManager.getPreFetchedInstructions()?.forEach { it?.instructionText?.let(instructionChips::add) }
        // Pre-fetch happens only in view mode on an empty chip list. The chip edits below pass
        // viewMode false and so never reload the config's instructions, and a view-mode load after
        // chips exist keeps the user's chips. Every call builds new Instructions objects from the
        // chip texts.
        val list = instructionChips.map { Instructions().apply { instructionText = it } }
        instructionsEvent.value = list
        return list
    }

    fun addChip(text: String) {
        // Text is trimmed first, and blank text and exact duplicates are ignored, though the list
        // is still republished; " gate " after "gate" adds nothing.
        val chip = text.trim()
        if (chip.isNotEmpty() && !instructionChips.contains(chip)) instructionChips.add(chip)
        loadDeliveryInstructions(null, false)
    }

    fun removeLastChip() {
        // On an empty list nothing is removed, but the unchanged list is still republished.
        if (instructionChips.isNotEmpty()) instructionChips.removeAt(instructionChips.size - 1)
        loadDeliveryInstructions(null, false)
    }

    fun removeInstruction(instruction: Instructions) {
        // Removes the first chip equal to the instruction's text; a text that matches no chip
        // leaves the list as it is.
        instructionChips.remove(instruction.instructionText)
        loadDeliveryInstructions(null, false)
    }

    /** Forgets the screen's state before a reload: chips and timer. */
    fun reset() {
        // Clears the chips without republishing instructionsEvent, so observers keep the old list
        // until the next load.
        instructionChips.clear()
        timerRunning = false
    }

    /** The checkout step the user reached ("Done" when the order went through). */
    fun updateStatus(status: String) { this.status = status }

    /** Marks the cart as checked out (or not), so it is not offered again after the order. */
    fun setCartCheckedOut(cartId: Int, checkedOut: Boolean) {
        // One boolean per cart id under its own key, written asynchronously by apply.
        repository.appHolder.prefManager.preferences.edit().putBoolean("CART_CHECKED_OUT_$cartId", checkedOut).apply()
    }

    /** The payment methods and saved cards for the order mode; the answer goes to paymentOptions. */
    fun fetchPaymentMethods(reference: String?, orderMode: String?) {
        val answer = MutableLiveData<Result<PaymentOption>>()
        // observeForever needs no lifecycle owner but must be called on the main thread; the
        // observer removes itself on its first value, so it runs once.
        answer.observeForever(object : androidx.lifecycle.Observer<Result<PaymentOption>> {
            override fun onChanged(value: Result<PaymentOption>) {
                answer.removeObserver(this)
                if (value.isSuccessful) {
                    // A success updates both paymentOptions and walletResult with the same data.
                    paymentOptions.value = Event(value.data as Any)
                    walletResult.value = Event(value.data as Any)
                } else {
                    errors.value = Event(value.failureResponse)
                }
            }
        })
        // An explicit order mode is used as given; otherwise the mode is derived from the saved
        // address.
        repository.orderRepo.getPaymentMethods(orderMode ?: repository.getOrderMode(getSavedAddress()), answer)
    }

    /** The saved cards of the user (from the payment methods' answer). */
    fun loadUserCards(): LiveData<Any?> {
        val cards = MutableLiveData<Any?>()
        val answer = MutableLiveData<Result<PaymentOption>>()
        answer.observeForever(object : androidx.lifecycle.Observer<Result<PaymentOption>> {
            override fun onChanged(value: Result<PaymentOption>) {
                answer.removeObserver(this)
                // A failure or a result without cards yields an empty list, so observers always
                // receive an Event.
                cards.value = Event(value.data?.userCards ?: ArrayList<Any>() as Any)
            }
        })
        repository.orderRepo.getPaymentMethods(repository.getOrderMode(getSavedAddress()), answer)
        // Returned before the answer arrives; observers see the cards once the repository
        // delivers.
        return cards
    }

    /** Keeps (1) or forgets (0) the card with the token for later payments. */
    fun saveCard(save: Int, token: String) {
        // Stored as an int under a key built from the token; the value is whatever save the caller
        // passes.
        repository.appHolder.prefManager.preferences.edit().putInt("SAVE_CARD_$token", save).apply()
    }

    /** The status of the placed order in Firestore: the Firestore sign-in token's state here. */
    fun getFirestoreOrderStatus(): LiveData<Any?> = firestoreStatus

    /** The token to sign in to the order-status Firebase app (FIRESTORE_TOKEN, kept at sign-in). */
    fun getFirestoreToken(): LiveData<Any?> {
        // Reads the stored token afresh on every call and republishes it; the value is null when
        // none was saved.
        firestoreToken.value = repository.appHolder.prefManager.preferences.getString("FIRESTORE_TOKEN", null)
        return firestoreToken
    }

    /** Marks the cart (first line's id) as synced with the server, or not. */
    fun syncCart(cartId: Int, synced: Boolean) {
        repository.appHolder.prefManager.preferences.edit().putBoolean("CART_SYNCED_$cartId", synced).apply()
    }

    /** Validates the cart again with the coupon code. */
    fun applyCoupon(couponCode: String?) {
        // The coupon is saved first because requestCartValidation builds its request from the
        // coupon stored in the preferences.
        repository.appHolder.prefManager.saveCouponCode(couponCode)
        requestCartValidation(null, null)
    }

    /** The store code of the selected address's store. */
    fun getStoreCode(): String? = getSavedAddress()?.store?.storeId?.toString()

    /** The analytics' access to the app holder. */
    val analyticsHolder: AnalyticsHolder
        get() = AnalyticsHolder(repository.appHolder)

    /**
     * A plain wrapper; analyticsHolder creates a new one on every read, so two reads never return
     * the same instance.
     */
    class AnalyticsHolder(@JvmField val appHolder: AppHolder?)

    /**
     * False when the key was never written.
     */
    fun isDarkMode(): Boolean = repository.appHolder.prefManager.preferences.getBoolean("DARK_MODE", false)

    fun updateSavedInstructions(text: String?, addressId: String?) {
        // One key per address id; a null id shares the key of an empty id.
        repository.appHolder.prefManager.preferences.edit()
            .putString("saved_instructions_" + (addressId ?: ""), text).apply()
    }

    // ---- lightning pay ----

    fun isLightningPayEnabled(): Boolean =
        repository.appHolder.prefManager.getLightningPayMethodId() != 0

    /**
     * The lightning checks here are aliases: enabled means a non-zero configured method id, and
     * active or available also require that the user has not declined.
     */
    fun isLightningEnabled(): Boolean = isLightningPayEnabled()
    fun isLightningPayActive(): Boolean = isLightningPayEnabled() && !isLightningPayDeclined()
    fun isLightningPayAvailable(): Boolean = isLightningPayActive()
    fun isLightningAvailable(): Boolean = isLightningPayActive()

    /**
     * An unset flag counts as not declined.
     */
    fun isLightningPayDeclined(): Boolean =
        repository.appHolder.prefManager.preferences.getBoolean("DONT_ASK_SELECTED_LIGHTNING", false)

    /** The configured popup of the type; an empty one when not configured (see isConcernPopupEnabled). */
    fun getLightningPopup(type: PopUpType): LightningPopup =
        repository.appHolder.prefManager.getLightningPopup(type.name) ?: LightningPopup()

    fun getPopup(type: PopUpType): LightningPopup = getLightningPopup(type)

    /**
     * Checks the raw lookup for null, because getLightningPopup swaps a missing popup for an empty
     * one and could not tell absence apart.
     */
    fun isConcernPopupEnabled(): Boolean =
        repository.appHolder.prefManager.getLightningPopup(PopUpType.CONCERN_POP_UP.name) != null

    /**
     * Only clears the flag; reset clears it too.
     */
    fun stopTimer() { timerRunning = false }

    // ---- address and labels ----

    fun getSelectedAddress(): SavedAddress? = repository.appHolder.prefManager.savedAddress
    fun getSavedAddress(): SavedAddress? = getSelectedAddress()
    fun getLanguage(): String? = repository.appHolder.prefManager.language
    fun isArabic(): Boolean = repository.appHolder.prefManager.isArabicLanguage()

    /**
     * Missing labels read as an empty string, never null.
     */
    fun getPickupDisabledLabel(): String =
        repository.appHolder.prefManager.preferences.getString("PICKUP_DISABLED_LABEL", "") ?: ""
    fun getDeliveryDisabledLabel(): String =
        repository.appHolder.prefManager.preferences.getString("DELIVERY_DISABLED_LABEL", "") ?: ""
    /**
     * The closed messages reuse the disabled labels.
     */
    fun getPickupClosedMessage(): String = getPickupDisabledLabel()
    fun getDeliveryClosedMessage(): String = getDeliveryDisabledLabel()

    companion object {
        @JvmStatic
        fun logPrice(category: String, action: String, price: String) {
            val bundle = Bundle()
            bundle.putString("EventAction", action)
            bundle.putString("Price", price)
            App.analytics.logEventFromCustomKey(bundle, category)
        }
    }
}
