package com.sydevan.me.ui.home.menu.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.util.PopupUtils
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.kfc.ksa.R
import com.pelrolia.sdk.data.remote.ApiManager
import com.pelrolia.sdk.data.repository.LoyaltyRewardOfferRepositoryImpl
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyPotentialEarningResponse
import com.pelrolia.sdk.domain.use_case.reward_home.RewardsOfferUseCase
import com.pelrolia.sdk.presentation.pelrolia_home.viewmodel.LoyaltyRewardsOfferViewModel
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.googlepayment.util.PaymentsUtil
import com.plateform.api.model.others.Identifier
import com.plateform.api.model.savedcards.SavedCard

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver

import java.util.ArrayDeque
import java.util.Objects
import java.util.regex.Pattern

import app.common.core.shared.support.components.AnalyticsLogger
import app.core.common.shared.support.misc.AnalyticsTracker
import app.common.core.shared.support.components.AnalyticsTrackerFactory
import app.core.common.shared.support.misc.AppHolder
import app.core.common.shared.support.misc.AppInjector
import app.core.common.shared.support.misc.BaseFragment
import app.common.core.shared.support.components.BundleUtils
import app.common.core.shared.support.components.CallableObservable
import app.common.core.shared.support.components.CartObserver
import app.common.core.shared.support.components.CartObserverGroup
import app.core.common.shared.support.misc.CartRepository
import app.core.common.shared.support.misc.CartSummaryHelper
import app.common.core.shared.support.components.CartValidationObserver
import app.core.common.shared.support.misc.CartViewModel
import app.core.common.shared.support.misc.CartViewModelFactory
import app.common.core.shared.support.components.CheckoutObserverGroup
import app.common.core.shared.support.components.CheckoutRepository
import app.core.common.shared.support.misc.CheckoutStateHolder
import app.common.core.shared.support.components.ConfigCallable
import app.common.core.shared.support.components.ErrorConsumer
import app.common.core.shared.support.components.ErrorObserverGroup
import app.common.core.shared.support.components.FirestoreStatusObserver
import app.common.core.shared.support.components.HostActivity
import app.common.core.shared.support.components.LiveDataObserverGroup
import app.core.common.shared.support.misc.LiveEvent
import app.common.core.shared.support.components.LocaleConfig
import app.common.core.shared.support.components.LocaleTextHelper
import app.common.core.shared.support.components.LoyaltyObserverGroup
import app.core.common.shared.support.misc.NetworkUtils
import app.core.common.shared.support.misc.ObserverRouter
import app.core.common.shared.support.misc.ObserverSwitch2
import app.common.core.shared.support.components.OrderObserverGroup
import app.core.common.shared.support.misc.PaymentOptionListener
import app.core.common.shared.support.misc.PaymentPresenter
import app.common.core.shared.support.components.ResultConsumer
import app.core.common.shared.support.misc.SavedCardListener
import app.common.core.shared.support.components.ScheduleObserverGroup
import app.common.core.shared.support.components.SchedulerHolder
import app.common.core.shared.support.components.SlotObserver
import app.core.common.shared.support.misc.StringUtils
import app.core.common.shared.support.misc.ViewCallback
import app.core.common.shared.support.misc.ViewModelProvider
import app.common.core.shared.support.components.WalletObserver

