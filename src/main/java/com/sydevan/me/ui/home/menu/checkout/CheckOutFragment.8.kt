package com.sydevan.me.ui.home.menu.checkout

import android.app.Dialog
import android.os.SystemClock
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.Unbinder
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.util.DialogHelper
import com.google.android.material.chip.ChipGroup
import com.kfc.ksa.R
import com.pelrolia.sdk.presentation.pelrolia_home.viewmodel.LoyaltyRewardsOfferViewModel
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.Amount
import com.plateform.api.model.CheckoutViewsModel
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.address.Store
import com.plateform.api.model.base.Attributes
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.base.Result
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.Data
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.checkoutapi.atobsp.NoonpayRetryData
import com.plateform.api.model.checkoutapi.slotresponse.SlotResponse
import com.plateform.api.model.config.AdvanceOrderServiceStatus
import com.plateform.api.model.config.CouponReasons
import com.plateform.api.model.config.Instructions
import com.plateform.api.model.dpod.MenuConfigModel
import com.plateform.api.model.googlepayment.PaymentDataModel
import com.plateform.api.model.location.LocationValidator
import com.plateform.api.model.others.Identifier
import com.plateform.api.repo.DPODAdpRepo
import com.plateform.api.repo.LocationADPRepo
import com.plateform.api.repo.OrderAdpRepo
import io.reactivex.internal.observers.CallbackCompletableObserver
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Locale
import app.core.common.shared.support.misc.ActionCompletable
import app.core.common.shared.support.misc.AnalyticsTracker
import app.core.common.shared.support.misc.AppSchedulers
import app.core.common.shared.support.misc.BaseActivity
import app.core.common.shared.support.misc.BaseFragment
import app.core.common.shared.support.misc.BaseRepository
import app.core.common.shared.support.misc.CartRouter
import app.core.common.shared.support.misc.CheckOutPresenter
import app.core.common.shared.support.misc.CheckoutItemsAdapter
import app.core.common.shared.support.misc.ClickDebouncer
import app.core.common.shared.support.misc.DataManager
import app.core.common.shared.support.misc.DeliveryLocationCallback
import app.core.common.shared.support.misc.LiveEvent
import app.core.common.shared.support.misc.MediatorLiveEvent
import app.core.common.shared.support.misc.MenuConfigCallback
import app.core.common.shared.support.misc.NetworkUtils
import app.core.common.shared.support.misc.Observer
import app.core.common.shared.support.misc.PaymentOptionListener
import app.core.common.shared.support.misc.ResourceProvider
import app.core.common.shared.support.misc.SavedCardListener
import app.core.common.shared.support.misc.StoreLocationCallback
import app.core.common.shared.support.misc.StringUtils
import app.core.common.shared.support.misc.UserSession
import app.core.common.shared.support.misc.ViewCallback
import app.core.common.shared.support.misc.ViewUtils
import app.core.common.shared.support.misc.am1
import app.core.common.shared.support.misc.an1
import app.core.common.shared.support.misc.cp
import app.core.common.shared.support.misc.f02
import app.core.common.shared.support.misc.nu
import app.core.common.shared.support.misc.ov
import app.core.common.shared.support.misc.v02

/**
 * Checkout screen: order time options, delivery instructions and payment.
 */
