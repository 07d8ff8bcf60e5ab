/*
 * Runs the checkout screen. It shows the chosen delivery address or store (pickup, carhop, dine-in
 * or drive-thru), validates the cart and draws the bill, lets the user pick a payment method or
 * saved card in a bottom sheet, and places the order. A cart validation starts in
 * submitCheckoutRequest and comes back through handleCartValidationEvent and handleCartResponse;
 * pendingActions merges refreshes that arrive while a validation is still running. To pay, a tap
 * goes through onViewClicked or onMakePaymentClicked, then handleCardPayment or startPayment for
 * Lightning Pay cards, then the one-second debounce in onPaymentDataReceived, and finally
 * submitPayment. Payment type 5 first goes through preCheckAddress and the Google Pay sheet, whose
 * answer arrives in onActivityResult. checkoutState records the kind of the last request so
 * onRetryClicked can repeat it, and several properties are aliases over one backing field.
 */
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
import app.core.common.shared.support.misc.StringHelper
import app.core.common.shared.support.misc.ViewCallback
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import app.common.core.shared.support.helpers.CartMatcher
import app.common.core.shared.support.helpers.CheckoutPopupCallback
import app.common.core.shared.support.helpers.DialogActionListener
import app.common.core.shared.support.helpers.DialogWindowUtils
import app.common.core.shared.support.helpers.FormattingUtils
import app.core.common.shared.support.misc.LocaleManager
import app.core.common.shared.support.misc.NetworkUtils
import app.common.core.shared.support.helpers.PaymentHandler
import app.common.core.shared.support.helpers.PaymentSession
import com.sydevan.me.common.ResourceProvider
import app.core.common.shared.support.misc.StringUtils
import app.core.common.shared.support.misc.ViewUtils
import com.sydevan.me.util.DialogHelper
import com.plateform.api.model.base.Attributes
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.HashMap
import app.core.common.shared.support.misc.ActionClickListener
import app.core.common.shared.support.misc.DialogClickListener
import app.core.common.shared.support.misc.RetryListener
import app.core.common.shared.support.misc.ConflictListener
import app.core.common.shared.support.misc.DismissListener
import app.core.common.shared.support.misc.EventTracker
import app.core.common.shared.support.misc.CleverTapHelper
import app.core.common.shared.support.base.CartUpdateTask
import app.core.common.shared.support.base.CompleteAction
import app.core.common.shared.support.base.TextFormatter
import com.sydevan.me.ui.home.FragmentEventObserver
import com.sydevan.me.util.PopUpType
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyPotentialEarningResponse
import com.plateform.api.model.config.AdvanceOrderLabelData
import com.plateform.api.model.config.AdvanceOrderLabelResponse
import com.plateform.api.model.config.lightningpaypopup.LightningPopup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.CallbackCompletableObserver
import java.util.regex.Pattern
import android.content.Context
import com.sydevan.me.shared.BinPromotionCardFilter
import com.sydevan.me.shared.BinPromotionFallbackFilter
import com.sydevan.me.shared.TextHelper
import com.sydevan.me.util.LightningCountDownTimer
import com.bumptech.glide.Glide
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.plateform.api.model.config.lightningpaypopup.Action
import com.plateform.api.model.promotions.Deal
import java.util.stream.Collectors
import java.util.Locale
import shared.core.module.support.common.internal.ImageTransform
import shared.core.module.support.common.internal.Utils
import android.graphics.Color
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.shared.support.misc.ActionCompletable
import app.core.common.shared.base.support.AddressProvider
import app.core.common.shared.base.support.CheckoutActionListener
import app.core.common.shared.base.support.CheckoutClickListener
import app.core.common.shared.base.support.CheckoutReloadAction
import app.core.common.shared.base.support.DeliveryTypeSwitchListener
import app.core.common.shared.base.support.DialogActionClickListener
import app.core.common.shared.support.misc.ErrorConsumer
import io.reactivex.Completable
import app.core.common.shared.base.support.LocalizedStrings
import app.core.common.shared.base.support.PaymentConfirmClickListener
import app.core.common.shared.base.support.ReloadCompleteAction
import app.core.common.shared.base.support.ScrollToSelectedPaymentRunnable
import app.core.common.shared.base.support.UiUtils
import com.sydevan.me.ui.feedback.PaymentOptionAdapter
import com.sydevan.me.ui.feedback.SaveCardsAdapter
import com.sydevan.me.util.DismissDialogClickListener
import com.sydevan.me.util.PaymentMethodSelectionListener
import com.sydevan.me.util.SavedCardSelectionListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.plateform.api.model.checkoutapi.PaymentModes
import com.plateform.api.model.config.GoGreenOptions
import java.util.ArrayList
import android.os.SystemClock
import android.text.InputFilter
import android.util.Log
import com.plateform.api.model.Amount
import com.plateform.api.model.CheckoutViewsModel
import com.plateform.api.model.checkoutapi.atobsp.NoonpayRetryData
import com.plateform.api.model.checkoutapi.slotresponse.SlotResponse
import com.plateform.api.model.config.CouponReasons
import com.plateform.api.model.config.Instructions
import com.plateform.api.model.dpod.MenuConfigModel
import com.plateform.api.repo.DPODAdpRepo
import com.plateform.api.repo.LocationADPRepo
import com.plateform.api.repo.OrderAdpRepo
import app.core.common.shared.support.misc.BaseActivity
import app.core.common.shared.support.misc.CheckoutItemsAdapter
import app.core.common.shared.support.misc.ClickDebouncer
import support.app.core.common.shared.util.DataManager
import app.core.common.shared.support.misc.DeliveryLocationCallback
import app.core.common.shared.support.misc.LiveEvent
import app.core.common.shared.support.misc.MediatorLiveEvent
import app.core.common.shared.support.misc.MenuConfigCallback
import app.core.common.shared.support.misc.Observer
import app.core.common.shared.support.misc.StoreLocationCallback
import app.core.common.shared.support.misc.UserSession
import app.core.common.shared.support.misc.CheckoutResultObserver
import app.core.common.shared.support.misc.CartHashSaveAction
import app.core.common.shared.support.misc.NoonpayRetryObserver
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.plateform.api.model.checkoutapi.OrderInfo
import com.plateform.api.model.googlepayment.util.NoonPaymentUtil
import java.util.HashSet
import app.core.common.shared.support.misc.AnalyticsHelper
import app.core.common.shared.support.misc.CheckoutManager
import app.core.common.shared.support.misc.LanguageStore
import app.core.common.shared.support.misc.LiveDataMediator
import app.core.common.shared.support.misc.LocaleTextHelper
import app.core.common.shared.support.misc.ObserverSwitch
import app.core.common.shared.support.misc.OrderHelper
import app.core.common.shared.support.misc.PrefUtils
import app.core.common.shared.support.misc.PurchaseTracker
import app.core.common.shared.support.misc.SessionUtils
import butterknife.ButterKnife
import butterknife.OnClick
import com.sydevan.me.util.PopupUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelrolia.sdk.data.remote.ApiManager
import com.pelrolia.sdk.data.repository.LoyaltyRewardOfferRepositoryImpl
import com.pelrolia.sdk.domain.use_case.reward_home.RewardsOfferUseCase
import com.plateform.api.model.googlepayment.util.PaymentsUtil
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import java.util.Objects
import app.common.core.shared.support.components.AnalyticsLogger
import app.common.core.shared.support.components.AnalyticsTrackerFactory
import app.core.common.shared.support.misc.AppHolder
import app.core.common.shared.support.misc.AppInjector
import app.common.core.shared.support.components.BundleUtils
import app.common.core.shared.support.components.CallableObservable
import app.common.core.shared.support.components.CartObserver
import app.common.core.shared.support.components.CartObserverGroup
import app.core.common.shared.support.misc.CartRepository
import app.common.core.shared.support.components.CartValidationObserver
import app.core.common.shared.support.misc.CartViewModelFactory
import app.common.core.shared.support.components.CheckoutObserverGroup
import app.common.core.shared.support.components.CheckoutRepository
import app.common.core.shared.support.components.ConfigCallable
import app.common.core.shared.support.components.ErrorObserverGroup
import app.common.core.shared.support.components.FirestoreStatusObserver
import app.common.core.shared.support.components.LiveDataObserverGroup
import app.common.core.shared.support.components.LocaleConfig
import app.common.core.shared.support.components.LoyaltyObserverGroup
import app.core.common.shared.support.misc.ObserverRouter
import app.core.common.shared.support.misc.ObserverSwitch2
import app.common.core.shared.support.components.OrderObserverGroup
import app.common.core.shared.support.components.ResultConsumer
import app.common.core.shared.support.components.ScheduleObserverGroup
import app.core.common.shared.support.misc.SchedulerHolder
import app.common.core.shared.support.components.SlotObserver
import app.core.common.shared.support.misc.ViewModelProvider
import app.common.core.shared.support.components.WalletObserver
import android.content.res.Resources
import com.google.firebase.auth.FirebaseAuth
import app.core.common.shared.support.misc.CartUtils
import common.CheckoutHelper
import common.FirestoreAppProvider
import common.FirestoreHelper
import app.core.common.shared.support.misc.PrefEditor
import app.core.common.shared.support.misc.SnackbarUtils
import app.core.shared.common.support.util.TimeUtils
import app.core.shared.common.base.support.AddInstructionsClickListener
import app.core.shared.common.base.support.AmountInfoClickListener
import app.core.shared.common.base.support.AppData
import app.core.shared.common.base.support.AppUtils
import app.core.shared.common.base.support.CartManager
import app.core.shared.common.base.support.CartStore
import app.core.shared.common.base.support.CheckOutView
import app.core.shared.common.base.support.CheckoutRouter
import app.core.shared.common.base.support.EditInstructionsClickListener
import app.core.shared.common.base.support.FragmentCallback
import app.core.shared.common.base.support.PaymentListener
import app.core.shared.common.base.support.ShippingInfoClickListener
import app.core.shared.common.base.support.SmallOrderFeeClickListener

