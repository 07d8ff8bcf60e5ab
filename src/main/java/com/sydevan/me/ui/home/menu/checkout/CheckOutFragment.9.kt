package com.sydevan.me.ui.home.menu.checkout

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import butterknife.BindView
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.util.PopUpType
import com.bumptech.glide.Glide
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.kfc.ksa.R
import com.pelrolia.sdk.presentation.pelrolia_home.viewmodel.LoyaltyRewardsOfferViewModel
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.CheckoutViewsModel
import com.plateform.api.model.OptionalGoGreenConfig
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.base.Result
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.Data
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.checkoutapi.OrderInfo
import com.plateform.api.model.checkoutapi.PaymentModes
import com.plateform.api.model.checkoutapi.PaymentOption
import com.plateform.api.model.config.GoGreenOptions
import com.plateform.api.model.config.lightningpaypopup.LightningPopup
import com.plateform.api.model.dpod.MenuConfigModel
import com.plateform.api.model.googlepayment.PaymentDataModel
import com.plateform.api.model.googlepayment.util.NoonPaymentUtil
import com.plateform.api.model.others.Identifier
import com.plateform.api.model.promotions.Deal
import com.plateform.api.model.savedcards.SavedCard
import com.plateform.api.repo.DPODAdpRepo
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import app.core.common.shared.support.misc.AnalyticsHelper
import app.core.common.shared.support.misc.AnalyticsTracker
import app.core.common.shared.support.misc.BaseFragment
import app.core.common.shared.support.misc.CheckoutActivity
import app.core.common.shared.support.misc.CheckoutManager
import app.core.common.shared.support.misc.LanguageStore
import app.core.common.shared.support.misc.LiveDataMediator
import app.core.common.shared.support.misc.LiveEvent
import app.core.common.shared.support.misc.LocaleTextHelper
import app.core.common.shared.support.misc.MenuConfigCallback
import app.core.common.shared.support.misc.ObserverSwitch
import app.core.common.shared.support.misc.OrderHelper
import app.core.common.shared.support.misc.PaymentOptionListener
import app.core.common.shared.support.misc.PrefUtils
import app.core.common.shared.support.misc.PurchaseTracker
import app.core.common.shared.support.misc.SavedCardListener
import app.core.common.shared.support.misc.SessionUtils
import app.core.common.shared.support.misc.StringHelper
import app.core.common.shared.support.misc.StringUtils
import app.core.common.shared.support.misc.ViewCallback

