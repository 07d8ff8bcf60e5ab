package com.sydevan.me.ui.home.menu.checkout

import android.app.Dialog
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.Unbinder
import com.airbnb.lottie.LottieAnimationView
import com.sydevan.me.App
import com.sydevan.me.data.model.OrderEtaMessageConfig
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.util.GlideWrapper
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import com.kfc.ksa.R
import com.pelrolia.sdk.presentation.pelrolia_home.viewmodel.LoyaltyRewardsOfferViewModel
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.OptionalGoGreenConfig
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.address.Store
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.base.Result
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.Data
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.checkoutapi.PaymentOption
import com.plateform.api.model.config.AdvanceOrderServiceStatus
import com.plateform.api.model.googlepayment.PaymentDataModel
import com.plateform.api.model.location.LocationValidator
import com.plateform.api.model.others.Identifier
import com.plateform.api.model.savedcards.SavedCard
import java.util.ArrayDeque
import app.core.common.shared.support.misc.AnalyticsTracker
import app.core.common.shared.support.misc.BaseFragment
import app.core.common.shared.support.misc.CartSummaryHelper
import app.core.common.shared.support.misc.CartViewModel
import app.core.common.shared.support.helpers.CheckoutCallback
import app.core.common.shared.support.misc.CheckoutStateHolder
import app.core.common.shared.support.misc.GlideOptionsBuilder
import app.core.common.shared.support.misc.PaymentOptionListener
import app.core.common.shared.support.misc.PaymentPresenter
import app.core.common.shared.support.misc.ResourceCompat
import app.core.common.shared.support.misc.SavedCardListener
import app.core.common.shared.support.helpers.StringHelper
import app.core.common.shared.support.misc.ViewCallback

