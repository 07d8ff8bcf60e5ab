/*
 * ViewModel holding the checkout's shared cart summary state, plus buildEarningRequest, which
 * turns a validation answer and the local cart lines into a loyalty potential-earning request.
 * Screens write cartValidation and read or set the LiveData fields, and the factory lets
 * ViewModelProvider build it on a CheckoutRepository. The voucher code, user, address and store
 * come from repository.appHolder.prefManager.
 */
package app.core.common.shared.support.misc

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.common.core.shared.support.components.CheckoutRepository
import com.pelrolia.sdk.domain.model.potential_earning.request.CartItem
import com.pelrolia.sdk.domain.model.potential_earning.request.LoyaltyPotentialEarningRequest
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.cartModel.CartValidationResModel

/**
 * Activity-scoped summary of the validated cart (work in progress): the last validation, the
 * loyalty potential earning and the cart state, and the loyalty earning request built from them.
 */
class CartSummaryHelper(@JvmField val repository: CheckoutRepository) : ViewModel() {
    @JvmField
    var cartValidation: CartValidationResModel? = null
    @JvmField
    val potentialEarning = MutableLiveData<Any?>()
    @JvmField
    val cartState = MutableLiveData<Any?>()

    /** A coupon the deals screen validated, for the cart screen to apply. */
    @JvmField
    val appliedCoupon = MutableLiveData<com.plateform.api.model.base.Event<CartValidationResModel>>()

    /** The discount deal's products for the validated cart (the latest call's result feeds the event). */
    @JvmField
    var discountResult = ObservableValue<com.plateform.api.model.base.Result<com.sydevan.me.data.model.DiscountItemResponse>>()
    @JvmField
    val discountEvent = androidx.lifecycle.MediatorLiveData<com.plateform.api.model.base.Event<com.sydevan.me.data.model.DiscountItemResponse?>>()
    @JvmField
    val errorEvent = MutableLiveData<com.plateform.api.model.base.Event<com.plateform.api.model.base.FailureResponse?>>()
    /** The cart amount, as an event for the deals screen. */
    @JvmField
    val amountEvent = MutableLiveData<com.plateform.api.model.base.Event<Float>>()

    /** The loyalty voucher's code applied to the cart, if any. */
    fun getVoucherCouponCode(): String? = repository.appHolder.prefManager.preferences.getString("couponCode", null)

    fun trackCoupon(screen: String, code: String?, status: String, deal: com.plateform.api.model.promotions.Deal?) {
        android.util.Log.i("Analytics", "Coupon $status $code on $screen")
    }

    /** The earning request of the validated cart: its lines, totals, coupon and VAT. */
    fun buildEarningRequest(cart: CartValidationResModel, cartSessionId: String, carts: List<CartTable>?): LoyaltyPotentialEarningRequest {
        // Each cart line becomes one item: unit selling price, product id as text, quantity and
        // name.
        val items = ArrayList<CartItem>()
        var quantity = 0
        // A null list gives no items and quantity 0; e.g. lines of quantity 2 and 3 give quantity
        // 5 and an item count of 2.
        carts?.forEach {
            items.add(CartItem(it.sellingPrice, it.productId.toString(), it.quantity, it.name))
            quantity += it.quantity
        }
        val prefs = repository.appHolder.prefManager
        // May be null, in which case the store id and description passed below are null too.
        val address = prefs.savedAddress
        // Takes the first amount entry of that type; a missing list, entry or amount gives 0f.
        fun amount(type: String): Float = cart.amounts?.firstOrNull { it?.type == type }?.amount ?: 0f
        // The store id prefers the address's store and falls back to the address's own storeId; a
        // missing VAT gives 0f.
        return LoyaltyPotentialEarningRequest(
            items, prefs.userId, 0f, (address?.store?.storeId ?: address?.address?.storeId)?.toString(), amount("SUB_TOTAL"), amount("TOTAL"),
            quantity, items.size, cart.usedCouponCode, cart.vat?.amount ?: 0f, cartSessionId,
            address?.address?.description, repository.getOrderMode(address)
        )
    }
}

/** Builds the cart summary on the checkout repository. */
class CartSummaryHelperFactory(private val repository: CheckoutRepository) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: whatever class is asked for, a CartSummaryHelper on the given
     * repository is returned.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CartSummaryHelper(repository) as T
}
