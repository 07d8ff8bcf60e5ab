/*
 * Routes values from many observed sources through one Observer type, where each instance pairs a
 * target object with a branch number and onChanged casts both according to that number. Most
 * branches either set the target's live data or call its UI methods, and a few hand the value to a
 * static helper on the target's class. Event-based branches mostly act only on a non-null event
 * that is not yet handled, though some branches apply other rules. Branch 10 carries the checkout
 * flow: it stores the order data, then validates the cart, starts a Firestore wait with a
 * main-looper timeout, opens a payment page, or completes the order.
 */
package app.core.common.shared.support.misc

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.sydevan.me.data.model.DiscountItemResponse
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.feedback.OrderSelectionFragment
import com.sydevan.me.ui.home.HomeActivity
import com.sydevan.me.ui.home.location.addlocation.CarhopFragment
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment
import com.sydevan.me.ui.home.location.dinein.DineInFragment
import com.sydevan.me.ui.home.menu.cart.CartFragment
import com.sydevan.me.ui.home.menu.cart.EditCartFragment
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment
import com.sydevan.me.ui.home.menu.track_order.TrackOrderFragment
import com.sydevan.me.ui.home.menu.track_order.TrackOrderStatusFragment
import com.sydevan.me.ui.home.profile.ProfileFragment
import com.sydevan.me.ui.home.profile.orders.orderdetails.OrderDetailsFragment
import com.sydevan.me.ui.home.sidemenu.SideMenuBaseFragment
import com.sydevan.me.ui.onboarding.onboarding.OnBoardingFragment
import com.sydevan.me.ui.onboarding.otp.OTPVerificationFragment
import com.sydevan.me.ui.onboarding.profilecreation.CreateProfileFragment
import com.google.firebase.firestore.MetadataChanges
import com.kfc.ksa.R
import com.plateform.api.db.entity.address.Address
import com.plateform.api.db.entity.rating.RatingFeedback
import com.plateform.api.model.address.Store
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.base.Result
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.Data
import com.plateform.api.model.checkoutapi.OrderInfo
import com.plateform.api.model.config.ValidationError
import com.plateform.qr.model.QRConfigErrors
import app.core.common.shared.base.support.RatingViewModel

/**
 * One observer class serves many sources; branch picks how value is cast and which target type
 * receives it, so a branch number must match the target passed with it. (Branch 7 is left out:
 * see README.)
 */
