package com.sydevan.me.ui.home.menu.checkout

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.common.shared.support.misc.AnalyticsTracker
import app.core.common.shared.support.misc.BaseFragment
import app.common.core.shared.support.helpers.CartMatcher
import app.core.common.shared.support.misc.CartSummaryHelper
import app.core.common.shared.support.misc.CartViewModel
import app.common.core.shared.support.helpers.CheckoutPopupCallback
import app.common.core.shared.support.helpers.DialogActionListener
import app.common.core.shared.support.helpers.DialogWindowUtils
import app.common.core.shared.support.helpers.FormattingUtils
import app.core.common.shared.support.misc.LocaleManager
import app.core.common.shared.support.misc.NetworkUtils
import app.common.core.shared.support.helpers.PaymentHandler
import app.core.common.shared.support.misc.PaymentOptionListener
import app.common.core.shared.support.helpers.PaymentSession
import app.common.core.shared.support.helpers.ResourceProvider
import app.core.common.shared.support.misc.SavedCardListener
import app.core.common.shared.support.misc.StringUtils
import app.core.common.shared.support.misc.ViewCallback
import app.common.core.shared.support.helpers.ViewUtils
import butterknife.BindView
import butterknife.Unbinder
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.util.DialogHelper
import com.google.android.material.snackbar.Snackbar
import com.kfc.ksa.R
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.address.Store
import com.plateform.api.model.base.Attributes
import com.plateform.api.model.base.Event
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.checkoutapi.PaymentOption
import com.plateform.api.model.config.AdvanceOrderServiceStatus
import com.plateform.api.model.googlepayment.PaymentDataModel
import com.plateform.api.model.location.LocationValidator
import com.plateform.api.model.others.Identifier
import com.plateform.api.model.savedcards.SavedCard
import java.util.ArrayDeque

