package com.sydevan.me.ui.home.menu.checkout

import android.app.Dialog
import android.content.res.Resources
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatTextView
import butterknife.BindView
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.util.DialogHelper
import com.sydevan.me.util.PopUpType
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.kfc.ksa.R
import com.pelrolia.sdk.presentation.pelrolia_home.viewmodel.LoyaltyRewardsOfferViewModel
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.Data
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.checkoutapi.PaymentOption
import com.plateform.api.model.config.AdvanceOrderServiceStatus
import com.plateform.api.model.config.lightningpaypopup.LightningPopup
import com.plateform.api.model.googlepayment.PaymentDataModel
import com.plateform.api.model.location.LocationValidator
import com.plateform.api.model.others.Identifier
import com.plateform.api.model.savedcards.SavedCard
import java.util.ArrayDeque
import app.core.common.shared.support.misc.AnalyticsTracker
import app.core.common.shared.support.misc.BaseFragment
import app.core.common.shared.support.misc.CartSummaryHelper
import common.CartUtils
import app.core.common.shared.support.misc.CartViewModel
import common.CheckoutHelper
import common.FirestoreAppProvider
import common.FirestoreHelper
import app.core.common.shared.support.misc.GlideOptionsBuilder
import app.core.common.shared.support.misc.Observer
import app.core.common.shared.support.misc.PaymentOptionListener
import app.core.common.shared.support.misc.PrefEditor
import app.core.common.shared.support.misc.ResourceCompat
import common.ResourceProvider
import app.core.common.shared.support.misc.SavedCardListener
import app.core.common.shared.support.misc.SnackbarUtils
import app.core.common.shared.support.misc.StringUtils
import common.TimeUtils
import app.core.common.shared.support.misc.ViewCallback
import common.ViewStyler