open class CheckOutFragment : BaseFragment(), View.OnClickListener, PaymentOptionListener,
    SavedCardListener, CompoundButton.OnCheckedChangeListener {
    @JvmField
    var loyaltyViewModel: LoyaltyRewardsOfferViewModel? = null
    @JvmField
    var cartOrigin: Int = 0
    @JvmField
    var isOrderPlaced: Boolean = false
    @JvmField
    var paymentOption: PaymentOption? = null
    @JvmField
    var scheduledTime: String? = null
    @JvmField
    var presenter: AnalyticsTracker? = null
    @JvmField
    var router: CheckoutManager? = null

    @JvmField
    @BindView(R.id.cb_contactless_delivery)
    var cbContactlessDelivery: AppCompatCheckBox? = null
    @JvmField
    var listener: CheckOutListener? = null
    @JvmField
    var cartItems: List<CartTable>? = null
    @JvmField
    var paymentMethods: List<MethodsData>? = null
    @JvmField
    var selectedCard: SavedCard? = null
    @JvmField
    var paymentType: Int = 0
    @JvmField
    var cardIdentifier: String? = null
    @JvmField
    var paymentMethodName: String? = null
    @JvmField
    var isPreferredPayment: Boolean = false
    @JvmField
    var paymentData: PaymentDataModel? = null
    @JvmField
    var customerNote: String? = null
    @JvmField
    var firestoreEnabled: Boolean = false

    @JvmField
    @BindView(R.id.rb_future)
    var rbFuture: RadioButton? = null

    @JvmField
    @BindView(R.id.rb_now)
    var rbNow: RadioButton? = null

    @JvmField
    @BindView(R.id.tv_fo_change)
    var tvFoChange: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.tv_now)
    var tvNow: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.tv_select_time_label)
    var tvSelectTimeLabel: AppCompatTextView? = null
    @JvmField
    var deliveryNote: String? = null
    @JvmField
    var goGreenConfig: OptionalGoGreenConfig? = null
    @JvmField
    var cartValidation: CartValidationResModel? = null
    @JvmField
    var selectedPaymentOption: PaymentOption? = null
    @JvmField
    var suppressAutoRefresh: Boolean = false
    @JvmField
    var subscriptionIdentifier: String = ""
    @JvmField
    var cutleryCount: Int = 0
    @JvmField
    var addressId: String? = null
    @JvmField
    var isAutoRefresh: Boolean = true
    @JvmField
    var checkoutState: Int = 0
    @JvmField
    var loyaltyPoints: Int = 0
    @JvmField
    var lightningPayStatus: String = ""
    @JvmField
    var cardBankLabel: String = ""
    @JvmField
    var amountDue: Float = 0f
    @JvmField
    var instructionTexts: ArrayList<String>? = null
    @JvmField
    var isLightningPayEnabled: Boolean = false
    @JvmField
    var cardToken: String? = null

    interface CheckOutListener : ViewCallback {
        fun navigateToOrderStatus()

        fun onInstructionsUpdated(instructionsString: String?, addInstruction: Boolean)

        fun errorRequestLogin()

        fun onRetry()

        fun onCartValidated(resModel: CartValidationResModel?)

        fun showLoading()

        fun onCheckoutDismissed()

        fun setPaymentEnabled(paymentControlsEnabled: Boolean)

        fun onAmountUpdated(orderId: String?, amountDue: Float)

        fun onOrderPlaced()

        fun onItemCountChanged(itemCount: Int)

        fun onPaymentRequested(paystackLpUiUrl: String?, savedPaymentOption: String?, remainingAmount: Float)

        fun termsConditionClicked()

        fun onIdentifiersUpdated(previousIdentifierName: String?, identifiers: List<Identifier>?)

        fun onError(errorMessage: String?)
    }

    fun submitPayment(paymentData: PaymentDataModel?) {
        this.paymentData = paymentData

        // With Firestore enabled an order cannot go ahead without a card token; the state is set
        // to 9 and the user is offered a retry instead of placing the order.
        if (firestoreEnabled && cardToken == null) {
            checkoutState = 9
            showRetrySnackbar(getString(R.string.txt_something_went_wrong))
            return
        }

        val contactlessDelivery: Boolean
        val contactlessCheckBox = cbContactlessDelivery
        // The checkbox is read only while the fragment still has an activity and a view; otherwise
        // the value falls back to the stored preferences, where contactless counts as chosen only
        // when it is visible but not clickable. Both preferences default to true, so with neither
        // stored the fallback is false.
        if (activity != null && view != null && contactlessCheckBox != null) {
            contactlessDelivery = contactlessCheckBox.isChecked
        } else if (presenter != null) {
            contactlessDelivery = PrefManager.getInstance().preferences.getBoolean("CONTACTLESS_VISIBLE", true)
                    && !PrefManager.getInstance().preferences.getBoolean("CONTACTLESS_CLICKABLE", true)
        } else {
            contactlessDelivery = false
        }

        var userLoadingScreen = LightningPopup()
        presenter?.let {
            userLoadingScreen = it.getPopup(PopUpType.LOADING_SCREEN)
        }

        val lightningViewModel = presenter
        // The full-screen progress dialog is shown only when Lightning Pay is enabled, available
        // and not blocked for the selected option; every other path hides any dialog already
        // shown.
        if (isLightningPayEnabled && lightningViewModel != null && lightningViewModel.isLightningPayAvailable()
            && !selectedPaymentOption!!.isLightningBlocked
        ) {
            if (activity != null && isAdded && isVisible) {
                val checkoutActivity = activity as CheckoutActivity
                // Locking on the activity keeps two calls from each creating a dialog; the dialog
                // is stored on the activity so later calls reuse it and only re-show it when
                // hidden.
                synchronized(checkoutActivity) {
                    val domainUrl = PrefManager.getInstance().getImageBaseUrl()
                    val dialog = checkoutActivity.loadingDialog
                    if (dialog == null) {
                        val lightningPopup = Dialog(checkoutActivity, android.R.style.Theme_NoTitleBar_Fullscreen)
                        checkoutActivity.loadingDialog = lightningPopup
                        lightningPopup.setContentView(R.layout.layout_ligning_pay_progress)
                        lightningPopup.setCancelable(false)
                        lightningPopup.setCanceledOnTouchOutside(false)

                        val tvProcessing = lightningPopup.findViewById<TextView>(R.id.tv_processing)!!
                        val tvTakemaxSec = lightningPopup.findViewById<TextView>(R.id.tv_take_seconds)!!
                        val tvDontClose = lightningPopup.findViewById<TextView>(R.id.tv_please_not_close)!!
                        val ivLightningHeader = lightningPopup.findViewById<AppCompatImageView>(R.id.iv_header)!!

                        tvProcessing.text = userLoadingScreen.description1
                        tvTakemaxSec.text = userLoadingScreen.description2
                        tvDontClose.text = userLoadingScreen.subDescription
                        // The start time is recorded when the dialog is first built, not when an
                        // existing dialog is shown again.
                        checkoutActivity.startTime = System.currentTimeMillis()

                        // The header icon path is relative and is prefixed with the image base
                        // URL; an empty path leaves the layout's own image.
                        if (!StringUtils.isEmpty(userLoadingScreen.lightningIcon)) {
                            Glide.with(checkoutActivity.applicationContext)
                                .load(domainUrl + userLoadingScreen.lightningIcon)
                                .into(ivLightningHeader)
                        }
                        lightningPopup.show()
                    } else if (!dialog.isShowing) {
                        dialog.show()
                    }
                }
            }
        } else {
            hideLoadingDialog()
        }

        val eventAction = paymentMethodName
        val preferredPayment = isPreferredPayment
        val option = paymentOption
        val selectedToken = cardIdentifier
        val origin = cartOrigin
        val selectedPaymentType = paymentType
        val bundle = Bundle()
        bundle.putString("EventAction", eventAction)
        // Users who have not completed a one-time payment are always logged under
        // "AddPaymentMethod", whatever they selected.
        val isOneTimePaymentDone = PrefManager.getInstance().preferences.getBoolean("IS_ONE_TIME_PAYMENT_DONE", false)
        val savedPaymentMethod = "SavedPaymentMethod"
        val eventCategory: String
        if (isOneTimePaymentDone && option != null) {
            val availableMethods = option.availableMethods
            // The selection counts as saved when it matches the user's default payment method
            var isSavedMethod = false
            if (availableMethods != null && availableMethods.size > 0) {
                // The labelled loop lets the inner mode search skip straight to the next method
                // when a default method's modes run out without a match.
                methods@ for (index in 0 until availableMethods.size) {
                    // Only methods flagged as default (defaultValue of 1) are considered; all
                    // others are passed over.
                    if (availableMethods[index].defaultValue.toInt() == 1) {
                        if (availableMethods[index].id.toInt() == PrefManager.getInstance().getDefaultPaymentMethodId()) {
                            if (availableMethods[index].paymentModes == null) {
                                continue
                            }
                            val iterator = availableMethods[index].paymentModes.iterator()
                            var modes: PaymentModes?
                            do {
                                if (!iterator.hasNext()) {
                                    continue@methods
                                }
                                modes = iterator.next()
                            } while (modes == null || modes.id != selectedPaymentType)
                        } else if (availableMethods[index].id.toInt() != selectedPaymentType) {
                            break
                        }
                        // Reached either after a mode match on the stored default method or when a
                        // default method's id equals the selected type.
                        isSavedMethod = true
                        break
                    }
                }
            }
            eventCategory = if (isSavedMethod) "SavedPaymentMethod" else "UpdatePaymentPreference"
        } else {
            eventCategory = "AddPaymentMethod"
        }
        bundle.putString("EventCategory", eventCategory)
        // A matching saved card token overrides the category chosen above: a match logs the card
        // brand as the label and "SavedPaymentMethod", no match logs "UpdatePaymentPreference".
        // Token comparison ignores case.
        if (!StringUtils.isEmpty(selectedToken) && option != null && option.userCards != null && option.userCards.size > 0) {
            var cardFound = false
            for (card in option.userCards) {
                if (card.token.equals(selectedToken, ignoreCase = true)) {
                    bundle.putString("EventLabel", card.brand)
                    cardFound = true
                    break
                }
            }
            bundle.putString("EventCategory", if (!cardFound) "UpdatePaymentPreference" else savedPaymentMethod)
        }
        bundle.putString("Origin", "Cart_Origin")
        bundle.putString(
            "Cart_Origin",
            when (origin) {
                1 -> "ZeroClickOrder"
                2 -> "1ClickOrder"
                3 -> "Reorder"
                else -> "Menu"
            }
        )
        bundle.putString("PreferredMode", if (preferredPayment) "Set" else "NotSet")
        AnalyticsHelper.logEvent("PaymentMethod", "Checkout", bundle)

        val items = cartItems
        val subscriptionId = subscriptionIdentifier
        val orderPaymentType = paymentType
        var instructions: String? = deliveryNote
        val cardId = cardIdentifier
        val preferred = isPreferredPayment
        val paymentDataModel = this.paymentData
        val buffer = StringBuffer()
        val promo = addressId
        val texts = instructionTexts
        val joinedCodes: String?
        if (promo == null && texts == null) {
            joinedCodes = null
        } else {
            if (promo != null) {
                buffer.append(promo)
            } else if (texts != null) {
                if (buffer.length > 0) {
                    buffer.append(",")
                }
                for (text in texts) {
                    buffer.append(text)
                    buffer.append(",")
                }
            }
            joinedCodes = buffer.toString().substring(0, buffer.toString().length - 1)
        }
        val futureRadio = rbFuture
        // A scheduled time is sent only while the future option is checked; ordering now sends an
        // empty string.
        val selectedSchedule = if (futureRadio != null && futureRadio.isChecked) scheduledTime else ""
        val bankLabel = cardBankLabel
        val greenConfig = goGreenConfig
        val cutlery = cutleryCount
        checkoutState = 3
        val manager = router
        val viewsModel: CheckoutViewsModel? = manager?.checkoutViewsModel
        val cartHash = if (manager != null && viewsModel != null) viewsModel.cartHash else ""

        val checkoutOption = paymentMethodName
        val validation = cartValidation
        val currency = SessionUtils.getCurrency()
        val list = ArrayList<Bundle>()
        // The begin_checkout event is logged only when cart items are present; item indices start
        // at 1, so the first item is reported with index 1.
        if (items != null) {
            for (index in items.indices) {
                val itemBundle = Bundle()
                itemBundle.putString("item_id", items[index].id.toString())
                itemBundle.putString("item_name", items[index].name)
                itemBundle.putString("item_category", items[index].catId.toString())
                itemBundle.putString("item_brand", "KFC")
                itemBundle.putDouble("price", items[index].sellingPrice.toDouble())
                itemBundle.putString("currency", currency)
                itemBundle.putLong("index", index + 1L)
                list.add(itemBundle)
            }
            val checkoutBundle = Bundle()
            checkoutBundle.putParcelableArrayList("items", list)
            val builder = StringBuilder()
            // ITEM_LIST has no separator between items, so two items give "ID:1, Qty:2, 10.0ID:3,
            // Qty:1, 5.0".
            for (index in items.indices) {
                builder.append("ID:")
                builder.append(items[index].id.toString())
                builder.append(", Qty:")
                builder.append(items[index].quantity.toString())
                builder.append(", ")
                builder.append(items[index].sellingPrice.toString())
            }
            checkoutBundle.putString("ITEM_LIST", builder.toString())
            checkoutBundle.putLong("checkout_step", 2L)
            checkoutBundle.putString("checkout_option", checkoutOption)
            AnalyticsHelper.addCartValidationParams(checkoutBundle, validation)
            AnalyticsHelper.addAddressParams(checkoutBundle, PrefManager.getInstance().getSavedAddress())
            App.firebaseLogger.logEvent(checkoutBundle, "begin_checkout")
        }

        val validationResult = cartValidation
        val dataManager = presenter!!.repository.dataManager
        val couponType: Int
        val segmentName: String?
        val baseCoupon: String?
        if (validationResult != null) {
            // The discount deal decides the coupon type when both deals exist, but the segment and
            // base coupon come from the regular deal first.
            couponType = if (validationResult.discountDeal != null) validationResult.discountDeal.loyaltyStatus
            else if (validationResult.deal != null) validationResult.deal.loyaltyStatus else 0
            var deal: Deal? = validationResult.deal
            if (deal == null) {
                deal = validationResult.discountDeal
            }
            if (deal != null) {
                // Segment priority: a loyalty deal gives "LOYALTY", then the deal's own segment
                // name, then "PROGRESSIVE" when a progressive coupon is stored, else "Normal".
                segmentName = if (deal.loyaltyStatus == 1) "LOYALTY"
                else if (!StringUtils.isEmpty(deal.segmentName)) deal.segmentName
                else if (!StringUtils.isEmpty(dataManager.prefManager.getProgressiveCoupon())) "progressive".uppercase(Locale.getDefault())
                else "Normal"
                baseCoupon = if (!StringUtils.isEmpty(deal.baseCoupon)) deal.baseCoupon else ""
            } else {
                segmentName = ""
                baseCoupon = ""
            }
        } else {
            couponType = 0
            segmentName = ""
            baseCoupon = ""
        }
        // These values are stored so later purchase events can read the coupon details of this
        // order.
        dataManager.prefManager.preferences.edit().putInt("COUPON_TYPE_FOR_EVENT", couponType).apply()
        val couponPrefManager = dataManager.prefManager
        PrefUtils.putString(couponPrefManager.preferences, "segmentName", segmentName)
        PrefUtils.putString(couponPrefManager.preferences, "baseCoupon", baseCoupon)

        val methodName = paymentMethodName
        val eventMap = HashMap<String, String?>()
        eventMap["PaymentMethod"] = methodName
        App.eventLogger.trackEvent("Payment Method", eventMap)
        presenter!!.repository.dataManager.prefManager.getSavedAddress()
        presenter!!.repository.dataManager.prefManager.getSavedAddress()

        if (instructions == null) {
            instructions = ""
        }
        val instructionsRepository = presenter!!.repository
        val isArabic = instructionsRepository.isArabic()
        val addedTypes = HashSet<String>()
        // Appends the names of go-green options that are enabled both in the config and the saved preferences
        if (greenConfig != null && greenConfig.goGreenOptions != null && !greenConfig.goGreenOptions.isEmpty()) {
            val savedOptions: List<GoGreenOptions>? = instructionsRepository.dataManager.prefManager.getGoGreenOptions()
            if (savedOptions != null && !savedOptions.isEmpty()) {
                for (options in greenConfig.goGreenOptions) {
                    for (savedOption in savedOptions) {
                        if (options.type != null && savedOption.type != null
                            && options.type.equals(savedOption.type, ignoreCase = true) && options.isVISIBLE() == 1
                            && savedOption.isENABLE() == 1 && savedOption.isVISIBLE() == 1
                            && !addedTypes.contains(savedOption.type)
                        ) {
                            val optionName: String? = if (isArabic) {
                                savedOption.name_ar
                            } else {
                                savedOption.name_en
                            }
                            if (instructions!!.isEmpty()) {
                                instructions = optionName
                            } else {
                                instructions = StringHelper.concat(instructions, ", ", optionName)
                            }
                            addedTypes.add(savedOption.type)
                        }
                    }
                }
            }
        }

        // The Lightning Pay status is decided once per order: an already set status is kept. With
        // Lightning Pay unavailable, another payment type or a blocked user or option, an empty
        // status becomes "LATER".
        if (presenter!!.isLightningPayAvailable()) {
            val currentOption = selectedPaymentOption
            if (currentOption != null && orderPaymentType == PrefManager.getInstance().getLightningPayMethodId()
                && !currentOption.isLightningBlockedUser && !currentOption.isLightningBlocked
                && StringUtils.isEmpty(lightningPayStatus)
            ) {
                val card = selectedCard
                if (card != null) {
                    // After a decline, a saved card re-enables Lightning Pay only when it is not
                    // blocked and is flagged to enable on the next payment; every other
                    // combination waits with "LATER".
                    if (presenter!!.isLightningPayDeclined()) {
                        if (card.isLightningBlocked == 1 && card.enableLightningPayInNextPay == 0) {
                            lightningPayStatus = "LATER"
                        } else if (card.isLightningBlocked == 0 && card.enableLightningPayInNextPay == 1) {
                            lightningPayStatus = "ENABLE"
                        } else {
                            lightningPayStatus = "LATER"
                        }
                    } else {
                        lightningPayStatus = "ENABLE"
                    }
                } else if (presenter!!.isLightningPayDeclined()) {
                    lightningPayStatus = "LATER"
                } else {
                    lightningPayStatus = "ENABLE"
                }
            } else if (StringUtils.isEmpty(lightningPayStatus)) {
                lightningPayStatus = "LATER"
            }
        } else {
            lightningPayStatus = "LATER"
        }
        val lightningStatus = lightningPayStatus
        val orderViewModel = presenter!!
        val language = PrefManager.getInstance().getSelectedLanguage()
        val note = customerNote
        val points = loyaltyPoints
        val orderResult: LiveEvent<Result<Data>> = orderViewModel.placeOrderResult
        val mediator: LiveDataMediator = orderViewModel.orderMediator
        // The previous order result is detached before a new request so a stale result cannot
        // reach the new observer.
        mediator.removeSource(orderResult)
        val repository = orderViewModel.repository
        val savedAddress: SavedAddress? = repository.dataManager.prefManager.getSavedAddress()
        // The store id comes from the saved store first, then the saved address, and is 0 when
        // neither exists.
        val storeId = if (savedAddress != null && savedAddress.store != null) savedAddress.store.storeId
        else if (savedAddress != null && savedAddress.address != null) savedAddress.address.storeId else 0
        val dpodRepo = DPODAdpRepo(repository.dataManager.apiClient)
        val menuConfig: MenuConfigModel? = repository.getMenuConfig()
        // The order is placed from the callback after the menu config for the store and order mode
        // has been fetched.
        dpodRepo.hitMenuConfigDetailApi(
            storeId, repository.getOrderMode(savedAddress),
            MenuConfigCallback(
                orderViewModel, menuConfig, items, language, subscriptionId, orderPaymentType, note, instructions,
                contactlessDelivery, cardId, preferred, paymentDataModel, joinedCodes, selectedSchedule, cartHash,
                points, lightningStatus, bankLabel, cutlery
            )
        )
        mediator.observe(this, ObserverSwitch(this, 10))
    }

    /**
     * Runs only when the response carries order info. The cart data is cleared before purchase
     * events are logged, and the stored coupon code is reset afterwards so it is not reported with
     * the next order.
     */
    fun handleOrderPlaced(data: Data?) {
        if (data != null && data.orderPlaced != null && data.orderPlaced.orderInfo != null) {
            val userId = presenter!!.repository.dataManager.prefManager.getUserId()
            listener!!.onAmountUpdated(data.orderPlaced.orderInfo.id, amountDue)
            presenter!!.repository.dataManager.prefManager.clearCartData()
            val manager = router!!
            val orderInfo: OrderInfo = data.orderPlaced.orderInfo
            val cartRepository = manager.cartRepository
            val dataManager = cartRepository.dataManager
            val currency = SessionUtils.getCurrency()
            val prefManager = dataManager.prefManager
            OrderHelper.logPurchase(orderInfo, currency, prefManager.getUserType())
            val address = prefManager.getSavedAddress()
            AnalyticsHelper.logOrderPlaced(
                userId, orderInfo, SessionUtils.getCurrency(),
                prefManager.getPreferenceString("couponCodeEvent", ""), address
            )
            val purchaseCurrency = SessionUtils.getCurrency()
            PurchaseTracker.trackPurchase(cartRepository.dataManager.prefManager.getSavedAddress(), orderInfo, purchaseCurrency)
            PrefUtils.putString(prefManager.preferences, "couponCodeEvent", "")
        }
    }

    final override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        //Request code for google pay payment
        if (requestCode == 1) {
            // A cancelled Google Pay sheet returns silently; only an AutoResolveHelper error shows
            // a message.
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode == AutoResolveHelper.RESULT_ERROR) {
                    showPaymentError(getString(R.string.txt_something_went_wrong))
                }
            } else if (data != null) {
                val paymentJson: String? = PaymentData.getFromIntent(data)!!.toJson()
                if (paymentJson != null) {
                    onPaymentDataReceived(NoonPaymentUtil.getPaymentDataModel(paymentJson, 2, 0))
                }
            }
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement CheckOutListener; any other host fails at attach time.
        if (context !is CheckOutListener) {
            throw IllegalStateException("Host must imp")
        }
        listener = context
    }

    final override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        val radioNow = rbNow
        if (context != null && button != null && radioNow != null) {
            if (button.id == radioNow.id) {
                // Both listeners are removed while the radio buttons are changed in code so those
                // changes do not call this method again.
                radioNow.setOnCheckedChangeListener(null)
                rbFuture!!.setOnCheckedChangeListener(null)
                if (isChecked) {
                    scheduledTime = ""
                    val foChange = tvFoChange
                    if (foChange != null) {
                        foChange.visibility = View.GONE
                    }
                    val address = presenter!!.getSelectedAddress()
                    if (address != null) {
                        val timeLabel = tvSelectTimeLabel
                        address.deliveryType
                        LocaleTextHelper.setText(
                            LanguageStore.current, App.instance,
                            R.string.s_select_date_time_of_order, timeLabel
                        )
                    }
                    applyTimeLabelFont(tvNow, false)
                    rbFuture!!.isChecked = false
                    // The checkout is refreshed when "now" is chosen unless auto refresh is
                    // suppressed.
                    if (!suppressAutoRefresh) {
                        isAutoRefresh = true
                        refreshCheckout()
                    }
                } else {
                    // Unchecking an option directly is undone, so one of the two options always
                    // stays checked.
                    radioNow.isChecked = true
                }
                radioNow.setOnCheckedChangeListener(this)
                rbFuture!!.setOnCheckedChangeListener(this)
            } else if (button.id == rbFuture!!.id) {
                radioNow.setOnCheckedChangeListener(null)
                rbFuture!!.setOnCheckedChangeListener(null)
                if (isChecked) {
                    loadFutureSlots()
                    radioNow.isChecked = false
                } else {
                    rbFuture!!.isChecked = true
                }
                radioNow.setOnCheckedChangeListener(this)
                rbFuture!!.setOnCheckedChangeListener(this)
            }
            observeSelectedAddress()
        }
    }

    final override fun onClick(view: View?) {
        val isRelativeLayout = view is RelativeLayout
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readReorderArguments()
    }
}