open class CheckOutFragment : BaseFragment(), View.OnClickListener, PaymentOptionListener, SavedCardListener,
    CompoundButton.OnCheckedChangeListener {
    interface CheckOutListener : ViewCallback {
        fun showLoading()

        fun onOrderPlaced()

        fun onCartValidated(cartValidation: CartValidationResModel?)

        fun onPaymentRequested(redirectType: String?, redirectUrl: String?, amount: Float)

        fun navigateToOrderStatus()

        fun onIdentifiersUpdated(identifier: String?, legalIdentifiers: List<Identifier>?)

        fun onInstructionsUpdated(instructions: String?, hasLegalDisclaimer: Boolean)
        fun onItemCountChanged(itemCount: Int)
        fun termsConditionClicked()

        fun onAmountUpdated(count: String?, orderTotal: Float)
        fun onPaymentFailed()

        fun onCheckoutDismissed()

        fun onError(message: String?)
        fun onRetry()
        fun setPaymentEnabled(enabled: Boolean)

    }

    @BindView(R.id.rb_now)
    lateinit var rbNow: RadioButton

    @BindView(R.id.rb_future)
    lateinit var rbFuture: RadioButton


    @BindView(R.id.rg)
    lateinit var rg: RadioGroup

    @BindView(R.id.tv_make_payment)
    lateinit var tvMakePayment: AppCompatTextView

    @BindView(R.id.tv_now)
    lateinit var tvNow: AppCompatTextView

    @BindView(R.id.tv_now_deactive_label)
    lateinit var tvNowDeactiveLabel: AppCompatTextView

    @JvmField
    var cardsLoader: CartSummaryHelper? = null


    @BindView(R.id.switchview)
    lateinit var switchView: SwitchCompat

    @BindView(R.id.save_card)
    lateinit var container: ConstraintLayout

    @JvmField
    var unbinder: Unbinder? = null

    @JvmField
    var presenter: AnalyticsTracker? = null

    @JvmField
    var router: CartViewModel? = null

    @JvmField
    var listener: CheckOutListener? = null

    @JvmField
    var cartItems: List<CartTable>? = null

    @JvmField
    var cartValidation: CartValidationResModel? = null

    @JvmField
    var loadingDialog: Dialog? = null

    @JvmField
    var customerNote: String? = null

    @JvmField
    var paymentReference = ""

    @JvmField
    var amountDue = 0f

    @JvmField
    var subscriptionIdentifier = ""

    @JvmField
    var paymentType: Int = 0

    @JvmField
    var cardIdentifier: String? = null

    @JvmField
    var isReorder = false

    @JvmField
    var scheduledTime: String? = null

    @JvmField
    var isPaymentInProgress = false

    @JvmField
    var savedAddress: SavedAddress? = null

    @JvmField
    var cartOrigin = 0

    @JvmField
    var snackbar: Snackbar? = null

    @JvmField
    var paymentOptionCopy: PaymentOption? = null

    @JvmField
    var isSaveCardChecked = false

    @JvmField
    var paymentHandler: PaymentHandler? = null

    @JvmField
    var advanceOrderStatus: AdvanceOrderServiceStatus? = null

    @JvmField
    var store: Store? = null

    @JvmField
    var locationValidator: LocationValidator? = null

    @JvmField
    var pendingPromoCode: String? = null

    @JvmField
    var orderModeCode: String? = null

    @JvmField
    var paymentMethods: List<MethodsData>? = null

    @JvmField
    var selectedCard: SavedCard? = null

    @JvmField
    var paymentGateway: String? = null

    @JvmField
    var paymentData: PaymentDataModel? = null

    @JvmField
    var isCartLoading = false

    @JvmField
    var orderTotal = 0f

    @JvmField
    var paymentSession: PaymentSession? = null

    @JvmField
    var paymentOption: PaymentOption? = null

    @JvmField
    val pendingActions = ArrayDeque<Any>()

    @JvmField
    var couponCode: String? = null

    @JvmField
    var isAutoRefresh = true

    @JvmField
    var isCartSynced = false

    @JvmField
    var retryAction = 0

    @JvmField
    var cutleryCount = 0

    // Card token -> 1 when the card should be saved
    @JvmField
    val cardSaveStates = HashMap<String, Int>()

    @JvmField
    var deliveryInstructions = ""

    companion object {
        /**
         * Handles the action attached to a popup's attributes (redirection, API call,
         * payment method change or dialer).
         */
        @JvmStatic
        fun onChanged(
            fragment: CheckOutFragment,
            errorResourceId: Attributes,
            clearCache: Boolean,
            legalItemCount: List<Identifier>
        ) {
            // The type is compared ignoring case. type must be non-null, and action must be
            // non-null for the API and CHANGE_PAY_METHOD branches, or the !! throws.
            if (errorResourceId.type!!.equals("REDIRECTION", ignoreCase = true)) {
                if (errorResourceId.action != null && errorResourceId.action
                        .equals("switch-payment-method", ignoreCase = true)
                ) {
                    fragment.showPaymentBottomSheet()
                } else fragment.listener!!.onIdentifiersUpdated(
                    errorResourceId.action,
                    legalItemCount
                )
            } else if (errorResourceId.type!!.equals(
                    "API",
                    ignoreCase = true
                )
            ) {
                if (errorResourceId.action!!.equals(
                        "order",
                        ignoreCase = true
                    )
                ) {
                    // The "order" action with clearCache sets cutleryCount to 1 before the order
                    // is retried.
                    if (clearCache) fragment.cutleryCount = 1

                    // Payment type 5 goes through preCheckAddress first. All other types continue
                    // directly with no payment data.
                    if (fragment.paymentType == 5) fragment.preCheckAddress() else fragment.onPaymentDataReceived(null)
                } else if (errorResourceId.action!!.equals(
                        "advance-slot",
                        ignoreCase = true
                    )
                ) {
                    fragment.rbFuture.setChecked(true)
                }
            } else if (errorResourceId.type!!.equals("CHANGE_PAY_METHOD", ignoreCase = true)) {
                // action must parse as an integer, or toInt() throws. If no method id matches,
                // customerNote keeps its previous value, and only the first match is used.
                fragment.paymentType = errorResourceId.action!!.toInt()
                for (paymentMethod in fragment.paymentMethods!!) {
                    if (paymentMethod.id.toInt() == fragment.paymentType) {
                        fragment.customerNote = paymentMethod.name
                        break
                    }
                }
                if (fragment.paymentType == 5) fragment.preCheckAddress() else fragment.onPaymentDataReceived(null)
            } else if (errorResourceId.type!!.equals(
                    "SYSTEM",
                    ignoreCase = true
                ) && errorResourceId.action!!.equals("DIALER", ignoreCase = true)
                && fragment.context != null
            ) {
                val phoneNumber: String? =
                    fragment.presenter!!.repository.localSource.settings.getCallCenterNumber()
                FormattingUtils.dialNumber(fragment.context, phoneNumber)
            }
        }

        /**
         * Retries the action that could not run without a connection.
         */
        @JvmStatic
        fun onRetryClicked(fragment: CheckOutFragment) {
            // With no connection, the pending retryAction is left unchanged and the retry snackbar
            // is shown again, so a later tap can try the same action.
            if (NetworkUtils.isNetworkAvailable()) {
                when (fragment.retryAction) {
                    1 -> {
                        fragment.showBlockingLoader()
                        fragment.submitCheckoutRequest()
                    }

                    2 -> if (fragment.presenter != null) {
                        fragment.showLoader()
                        fragment.presenter!!.requestCartValidation(
                            fragment.paymentReference,
                            fragment.orderModeCode
                        )
                    }

                    3 -> if (fragment.paymentType == 5) fragment.preCheckAddress() else fragment.onPaymentDataReceived(null)

                    4 -> fragment.preCheckAddress()

                    7 -> fragment.showAlertDialog(CheckoutPopupCallback(fragment, 4))

                    8 -> {
                        // Restores the save-card switch for the selected card with the listener
                        // detached, so setting the state does not fire onCheckedChanged. Then it
                        // sends a save request for every token marked 1.
                        val cardSaveStates = fragment.cardSaveStates
                        if (cardSaveStates.size > 0) {
                            val selectedCard = fragment.selectedCard
                            if (selectedCard != null && cardSaveStates.containsKey(selectedCard.token)) {
                                fragment.setSwitchListener(false)
                                fragment.switchView.setChecked(
                                    cardSaveStates[fragment.selectedCard!!.token]!! == 1
                                )
                                fragment.setSwitchListener(true)
                            }
                            for ((token, state) in cardSaveStates) {
                                if (state == 1) {
                                    fragment.showLoader()
                                    fragment.presenter!!.saveCard(0, token)
                                }
                            }
                        }
                    }

                    9 -> fragment.presenter!!.loadUserCards()
                        .e(fragment.viewLifecycleOwner, UserCardsObserver(fragment))
                }
                // The current snackbar is dismissed in both branches, so snackbar must already be
                // set, or this throws.
                fragment.snackbar!!.b(3)
            } else {
                fragment.snackbar!!.b(3)
                fragment.showRetrySnackbar(fragment.getString(R.string.txt_no_internet))
            }
        }

        /**
         * Handles async validation results from the external cart service.
         * Updates the cart, populates up the main checkout summary, and notifies the parent activity.
         */
        @JvmStatic
        fun handleCartValidationEvent(fragment: CheckOutFragment, event: Event<*>?) {
            // An event that was already handled is ignored, so a repeated delivery of the same
            // result does not run the whole flow twice.
            if (event != null && !event.isAlreadyHandled) {
                fragment.cartValidation =
                    event.data as CartValidationResModel?
                fragment.handleCartResponse(fragment.cartValidation)
                // Reset loading flag
                fragment.isCartLoading = false

                val pendingActions = fragment.pendingActions
                // Removes one queued action for this validation result. Whatever is still queued
                // afterwards is read below as a request to submit the checkout once the amounts
                // are refreshed.
                pendingActions.poll()
                fragment.initCheckoutIfReady()
                fragment.validateCartStore()

                // Check for coupon/promo errors and show user notifications
                val cartValidation = fragment.cartValidation
                if (cartValidation != null && fragment.isAdded && fragment.activity != null
                    && !fragment.activity!!.isFinishing
                ) {
                    if (!StringUtils.isEmpty(fragment.cartValidation!!.getUsedCouponCode()) && fragment.cartValidation!!.couponApplied == 0) {
                        // The dialog is created only while loadingDialog is null, so a second
                        // unused-coupon result keeps the first alert instead of stacking another
                        // one on top.
                        if (fragment.loadingDialog == null) fragment.loadingDialog =
                            DialogHelper.showAlertDialog(
                                fragment.activity, fragment.getString(R.string.oops),
                                fragment.getString(R.string.review_cart_description),
                                fragment.getString(R.string.review_cart),
                                ReviewCartCallback(fragment)
                            )
                    } else {
                        val reviewCartEnable = fragment.cartValidation!!.isReviewCartEnable

                        val popUpDetail = fragment.cartValidation!!.getPopUpDetail()

                        if (reviewCartEnable) {
                            val context = fragment.container.context
                            val language = fragment.presenter!!.getLanguage()

                            val dialog = Dialog(context)
                            dialog.setContentView(R.layout.dialog_cart_popup)
                            val window = dialog.getWindow()
                            val wlp = DialogWindowUtils.prepareAttributes(0, window)
                            wlp.gravity = Gravity.CENTER
                            // The dialog width is 90% of the screen width. For example, a 1080 px
                            // screen gives (1080 * 0.9).toInt() = 972 px, and the height follows
                            // the content.
                            wlp.width = (FormattingUtils.getScreenWidth() * 0.9).toInt()
                            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            window!!.attributes = wlp
                            val tvMsg: AppCompatTextView = dialog.findViewById(R.id.tv_msg)
                            val btnExplore: AppCompatButton = dialog.findViewById(R.id.btn_explore_menu)

                            val tvHeader: AppCompatTextView =
                                dialog.findViewById(R.id.tv_header)
                            tvHeader.setText(context.getString(R.string.oops))

                            // Title, description and CTA each keep their default text unless the
                            // popup supplies a value. The English text is used only when the
                            // language equals "En" ignoring case, and every other language gets
                            // the Arabic text.
                            if (popUpDetail.getTitle() != null) {
                                if (LocaleManager.instance == null) {
                                    LocaleManager.instance = LocaleManager()
                                }
                                if (language.equals("En", ignoreCase = true)) tvHeader.setText(
                                    popUpDetail.getTitle().getEn()
                                ) else tvHeader.setText(
                                    popUpDetail.getTitle().getAr()
                                )
                            }
                            if (popUpDetail.getDescription() != null) {
                                if (LocaleManager.instance == null) {
                                    LocaleManager.instance = LocaleManager()
                                }
                                if (language.equals("En", ignoreCase = true)) tvMsg.setText(
                                    popUpDetail.getDescription().getEn()
                                ) else tvMsg.setText(
                                    popUpDetail.getDescription().getAr()
                                )
                            }
                            btnExplore.setAllCaps(true)
                            btnExplore.setText(context.getString(R.string.review_cart))
                            if (popUpDetail.getCta() != null) {
                                if (LocaleManager.instance == null) {
                                    LocaleManager.instance = LocaleManager()
                                }
                                if (language.equals("En", ignoreCase = true)) btnExplore.setText(
                                    popUpDetail.getCta().getEn()
                                ) else btnExplore.setText(
                                    popUpDetail.getCta().getAr()
                                )
                            }
                            btnExplore.setOnClickListener(DialogActionListener(dialog, 6))
                            // A tap outside cannot dismiss the popup, so the user has to press the
                            // button, which passes action 6 to DialogActionListener.
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.show()
                        }
                    }
                }

                // Amount distributions and VAT are copied into the router before
                // populateAmountDetails, so the summary is drawn from the new values. Both router
                // and amount must be non-null here, or this throws.
                fragment.router!!.amount!!.amountDistributions = fragment.cartValidation!!.getAmounts()
                fragment.router!!.amount!!.vat =
                    fragment.cartValidation!!.getVat()
                val router = fragment.router
                fragment.populateAmountDetails(router?.amount)

                // Queued actions mean a submit was requested while validation was running. The
                // queue is cleared before submitting so the same request is not sent twice, and
                // the validated flag, cart hash and review prompts are skipped on that path.
                if (pendingActions.size > 0) {
                    pendingActions.clear()
                    fragment.submitCheckoutRequest()
                } else {
                    val currentRouter = fragment.router
                    if (currentRouter != null) {
                        currentRouter.isCartValidated = true
                        if (currentRouter.amount != null) {
                            val validation = fragment.cartValidation
                            // The cart hash is overwritten only when the response carries a
                            // non-empty one, so an empty hash keeps the previous value.
                            if (validation != null && !StringUtils.isEmpty(validation.getHash())) {
                                fragment.router!!.amount!!.cartHash = (fragment.cartValidation!!.getHash())
                            }
                        }
                    }

                    val identifier: Int = CartMatcher.findChangedItem(
                        fragment.cartValidation,
                        fragment.cartItems
                    )

                    // A review prompt appears when CartMatcher reports a changed item (any index
                    // other than -1), or, for a reorder, when the presenter reports a change
                    // against cardIdentifier and cartOrigin. A visible progress dialog is hidden
                    // first so the prompt is not left behind it.
                    if (identifier != -1 ||
                        (fragment.isReorder && fragment.presenter!!.hasCartChanged(
                            fragment.cardIdentifier,
                            fragment.cartValidation,
                            fragment.cartOrigin
                        ))
                    ) {
                        if (!DialogHelper.isProgressHidden()) {
                            DialogHelper.hideProgress()
                        }

                        fragment.showReviewCartDialog(fragment.cartValidation)
                    }

                    fragment.onCartRefreshed()
                    fragment.onCheckoutRefreshed()
                    PrefManager.getInstance().saveCartUpdatedAt(fragment.cartValidation!!.getCartUpdatedAt())
                    fragment.updateCartSummary(fragment.cartItems)
                    fragment.listener!!.onCartValidated(fragment.cartValidation)

                    // While isCartSynced is true, every handled result starts another validation
                    // request. The loop ends only when something else clears the flag.
                    if (fragment.isCartSynced) {
                        fragment.showLoader()
                        fragment.presenter!!.requestCartValidation(
                            fragment.paymentReference,
                            fragment.orderModeCode
                        )
                    }

                    fragment.showCouponErrorDialog(fragment.cartValidation)
                    fragment.router!!.setLoading(false)
                }
            }
        }

        /**
         * Handles the result of the "Order Now" availability check: re-enables "Order Now" when
         * the store is online and updates the advance-order option for the current order type,
         * or refreshes the checkout when a check is required.
         */
        @JvmStatic
        fun handleAdvanceOrderCheckEvent(fragment: CheckOutFragment, invokeChecker: Event<*>?) {
            if (invokeChecker != null && !invokeChecker.isAlreadyHandled) {
                // The event data must be a non-null Boolean, or the cast throws. When it is true,
                // the checkout refreshes with auto refresh turned on instead of updating the "Now"
                // option.
                val isCheckRequired = invokeChecker.data as Boolean

                if (!isCheckRequired) {
                    val validator = fragment.locationValidator
                    if (validator != null) {
                        val store = validator.store
                        // An offline store disables "Order Now". Otherwise the option is
                        // re-enabled, its touch blocker is removed and the inactive label is
                        // hidden. When there is no locationValidator, the option is left as it is.
                        if (store != null && !store.isOnline) {
                            fragment.disableOrderNow()
                        } else {
                            fragment.rbNow.setEnabled(true)
                            fragment.rbNow.setOnTouchListener(null)
                            ViewUtils.setTextColorRes(
                                ResourceProvider.instance,
                                App.instance,
                                R.color.black,
                                fragment.tvNow
                            )
                            fragment.tvNow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                            fragment.tvNowDeactiveLabel.setVisibility(View.INVISIBLE)
                        }
                    }

                    if (!StringUtils.isEmpty(fragment.pendingPromoCode)) {
                        val pendingPromoCode = fragment.pendingPromoCode
                        // Both preferences default to true when they are unset, so a missing value
                        // does not hide the advance-order option.
                        if (PrefManager.getInstance().preferences.getBoolean("IS_ADVANCE_VISIBLE", true)) {
                            if (PrefManager.getInstance().preferences.getBoolean("IS_ADVANCE_ORDER_ENABLED", true)) {
                                val store = fragment.store
                                if (store != null && store.advanceOrder != null) {
                                    // Each order type checks its own advance-order flag, and only
                                    // the value 1 enables it. Delivery uses the delivery disabled
                                    // label, and the other types use the pickup label. Unknown
                                    // codes change nothing.
                                    when (pendingPromoCode) {
                                        "STORE" -> if (fragment.store!!.advanceOrder.tak == 1) fragment.updateAdvanceOrderVisibility(
                                            pendingPromoCode
                                        ) else fragment.showDisabledTimeLabel(
                                            fragment.presenter!!.getPickupDisabledLabel()
                                        )

                                        "DRIVETHRU" -> if (fragment.store!!.advanceOrder.driveThru == 1) fragment.updateAdvanceOrderVisibility(
                                            pendingPromoCode
                                        ) else fragment.showDisabledTimeLabel(
                                            fragment.presenter!!.getPickupDisabledLabel()
                                        )

                                        "DELIVERY" -> if (fragment.store!!.advanceOrder.del == 1) fragment.updateAdvanceOrderVisibility(
                                            pendingPromoCode
                                        ) else fragment.showDisabledTimeLabel(
                                            fragment.presenter!!.getDeliveryDisabledLabel()
                                        )

                                        "CARHOP" -> if (fragment.store!!.advanceOrder.carHop == 1) fragment.updateAdvanceOrderVisibility(
                                            pendingPromoCode
                                        ) else fragment.showDisabledTimeLabel(
                                            fragment.presenter!!.getPickupDisabledLabel()
                                        )

                                        "DINEIN" -> if (fragment.store!!.advanceOrder.din == 1) fragment.updateAdvanceOrderVisibility(
                                            pendingPromoCode
                                        ) else fragment.showDisabledTimeLabel(
                                            fragment.presenter!!.getPickupDisabledLabel()
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    fragment.isAutoRefresh = true
                    fragment.refreshCheckout()
                }
            }
        }

        /**
         * Sets the go-green icon of a check box, as a radio or a rectangle, on the side
         * that matches the app language.
         */
        @JvmStatic
        fun setGoGreenCheckboxIcon(isRadio: Boolean, box: CheckBox?, isSelected: Boolean) {
            if (box == null) {
                return
            }
            // The rectangle icons are used when isRadio is false, and the radio icons are used
            // when it is true.
            val drawableRes: Int = if (!isRadio) {
                if (isSelected) {
                    R.drawable.ic_go_green_rect_checkbox_select
                } else {
                    R.drawable.ic_go_green_cb_rect_deselect
                }
            } else if (isSelected) {
                R.drawable.ic_go_green_radio_selected
            } else {
                R.drawable.ic_go_green_radio_unselected
            }
            // Makes sure the preference store is initialised
            PrefManager.getInstance()
            // The icon is drawn on the right for English and on the left for any other language,
            // so it stays on the trailing side in right-to-left layouts.
            if (PrefManager.getLanguage().equals("en", ignoreCase = true)) {
                box.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0)
            } else {
                box.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
            }
        }

        /**
         * Stores the loaded payment options, keeps a copy of the user cards and
         * available methods, and refreshes the payment state.
         */
        @JvmStatic
        fun handlePaymentOptionsEvent(fragment: CheckOutFragment, event: Event<*>?) {
            // The loader is hidden even when the event is null or already handled, so the spinner
            // never stays stuck.
            fragment.hideLoader()
            if (event != null && !event.isAlreadyHandled) {
                fragment.paymentOption = event.data as PaymentOption?
                if (fragment.paymentOption != null) {
                    // Each method is copied field by field into a new MethodsData. Changes made to
                    // the copy then do not reach paymentOption's own method objects. Payment modes
                    // are copied only when they are present.
                    fragment.paymentOptionCopy = PaymentOption()
                    fragment.paymentOptionCopy!!.setUserCards(fragment.paymentOption!!.getUserCards())
                    val option = fragment.paymentOptionCopy
                    val methods = ArrayList<MethodsData>()
                    for (data in fragment.paymentOption!!.getAvailableMethods()) {
                        val copy = MethodsData()
                        copy.setActive(data.getActive())
                        copy.setDefaultValue(data.getDefaultValue())
                        copy.setId(data.getId())
                        copy.setGateway(data.getGateway())
                        copy.setGatewayMerchantId(data.getGatewayMerchantId())
                        copy.setImage(data.getImage())
                        copy.setMerchantId(data.getMerchantId())
                        copy.setMerchantOrigin(data.getMerchantOrigin())
                        copy.setName(data.getName())
                        copy.setOfferAr(data.getOfferAr())
                        copy.setOfferEn(data.getOfferEn())
                        copy.setTermsAr(data.getTermsAr())
                        copy.setTermsEn(data.getTermsEn())
                        copy.setTermsOpen(data.isTermsOpen())
                        copy.setOrderCategory(data.getOrderCategory())
                        if (data.getPaymentModes() != null) {
                            copy.setPaymentModes(data.getPaymentModes())
                        }
                        methods.add(copy)
                    }
                    option!!.setAvailableMethods(methods)
                }
                // The paymentOption!! throws when the event data is null, because this line runs
                // outside the null check above.
                fragment.paymentMethods = fragment.paymentOption!!.getAvailableMethods()
                // The payment button becomes clickable again only after the options have loaded.
                fragment.tvMakePayment.setClickable(true)
                fragment.refreshPaymentState()
            }
        }
    }
}