open class CheckOutFragment : BaseFragment(), View.OnClickListener, PaymentOptionListener,
    SavedCardListener, CompoundButton.OnCheckedChangeListener {

    var advanceOrderStatus: AdvanceOrderServiceStatus? = null
    var checkoutData: Data? = null
    var paymentReference:String=""
    var paymentOption: PaymentOption? = null
    var bankId: String = ""
    var savedSubscriptionId: String = ""
    var checkoutStep: Int = 0
    var loyaltyViewModel: LoyaltyRewardsOfferViewModel? = null
    var ctBalance: String? = null
    var presenter: AnalyticsTracker? = null
    var listener: CheckOutListener? = null
    var paymentMethods: List<MethodsData>? = null
    var cardsLoader: CartSummaryHelper? = null
    var commonCartViewModel: CartViewModel? = null
    var googlePaySelected: Boolean = false

    var cartList: List<CartTable>? = null
    var lastRefreshTime: Long = 0
    var paymentType: Int = 0
    var orderModeCode: String? = null
    var cardNumber: String? = null

    var checkOrderChange: Boolean = false
    var savedAddress: SavedAddress? = null
    var orderMode: Int = 0
    var bottomSheet: com.google.android.material.bottomsheet.b? = null
    var snackbar: Snackbar? = null
    var checkoutHelper: CheckoutHelper? = null
    var locationValidator: LocationValidator? = null
    var cardScheme: String? = null
    var paymentData: PaymentDataModel? = null
    var orderReference: String? = null
    var isFirestoreEnabled: Boolean = false
    var isCartLoading: Boolean = false
    var redeemedAmount: Float = 0.0f
    var currentDialog: Dialog? = null
    val pendingActions = ArrayDeque<Any>()
    var isCartSynced: Boolean = false
    var retryCount: Int = 0
    var amountDue: Float = 0.0f
    var isLightningPayEnabled: Boolean = false
    var firestoreToken: String? = null
    var cartSessionId: String = ""

    @BindView(R.id.rb_future)
    lateinit var rbFuture: RadioButton

    @JvmField
    @BindView(R.id.tv_fo_change)
    var tvFoChange: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.tv_future)
    var tvFuture: AppCompatTextView? = null

    @BindView(R.id.tv_select_time_label)
    lateinit var tvSelectTimeLabel: AppCompatTextView

    fun handleCartResponse(cartResponse: CartValidationResModel?) {
        if (cartResponse != null) {
            isFirestoreEnabled = cartResponse.isFirestoreEnable
        }
        // The token is requested once per fragment: after a non-empty token arrives it is stored
        // and later responses skip this block.
        if (isFirestoreEnabled && firestoreToken == null) {
            presenter!!.getFirestoreToken().observe(viewLifecycleOwner, Observer<Any?> { value ->
                val token = value as String?
                if (!StringUtils.isEmpty(token)) {
                    val fragment = this@CheckOutFragment
                    fragment.firestoreToken = token
                    // Lazily creates the shared helper bound to the Firestore app instance
                    if (FirestoreHelper.instance == null) {
                        FirestoreHelper.instance = FirestoreHelper()
                        FirestoreHelper.auth =
                            FirebaseAuth.getInstance(FirestoreAppProvider.getApp("KFC-Firestore"))
                    }
                    val activity = fragment.activity
                    FirestoreHelper.signIn(token, activity, fragment)
                }
            })
        }
        isCartLoading = false
        // Drops at most one queued action, the head of the queue, now that the cart response has
        // arrived; anything still queued is handled after the amounts are refreshed.
        pendingActions.poll()

        // The response is force-unwrapped here, so a null cartResponse only gets past the
        // Firestore flag update above before throwing.
        commonCartViewModel!!.cartData.amountDistributions = cartResponse!!.amounts
        commonCartViewModel!!.cartData.vat = cartResponse.vat

        val carts = cartList
        // Potential earning points are fetched only when the loyalty preference equals 1 and the
        // user is a loyalty user; the default 0 means disabled.
        if (cardsLoader!!.repository.localSource.prefManager.preferences
                .getInt("IS_PELROLIA_ENABLED", 0) == 1 && loyaltyViewModel!!.isLoyaltyUser
        ) {
            loyaltyViewModel!!
                .getPotentialEarningPoints(
                    cardsLoader!!.buildEarningRequest(cartResponse, cartSessionId, carts)
                )
                .observe(
                    this,
                    LoyaltyEarningObserver(this, 1)
                )
        }

        populateAmountDetails(commonCartViewModel?.cartData)

        // If actions were queued while the cart was loading, they collapse into a single checkout
        // submission and the rest of the cart refresh (ready flag, hash, stale check, listener
        // callback) is skipped.
        if (pendingActions.size > 0) {
            pendingActions.clear()
            submitCheckoutRequest()
            return
        }

        commonCartViewModel?.let { viewModel ->
            viewModel.isCartReady = true
            if (viewModel.cartData != null && !StringUtils.isEmpty(cartResponse.hash)) {
                viewModel.cartData.cartHash = cartResponse.hash
            }
        }

        // The cart is treated as stale when CartUtils finds a matching index in the local list,
        // or, only when checkOrderChange is set, when the presenter reports the order changed for
        // this reference and mode.
        if (CartUtils.findIndex(cartResponse, cartList) != -1 ||
            checkOrderChange && presenter!!.hasOrderChanged(orderReference, cartResponse, orderMode)
        ) {
            // Dialog state is reset only when no dialog is showing, so an open dialog is left in
            // place while the stale cart is handled.
            if (!DialogHelper.hasActiveDialog()) {
                DialogHelper.resetDialogs()
            }
            handleStaleCart(cartResponse)
        }
        updateDiscountView()
        refreshCardsLoader()

        PrefManager.getInstance().saveCartUpdatedAt(cartResponse.cartUpdatedAt)

        updateCartSummary(cartList)

        // The cart-validated callback fires only when the future-order option is not checked.
        if (rbFuture.isChecked.not()) {
            listener!!.onCartValidated(cartResponse)
        }

        if (isCartSynced) {
            clearSavedAddressState()
            presenter!!.updateSavedInstructions(paymentReference, orderModeCode)
        }

        showCouponErrorDialog(cartResponse)
        commonCartViewModel!!.setLoading(false)
    }

    fun handleNoonpayUrl(url: String) {
        hideLoading()
        // Without checkout data the URL is dropped and no payment is requested, though loading is
        // still hidden.
        if (checkoutData != null) {
            Log.d("NoonpayUrl", "orderId " + checkoutData!!.orderPlaced.orderInfo.orderId + " " + url)
            checkoutData!!.orderPlaced.noonpayRedirectionUrl = url
            val data = checkoutData!!
            listener!!.onPaymentRequested(
                data.orderPlaced.noonpayRedirectionUrl,
                data.orderPlaced.orderInfo.id, amountDue
            )
        }
    }

    fun completeCheckout() {
        // Step 2 marks the checkout as finished; navigation to order status happens only when the
        // cart list is non-empty.
        checkoutStep = 2
        presenter!!.updateStatus("Done")
        presenter!!.stopTimer()
        if (cartList != null && (cartList)!!.size > 0) {
            val id = (cartList)!![0].id
            val prefManager = presenter!!.repository.localSource.prefManager
            // The first cart entry's id is saved as the current cart before it is marked checked
            // out.
            PrefEditor.putString(prefManager.preferences, "CURRENT_CART_ID", id.toString())
            presenter!!.setCartCheckedOut((cartList)!![0].id, true)
            listener!!.navigateToOrderStatus()
        }
    }

    fun handleCardPayment(card: SavedCard?, methods: MethodsData) {
        if (methods.name.equals("Card", ignoreCase = true)) {
            if (presenter!!.isLightningEnabled() && !paymentOption!!.isLightningBlockedUser &&
                presenter!!.isLightningAvailable() && !paymentOption!!.isLightningBlocked
            ) {
                if (card != null) {
                    if (!paymentOption!!.isLightningBlocked) {
                        // Lightning state of the selected card: 0 usable, 1 not usable, 2 ask again
                        when (card.isLightningBlocked) {
                            0 -> {
                                bankId="ENABLE"
                                // Direct payment needs a subscription id, known amounts, and a
                                // total not above the stored lightning maximum; with the default
                                // maximum of 0 any positive total falls back to the normal payment
                                // flow.
                                if (!StringUtils.isEmpty(savedSubscriptionId) && commonCartViewModel!!.cartData.amountDistributions !=null &&
                                    presenter!!.cartUtils.localSource.prefManager.preferences
                                        .getFloat("LIGHTNING_PAY_MAX_AMOUNT", 0.0f) >= SnackbarUtils.getTotal(
                                        commonCartViewModel!!.cartData.amountDistributions
                                    )
                                ) {
                                    startPayment()
                                } else {
                                    isLightningPayEnabled = false
                                    onMakePaymentClicked()
                                }
                            }

                            1 -> {
                                isLightningPayEnabled = false
                                onMakePaymentClicked()
                            }

                            2 -> {
                                // Show lightning pay concern popup
                                isLightningPayEnabled = false
                                // The concern popup is shown only when the last "maybe later"
                                // timestamp is within 3 days and the user has not chosen "don't
                                // ask".
                                if (TimeUtils.isWithinDays(
                                        3,
                                        PrefManager.getInstance().preferences.getLong(
                                            "MAYBE_LATER_TIMESTAMP",
                                            0
                                        )
                                    ) &&
                                    !PrefManager.getInstance().preferences.getBoolean(
                                        "DONT_ASK_SELECTED_LIGHTNING",
                                        false
                                    )
                                ) {
                                    val data: LightningPopup = presenter!!.getLightningPopup(PopUpType.CONCERN_POP_UP)
                                    DialogHelper.showConfirmation(
                                        activity, data, "SelectedCard",
                                        object : DialogHelper.TimerCallback {
                                            override fun onTick() {}
                                            override fun onSelected(bankName: String) {
                                                bankId = bankName
                                                // A card without a subscription clears the saved id,
                                                // so the later lightning check in the 0 branch
                                                // cannot pass for it.
                                                savedSubscriptionId = if (card.subscription != null) {
                                                    card.subscription.identifier
                                                } else {
                                                    ""
                                                }
                                                onMakePaymentClicked()
                                            }
                                        },"Checkout")
                                } else {
                                    isLightningPayEnabled = false
                                    onMakePaymentClicked()
                                }
                            }
                        }
                    }else {
                        isLightningPayEnabled = false
                        onMakePaymentClicked()
                    }
                }else {
                    // With no card selected, a stored "maybe later" timestamp of 0 means none was
                    // recorded; then the popup depends only on the "don't ask" flag.
                    val time = PrefManager.getInstance().preferences.getLong(
                        "MAYBE_LATER_TIMESTAMP", 0
                    )
                    if (time > 0) {
                        if (TimeUtils.isWithinDays(3, time) && !PrefManager.getInstance()
                                .preferences.getBoolean(
                                    "DONT_ASK_SELECTED_LIGHTNING", false
                                )) {
                            handleLightningPopup("AddNewCard", null, false, null)
                        } else {
                            isLightningPayEnabled = false
                            onMakePaymentClicked()
                        }
                    }else if (!PrefManager.getInstance().preferences.getBoolean(
                            "DONT_ASK_SELECTED_LIGHTNING",false)){
                        handleLightningPopup("AddNewCard", null, false, null)
                    }else {
                        isLightningPayEnabled = false
                        onMakePaymentClicked()
                    }
                }
            } else if (!presenter!!.isLightningEnabled() && !paymentOption!!.isLightningBlockedUser &&
                presenter!!.isLightningAvailable() && !paymentOption!!.isLightningBlocked) {

                if (card != null && card.isLightningBlocked == 0) {

                    bankId = "ENABLE"
                    if (!StringUtils.isEmpty(savedSubscriptionId) &&
                        commonCartViewModel!!.cartData.amountDistributions !=null &&
                        presenter!!.cartUtils.localSource.prefManager.preferences
                            .getFloat("LIGHTNING_PAY_MAX_AMOUNT", 0.0f) >= SnackbarUtils.getTotal(
                            commonCartViewModel!!.cartData.amountDistributions
                        )
                    ) {
                        startPayment()
                    } else {
                        isLightningPayEnabled = false
                        onMakePaymentClicked()
                    }
                } else {
                    isLightningPayEnabled = false
                    onMakePaymentClicked()

                }
            } else {
                isLightningPayEnabled = false
                onMakePaymentClicked()
            }
        }
    }


    fun showDisabledTimeLabel(timeLabel: String) {
        // Returns early when detached or when the label is not bound, so no view below is touched.
        if (context == null || tvFuture == null) {
            return
        }

        val resourceProvider = ResourceProvider.Companion
        ViewStyler.setTextColor(resourceProvider,App.context, R.color.colorOrderNowDeactive, tvFuture)
        tvFuture!!.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            resourceProvider.getInstance(App.context).getDrawable(R.drawable.ic_order_now_disabled)
            , null
        )
        rbFuture.isEnabled = false
        tvFoChange?.setVisibility(android.view.View.GONE)
        applyTimeLabelFont(tvFuture!!, true)

        tvSelectTimeLabel.setMaxLines(2)

        // Screens 720 pixels wide or narrower cap the label width so the two-line text wraps
        // instead of overflowing.
        if (Resources.getSystem().getDisplayMetrics().widthPixels <= 720) {
            tvSelectTimeLabel.setMaxWidth(
                resourceProvider.getInstance(App.context).getDimensionPixelSize(R.dimen._180dp)
            )
        }

        ViewStyler.setTextColor(resourceProvider,App.context, R.color.white, tvSelectTimeLabel)
        tvSelectTimeLabel.setBackgroundDrawable(
            ResourceCompat.getDrawable(
                activity,
                R.drawable.d_order_now_lable_bg
            )
        )
        tvSelectTimeLabel.setText(timeLabel)
    }

    fun enableFutureOrderOption() {
        rbFuture.setEnabled(true)
        val resourceProvider = ResourceProvider.Companion
        ViewStyler.setTextColor(resourceProvider,App.context, R.color.black, tvFuture)
        tvFuture!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clock_line, 0)

        val address = presenter!!.getSavedAddress()

        // Single-line mode is restored before the address check, so it applies even when there is
        // no saved address.
        tvSelectTimeLabel.setMaxLines(1)

        if (address == null) {
            return
        }

        ViewStyler.setTextColor(
            resourceProvider,App.context, R.color.item_detail_title,
            tvSelectTimeLabel
        )

        address.deliveryType
        GlideOptionsBuilder.setText(
            resourceProvider,
            App.context,
            R.string.s_select_date_time_of_order,
            tvSelectTimeLabel
        )
    }


    /**
     * The flag picks the medium weight in light mode; dark mode always uses the same semibold
     * font.
     */
    fun applyTimeLabelFont(label: AppCompatTextView, boolean: Boolean) {
        label.setTypeface(
            if (boolean) {
                // Throws when presenter is null, because the nullable result is force-unwrapped.
                if (presenter?.isDarkMode()!!) resourceProvider().getInstance(App.context).getFont(
                    R.font.cairo_semibold
                )
                else {
                    resourceProvider().getInstance(App.context).getFont(
                        R.font.rubik_medium
                    )
                }
            } else {
                if (presenter?.isDarkMode()!!){
                    resourceProvider().getInstance(App.context).getFont(
                        R.font.cairo_semibold
                    )
                } else {
                    resourceProvider().getInstance(App.context).getFont(
                        R.font.rubik_semi_bold
                    )
                }
            }
        )

    }

    private fun resourceProvider(): ResourceProvider.Companion = ResourceProvider.Companion

    interface CheckOutListener : ViewCallback {
        fun setPaymentEnabled(enabled: Boolean)
        fun onTermsRequested()
        fun navigateToOrderStatus()
        fun onOrderPlaced()
        fun onItemCountChanged(count: Int)
        fun onAmountUpdated(amount: String, totalAmount: Float)
        fun onInstructionsUpdated(instruction: String, reorder: Boolean)
        fun onCartValidated(cartResponse: CartValidationResModel?)
        fun onPaymentRequested(redirectUrl: String?, orderId: String?, amountDue: Float)
        fun onPaymentFailed()
        fun onIdentifiersUpdated(cartHash: String?, identifiers: List<Identifier?>?)
        fun onError(message: String?)
        fun onRetry()
        fun showLoading()
        fun termsConditionClicked()
    }

}