class ObserverSwitch(val target : Any, val branch : Int) : Observer<Any> {
    // Each branch handles the values of one observed source, with target as the owner.
    override fun onChanged(value: Any?) {
        // The casts are not checked against the branch, so a target or value of another type
        // throws ClassCastException. Any number without its own case, including 7 or a negative
        // number, falls to the else branch.
        when(branch){
            // A null list is passed on to listData as null.
            0 -> {
                (target as ListViewModel).listData.setValue((value as List<Store?>?))
                return
            }
            1 -> {
                val e = value as Event<FailureResponse?>?
                if (e != null && !e.isAlreadyHandled)
                    (target as OrderSelectionFragment).apply {
                        hideProgress()
                        handleFailure(e.data)
                        // If a paginated load was running, only its loading row is removed and
                        // loading is cleared; the full error view is shown only when no page was
                        // loading.
                        val state = pagination
                        if (state.isLoading) {
                            state.isLoading = false
                            adapter.removeLoadingItem()
                        } else
                            showErrorView(true)
                    }
                return
            }
            2 -> {
                (target as RatingViewModel).feedbackEvent.setValue(Event(value as RatingFeedback?))
                return
            }
            3 -> {
                // This cast is non-null, so a null value throws here, and the handled flag is not
                // checked in this branch.
                val e = value as Event<String>
                (target as HomeActivity).apply {
                    // The OTP is filled only when the full menu container holds an
                    // OTPVerificationFragment; the safe cast skips any other fragment, and the
                    // content is read with peekContent.
                    if (e.data != null)
                        (supportFragmentManager.findFragmentById(R.id.fl_full_menu_container) as? OTPVerificationFragment)?.fillOtp(
                            e.peekContent()
                        )
                }
                return
            }
            4 -> {
                val e = value as Event<List<Any>?>?
                if (e != null && !e.isAlreadyHandled)
                    (target as CarhopFragment).apply {
                        // If carhopAdapter is null, the submitted list is dropped.
                        carhopAdapter?.submitList(e.data)
                    }
                return
            }
            5 -> {
                val e = value as Event<Address?>?
                if (e != null) {
                    // Any non-null address event, handled or not, clears the saved deep link extra
                    // details before the fragment reacts.
                    PrefManager.getInstance().saveDeepLinkExtraDetails("")
                    (target as DeliveryPickupFragment).apply {
                        hideProgress()
                        // isReady is cleared here, so resetPickup runs once each time the flag is
                        // set to true.
                        if (isReady) {
                            isReady = false
                            pickupViewModel.resetPickup()
                        }
                        val address = e.data
                        address?.let {
                            // Saving needs both an address and a selected store. The store takes
                            // the address id before saveAddress and the host callback both receive
                            // it.
                            selectedStore?.let { store ->
                                store.setId(it.getId())
                                pickupViewModel.saveAddress(
                                    it,
                                    selectedStore,
                                    isForCheckout,
                                    isForCart
                                )
                                host.onAddressSaved(
                                    selectedStore, isForCheckout, isForCart, pickupState
                                )
                            }
                        }
                        // Setting null makes observers of addressResult receive a null value, and
                        // this branch skips it through its e != null check.
                        pickupViewModel.addressResult.setValue(null)
                    }
                }
                return
            }
            6 -> {
                // The value must be a non-null QRConfigErrors or the cast throws.
                DineInFragment.setQrErrors((target as DineInFragment), (value as QRConfigErrors))
                return
            }
            8 -> {
                val r = value as Result<DiscountItemResponse?>
                // The same helper gets either the discount data on success or the failure response
                // on failure, each wrapped in a new Event.
                if (r.isSuccessful)
                    (target as CartSummaryHelper).apply {
                        discountEvent.setValue(Event(r.data))
                    }
                else {
                    (target as CartSummaryHelper).apply {
                        errorEvent.setValue(Event(r.failureResponse))
                    }
                }
                return
            }
            9 -> {
                // Any Event type is accepted here; handling is left to
                // EditCartFragment.handleCartUpdate.
                EditCartFragment.handleCartUpdate((target as EditCartFragment), (value as Event<*>))
                return
            }
            10 -> {
                val e = value as Event<Data?>?
                if (e != null && !e.isAlreadyHandled) {
                    (target as CheckOutFragment).apply {
                        // The payment state is cleared and the views are updated before branching,
                        // so they reflect the new order data whichever path follows.
                        e.data?.let { data ->
                            orderData = data
                            clearPaymentState()
                            updatePaymentViews()
                            // Cart validation comes before orderPlaced; if both are null, nothing
                            // more happens after the views are updated.
                            if (data.cartValidate != null) {
                                handleCartValidation(data.cartValidate)
                            } else if (data.orderPlaced != null) {
                                if (data.orderPlaced.isFirestoreEnable) {
                                    // Progress stays shown while the wait runs, and nothing in
                                    // this branch hides it.
                                    showProgress()

                                    val manager = firestoreManager
                                    val orderId = data.orderPlaced.orderInfo.orderId
                                    val waitHolder = checkoutViewModel.dataSource.preferenceHolder
                                    // The wait is in seconds and defaults to 10, replaced by
                                    // FIRESTORE_NOONPAY_WAIT_TIME when a preference holder exists.
                                    // For example, a stored 15 posts the timeout after 15 * 1000 =
                                    // 15000 ms.
                                    var waitTime = 10
                                    if (waitHolder != null) {
                                        val prefManager = waitHolder.prefManager
                                        Log.e("RETRY", "waittime :" + prefManager.prefs.getInt("FIRESTORE_NOONPAY_WAIT_TIME", 10))
                                        waitTime = prefManager.prefs.getInt("FIRESTORE_NOONPAY_WAIT_TIME", 10)
                                    } else {
                                        Log.e("RETRY", "waittime :10")
                                    }
                                    val retryHolder = checkoutViewModel.dataSource.preferenceHolder
                                    // The retry limit defaults to 2 and is replaced by
                                    // FIRESTORE_NOONPAY_RETRY_COUNT when a holder exists. It
                                    // becomes manager.maxRetries, with retryCount reset to 0.
                                    var retryLimit = 2
                                    if (retryHolder != null) {
                                        val prefManager = retryHolder.prefManager
                                        Log.e("RETRY", "key = " + prefManager.prefs.getInt("FIRESTORE_NOONPAY_RETRY_COUNT", 2))
                                        retryLimit = prefManager.prefs.getInt("FIRESTORE_NOONPAY_RETRY_COUNT", 2)
                                    } else {
                                        Log.e("RETRY", "key2 = 2")
                                    }

                                    val userId = PrefManager.getInstance().userId
                                    manager.maxRetries = retryLimit
                                    manager.retryCount = 0
                                    // cancelTimer and removeRegistration are called before the new
                                    // timeout and listener are set up, so what an earlier order
                                    // left on the manager is dealt with first.
                                    manager.cancelTimer()
                                    manager.removeRegistration()
                                    // With an empty order id, neither the timeout nor the listener
                                    // is set up, and progress stays shown.
                                    if (!TextUtils.isEmpty(orderId)) {
                                        val delay = waitTime.toLong()
                                        val handler = manager.handler
                                        val runnable = manager.timeoutRunnable
                                        // An existing handler and runnable are reused. Otherwise a
                                        // main-looper handler and an IndexedRunnable with index 3
                                        // are created and stored on the manager, so later orders
                                        // reuse them.
                                        if (handler != null && runnable != null) {
                                            handler.postDelayed(runnable, delay * 1000)
                                        } else {
                                            val newHandler = Handler(Looper.getMainLooper())
                                            manager.handler = newHandler
                                            val newRunnable = IndexedRunnable(manager, 3)
                                            manager.timeoutRunnable = newRunnable
                                            newHandler.postDelayed(newRunnable, delay * 1000)
                                        }
                                        // The listener object is created even when userId is
                                        // empty, but it is attached only when there is a user id.
                                        manager.eventListner = OrderEventListener(manager)
                                        if (!TextUtils.isEmpty(userId)) {
                                            // Listen to user/{userId}/order/{orderId}; with EXCLUDE,
                                            // metadata-only changes do not trigger the listener. The
                                            // registration is kept so removeRegistration can detach
                                            // this listener on the next order.
                                            manager.registration = manager.db.collection("user").document(userId)
                                                .collection("order").document(orderId)
                                                .addSnapshotListener(MetadataChanges.EXCLUDE, manager.eventListner!!)
                                        }
                                    }

                                } else if (data.orderPlaced.noonpayRedirectionUrl != null && !data.orderPlaced.noonpayRedirectionUrl.isEmpty()) {
                                    // Without Firestore, a non-empty redirection URL opens the
                                    // payment page with the order info id and the current payment
                                    // details.
                                    paymentListener.openPaymentPage(
                                        data.orderPlaced.noonpayRedirectionUrl,
                                        data.orderPlaced.orderInfo.id,
                                        paymentDetails
                                    )
                                } else {
                                    // With neither Firestore nor a redirection URL, the order
                                    // counts as placed, and REORDER_ID is then removed from
                                    // preferences.
                                    onOrderPlaced(data)
                                    checkoutViewModel.dataSource.preferenceHolder.prefManager.prefs
                                        .edit().remove("REORDER_ID").apply()
                                }
                            }
                        }
                    }
                }
                return
            }
            11 -> {
                val e = value as Event<FailureResponse?>?
                if (e != null && !e.isAlreadyHandled)
                    (target as TrackOrderFragment).apply {
                        // The failure is shown only for an unhandled, non-null event.
                        handleFailure(e.data)
                    }
                return
            }
            12 -> {
                val e2 = value as Event<OrderInfo?>?
                if (e2 != null && !e2.isAlreadyHandled)
                    (target as TrackOrderStatusFragment).apply {
                        hideProgress()
                        // Progress is hidden for every unhandled event, but orderInfo is replaced
                        // and bound only when the event holds content.
                        if (e2.peekContent() != null) {
                            orderInfo = e2.data
                            bindOrderStatus()
                        }
                    }
                return
            }
            13 -> {
                val e = value as Event<FailureResponse?>?
                (target as ProfileFragment).apply {
                    // isUpdating and progress are reset on every emission, even for null or
                    // handled events; only the failure display depends on the event.
                    isUpdating = false
                    hideProgress()
                    if (e != null && !e.isAlreadyHandled)
                        handleFailure(e.data)
                }
                return
            }
            14 -> {
                val e = value as Result<Data?>
                // The whole Result is forwarded on success, so observers of resultData get the
                // wrapper and not just the data.
                if(e.isSuccessful)
                    (target as RequestViewModel).apply {
                        resultData.setValue(e)
                    }
                else {
                    (target as RequestViewModel).apply {
                        // The message is copied into the view model's existing failure object,
                        // which is then wrapped in a new Event each time.
                        val message = e.failureResponse.message
                        failure.message = message
                        errorEvent.setValue(Event(failure))
                    }
                }
                return
            }
            15 -> {
                // Any Event type is accepted here; handling is left to
                // OrderDetailsFragment.handleOrderDetails.
                OrderDetailsFragment.handleOrderDetails((target as OrderDetailsFragment), (value as Event<*>))
                return
            }
            16 -> {
                val response = value as FailureResponse?
                (target as SideMenuBaseFragment).apply {
                    // Progress is hidden on every emission; a null response changes nothing else.
                    hideProgress()
                    if (response != null)
                        handleFailure(response)
                }
                return
            }
            17 -> {
                // The value must be a non-null ValidationError or the cast throws.
                OnBoardingFragment.handleValidationError((target as OnBoardingFragment), (value as ValidationError))
                return
            }
            else -> {
                (target as CreateProfileFragment).apply {
                    // Any other branch number ends here, and the value must be a non-null
                    // FailureResponse or the cast throws.
                    hideProgress()
                    showMessage((value as FailureResponse).message)
                }
            }
        }
    }
}
