/*
 * Links the checkout's network calls to LiveData and RxJava. Response callbacks post results to
 * the presenter's live events. MenuConfigCallback saves the menu config id, then either returns
 * the checked store or builds and sends the place-order request. CheckoutResultObserver, added as
 * a source of the presenter's order mediator, turns raw Results into Events or errors, and the
 * retry observer reads such Events on the screen. CheckoutManager holds the store-selection
 * disposables, and CartHashSaveAction writes a validated cart hash to preferences.
 */
package app.core.common.shared.support.misc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.common.core.shared.support.components.CheckoutRepository
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.listener.ResponseListener
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.address.Store
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.Result
import com.plateform.api.model.cartModel.CartItemRequest
import com.plateform.api.model.cartModel.CartValidationRequest
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.Data
import com.plateform.api.model.checkoutapi.PlaceOrderRequest
import com.plateform.api.model.checkoutapi.atobsp.NoonpayRetryData
import com.plateform.api.model.checkoutapi.slotresponse.SlotResponse
import com.plateform.api.model.dpod.MenuConfigModel
import com.plateform.api.model.googlepayment.PaymentDataModel
import com.plateform.api.model.location.LocationValidator
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

/** The checkout's store-selection work: the app holder, the running selection task and all tasks. */
class CheckoutManager(@JvmField val appHolder: AppHolder) {
    /**
     * This is kept apart from disposables, so the current selection can be disposed alone; the
     * CompositeDisposable drops all its tasks together on clear or dispose.
     */
    @JvmField var selectionDisposable: Disposable? = null
    @JvmField val disposables = CompositeDisposable()
}

/** A Completable that runs one Action when subscribed. */
class ActionCompletable(private val action: Action) : Completable() {
    /**
     * A new fromAction Completable is built for each subscriber, so the action runs once per
     * subscription and any error it throws goes to that observer's onError.
     */
    override fun subscribeActual(observer: CompletableObserver) {
        Completable.fromAction(action).subscribe(observer)
    }
}

/** A LiveData that other sources feed (addSource/removeSource) and that screens observe. */
open class MediatorLiveEvent<T> : MediatorLiveData<T>()

/** The place-order mediator: the place-order result becomes an Event<Data> for the screen. */
class LiveDataMediator : MediatorLiveData<Any>()

/** Delivers a delivery-location check to the event the checkout observes. */
class DeliveryLocationCallback(private val liveEvent: LiveEvent<Any>) : ResponseListener<LocationValidator> {
    /**
     * postValue may be called from any thread; if several results are posted before the main
     * thread runs, observers see only the last one.
     */
    override fun success(result: Result<LocationValidator>) {
        liveEvent.postValue(result)
    }
}

/** Delivers a store-location check (pickup-type modes) to the event the checkout observes. */
class StoreLocationCallback(private val liveEvent: LiveEvent<Any>) : ResponseListener<LocationValidator> {
    override fun success(result: Result<LocationValidator>) {
        liveEvent.postValue(result)
    }
}

/**
 * The menu-config step of checkout. With a store (location check) the checked store's menu config
 * is stored and the store goes to the screen's address result; with the order's data it places the
 * order and sends the place-order result to the presenter's order mediator.
 */