class CheckOutFragment : BaseFragment(), View.OnClickListener, PaymentOptionListener, SavedCardListener,
  CompoundButton.OnCheckedChangeListener {

  interface CheckOutListener : ViewCallback {
    fun onChangeAddressClicked()

    fun onPaymentUrlReceived(url: String, isRetry: Boolean)

    fun onCheckoutClosed()

    fun openMenu()

    fun onCartValidationFailed(model: CartValidationResModel)

    fun openCart()

    fun openHome()

    fun setLoaderVisible(visible: Boolean)

    fun onPaymentSuccess(orderId: String, amount: Float)

    fun openLogin()

    fun onPaymentTypeSelected(paymentType: Int)

    fun onOrderConfirmed(orderId: String, paymentMode: String, amount: Float)

    fun termsConditionClicked()

    fun openOrderTracking(orderId: String, identifiers: List<Identifier>)

    fun openWebPage(url: String)
  }

  @BindView(R.id.cl_advance_order)
  lateinit var clAdvanceOrder: ConstraintLayout

  @BindView(R.id.rb_now)
  lateinit var rbNow: RadioButton

  @BindView(R.id.rb_future)
  lateinit var rbFuture: RadioButton

  @BindView(R.id.tv_instructions_done)
  lateinit var tvInstructionsDone: AppCompatTextView

  @BindView(R.id.tv_counter)
  lateinit var tvCounter: AppCompatTextView

  @BindView(R.id.et_instruction)
  lateinit var etInstruction: AppCompatEditText

  @BindView(R.id.chip_container)
  lateinit var chipContainer: ChipGroup

  var unbinder: Unbinder? = null
  var presenter: CheckOutPresenter? = null
  var isReorder = false
  var router: CartRouter? = null
  var cartOrigin = 0
  lateinit var listener: CheckOutListener
  var cartItems: List<CartTable>? = null
  var orderModeCode: String? = null
  var paymentMethods: List<MethodsData>? = null
  var paymentType = 0
  var deliveryNote: String? = null
  var customerNote: String? = null
  var instructionTexts: ArrayList<String>? = null
  var checkoutState = 0
  var cardId: String? = null
  var checkoutData: Data? = null
  var loyaltyViewModel: LoyaltyRewardsOfferViewModel? = null
  var advanceOrderStatus: AdvanceOrderServiceStatus? = null

  var failureResponse: FailureResponse? = null

  var cartValidation: CartValidationResModel? = null

  var validatedServiceType: String? = null

  var paymentReference: String = ""

  var lastClickTime: Long = 0

  val pendingActions: ArrayDeque<Boolean> = ArrayDeque<Boolean>()
  var isAutoRefresh: Boolean = true

  @BindView(R.id.tv_make_payment)
  @JvmField
  var tvMakePayment: AppCompatTextView? = null

  @BindView(R.id.tv_now)
  lateinit var tvNow: AppCompatTextView

  @BindView(R.id.tv_now_deactive_label)
  lateinit var tvNowDeactiveLabel: AppCompatTextView

  @BindView(R.id.tv_future)
  lateinit var tvFuture: AppCompatTextView

  @BindView(R.id.save_card)
  lateinit var container: ConstraintLayout

  val clickDebouncer: ClickDebouncer = ClickDebouncer(2, this@CheckOutFragment)
  var scheduledTime: String? = null
  var selectedStore: Store? = null

  // Characters still allowed in the free-text instruction after the selected instructions
  var instructionCharsLeft = 300
  var savedAddress: SavedAddress? = null

  var locationValidator: LocationValidator? = null
  var couponDialog: Dialog? = null

  var isCartLoading = false
  var isCartValidationSaved = false
  var cutleryCount = 0
  var paymentUrl: String? = null
  var isPaymentStarted = false
  var isAddressChanged = false
  var checkoutAdapter: CheckoutItemsAdapter? = null

  fun renderInstructionChips(instructions: List<Instructions>?, isViewMode: Boolean) {
    // Every call rebuilds the chips from scratch, so the list passed in must hold all instructions
    // to show.
    chipContainer.removeAllViews()
    if (instructions != null && instructions.isNotEmpty()) {
      // instructionTexts is replaced only when instructions exist; on an empty list the previous
      // texts stay.
      instructionTexts = ArrayList()
      for (i in instructions.indices) {
        val inflate = LayoutInflater.from(this@CheckOutFragment.chipContainer.context)
          .inflate(R.layout.layput_user_instructions, this@CheckOutFragment.chipContainer, false) as TextView
        // The chip's view id is its index in the list, which the click handler uses to find the
        // instruction to remove.
        inflate.id = i
        if (!isViewMode) {
          val drawable = ResourceProvider.getInstance(App.instance).getDrawable(R.drawable.ic_close_red_x_grey)
          inflate.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        } else {
          inflate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        val instructionText = instructions[i].instructionText
        this.instructionTexts!!.add(instructionText)
        inflate.text = instructions[i].instructionText
        inflate.typeface = ResourceProvider.getInstance(App.instance).getFont(R.font.rubik_semi_bold)
        // Each chip's text length is taken out of the shared 300-character budget; the count is
        // not reset first, so repeated calls with chips keep subtracting from the previous
        // remainder.
        this.instructionCharsLeft -= instructions[i].instructionText.length
        this@CheckOutFragment.chipContainer.addView(inflate)
        inflate.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View) {
            // Removal goes through the presenter by index; in view mode chips ignore taps and show
            // no close icon.
            if (!isViewMode) presenter!!.removeInstruction(instructions[v.id])
          }
        })
        this@CheckOutFragment.tvInstructionsDone.isEnabled = true
      }
    } else {
      // With no instructions the budget returns to the full 300 characters.
      this.instructionCharsLeft = 300
    }
    // The filter cap follows instructionCharsLeft, so chip text and typed text together never
    // exceed 300 characters; e.g. chips of 40 and 60 characters leave a cap of 200.
    etInstruction.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(this.instructionCharsLeft))
    tvCounter.text =
      String.format(Locale.ENGLISH, "%d/%d", this.instructionCharsLeft, 300)
    // The instruction field is added back after the chips because removeAllViews above also
    // detached it from the container.
    this@CheckOutFragment.chipContainer.addView(this@CheckOutFragment.etInstruction)
  }

  /**
   * Synchronized so concurrent refreshes cannot interleave the state updates and cart validation
   * request.
   */
  @Synchronized
  fun submitCheckoutRequest() {
    // No request is made without cart items or once the fragment is detached from its activity.
    if (cartItems == null || activity == null) return
    isCartLoading = true
    // checkoutState tags the request in progress: 1 cart validation, 4 address pre-check, 5 future
    // slots.
    checkoutState = 1
    presenter!!.validateCart(
      cardId, cartItems, PrefManager.getInstance().getAccessToken(), isReorder, cartOrigin, scheduledTime
    )
  }

  fun preCheckAddress() {
    checkoutState = 4
    showLoader()

    val checkoutModel : CheckoutViewsModel? = router?.checkoutViewsModel
    // Falls back to an empty cart hash when the router or its model has none.
    val cartHash = if(checkoutModel != null && !StringUtils.isEmpty(checkoutModel.cartHash)){ checkoutModel.cartHash }else{""}
    val checkoutPresenter = presenter!!
    val repository = checkoutPresenter.repository
    val addressEvent = LiveEvent<Any>()
    val orderRepo: OrderAdpRepo = repository.orderRepo
    val dataManager = repository.dataManager
    orderRepo.preCheckAddressForGooglePay(
      paymentReference,
      cardId,
      paymentType,
      dataManager.prefManager.getString("cart_id", ""),
      dataManager.prefManager.getAccessToken(),
      cutleryCount,
      cartHash,
      repository.getAppLanguage(),
      "v20",
      scheduledTime,
      repository.getAppLanguage(),
      addressEvent
    )
    addressEvent.observe(
      viewLifecycleOwner, cp(this, 10)
    )
  }

  fun onPaymentDataReceived(paymentData: PaymentDataModel?) {
    val elapsedRealtime = SystemClock.elapsedRealtime()
    // Calls within 1000 ms of the last accepted one are dropped, using elapsedRealtime so clock
    // changes do not affect it.
    if (elapsedRealtime - lastClickTime > 1000) {
      lastClickTime = elapsedRealtime
      submitPayment(paymentData)
    }
  }

  fun onMakePaymentClicked() {
      // A failure while refreshing the session token is ignored so payment can still proceed.
      try{
        (activity as BaseActivity).updateSessionToken(
          PrefManager.getSessionToken()
        )
      }
      catch (e:Exception)
      {}

      // Payment cannot start while methods are unknown or refreshes are pending; this branch
      // catches up instead of paying.
      if (paymentMethods == null || pendingActions.size != 0) {
      if (pendingActions.size > 0) {
        showFullLoader()
        submitCheckoutRequest()
      }
      // Methods are fetched when null or empty, so an empty list from the server is asked for
      // again.
      if (paymentMethods == null || paymentMethods!!.size == 0) {
        showLoader()
        presenter!!.fetchPaymentMethods(paymentReference, orderModeCode)
      }
    } else if (NetworkUtils.isNetworkAvailable()) {
      // Payment type 5 first pre-checks the address before payment; other types go straight to
      // payment with no payment data.
      if (paymentType == 5)
        preCheckAddress()
      else
        onPaymentDataReceived(null)

      // The pay button stays unclickable after a payment attempt starts, blocking a second
      // submission.
      tvMakePayment?.isClickable = false
    } else {
      showRetrySnackbar(getString(R.string.txt_no_internet))
    }
  }


  fun updateAdvanceOrderVisibility(activeMode: String) {

    // The global flag hides the whole advance-order block and skips the per-mode checks; when the
    // flag is unset it is treated as visible.
    val isAdvanceOrderGloballyVisible = PrefManager.getInstance().preferences.getBoolean("IS_ADVANCE_VISIBLE", true)
    if (!isAdvanceOrderGloballyVisible) {
      clAdvanceOrder.visibility = View.GONE
      return
    }
    clAdvanceOrder.visibility = View.VISIBLE

    val isAdvanceOrderEnabled = PrefManager.getInstance().preferences.getBoolean("IS_ADVANCE_ORDER_ENABLED", true)
    if (isAdvanceOrderEnabled) {
      val advanceOrderStatuses = PrefManager.getInstance().getAdvanceOrderStatuses()

      if (advanceOrderStatuses != null) {
        // Only the first status whose type matches the active mode, ignoring case, is applied.
        for (status in advanceOrderStatuses) {
          if (status.type.equals(activeMode, ignoreCase = true)) {
            if (status.isVisible) {
              clAdvanceOrder.visibility = View.VISIBLE
              advanceOrderStatus = status

              if (status.isEnable) {
                enableFutureOrderOption()
              } else {
                val messageId = if (activeMode.equals("DELIVERY", ignoreCase = true)) {
                  presenter!!.getDeliveryClosedMessage()
                } else {
                  presenter!!.getPickupClosedMessage()
                }
                showDisabledTimeLabel(messageId)
              }
            } else {
              // A hidden advance option also clears a future selection, so a time the user cannot
              // see is not kept.
              rbFuture.isChecked = false
              clAdvanceOrder.visibility = View.GONE
            }
            break
          }
        }
      }
    } else {
      val address = presenter!!.getSavedAddress()
      // With no saved address, or deliveryType 2, the delivery-closed message is used; otherwise
      // the pickup one.
      val messageId = if (address == null || address.deliveryType == 2) {
        presenter!!.getDeliveryClosedMessage()
      } else {
        presenter!!.getPickupClosedMessage()
      }
      showDisabledTimeLabel(messageId)
    }
  }

  fun showCouponErrorDialog(cartValidation: CartValidationResModel) {
    val dialogMsg: String
    // The dialog is shown only when validation exists, no coupon is applied, and an error reason
    // other than -1 is present.
    if (this.cartValidation == null
      || this.cartValidation!!.couponApplied != 0
      || this.cartValidation!!.couponErrRsn == null
      || this.cartValidation!!.couponErrRsn!!.toInt() == -1
    ) {
      return
    }

    if (!StringUtils.isEmpty(PrefManager.getInstance().getAccessToken())){
      if (DataManager.getInstance().session.getUser() != null){
        val couponReasons: CouponReasons? = PrefManager.getInstance().getCouponReasons()
        val couponUsageExhaustMsgEn: String = PrefManager.getInstance().preferences.getString("COUPON_USAGE_EXHAUST", "")
        // Only the usage-exhausted reason is shown, and only when a message for it is configured.
        if (couponReasons != null && !StringUtils.isEmpty(couponUsageExhaustMsgEn)
          && couponReasons.couponUsageExhaust == cartValidation.couponErrRsn!!.toInt()
        ) {
          dialogMsg = couponUsageExhaustMsgEn
          // One coupon dialog at most: an existing one is not replaced.
          if (couponDialog == null) {
            couponDialog = DialogHelper.showAlertDialog(
              activity,
              CheckOutDialogListener(this@CheckOutFragment),
              getString(R.string.oops),
              dialogMsg,
              getString(R.string.review_cart),
              getString(R.string.dismiss)
            )
          }
        }
      }
    }
  }

  fun readReorderArguments() {
    if (this.arguments != null && this.requireArguments()
        .containsKey("REORDER_DATA")
    ) {
      this.cartOrigin = this.requireArguments().getInt("REORDER_DATA")
    }
    if (this.arguments != null
      && this.requireArguments().containsKey("REORDER_DATA")
      && this.requireArguments().containsKey("REORDER_PRICE")
    ) {
      // A reorder needs both REORDER_DATA and REORDER_PRICE, and REORDER_DATA must be neither 0
      // nor 3.
      this.isReorder = (this.requireArguments().getInt("REORDER_DATA")
          != 0) && (this.requireArguments().getInt("REORDER_DATA")
          != 3)
    }
  }

  fun checkPaymentMethodForAdvanceOrder() {
    if (advanceOrderStatus != null && advanceOrderStatus!!.paymentMethods != null) {
      // A payment type not allowed for the advance-order service clears the current selection.
      if (!advanceOrderStatus!!.paymentMethods.contains(paymentType)) {
        resetPaymentSelection()

      }
    }
  }

  fun disableOrderNow() {
    rbNow.isEnabled = false
    rbNow.isChecked = false
    // The disabled Now label still takes touches through the debouncer.
    tvNow.setOnTouchListener(clickDebouncer)
    ViewUtils.setTextColor(
      ResourceProvider,
      App.instance,
      R.color.colorOrderNowDeactive,
      tvNow
    )
    tvNow.setCompoundDrawablesWithIntrinsicBounds(
      null,
      null,
      ResourceProvider.getInstance(App.instance).getDrawable(R.drawable.ic_order_now_disabled),
      null
    )
    applyTimeLabelFont(tvNow, true)
    tvNowDeactiveLabel.visibility = View.VISIBLE
  }

  fun showNoonPayUrlError() {
    Log.e(
      "CheckOutFragment",
      "failedToGetNoonPayUrl: "
    )
    hideLoader()
    showError(ResourceProvider.getInstance(App.instance).getString(R.string.txt_something_went_wrong))
    return
  }

  var isFirstLoad = true

  fun initCheckoutIfReady() {
    // Runs once, and only after both cart items and cart validation have arrived.
    if (!isFirstLoad || cartItems == null || cartValidation == null) return
    isFirstLoad = false

    presenter!!.repository.dataManager.prefManager.getSelectedAddress()
  }

  fun validateCartStore() {
    // The cart validation is stored at most once per fragment instance.
    if (isCartValidationSaved || cartItems == null) return
    val validation = cartValidation ?: return

    isCartValidationSaved = true
    // Stores the cart validation in the background
    ActionCompletable(an1(validation, 4))
      .subscribeOn(AppSchedulers.io)
      .subscribe(CallbackCompletableObserver(f02(10), v02(13)))
  }

  fun logCheckoutPrice(amount: Amount?){
    // Nothing is logged without an amount.
    if(amount == null || container.context == null){return}

    val price = String.format(
      Locale.ENGLISH, container.context.getString(R.string.format_product_price), "", StringUtils.formatAmount(
        amount.amount
      ), UserSession.getCurrencyCode()
    )

    AnalyticsTracker.logPrice(
      "CheckoutScreen",
      amount.type,
      price
    )
  }

  fun loadFutureSlots() {
    applyTimeLabelFont(tvFuture, false)
    checkoutState = 5
    showLoader()
    val checkoutPresenter = presenter!!
    val slotsLiveData = checkoutPresenter.slotsLiveData
    // The previous slots source is removed first so an older request cannot deliver slots after
    // this one.
    slotsLiveData.removeSource(checkoutPresenter.slotsSource)
    val repository = checkoutPresenter.repository
    val address = repository.dataManager.prefManager.getSelectedAddress()
    val slotsEvent = LiveEvent<Result<List<SlotResponse>>>()
    // Without a selected address no slots are requested, yet the new empty event is still attached
    // as the source.
    if (address != null) {
      // Delivery (type 2) asks by address id; other modes ask by store id.
      val id = if(address.deliveryType == 2){
        address.address.id
      } else{
        address.store.id
      }
      // Types 1, 2, 4 and 5 map to service names; any other type sends an empty service type.
      val serviceType = when(address.deliveryType){
        1 -> "PICKUP"
        2 -> "DELIVERY"
        4 -> "DINEIN"
        5 -> "DRIVETHRU"
        else -> ""
      }
      repository.orderRepo.getFutureSlotsForAddress(
        id, serviceType, slotsEvent
      )
    }
    checkoutPresenter.slotsSource = slotsEvent
    slotsLiveData.addSource(slotsEvent, am1(checkoutPresenter, 7))
  }

  fun validateLocation(
    latitude: Double, longitude: Double, serviceType: String, storeId: Int,
    areaId: Int, address: SavedAddress?
  ) {
    val repository: BaseRepository = presenter!!.repository
    val locationLD = LiveEvent<Any>()
    val locationRepo = LocationADPRepo(repository.coreDataManager.apiClient)
    // Delivery validates by coordinates only; other modes also send store and area ids.
    if (serviceType.equals("DELIVERY", ignoreCase = true)) {
      locationRepo.validateLocation(latitude, longitude, "CHECKOUT", serviceType, DeliveryLocationCallback(locationLD))
    } else {
      locationRepo.validateLocation(
        latitude, longitude, "CHECKOUT", serviceType, storeId, areaId, StoreLocationCallback(locationLD)
      )
    }

    locationLD.observe(this, object : Observer {
      override fun onChanged(objectModel: Any) {
        val resModel = objectModel as Result<*>

        if (resModel.isSuccessful) {

          // A successful result is used only when it carries a store; the menu config is then
          // loaded for that store.
          if (resModel.data != null && (resModel.data as LocationValidator).store != null) {

            locationValidator = resModel.data as LocationValidator
            validatedServiceType = serviceType
            if (locationValidator != null) {
              val checkoutPresenter = presenter!!
              val store = (resModel.data as LocationValidator).store
              val checkoutRepository = checkoutPresenter.repository
              val menuConfigRepo = DPODAdpRepo(checkoutRepository.dataManager.apiClient)
              val menuConfig: MenuConfigModel = checkoutRepository.getMenuConfig()
              val configStoreId = store.storeId
              menuConfigRepo.hitMenuConfigDetailApi(
                configStoreId,
                checkoutRepository.getOrderMode(address),
                MenuConfigCallback(checkoutPresenter, menuConfig, store, address)
              )
            }
          }
        } else {
          if (resModel.failureResponse != null) {
            // Only a 400 with a note disables ordering now; the note text, when present, is shown
            // in the app language.
            if (resModel.failureResponse.code == 400 && resModel.failureResponse.note != null) {
              if (!StringUtils.isEmpty(
                  resModel.failureResponse.note!!.note
                )
              ) {
                if (presenter!!.isArabic()) {
                  tvNowDeactiveLabel.setText(
                    resModel.failureResponse.note!!.arabicNote
                  )
                } else {
                  tvNowDeactiveLabel.setText(
                    resModel.failureResponse.note!!.englishNote
                  )
                }
              }
              disableOrderNow()

              failureResponse = resModel.failureResponse as FailureResponse

              failureResponse?.let { response ->
                if(
                  response.attributesList != null && failureResponse?.attributesList?.size!! > 0) {
                  var isAdvanceOrder = false
                  for(attribute: Attributes in failureResponse?.attributesList!!){
                    // An "advance-slot" action on any attribute means future ordering is still
                    // offered instead of a closed message.
                    if(!StringUtils.isEmpty(attribute.action) && attribute.action.equals("advance-slot", ignoreCase = true)) {
                      isAdvanceOrder = true
                      break
                    }
                  }
                  if(isAdvanceOrder) {
                    enableFutureOrderOption()
                  }
                  else{
                    val currentAddress = presenter!!.getSavedAddress()
                    val messageId = if (currentAddress == null || currentAddress.deliveryType == 2) {
                      presenter!!.getDeliveryClosedMessage()
                    } else {
                      presenter!!.getPickupClosedMessage()
                    }
                    showDisabledTimeLabel(messageId)
                  }
                }
              }
            }
          }
        }
      }
    })
  }

  @Synchronized
  fun refreshCheckout() {
    if (cartItems == null) return
    // Each automatic refresh queues a marker; when one is already queued (size above 1) this call
    // returns, so only the first of a burst sends a request.
    if (isAutoRefresh) pendingActions.add(true)
    // Refreshes beyond the first wait in pendingActions; onMakePaymentClicked resubmits while any
    // remain.
    if (pendingActions.size > 1) return
    if (!isReorder && isAutoRefresh) {
      showFullLoader()
    }
    if (isAutoRefresh) {
      submitCheckoutRequest()
    } else {
      // A non-automatic call sends nothing and only turns automatic refresh back on for the next
      // call.
      isAutoRefresh = true
    }
  }

  fun retryNoonpayPayment() {
    if (isAdded && presenter != null) {
      // A retry needs a placed order with a non-empty order id; otherwise an error is shown.
      if (checkoutData != null && checkoutData!!.orderPlaced != null && checkoutData!!.orderPlaced.orderInfo != null
        && !StringUtils.isEmpty(
          checkoutData!!.orderPlaced.orderInfo.orderId
        )
      ) {
        val checkoutPresenter = presenter!!
        val orderId = checkoutData!!.orderPlaced.orderInfo.orderId
        Log.d("NoonpayUrl", "orderIdApiReq " + orderId)
        // The old retry source is detached before a new one is added, so one retry result is not
        // delivered twice.
        val previousSource = checkoutPresenter.noonpayRetrySource
        if (previousSource != null) {
          val retryLiveData: MediatorLiveEvent<Event<NoonpayRetryData>>? = checkoutPresenter.noonpayRetryLiveData
          if (retryLiveData != null) {
            retryLiveData.removeSource(previousSource)
            checkoutPresenter.noonpayRetrySource = null
          }
        }
        // The mediator is created on first use and reused after.
        if (checkoutPresenter.noonpayRetryLiveData == null) {
          checkoutPresenter.noonpayRetryLiveData = MediatorLiveEvent()
        }
        val repository = checkoutPresenter.repository
        val retryEvent = LiveEvent<Result<NoonpayRetryData>>()
        repository.orderRepo.hitNoonpayRetryApi(orderId, retryEvent)
        checkoutPresenter.noonpayRetrySource = retryEvent
        checkoutPresenter.noonpayRetryLiveData?.addSource(retryEvent, ov(checkoutPresenter, 1))
        checkoutPresenter.noonpayRetryLiveData!!.observe(this@CheckOutFragment, nu(this, 1))
      } else {
        showNoonPayUrlError()
      }
    }
  }

}