open class CheckOutFragment : BaseFragment(), View.OnClickListener,
        PaymentOptionListener, SavedCardListener, CompoundButton.OnCheckedChangeListener {

    // --- Data & State ---
    var cartValidation: CartValidationResModel? = null
    var orderModeCode: String? = null
    var deliveryNote: String? = null
    var paymentType = 0
    var paymentMethods: List<MethodsData>? = null
    var selectedMethod: MethodsData? = null
    var selectedCard: SavedCard? = null
    var savedAddress: SavedAddress? = null
    var paymentReference: String = ""
    var isReorder: Boolean = false

    var checkoutStep: Int = 0
    var checkoutState: Int = 0
    var isAutoRefresh = true
    var isPaymentPending = false
    var isCartSynced = false
    val pendingActions = ArrayDeque<Any>()
    var firestoreEnabled = false

    // --- UI References ---
    var snackbar: Snackbar? = null
    var dialog: PaymentPresenter? = null
    var cartUpdateListener: CheckoutStateHolder? = null
    lateinit var unbinder: Unbinder
    lateinit var presenter: AnalyticsTracker
    lateinit var router: CartViewModel
    lateinit var listener: CheckOutListener
    lateinit var paymentsClient: PaymentsClient

    lateinit var cardsLoader: CartSummaryHelper
    lateinit var loyaltyViewModel: LoyaltyRewardsOfferViewModel

    // --- View Bindings ---
    @BindView(R.id.ll_amount_detail_items)
    lateinit var llAmountDetailItems: LinearLayout

    @BindView(R.id.cl_payment_method)
    lateinit var clPaymentMethod: androidx.constraintlayout.widget.ConstraintLayout

    @BindView(R.id.cl_make_payment)
    lateinit var clMakePayment: androidx.constraintlayout.widget.ConstraintLayout

    @BindView(R.id.tv_make_payment)
    lateinit var tvMakePayment: AppCompatTextView

    @BindView(R.id.rb_now)
    lateinit var rbNow: RadioButton

    @BindView(R.id.rb_future)
    lateinit var rbFuture: RadioButton

    @BindView(R.id.iv_drop_down)
    lateinit var ivDropDown: AppCompatImageView

    @BindView(R.id.iv_earning_info)
    lateinit var ivEarningInfo: AppCompatImageView

    @BindView(R.id.tv_ab_test_msg)
    lateinit var tvABTestMsg: AppCompatTextView

    @BindView(R.id.cb_contactless_delivery)
    lateinit var cbContactlessDelivery: AppCompatCheckBox

    @BindView(R.id.tv_toolbar_title)
    lateinit var tvToolbarTitle: AppCompatTextView

    interface CheckOutListener : ViewCallback {
        fun openLogin()

        fun openAddressSelection(addressId: String?, fromCheckout: Boolean)

        fun showLoader()

        fun hideLoader()

        fun onCartValidationFailed(model: CartValidationResModel?)

        fun openCart()

        fun refreshCart()

        fun closeCheckout(refresh: Boolean)

        fun onOrderPlaced(orderId: String?, amount: Float)

        fun openHome()

        fun updateCartCount(count: Int)

        fun openPaymentPage(url: String?, orderId: String?, amount: Float)

        fun termsConditionClicked()

        fun openStoreMenu(storeId: String?, identifiers: List<Identifier>?)

        fun showMessage(message: String?)
    }

    // --- Lifecycle Methods ---
    final override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_check_out, container, false)
        unbinder = ButterKnife.bind(this, view)
        LocaleTextHelper.setTextViewArabic(LocaleConfig.lc, App.instance, R.string.checkout, tvToolbarTitle)
        return view
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Butter Knife views are released here, so no bound view may be touched after this point.
        unbinder.unbind()
        // The payment presenter polls and holds handlers; stopping and dropping its callback keeps
        // it from calling into a destroyed view.
        val iw = dialog
        if (iw != null) {
            iw.stopPolling()
            iw.clearHandlers()
            iw.release()
            iw.callback = null
        }
        val snackbar = snackbar
        if (snackbar != null && snackbar.isShown) {
            snackbar.dismiss()
        }
    }

    final override fun onPause() {
        super.onPause()
        // Popups are anchored to this screen, so they are closed whenever it leaves the
        // foreground.
        PopupUtils.dismissPopup()
        PopupUtils.dismissDialog()
    }

    @OnClick(2131362169, 2131363636, 2131362087, 2131362579, 2131363454, 2131363891, 2131363424, 2131362086,
            2131363533, 2131363462, 2131363801, 2131362575, 2131363800, 2131363730, 2131362676, 2131363662, 2131363578,
            2131363573, 2131363126, 2131362622)
    open fun onViewClicked(view: View) {
        val snackbar = snackbar
        if (snackbar != null && snackbar.isShown) {
            snackbar.dismiss()
        }
        val id = view.id
        val pending = pendingActions
        when (id) {
            R.id.cl_make_payment_fast -> {
                // Pushes the saved user data to the host before paying; a missing or different
                // host activity is ignored so payment still proceeds.
                try {
                    val fragmentActivity = activity
                    Objects.requireNonNull(fragmentActivity)
                    val hostActivity = fragmentActivity as HostActivity
                    hostActivity.updateUserData(PrefManager.getUserData())
                } catch (e1: Exception) {
                }
                // Payment starts only when methods are loaded and no queued actions remain;
                // otherwise the queue is flushed and methods are refetched.
                if (paymentMethods != null && pending.size == 0) {
                    if (NetworkUtils.isConnected()) {
                        if (paymentType == 5) {
                            preCheckAddress()
                        } else if (selectedMethod!!.name.equals("Card", ignoreCase = true)) {
                            handleCardPayment(selectedCard, selectedMethod)
                        } else {
                            onPaymentDataReceived(null)
                        }
                        // Blocks repeat taps while the payment request is in flight.
                        tvMakePayment.isClickable = false
                    } else {
                        showRetrySnackbar(getString(R.string.txt_no_internet))
                    }
                } else {
                    if (pending.size > 0) {
                        showProgressDialog()
                        submitCheckoutRequest()
                    }
                    val methods = paymentMethods
                    // Refetches when the list is absent or empty, even if queued actions were just
                    // submitted above.
                    if (methods == null || methods.size == 0) {
                        showProgress()
                        presenter.fetchPaymentMethods(paymentReference, orderModeCode)
                    }
                }
            }
            R.id.cons_amount_drop_down, R.id.tv_amount_paid, R.id.tv_total_amount -> {
                if (llAmountDetailItems.visibility == View.VISIBLE) {
                    llAmountDetailItems.visibility = View.GONE
                    ivDropDown.setImageResource(R.drawable.ic_drop_down_white)
                } else {
                    ivDropDown.setImageResource(R.drawable.ic_drop_up_white)
                    llAmountDetailItems.visibility = View.VISIBLE
                }
            }
            R.id.iv_arrow, R.id.iv_logo, R.id.rl_other_payment, R.id.tv_cl_selected_payment_option,
            R.id.tv_make_payment, R.id.tv_pay_using, R.id.tv_samsung, R.id.tv_save_card -> {
                // Step 1 finishes the checkout before the payment sheet logic runs for any of
                // these views.
                if (checkoutStep == 1) {
                    completeCheckout()
                }
                val methods = paymentMethods
                if (methods != null && methods.size > 0 && pending.size == 0) {
                    showPaymentBottomSheet()
                    // Only the make-payment button logs; since its id is neither iv_arrow nor
                    // tv_samsung, the category logged is always "OtherPaymentOptions".
                    if (view.id == R.id.tv_make_payment) {
                        val clickedId = view.id
                        val category = if (clickedId != R.id.iv_arrow && clickedId != R.id.tv_samsung)
                            "OtherPaymentOptions" else "OtherPaymentOptionIsClickonBottom"
                        val bundle = Bundle()
                        bundle.putString("EventCategory", category)
                        bundle.putString("EventAction", "Click")
                        AnalyticsLogger.logEvent("PaymentMethod", "Checkout", bundle)
                    }
                } else if (NetworkUtils.isConnected()) {
                    if (pending.size > 0) {
                        showProgressDialog()
                        submitCheckoutRequest()
                    }
                    showProgress()
                    presenter.fetchPaymentMethods(paymentReference, orderModeCode)
                    // Re-enabled elsewhere once the fetch finishes; until then the make-payment
                    // text ignores taps.
                    tvMakePayment.isClickable = false
                } else {
                    showRetrySnackbar(getString(R.string.txt_no_internet))
                }
            }
            R.id.iv_back -> {
                listener.closeCheckout(false)
                // Closing is requested first; a pending payment is still completed afterwards.
                if (isPaymentPending) {
                    completeCheckout()
                }
            }
            R.id.iv_earning_info ->
                PopupUtils.showTooltip(ivEarningInfo, loyaltyViewModel.getPotentialEarningPopUpDesc(), EarningInfoListener(this))
            R.id.tv_change -> {
                // Flags the address change so the selection screen opened from checkout is treated
                // as a change, not a new pick.
                router.appHolder.dataHolder.appState.isAddressChange = true
                listener.openAddressSelection(null, true)
            }
            R.id.tv_edit -> router.editCart(true)
            R.id.tv_fo_change, R.id.tv_future -> {
                // A tap on an already checked future option reopens the slot picker; otherwise
                // checking it lets the checked-change listener react.
                if (rbFuture.isEnabled) {
                    if (rbFuture.isChecked) {
                        loadFutureSlots()
                    } else {
                        rbFuture.isChecked = true
                    }
                }
            }
            R.id.tv_now -> {
                // Checking "now" goes through the checked-change listener; a tap when already
                // checked does nothing.
                if (rbNow.isEnabled && !rbNow.isChecked) {
                    rbNow.isChecked = true
                }
            }
            else -> {
            }
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ViewModelProvider(
                this,
                AnalyticsTrackerFactory(CheckoutRepository(AppHolder.getInstance()))
        ).get(AnalyticsTracker::class.java)

        cardsLoader = ViewModelProvider(activity!!, AppInjector.getSavedCardFactory()).get(CartSummaryHelper::class.java)
        loyaltyViewModel = LoyaltyRewardsOfferViewModel(
                RewardsOfferUseCase(LoyaltyRewardOfferRepositoryImpl(ApiManager.Instance.getApiManagerInstance().pelroliaService))
        )

        presenter.setTitle("Checkout")
        presenter.logScreenEvent("Checkout")

        router = ViewModelProvider(activity!!, CartViewModelFactory(CartRepository(AppHolder.getInstance()))).get(CartViewModel::class.java)

        readReorderArguments()

        cartValidation = cardsLoader.cartValidation

        // Firestore order-status tracking is off unless the caller passes the flag explicitly.
        if (arguments != null && arguments!!.containsKey("FIRESTORE_ENABLE")) {
            firestoreEnabled = arguments!!.getBoolean("FIRESTORE_ENABLE")
        }

        presenter.checkoutEvents.observe(this, ObserverSwitch2(this, 9))
        presenter.repository.appHolder.appState.userUpdates.observe(viewLifecycleOwner, UserUpdateObserver(this))
        presenter.paymentOptions.observe(this, PaymentOptionsObserver(this, 0))
        presenter.errors.observe(this, ErrorObserverGroup(this, 10))
        presenter.loadCheckoutData()

        if (isReorder) {
            val prefManager = router.appHolder.dataHolder.prefManager
            // A malformed stored address yields null instead of crashing the screen; a missing key
            // makes fromJson return null as well.
            val reorderAddress = try {
                Gson().fromJson(prefManager.preferences.getString("reorder_address", null), SavedAddress::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }

            // The stored address is parsed a second time and that result is applied; the first
            // parse only gates whether any update happens, so a reorder without a stored address
            // leaves the selection untouched.
            if (reorderAddress != null) {
                val addressPrefManager = router.appHolder.dataHolder.prefManager
                val address = try {
                    Gson().fromJson(addressPrefManager.preferences.getString("reorder_address", null), SavedAddress::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
                updateSelectedAddress(address)
            }
        } else {
            updateSelectedAddress(router.getSelectedAddress())
        }

        populateAmountDetails(router.checkoutViews)
        updatePotentialEarning(cardsLoader.potentialEarning.value as LoyaltyPotentialEarningResponse?)

        presenter.progressState.observe(viewLifecycleOwner,
                ObserverRouter(this, 4)
        )
        presenter.configUpdates.observe(viewLifecycleOwner, ConfigObserver(this))
        presenter.cartUpdates.observe(this, CartObserver(this))

        // Marks the screen as set up before the first refresh or payment-method fetch is
        // triggered.
        checkoutState = 2
        if (NetworkUtils.isConnected()) {
            // A synced cart only needs a refresh; otherwise data is refreshed if not yet loaded
            // and payment methods are always fetched.
            if (this.isCartSynced) {
                this.isAutoRefresh = true
                this.refreshCheckout()
            } else {
                if (!router.isDataLoaded) {
                    this.isAutoRefresh = true
                    this.refreshCheckout()
                }
                showProgress()
                presenter.fetchPaymentMethods(paymentReference, orderModeCode)
            }
        } else {
            // Offline start shows a retry prompt and fetches nothing.
            showRetrySnackbar(getString(R.string.txt_no_internet))
        }

        router.cartValidationEvent.observe(this, CartValidationObserver(this))
        presenter.orderResult.observe(this, OrderResultObserver(this))

        presenter.couponResult.observe(this, CheckoutObserverGroup(this, 4))
        presenter.addressResult.observe(this, OrderObserverGroup(this, 5))
        presenter.deliveryEstimate.observe(viewLifecycleOwner, LiveDataObserverGroup(this, 5))

        cardsLoader.cartState.observe(viewLifecycleOwner,
                CartObserverGroup(this, 4))

        presenter.slotResult.observe(viewLifecycleOwner, SlotObserver(this, 0))
        presenter.walletResult.observe(viewLifecycleOwner, WalletObserver(this, 0))

        presenter.loyaltyResult.observe(viewLifecycleOwner, LoyaltyObserverGroup(this, 6))

        this.initCheckoutIfReady()
        this.validateCartStore()

        presenter.let {
            // Both flags default to true, so the contactless option shows and is clickable unless
            // preferences turn it off.
            cbContactlessDelivery.visibility =
                    if (PrefManager.getInstance().preferences.getBoolean("CONTACTLESS_VISIBLE", true)) View.VISIBLE else View.GONE
            cbContactlessDelivery.isClickable =
                    PrefManager.getInstance().preferences.getBoolean("CONTACTLESS_CLICKABLE", true)
        }

        // No_Cancellation_On_Checkout A/B test: log the matching variant, then decide whether it applies
        val abRepository = presenter.repository
        // Stays false when A/B testing is disabled, no configs exist, or no active config of this
        // name reaches a decision, leaving the message hidden.
        var b = false
        if (abRepository.appHolder.prefManager.isAbTestEnabled()) {
            val abHolder = abRepository.appHolder
            val configs = abHolder.prefManager.getAbTestConfigs()
            if (configs != null && configs.size > 0) {
                for (config in configs) {
                    if (config.name.equals("No_Cancellation_On_Checkout", ignoreCase = true)) {
                        for (cases in config.casesList) {
                            // Logging pass only: for the first case whose range regex fully
                            // matches the stored test key, one "ABTest" event is sent, then the
                            // inner loop breaks; the outer loop keeps scanning, so duplicate
                            // configs with this name each log once.
                            if (Pattern.matches(cases.range, abHolder.prefManager.getAbTestKey())) {
                                AnalyticsLogger.logEvent("ABTest", "Checkout",
                                        BundleUtils.bundleOf("TestName", config.name, "TestVariant", cases.name))
                                break
                            }
                        }
                    }
                }
            }
            // Decision pass, separate from logging: only an active config (status == 1) can turn
            // the message on. A scale variant with a non-empty scale type enables it outright;
            // otherwise the first case of type "A" decides, by whether its range fully matches the
            // key. Either way the whole search stops at that first decision.
            val activeConfigs = abHolder.prefManager.getAbTestConfigs()
            if (activeConfigs != null && activeConfigs.size > 0) {
                activeLoop@ for (config in activeConfigs) {
                    if (config.name.equals("No_Cancellation_On_Checkout", ignoreCase = true) && config.status == 1) {
                        for (cases in config.casesList) {
                            if (config.scaleVariant == 1 && !StringUtils.isEmpty(config.scaleType)) {
                                b = true
                                break@activeLoop
                            }
                            if (cases.testType.equals("A", ignoreCase = true)) {
                                b = Pattern.matches(cases.range, abHolder.prefManager.getAbTestKey())
                                break@activeLoop
                            }
                        }
                    }
                }
            }
        }
        if (b) {
            tvABTestMsg.visibility = View.VISIBLE
            val testCaseList = presenter.repository.appHolder.prefManager.getAbTestConfigs()
            var customeMessage = ""
            if (testCaseList != null && testCaseList.size > 0) {
                // Message lookup mirrors the decision rules but ignores status: for a scale
                // variant only the case whose testType equals the scale type is used; otherwise
                // the first "A" case. The first matching case ends the search even if its message
                // is empty.
                configLoop@ for (config in testCaseList) {
                    if (config.name.equals("No_Cancellation_On_Checkout", ignoreCase = true)) {
                        for (cases in config.casesList) {
                            if (config.scaleVariant == 1 && !StringUtils.isEmpty(
                                                    config.scaleType
                                            )
                            ) {
                                if (cases.testType.equals(config.scaleType, ignoreCase = true)
                                ) {
                                    if (cases.testData != null && cases.testData!!.checkoutCancelMsg != null && !StringUtils.isEmpty(
                                                    cases.testData!!.checkoutCancelMsg!!.msg
                                            )
                                    ) {
                                        customeMessage = cases.testData!!.checkoutCancelMsg!!.msg
                                    }
                                    break@configLoop
                                }
                            } else if (cases.testType.equals("A", ignoreCase = true)) {
                                if (cases.testData != null && cases.testData!!.checkoutCancelMsg != null && !StringUtils.isEmpty(
                                                cases.testData!!.checkoutCancelMsg!!.msg
                                        )
                                ) {
                                    customeMessage = cases.testData!!.checkoutCancelMsg!!.msg
                                }
                                break@configLoop
                            }
                        }
                    }
                }
            }
            // The view was made visible before the lookup, so an empty or missing message must
            // hide it again rather than show a blank line.
            if (StringUtils.isEmpty(customeMessage)) {
                tvABTestMsg.visibility = View.GONE
            } else {
                tvABTestMsg.text = customeMessage
            }
        }
        // Google Pay client is created once per view, after the bound views are set up.
        paymentsClient = PaymentsUtil.createPaymentsClient(
                activity,
                1
        )

        if (firestoreEnabled) {
            presenter.getFirestoreOrderStatus().observe(viewLifecycleOwner,
                    FirestoreStatusObserver(this)
            )
        }

        // The presenter calls back into this fragment; the link is cleared in onDestroyView.
        dialog = PaymentPresenter().also { it.callback = this }
        cartUpdateListener = CheckoutStateHolder(this, 3)
        // Listeners are attached only after setup so restoring state does not fire them early.
        rbNow.setOnCheckedChangeListener(this)
        rbFuture.setOnCheckedChangeListener(this)
        // Scheduled orders also load their time slots
        if (presenter.repository.storeHolder.prefManager.isSchedulingFlow() && presenter.repository.storeHolder.prefManager.getSelectedMode() == 0) {
            val methodLiveData = presenter.repository.fetchTimeSlots()
            val observer = ScheduleObserverGroup(presenter, 0)
            presenter.scheduleSlots.addSource(methodLiveData, observer)
        }
        val repository = presenter.repository
        val slotLiveData = LiveEvent<Any>()
        // Config is loaded on the io scheduler and delivered on the main thread, then fed into
        // configUpdates through slotLiveData.
        CallableObservable(ConfigCallable(repository))
                .subscribeOn(SchedulerHolder.io)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        LambdaObserver(
                                ResultConsumer(
                                        3,
                                        repository,
                                        slotLiveData
                                ), ErrorConsumer(12),
                                Functions.EMPTY_ACTION, Functions.emptyConsumer()
                        )
                )

        val configObserver = LiveDataObserverGroup(presenter, 6)
        presenter.configUpdates.addSource(slotLiveData, configObserver)
    }

    /**
     * Shows only the plain "select payment mode" button, hiding both the chosen method and the
     * make-payment panel.
     */
    fun showSelectPaymentMode() {
        tvMakePayment.text = getString(R.string.select_payment_mode)
        clPaymentMethod.visibility = View.GONE
        tvMakePayment.visibility = View.VISIBLE
        clMakePayment.visibility = View.GONE
    }
}