open class CheckOutFragment : BaseFragment(), View.OnClickListener, PaymentOptionListener, SavedCardListener,
    CheckOutView, PaymentListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Maps a saved card's token to the Lightning block flag recorded for it (1 blocked, 0 not);
     * updateSelectedCardBlockState writes it. The state-8 retry, onPaymentEvent and
     * disableLightningPay read it to put the Lightning switch back. resetSavedCardState empties it
     * after a failed order, so nothing recorded here survives an order failure.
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
     * True from submitCheckoutRequest until handleCartResponse clears it. handleCartResponse
     * leaves it true when it sends another validation, and handleCartValidationEvent then returns
     * early; this is how a validation result that a newer request has replaced gets dropped.
     */
    var isCartLoading = false
    /**
     * For pickup, carhop, dine-in and drive-thru, holds the store's deliveryInstructions. For
     * dine-in, a numeric value is also parsed into loyaltyPoints as the table number.
     */
    var cardHolderName: String? = null
    lateinit var loyaltyViewModel: LoyaltyRewardsOfferViewModel
    var isGooglePayEnabled = false
    var paymentsClient: PaymentsClient? = null
    /**
     * Only startPayment sets this to true. Every path that pays without Lightning clears it first.
     * submitPayment shows the full-screen Lightning progress dialog only while it is true.
     */
    var isLightningPayEnabled = false
    /**
     * Set by setPaymentDetails. The pay buttons read its name to send "Card" payments through
     * handleCardPayment, so a method must have been applied before a pay button is pressed.
     */
    var selectedMethod: MethodsData? = null
    var savedAddress: SavedAddress? = null
    /**
     * Id of the chosen payment method. For the pay-on-delivery method, setPaymentDetails replaces
     * it with the id of the chosen payment mode. resetPaymentSelection sets it to 0. A value of 5
     * sends the order through preCheckAddress instead of straight to onPaymentDataReceived.
     */
    var paymentType = 0
    var isSavedCardSelected = false
    var bottomSheetDialog: BottomSheetDialog? = null
    var snackbar: Snackbar? = null
    val selectedPaymentOption: PaymentOption?
        get() = paymentOption
    var isCutleryRequested = false
    var isKetchupRequested = false
    val checkoutStateHolder: CheckoutStateHolder?
        get() = cartUpdateListener
    val paymentPresenter: PaymentPresenter?
        get() = dialog
    var advanceOrderStatus: AdvanceOrderServiceStatus? = null
    var store: Store? = null
    /**
     * Set to empty when "now" is chosen. submitPayment sends it only while rbFuture is checked;
     * submitCheckoutRequest, preCheckAddress and the slot flow pass it unchanged.
     */
    var scheduledTime: String? = null
    var lastRefreshTime = 0L
    var failureResponse: FailureResponse? = null
    /**
     * The last validateLocation result that came back with a store. handleAdvanceOrderCheckEvent
     * reads that store's isOnline flag to enable or disable ordering "now".
     */
    var locationValidator: LocationValidator? = null
    var actualDateTime: String? = null
    lateinit var unbinder: Unbinder
    val analyticsTracker: AnalyticsTracker?
        get() = presenter
    val cartViewModel: CartViewModel?
        get() = router
    var instructionsBottomSheet: BottomSheetDialog? = null
    val checkOutListener: CheckOutListener?
        get() = listener
    var paymentOptionsBottomSheet: BottomSheetDialog? = null
    var couponDialog: Dialog? = null
    var viewLayoutParams: ViewGroup.LayoutParams? = null
    var cartItems: List<CartTable>? = null
    var cardIdentifier: String? = null
    var paymentMethods: List<MethodsData>? = null
    var selectedCard: SavedCard? = null
    /**
     * updateSelectedAddress resets it to 0 and, for dine-in, sets it to a numeric table number.
     * submitPayment passes it to MenuConfigCallback as the points value.
     */
    var loyaltyPoints = 0
    var offerId: String? = null
    /**
     * handleAdvanceOrderCheckEvent compares it with order mode strings (STORE, DRIVETHRU,
     * DELIVERY, CARHOP, DINEIN) to decide which advance-order flag of the store applies.
     */
    var pendingPromoCode: String? = null
    var isReorder = false
    var paymentData: PaymentDataModel? = null
    /**
     * Id of the selected delivery address (its addressId for a reorder) or of the selected store.
     * It is sent with the payment-method fetch, cart validation, the Google Pay pre-check and the
     * instruction reload.
     */
    var paymentReference: String? = null
    /**
     * When true, the back arrow also calls completeCheckout after asking the host to close the
     * checkout.
     */
    var isPaymentPending = false
    /**
     * The order response. orderData reads and writes this same field. handleNoonpayUrl and
     * retryNoonpayPayment read its orderPlaced.orderInfo.
     */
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
    val cartSummaryHelper: CartSummaryHelper?
        get() = cardsLoader
    var paymentOption: PaymentOption? = null
    var isLoyaltyApplied = false
    /**
     * Mode string (DELIVERY, CARHOP, STORE, DINEIN or DRIVETHRU) that handleCartResponse sends
     * with the loyalty potential-earning request.
     */
    var cartSessionId = ""
    /**
     * elapsedRealtime of the last accepted onPaymentDataReceived call. Calls within 1000 ms of it
     * are ignored.
     */
    var lastClickTime = 0L
    val eventQueue: ArrayDeque<Any>
        get() = pendingActions
    /**
     * The REORDER_DATA argument, also sent with every cart validation. submitPayment logs 1 as
     * ZeroClickOrder, 2 as 1ClickOrder, 3 as Reorder and anything else as Menu.
     */
    var cartOrigin = 0
    var cardToken: String? = null
    /**
     * When false, the next refreshCheckout call neither queues nor validates and only sets this
     * back to true, so exactly one refresh is skipped.
     */
    var isAutoRefresh = true
    var isCardSelected = false
    /**
     * Kind of the last request, read back as retryAction by onRetryClicked: 1 cart validation, 2
     * the first load (a retry requests a validation), 3 placing the order, 4 the Google Pay
     * pre-check, 5 slot loading, 9 a missing Firestore token. onPaymentEvent also branches on 6
     * and 8.
     */
    var checkoutState = 0
    var cartValidationApiVal = 0
    var orderType = ""
    /**
     * Mode code (DELIVERY, STORE, CARHOP, DINEIN or DRIVETHRU) sent with the payment-method fetch
     * and cart validation. For pickup it also chooses between the STORE and CARHOP advance-order
     * labels.
     */
    var orderModeCode: String? = null
    /**
     * Amount of the TOTAL row in the last bill that populateAmountDetails drew. It goes to the
     * host when the order is placed and into the Google Pay request.
     */
    var amountDue = 0f
    val checkoutCallback = CheckoutCallback(2, this)
    var deliveryInstructions: ArrayList<String>? = null
    /**
     * -1 means none. Otherwise it holds the id of a method that showPaymentBottomSheet forced to
     * default for an advance order; the flag is cleared when the sheet next opens for "now".
     */
    var defaultMethodId = -1
    /**
     * applyCoupon sets it to 1 and completeCheckout sets it to 2. While it is 1, tapping a payment
     * view completes the checkout first.
     */
    var checkoutStep = 0
    /**
     * Backing field for instructionCharsLeft and pollIntervalMs, which both hold the
     * delivery-instruction character budget (up to 300). Writing any of the three names changes
     * the other two.
     */
    var animationDurationMs = 300
    /**
     * Set by reloadCheckout. The next validation result clears it and asks for exactly one more
     * validation; while it is set, handleCartResponse also re-reads the saved address and reloads
     * the saved instructions.
     */
    var isCartSynced = false
    /**
     * One-shot flag for initCheckoutIfReady; reloadCheckout sets it back to true.
     */
    var isFirstLoad = true
    @JvmField var isCouponApplied = false
    /**
     * Cleared for delivery addresses. When set, submitPayment sends it as the joined code list in
     * place of the instruction texts.
     */
    var addressId: String? = null
    /**
     * One-shot flag: updateCartSummary wires the delivery-instruction editor and loads the
     * instructions only while it is true, then sets it to false.
     */
    var isDefaultPayment = true
    /**
     * Card token that disableLightningPay marks as Lightning-blocked when no card is selected;
     * onPaymentEvent and disableLightningPay set it to null.
     */
    var paymentToken: String? = ""
    /**
     * These four are assigned in onViewCreated (listener in onAttach). cardsLoader and router come
     * from the activity's ViewModelProvider, so their state outlives this fragment and is shared
     * with other screens of the activity.
     */
    lateinit var cardsLoader: CartSummaryHelper
    lateinit var presenter: AnalyticsTracker
    lateinit var router: CartViewModel
    lateinit var listener: CheckOutListener
    @JvmField
    var customerNote: String? = null
    /**
     * Lightning subscription identifier of the chosen card, or empty; savedSubscriptionId is the
     * same field. handleCardPayment starts the Lightning countdown only when it is non-empty, and
     * resetPaymentSelection empties it.
     */
    var subscriptionIdentifier: String = ""
    @JvmField
    var isPaymentInProgress = false
    @JvmField
    var paymentOptionCopy: PaymentOption? = null
    @JvmField
    var isSaveCardChecked = false
    @JvmField
    var paymentHandler: PaymentHandler? = null
    @JvmField
    var paymentGateway: String? = null
    @JvmField
    var orderTotal = 0f
    @JvmField
    var paymentSession: PaymentSession? = null
    /**
     * Queue of refresh requests. refreshCheckout adds one per auto refresh, and only the first
     * starts a validation. Each result takes one off; if any remain, the queue is cleared and one
     * new validation is sent. Two refreshes during one validation therefore cost one extra round
     * trip, not two.
     */
    @JvmField
    val pendingActions = ArrayDeque<Any>()
    @JvmField
    var couponCode: String? = null
    /**
     * Same field as checkoutState, under the name onRetryClicked switches on.
     */
    var retryAction: Int
        get() = checkoutState
        set(value) { checkoutState = value }
    /**
     * Sent with the pre-check and with the order. An API "order" popup action sets it to 1 when
     * its clearCache flag is true.
     */
    @JvmField
    var cutleryCount = 0
    /**
     * Read-only name for cardBlockStatusMap, used by the state-8 retry.
     */
    val cardSaveStates: HashMap<String, Int>
        get() = cardBlockStatusMap
    /**
     * Holds the amount of the SUB_TOTAL bill row, written by populateAmountDetails.
     */
    @JvmField var discount = 0f
    /**
     * Chip texts of the delivery instructions, stored in deliveryInstructions.
     * renderInstructionChips rebuilds the list and submitPayment joins it with commas.
     */
    var instructionTexts: ArrayList<String>?
        get() = deliveryInstructions
        set(value) { deliveryInstructions = value }
    /**
     * Same field as store, the store of the selected pickup, dine-in or drive-thru address.
     */
    var selectedStore: Store?
        get() = store
        set(value) { store = value }
    @JvmField var cartUpdateListener: CheckoutStateHolder? = null
    /**
     * Token of the saved card that setPaymentDetails applied, or null for other methods.
     * submitPayment starts its instruction string from this value and appends the names of enabled
     * go-green options.
     */
    @JvmField var deliveryNote: String? = null
    /**
     * Backing field for lightningPayStatus and bankId. It holds "ENABLE", "LATER", a status chosen
     * in a Lightning popup, or empty. showPaymentBottomSheet empties it, and submitPayment fills
     * it in when it is empty.
     */
    var cardBankLabel: String = ""
    var isLoading = false
    var bottomSheet: BottomSheetDialog? = null
    var isProcessing = false
    var dialog: PaymentPresenter? = null
    /**
     * layoutParams, goGreenLayoutParams and viewLayoutParams all use this one field;
     * updateCartSummary stores the instruction container's params in it.
     */
    var layoutParams: ViewGroup.LayoutParams?
        get() = viewLayoutParams
        set(value) { viewLayoutParams = value }
    var paymentDetail = ""
    /**
     * Builds a new AddressProvider over the presenter's app holder on every read, so it only works
     * once presenter is assigned.
     */
    val addressProvider: AddressProvider?
        get() = AddressProvider(presenter.repository.appHolder)
    var retryCount: Int = 0
    var selectedSlotLabel: String = ""
    var pendingCouponCode: String? = null
  var cardId: String? = null
  var validatedServiceType: String? = null
  /**
   * disableOrderNow sets it as tvNow's touch listener.
   */
  val clickDebouncer: ClickDebouncer = ClickDebouncer(2, this@CheckOutFragment)
    /**
     * Same field as animationDurationMs; renderInstructionChips counts the remaining instruction
     * characters down in it.
     */
    var instructionCharsLeft: Int
        get() = animationDurationMs
        set(value) { animationDurationMs = value }
  /**
   * Guards validateCartStore so that each validation is stored once; onCartRefreshed and
   * clearCartState re-arm it.
   */
  var isCartValidationSaved = false
  var paymentUrl: String? = null
  var isPaymentStarted = false
  var isAddressChanged = false
  var checkoutAdapter: CheckoutItemsAdapter? = null
    @JvmField
    var isOrderPlaced: Boolean = false
    @JvmField
    var paymentMethodName: String? = null
    @JvmField
    var isPreferredPayment: Boolean = false
    @JvmField
    var firestoreEnabled: Boolean = false
    val firestoreManager by lazy { common.FirestoreManager(this) }
    /**
     * When true, choosing "now" does not start refreshCheckout.
     */
    @JvmField
    var suppressAutoRefresh: Boolean = false
    /**
     * lightningPayStatus and bankId (below) both read and write cardBankLabel, so setting one
     * changes the others. handleCardPayment writes bankId, the Lightning popups write
     * cardBankLabel, and submitPayment reads lightningPayStatus to send the status.
     */
    var lightningPayStatus: String
        get() = cardBankLabel
        set(value) { cardBankLabel = value }
    /**
     * Another name for cardBankLabel; the choice made in a Lightning popup is stored here.
     */
    var bankId: String
        get() = cardBankLabel
        set(value) { cardBankLabel = value }
    /**
     * Another name for subscriptionIdentifier.
     */
    var savedSubscriptionId: String
        get() = subscriptionIdentifier
        set(value) { subscriptionIdentifier = value }
    var ctBalance: String? = null
    /**
     * Read-only name for router, used where the cart data and its amount distributions are read.
     */
    val commonCartViewModel: CartViewModel?
        get() = router
    var googlePaySelected: Boolean = false
    /**
     * Read-only name for cartItems, which updateCartSummary sets.
     */
    val cartList: List<CartTable>?
        get() = cartItems
    var cardNumber: String? = null
    /**
     * When true, handleCartResponse also asks the presenter whether the order changed, and if so
     * shows the review-cart prompt.
     */
    var checkOrderChange: Boolean = false
    var orderMode: Int = 0
    var checkoutHelper: CheckoutHelper? = null
    var cardScheme: String? = null
    var orderReference: String? = null
    /**
     * Same field as firestoreEnabled. handleCartResponse copies the validation's flag into it.
     */
    var isFirestoreEnabled: Boolean
        get() = firestoreEnabled
        set(value) { firestoreEnabled = value }
    var redeemedAmount: Float = 0.0f
    /**
     * The potential-earning estimate cut to a whole number, as updatePotentialEarning last showed
     * it.
     */
    private var earnEstimatePoints = 0f
    var currentDialog: Dialog? = null
    /**
     * Same field as cardToken. While Firestore is on and this is null, submitPayment refuses to
     * place the order (state 9); handleCartResponse fetches the token and stores it here.
     */
    var firestoreToken: String?
        get() = cardToken
        set(value) { cardToken = value }
    /**
     * Same field as animationDurationMs; updateCartSummary sets it to the 300-character
     * instruction limit.
     */
    var pollIntervalMs: Int
        get() = animationDurationMs
        set(value) { animationDurationMs = value }
    /**
     * Same field as viewLayoutParams.
     */
    var goGreenLayoutParams: ViewGroup.LayoutParams?
        get() = viewLayoutParams
        set(value) { viewLayoutParams = value }
    /**
     * Same field as checkoutData.
     */
    var orderData: Data?
        get() = checkoutData
        set(value) { checkoutData = value }

    /**
     * Callbacks from the checkout screen to its host for loading, payment, order, navigation and error events; the bodies default to nothing, the host overrides those it answers.
     */
    interface CheckOutListener : ViewCallback, FragmentCallback {
        fun showLoading() {}
        /**
         * Called from the review-cart confirmation in showReviewCartDialog when isKetchupRequested
         * is false.
         */
        fun onOrderPlaced() {}
        /**
         * handleNoonpayUrl calls it with the redirection URL, the order's id and amountDue, in
         * that order.
         */
        fun onPaymentRequested(paymentType: String?, paymentMethod: String?, amountDue: Float) {}
        /**
         * completeCheckout calls it after marking the first cart item's cart as checked out.
         */
        fun navigateToOrderStatus() {}
        fun onRetry() {}
        /**
         * handleOrderPlaced passes the placed order's id as status and amountDue as amount.
         */
        fun onAmountUpdated(status: String?, amount: Float) {}
        /**
         * handleCartResponse calls it only when "now" is chosen (rbFuture unchecked).
         */
        fun onCartValidated(cartValidation: CartValidationResModel?) {}
        /**
         * The review-cart confirmation passes true.
         */
        fun setPaymentEnabled(isEnabled: Boolean) {}
        fun onInstructionsUpdated(instructions: String?, isSuccess: Boolean) {}
        fun termsConditionClicked() {}
        /**
         * handleAttributeAction passes the action of a REDIRECTION attribute here.
         */
        fun onError(message: String?) {}
        /**
         * onChanged passes a REDIRECTION action other than switch-payment-method, together with
         * the identifiers.
         */
        fun onIdentifiersUpdated(message: String?, identifiers: List<Identifier?>?) {}
        fun onPaymentFailed() {}
        /**
         * The Lightning terms icon passes the LIGHTNING_PAY_FAQ_ID preference (4 when unset).
         */
        fun onItemCountChanged(message: Int) {}
        fun onDismiss() {}
        fun onCheckoutDismissed() {}
        fun onTermsRequested() {}
        fun errorRequestLogin() {}
        fun onStoreChanged() {}
        fun onCheckoutClosed() {}
        fun openWebPayment(url: String, isSubscription: Boolean) {}
        fun showLoader() {}
        fun hideLoader() {}
        fun openCart() {}
        fun openAddress() {}
        fun setToolbarVisible(visible: Boolean) {}
        fun onOrderPlaced(orderId: String?, amount: Float) {}
        fun openHome() {}
        fun openPaymentMethod(type: Int) {}
        fun trackPurchase(orderId: String, paymentMode: String, amount: Float) {}
        fun onPromotionApplied(code: String, identifiers: List<Identifier>) {}
        fun showMessage(message: String?) {}
        fun onChangeAddressClicked() {}
        fun onPaymentUrlReceived(url: String, isRetry: Boolean) {}
        fun openMenu() {}
        fun onCartValidationFailed(model: CartValidationResModel?) {}
        fun setLoaderVisible(visible: Boolean) {}
        fun onPaymentSuccess(orderId: String, amount: Float) {}
        fun openLogin() {}
        fun onPaymentTypeSelected(paymentType: Int) {}
        fun onOrderConfirmed(orderId: String, paymentMode: String, amount: Float) {}
        fun openOrderTracking(orderId: String, identifiers: List<Identifier>) {}
        fun openWebPage(url: String) {}
        /**
         * The change-address link passes null and true.
         */
        fun openAddressSelection(addressId: String?, fromCheckout: Boolean) {}
        fun refreshCart() {}
        /**
         * The back arrow passes false.
         */
        fun closeCheckout(refresh: Boolean) {}
        fun updateCartCount(count: Int) {}
        fun openPaymentPage(url: String?, orderId: String?, amount: Float) {}
        fun openStoreMenu(storeId: String?, identifiers: List<Identifier>?) {}
    }

    /**
     * Shows the chosen address or store and resets the state that depends on it. It checks "now",
     * restarts observeSelectedAddress, fills the address views and mode strings for the delivery
     * type, and runs validateLocation for that mode. Afterwards it replaces the now/future
     * captions from the advance-order label config. Nothing happens before the view exists or for
     * a null address. Any delivery type other than 2, 1, 4 or 5, or a missing address or store,
     * leaves the mode fields unchanged.
     */
    fun updateSelectedAddress(address: SavedAddress?) {
            if (activity != null && view != null && address != null) {
                // Once onViewCreated has attached the radio listeners, checking "now" runs
                // onCheckedChanged, which clears scheduledTime and may refresh the checkout. On
                // the first call from onViewCreated the listeners are not attached yet.
                rbNow.isChecked = true
                savedAddress = address
                observeSelectedAddress()
                tvLandmark.visibility = View.GONE
                loyaltyPoints = 0

                // Delivery type 2 is delivery, 1 pickup (plain store or carhop), 4 dine-in and 5
                // drive-thru; loadFutureSlots uses the same mapping.
                when (address.deliveryType) {
                    2 -> {
                        address.address?.let { savedDeliveryAddress ->
                            paymentReference = if (isReorder) {
                                savedDeliveryAddress.addressId
                            } else {
                                savedDeliveryAddress.id
                            }
                            addressId = null
                            cardIdentifier = "DELIVERY"
                            tvAddressType.visibility = View.VISIBLE
                            tvAddressLabel.visibility = View.INVISIBLE
                            tvAddressTag.text = getString(R.string.we_deliver_your_order_here)
                            // Set address type text
                            val addressType = address.address?.tag
                            // A tag that matches none of the four pairs below keeps the "other"
                            // label, and ivAddressImage keeps whatever icon it already had.
                            var addressTypeText = GlideOptionsBuilder.factory.create(App.instance).getString(R.string.other)
                            when {
                                // Each case compares the tag, ignoring case, with an Arabic
                                // spelling and an English word. A null tag matches nothing.
                                addressType.equals("المنزل", true)
                                        || addressType.equals("home", true) -> {
                                    addressTypeText = GlideOptionsBuilder.factory.create(App.instance)
                                        .getString(R.string.home)
                                    ivAddressImage.setImageResource(R.drawable.ic_home_checkout)
                                }

                                addressType.equals("المكتب", true)
                                        || addressType.equals("Office", true) -> {
                                    addressTypeText = GlideOptionsBuilder.factory.create(App.instance)
                                        .getString(R.string.office)
                                    ivAddressImage.setImageResource(R.drawable.ic_office_checkout)
                                }

                                addressType.equals("آخر", true)
                                        || addressType.equals("Other", true) -> {
                                    addressTypeText = GlideOptionsBuilder.factory.create(App.instance)
                                        .getString(R.string.other)
                                    ivAddressImage.setImageResource(R.drawable.ic_other_checkout)
                                }

                                addressType.equals("الفندق", true)
                                        || addressType.equals("Hotel", true) -> {
                                    addressTypeText = GlideOptionsBuilder.factory.create(App.instance)
                                        .getString(R.string.hotel)
                                    ivAddressImage.setImageResource(R.drawable.ic_hotel_checkout)
                                }
                            }
                            tvAddressType.text = addressTypeText
                            // The address line is replaced only when a non-empty description
                            // exists; otherwise the previous text stays.
                            if (address.address != null && address.address.description != null && address.address.description.isNotEmpty()) {
                                tvAddress.text = address.address?.description?.trim { it <= ' ' }
                            }

                            // cardIdentifier, orderModeCode and cartSessionId all carry the mode
                            // string. cardIdentifier chooses the advance-order label below, and
                            // submitPayment uses it as the token for its card analytics.
                            cardIdentifier = "DELIVERY"
                            orderModeCode = "DELIVERY"
                            cartSessionId = "DELIVERY"
                            tvStoreName.text = StringUtils.formatAddress(address.address, false)


                            clDeliveryInstructions.visibility = View.GONE

                            // The landmark line reads "<nearest_landmark>: <howToReach>", with the
                            // label part highlighted in colorLandMarkText.
                            if (!StringUtils.isEmpty(address.address?.howToReach)) {
                                tvLandmark.visibility = View.VISIBLE
                                tvLandmark.text = TextFormatter.highlightText(
                                    java.lang.String.format(
                                        "%s: %s",
                                        getString(R.string.nearest_landmark),
                                        address.address!!.howToReach
                                    ),
                                    getString(R.string.nearest_landmark),
                                    R.color.colorLandMarkText,
                                    App.instance
                                )
                            } else {
                                tvLandmark.visibility = View.GONE
                            }

                            cbContactlessDelivery.text =
                                getString(R.string.txt_100_contactless_delivery)
                            tvNow.text = getString(R.string.deliver_now)
                            ivAddressType.setImageResource(R.drawable.ic_my_order)
                            updateAdvanceOrderVisibility(
                                "DELIVERY"
                            )
                            // Delivery sends 0 as store and area id; validateLocation uses neither
                            // for DELIVERY.
                            validateLocation(
                                address.address.lat,
                                address.address.lng,
                                "DELIVERY",
                                0,
                                0, address
                            )
                        }
                    }

                    1 -> {
                        // Pickup covers two kinds: an addressSubType of CARHOP (any case) is
                        // carhop, and anything else, including null, is plain store pickup.
                        address.store?.let { savedStoreAddress ->
                            cardIdentifier = "PICKUP"
                            paymentReference = savedStoreAddress.id
                            tvStoreName.visibility = View.VISIBLE
                            tvAddressType.visibility = View.GONE
                            tvAddressLabel.visibility = View.VISIBLE
                            tvDeliveryInstruction.visibility = View.GONE
                            if (address.store?.addressSubType != null && address.store?.addressSubType.equals(
                                    "CARHOP",
                                    ignoreCase = true
                                )
                            ) {
                                cartSessionId = "CARHOP"
                                tvSubtypeLabel.text =
                                    getString(R.string.serving_order_to_vehicle)
                                ivSubtypeImage.setImageResource(R.drawable.ic_checkout_carhop)
                                tvDeliveryInstruction.visibility = View.VISIBLE
                                tvDeliveryInstruction.text =
                                    address.store!!.deliveryInstructions
                                clDeliveryInstructions.visibility = View.VISIBLE
                                tvAddressTag.text = getString(R.string.carhop_details)
                                tvNow.text = getString(R.string.carhop_now)
                                ivAddressType.setImageResource(R.drawable.ic_order_mode_carhop)
                                orderModeCode = "CARHOP"
                            } else {
                                cartSessionId = "STORE"
                                clDeliveryInstructions.visibility = View.GONE
                                tvAddressTag.text = getString(R.string.pickup_store_details)
                                tvNow.text = getString(R.string.self_pickup_now)
                                ivAddressType.setImageResource(R.drawable.ic_order_mode_pickup)
                                orderModeCode = "STORE"
                            }
                            // In every store-based mode, cardHolderName keeps the store's
                            // instruction text.
                            cardHolderName = address.store!!.deliveryInstructions
                            tvStoreName.text = address.store!!.localizedName
                            tvAddressLabel.text = getString(R.string.store_address)
                            tvAddress.text = address.store!!.localizedAddress
                            cbContactlessDelivery.text =
                                getString(R.string.txt_100_contactless_delivery)
                            store = address.store
                            updateAdvanceOrderVisibility(
                                if (address.store!!.addressSubType.equals("CARHOP", ignoreCase = true)) {
                                    "CARHOP"
                                } else {
                                    "STORE"
                                }
                            )
                            // Store modes pass the store and area ids, so the location is checked
                            // for that particular store.
                            validateLocation(address.store!!.location!!.latitude, address.store!!.location!!.longitude,
                                if (address.store!!.addressSubType.equals("CARHOP", ignoreCase = true)) { "CARHOP" }
                                else {"STORE"},
                                address.store!!.storeId, address.store!!.areaId,
                                address)
                        }
                    }

                    4 -> {
                        address.store?.let { savedStoreAddress ->
                            cardIdentifier = "DINEIN"
                            cartSessionId = "DINEIN"
                            orderModeCode = "DINEIN"
                            paymentReference = savedStoreAddress.id
                            tvStoreName.visibility = View.VISIBLE
                            tvAddressType.visibility = View.GONE
                            tvAddressLabel.visibility = View.VISIBLE
                            tvDeliveryInstruction.visibility = View.VISIBLE
                            tvSubtypeLabel.text = getString(R.string.serving_order_to)
                            ivSubtypeImage.setImageResource(R.drawable.ic_checkout_dine)
                            // Shows the stored table or instruction text, or the your_table_number
                            // prompt when it is empty.
                            tvDeliveryInstruction.text =
                                if (StringUtils.isEmpty(savedStoreAddress.deliveryInstructions)) {
                                    getString(R.string.your_table_number)
                                } else {
                                    savedStoreAddress.deliveryInstructions
                                }
                            clDeliveryInstructions.visibility = View.VISIBLE
                            tvAddressTag.text = getString(R.string.dine_in_details)
                            cardHolderName = address.store!!.deliveryInstructions

                            // The table number is taken from the delivery instructions when it is numeric
                            val tableNumber = cardHolderName
                            // Example: "12" gives 12, while "12A" or an empty value gives 0.
                            loyaltyPoints =
                                if (!StringUtils.isEmpty(cardHolderName) && tableNumber != null
                                    && Pattern.compile("[0-9]+").matcher(tableNumber).matches()) {
                                    tableNumber.toInt()
                                } else {
                                    0
                                }
                            tvAddressLabel.text = getString(R.string.store_address)
                            tvStoreName.text = address.store!!.localizedName
                            tvAddress.text = address.store!!.localizedAddress
                            cbContactlessDelivery.text =
                                getString(R.string.txt_100_contactless_dinein)
                            tvNow.text = getString(R.string.dine_now)
                            ivAddressType.setImageResource(R.drawable.ic_order_mode_dinein)
                            store = address.store
                            updateAdvanceOrderVisibility("DINEIN")
                            validateLocation(address.store!!.location!!.latitude, address.store!!.location!!.longitude,
                                "DINEIN", address.store!!.storeId,
                                address.store!!.areaId, address)
                        }
                    }

                    5 -> {
                        address.store?.let { savedStoreAddress ->
                            cardIdentifier = "DRIVETHRU"
                            cartSessionId = "DRIVETHRU"
                            orderModeCode = "DRIVETHRU"
                            paymentReference = savedStoreAddress.id
                            tvStoreName.visibility = View.VISIBLE
                            tvAddressType.visibility = View.GONE
                            tvAddressLabel.visibility = View.VISIBLE
                            tvDeliveryInstruction.visibility = View.GONE
                            clDeliveryInstructions.visibility = View.GONE
                            tvAddressTag.text = getString(R.string.drive_thru_store_details)
                            cardHolderName = address.store!!.deliveryInstructions
                            tvStoreName.text = address.store!!.localizedName
                            tvAddressLabel.text =
                                getString(R.string.your_pickup_drivethru_store)
                            tvAddress.text = address.store!!.localizedAddress
                            cbContactlessDelivery.text =
                                getString(R.string.txt_100_contactless_delivery)
                            tvNow.text = getString(R.string.drive_thru_now)
                            ivAddressType.setImageResource(R.drawable.ic_order_mode_drivethru)
                            store = address.store
                            updateAdvanceOrderVisibility("DRIVETHRU")
                            validateLocation(address.store!!.location!!.latitude, address.store!!.location!!.longitude,
                                "DRIVETHRU", address.store!!.storeId,
                                address.store!!.areaId, address)
                        }
                    }
                }
                // The advance-order label config supplies custom now/future captions for each
                // mode. For pickup, STORE and CARHOP have separate entries, chosen here by
                // orderModeCode.
                val modeCode = orderModeCode
                val response: AdvanceOrderLabelResponse? =
                    presenter.checkoutManager.appHolder.prefManager.getAdvanceOrderLabels()
                val data: AdvanceOrderLabelData?
                if (response != null) {
                    // Order mode index: pickup, drive-thru, delivery, dine-in
                    val modeIndex = when (cardIdentifier) {
                        "PICKUP" -> 0
                        "DRIVETHRU" -> 1
                        "DELIVERY" -> 2
                        "DINEIN" -> 3
                        else -> -1
                    }
                    data = when (modeIndex) {
                        // An Arabic locale selects arData, otherwise enData. A missing entry
                        // leaves data null, and the captions set earlier in the method stay.
                        0 -> if (modeCode != null && modeCode.equals("STORE", ignoreCase = true) && response.store != null) {
                            if (PrefManager.isArabicLocale()) response.store!!.arData else response.store!!.enData
                        } else if (modeCode != null && modeCode.equals("CARHOP", ignoreCase = true) && response.carhop != null) {
                            if (PrefManager.isArabicLocale()) response.carhop!!.arData else response.carhop!!.enData
                        } else {
                            null
                        }
                        1 -> if (response.driveThru != null) {
                            if (PrefManager.isArabicLocale()) response.driveThru!!.arData else response.driveThru!!.enData
                        } else {
                            null
                        }
                        2 -> if (response.delivery != null) {
                            if (PrefManager.isArabicLocale()) response.delivery!!.arData else response.delivery!!.enData
                        } else {
                            null
                        }
                        3 -> if (response.dineIn != null) {
                            if (PrefManager.isArabicLocale()) response.dineIn!!.arData else response.dineIn!!.enData
                        } else {
                            null
                        }
                        else -> null
                    }
                } else {
                    data = null
                }
                if (data != null) {
                    tvNow.text = data.getIMMEDIATE()
                    tvFuture.text = data.getFUTURE()
                }
            }
        }

    /**
     * Shows the loyalty earning line only when the response is non-null and asks for estimates,
     * the user is a loyalty user, and the IS_PELROLIA_ENABLED preference is 1; otherwise both
     * earning views are hidden. When the store takes part in loyalty the estimate shows; otherwise
     * the not-applicable line shows instead.
     */
    fun updatePotentialEarning(response: LoyaltyPotentialEarningResponse?) {
        if (response != null && loyaltyViewModel.isLoyaltyUser()
            && PrefManager.getInstance().preferences.getInt("IS_PELROLIA_ENABLED", 0) == 1 && response.showEstimates) {

            if (response.isStoreEnabled) {
                isLoyaltyApplied = true
                llPotentialEarning.visibility = View.VISIBLE
                tvLoyaltyEarningNotApplicable.visibility = View.GONE
                val sb = StringBuilder()
                // The estimate is cut to a whole number: 12.9 shows as 12, and earnEstimatePoints
                // keeps the same whole value.
                sb.append(getString(R.string.loyalty_you_will_earn_upto)).append(" ")
                    .append(response.earnEstimates.toInt()
                        .toString()).append(" ")
                    .append(getString(R.string.loyalty_cart_kfc_points)).append(" ")
                    .append(getString(R.string.kfclub_points_for_this_order))
                earnEstimatePoints = response.earnEstimates.toInt().toFloat()
                tvPotentialEarning.text = sb
                loyaltyViewModel.firePotentialEarning(sb.toString())
            } else {
                isLoyaltyApplied = false
                llPotentialEarning.visibility = View.GONE
                tvLoyaltyEarningNotApplicable.visibility = View.VISIBLE
            }
        } else {
            tvLoyaltyEarningNotApplicable.visibility = View.GONE
            llPotentialEarning.visibility = View.GONE
        }
    }

    /**
     * Starts a background CartUpdateTask for the saved address and the current future-order
     * choice, and observes the store event it feeds. Any task still running from an earlier call
     * is disposed first, so only the latest selection completes. It needs an attached fragment
     * with its view and a saved address.
     */
    fun observeSelectedAddress() {
        if (activity != null && view != null && isAdded && llOrderWillBeReady != null) {
            val address = savedAddress
            if (address != null) {
                val checked = rbFuture.isChecked
                val selectedStoreEvent = presenter.selectedStoreEvent
                val checkoutManager = presenter.checkoutManager
                val previousTask = checkoutManager.selectionDisposable
                if (previousTask != null && !previousTask.isDisposed) {
                    checkoutManager.selectionDisposable?.dispose()
                }
                // The task receives the rbFuture state read just above, so calling this again
                // after toggling the radios re-runs it with the new choice.
                val task = CartUpdateTask(checkoutManager, address, checked, selectedStoreEvent)
                val completable = ActionCompletable(task).subscribeOn(SchedulerHolder.io)
                    .observeOn(AndroidSchedulers.mainThread())
                val onComplete = CompleteAction(12)
                val onError = ErrorConsumer(12)
                val observer = CallbackCompletableObserver(onError, onComplete)
                completable.subscribe(observer)
                // The observer is kept both as the current selection, so the next call can dispose
                // it, and in the manager's disposables.
                checkoutManager.selectionDisposable = observer
                checkoutManager.disposables.add(observer)
                selectedStoreEvent.observe(viewLifecycleOwner, FragmentEventObserver(this, 12))
            }
        }
    }

    /**
     * Decides about Lightning Pay before a card payment. When Lightning is active and not blocked
     * for this option, it shows the concern popup if that popup is enabled, or otherwise opts the
     * card in without asking. If Lightning is not active it records LATER and pays without
     * Lightning. priceList is only passed through to the popup.
     */
    fun handleLightningPopup(priceList: String?, methodsData: MethodsData?, isSwitchChecked: Boolean, savedCard: SavedCard?) {
        if (presenter.isLightningPayActive() && !paymentOption!!.isLightningBlocked) {
            val lightningPopup: LightningPopup? = presenter.getLightningPopup(PopUpType.CONCERN_POP_UP)

            if (presenter.isConcernPopupEnabled()) {
                DialogHelper.showLightningPopup(
                    activity,
                    lightningPopup,
                    priceList, object : DialogHelper.TimerCallback {
                        // Dismissing the popup unticks the Lightning switch for a card whose
                        // recorded block flag is 0. The listener is detached meanwhile, so
                        // DeliveryTypeSwitchListener does not fire.
                        override fun onDismiss() {
                            savedCard?.let { sCard ->
                                if (cardBlockStatusMap.containsKey(sCard.token) && cardBlockStatusMap[sCard.token] == 0) {
                                    setSwitchListener(false)
                                    switchView.isChecked = false
                                    setSwitchListener(true)
                                }

                            }
                        }

                        // Every action pays; ENABLE also unblocks the card and records that in
                        // cardBlockStatusMap. The chosen status becomes what submitPayment sends,
                        // because lightningPayStatus reads the same field.
                        override fun onAction(status: String?) {
                            if (status == "ENABLE") {
                                savedCard?.let { sCard ->
                                    sCard.setIsLightningBlocked(0)
                                    updateSelectedCardBlockState()
                                }
                            }
                            cardBankLabel = status ?: ""
                            subscriptionIdentifier = ""
                            isLightningPayEnabled = false
                            setPaymentDetails(methodsData, savedCard, isSwitchChecked)
                            // isLightningPayEnabled is false here, so submitPayment does not show
                            // the Lightning progress dialog.
                            onMakePaymentClicked()
                        }
                    }, "Checkout")
            } else {
                // Without the popup, a saved card is opted in (ENABLE, unblocked) and paid through
                // onMakePaymentClicked. A new card goes straight to the debounced
                // onPaymentDataReceived with ENABLE.
                if (savedCard != null) {
                    cardBankLabel = "ENABLE"
                    savedCard.setIsLightningBlocked(0)
                    updateSelectedCardBlockState()
                    subscriptionIdentifier = ""
                    isLightningPayEnabled = false
                    setPaymentDetails(methodsData, savedCard, isSwitchChecked)
                    onMakePaymentClicked()
                } else {
                    cardBankLabel = "ENABLE"
                    subscriptionIdentifier = ""
                    onPaymentDataReceived(null)
                }
            }
        } else {
            cardBankLabel = "LATER"
            subscriptionIdentifier = ""
            onPaymentDataReceived(null)
        }
    }

    /**
     * Lightning Pay path. It marks the payment as Lightning, then either shows a countdown sheet
     * of LIGHTNING_PAY_TIMER seconds that pays when the countdown finishes, or pays at once when
     * the timer preference is 0. In both cases the selected card's subscription identifier (or
     * empty) is stored before onMakePaymentClicked runs.
     */
    fun startPayment() {
        isLightningPayEnabled = true
        if (presenter.repository.localStore.prefManager.preferences.getInt(
                "LIGHTNING_PAY_TIMER",
                0
            ) > 0
        ) {
            val data: LightningPopup =
                presenter.getLightningPopup(PopUpType.PRE_PAYMENT_LOADER)
            // The total is shown exactly as the bill label displays it, trimmed.
            val finalPrice: String = tvTotalAmount.text.toString().trim()
            val hostContext: Context? = activity
            val timerSeconds: Int = presenter.repository.localStore.prefManager.preferences.getInt(
                "LIGHTNING_PAY_TIMER",
                0
            )
            val timerCallback = object : DialogHelper.TimerCallback {
                override fun onTick() {
                    // Nothing to do on each tick
                }

                override fun onFinish(cancel: String?) {
                    val card = selectedCard
                    subscriptionIdentifier =
                        if (card != null && card.getSubscription() != null) selectedCard!!.getSubscription()
                            .getIdentifier() else ""
                    onMakePaymentClicked()
                }
            }
            // Example: a 5-second timer gives 5000 ms, a timer label of "5", and a progress bar
            // whose maximum and starting value are both 5; LightningCountDownTimer counts it down.
            val timerMillis = timerSeconds * 1000
            val imageBaseUrl: String = PrefManager.getInstance().imageBaseUrl
            // Countdown sheet shown before the payment is placed automatically
            val dialog = BottomSheetDialog(hostContext!!, R.style.BottomSheetDialog)
            dialog.setContentView(R.layout.layout_lightning_pay_timer)
            val progressBar = dialog.findViewById<CircularProgressBar>(R.id.progressBar)!!
            val tvTimer = dialog.findViewById<AppCompatTextView>(R.id.tv_timer)!!
            val tvCodLabel = dialog.findViewById<AppCompatTextView>(R.id.tv_cod_label)!!
            val tvHeader = dialog.findViewById<AppCompatTextView>(R.id.tv_header)!!
            val btnCancelOrder = dialog.findViewById<AppCompatButton>(R.id.btn_cancel_order)!!
            // The first action of the PRE_PAYMENT_LOADER popup config provides the cancel button's
            // title, so that config needs at least one action.
            btnCancelOrder.text = (data.getAction()[0] as Action).getTitle()
            tvCodLabel.text = data.getDescription()
            val tvFinalPrice = dialog.findViewById<AppCompatTextView>(R.id.tv_final_price)!!
            val ivTimerWithHand = dialog.findViewById<AppCompatImageView>(R.id.iv_timer_with_hand)!!
            val ivLightning = dialog.findViewById<AppCompatImageView>(R.id.iv_lightning)!!
            tvFinalPrice.text = finalPrice
            tvHeader.text = data.getHeading()
            // Both images are loaded from imageBaseUrl joined with the paths in the popup config.
            Glide.with(hostContext.applicationContext).load(imageBaseUrl + data.getDescriptionImage())
                .into(ivTimerWithHand)
            Glide.with(hostContext.applicationContext).load(imageBaseUrl + data.getHeadingImage())
                .into(ivLightning)
            tvTimer.text = (timerMillis / 1000).toString()
            val maxProgress = timerSeconds.toFloat()
            progressBar.progressMax = maxProgress
            progressBar.progress = maxProgress
            LightningCountDownTimer(timerMillis, tvTimer, timerMillis, progressBar, dialog, timerCallback).start()
            btnCancelOrder.setOnClickListener { dialog.dismiss() }
            dialog.show()
        } else {
            val card = selectedCard
            subscriptionIdentifier =
                if (card != null && card.getSubscription() != null) selectedCard!!.getSubscription()
                    .getIdentifier() else ""
            onMakePaymentClicked()
        }
    }

    /**
     * Shows the phone alert sheet with the stored country code prefix and phone number, at most
     * one at a time. Nothing is shown when either value is empty.
     */
    fun showAlertDialog(callback: DialogHelper.PopupCallback) {

        // Skip if the dialog is already showing
        if (bottomSheet?.isShowing == true) {
            return
        }
        val phoneNumber: String? = PrefManager.getInstance().countryCodePrefix
        val phone: String? = PrefManager.getInstance().phone

        if (!TextHelper.isEmpty(phoneNumber) && !TextHelper.isEmpty(phone)) {
            bottomSheet = DialogHelper.showPhoneAlert(
                context,
                phoneNumber,
                phone,
                callback
            )

        }

    }

    /**
     * Re-enables the pay buttons and, once payment methods are known, picks a method to apply
     * ahead of time. A reorder takes the first pay-on-delivery, cash-on-delivery or
     * card-on-delivery method; a normal order takes the first method flagged default. The method
     * is applied only when it is active, the user is not a guest (guestStatus 0) and
     * IS_ONE_TIME_PAYMENT_DONE is set. Under a card-bin promotion it must also be the promoted
     * method, with a matching saved card. Otherwise the selection is cleared.
     */
    fun refreshPaymentState() {

        if (paymentMethods == null) {

            return

        }

        tvMakePayment.setTextColor(
            GlideOptionsBuilder.with(App.appContext)
                .getColor(R.color.white)
        )
        tvMakePayment.setBackgroundColor(
            GlideOptionsBuilder.with(App.appContext)
                .getColor(R.color.colorPrimary)
        )
        tvMakePayment.isEnabled = true;
        clMakePayment.setEnabled(true);

        tvPaidAmount.setTextColor(
            GlideOptionsBuilder.with(App.appContext)
                .getColor(R.color.white)
        )
        tvTotal.setTextColor(

            GlideOptionsBuilder.with(App.appContext)
                .getColor(R.color.colorTotal)
        );
        tvMakePaymentFast.setTextColor(
            GlideOptionsBuilder.with(App.appContext)
                .getColor(R.color.white)
        )
        clMakePaymentFast.setBackgroundColor(
            GlideOptionsBuilder.with(App.appContext)
                .getColor(R.color.colorPrimary)
        )
        // A reorder needs one of the three on-delivery methods; the card-on-delivery id comes from
        // the cardondelivery preference, 8 when unset. If none is offered, the unavailable alert
        // shows, unless an alert is already up.
        if (isReorder) {
            // Reorders need a pay-on-delivery method; alert when none is offered
            var contains = false
            for (i in paymentMethods!!.indices) {
                if (paymentMethods!!.get(i).getId()
                        .toInt() == PrefManager.getInstance()
                        .payOnDeliveryLimit || paymentMethods!!.get(i)
                        .getId().toInt() == PrefManager.getInstance()
                        .cashOnDelivery || paymentMethods!!.get(i).getId()
                        .toInt() == PrefManager.getInstance()
                        .preferences.getInt("cardondelivery", 8)
                ) {
                    contains = true
                    break
                }
            }
            if (!contains && !DialogHelper.isAlertShowing()) {
                DialogHelper.showPaymentMethodUnavailableAlert()
            }
        }
        var method: MethodsData? = null
        if (isReorder) {
            for (i in paymentMethods!!.indices) {
                if (paymentMethods!!.get(i).getId()
                        .toInt() == PrefManager.getInstance().payOnDeliveryLimit || paymentMethods!!.get(
                        i
                    ).getId()
                        .toInt() == PrefManager.getInstance().cashOnDelivery || paymentMethods!!.get(
                        i
                    ).getId()
                        .toInt() == PrefManager.getInstance()
                        .preferences.getInt("cardondelivery", 8)
                ) {
                    method = paymentMethods!!.get(i)
                    break
                }
            }
        } else {
            // For a normal order, the first method whose defaultValue is 1 wins.
            for (i in paymentMethods!!.indices) {

                if (paymentMethods!!.get(i).getDefaultValue().toInt() == 1) {
                    method = paymentMethods!!.get(i)

                    break

                }
            }
        }
        if (method != null) {
            val bp: Deal? = presenter.repository.localStore.prefManager.deal
            if (bp != null && bp.getCouponType() != null && bp.getCouponType()
                    .equals("binPromotion", ignoreCase = true)
            ) {
                // Under a binPromotion deal, an active method other than the deal's payment method
                // is not applied.
                if (method.getActive()
                        .toInt() == 1 && method.getId()
                        .toInt() != bp.getPaymentMethod()
                ) {
                    resetPaymentSelection()
                    return
                }
                if ((method.getActive()
                        .toInt() == 1) && PrefManager.getInstance()
                        .guestStatus == 0 && PrefManager.getInstance()
                        .preferences.getBoolean("IS_ONE_TIME_PAYMENT_DONE", false)
                ) {
                    var selectedCard: SavedCard? = null
                    if ((paymentOption!!.getUserCards() != null) && paymentOption!!.getUserCards()
                            .size > 0 && paymentOption!!.isShowSavedCards()
                    ) {

                        // Prefer a saved card matching the promotion's card type
                        val filteredcard =
                            paymentOption!!.getUserCards().stream().filter(
                               BinPromotionCardFilter(
                                    bp.getCardType()
                                )
                            ).collect(Collectors.toList())
                        // BinPromotionFallbackFilter is tried only when the main filter finds no
                        // card. Saved cards are considered only when the option shows saved cards
                        // and has at least one.
                        if ((filteredcard != null && filteredcard.size > 0)) {
                            selectedCard = filteredcard
                                .get(0) as SavedCard
                        } else {
                            val filteredcard = paymentOption!!.getUserCards().stream()
                                .filter(
                                    BinPromotionFallbackFilter(

                                        bp.getCardType()
                                    )
                                ).collect(Collectors.toList())
                            if ((filteredcard != null && filteredcard.size > 0)) {
                                selectedCard = filteredcard
                                    .get(0) as SavedCard
                            }
                        }
                    }
                    if (selectedCard != null) {
                        // The promoted card is applied with isCardSelected set to true.
                        setPaymentDetails(method!!,selectedCard, true)
                    } else {
                        resetPaymentSelection()
                    }
                } else {
                    resetPaymentSelection()
                }
            } else if ((method!!.getActive()
                    .toInt() == 1) && PrefManager.getInstance()
                    .guestStatus == 0 && PrefManager.getInstance()
                    .preferences.getBoolean("IS_ONE_TIME_PAYMENT_DONE", false)
            ) {
                // Without a promotion, the first saved card is applied when saved cards are shown;
                // otherwise the method is applied alone.
                setPaymentDetails(
                    method!!,
                    if ((paymentOption!!.getUserCards() != null) && paymentOption!!.getUserCards()
                            .size > 0 && paymentOption!!.isShowSavedCards()
                    ) paymentOption!!.getUserCards().get(
                        0
                    ) as SavedCard else null,
                    true
                )
            } else {
                resetPaymentSelection()
            }
        } else {
            tvMakePayment.text = getString(R.string.select_payment_mode)
        }

    }

    // Fills in the payment details for a chosen method, including saved cards, lightning pay and payment modes.
    fun setPaymentDetails(MethodsData: MethodsData?, savedCard: SavedCard?, isCardSelected: Boolean) {
        // Returns without changes before the fragment is attached, or when the method is null.
        if (activity == null || MethodsData == null || clPaymentMethod == null) {
            return
        }
        // Stores the selection and switches the bottom bar from the "select payment mode" prompt
        // to the pay button. paymentType and customerNote start as the method's id and name, and
        // the payment-mode branch below may refine them.
        selectedMethod = MethodsData
        selectedCard = savedCard
        clPaymentMethod!!.setVisibility(View.VISIBLE)
        tvMakePayment!!.setVisibility(View.GONE)
        clMakePayment!!.setVisibility(View.VISIBLE)
        paymentType = MethodsData.id
        customerNote = MethodsData.name
        this.isCardSelected = isCardSelected
        deliveryNote = null
        tvBinDiscount!!.setVisibility(View.GONE)
        // The card layout is used only when the method is the card payment method and a saved card
        // is given. A card method without a card falls through to the other-method branch.
        if (MethodsData.id == PrefManager.getInstance().cardPaymentId && savedCard != null) {
            val deal = presenter.repository.localDataSource.prefManager.deal
            // The bin discount line shows when a binPromotion deal's card type matches the card's
            // brand, ignoring case.
            if (deal != null && deal!!.getCouponType() != null && deal!!.getCouponType().equals("binPromotion", ignoreCase = true)
                    && deal!!.getCardType() != null && savedCard.getBrand() != null && deal!!.getCardType().equals(savedCard.getBrand(), ignoreCase = true)) {
                tvBinDiscount!!.setVisibility(View.VISIBLE)
                tvBinDiscount!!.setText(deal!!.getShortDesc())
            }
            // The card's token goes into deliveryNote, which submitPayment uses as the start of
            // its instruction string.
            deliveryNote = savedCard.getToken()
            clSelectedPaymentOption!!.setVisibility(View.GONE)
            tvClSelectedPaymentOption!!.setVisibility(View.GONE)
            container!!.setVisibility(View.VISIBLE)
            // The saved-card block gets a fixed height of 170 dp.
            container!!.getLayoutParams().height = Utils.dpToPx(170, App.context)
            tvSaveCard!!.setVisibility(View.VISIBLE)
            rlOtherPayment!!.setVisibility(View.VISIBLE)
            rbCard!!.setVisibility(View.GONE)
            lottieCardCheck!!.setVisibility(View.GONE)
            tvCardBankName!!.setText(savedCard.getIssuerName())
            // Only the last four characters of the card number are shown: a number ending in 1111
            // shows "1111".
            if (!StringUtils.isEmpty(savedCard.getCardNo())) tvCardNumber!!.setText(savedCard.getCardNo().substring(savedCard.getCardNo().length - 4))
            tvPaySelectedSmall!!.setVisibility(View.GONE)
            val type = savedCard.getType().lowercase(Locale.getDefault())
            if (!StringUtils.isEmpty(type)) {
                // The type is lower-cased and its first letter capitalised before the card word is
                // appended: "CREDIT" becomes "Credit" followed by the card string.
                tvCardBankName!!.setText(String.format("%s %s", type.substring(0, 1).uppercase(Locale.getDefault()) + type.substring(1), ResourceProvider.Companion.getInstance(App.context).getString(R.string.card)))
            }
            if (!StringUtils.isEmpty(savedCard.getBrand())) {
                ivCardLogo!!.setVisibility(View.VISIBLE)
                val logoRequest = GlideWrapper.Request()
                // Images are looked up by the lower-cased brand plus "_new": brand "VISA" loads
                // py_card_fg_visa_new.png and py_card_bg_visa_new.png from homeImageUrl, with the
                // same URL as fallback.
                logoRequest.url = PrefManager.getInstance().homeImageUrl + String.format("py_card_fg_%s.png", savedCard.getBrand().lowercase(Locale.getDefault()) + "_new")
                logoRequest.fallbackUrl = PrefManager.getInstance().homeImageUrl + String.format("py_card_fg_%s.png", savedCard.getBrand().lowercase(Locale.getDefault()) + "_new")
                logoRequest.placeholder = ResourceProvider.Companion.getInstance(App.context).getDrawable(R.drawable.placeholder_bg)
                logoRequest.error = ResourceProvider.Companion.getInstance(App.context).getDrawable(R.drawable.placeholder_bg)
                logoRequest.animate = false
                logoRequest.into(ivCardLogo)
                ivCard!!.setVisibility(View.VISIBLE)
                val cardRequest = GlideWrapper.Request()
                cardRequest.url = String.format(PrefManager.getInstance().homeImageUrl + "py_card_bg_%s.png", savedCard.getBrand().lowercase(Locale.getDefault()) + "_new")
                cardRequest.fallbackUrl = String.format(PrefManager.getInstance().homeImageUrl + "py_card_bg_%s.png", savedCard.getBrand().lowercase(Locale.getDefault()) + "_new")
                cardRequest.placeholder = ResourceProvider.Companion.getInstance(App.context).getDrawable(R.drawable.placeholder_bg)
                cardRequest.error = ResourceProvider.Companion.getInstance(App.context).getDrawable(R.drawable.placeholder_bg)
                cardRequest.animate = false
                cardRequest.transformation = ImageTransform(45)
                cardRequest.into(ivCard)
            } else {
                ivCardLogo!!.setVisibility(View.GONE)
                ivCard!!.setVisibility(View.GONE)
            }
            if (savedCard.getSubscription() != null) {
                subscriptionIdentifier = savedCard.getSubscription().identifier
            }
            // The compact label reads "XX " followed by the card number's last four characters.
            tvSamsung!!.setText("XX " + savedCard.getCardNo().substring(savedCard.getCardNo().length - 4))
            // With Lightning enabled and not blocked, the switch follows the card while its
            // listener is detached: enableLightningPayInNextPay 1 ticks it, 0 ticks it unless the
            // card is Lightning-blocked, and any other value unticks it.
            if (presenter.isLightningPayEnabled() && !paymentOption!!.isLightningBlocked()) {
                setSwitchListener(false)
                if (savedCard.getEnableLightningPayInNextPay() == 1) {
                    switchView!!.setVisibility(View.VISIBLE)
                    if (!switchView!!.isChecked) {
                        switchView!!.setChecked(true)
                    }
                } else if (savedCard.getEnableLightningPayInNextPay() == 0) {
                    if (savedCard.getIsLightningBlocked() == 0) {
                        switchView!!.setVisibility(View.VISIBLE)
                        if (!switchView!!.isChecked) {
                            switchView!!.setChecked(true)
                        }
                    } else {
                        switchView!!.setVisibility(View.VISIBLE)
                        if (switchView!!.isChecked) {
                            switchView!!.setChecked(false)
                        }
                    }
                } else {
                    switchView!!.setVisibility(View.VISIBLE)
                    if (switchView!!.isChecked) {
                        switchView!!.setChecked(false)
                    }
                }
                setSwitchListener(true)
                tvCardPayTerms!!.setVisibility(View.VISIBLE)
                ivCardTerms!!.setVisibility(View.VISIBLE)
                tvCardPayTerms!!.setText(PrefManager.getInstance().prefs.getString("LIGHTNING_PAY_TERMS", ""))
                ivCardTerms!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The terms icon asks the host to open the FAQ whose id is
                        // LIGHTNING_PAY_FAQ_ID (4 when unset) and logs the tap.
                        listener.onItemCountChanged(presenter.repository.localDataSource.prefManager.prefs.getInt("LIGHTNING_PAY_FAQ_ID", 4))
                        EventTracker.trackEvent("SelectedCard", "T&C", "Checkout")
                    }
                })
            } else {
                llLightningPayOption!!.setVisibility(View.GONE)
                switchView!!.setVisibility(View.GONE)
                tvCardPayTerms!!.setVisibility(View.GONE)
                ivCardTerms!!.setVisibility(View.GONE)
            }
        } else {
            container!!.setVisibility(View.GONE)
            tvSaveCard!!.setVisibility(View.GONE)
            rlOtherPayment!!.setVisibility(View.GONE)
            tvCardPayTerms!!.setVisibility(View.GONE)
            ivCardTerms!!.setVisibility(View.GONE)
            clSelectedPaymentOption!!.setVisibility(View.VISIBLE)
            tvClSelectedPaymentOption!!.setVisibility(View.VISIBLE)
            // For the pay-on-delivery method, the payment mode decides paymentType, customerNote
            // and the labels.
            if (MethodsData.id == presenter.repository.localDataSource.prefManager.payOnDeliveryLimit) {
                if (MethodsData.paymentModes != null && MethodsData.paymentModes.size > 0) {
                    var active = true
                    // Once a mode is found that is inactive and not default, that mode and every
                    // later one are flagged default. Example: modes A (active), B (inactive) and C
                    // (active), none default, end with B and C flagged.
                    for (paymentModes in MethodsData.paymentModes) {
                        if (paymentModes.active == 0 && paymentModes.defaultPayment == 0) active = false
                        if (!active) paymentModes.defaultPayment = 1
                    }
                    // Each flagged mode, or the only mode when there is just one, is applied in
                    // turn, so the last one applied wins. In the example above, C's id becomes
                    // paymentType and customerNote reads "<method> - <C>".
                    for (paymentModes in MethodsData.paymentModes) {
                        if (paymentModes.defaultPayment == 1 || MethodsData.paymentModes.size == 1) {
                            paymentType = paymentModes.id
                            customerNote = String.format("%s - %s", TextFormatter.formatName(MethodsData.name), TextFormatter.formatName(paymentModes.name))
                            tvSamsung!!.setText(TextFormatter.formatDisplayName(MethodsData.name))
                            tvPaySelectedSmall!!.setVisibility(View.VISIBLE)
                            tvPayModeSelected!!.setVisibility(View.VISIBLE)
                            tvPayModeSelected!!.setText(TextFormatter.formatDisplayName(paymentModes.name))
                            tvPaySelectedSmall!!.setText(TextFormatter.formatDisplayName(paymentModes.name))
                            tvPaymentName!!.setText(TextFormatter.formatName(MethodsData.name))
                            loadPaymentMethodImage(ivPayment, MethodsData.name.lowercase(Locale.getDefault()))
                            loadPaymentMethodImage(ivLogo, MethodsData.name.lowercase(Locale.getDefault()))
                        }
                    }
                } else {
                    tvPaySelectedSmall!!.setVisibility(View.GONE)
                    tvPayModeSelected!!.setVisibility(View.GONE)
                    tvSamsung!!.setText(TextFormatter.formatName(MethodsData.name))
                }
            } else {
                tvPaySelectedSmall!!.setVisibility(View.GONE)
                tvPayModeSelected!!.setVisibility(View.GONE)
                if (TextFormatter.formatName(MethodsData.name) != null) {
                    tvPaymentName!!.setText(TextFormatter.formatName(MethodsData.name))
                    tvSamsung!!.setText(TextFormatter.formatDisplayName(MethodsData.name))
                }
                if (!StringUtils.isEmpty(MethodsData.name)) loadPaymentMethodImage(ivPayment, MethodsData.name.lowercase(Locale.getDefault()))
            }
        }
        if (!StringUtils.isEmpty(MethodsData.name)) loadPaymentMethodImage(ivLogo, MethodsData.name.lowercase(Locale.getDefault()))
        // The paid amount copies tvTotalAmount, so the bill must already have been drawn for it to
        // show the current total.
        tvPaidAmount!!.setText(tvTotalAmount!!.getText().toString().trim { it <= ' ' })
    }

    /**
     * Builds and shows the payment bottom sheet, with saved cards in a horizontal snapping list
     * and payment methods below. For a future order with an advance-order status, methods and
     * cards are filtered to what the status allows. For "now", a default flag forced earlier is
     * removed. The adapters, listeners and pay button share the selection through one-element
     * arrays. The sheet is kept in bottomSheetDialog, so a call while it is showing does nothing.
     */
    fun showPaymentBottomSheet() {
        if (paymentOption == null) return
        val dialog: Dialog? = bottomSheetDialog
        if ((dialog != null && dialog.isShowing) || rbFuture == null) return
        // Empties the Lightning status so that submitPayment works it out again for whatever the
        // user picks in this sheet.
        cardBankLabel = ""
        val hostActivity = activity
        val deviceWidth = getDisplayMetrics().widthPixels
        var tempPaymentOption = paymentOption
        // Filter payment Option for advance order
        if (rbFuture!!.isChecked) {
            if (advanceOrderStatus != null) {
                if (paymentOption != null && paymentOption!!.availableMethods != null && paymentOption!!.availableMethods.size > 0) {
                    defaultMethodId = -1
                    tempPaymentOption = PaymentOption()
                    val paymentValues: MutableList<MethodsData> = ArrayList()
                    // Methods follow the order of the advance-order id list. A method is added
                    // once for each id that matches it.
                    for (paymentId in advanceOrderStatus!!.paymentMethods) {
                        for (methodsData in paymentOption!!.availableMethods) {
                            if (paymentId != null && methodsData.id != null && (paymentId == methodsData.id)) {
                                // The multi-mode method is cloned and its modes narrowed to ids
                                // that the advance-order list also contains. If no mode remains,
                                // or cloning fails, the method is left out.
                                if (paymentId.toInt() == presenter!!.repository.preferenceRepository.prefManager.getMultiModePaymentMethodId()) {
                                    // Keep only the payment modes allowed for advance orders, on a copy of the method
                                    var cloneMethodsData: MethodsData? = null
                                    try {
                                        cloneMethodsData = methodsData.clone() as MethodsData
                                    } catch (e: CloneNotSupportedException) {
                                    }
                                    if (methodsData.paymentModes != null) {
                                        val selectedModes: MutableList<PaymentModes> =
                                            ArrayList(methodsData.paymentModes)
                                        for (mode in methodsData.paymentModes) {
                                            if (mode != null && !advanceOrderStatus!!.paymentMethods.contains(
                                                    mode.id
                                                )
                                            ) {
                                                selectedModes.remove(mode)
                                            }
                                        }
                                        if (cloneMethodsData != null && cloneMethodsData.paymentModes != null) {
                                            cloneMethodsData.paymentModes = selectedModes
                                            if (cloneMethodsData.paymentModes.size > 0) paymentValues.add(
                                                cloneMethodsData
                                            )
                                        }
                                    }
                                } else {
                                    paymentValues.add(methodsData)
                                }
                            }
                        }
                    }
                    // Get the Default Payment Method
                    if (paymentValues.size == 1) {
                        // A single remaining method is forced to default. If it was not default
                        // before, its id is kept in defaultMethodId. The object is shared with
                        // paymentOption unless it was cloned, which is why the "now" branch has to
                        // remove the flag later.
                        if (paymentValues[0].defaultValue.toInt() == 0) defaultMethodId =
                            paymentValues[0].id
                        paymentValues[0].defaultValue = 1
                    }
                    tempPaymentOption.availableMethods = paymentValues
                    tempPaymentOption.isShowSavedCards = paymentOption!!.isShowSavedCards
                    // Saved cards are offered only when the card payment method is among the
                    // allowed ids; otherwise the filtered option has no user cards.
                    val isCardAllowed =
                        advanceOrderStatus!!.paymentMethods.contains(presenter!!.repository.preferenceRepository.prefManager.getCardPaymentMethodId())
                    if (isCardAllowed) {
                        tempPaymentOption.userCards = paymentOption!!.userCards
                    }
                }
            }
        } else {
            // Back on "now", the forced default flag is removed from the original method and the
            // marker goes back to -1.
            val methodId = defaultMethodId
            if (methodId != -1) {
                val option = paymentOption
                if (option != null && option.availableMethods != null) {
                    for (i in 0 until option.availableMethods.size) {
                        if (methodId == option.availableMethods[i].id.toInt()) {
                            option.availableMethods[i].defaultValue = 0
                        }
                    }
                }
                paymentOption = option
                defaultMethodId = -1
            }
            tempPaymentOption = paymentOption
        }
        val selectedOption = tempPaymentOption!!
        val preferenceRepository = presenter!!.repository.preferenceRepository
        val profiles = preferenceRepository.prefManager.multiProfiles
        // The phone counts as verified only for the profile of the current country
        var isPhoneVerified = false
        if (profiles != null) {
            // Only the first profile whose country name matches is read. With no match, the phone
            // counts as unverified and the adapter receives false.
            for (profile in profiles) {
                if (profile.countryName.equals(PrefManager.getCountryName(), ignoreCase = true)) {
                    isPhoneVerified = profile.isPhoneVerified == 1
                    break
                }
            }
        }
        val prefManager = presenter!!.repository.preferenceRepository.prefManager
        val defaultMessage = LocalizedStrings.getInstance(App.appContext).getString(R.string.verify_number_to_enable)
        // The verify label uses the CHECKOUT_VERIFY_NUM_MSG preference and falls back to the
        // localized verify_number_to_enable string.
        val message = prefManager.preferences.getString("CHECKOUT_VERIFY_NUM_MSG", defaultMessage)
        // The sheet offers Lightning only when it is available and not blocked for this option.
        val isLightningEnable =
            presenter!!.isLightningAvailable() && !paymentOption!!.isLightningBlocked
        val currentCard = selectedCard
        val deal: Deal? = presenter!!.repository.preferenceRepository.prefManager.getAppliedDeal()
        val total = amountDue
        val currentPaymentType = paymentType
        val cardPaymentId = presenter!!.repository.preferenceRepository.prefManager.getCardPaymentMethodId()
        val selectionHandler = PaymentSelectionHandler(this)
        // One-element holders for the method and card picked in the sheet. The adapters' selection
        // listeners write them, and PaymentConfirmClickListener reads them when the pay button is
        // pressed.
        val selectedMethods = arrayOfNulls<MethodsData>(1)
        val selectedCards = arrayOfNulls<SavedCard>(1)
        val sheet = BottomSheetDialog(hostActivity!!)
        sheet.setContentView(R.layout.layout_bottomsheet_payment)
        val cbSavePayment = sheet.findViewById<AppCompatCheckBox>(R.id.cb_save_payment)
        val btnVerifyNumber = sheet.findViewById<AppCompatButton>(R.id.btn_verify_number)
        val ivCross = sheet.findViewById<AppCompatImageView>(R.id.iv_cross)
        // The design bottom sheet's own background is made transparent, so the layout's rounded
        // background shows.
        sheet.window!!.findViewById<View>(R.id.design_bottom_sheet)
            .setBackgroundResource(android.R.color.transparent)
        ivCross!!.setOnClickListener(DismissDialogClickListener(sheet))
        sheet.findViewById<AppCompatButton>(R.id.btn_cancel)!!.setOnClickListener(DialogActionClickListener(sheet, 3))
        val btnPayment = sheet.findViewById<AppCompatButton>(R.id.btn_payment)
        btnPayment!!.setOnClickListener(
            PaymentConfirmClickListener(selectedMethods, selectedCards, selectionHandler, cbSavePayment, sheet)
        )
        btnVerifyNumber!!.setOnClickListener(ActionClickListener(5, selectionHandler, sheet))
        val paymentScroll = sheet.findViewById<NestedScrollView>(R.id.payment_option_ns)
        val tvSaveCardTitle = sheet.findViewById<AppCompatTextView>(R.id.tv_save_card_title)
        val rvSaveCards = sheet.findViewById<RecyclerView>(R.id.rv_save_cards)
        val rvPayments = sheet.findViewById<RecyclerView>(R.id.rv_payments)
        val saveCardDivider = sheet.findViewById<View>(R.id.save_cart_divider)
        val tvOtherPayment = sheet.findViewById<AppCompatTextView>(R.id.tv_other_payment)
        val tvCongratsTitle = sheet.findViewById<AppCompatTextView>(R.id.tv_congrats_title)
        val constraintSet = ConstraintSet()
        val llSaveCardError = sheet.findViewById<LinearLayout>(R.id.ll_save_card_error)
        val sheetLayout = sheet.findViewById<ConstraintLayout>(R.id.bottom_sheet)
        sheet.findViewById<AppCompatTextView>(R.id.tv_verify_label)!!.text = message
        val hasNoCards: Boolean
        // The title is the count plus save_card for one card, or the count plus save_cards for
        // more, for example "3 " followed by the save_cards text.
        if (selectedOption.userCards != null && selectedOption.userCards.size > 0) {
            if (selectedOption.userCards.size == 1) {
                tvSaveCardTitle!!.text = String.format(
                    "%d %s", selectedOption.userCards.size,
                    hostActivity.getString(R.string.save_card)
                )
            } else {
                tvSaveCardTitle!!.text = String.format(
                    "%d %s", selectedOption.userCards.size,
                    hostActivity.getString(R.string.save_cards)
                )
            }
            hasNoCards = false
        } else {
            hasNoCards = true
        }
        // A SavePaymentDisabled value of 1 hides the save-payment checkbox.
        if (PrefManager.getInstance().getSavePaymentDisabled() == 1) {
            cbSavePayment!!.visibility = View.GONE
        }
        val saveCardsAdapters = arrayOfNulls<SaveCardsAdapter>(1)
        val paymentAdapters = arrayOfNulls<PaymentOptionAdapter>(1)
        if (hasNoCards) {
            tvSaveCardTitle!!.visibility = View.GONE
            rvSaveCards!!.visibility = View.GONE
            saveCardDivider!!.visibility = View.GONE
            tvOtherPayment!!.visibility = View.GONE
        } else {
            // When the option hides saved cards, the error row shows instead, and the
            // other-payments title is anchored 22 dp below it. Otherwise the title sits 22 dp
            // below the divider.
            if (selectedOption.isShowSavedCards) {
                tvSaveCardTitle!!.visibility = View.VISIBLE
                rvSaveCards!!.visibility = View.VISIBLE
                saveCardDivider!!.visibility = View.VISIBLE
                llSaveCardError!!.visibility = View.GONE
                constraintSet.clone(sheetLayout)
                constraintSet.connect(
                    tvOtherPayment!!.id, ConstraintSet.TOP, R.id.save_cart_divider,
                    ConstraintSet.BOTTOM, UiUtils.dpToPx(22, App.appContext)
                )
                constraintSet.applyTo(sheetLayout)
            } else {
                tvSaveCardTitle!!.visibility = View.GONE
                rvSaveCards!!.visibility = View.GONE
                saveCardDivider!!.visibility = View.GONE
                tvOtherPayment!!.visibility = View.VISIBLE
                llSaveCardError!!.visibility = View.VISIBLE
                constraintSet.clone(sheetLayout)
                constraintSet.connect(
                    tvOtherPayment.id, ConstraintSet.TOP, R.id.ll_save_card_error,
                    ConstraintSet.BOTTOM, UiUtils.dpToPx(22, App.appContext)
                )
                constraintSet.applyTo(sheetLayout)
            }
            val userCards = selectedOption.userCards
            // When paying by card, the card currently applied is flagged default in the list, so
            // the adapter starts on it.
            if (currentCard != null && currentPaymentType == cardPaymentId) {
                for (i in 0 until userCards.size) {
                    if (userCards[i].token == currentCard.token) {
                        userCards[i].defaultValue = 1
                    }
                }
            }
            // For a card-bin promotion, preselect the first card of the promoted brand
            if (deal != null && userCards != null && !userCards.isEmpty() && deal.cardType != null
                && deal.couponType != null && deal.couponType.equals("binPromotion", ignoreCase = true)
            ) {
                // If the card flagged default is not of the promoted brand, or no card is flagged,
                // the first card of that brand becomes the only default and every other card is
                // unflagged. With no card of that brand, all flags end at 0.
                val filteredCards = userCards.stream().filter { it.defaultValue == 1 }.collect(Collectors.toList())
                if (filteredCards == null || deal.cardType == null || filteredCards.size <= 0
                    || filteredCards[0].brand == null
                    || !filteredCards[0].brand.equals(deal.cardType, ignoreCase = true)
                ) {
                    var isApplied = false
                    for (i in 0 until userCards.size) {
                        if (!isApplied && userCards[i].brand != null
                            && userCards[i].brand.equals(deal.cardType, ignoreCase = true)
                        ) {
                            userCards[i].defaultValue = 1
                            isApplied = true
                        } else {
                            userCards[i].defaultValue = 0
                        }
                    }
                }
            }
            val adapter = SaveCardsAdapter(
                userCards, isLightningEnable, deal,
                SavedCardSelectionListener(
                    selectedCards, selectedOption, selectedMethods, btnPayment, paymentAdapters, sheet,
                    selectionHandler, cbSavePayment, hostActivity, total, saveCardsAdapters
                )
            )
            // Stored so the payment-method listener can reach the saved-card adapter. With no
            // cards it stays null and the card list gets no adapter.
            saveCardsAdapters[0] = adapter
        }
        rvSaveCards!!.layoutManager = LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false)
        rvSaveCards.adapter = saveCardsAdapters[0]
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(rvSaveCards)
        rvPayments!!.layoutManager = LinearLayoutManager(hostActivity)
        if (selectedOption.availableMethods != null) {
            rvPayments.visibility = View.VISIBLE
            val adapter = PaymentOptionAdapter(
                selectedOption.availableMethods, isPhoneVerified, deal,
                PaymentMethodSelectionListener(
                    btnPayment, selectedMethods, selectedCards, saveCardsAdapters, selectionHandler,
                    sheet, hostActivity, total, paymentAdapters
                )
            )
            paymentAdapters[0] = adapter
            rvPayments.adapter = adapter
            // Posted so the scroll to the selected method runs after the list has been laid out.
            rvPayments.post(ScrollToSelectedPaymentRunnable(paymentAdapters, rvPayments, paymentScroll))
        } else {
            rvPayments.visibility = View.GONE
        }
        sheet.show()
        // The sheet opens fully expanded.
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog = sheet
    }

    /**
     * Shows the review-cart confirmation at most once; loadingDialog marks it as open until it is
     * confirmed. Confirming dismisses DialogHelper's current dialog, syncs the server validation
     * into the local cart items, re-enables payment and, unless isKetchupRequested is set, calls
     * the host's onOrderPlaced. Cancelling leaves loadingDialog set, so no further review prompt
     * appears.
     */
    fun showReviewCartDialog(cartValidationResModel: CartValidationResModel?) {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showConfirmation(activity,
                getString(R.string.oops),
                getString(R.string.review_cart_description),
                getString(R.string.review_cart),
                object : DialogHelper.ConfirmationListener {
                    override fun onCancel() {}

                    override fun onConfirm() {
                        val dialog = DialogHelper.dialog
                        if (dialog != null && dialog.isShowing) {
                            DialogHelper.dialog.dismiss()
                        }
                        loadingDialog = null
                        val items = cartItems
                        if (cartValidationResModel != null && items != null) {
                            presenter!!.repository.syncCartValidation(cartValidationResModel, items)
                        }
                        listener!!.setPaymentEnabled(true)
                        if (!isKetchupRequested) {
                            listener!!.onOrderPlaced()
                        }
                    }
                })
        }
    }

    /**
     * Shows an indefinite snackbar with a custom layout that carries the message plus retry and
     * cancel actions; the stock text is hidden and the padding removed. It is kept in snackbar so
     * that onViewClicked, onRetryClicked and onDestroyView can dismiss it.
     */
    fun showRetrySnackbar(errorMessage: String) {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        snackbar = Snackbar.make(clCheckoutContainer!!, errorMessage, Snackbar.LENGTH_INDEFINITE)
        val layout = snackbar!!.view as Snackbar.SnackbarLayout
        layout.setPadding(0, 0, 0, 0)
        val textView = layout.findViewById<View>(R.id.snackbar_text) as TextView
        textView.visibility = View.INVISIBLE
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val snackView = layoutInflater.inflate(R.layout.view_customize_snackbar, null)
        val tvRetry = snackView.findViewById<AppCompatTextView>(R.id.tv_retry)
        val tvCancel = snackView.findViewById<AppCompatTextView>(R.id.tv_cancel)
        val snackLabel = snackView.findViewById<AppCompatTextView>(R.id.tv_snackbar_msg)
        snackLabel.text = errorMessage
        tvCancel.setOnClickListener(CheckoutClickListener(this, 0))
        tvRetry.setOnClickListener(CheckoutActionListener(this, 2))
        layout.addView(snackView, layoutParams)
        snackbar!!.show()
    }

    // Reloads the checkout
    fun reloadCheckout() {
        // Resets the presenter and the load flags as on first entry, selects the provider's saved
        // address again, then runs CheckoutReloadAction on the io scheduler. Setting isCartSynced
        // makes the next validation result ask for one more validation. Nothing happens without an
        // attached view.
        if (activity == null || view == null) return
        presenter!!.reset()
        isReorder = false
        isAutoRefresh = true
        isCartSynced = true
        isFirstLoad = true

        // select default address
        updateSelectedAddress(addressProvider!!.getSavedAddress())

        val reloadAction = CheckoutReloadAction(this, 5)
        val completable: Completable = ActionCompletable(reloadAction).subscribeOn(SchedulerHolder.io)
        val onComplete = ReloadCompleteAction(this)
        val onError = ErrorConsumer(13)
        completable.subscribe(CallbackCompletableObserver(onError, onComplete))
    }

    /**
     * Builds "<send_me>" plus a separator plus a summary from the go-green options that are both
     * enabled and visible. English names are used when the language is en, Arabic names otherwise.
     * The second-to-last name is followed by the and_ string, every other name by " , ".
     */
    fun updateGoGreenDescription(optionsList: List<GoGreenOptions>) {
        val sendMe = LocalizedStrings.getInstance(App.appContext).getString(R.string.send_me)
        val optionsForDescription: MutableList<GoGreenOptions> =
            ArrayList()
        for (options in optionsList) {
            if (options.isENABLE() == 1 && options.isVISIBLE() == 1) {
                optionsForDescription.add(options)
            }
        }
        var descriptionString = ""
        // Example with names A, B and C: the string grows to "A , B <and_> C , ". Trimming it and
        // dropping the final comma leaves "A , B <and_> C ".
        for (i in optionsForDescription.indices) {
            val options = optionsForDescription[i]
            val isEnglish = PrefManager.getLanguage().equals("en", ignoreCase = true)
            var separator = " , "
            if (isEnglish) {
                val withName = descriptionString + options.name_en
                if (i == optionsForDescription.size - 2) {
                    separator = " " + LocalizedStrings.getInstance(App.appContext).getString(
                        R.string.and_
                    ) + " "
                }
                descriptionString = withName + separator
            } else {
                val withName = descriptionString + options.name_ar
                if (i == optionsForDescription.size - 2) {
                    separator = " " + LocalizedStrings.getInstance(App.appContext).getString(
                        R.string.and_
                    ) + " "
                }
                descriptionString = withName + separator
            }
        }
        val summary: String
        // When no option qualifies, the summary is the none_i_am_good text.
        if (descriptionString == "") {
            summary = LocalizedStrings.getInstance(App.appContext).getString(R.string.none_i_am_good)
        } else {
            val order = descriptionString.trim { it <= ' ' }
            summary =
                if (order[order.length - 1] == ',') order.substring(0, order.length - 1) else order
        }
        // The separator is two UTF-16 chars (a surrogate pair), so the gray span starts at
        // sendMe.length + 2; sendMe itself is coloured black.
        val fullText = sendMe + "\uD83E\uDC62" + summary
        val s = SpannableString(
            sendMe + "\uD83E\uDC62" + summary
        )
        s.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            sendMe.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        s.setSpan(
            ForegroundColorSpan(Color.GRAY),
            sendMe.length + 2,
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvOptionalGoGreenDescription!!.text = s
    }

    /**
     * Copies the selected card's Lightning block flag onto the card with the same token in
     * paymentOption's list, so a sheet built from that list agrees with the selection.
     */
    fun syncSelectedCardLightningState() {
        if (selectedCard == null) return
        for (tempSelectedCard in paymentOption!!.userCards) {
            if (tempSelectedCard.token == selectedCard!!.token) {
                tempSelectedCard.isLightningBlocked = selectedCard!!.isLightningBlocked
            }
        }
    }

    /**
     * Sets the checkout step to 1, syncs the cart of the first cart item and asks the presenter to
     * apply the code; cartItems must hold at least one item. The applied-coupon observer in
     * onViewCreated calls this only once cartItems is known.
     */
    fun applyCoupon(couponCode: String?) {
        checkoutStep = 1
        presenter!!.syncCart(cartItems!![0].id, false)
        presenter!!.applyCoupon(couponCode)
        UiUtils.hideKeyboard(activity)
    }

    /**
     * Detaching the listener lets code change switchView without DeliveryTypeSwitchListener
     * firing; callers detach it, set isChecked, and attach it again.
     */
    fun setSwitchListener(isListenerRequired: Boolean) {
        if (!isListenerRequired) {
            switchView!!.setOnCheckedChangeListener(null)
            return
        }
        switchView!!.setOnCheckedChangeListener(DeliveryTypeSwitchListener(this))
    }

  /**
   * Rebuilds the chip group from the instructions, then adds the edit field back as the last child
   * so it follows the chips. Each chip's view id is its index, which the click listener uses to
   * find the instruction to remove. In view mode the chips have no close icon and clicks do
   * nothing.
   */
  fun renderInstructionChips(instructions: List<Instructions>?, isViewMode: Boolean) {
    chipContainer.removeAllViews()
    if (instructions != null && instructions.isNotEmpty()) {
      instructionTexts = ArrayList()
      this.instructionCharsLeft = 300
      for (i in instructions.indices) {
        val inflate = LayoutInflater.from(this@CheckOutFragment.chipContainer.context)
          .inflate(R.layout.layput_user_instructions, this@CheckOutFragment.chipContainer, false) as TextView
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
        // Each chip's text length is taken out of the shared 300-character budget (reset above).
        this.instructionCharsLeft -= instructions[i].instructionText.length
        this@CheckOutFragment.chipContainer.addView(inflate)
        inflate.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View) {
            if (!isViewMode) presenter!!.removeInstruction(instructions[v.id])
          }
        })
        // The done button is enabled once at least one chip exists.
        this@CheckOutFragment.tvInstructionsDone.isEnabled = true
      }
    } else {
      this.instructionCharsLeft = 300
    }
    // Example: chips of 20 and 35 characters leave 245, so the field accepts 245 characters and
    // the counter reads "245/300". With no instructions the full 300 is available.
    etInstruction.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(this.instructionCharsLeft))
    tvCounter.text =
      String.format(Locale.ENGLISH, "%d/%d", this.instructionCharsLeft, 300)
    this@CheckOutFragment.chipContainer.addView(this@CheckOutFragment.etInstruction)
  }

  /**
   * Starts a cart validation for the current items. It is synchronized with refreshCheckout so the
   * queue and flags change together. It records state 1, so a retry from the no-connection
   * snackbar validates again, and it sets isCartLoading until handleCartResponse clears it. Does
   * nothing without cart items or an attached activity.
   */
  @Synchronized
  fun submitCheckoutRequest() {
    if (cartItems == null || activity == null) return
    isCartLoading = true
    checkoutState = 1
    presenter!!.validateCart(
      cardId, cartItems, PrefManager.getInstance().accessToken, isReorder, cartOrigin, scheduledTime
    )
  }

  /**
   * Path for payment type 5. It records state 4, shows the loader and sends the address pre-check
   * with the stored cart id, access token, cutlery count, cart hash (empty when there is none) and
   * schedule. The result is observed through ObserverSwitch(this, 10). handleCartValidation then,
   * while the state is still 4, opens the Google Pay sheet for amountDue.
   */
  fun preCheckAddress() {
    checkoutState = 4
    showLoader()

    val checkoutModel : CheckoutViewsModel? = router?.checkoutViewsModel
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
      dataManager.prefManager.accessToken,
      cutleryCount,
      cartHash,
      repository.getAppLanguage(),
      "v20",
      scheduledTime,
      repository.getAppLanguage(),
      addressEvent
    )
    addressEvent.observe(
      viewLifecycleOwner, ObserverSwitch(this, 10)
    )
  }

  /**
   * Debounces order placement on the monotonic clock. Example: calls at 5000 ms and 5600 ms place
   * one order, because 600 ms is within the window; a call at 6100 ms is 1100 ms after the
   * accepted one and places another.
   */
  fun onPaymentDataReceived(paymentData: PaymentDataModel?) {
    val elapsedRealtime = SystemClock.elapsedRealtime()
    if (elapsedRealtime - lastClickTime > 1000) {
      lastClickTime = elapsedRealtime
      submitPayment(paymentData)
    }
  }

  /**
   * Entry point for paying once the method is settled. It first refreshes the activity's session
   * token, ignoring any failure. If the payment methods are missing or a validation is queued, it
   * resends the validation and/or fetches the methods instead of paying. Otherwise, when online,
   * it sends type 5 to preCheckAddress and everything else to onPaymentDataReceived, and makes the
   * pay button unclickable until a result restores it. Offline it shows the retry snackbar.
   */
  fun onMakePaymentClicked() {
      try{
        (activity as BaseActivity).updateSessionToken(
          PrefManager.getSessionToken()
        )
      }
      catch (e:Exception)
      {}

      if (paymentMethods == null || pendingActions.size != 0) {
      if (pendingActions.size > 0) {
        showFullLoader()
        submitCheckoutRequest()
      }
      if (paymentMethods == null || paymentMethods!!.size == 0) {
        showLoader()
        presenter!!.fetchPaymentMethods(paymentReference, orderModeCode)
      }
    } else if (NetworkUtils.isNetworkAvailable()) {
      if (paymentType == 5)
        preCheckAddress()
      else
        onPaymentDataReceived(null)

      tvMakePayment?.isClickable = false
    } else {
      showRetrySnackbar(getString(R.string.txt_no_internet))
    }
  }

  /**
   * Shows or hides the future-order option for a mode string; both preferences default to true.
   * IS_ADVANCE_VISIBLE false hides the block. With IS_ADVANCE_ORDER_ENABLED, the first status
   * whose type matches the mode decides: an invisible status unchecks and hides future, an enabled
   * one enables it, and a disabled one shows the closed message. With no matching status the block
   * stays visible and nothing else changes.
   */
  fun updateAdvanceOrderVisibility(activeMode: String) {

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
        for (status in advanceOrderStatuses) {
          if (status.type.equals(activeMode, ignoreCase = true)) {
            if (status.isVisible) {
              clAdvanceOrder.visibility = View.VISIBLE
              // The matched status is kept for showPaymentBottomSheet and
              // checkPaymentMethodForAdvanceOrder, which filter payment methods by it.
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
              rbFuture.isChecked = false
              clAdvanceOrder.visibility = View.GONE
            }
            break
          }
        }
      }
    } else {
      // With advance orders switched off, the delivery closed message is used when there is no
      // saved address or the address is a delivery; otherwise the pickup message is used.
      val address = presenter!!.getSavedAddress()
      val messageId = if (address == null || address.deliveryType == 2) {
        presenter!!.getDeliveryClosedMessage()
      } else {
        presenter!!.getPickupClosedMessage()
      }
      showDisabledTimeLabel(messageId)
    }
  }

  /**
   * Shows the coupon-usage-exhausted alert at most once (couponDialog guard). The stored
   * validation must exist, have no applied coupon and a reason other than -1. The user must be
   * logged in, with an access token and a session user. The reason must equal the configured
   * couponUsageExhaust reason, with a non-empty COUPON_USAGE_EXHAUST message. The first checks
   * read this.cartValidation, while the reason compared is the argument's.
   */
  fun showCouponErrorDialog(cartValidation: CartValidationResModel) {
    val dialogMsg: String
    if (this.cartValidation == null
      || this.cartValidation!!.couponApplied != 0
      || this.cartValidation!!.couponErrRsn == null
      || this.cartValidation!!.couponErrRsn!!.toInt() == -1
    ) {
      return
    }

    if (!StringUtils.isEmpty(PrefManager.getInstance().accessToken)){
      if (DataManager.getInstance().session.getUser() != null){
        val couponReasons: CouponReasons? = PrefManager.getInstance().couponReasons
        val couponUsageExhaustMsgEn: String = PrefManager.getInstance().preferences.getString("COUPON_USAGE_EXHAUST", "")
        if (couponReasons != null && !StringUtils.isEmpty(couponUsageExhaustMsgEn)
          && couponReasons.couponUsageExhaust == cartValidation.couponErrRsn
        ) {
          dialogMsg = couponUsageExhaustMsgEn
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

  /**
   * cartOrigin follows REORDER_DATA whenever that key is present. isReorder is set only when
   * REORDER_PRICE is also present and REORDER_DATA is neither 0 nor 3. Example: 1 with a price
   * gives a reorder, 3 with a price does not. It runs in both onCreate and onViewCreated.
   */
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
      this.isReorder = (this.requireArguments().getInt("REORDER_DATA")
          != 0) && (this.requireArguments().getInt("REORDER_DATA")
          != 3)
    }
  }

  /**
   * Clears the payment selection when an advance-order status exists and its allowed ids do not
   * include paymentType.
   */
  fun checkPaymentMethodForAdvanceOrder() {
    if (advanceOrderStatus != null && advanceOrderStatus!!.paymentMethods != null) {
      if (!advanceOrderStatus!!.paymentMethods.contains(paymentType)) {
        resetPaymentSelection()

      }
    }
  }

  /**
   * Makes "now" unselectable and greys it out with the disabled icon, the disabled font and the
   * deactivated label. handleAdvanceOrderCheckEvent re-enables it when the validated store is
   * online.
   */
  fun disableOrderNow() {
    rbNow.isEnabled = false
    rbNow.isChecked = false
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

  /**
   * Used when no redirection URL can be obtained, for example when retryNoonpayPayment finds no
   * order id. It logs, hides the loader and shows the generic error.
   */
  fun showNoonPayUrlError() {
    Log.e(
      "CheckOutFragment",
      "failedToGetNoonPayUrl: "
    )
    hideLoader()
    showError(ResourceProvider.getInstance(App.instance).getString(R.string.txt_something_went_wrong))
    return
  }

  /**
   * Its body runs only once, on the first call where both cart items and a validation exist;
   * reloadCheckout sets isFirstLoad back to true.
   */
  fun initCheckoutIfReady() {
    if (!isFirstLoad || cartItems == null || cartValidation == null) return
    isFirstLoad = false

    presenter!!.repository.dataManager.prefManager.selectedAddress
  }

  /**
   * Stores the current validation through CartHashSaveAction on the io scheduler, once per
   * validation. It needs cart items and a validation, and the flag is set before the save starts,
   * so a second call during the save does nothing.
   */
  fun validateCartStore() {
    if (isCartValidationSaved || cartItems == null) return
    val validation = cartValidation ?: return

    isCartValidationSaved = true
    // Stores the cart validation in the background
    ActionCompletable(CartHashSaveAction(validation, 4))
      .subscribeOn(SchedulerHolder.io)
      .subscribe(CallbackCompletableObserver(ErrorConsumer(10), CompleteAction(13)))
  }

  /**
   * Logs a tapped bill row as a formatted price with the session currency code under
   * CheckoutScreen; a null amount logs nothing.
   */
  fun logCheckoutPrice(amount: Amount?){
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

  /**
   * Requests future time slots for the saved address. The id is the address id for delivery (type
   * 2) and the store id otherwise; the service type follows the delivery type. It records state 5,
   * shows the loader and swaps the slot source on the presenter's mediator, so only the newest
   * request reaches CheckoutResultObserver. Without a saved address, the new empty event still
   * becomes the source but no request is sent.
   */
  fun loadFutureSlots() {
    applyTimeLabelFont(tvFuture, false)
    checkoutState = 5
    showLoader()
    val checkoutPresenter = presenter!!
    val slotsLiveData = checkoutPresenter.slotsLiveData
    slotsLiveData.removeSource(checkoutPresenter.slotsSource)
    val repository = checkoutPresenter.repository
    val address = repository.dataManager.prefManager.selectedAddress
    val slotsEvent = LiveEvent<Result<SlotResponse>>()
    if (address != null) {
      val id = if(address.deliveryType == 2){
        address.address.id
      } else{
        address.store.id
      }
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
    slotsLiveData.addSource(slotsEvent, CheckoutResultObserver(checkoutPresenter, 7))
  }

  /**
   * Checks in the CHECKOUT context whether the chosen location can be served. On success with a
   * store it keeps the result and loads that store's menu config; on a 400 failure with a note it
   * disables "now". The outcome of every call arrives through its own LiveEvent and anonymous
   * observer.
   */
  fun validateLocation(
    latitude: Number, longitude: Number, serviceType: String, storeId: Int,
    areaId: Int, address: SavedAddress?
  ) {
    val repository: CheckoutRepository = presenter!!.repository
    val locationLD = LiveEvent<Any>()
    val locationRepo = LocationADPRepo(repository.coreDataManager.apiClient)
    if (serviceType.equals("DELIVERY", ignoreCase = true)) {
      // Delivery is validated by coordinates only; store modes also send the store and area ids.
      locationRepo.validateLocation(latitude.toDouble(), longitude.toDouble(), "CHECKOUT", serviceType, DeliveryLocationCallback(locationLD))
    } else {
      locationRepo.validateLocation(
        latitude.toDouble(), longitude.toDouble(), "CHECKOUT", serviceType, storeId, areaId, StoreLocationCallback(locationLD)
      )
    }

    locationLD.observe(this, object : Observer<Any> {
      override fun onChanged(objectModel: Any) {
        val resModel = objectModel as Result<*>

        if (resModel.isSuccessful) {

          // A success that carries no store changes nothing.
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
              // The order mode comes from the same address, so the menu config matches the mode
              // just validated.
              menuConfigRepo.hitMenuConfigDetailApi(
                configStoreId,
                checkoutRepository.getOrderMode(address),
                MenuConfigCallback(checkoutPresenter, menuConfig, store, address)
              )
            }
          }
        } else {
          if (resModel.failureResponse != null) {
            // Only a 400 failure with a note is handled here. When the note has text, its Arabic
            // or English version replaces the "now" disabled label, and "now" is disabled in
            // either case.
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
                  // If any attribute has the action advance-slot, the user may still order for
                  // later, so the future option is enabled. Otherwise the closed message for the
                  // mode shows. A failure without attributes only disables "now".
                  var isAdvanceOrder = false
                  for(attribute: Attributes in failureResponse?.attributesList!!){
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

  /**
   * Example: with isAutoRefresh true and an empty queue, a call queues one entry, shows the full
   * loader unless this is a reorder, and validates. A second call during that validation makes the
   * queue 2 and returns. With isAutoRefresh false, nothing is queued, and unless two entries are
   * already waiting the flag is only reset to true.
   */
  @Synchronized
  fun refreshCheckout() {
    if (cartItems == null) return
    if (isAutoRefresh) pendingActions.add(true)
    if (pendingActions.size > 1) return
    if (!isReorder && isAutoRefresh) {
      showFullLoader()
    }
    if (isAutoRefresh) {
      submitCheckoutRequest()
    } else {
      isAutoRefresh = true
    }
  }

  /**
   * Requests a fresh payment redirection for the placed order. It needs an attached fragment and
   * an order id in checkoutData; otherwise the generic error shows. The previous retry source is
   * removed from the mediator, which is created on first use, before the new request's event is
   * added, so only the newest response reaches NoonpayRetryObserver.
   */
  fun retryNoonpayPayment() {
    if (isAdded && presenter != null) {
      if (checkoutData != null && checkoutData!!.orderPlaced != null && checkoutData!!.orderPlaced.orderInfo != null
        && !StringUtils.isEmpty(
          checkoutData!!.orderPlaced.orderInfo.orderId
        )
      ) {
        val checkoutPresenter = presenter!!
        val orderId = checkoutData!!.orderPlaced.orderInfo.orderId
        Log.d("NoonpayUrl", "orderIdApiReq " + orderId)
        val previousSource = checkoutPresenter.noonpayRetrySource
        if (previousSource != null) {
          val retryLiveData: MediatorLiveEvent<Event<NoonpayRetryData>>? = checkoutPresenter.noonpayRetryLiveData
          if (retryLiveData != null) {
            retryLiveData.removeSource(previousSource)
            checkoutPresenter.noonpayRetrySource = null
          }
        }
        if (checkoutPresenter.noonpayRetryLiveData == null) {
          checkoutPresenter.noonpayRetryLiveData = MediatorLiveEvent()
        }
        val repository = checkoutPresenter.repository
        val retryEvent = LiveEvent<Result<NoonpayRetryData>>()
        repository.orderRepo.hitNoonpayRetryApi(orderId, retryEvent)
        checkoutPresenter.noonpayRetrySource = retryEvent
        checkoutPresenter.noonpayRetryLiveData?.addSource(retryEvent, CheckoutResultObserver(checkoutPresenter, 1))
        checkoutPresenter.noonpayRetryLiveData!!.observe(this@CheckOutFragment, NoonpayRetryObserver(this, 1))
      } else {
        showNoonPayUrlError()
      }
    }
  }

    /**
     * Places the order. It records paymentData, shows the Lightning progress dialog for a
     * Lightning payment, and logs payment and begin_checkout analytics. It stores the coupon
     * values used by later events and composes the instruction string and the Lightning status. It
     * then sends everything with the menu-config request through MenuConfigCallback; the outcome
     * arrives on the presenter's orderMediator. While Firestore is on and its token is missing, it
     * records state 9 and shows a retry snackbar instead.
     */
    fun submitPayment(paymentData: PaymentDataModel?) {
        this.paymentData = paymentData

        if (firestoreEnabled && cardToken == null) {
            checkoutState = 9
            showRetrySnackbar(getString(R.string.txt_something_went_wrong))
            return
        }

        // Contactless comes from the checkbox while the view exists. Without a view it is true
        // only when the option is visible but not user-clickable, that is, forced on.
        val contactlessDelivery: Boolean
        val contactlessCheckBox = cbContactlessDelivery
        if (activity != null && view != null && contactlessCheckBox != null) {
            contactlessDelivery = contactlessCheckBox.isChecked
        } else if (presenter != null) {
            contactlessDelivery = PrefManager.getInstance().preferences.getBoolean("CONTACTLESS_VISIBLE", true)
                    && !PrefManager.getInstance().preferences.getBoolean("CONTACTLESS_CLICKABLE", true)
        } else {
            contactlessDelivery = false
        }

        // An empty popup config is used when there is no presenter.
        var userLoadingScreen = LightningPopup()
        presenter?.let {
            userLoadingScreen = it.getPopup(PopUpType.LOADING_SCREEN)
        }

        val lightningViewModel = presenter
        if (isLightningPayEnabled && lightningViewModel != null && lightningViewModel.isLightningPayAvailable()
            && !selectedPaymentOption!!.isLightningBlocked
        ) {
            if (activity != null && isAdded && isVisible) {
                val checkoutActivity = activity as BaseActivity
                // The Lightning loading dialog lives on the activity and is created once, under
                // the activity's lock, with its start time recorded there; later calls only show
                // it again.
                synchronized(checkoutActivity) {
                    val domainUrl = PrefManager.getInstance().imageBaseUrl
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
                        checkoutActivity.startTime = System.currentTimeMillis()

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
            // Payments without Lightning hide any Lightning loading dialog.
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
        val isOneTimePaymentDone = PrefManager.getInstance().preferences.getBoolean("IS_ONE_TIME_PAYMENT_DONE", false)
        val savedPaymentMethod = "SavedPaymentMethod"
        val eventCategory: String
        // EventCategory is AddPaymentMethod until the first one-time payment is done. After that
        // it is SavedPaymentMethod when the method flagged default matches the selection, and
        // UpdatePaymentPreference otherwise.
        if (isOneTimePaymentDone && option != null) {
            val availableMethods = option.availableMethods
            // The selection counts as saved when it matches the user's default payment method
            var isSavedMethod = false
            if (availableMethods != null && availableMethods.size > 0) {
                // Only methods flagged default are examined. If one is the default payment method,
                // its payment modes are searched for paymentType, and a miss (or no modes) moves
                // on to the next method. Any other flagged method counts only when its id equals
                // paymentType; a mismatch ends the search with false.
                methods@ for (index in 0 until availableMethods.size) {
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
        // When a token is set and cards exist, the category is replaced: SavedPaymentMethod when a
        // card's token matches (its brand goes into EventLabel), UpdatePaymentPreference
        // otherwise.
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
            // When addressId is set, it is used instead of the instruction texts.
            if (promo != null) {
                buffer.append(promo)
            } else if (texts != null) {
                if (buffer.length > 0) {
                    buffer.append(",")
                }
                // Each text is followed by a comma, and the final comma is cut off below: ["Ring",
                // "Leave at door"] gives "Ring,Leave at door".
                for (text in texts) {
                    buffer.append(text)
                    buffer.append(",")
                }
            }
            joinedCodes = buffer.toString().substring(0, buffer.toString().length - 1)
        }
        val futureRadio = rbFuture
        // The schedule is sent only for a future order; "now" sends an empty string.
        val selectedSchedule = if (futureRadio != null && futureRadio.isChecked) scheduledTime else ""
        val bankLabel = cardBankLabel
        val greenConfig = goGreenConfig
        val cutlery = cutleryCount
        // From here the state is 3, so a retry from the snackbar places the order again.
        checkoutState = 3
        val manager = router
        val viewsModel: CheckoutViewsModel? = manager?.checkoutViewsModel
        val cartHash = if (manager != null && viewsModel != null) viewsModel.cartHash else ""

        val checkoutOption = paymentMethodName
        val validation = cartValidation
        val currency = SessionUtils.getCurrency()
        val list = ArrayList<Bundle>()
        if (items != null) {
            // Item bundles are numbered from 1. ITEM_LIST holds "ID:<id>, Qty:<qty>, <price>" for
            // each item, with no separator between items.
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
            AnalyticsHelper.addAddressParams(checkoutBundle, PrefManager.getInstance().savedAddress)
            App.firebaseLogger.logEvent(checkoutBundle, "begin_checkout")
        }

        val validationResult = cartValidation
        val dataManager = presenter!!.repository.dataManager
        val couponType: Int
        val segmentName: String?
        val baseCoupon: String?
        if (validationResult != null) {
            // couponType comes from the discount deal, else from the deal, else 0. segmentName is
            // LOYALTY for a loyalty deal, else the deal's segment, else PROGRESSIVE when a
            // progressive coupon is stored, else Normal. All three are written to preferences for
            // later events.
            couponType = if (validationResult.discountDeal != null) validationResult.discountDeal.loyaltyStatus
            else if (validationResult.deal != null) validationResult.deal.loyaltyStatus else 0
            var deal: Deal? = validationResult.deal
            if (deal == null) {
                deal = validationResult.discountDeal
            }
            if (deal != null) {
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
        dataManager.prefManager.preferences.edit().putInt("COUPON_TYPE_FOR_EVENT", couponType).apply()
        val couponPrefManager = dataManager.prefManager
        PrefUtils.putString(couponPrefManager.preferences, "segmentName", segmentName)
        PrefUtils.putString(couponPrefManager.preferences, "baseCoupon", baseCoupon)

        val methodName = paymentMethodName
        val eventMap = HashMap<String, String?>()
        eventMap["PaymentMethod"] = methodName
        App.eventLogger.trackEvent("Payment Method", eventMap)
        presenter!!.repository.dataManager.prefManager.savedAddress
        presenter!!.repository.dataManager.prefManager.savedAddress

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
                        // Each type is appended at most once, through StringHelper.concat with ",
                        // ". The config option must be visible, and the saved option both enabled
                        // and visible.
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

        // Decides the Lightning status when it is still empty. For the Lightning method with an
        // unblocked option, a card gets ENABLE unless Lightning was declined; in that case only an
        // unblocked card set to re-enable on the next payment gets ENABLE. Without a card, it is
        // LATER if declined and ENABLE otherwise. Any other empty case becomes LATER, and when
        // Lightning is unavailable the status is always LATER.
        if (presenter!!.isLightningPayAvailable()) {
            val currentOption = selectedPaymentOption
            if (currentOption != null && orderPaymentType == PrefManager.getInstance().getLightningPayMethodId()
                && !currentOption.isLightningBlockedUser && !currentOption.isLightningBlocked
                && StringUtils.isEmpty(lightningPayStatus)
            ) {
                val card = selectedCard
                if (card != null) {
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
        mediator.removeSource(orderResult)
        val repository = orderViewModel.repository
        val savedAddress: SavedAddress? = repository.dataManager.prefManager.savedAddress
        // The store id comes from the saved address's store, else from its delivery address, else
        // 0.
        val storeId = if (savedAddress != null && savedAddress.store != null) savedAddress.store.storeId
        else if (savedAddress != null && savedAddress.address != null) savedAddress.address.storeId else 0
        val dpodRepo = DPODAdpRepo(repository.dataManager.apiClient)
        val menuConfig: MenuConfigModel? = repository.getMenuConfig()
        dpodRepo.hitMenuConfigDetailApi(
            storeId, repository.getOrderMode(savedAddress),
            MenuConfigCallback(
                orderViewModel, menuConfig, items, language, subscriptionId, orderPaymentType, note, instructions,
                contactlessDelivery, cardId, preferred, paymentDataModel, joinedCodes, selectedSchedule, cartHash,
                points, lightningStatus, bankLabel, cutlery
            )
        )
        // The order result is handled by ObserverSwitch(this, 10), which preCheckAddress also
        // uses.
        mediator.observe(this, ObserverSwitch(this, 10))
    }

    /**
     * After an order is placed with order info, it tells the host the order id and amountDue,
     * clears the stored cart, logs the purchase and order-placed events and empties
     * couponCodeEvent. Without order info nothing happens.
     */
    fun handleOrderPlaced(data: Data?) {
        if (data != null && data.orderPlaced != null && data.orderPlaced.orderInfo != null) {
            val userId = presenter!!.repository.dataManager.prefManager.userId
            listener!!.onAmountUpdated(data.orderPlaced.orderInfo.id, amountDue)
            presenter!!.repository.dataManager.prefManager.clearCartData()
            val manager = router!!
            manager.amount.amountDistributions = null // the next cart's checkout shows no bill until it is validated
            val orderInfo: OrderInfo = data.orderPlaced.orderInfo
            val cartRepository = manager.cartRepository
            val dataManager = cartRepository.dataManager
            val currency = SessionUtils.getCurrency()
            val prefManager = dataManager.prefManager
            OrderHelper.logPurchase(orderInfo, currency, prefManager.getUserType())
            val address = prefManager.savedAddress
            AnalyticsHelper.logOrderPlaced(
                userId, orderInfo, SessionUtils.getCurrency(),
                prefManager.getPreferenceString("couponCodeEvent", ""), address
            )
            val purchaseCurrency = SessionUtils.getCurrency()
            PurchaseTracker.trackPurchase(cartRepository.dataManager.prefManager.savedAddress, orderInfo, purchaseCurrency)
            PrefUtils.putString(prefManager.preferences, "couponCodeEvent", "")
        }
    }

    /**
     * Request code 1 is the Google Pay sheet that handleCartValidation starts. A cancel is silent
     * and only RESULT_ERROR shows an error. A success turns the PaymentData JSON into a model
     * through NoonPaymentUtil.getPaymentDataModel and places the order through the debounced
     * onPaymentDataReceived.
     */
    final override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        //Request code for google pay payment
        if (requestCode == 1) {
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

    /**
     * The host activity must implement CheckOutListener; with any other host, attaching fails with
     * IllegalStateException.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is CheckOutListener) {
            throw IllegalStateException("Host must imp")
        }
        listener = context
    }

    /**
     * Keeps rbNow and rbFuture mutually exclusive without a shared RadioGroup. Both listeners are
     * detached while the other button changes, so this method is not re-entered, and an attempt to
     * uncheck the checked button checks it again. Choosing now clears scheduledTime, resets the
     * time label and refreshes the checkout unless suppressAutoRefresh is set. Choosing future
     * loads the slots. In both cases the address task is restarted for the new choice.
     */
    final override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        val radioNow = rbNow
        if (context != null && button != null && radioNow != null) {
            if (button.id == radioNow.id) {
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
                    if (!suppressAutoRefresh) {
                        isAutoRefresh = true
                        refreshCheckout()
                    }
                } else {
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

    // --- Lifecycle Methods ---
    final override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // ButterKnife binds every @BindView field here; the unbinder is kept for onDestroyView.
        val view = inflater.inflate(R.layout.fragment_check_out, container, false)
        unbinder = ButterKnife.bind(this, view)
        LocaleTextHelper.setTextViewArabic(LocaleConfig.lc, App.instance, R.string.checkout, tvToolbarTitle)
        return view
    }

    /**
     * Unbinds the views, then stops the payment presenter's polling and handlers, releases it and
     * removes its callback to this fragment, so no callback reaches destroyed views. A shown
     * snackbar is dismissed.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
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

    /**
     * Popups and dialogs that PopupUtils shows are closed whenever the screen pauses.
     */
    final override fun onPause() {
        super.onPause()
        PopupUtils.dismissPopup()
        PopupUtils.dismissDialog()
    }

    @OnClick(R.id.cons_amount_drop_down, R.id.tv_make_payment, R.id.cl_make_payment_fast, R.id.iv_back, R.id.tv_change, R.id.tv_total_amount, R.id.tv_amount_paid, R.id.cl_make_payment,
            R.id.tv_edit, R.id.tv_cl_selected_payment_option, R.id.tv_save_card, R.id.iv_arrow, R.id.tv_samsung, R.id.tv_pay_using, R.id.iv_logo, R.id.tv_now, R.id.tv_future,
            R.id.tv_fo_change, R.id.rl_other_payment, R.id.iv_earning_info)
    /**
     * Handles the ButterKnife clicks listed above; a shown snackbar is always dismissed first, so
     * any tap clears a retry prompt.
     */
    open fun onViewClicked(view: View) {
        val snackbar = snackbar
        if (snackbar != null && snackbar.isShown) {
            snackbar.dismiss()
        }
        val id = view.id
        val pending = pendingActions
        when (id) {
            // Pay buttons. The activity's user data is refreshed first, ignoring failures. With
            // methods loaded and no queued validation, type 5 goes to the Google Pay pre-check,
            // "Card" to handleCardPayment for the Lightning decision, and anything else to
            // onPaymentDataReceived. tvMakePayment stays unclickable until a result restores it.
            R.id.cl_make_payment_fast, R.id.cl_make_payment -> {
                try {
                    val fragmentActivity = activity
                    Objects.requireNonNull(fragmentActivity)
                    val hostActivity = fragmentActivity as BaseActivity
                    hostActivity.updateUserData(PrefManager.getUserData())
                } catch (e1: Exception) {
                }
                if (paymentMethods != null && pending.size == 0) {
                    if (NetworkUtils.isConnected()) {
                        if (paymentType == 5) {
                            preCheckAddress()
                        } else if (selectedMethod!!.name.equals("Card", ignoreCase = true)) {
                            handleCardPayment(selectedCard, selectedMethod!!)
                        } else {
                            onPaymentDataReceived(null)
                        }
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
                    if (methods == null || methods.size == 0) {
                        showProgress()
                        presenter.fetchPaymentMethods(paymentReference, orderModeCode)
                    }
                }
            }
            // Any of the three amount views toggles the bill rows and flips the arrow icon.
            R.id.cons_amount_drop_down, R.id.tv_amount_paid, R.id.tv_total_amount -> {
                if (llAmountDetailItems.visibility == View.VISIBLE) {
                    llAmountDetailItems.visibility = View.GONE
                    ivDropDown.setImageResource(R.drawable.ic_drop_down_white)
                } else {
                    ivDropDown.setImageResource(R.drawable.ic_drop_up_white)
                    llAmountDetailItems.visibility = View.VISIBLE
                }
            }
            // Payment views open the sheet when methods are loaded and no validation is queued.
            // Otherwise, when online, they resend a queued validation and fetch the methods again.
            // A coupon step still pending (checkoutStep 1) is completed first.
            R.id.iv_arrow, R.id.iv_logo, R.id.rl_other_payment, R.id.tv_cl_selected_payment_option,
            R.id.tv_make_payment, R.id.tv_pay_using, R.id.tv_samsung, R.id.tv_save_card -> {
                if (checkoutStep == 1) {
                    completeCheckout()
                }
                val methods = paymentMethods
                if (methods != null && methods.size > 0 && pending.size == 0) {
                    showPaymentBottomSheet()
                    // Only a tap on the make-payment prompt logs the PaymentMethod event.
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
                    tvMakePayment.isClickable = false
                } else {
                    showRetrySnackbar(getString(R.string.txt_no_internet))
                }
            }
            // Asks the host to close the checkout without refreshing, then completes it when a
            // payment is pending.
            R.id.iv_back -> {
                listener.closeCheckout(false)
                if (isPaymentPending) {
                    completeCheckout()
                }
            }
            R.id.iv_earning_info ->
                PopupUtils.showTooltip(ivEarningInfo, loyaltyViewModel.getPotentialEarningPopUpDesc(), EarningInfoListener(this))
            R.id.tv_change -> {
                // Marks the address as being changed in the shared app state before opening the
                // address picker in checkout mode.
                router.appHolder.dataHolder.appState.isAddressChange = true
                listener.openAddressSelection(null, true)
            }
            R.id.tv_edit -> router.editCart(true)
            // When future is enabled and already checked, a tap reloads the slots. When it is not
            // checked, checking it runs onCheckedChanged, which loads them.
            R.id.tv_fo_change, R.id.tv_future -> {
                if (rbFuture.isEnabled) {
                    if (rbFuture.isChecked) {
                        loadFutureSlots()
                    } else {
                        rbFuture.isChecked = true
                    }
                }
            }
            // Checks "now" only when it is enabled and not already checked; the radio listener
            // does the rest.
            R.id.tv_now -> {
                if (rbNow.isEnabled && !rbNow.isChecked) {
                    rbNow.isChecked = true
                }
            }
            else -> {
            }
        }
    }

    /**
     * Creates the view models and reads the arguments, wires every observer, shows the chosen or
     * reorder address and the cached bill, and starts the first validation or payment-method
     * fetch. It also sets up the A/B message, the Google Pay client, the Firestore status and the
     * radio listeners, and loads the config. The radio listeners are attached after
     * updateSelectedAddress, so its rbNow.isChecked does not start a refresh.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // presenter is scoped to this fragment. cardsLoader and router come from the activity, so
        // the validation, cart data and applied coupon are shared with the other cart screens.
        presenter = ViewModelProvider(
                this,
                AnalyticsTrackerFactory(CheckoutRepository(AppHolder.getInstance()))
        ).get(AnalyticsTracker::class.java)

        cardsLoader = ViewModelProvider(activity!!, AppInjector.getSavedCardFactory()).get(CartSummaryHelper::class.java)
        loyaltyViewModel = LoyaltyRewardsOfferViewModel(
                RewardsOfferUseCase(LoyaltyRewardOfferRepositoryImpl(ApiManager.Instance.apiManagerInstance.pelroliaService))
        )

        presenter.setTitle("Checkout")
        presenter.logScreenEvent("Checkout")

        router = ViewModelProvider(activity!!, CartViewModelFactory(CartRepository(AppHolder.getInstance()))).get(CartViewModel::class.java)

        readReorderArguments()

        // The cached validation from the shared helper is available before the first response
        // arrives.
        cartValidation = cardsLoader.cartValidation

        // FIRESTORE_ENABLE switches on the Firestore order status observer and the token check in
        // submitPayment.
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
            // The reorder address is stored as JSON in the reorder_address preference. A missing
            // value or unparsable JSON leaves the address as it was.
            val reorderAddress = try {
                Gson().fromJson(prefManager.preferences.getString("reorder_address", null), SavedAddress::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }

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

        // Draws the bill from the router's cached checkout views until a fresh validation arrives.
        populateAmountDetails(router.checkoutViews)
        updatePotentialEarning(cardsLoader.potentialEarning.value as LoyaltyPotentialEarningResponse?)

        presenter.progressState.observe(viewLifecycleOwner,
                ObserverRouter(this, 4)
        )
        presenter.configUpdates.observe(viewLifecycleOwner, ConfigObserver(this))
        // The coupon applied on the deals page is the one the cart is validated with: kept for the
        // first validation, or applied at once to a cart already shown.
        cardsLoader.appliedCoupon.observe(this) { event ->
            val code = (event.getData() ?: return@observe).usedCouponCode
            if (cartItems == null) PrefManager.getInstance().saveCouponCode(code) else applyCoupon(code)
        }
        presenter.cartUpdates.observe(this, CartObserver(this))

        // With state 2, the no-connection snackbar's retry asks for a cart validation.
        checkoutState = 2
        if (NetworkUtils.isConnected()) {
            // A synced cart only refreshes. Otherwise the validation starts only when the shared
            // cart data is not loaded yet, and the payment methods are fetched in this branch
            // either way.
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

        // Both return at once until cart items and a validation both exist.
        this.initCheckoutIfReady()
        this.validateCartStore()

        presenter.let {
            // Contactless is visible unless CONTACTLESS_VISIBLE is false and clickable per
            // CONTACTLESS_CLICKABLE; submitPayment reads the same two preferences when there is no
            // view.
            cbContactlessDelivery.visibility =
                    if (PrefManager.getInstance().preferences.getBoolean("CONTACTLESS_VISIBLE", true)) View.VISIBLE else View.GONE
            cbContactlessDelivery.isClickable =
                    PrefManager.getInstance().preferences.getBoolean("CONTACTLESS_CLICKABLE", true)
        }

        // No_Cancellation_On_Checkout A/B test: log the matching variant, then decide whether it applies
        val abRepository = presenter.repository
        var b = false
        if (abRepository.appHolder.prefManager.isAbTestEnabled()) {
            val abHolder = abRepository.appHolder
            val configs = abHolder.prefManager.abTestConfigs
            if (configs != null && configs.size > 0) {
                // For every config with this name, the first case whose range regex matches the
                // A/B key is logged as the variant.
                for (config in configs) {
                    if (config.name.equals("No_Cancellation_On_Checkout", ignoreCase = true)) {
                        for (cases in config.casesList) {
                            if (Pattern.matches(cases.range, abHolder.prefManager.getAbTestKey())) {
                                AnalyticsLogger.logEvent("ABTest", "Checkout",
                                        BundleUtils.bundleOf("TestName", config.name, "TestVariant", cases.name))
                                break
                            }
                        }
                    }
                }
            }
            val activeConfigs = abHolder.prefManager.abTestConfigs
            if (activeConfigs != null && activeConfigs.size > 0) {
                // b becomes true at once for an active config with a scale variant and scale type.
                // Otherwise the first case of type A decides, by whether the A/B key matches its
                // range. Only the first active config that reaches one of these cases counts.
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
            val testCaseList = presenter.repository.appHolder.prefManager.abTestConfigs
            var customeMessage = ""
            if (testCaseList != null && testCaseList.size > 0) {
                // The message comes from the case whose type equals the config's scale type, or
                // from the first type-A case. An empty message hides the text again.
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
            if (StringUtils.isEmpty(customeMessage)) {
                tvABTestMsg.visibility = View.GONE
            } else {
                tvABTestMsg.text = customeMessage
            }
        }
        // handleCartValidation uses this client to load Google Pay payment data.
        paymentsClient = PaymentsUtil.createPaymentsClient(
                activity,
                1
        )

        if (firestoreEnabled) {
            presenter.getFirestoreOrderStatus().observe(viewLifecycleOwner,
                    FirestoreStatusObserver(this)
            )
        }

        // The presenter calls back into this fragment until onDestroyView clears the callback;
        // cartUpdateListener is the holder that the failure dialogs receive.
        dialog = PaymentPresenter().also { it.callback = this }
        cartUpdateListener = CheckoutStateHolder(this, 3)
        rbNow.setOnCheckedChangeListener(this)
        rbFuture.setOnCheckedChangeListener(this)
        // Scheduled orders also load their time slots
        if (presenter.repository.storeHolder.prefManager.isSchedulingFlow() && presenter.repository.storeHolder.prefManager.getSelectedMode() == 0) {
            // Time slots load here only in the scheduling flow with selected mode 0.
            val methodLiveData = presenter.repository.fetchTimeSlots()
            val observer = ScheduleObserverGroup(presenter, 0)
            presenter.scheduleSlots.addSource(methodLiveData, observer)
        }
        val repository = presenter.repository
        val slotLiveData = LiveEvent<Any>()
        // The config is loaded on the io scheduler and delivered on the main thread. Its result
        // consumer receives slotLiveData, which is then added as a source of configUpdates.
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
     * Hides the method row and the pay button and shows the "select payment mode" prompt in their
     * place.
     */
    fun showSelectPaymentMode() {
        tvMakePayment.text = getString(R.string.select_payment_mode)
        clPaymentMethod.visibility = View.GONE
        tvMakePayment.visibility = View.VISIBLE
        clMakePayment.visibility = View.GONE
    }

    /**
     * Applies one validation result. It records whether Firestore is on, signs in to Firestore
     * when no token is stored, takes one entry off the refresh queue, copies amounts and VAT into
     * the shared cart data, requests loyalty earnings and draws the bill. If refreshes are still
     * queued, it clears them, validates again and stops, leaving isCartLoading set. Otherwise it
     * stores the hash, handles a changed cart, and updates the discount, summary and host, then
     * shows coupon errors.
     */
    fun handleCartResponse(cartResponse: CartValidationResModel?) {
        if (cartResponse != null) {
            isFirestoreEnabled = cartResponse.isFirestoreEnable
        }
        // The token is requested only while Firestore is on and no token is stored; an empty token
        // is ignored.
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
        // Takes off the entry for this validation; polling an empty queue returns null and changes
        // nothing.
        pendingActions.poll()

        commonCartViewModel!!.cartData.amountDistributions = cartResponse!!.amounts
        commonCartViewModel!!.cartData.vat = cartResponse.vat

        val carts = cartList
        // Loyalty earnings are requested only when IS_PELROLIA_ENABLED is 1 and the user is a
        // loyalty user, with the session's mode string and the cart items.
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

        // Example: a refresh queued during this validation still leaves one entry after the poll,
        // so a new validation is sent and this result goes no further.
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

        // A changed item (findIndex is not -1), or, with checkOrderChange set, a changed order,
        // resets idle dialogs and opens the review prompt once.
        if (CartUtils.findIndex(cartResponse, cartList) != -1 ||
            checkOrderChange && presenter!!.hasOrderChanged(orderReference, cartResponse, orderMode)
        ) {
            if (!DialogHelper.hasActiveDialog()) {
                DialogHelper.resetDialogs()
            }
            handleStaleCart(cartResponse)
        }
        updateDiscountView()
        refreshCardsLoader()

        PrefManager.getInstance().saveCartUpdatedAt(cartResponse.cartUpdatedAt)

        updateCartSummary(cartList)

        // The host hears about the validation only for "now" orders.
        if (rbFuture.isChecked.not()) {
            listener!!.onCartValidated(cartResponse)
        }

        // After a synced reload, the saved address is read again and its saved instructions are
        // reloaded.
        if (isCartSynced) {
            clearSavedAddressState()
            presenter!!.updateSavedInstructions(paymentReference, orderModeCode)
        }

        showCouponErrorDialog(cartResponse)
        commonCartViewModel!!.setLoading(false)
    }

    /**
     * Stores the redirection URL on the order and asks the host to open it with the order id and
     * amountDue. Nothing happens without order data.
     */
    fun handleNoonpayUrl(url: String) {
        hideLoading()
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

    /**
     * Sets the step to 2, sets the status to Done and stops the presenter's timer. With cart
     * items, it saves the first item's id as CURRENT_CART_ID, marks that cart as checked out and
     * sends the host to the order status. With no items it stops after the timer.
     */
    fun completeCheckout() {
        checkoutStep = 2
        presenter!!.updateStatus("Done")
        presenter!!.stopTimer()
        if (cartList != null && (cartList)!!.size > 0) {
            val id = (cartList)!![0].id
            val prefManager = presenter!!.repository.localSource.prefManager
            PrefEditor.putString(prefManager.preferences, "CURRENT_CART_ID", id.toString())
            presenter!!.setCartCheckedOut((cartList)!![0].id, true)
            listener!!.navigateToOrderStatus()
        }
    }

    /**
     * Chooses between Lightning and regular payment for the "Card" method; other method names do
     * nothing. The Lightning countdown (startPayment) is used only for an unblocked card that has
     * a subscription id and a total within LIGHTNING_PAY_MAX_AMOUNT. A card that asks again may
     * get the concern popup. A new card may get the opt-in popup through handleLightningPopup.
     * Every other case clears isLightningPayEnabled and pays normally.
     */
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
                                // Example: with LIGHTNING_PAY_MAX_AMOUNT at 200, a bill total of
                                // 150 starts the countdown payment. A total of 250, no amounts, or
                                // no subscription id pays normally.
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
                                // The concern popup appears when TimeUtils.isWithinDays(3,
                                // MAYBE_LATER_TIMESTAMP) holds and don't-ask is off. The choice
                                // made in it becomes bankId, and the card's subscription
                                // identifier is stored before paying.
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
                    // New card: with a stored timestamp, the popup shows only when isWithinDays(3,
                    // …) holds and don't-ask is off. With no timestamp, it shows whenever
                    // don't-ask is off.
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

                // With the feature not enabled but available and unblocked, an unblocked card
                // takes the same ENABLE path without asking; everything else pays normally.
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

    /**
     * Disables the future option and turns the time label into a white notice of up to two lines
     * on the disabled background. On displays 720 px wide or narrower, the label width is capped
     * at the _180dp dimension. Nothing happens before the fragment has a context.
     */
    fun showDisabledTimeLabel(timeLabel: String) {
        if (context == null || tvFuture == null) {
            return
        }

        val resourceProvider = ResourceProvider.Companion
        ViewUtils.setTextColor(resourceProvider,App.context, R.color.colorOrderNowDeactive, tvFuture)
        tvFuture!!.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            resourceProvider.getInstance(App.context).getDrawable(R.drawable.ic_order_now_disabled)
            , null
        )
        rbFuture.isEnabled = false
        tvFoChange?.setVisibility(android.view.View.GONE)
        applyTimeLabelFont(tvFuture!!, true)

        tvSelectTimeLabel.setMaxLines(2)

        if (Resources.getSystem().getDisplayMetrics().widthPixels <= 720) {
            tvSelectTimeLabel.setMaxWidth(
                resourceProvider.getInstance(App.context).getDimensionPixelSize(R.dimen._180dp)
            )
        }

        ViewUtils.setTextColor(resourceProvider,App.context, R.color.white, tvSelectTimeLabel)
        tvSelectTimeLabel.setBackgroundDrawable(
            ResourceCompat.getDrawable(
                activity,
                R.drawable.d_order_now_lable_bg
            )
        )
        tvSelectTimeLabel.setText(timeLabel)
    }

    /**
     * Re-enables future with black text, the clock icon and a one-line label. The label's colour
     * and text are reset only when a saved address exists.
     */
    fun enableFutureOrderOption() {
        rbFuture.setEnabled(true)
        val resourceProvider = ResourceProvider.Companion
        ViewUtils.setTextColor(resourceProvider,App.context, R.color.black, tvFuture)
        tvFuture!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clock_line, 0)

        val address = presenter!!.getSavedAddress()

        tvSelectTimeLabel.setMaxLines(1)

        if (address == null) {
            return
        }

        ViewUtils.setTextColor(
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
     * true selects rubik_medium and false selects rubik_semi_bold; when presenter.isDarkMode() is
     * true, both cases use cairo_semibold.
     */
    fun applyTimeLabelFont(label: AppCompatTextView, boolean: Boolean) {
        label.setTypeface(
            if (boolean) {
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

    /**
     * Rebuilds the bill rows from the model's amount distributions. The TOTAL row uses the total
     * layout and sets amountDue and both total labels; other rows use the billing layout, with an
     * optional strike price. Labels come from the cart amount map, falling back to the raw type.
     * Without distributions nothing happens. Without an amount map the old rows are cleared but
     * none are added.
     */
    fun populateAmountDetails(checkoutViewsModel: CheckoutViewsModel?) {
        checkoutViewsModel?.amountDistributions?.let {
            ivDisWave.visibility = View.GONE
            if (llAmountDetailItems.childCount > 0)
                llAmountDetailItems.removeAllViews()
            val cartData = CartStore.cartData()
            if (cartData != null && cartData.cartAmountHashmap != null) {
                val cartAmountHashmap = cartData.cartAmountHashmap
                for (amount in checkoutViewsModel.amountDistributions) {
                    amount?.let {
                        if (!AppUtils.isEmpty(amount.type)) {
                            var tvStrikePrice: TextView?=null
                            var rlStrikePrice: ConstraintLayout?=null
                            val view: View
                            if (amount.type.equals("TOTAL", true)) {
                                view = LayoutInflater.from(llAmountDetailItems.context)
                                    .inflate(
                                        R.layout.layout_single_item_cart_billing_total,
                                        llAmountDetailItems,
                                        false
                                    )
                                val vatinfo =
                                    view.findViewById<AppCompatTextView>(R.id.tv_vat_info)
                                // The VAT line shows when the VAT info flag is 1 and the VAT
                                // amount is above 0. It is vat_format filled with the VAT label,
                                // the formatted amount and the currency symbol.
                                if (PrefManager.getInstance().getVatInfoFlag() == 1 &&
                                    checkoutViewsModel.vat != null && checkoutViewsModel.vat.amount > 0
                                ) {
                                    vatinfo?.visibility = View.VISIBLE
                                    vatinfo?.text = ResourceProvider.getInstance(App.context)
                                        .getString(R.string.vat_format)
                                        .format(
                                            cartAmountHashmap?.get(checkoutViewsModel.vat.type)
                                                ?: checkoutViewsModel.vat.type,
                                            AppUtils.formatAmount(checkoutViewsModel.vat.amount),
                                            CartManager.getCurrencySymbol()
                                        )
                                } else {
                                    vatinfo?.visibility = View.GONE
                                }
                                amountDue = amount.amount

                                tvTotalAmount.text = String.format(
                                    Locale.ENGLISH,
                                    ResourceProvider.getInstance(App.context).getString(R.string.format_product_price),
                                    "",
                                    AppUtils.formatAmount(amount.amount),
                                    CartManager.getCurrencySymbol()
                                )
                                tvPaidAmount.text = String.format(
                                    Locale.ENGLISH,
                                    ResourceProvider.getInstance(App.context).getString(R.string.format_product_price),
                                    "",
                                    AppUtils.formatAmount(amount.amount),
                                    CartManager.getCurrencySymbol()
                                )
                            } else {
                                view = LayoutInflater.from(llAmountDetailItems.context)
                                    .inflate(
                                        R.layout.layout_single_item_cart_billing,
                                        llAmountDetailItems,
                                        false
                                    )
                                rlStrikePrice =
                                    view.findViewById(R.id.rl_strike_price)
                                tvStrikePrice =
                                    view.findViewById(R.id.tv_strike_amount)
                            }

                            val tvItemInfo = view.findViewById<TextView>(R.id.tv_item_info)
                            val tvAmount = view.findViewById<TextView>(R.id.tv_item_amount)
                            tvItemInfo?.text =
                                cartAmountHashmap?.get(amount.type) ?: amount.type

                            // An exclusive-tax row with sub-taxes gets an info icon that logs the
                            // price and opens the tax breakdown.
                            if (amount.type.equals("EXCLUSIVE_TAX", true)) {
                                if (amount.subTaxList != null && amount.subTaxList.size > 0) {
                                    val icTaxInfo = view.findViewById<AppCompatImageView>(R.id.ic_tax_info)
                                    icTaxInfo?.run {
                                        visibility = View.GONE
                                        visibility = View.VISIBLE
                                        setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                logCheckoutPrice(amount)
                                                com.sydevan.me.util.PopupHelper.showTaxBreakdown(tvItemInfo,amount.subTaxList,cartAmountHashmap,cartAmountHashmap?.get(amount.type) ?: amount.type,false,"Checkout")
                                            }

                                        })
                                    }

                                }
                            } else if (amount.type.equals("SHIPPING", true)) {
                                if (rlStrikePrice != null && tvStrikePrice!= null){
                                    // Example: a shipping amount of 5 with a strike-out amount of
                                    // 10 shows the struck 10 next to it. An equal or lower
                                    // strike-out amount hides it.
                                    if (amount.amount < amount.strikeOutAmount) {
                                        rlStrikePrice.visibility = View.VISIBLE
                                        tvStrikePrice.text = String.format(
                                            "%s %s",
                                            AppUtils.formatAmount(amount.strikeOutAmount),
                                            CartManager.getCurrencySymbol()
                                        )
                                    } else {
                                        rlStrikePrice.visibility = View.GONE
                                    }
                                }else{
                                    rlStrikePrice?.visibility = View.GONE
                                }
                                val icTaxInfo = view.findViewById<AppCompatImageView>(R.id.ic_tax_info)
                                if (PrefManager.getInstance().isShippingInfoEnabled()) {
                                    icTaxInfo?.visibility = View.VISIBLE
                                    icTaxInfo.setOnClickListener(
                                        ShippingInfoClickListener(this, amount, tvItemInfo, 0)
                                    )
                                } else
                                    icTaxInfo?.visibility = View.GONE

                            } else if (amount.type.equals("SMALL_ORDER_FEE", true)) {
                                val icTaxInfo = view.findViewById<AppCompatImageView>(R.id.ic_tax_info)
                                icTaxInfo?.run {
                                    visibility = View.VISIBLE
                                    setOnClickListener(
                                        SmallOrderFeeClickListener(this@CheckOutFragment, amount, this, 0)
                                    )
                                }
                            } else if (amount.type.equals("SUB_TOTAL", true)) {
                                // The SUB_TOTAL amount is kept in discount.
                                discount = amount.amount
                            }

                            tvAmount?.text = String.format(
                                Locale.ENGLISH,
                                tvAmount.context.getString(R.string.format_product_price),
                                "",
                                AppUtils.formatAmount(amount.amount),
                                CartManager.getCurrencySymbol()
                            )
                            // Rows with action subtract show as "- <amount>" in the coupon colour
                            // with the discount wave, and their amount is stored in deliveryFee.
                            // With several such rows, the last one wins.
                            if (amount.action.equals(
                                    "subtract",
                                    true
                                )
                            ) {
                                deliveryFee = amount.amount

                                ivDisWave.visibility = View.VISIBLE
                                tvAmount?.text = String.format(
                                    Locale.ENGLISH,
                                    ResourceProvider.getInstance(App.context).getString(R.string.format_product_price),
                                    "- ",
                                    AppUtils.formatAmount(amount.amount),
                                    CartManager.getCurrencySymbol()
                                )
                                tvAmount?.setTextColor(ResourceProvider.getInstance(App.context).getColor(R.color.cart_coupon_apply))
                            }

                            // types above already wire their own info icon
                            var moreInfo = (!amount.type.equals("EXCLUSIVE_TAX", true)
                                    && !amount.type.equals("SHIPPING", true)
                                    && !amount.type.equals("SMALL_ORDER_FEE", true))
                            // Any other type with popup details gets an info icon wired to
                            // AmountInfoClickListener.
                            if (amount.amountInfoPopUpDetail != null && moreInfo) {
                                view.findViewById<AppCompatImageView>(R.id.ic_tax_info)?.run {
                                    visibility = View.VISIBLE
                                    setOnClickListener(
                                        AmountInfoClickListener(this@CheckOutFragment, amount, this)
                                    )
                                }
                            }
                            llAmountDetailItems.addView(view)
                        }
                    }

                }
            }
        }
    }

    /**
     * Keeps the cart items, wires the delivery-instruction editor once when
     * SHOW_DELIVERY_INSTRUCTIONS is on, and writes the item count and a comma-separated "<qty>
     * <name>" summary. Null items change nothing.
     */
    fun updateCartSummary(cartItems: List<CartTable>?) {
        if (cartItems == null) return
        this.cartItems = cartItems
        val showInstructions = presenter.repository.localSource.preferenceHelper.sharedPreferences
            .getBoolean("SHOW_DELIVERY_INSTRUCTIONS", false)
        if (isDefaultPayment && showInstructions) {
            isCouponApplied=false
            // maximum length of the delivery instructions
            pollIntervalMs = 300
            etInstruction.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(pollIntervalMs)
            )
            // The counter starts at "300/300".
            tvCounter.text = String.format(
                Locale.ENGLISH,
                "%s/%s",
                pollIntervalMs,
                pollIntervalMs
            )
            goGreenLayoutParams = clInstructionContainer.layoutParams
            tvAddInstructions.setOnClickListener(AddInstructionsClickListener(this, 0))
            tvEditInstructions.setOnClickListener(EditInstructionsClickListener(this, 0))

            etInstruction.setOnEditorActionListener(InstructionEditorActionListener(this))
            etInstruction.setOnKeyListener(CheckOutKeyListener(this))
            etInstruction.addTextChangedListener(InstructionTextWatcher(this))

            tvInstructionsDone.setOnClickListener(CheckOutClickListener(this))

            cbSaveInstructions.setOnClickListener(SaveInstructionsClickListener(this))
            // Each instruction update rebuilds the chips in edit mode.
            presenter.instructionsEvent.observe(viewLifecycleOwner) { renderInstructionChips(it, false) }
            isDefaultPayment = false
            // Instructions are loaded for the first item's cart id.
            presenter.loadDeliveryInstructions(cartItems[0].id, true)
        }
        tvAddInstructions.visibility = if (showInstructions)
            View.VISIBLE else View.GONE
        val builder = StringBuilder()
        var itemsCount = 0

        val enFreeItemDbDto = AppData.getInstance().cartManager

        // Example: items of quantity 2 and 1 named Wrap and Fries give "2 Wrap, 1 Fries" and a
        // count of 3.
        for (i in cartItems.indices) {
            itemsCount += cartItems[i].quantity

            builder.append(if (builder.isNotEmpty()) ", " else "")
                .append(cartItems[i].quantity)
                .append(" ")
                .append(cartItems[i].name)
        }

        // a free item is listed after the cart items and counts as one item
        enFreeItemDbDto.freeItems?.let {
            // Only the first free item is listed, and it adds 1 to the count whatever its
            // quantity: in the example above, a free item of quantity 2 makes the count 4.
            if (it.enFreeItemDbDtoList != null && it.enFreeItemDbDtoList.size > 0) {
                builder.append(if (builder.isNotEmpty()) ", " else "")
                    .append(it.enFreeItemDbDtoList[0].qty)
                    .append(" ")
                    .append(it.enFreeItemDbDtoList[0].name)
                itemsCount += (if (enFreeItemDbDto.freeItems != null) 1 else 0)
            }
        }

        // The singular _item string is used only for exactly one item.
        if (itemsCount == 1) {
            tvTotalItems.text = String.format(
                ResourceProvider.getInstance(App.context).getString(R.string._item), itemsCount.toString())
        } else {
            tvTotalItems.text = String.format(ResourceProvider.getInstance(App.context).getString(R.string._items), itemsCount.toString())
        }
        tvDetail.text = builder.toString()
    }


    // ---- state resets and refresh steps the pieces call ----

    /** The cart validation arrived: the cart is no longer loading. */
    fun onCartRefreshed() {
        // Clearing the saved flag lets validateCartStore store this new validation.
        isCartLoading = false
        isCartValidationSaved = false
        validateCartStore()
    }

    /** The checkout's bill follows the validated cart. */
    fun onCheckoutRefreshed() {
        // Nothing happens without an amount model on the router or a validation.
        val model = router.amount ?: return
        val validation = cartValidation ?: return
        model.amountDistributions = validation.amounts
        model.vat = validation.vat
        populateAmountDetails(model)
    }

    /** Forgets the payment in progress after a failed order. */
    fun clearPaymentState() {
        isPaymentStarted = false
        isProcessing = false
        paymentData = null
    }

    /** Forgets the address check of the failed order, so the next order checks again. */
    fun clearAddressState() {
        isAddressChanged = false
        validatedServiceType = null
    }

    /** Lets the cart be validated and stored again. */
    fun clearCartState() {
        isCartLoading = false
        isCartValidationSaved = false
    }

    /** Forgets the saved-card choices of the failed order. */
    fun resetSavedCardState() {
        cardBlockStatusMap.clear()
        isSaveCardChecked = false
    }

    /** The Lightning Pay block of the selected card follows the card (1 blocked, 0 not). */
    fun updateSelectedCardBlockState() {
        // The flag is recorded under the card's token, and the card with the same token in
        // paymentOption gets the same flag, so the map and the sheet agree.
        val card = selectedCard ?: return
        cardBlockStatusMap[card.token] = card.isLightningBlocked
        paymentOption?.userCards?.firstOrNull { it.token == card.token }?.isLightningBlocked = card.isLightningBlocked
    }

    /** No payment method is chosen any more: the "select payment mode" prompt shows. */
    fun resetPaymentSelection() {
        // Emptying the subscription id also keeps handleCardPayment off the Lightning countdown
        // path.
        paymentType = 0
        selectedCard = null
        customerNote = null
        subscriptionIdentifier = ""
        showSelectPaymentMode()
    }

    /** The cart changed on the server: the review-cart prompt shows (once). */
    fun handleStaleCart(cartResponse: CartValidationResModel?) {
        // loadingDialog doubles as the guard, so the prompt opens only once until it is confirmed.
        if (loadingDialog == null) showReviewCartDialog(cartResponse)
    }

    /** Shows the discount row when the cart has a discount. */
    fun updateDiscountView() {
        // Any bill row whose action is subtract counts as a discount.
        val discountAmount = cartValidation?.amounts?.firstOrNull { it?.action.equals("subtract", true) }
        ivDisWave.visibility = if (discountAmount != null) View.VISIBLE else View.GONE
    }

    /** The summary helper keeps the latest validation for the other cart screens. */
    fun refreshCardsLoader() {
        // Other screens that use the activity-scoped helper see this validation.
        cardsLoader.cartValidation = cartValidation
    }

    /** After a synced reload the address is re-read from the saved one. */
    fun clearSavedAddressState() {
        isAddressChanged = false
        savedAddress = presenter.getSavedAddress()
    }

    /** The placed order of the order-result dispatcher. */
    fun onOrderPlaced(data: Data?) = handleOrderPlaced(data)

    /** The order-result dispatcher's names for the presenter, the host and the amount to pay. */
    val checkoutViewModel: AnalyticsTracker
        get() = presenter
    val paymentListener: CheckOutListener
        get() = listener
    val paymentDetails: Float
        get() = amountDue

    /** The payment views follow the new order result: the pay button works again. */
    fun updatePaymentViews() {
        // isPaymentInProgress on the shared cart model is cleared together with the button.
        tvMakePayment.isClickable = true
        router.isPaymentInProgress = false
    }

    /**
     * A cart validation inside an order result (the order was not placed): the Google Pay
     * pre-check's (checkout state 4), after which the payment sheet asks for the amount due and
     * answers in onActivityResult (request 1), or a changed cart.
     */
    fun handleCartValidation(validation: CartValidationResModel?) {
        hideProgress()
        handleCartValidationEvent(this, Event(validation))
        // Only the Google Pay pre-check (state 4) opens the payment sheet. The request carries
        // amountDue and the session currency, and the answer arrives in onActivityResult with
        // request code 1.
        if (checkoutState == 4) AutoResolveHelper.resolveTask(
            paymentsClient!!.loadPaymentData(PaymentsUtil.createPaymentDataRequest(amountDue, SessionUtils.getCurrency())), requireActivity(), 1)
    }

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun loadPaymentMethodImage(imageView: AppCompatImageView, methodName: String?) {
            val glideWrapper = GlideWrapper.Builder().apply {
                primaryUrl = String.format(PrefManager.getInstance().homeImageUrl + "py_method_%s.png", methodName)
                fallbackUrl = String.format(PrefManager.getInstance().homeImageUrl + "py_method_%s.png", methodName)
                placeholderOptions = GlideOptionsBuilder.defaultProvider.forContext(App.appContext)
                    .placeholder(R.drawable.placeholder_bg)
                errorOptions = GlideOptionsBuilder.defaultProvider.forContext(App.appContext)
                    .placeholder(R.drawable.placeholder_bg)
                isCircle = false
                into(imageView)
            }
        }

        @JvmStatic
        fun handleOtpSuccess(fragment: CheckOutFragment, result: Result<*>?) {
            fragment.hideLoading()
            fragment.instructionsBottomSheet!!.dismiss()

            fragment.paymentOption!!.setShowSavedCards(true)
            if (fragment.paymentOption != null) {
                if (fragment::rbFuture.isInitialized && fragment.rbFuture.isChecked)
                    fragment.checkPaymentMethodForAdvanceOrder()

                fragment.refreshPaymentState()
            }

            if (result != null && !StringHelper.isNullOrEmpty(result.msg))
                fragment.showMessage(result.msg)

            fragment.analyticsTracker!!.trackEvent(
                "OTPVerification",
                "ClickOnVerify",
                "Success"
            )
        }

        // Lets the go-green options wrap, each taking 44% of the container width.
        @JvmStatic
        fun adjustOptionalGoGreenWidth(fragment: CheckOutFragment, layoutParams: FlexboxLayout.LayoutParams) {
            // Example: a container 1000 px wide gives each option 440 px, so two fit per row with
            // wrapping on.
            fragment.optionalGoGreenWidth = fragment.optionalGoGreenContainer.measuredWidth
            fragment.flGoGreen.setFlexWrap(FlexWrap.WRAP)
            layoutParams.width = (fragment.optionalGoGreenWidth * 0.44).toInt()
        }

        @JvmStatic
        fun showOrderEtaMessage(fragment: CheckOutFragment, event: Event<*>?) {
            if (event == null || event.isAlreadyHandled) {
                return
            }
            val data = event.data as OrderEtaMessageConfig?
            if (data != null) {
                fragment.llOrderWillBeReady.setVisibility(View.VISIBLE)

                val messageText = data.message.localizationData
                val etaText = data.eta.localizationData

                val fullMessage = messageText.replace("\${eta}", etaText)

                val etaColor = ResourceCompat.getColor(fragment.tvOrderWillBeReady.context, R.color.c_FF0000)
                val ss = SpannableString(fullMessage)

                // Colour every occurrence of the ETA inside the message.
                var startIndex = 0
                // An empty ETA skips the loop, because indexOf of an empty string always matches
                // at startIndex and the loop would never end.
                while (etaText.isNotEmpty()) {
                    val placeHolderIndex = fullMessage.indexOf(etaText, startIndex)
                    if (placeHolderIndex >= 0) {
                        ss.setSpan(
                            ForegroundColorSpan(etaColor),
                            placeHolderIndex,
                            (placeHolderIndex + etaText.length),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        startIndex = placeHolderIndex + etaText.length
                    } else {
                        break
                    }
                }
                fragment.tvOrderWillBeReady.setText(ss, TextView.BufferType.SPANNABLE)
            } else {
                fragment.llOrderWillBeReady.setVisibility(View.GONE)
            }
        }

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
            // REDIRECTION: switch-payment-method opens the payment sheet again; any other action
            // goes to the host together with the identifiers.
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
                // API "order" places the order again (type 5 through the pre-check), first setting
                // cutleryCount to 1 when clearCache is true. API "advance-slot" checks future,
                // which loads the slots.
                if (errorResourceId.action!!.equals(
                        "order",
                        ignoreCase = true
                    )
                ) {
                    if (clearCache) fragment.cutleryCount = 1

                    if (fragment.paymentType == 5) fragment.preCheckAddress() else fragment.onPaymentDataReceived(null)
                } else if (errorResourceId.action!!.equals(
                        "advance-slot",
                        ignoreCase = true
                    )
                ) {
                    fragment.rbFuture.setChecked(true)
                }
            } else if (errorResourceId.type!!.equals("CHANGE_PAY_METHOD", ignoreCase = true)) {
                // CHANGE_PAY_METHOD carries the new method id as its action: "3" sets paymentType
                // to 3 and, when a loaded method has that id, uses its name as customerNote, then
                // places the order again.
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
                // SYSTEM DIALER dials the call-centre number from the local settings.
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
            if (NetworkUtils.isNetworkAvailable()) {
                when (fragment.retryAction) {
                    // 1: validates the cart again behind the blocking loader.
                    1 -> {
                        fragment.showBlockingLoader()
                        fragment.submitCheckoutRequest()
                    }

                    // 2: asks the presenter for a cart validation for the current reference and
                    // mode.
                    2 -> if (fragment.presenter != null) {
                        fragment.showLoader()
                        fragment.presenter!!.requestCartValidation(
                            fragment.paymentReference,
                            fragment.orderModeCode
                        )
                    }

                    // 3: places the order again, through the pre-check for type 5.
                    3 -> if (fragment.paymentType == 5) fragment.preCheckAddress() else fragment.onPaymentDataReceived(null)

                    4 -> fragment.preCheckAddress()

                    7 -> fragment.showAlertDialog(CheckoutPopupCallback(fragment, 4))

                    // 8: puts the switch back to the recorded state of the selected card, then
                    // calls saveCard(0, token) with the loader for every card recorded as 1.
                    8 -> {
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

                    // 9: reloads the user cards; UserCardsObserver handles the result.
                    9 -> fragment.presenter!!.loadUserCards()
                        .observe(fragment.viewLifecycleOwner, UserCardsObserver(fragment))
                }
                // The snackbar is dismissed either way; offline, a new no-connection snackbar
                // replaces it.
                fragment.snackbar!!.dismiss()
            } else {
                fragment.snackbar!!.dismiss()
                fragment.showRetrySnackbar(fragment.getString(R.string.txt_no_internet))
            }
        }

        /**
         * Handles async validation results from the external cart service.
         * Updates the cart, populates up the main checkout summary, and notifies the parent activity.
         */
        @JvmStatic
        fun handleCartValidationEvent(fragment: CheckOutFragment, event: Event<*>?) {
            if (event != null && !event.isAlreadyHandled) {
                fragment.cartValidation =
                    event.data as CartValidationResModel?
                // handleCartResponse takes this result's queued action, the amounts, the summary
                // and the host's notice; when it sent the checkout again, this result is superseded.
                fragment.handleCartResponse(fragment.cartValidation)
                if (fragment.isCartLoading) return

                val pendingActions = fragment.pendingActions
                fragment.initCheckoutIfReady()
                fragment.validateCartStore()

                // Check for coupon/promo errors and show user notifications
                val cartValidation = fragment.cartValidation
                if (cartValidation != null && fragment.isAdded && fragment.activity != null
                    && !fragment.activity!!.isFinishing
                ) {
                    // A coupon code was used but not applied: the review-cart alert shows once
                    // (loadingDialog guard). Otherwise, when isReviewCartEnable is set, a review
                    // popup is built from getPopUpDetail with English texts for language "En" and
                    // Arabic texts otherwise. Its title and button fall back to the oops and
                    // review_cart strings.
                    if (!StringUtils.isEmpty(fragment.cartValidation!!.getUsedCouponCode()) && fragment.cartValidation!!.couponApplied == 0) {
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
                            // The popup is 90% of the screen width; for example, 1080 px gives 972
                            // px.
                            wlp.width = (FormattingUtils.getScreenWidth() * 0.9).toInt()
                            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            window!!.attributes = wlp
                            val tvMsg: AppCompatTextView = dialog.findViewById(R.id.tv_msg)
                            val btnExplore: AppCompatButton = dialog.findViewById(R.id.btn_explore_menu)

                            val tvHeader: AppCompatTextView =
                                dialog.findViewById(R.id.tv_header)
                            tvHeader.setText(context.getString(R.string.oops))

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
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.show()
                        }
                    }
                }

                // Refreshes still queued take priority: the queue is cleared and one new
                // validation is sent. Otherwise the shared cart is marked as validated and the
                // validation's hash is stored on its amount model.
                if (pendingActions.size > 0) {
                    pendingActions.clear()
                    fragment.submitCheckoutRequest()
                } else {
                    val currentRouter = fragment.router
                    if (currentRouter != null) {
                        currentRouter.isCartValidated = true
                        if (currentRouter.amount != null) {
                            val validation = fragment.cartValidation
                            if (validation != null && !StringUtils.isEmpty(validation.getHash())) {
                                fragment.router!!.amount!!.cartHash = (fragment.cartValidation!!.getHash())
                            }
                        }
                    }

                    // A changed item, or for a reorder a changed cart according to hasCartChanged,
                    // hides any progress and opens the review prompt.
                    val identifier: Int = CartMatcher.findChangedItem(
                        fragment.cartValidation,
                        fragment.cartItems
                    )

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

                    // onCartRefreshed stores this validation, and onCheckoutRefreshed draws the
                    // bill again from it.
                    fragment.onCartRefreshed()
                    fragment.onCheckoutRefreshed()

                    // A synced cart (after a reload) asks for one more validation; the flag is
                    // cleared first so that validation's own result does not ask again.
                    if (fragment.isCartSynced) {
                        fragment.isCartSynced = false
                        fragment.showLoader()
                        fragment.presenter!!.requestCartValidation(
                            fragment.paymentReference,
                            fragment.orderModeCode
                        )
                    }

                    fragment.cartValidation?.let { fragment.showCouponErrorDialog(it) }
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
                val isCheckRequired = invokeChecker.data as Boolean

                if (!isCheckRequired) {
                    // An offline store disables "now". Otherwise "now" is enabled again, with
                    // touches allowed, black text, no icon and the label hidden. Without a
                    // validator, "now" stays as it is.
                    val validator = fragment.locationValidator
                    if (validator != null) {
                        val store = validator.store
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

                    // The mode in pendingPromoCode is matched to the store's advance-order flag:
                    // STORE uses tak, DRIVETHRU driveThru, DELIVERY del, CARHOP carHop and DINEIN
                    // din. A flag of 1 shows the option for that mode. Otherwise the disabled
                    // label shows: the delivery label for DELIVERY, the pickup label for the rest.
                    if (!StringUtils.isEmpty(fragment.pendingPromoCode)) {
                        val pendingPromoCode = fragment.pendingPromoCode
                        if (PrefManager.getInstance().preferences.getBoolean("IS_ADVANCE_VISIBLE", true)) {
                            if (PrefManager.getInstance().preferences.getBoolean("IS_ADVANCE_ORDER_ENABLED", true)) {
                                val store = fragment.store
                                if (store != null && store.advanceOrder != null) {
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
                    // When a check is required, the checkout is refreshed with auto refresh
                    // enabled.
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
            // English puts the icon on the right of the box and other languages on the left; these
            // are absolute sides, not start and end.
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
            // The loader is hidden even when the event was already handled.
            fragment.hideLoader()
            if (event != null && !event.isAlreadyHandled) {
                fragment.paymentOption = event.data as PaymentOption?
                if (fragment.paymentOption != null) {
                    // paymentOptionCopy holds new MethodsData objects copied field by field, so
                    // later changes to defaultValue on paymentOption's own methods, such as those
                    // made in showPaymentBottomSheet, do not reach the copy.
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
                        copy.setTermsOpen(data.getTermsOpen())
                        copy.setOrderCategory(data.getOrderCategory())
                        if (data.getPaymentModes() != null) {
                            copy.setPaymentModes(data.getPaymentModes())
                        }
                        methods.add(copy)
                    }
                    option!!.setAvailableMethods(methods)
                }
                // The pay buttons check the paymentMethods set here before paying.
                fragment.paymentMethods = fragment.paymentOption!!.getAvailableMethods()
                fragment.tvMakePayment.setClickable(true)
                fragment.refreshPaymentState()
            }
        }


        // Resets the payment state after a failed checkout request and shows the dialog or message for its code.
        @JvmStatic
        fun onPaymentEvent(fragment: CheckOutFragment, response: Event<*>?) {
            if (response == null || response.isAlreadyHandled) {
                return
            }
            // Every failure first resets the token and the payment, address, cart and saved-card
            // state, and makes the pay button clickable again, so the user can try once more.
            fragment.paymentToken = null
            fragment.clearPaymentState()
            fragment.clearAddressState()
            fragment.clearCartState()
            fragment.resetSavedCardState()

            fragment.router?.isPaymentInProgress = false
            fragment.tvMakePayment.isClickable = true

            val failureResponse = response.data as FailureResponse?

            if (fragment.isCartLoading) {
                fragment.isCartLoading = false
            }

            when {
                // 411 opens the retry dialog with the server message.
                failureResponse != null && failureResponse.code == 411 -> DialogHelper.showRetryDialog(fragment.context, RetryListener(fragment), failureResponse.message)

                // 4444 records state 1, so the snackbar's retry validates the cart again.
                failureResponse!!.code == 4444 -> {
                    fragment.checkoutState = 1
                    fragment.showRetrySnackbar(failureResponse.message)
                }

                failureResponse.code == 409 -> DialogHelper.showConflictDialog(fragment.context, ConflictListener(fragment), failureResponse.message)

                // 400 opens the attribute dialog when there is a heading and attributes, a message
                // dialog in state 6, and the retry snackbar otherwise.
                failureResponse.code == 400 -> {
                    if (failureResponse.heading != null && failureResponse.attributesList != null && failureResponse.attributesList.size != 0) {
                        DialogHelper.showFailureAttributes(failureResponse, fragment.activity, fragment.customerNote, fragment.cartUpdateListener, "Checkout")
                    } else if (fragment.checkoutState == 6) {
                        fragment.showMessageDialog(failureResponse.message)
                    } else {
                        fragment.showRetrySnackbar(failureResponse.message)
                    }
                }

                // 457 shows a message dialog without a heading or attributes; otherwise it shows
                // an action dialog while the activity is not finishing.
                failureResponse.code == 457 -> if (failureResponse.heading == null || failureResponse.attributesList == null || failureResponse.attributesList.size == 0) {
                    fragment.showMessageDialog(failureResponse.message)
                } else {
                    fragment.activity?.takeIf { !it.isFinishing }?.let {
                        DialogHelper.showActionDialog(Dialog(it), failureResponse, it, DismissListener(fragment, 4))
                    }
                }

                // 420 with a heading and attributes opens a bottom sheet with the localized
                // header, the message and an optional note. The first attribute labels the
                // positive button, and a second attribute, if present, labels the negative one.
                failureResponse.code == 420 -> {
                    if (failureResponse.heading != null && failureResponse.attributesList != null && failureResponse.attributesList.size != 0) {
                        fragment.activity?.let { activity ->
                            val bottomSheetDialog = BottomSheetDialog(activity)
                            bottomSheetDialog.setContentView(R.layout.bottomsheet_cta)
                            val tvMessage: TextView = bottomSheetDialog.findViewById<AppCompatTextView>(R.id.tv_msg)!!
                            val positiveBtn: AppCompatButton = bottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_positive)!!
                            val negativeBtn: AppCompatTextView = bottomSheetDialog.findViewById<AppCompatTextView>(R.id.tv_negative)!!
                            val tvHeader: TextView = bottomSheetDialog.findViewById<AppCompatTextView>(R.id.tv_header)!!
                            val tvNote: AppCompatTextView? = bottomSheetDialog.findViewById(R.id.tv_note)

                            if (failureResponse.heading != null) {
                                tvHeader.text = if (PrefManager.getLanguage().equals("En", ignoreCase = true)) failureResponse.heading.englishHeader else failureResponse.heading.arabicHeader
                            }

                            tvMessage.text = failureResponse.message

                            if (failureResponse.note != null && !StringUtils.isEmpty(failureResponse.note.note)) {
                                // 0 is View.VISIBLE.
                                tvNote!!.visibility = 0
                                tvNote.text = failureResponse.note.note
                            }

                            if (failureResponse.attributesList != null && failureResponse.attributesList.size > 0) {
                                positiveBtn.text = if (PrefManager.getLanguage().equals("En", ignoreCase = true)) failureResponse.attributesList[0].en else failureResponse.attributesList[0].ar
                            }

                            positiveBtn.setOnClickListener(ActionClickListener(fragment.cartUpdateListener, 1, failureResponse, bottomSheetDialog))

                            if (failureResponse.attributesList.size > 1) {
                                negativeBtn.text = if (PrefManager.getLanguage().equals("En", ignoreCase = true)) failureResponse.attributesList[1].en else failureResponse.attributesList[1].ar
                                negativeBtn.setOnClickListener(DialogClickListener(fragment.cartUpdateListener, failureResponse, bottomSheetDialog))
                            } else {
                                negativeBtn.visibility = View.GONE
                            }

                            bottomSheetDialog.show()
                        }
                    } else {
                        fragment.showRetrySnackbar(failureResponse.message)
                    }
                }

                // 401 and 410 go to handleUnauthorized.
                failureResponse.code == 401 || failureResponse.code == 410 -> fragment.handleUnauthorized(failureResponse)

                else -> {
                    fragment.showRetrySnackbar(failureResponse.message)
                    // In state 8, with recorded cards and no payment sheet open, the switch
                    // returns to the selected card's recorded state.
                    if (fragment.checkoutState == 8 && fragment.cardBlockStatusMap.size > 0 && (fragment.bottomSheetDialog == null || !fragment.bottomSheetDialog!!.isShowing)) {
                        fragment.selectedCard?.let { card ->
                            if (fragment.cardBlockStatusMap.containsKey(card.token)) {
                                fragment.setSwitchListener(false)
                                fragment.switchView.isChecked = fragment.cardBlockStatusMap[card.token] == 1
                                fragment.setSwitchListener(true)
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun disableLightningPay(fragment: CheckOutFragment) {
            fragment.clearCartState()
            // Turns Lightning off for the card in use. With the payment sheet open, the switch is
            // unticked for a recorded selected card, and subscriptions are removed from recorded
            // cards. Then the selected card is marked as blocked. With no selected card and the
            // sheet open, the card of paymentToken is marked as blocked and the token cleared. The
            // cart flags are re-armed first.
            if (fragment.bottomSheetDialog != null && fragment.bottomSheetDialog!!.isShowing) {
                fragment.selectedCard?.let { card ->
                    if (fragment.cardBlockStatusMap.size > 0 && fragment.cardBlockStatusMap.containsKey(card.token)) {
                        fragment.setSwitchListener(false)
                        fragment.switchView.isChecked = false
                        fragment.setSwitchListener(true)
                    }
                }
                fragment.paymentOption?.let { paymentOption ->
                    paymentOption.userCards?.forEach { card ->
                        if (card.subscription != null && fragment.cardBlockStatusMap.containsKey(card.token)) {
                            card.subscription = null
                        }
                    }
                }
            }

            val selectedCard = fragment.selectedCard
            if (selectedCard != null) {
                selectedCard.setIsLightningBlocked(1)
            } else if (fragment.bottomSheetDialog != null && fragment.bottomSheetDialog!!.isShowing) {
                CartViewModel.setCardLightningBlocked(fragment.paymentToken, fragment.paymentOption, 1)
                fragment.paymentToken = null
            }

            EventTracker.trackEvent("SelectedCard", "DisableLightningPay", "Checkout")
        }

        /** The loader follows the presenter's progress (true shows it). */
        @JvmStatic
        fun handleCOApi(fragment: CheckOutFragment, event: Event<*>?) {
            // Data that is not true, including null, hides the loader.
            if (event == null || event.isAlreadyHandled) return
            if (event.data == true) fragment.showLoader() else fragment.hideLoader()
        }

        @JvmStatic
        fun handleAttributeAction(fragment: CheckOutFragment, attribute: Attributes) {
            // REDIRECTION passes the action to the host's onError. CLEVER_TAP with
            // clevertap-notify-me pushes a notify-me with the saved address, country, store code
            // and language when an app holder exists. API advance-slot checks future. Any other
            // combination does nothing.
            if (attribute.type.equals("REDIRECTION", ignoreCase = true)) {
                fragment.listener?.onError(attribute.action)
                return
            }

            if (attribute.type.equals("CLEVER_TAP", ignoreCase = true)) {
                if (attribute.action.equals("clevertap-notify-me", ignoreCase = true)) {
                    val presenter = fragment.presenter!!
                    val storeCode = presenter.getStoreCode()
                    presenter.analyticsHolder.appHolder?.let { appHolder ->
                        CleverTapHelper.pushNotifyMe(appHolder.prefManager.savedAddress, PrefManager.getSelectedCountry(), storeCode, PrefManager.getLanguage())
                    }
                }
                return
            }

            if (attribute.type.equals("API", ignoreCase = true) && attribute.action.equals("advance-slot", ignoreCase = true)) {
                fragment.rbFuture.isChecked = true
            }
        }

    }
}