open class CheckOutFragment: BaseFragment(), View.OnClickListener, PaymentOptionListener, SavedCardListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Maps a card key to a blocking status code; the map is kept for the fragment's lifetime and
     * is never cleared here.
     */
    val cardBlockStatusMap = HashMap<String, Int>()


    @BindView(R.id.cb_contactless_delivery)
    lateinit var cbContactlessDelivery: AppCompatCheckBox
    @BindView(R.id.cb_cutlery)
    lateinit var cbCutlery: CheckBox
    @BindView(R.id.cb_ketchup)
    lateinit var cbKetchup: CheckBox
    @BindView(R.id.cb_save_instructions)
    lateinit var cbSaveInstructions: AppCompatCheckBox
    @BindView(R.id.chip_container)
    lateinit var chipContainer: ChipGroup
    @BindView(R.id.cl_address_detail)
    lateinit var clAddressDetail: ConstraintLayout
    @BindView(R.id.cl_advance_order)
    lateinit var clAdvanceOrder: ConstraintLayout
    @BindView(R.id.cl_amount)
    lateinit var clAmount: ConstraintLayout
    @BindView(R.id.cl_bottom_view)
    lateinit var clBottomView: ConstraintLayout
    @BindView(R.id.cl_checkout_container)
    lateinit var clCheckoutContainer: ConstraintLayout
    @BindView(R.id.cl_delivery_instructions)
    lateinit var clDeliveryInstructions: ConstraintLayout
    @BindView(R.id.cl_instruction_container)
    lateinit var clInstructionContainer: ConstraintLayout
    @BindView(R.id.cl_make_payment)
    lateinit var clMakePayment: ConstraintLayout
    @BindView(R.id.cl_make_payment_fast)
    lateinit var clMakePaymentFast: ConstraintLayout
    @BindView(R.id.cl_payment_method)
    lateinit var clPaymentMethod: ConstraintLayout
    @BindView(R.id.cl_selected_payment_option)
    lateinit var clSelectedPaymentOption: ConstraintLayout
    @BindView(R.id.cons_amount_drop_down)
    lateinit var consAmountDropDown: ConstraintLayout
    @BindView(R.id.save_card)
    lateinit var container: ConstraintLayout
    @BindView(R.id.et_instruction)
    lateinit var etInstruction: AppCompatEditText
    @BindView(R.id.fl_go_green)
    lateinit var flGoGreen: FlexboxLayout
    @BindView(R.id.go_green)
    lateinit var goGreenContainer: ConstraintLayout
    @BindView(R.id.iv_add_instruction)
    lateinit var ivAddInstruction: AppCompatImageView
    @BindView(R.id.iv_address_image)
    lateinit var ivAddressImage: AppCompatImageView
    @BindView(R.id.iv_address_type)
    lateinit var ivAddressType: AppCompatImageView
    @BindView(R.id.iv_arrow)
    lateinit var ivArrow: AppCompatImageView
    @BindView(R.id.iv_back)
    lateinit var ivBack: AppCompatImageView
    @BindView(R.id.iv_card)
    lateinit var ivCard: AppCompatImageView
    @BindView(R.id.iv_card_logo)
    lateinit var ivCardLogo: AppCompatImageView
    @BindView(R.id.iv_details)
    lateinit var ivCardTerms: AppCompatImageView
    @BindView(R.id.iv_dis_wave)
    lateinit var ivDisWave: AppCompatImageView
    @BindView(R.id.iv_down_arrow)
    lateinit var ivDownArrow: AppCompatImageView
    @BindView(R.id.iv_drop_down)
    lateinit var ivDropDown: AppCompatImageView
    @BindView(R.id.iv_earning_info)
    lateinit var ivEarningInfo: AppCompatImageView
    @BindView(R.id.iv_logo)
    lateinit var ivLogo: AppCompatImageView
    @BindView(R.id.iv_lottie)
    lateinit var ivLottie: LottieAnimationView
    @BindView(R.id.iv_next_arrow)
    lateinit var ivNextArrow: AppCompatImageView
    @BindView(R.id.iv_optional_lottie)
    lateinit var ivOptionalGoGreenLottie: LottieAnimationView
    @BindView(R.id.iv_order_will_be_ready)
    lateinit var ivOrderWillBeReady: AppCompatImageView
    @BindView(R.id.iv_payment)
    lateinit var ivPayment: AppCompatImageView
    @BindView(R.id.iv_subtype_image)
    lateinit var ivSubtypeImage: AppCompatImageView
    @BindView(R.id.ll_amount_detail)
    lateinit var llAmountDetail: ConstraintLayout
    @BindView(R.id.ll_amount_detail_items)
    lateinit var llAmountDetailItems: LinearLayout
    @BindView(R.id.ll_item_info)
    lateinit var llItemInfo: ConstraintLayout
    @BindView(R.id.ll_lightning_pay_option)
    lateinit var llLightningPayOption: LinearLayout
    @BindView(R.id.ll_order_will_be_ready)
    lateinit var llOrderWillBeReady: LinearLayout
    @BindView(R.id.ll_potential_earning)
    lateinit var llPotentialEarning: LinearLayout
    @BindView(R.id.lottie_card_check)
    lateinit var lottieCardCheck: LottieAnimationView
    @BindView(R.id.optional_go_green)
    lateinit var optionalGoGreenContainer: ConstraintLayout
    @BindView(R.id.prefetched_chip_container)
    lateinit var prefetchedChipContainer: ChipGroup
    @BindView(R.id.rb_card)
    lateinit var rbCard: AppCompatRadioButton
    @BindView(R.id.rb_future)
    lateinit var rbFuture: RadioButton
    @BindView(R.id.rb_now)
    lateinit var rbNow: RadioButton
    @BindView(R.id.rb_payment)
    lateinit var rbPayment: RadioButton
    @BindView(R.id.rg)
    lateinit var rg: RadioGroup
    @BindView(R.id.rl_address)
    lateinit var rlAddress: ConstraintLayout
    @BindView(R.id.rl_cutlery)
    lateinit var rlCutlery: RelativeLayout
    @BindView(R.id.rl_ketchup)
    lateinit var rlKetchup: RelativeLayout
    @BindView(R.id.rl_other_payment)
    lateinit var rlOtherPayment: RelativeLayout
    @BindView(R.id.rl_user_info)
    lateinit var rlUserInfo: ConstraintLayout
    @BindView(R.id.switchview)
    lateinit var switchView: SwitchCompat
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.tv_ab_test_msg)
    lateinit var tvABTestMsg: AppCompatTextView
    @BindView(R.id.tv_add_instructions)
    lateinit var tvAddInstructions: AppCompatTextView
    @BindView(R.id.tv_address)
    lateinit var tvAddress: AppCompatTextView
    @BindView(R.id.tv_address_label)
    lateinit var tvAddressLabel: AppCompatTextView
    @BindView(R.id.tv_address_tag)
    lateinit var tvAddressTag: AppCompatTextView
    @BindView(R.id.tv_address_type)
    lateinit var tvAddressType: AppCompatTextView
    @BindView(R.id.tv_amount_paid)
    lateinit var tvAmountPaid: AppCompatTextView
    @BindView(R.id.tv_bin_discount)
    lateinit var tvBinDiscount: AppCompatTextView
    @BindView(R.id.tv_card_bank_name)
    lateinit var tvCardBankName: AppCompatTextView
    @BindView(R.id.tv_card_number)
    lateinit var tvCardNumber: AppCompatTextView
    @BindView(R.id.tv_card_pay_terms)
    lateinit var tvCardPayTerms: AppCompatTextView
    @BindView(R.id.tv_change)
    lateinit var tvChange: AppCompatTextView
    @BindView(R.id.tv_cl_selected_payment_option)
    lateinit var tvClSelectedPaymentOption: AppCompatTextView
    @BindView(R.id.tv_count)
    lateinit var tvCount: AppCompatTextView
    @BindView(R.id.tv_counter)
    lateinit var tvCounter: AppCompatTextView
    @BindView(R.id.tv_delivery_instruction)
    lateinit var tvDeliveryInstruction: AppCompatTextView
    @BindView(R.id.tv_description)
    lateinit var tvDescription: AppCompatTextView
    @BindView(R.id.tv_detail)
    lateinit var tvDetail: AppCompatTextView
    @BindView(R.id.tv_edit)
    lateinit var tvEdit: AppCompatTextView
    @BindView(R.id.tv_edit_instructions)
    lateinit var tvEditInstructions: AppCompatTextView
    @BindView(R.id.tv_fo_change)
    lateinit var tvFoChange: AppCompatTextView
    @BindView(R.id.tv_follow_instructions)
    lateinit var tvFollowInstructions: AppCompatTextView
    @BindView(R.id.tv_future)
    lateinit var tvFuture: AppCompatTextView
    @BindView(R.id.tv_instructions_done)
    lateinit var tvInstructionsDone: AppCompatTextView
    @BindView(R.id.tv_landmark)
    lateinit var tvLandmark: AppCompatTextView
    @BindView(R.id.tv_loyalty_earning_not_applicable)
    lateinit var tvLoyaltyEarningNotApplicable: AppCompatTextView
    @BindView(R.id.tv_make_payment)
    lateinit var tvMakePayment: AppCompatTextView
    @BindView(R.id.tv_make_payment_fast)
    lateinit var tvMakePaymentFast: AppCompatTextView
    @BindView(R.id.tv_name)
    lateinit var tvName: AppCompatTextView
    @BindView(R.id.tv_now)
    lateinit var tvNow: AppCompatTextView
    @BindView(R.id.tv_now_deactive_label)
    lateinit var tvNowDeactiveLabel: AppCompatTextView
    @BindView(R.id.tv_number)
    lateinit var tvNumber: AppCompatTextView
    @BindView(R.id.tv_optional_description)
    lateinit var tvOptionalGoGreenDescription: AppCompatTextView
    @BindView(R.id.tv_optional_title)
    lateinit var tvOptionalGoGreenTitle: AppCompatTextView
    @BindView(R.id.tv_order_applicable)
    lateinit var tvOrderApplicable: AppCompatTextView
    @BindView(R.id.tv_order_will_be_ready)
    lateinit var tvOrderWillBeReady: AppCompatTextView
    @BindView(R.id.tv_paid_amount)
    lateinit var tvPaidAmount: AppCompatTextView
    @BindView(R.id.tv_pay_mode_selected)
    lateinit var tvPayModeSelected: AppCompatTextView
    @BindView(R.id.tv_pay_mode_selected_small)
    lateinit var tvPaySelectedSmall: AppCompatTextView
    @BindView(R.id.tv_pay_using)
    lateinit var tvPayUsing: AppCompatTextView
    @BindView(R.id.tv_payment_method)
    lateinit var tvPaymentMethod: AppCompatTextView
    @BindView(R.id.tv_payment_name)
    lateinit var tvPaymentName: AppCompatTextView
    @BindView(R.id.tv_potential_earning)
    lateinit var tvPotentialEarning: AppCompatTextView
    @BindView(R.id.tv_samsung)
    lateinit var tvSamsung: AppCompatTextView
    @BindView(R.id.tv_save_card)
    lateinit var tvSaveCard: AppCompatTextView
    @BindView(R.id.tv_select_time_label)
    lateinit var tvSelectTimeLabel: AppCompatTextView
    @BindView(R.id.tv_stars)
    lateinit var tvStars: AppCompatTextView
    @BindView(R.id.tv_store_name)
    lateinit var tvStoreName: AppCompatTextView
    @BindView(R.id.tv_subtype_label)
    lateinit var tvSubtypeLabel: AppCompatTextView
    @BindView(R.id.tv_title)
    lateinit var tvTitle: AppCompatTextView
    @BindView(R.id.tv_toolbar_title)
    lateinit var tvToolbarTitle: AppCompatTextView
    @BindView(R.id.tv_total)
    lateinit var tvTotal: AppCompatTextView
    @BindView(R.id.tv_total_amount)
    lateinit var tvTotalAmount: AppCompatTextView
    @BindView(R.id.tv_total_items)
    lateinit var tvTotalItems: AppCompatTextView
    @BindView(R.id.v_divider)
    lateinit var vDivider: View
    @BindView(R.id.v_dotted)
    lateinit var vDotted: View
    @BindView(R.id.view_divider)
    lateinit var viewDivider: View
    /**
     * Set while the cart is being loaded, so other actions can tell a load is already in progress.
     */
    var isCartLoading = false
    var cardHolderName: String? = null
    var loyaltyViewModel: LoyaltyRewardsOfferViewModel? = null
    var isGooglePayEnabled = false
    var paymentsClient: PaymentsClient? = null
    var isLightningPayEnabled = false
    var selectedMethod: MethodsData? = null
    var savedAddress: SavedAddress? = null
    var paymentType = 0
    var isSavedCardSelected = false
    var bottomSheetDialog: com.google.android.material.bottomsheet.b? = null
    var snackbar: Snackbar? = null
    var selectedPaymentOption: PaymentOption? = null
    var isCutleryRequested = false
    var isKetchupRequested = false
    var checkoutStateHolder: CheckoutStateHolder? = null
    var paymentPresenter: PaymentPresenter? = null
    var advanceOrderStatus: AdvanceOrderServiceStatus? = null
    var store: Store? = null
    var scheduledTime: String? = null
    /**
     * Time of the last refresh in milliseconds; 0 means no refresh has happened yet.
     */
    var lastRefreshTime = 0L
    var failureResponse: FailureResponse? = null
    var locationValidator: LocationValidator? = null
    var actualDateTime: String? = null
    var unbinder: Unbinder? = null
    var analyticsTracker: AnalyticsTracker? = null
    var cartViewModel: CartViewModel? = null
    var instructionsBottomSheet: com.google.android.material.bottomsheet.b? = null
    var checkOutListener: CheckOutListener? = null
    var paymentOptionsBottomSheet: com.google.android.material.bottomsheet.b? = null
    var couponDialog: Dialog? = null
    var viewLayoutParams: ViewGroup.LayoutParams? = null
    var cartItems: List<CartTable>? = null
    var cardIdentifier: String? = null
    var paymentMethods: List<MethodsData>? = null
    var selectedCard: SavedCard? = null
    var loyaltyPoints = 0
    var offerId: String? = null
    var pendingPromoCode: String? = null
    var isReorder = false
    var paymentData: PaymentDataModel? = null
    var paymentReference: String? = null
    var isPaymentPending = false
    var checkoutData: Data? = null
    var deliveryFeeCents = 0
    var isAddressSelected = false
    var optionalGoGreenWidth = 0
    var loyaltyToken: String? = null
    var goGreenConfig: OptionalGoGreenConfig? = null
    var subtotal = 0f
    var deliveryFee = 0f
    var loadingDialog: Dialog? = null
    var totalAmount = 0f
    var cartValidation: CartValidationResModel? = null
    var cartSummaryHelper: CartSummaryHelper? = null
    var paymentOption: PaymentOption? = null
    var isLoyaltyApplied = false
    var cartSessionId = ""
    /**
     * Time of the last handled click in milliseconds, kept to filter repeated taps; 0 until the
     * first click.
     */
    var lastClickTime = 0L
    /**
     * Events kept here are handled in arrival order.
     */
    val eventQueue = ArrayDeque<Any>()
    var cartOrigin = 0
    var cardToken: String? = null
    var isAutoRefresh = true
    var isCardSelected = false
    var checkoutState = 0
    var cartValidationApiVal = 0
    var orderType = ""
    var orderModeCode = ""
    var amountDue = 0f
    /**
     * One callback instance is created per fragment and holds a reference back to it.
     */
    val checkoutCallback = CheckoutCallback(2, this)
    var deliveryInstructions: ArrayList<String>? = null
    /**
     * -1 means no default payment method has been chosen.
     */
    var defaultMethodId = -1
    var checkoutStep = 0
    /**
     * Duration of the checkout view animations, in milliseconds.
     */
    var animationDurationMs = 300
    var isCartSynced = false
    var isFirstLoad = true
    var isCouponApplied = false
    var addressId: String? = null
    var isDefaultPayment = true
    var paymentToken = ""

    /**
     * Callbacks from the checkout screen to its host for loading, payment, order and error events.
     */
    interface CheckOutListener: ViewCallback {
        fun showLoading()
        fun onOrderPlaced()
        /**
         * amountDue is the amount still to be paid with the given payment type and method.
         */
        fun onPaymentRequested(paymentType: String, paymentMethod: String, amountDue: Float)
        fun navigateToOrderStatus()
        fun onRetry()
        fun onAmountUpdated(status: String, amount: Float)
        fun onCartValidated(cartValidation: CartValidationResModel)
        fun setPaymentEnabled(isEnabled: Boolean)
        fun onInstructionsUpdated(instructions: String, isSuccess: Boolean)
        fun termsConditionClicked()
        fun onError(message: String)
        fun onIdentifiersUpdated(message: String, identifiers: List<Identifier>)
        fun onPaymentFailed()
        fun onItemCountChanged(message: Int)
        fun onDismiss()
    }

    companion object {
        /**
         * Default result code used when no other code applies.
         */
        const val DEFAULT_CODE = 0

        fun loadPaymentMethodImage(imageView: AppCompatImageView, methodName: String?) {
            val glideWrapper = GlideWrapper.Builder().apply {
                // The image URL is the home image base URL followed by "py_method_<name>.png"; a
                // null name is formatted as the text "null".
                primaryUrl = String.format(PrefManager.getInstance().homeImageUrl + "py_method_%s.png", methodName)
                // The fallback URL is built the same way as the primary URL, so a failed primary
                // load retries the same address before showing the error placeholder.
                fallbackUrl = String.format(PrefManager.getInstance().homeImageUrl + "py_method_%s.png", methodName)
                // The application context is used so the placeholder options do not hold a
                // reference to a fragment or activity.
                placeholderOptions = GlideOptionsBuilder.defaultProvider.forContext(App.appContext)
                    .placeholder(R.drawable.placeholder_bg)
                // Load errors show the same placeholder drawable as the loading state.
                errorOptions = GlideOptionsBuilder.defaultProvider.forContext(App.appContext)
                    .placeholder(R.drawable.placeholder_bg)
                // Payment method logos are drawn as loaded, without circular cropping.
                isCircle = false
                // into() is called inside the builder block, so the load starts as soon as the
                // options above are set.
                into(imageView)
            }
        }

        fun handleOtpSuccess(fragment: CheckOutFragment, result: Result?) {
            fragment.hideLoading()
            // Both the bottom sheet and the payment option are dereferenced with !!, so this
            // handler must only run while the instructions sheet and a payment option are set.
            fragment.instructionsBottomSheet!!.dismiss()

            // Saved cards are switched back on before the payment state is refreshed, so the
            // refresh below sees them.
            fragment.paymentOption!!.setShowSavedCards(true)
            if (fragment.paymentOption != null) {
                // The isInitialized check guards against reading rbFuture before view binding has
                // filled it in; only a checked future-order button rechecks the payment method for
                // advance orders.
                if (fragment::rbFuture.isInitialized && fragment.rbFuture.isChecked)
                    fragment.checkPaymentMethodForAdvanceOrder()

                // The payment state refresh runs whether or not an advance order is selected.
                fragment.refreshPaymentState()
            }

            // A success message is shown only when the result carries non-empty text; a null
            // result still completes the flow.
            if (result != null && !StringHelper.isNullOrEmpty(result.msg))
                fragment.showMessage(result.msg)

            // The OTP success is tracked after the UI is updated, so tracking runs even when no
            // message is shown.
            fragment.analyticsTracker!!.trackEvent(
                "OTPVerification",
                "ClickOnVerify",
                "Success"
            )
        }

        // Lets the go-green options wrap, each taking 44% of the container width.
        fun adjustOptionalGoGreenWidth(fragment: CheckOutFragment, layoutParams: FlexboxLayout.LayoutParams) {
            // measuredWidth is 0 until the container has been measured, so calling this before
            // layout gives each option a width of 0.
            fragment.optionalGoGreenWidth = fragment.optionalGoGreenContainer.measuredWidth
            // Wrapping is turned on so options that no longer fit on one row move to the next
            // instead of shrinking.
            fragment.flGoGreen.setFlexWrap(FlexWrap.WRAP)
            // Each option gets 44% of the container width, so two fit on a row with room left for
            // margins: a 1000 px container gives 440 px per option.
            layoutParams.width = (fragment.optionalGoGreenWidth * 0.44).toInt()
        }

        fun showOrderEtaMessage(fragment: CheckOutFragment, event: Event<*>?) {
            // An event already consumed is ignored, so the ETA banner is not rebuilt when the same
            // event is delivered again.
            if (event == null || event.isAlreadyHandled) {
                return
            }
            // The payload is cast to a nullable config; a null payload hides the banner instead of
            // throwing.
            val data = event.data as OrderEtaMessageConfig?
            if (data != null) {
                fragment.llOrderWillBeReady.setVisibility(View.VISIBLE)

                val messageText = data.message.localizationData
                val etaText = data.eta.localizationData

                // The literal "${eta}" placeholder in the localized message is replaced by the
                // localized ETA; the escaped dollar sign keeps Kotlin from treating it as a string
                // template.
                val fullMessage = messageText.replace("\${eta}", etaText)

                // The span colour is read through the text view's own context so it resolves
                // against that view's theme.
                val etaColor = ResourceCompat.getColor(fragment.tvOrderWillBeReady.context, R.color.c_FF0000)
                val ss = SpannableString(fullMessage)

                // Colour every occurrence of the ETA inside the message.
                var startIndex = 0
                // The loop runs only while the ETA text is non-empty; an empty ETA would match at
                // every index and never advance, so it is skipped and the message is shown without
                // colouring.
                while (etaText.isNotEmpty()) {
                    // Searching from startIndex, not from zero, moves past the span just set, so
                    // each match is coloured once and the loop ends after the last one.
                    val placeHolderIndex = fullMessage.indexOf(etaText, startIndex)
                    // indexOf returns -1 once no further match exists, which is the only way out
                    // of the loop for a non-empty ETA.
                    if (placeHolderIndex >= 0) {
                        ss.setSpan(
                            ForegroundColorSpan(etaColor),
                            placeHolderIndex,
                            (placeHolderIndex + etaText.length),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Advancing by the ETA length means matches never overlap: for an ETA of
                        // "15" in "ready in 15 min, 15 max" the spans cover 9..11 and then 17..19.
                        startIndex = placeHolderIndex + etaText.length
                    } else {
                        break
                    }
                }
                // BufferType.SPANNABLE keeps the colour spans on the text the view holds.
                fragment.tvOrderWillBeReady.setText(ss, TextView.BufferType.SPANNABLE)
            } else {
                // With no ETA config the whole banner is removed from layout, not just left blank.
                fragment.llOrderWillBeReady.setVisibility(View.GONE)
            }
        }
    }
}
