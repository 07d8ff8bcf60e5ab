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
    @JvmField val checkoutEvents = MutableLiveData<Event<Any>>()
    @JvmField val paymentOptions = MutableLiveData<Event<Any>>()
    @JvmField val errors = MutableLiveData<Event<FailureResponse?>>()
    @JvmField val progressState = MutableLiveData<Boolean>()
    @JvmField val cartUpdates = MutableLiveData<Event<Any>>()
    @JvmField val orderResult = MutableLiveData<Event<Any>>()
    @JvmField val couponResult = MutableLiveData<Event<Any>>()
    @JvmField val addressResult = MutableLiveData<Event<Any>>()
    @JvmField val deliveryEstimate = MutableLiveData<Event<Any>>()
    @JvmField val slotResult = MutableLiveData<Event<Any>>()
    @JvmField val walletResult = MutableLiveData<Event<Any>>()
    @JvmField val loyaltyResult = MutableLiveData<Event<Any>>()
    @JvmField val configUpdates = MediatorLiveData<Any>()
    @JvmField val scheduleSlots = MediatorLiveData<Any>()
    @JvmField val placeOrderResult = LiveEvent<Result<Data>>()
    @JvmField val slotsLiveData = MediatorLiveData<Any>()
    @JvmField var slotsSource: LiveData<*>? = null
    @JvmField var noonpayRetrySource: LiveData<*>? = null
    @JvmField val selectedStoreEvent = LiveEvent<Any>()
    private var title: String? = null
    private var timerRunning = false

    /** The chips of the delivery-instruction editor, in the order they were added. */
    @JvmField val instructionChips = ArrayList<String>()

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
        App.analytics.logEventFromCustomKey(bundle, category)
    }

    /**
     * Validates the cart lines with the cart-totals API (prices and totals are computed by the
     * server); the answer goes to checkoutEvents, a failure to errors.
     */
    fun validateCart(cardId: String?, cart: List<CartTable>?, accessToken: String?, isReorder: Boolean,
                     cartOrigin: Int, scheduledTime: String?) {
        progressState.value = true
        val items = ArrayList<CartItemRequest>()
        cart?.forEach { items.add(CartItemRequest(it.productId, it.quantity)) }
        val prefs = repository.appHolder.prefManager
        val address = prefs.savedAddress
        val storeId = address?.store?.id ?: 0
        val request = CartValidationRequest(storeId, repository.getOrderMode(address), prefs.preferences.getString("couponCodeEvent", null), items)
        OrderAdpRepo(repository.appHolder.apiClient).validateCart(request) { result ->
            progressState.postValue(false)
            if (result.isSuccessful && result.data != null) {
                checkoutEvents.postValue(Event(result.data as Any))
            } else {
                errors.postValue(Event(result.failureResponse))
            }
        }
    }

    fun requestCartValidation(cardId: String, scheduledTime: String?) =
        validateCart(cardId, null, repository.appHolder.prefManager.accessToken, false, 0, scheduledTime)

    fun hasCartChanged(oldHash: String?, model: CartValidationResModel?, origin: Int): Boolean =
        model != null && oldHash != null && oldHash != model.hash

    fun hasOrderChanged(oldHash: String?, model: CartValidationResModel, origin: Int): Boolean =
        hasCartChanged(oldHash, model, origin)

    fun loadCheckoutData() {
        configUpdates.value = repository.appHolder.prefManager.preferences.all
    }

    // ---- delivery instructions ----

    fun loadDeliveryInstructions(id: String?, viewMode: Boolean): List<Instructions> =
        instructionChips.map { Instructions().apply { instructionText = it } }

    fun addChip(text: String) {
        val chip = text.trim()
        if (chip.isNotEmpty() && !instructionChips.contains(chip)) instructionChips.add(chip)
    }

    fun removeLastChip() {
        if (instructionChips.isNotEmpty()) instructionChips.removeAt(instructionChips.size - 1)
    }

    fun removeInstruction(instruction: Instructions) {
        instructionChips.remove(instruction.instructionText)
    }

    fun updateSavedInstructions(text: String, addressId: String?) {
        repository.appHolder.prefManager.preferences.edit()
            .putString("saved_instructions_" + (addressId ?: ""), text).apply()
    }

    // ---- lightning pay ----

    fun isLightningPayEnabled(): Boolean =
        repository.appHolder.prefManager.getLightningPayMethodId() != 0

    fun isLightningEnabled(): Boolean = isLightningPayEnabled()
    fun isLightningPayActive(): Boolean = isLightningPayEnabled() && !isLightningPayDeclined()
    fun isLightningPayAvailable(): Boolean = isLightningPayActive()
    fun isLightningAvailable(): Boolean = isLightningPayActive()

    fun isLightningPayDeclined(): Boolean =
        repository.appHolder.prefManager.preferences.getBoolean("DONT_ASK_SELECTED_LIGHTNING", false)

    fun getLightningPopup(type: PopUpType): LightningPopup? =
        repository.appHolder.prefManager.getLightningPopup(type.name)

    fun getPopup(type: PopUpType): LightningPopup? = getLightningPopup(type)

    fun isConcernPopupEnabled(): Boolean = getLightningPopup(PopUpType.CONCERN_POP_UP) != null

    fun stopTimer() { timerRunning = false }

    // ---- address and labels ----

    fun getSelectedAddress(): SavedAddress? = repository.appHolder.prefManager.savedAddress
    fun getSavedAddress(): SavedAddress? = getSelectedAddress()
    fun getLanguage(): String? = repository.appHolder.prefManager.language
    fun isArabic(): Boolean = repository.appHolder.prefManager.isArabicLanguage()

    fun getPickupDisabledLabel(): String =
        repository.appHolder.prefManager.preferences.getString("PICKUP_DISABLED_LABEL", "") ?: ""
    fun getDeliveryDisabledLabel(): String =
        repository.appHolder.prefManager.preferences.getString("DELIVERY_DISABLED_LABEL", "") ?: ""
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