class MenuConfigCallback private constructor(
    private val presenter: AnalyticsTracker,
    private val store: Store?,
    private val address: SavedAddress?,
    private val order: OrderData?
) : ResponseListener<MenuConfigModel> {

    /**
     * What the checkout passes, by position: the method name as the note, the saved card's token
     * (deliveryNote) where the instructions would be, the order mode (cardIdentifier) as the card
     * id, and the joined delivery-instruction chips as the codes.
     */
    class OrderData(
        val items: List<CartTable>?, val language: String?, val subscriptionId: String?, val paymentType: Int,
        val methodName: String?, val cardToken: String?, val contactless: Boolean, val serviceType: String?,
        val preferred: Boolean, val paymentData: PaymentDataModel?, val deliveryInstructions: String?,
        val schedule: String?, val cartHash: String?, val points: Int, val lightningStatus: String?,
        val bankLabel: String?, val cutlery: Int
    )

    /**
     * In the store form the order is null, so success only saves the config id and posts the
     * store.
     */
    constructor(presenter: AnalyticsTracker, menuConfig: MenuConfigModel?, store: Store?, address: SavedAddress?) :
        this(presenter, store, address, null)

    /**
     * Arguments go to OrderData by position: note lands in methodName, instructions in cardToken,
     * cardId in serviceType and couponCodes in deliveryInstructions.
     */
    constructor(
        presenter: AnalyticsTracker, menuConfig: MenuConfigModel?, items: List<CartTable>?, language: String?,
        subscriptionId: String?, paymentType: Int, note: String?, instructions: String?, contactless: Boolean,
        cardId: String?, preferred: Boolean, paymentData: PaymentDataModel?, couponCodes: String?,
        schedule: String?, cartHash: String?, points: Int, lightningStatus: String?, bankLabel: String?, cutlery: Int
    ) : this(
        presenter, null, null,
        OrderData(items, language, subscriptionId, paymentType, note, instructions, contactless, cardId, preferred,
            paymentData, couponCodes, schedule, cartHash, points, lightningStatus, bankLabel, cutlery)
    )

    override fun success(result: Result<MenuConfigModel>) {
        val prefManager = presenter.repository.appHolder.prefManager
        /**
         * The id is saved only when the call succeeds with data; otherwise the id stored before
         * stays in place and the flow goes on.
         */
        if (result.isSuccessful && result.data != null) {
            prefManager.preferences.edit().putString("MENU_CONFIG_ID", result.data.menuConfigId).apply()
        }
        /**
         * A store lookup ends here: the store, which may be null, is wrapped in a one-shot Event
         * for the screen's address result.
         */
        if (order == null) {
            presenter.addressResult.postValue(Event(store as Any?))
            return
        }
        val address = prefManager.savedAddress
        val request = PlaceOrderRequest()
        val lines = ArrayList<CartItemRequest>()
        /**
         * Only each cart row's product id and quantity go into the request; a null item list gives
         * an empty cart.
         */
        order.items?.forEach { lines.add(CartItemRequest(it.productId, it.quantity)) }
        /**
         * The store id comes from the saved store first, then from the address's storeId, else 0;
         * for example, an address with no store object but address storeId 12 sends 12.
         */
        request.cart = CartValidationRequest(address?.store?.storeId ?: address?.address?.storeId ?: 0, presenter.repository.getOrderMode(address),
            prefManager.getCouponCode(), lines)
        request.cartHash = order.cartHash
        request.name = prefManager.preferences.getString("userName", null)
        request.phone = prefManager.preferences.getString("phoneNumber", null)
        request.countryCode = prefManager.preferences.getString("countryCode", null)
        request.addressId = address?.address?.id
        request.paymentMethodId = order.paymentType.toString()
        // The delivery instructions are the joined chips; the card token is not sent as a note.
        request.note = order.deliveryInstructions
        /**
         * A schedule that is null or not a whole number, such as 12:30, gives 0; "1700" gives
         * 1700.
         */
        request.advanceTime = order.schedule?.toLongOrNull() ?: 0L
        val placeOrderResult = presenter.placeOrderResult
        /**
         * The source is removed before it is added again because addSource throws when the same
         * source is added with a different observer, and every call here makes a new
         * CheckoutResultObserver.
         */
        presenter.orderMediator.removeSource(placeOrderResult)
        presenter.orderMediator.addSource(placeOrderResult, CheckoutResultObserver(presenter, 10))
        presenter.repository.orderRepo.placeOrder(request) { placeOrderResult.postValue(it) }
    }
}

/**
 * Feeds a result into one of the checkout presenter's mediators: kind 7 the future slots, kind 1
 * the Noonpay retry, kind 10 the placed order (failures go to the presenter's errors).
 */
class CheckoutResultObserver(private val presenter: AnalyticsTracker, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A null value returns early; any other value must be a Result, or the cast throws.
        val result = value as Result<*>? ?: return
        when (kind) {
            7 -> {
                // setValue needs the main thread, where mediator sources deliver; slotsLiveData
                // keeps the raw result and slotResult gets a one-shot Event.
                presenter.slotsLiveData.value = result
                presenter.slotResult.value = Event(result as Any)
            }
            1 -> if (result.isSuccessful) {
                // The retry data is passed on only when noonpayRetryLiveData is set; when it is
                // null the data is dropped.
                presenter.noonpayRetryLiveData?.value = Event(result.data as NoonpayRetryData?)
            } else {
                presenter.errors.value = Event(result.failureResponse)
            }
            10 -> if (result.isSuccessful) {
                // On success the Event with the order data is written back onto the same mediator
                // that fed this result; a failure goes to errors and leaves the mediator's value
                // unchanged.
                presenter.orderMediator.value = Event(result.data as Data?)
            } else {
                presenter.errors.value = Event(result.failureResponse)
            }
        }
    }
}

/** Hands the Noonpay retry answer to the checkout: a new payment page, or the retry error. */
class NoonpayRetryObserver(private val fragment: CheckOutFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val event = value as Event<*>? ?: return
        if (event.isAlreadyHandled) return
        val data = event.data as NoonpayRetryData?
        val url = data?.noonpayRedirectionUrl
        // Null data, a null URL or an empty URL all show the URL error; only a non-empty URL goes
        // to handleNoonpayUrl.
        if (url != null && url.isNotEmpty()) fragment.handleNoonpayUrl(url) else fragment.showNoonPayUrlError()
    }
}

/** Stores a validated cart's totals with the local cart (run on the io scheduler). */
class CartHashSaveAction(private val validation: CartValidationResModel, private val kind: Int) : Action {
    /**
     * Only the validation hash is stored, under cart_hash. The preferences are read through
     * AppHolder's singleton, so AppHolder must be set up first. apply returns before the disk
     * write ends.
     */
    override fun run() {
        val cartStore = AppHolder.getInstance().prefManager.preferences
        cartStore.edit().putString("cart_hash", validation.hash).apply()
    }
}
