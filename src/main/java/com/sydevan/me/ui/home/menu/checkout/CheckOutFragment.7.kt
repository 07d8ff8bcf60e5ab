package com.sydevan.me.ui.home.menu.checkout

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.shared.base.support.ActionClickListener
import app.core.common.shared.base.support.ActionCompletable
import app.core.common.shared.base.support.AddressProvider
import app.core.common.shared.base.support.BaseCompletable
import app.core.common.shared.support.misc.BaseFragment
import app.core.common.shared.support.misc.CartViewModel
import app.core.common.shared.base.support.CheckoutActionListener
import app.core.common.shared.base.support.CheckoutClickListener
import app.core.common.shared.base.support.CheckoutReloadAction
import app.core.common.shared.base.support.DeliveryTypeSwitchListener
import app.core.common.shared.base.support.DialogActionClickListener
import app.core.common.shared.base.support.ErrorConsumer
import app.core.common.shared.support.misc.ListPredicate
import app.core.common.shared.base.support.LocalizedStrings
import app.core.common.shared.base.support.PaymentConfirmClickListener
import app.core.common.shared.support.misc.PaymentOptionListener
import app.core.common.shared.base.support.ReloadCompleteAction
import app.core.common.shared.support.misc.SavedCardListener
import app.core.common.shared.base.support.SchedulerProvider
import app.core.common.shared.base.support.ScrollToSelectedPaymentRunnable
import app.core.common.shared.base.support.UiUtils
import butterknife.BindView
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.feedback.PaymentOptionAdapter
import com.sydevan.me.ui.feedback.SaveCardsAdapter
import com.sydevan.me.util.DialogHelper
import com.sydevan.me.util.DismissDialogClickListener
import com.sydevan.me.util.PaymentMethodSelectionListener
import com.sydevan.me.util.SavedCardSelectionListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.kfc.ksa.R
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.address.Store
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.checkoutapi.PaymentModes
import com.plateform.api.model.checkoutapi.PaymentOption
import com.plateform.api.model.config.AdvanceOrderServiceStatus
import com.plateform.api.model.config.GoGreenOptions
import com.plateform.api.model.promotions.Deal
import com.plateform.api.model.savedcards.SavedCard
import io.reactivex.internal.observers.CallbackCompletableObserver
import java.util.ArrayList
import java.util.stream.Collectors

open class CheckOutFragment : BaseFragment(), View.OnClickListener,
    PaymentOptionListener, SavedCardListener,
    CompoundButton.OnCheckedChangeListener {

    var isReorder = false
    var bottomSheetDialog: BottomSheetDialog? = null
    var snackbar: Snackbar? = null
    var isKetchupRequested = false
    var advanceOrderStatus: AdvanceOrderServiceStatus? = null
    var store: Store? = null
    var addressId: String? = null
    var presenter: CartViewModel? = null
    var addressProvider: AddressProvider? = null

    @BindView(R.id.cl_checkout_container)
    @JvmField
    var clCheckoutContainer: ConstraintLayout? = null
    var listener: CheckOutListener? = null
    var loadingDialog: Dialog? = null
    var cartItems: MutableList<CartTable>? = null
    var selectedCard: SavedCard? = null
    var paymentType: Int = 0

    @BindView(R.id.rb_future)
    @JvmField
    var rbFuture: RadioButton? = null

    @BindView(R.id.switchview)
    @JvmField
    var switchView: SwitchCompat? = null
    var retryCount: Int = 0

    @BindView(R.id.tv_optional_description)
    @JvmField
    var tvOptionalGoGreenDescription: AppCompatTextView? = null
    var subtotal: Float = 0f
    var deliveryFee: Float = 0f
    var paymentOption: PaymentOption? = null
    var selectedSlotLabel: String = ""
    var pendingCouponCode: String? = null
    var isAutoRefresh = true
    var isCartSynced = false
    var cardBankLabel: String = ""
    var defaultMethodId: Int = -1
    var checkoutStep: Int = 0
    var isFirstLoad = true

    fun showPaymentBottomSheet() {
        if (paymentOption == null) return
        val dialog: Dialog? = bottomSheetDialog
        // Returns early so a second sheet is never stacked over one already showing. It also
        // returns when the future-order radio is not bound, because its state decides the
        // filtering below.
        if ((dialog != null && dialog.isShowing) || rbFuture == null) return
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
                    // The outer loop follows the order of advanceOrderStatus.paymentMethods, so
                    // allowed methods appear in that order and not in the order of
                    // availableMethods.
                    for (paymentId in advanceOrderStatus!!.paymentMethods) {
                        for (methodsData in paymentOption!!.availableMethods) {
                            if (paymentId != null && methodsData.id != null && (paymentId == methodsData.id)) {
                                // The multi-mode method is narrowed to the modes that the advance
                                // order allows. A copy is edited so the shared method keeps all of
                                // its modes.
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
                                        // Modes are iterated on the original list and removed from
                                        // a separate copy, so removal never disturbs the loop.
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
                                            // A multi-mode method with no allowed modes left is
                                            // not offered at all.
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
                        if (paymentValues[0].defaultValue.toInt() == 0) defaultMethodId =
                            paymentValues[0].id
                        paymentValues[0].defaultValue = 1
                    }
                    tempPaymentOption.availableMethods = paymentValues
                    tempPaymentOption.isShowSavedCards = paymentOption!!.isShowSavedCards
                    // Saved cards are carried into the filtered option only when the card method
                    // id is in the advance order's allowed list. Otherwise userCards stays unset
                    // and the saved-card section is hidden.
                    val isCardAllowed =
                        advanceOrderStatus!!.paymentMethods.contains(presenter!!.repository.preferenceRepository.prefManager.getCardPaymentMethodId())
                    if (isCardAllowed) {
                        tempPaymentOption.userCards = paymentOption!!.userCards
                    }
                }
            }
        } else {
            // Leaving advance mode undoes the default that the filter above forced, then clears
            // defaultMethodId so this happens only once.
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
        val profiles = preferenceRepository.prefManager.getMultiProfiles()
        // The phone counts as verified only for the profile of the current country
        var isPhoneVerified = false
        if (profiles != null) {
            for (profile in profiles) {
                // Only the profile whose country matches the current country is checked. If none
                // matches, the phone is treated as unverified.
                if (profile.countryName.equals(PrefManager.getCountryName(), ignoreCase = true)) {
                    isPhoneVerified = profile.isPhoneVerified == 1
                    break
                }
            }
        }
        val prefManager = presenter!!.repository.preferenceRepository.prefManager
        val defaultMessage = LocalizedStrings.getInstance(App.appContext).getString(R.string.verify_number_to_enable)
        // A message stored in preferences overrides the bundled localized text.
        val message = prefManager.preferences.getString("CHECKOUT_VERIFY_NUM_MSG", defaultMessage)
        val isLightningEnable =
            presenter!!.isLightningAvailable() && !paymentOption!!.isLightningBlocked
        val currentCard = selectedCard
        val deal: Deal? = presenter!!.repository.preferenceRepository.prefManager.getAppliedDeal()
        val total = subtotal + deliveryFee
        val currentPaymentType = paymentType
        val cardPaymentId = presenter!!.repository.preferenceRepository.prefManager.getCardPaymentMethodId()
        val selectionHandler = PaymentSelectionHandler(this)
        // One-element arrays act as mutable holders. The listeners and the payment button share
        // them to read the current method and card choice.
        val selectedMethods = arrayOfNulls<MethodsData>(1)
        val selectedCards = arrayOfNulls<SavedCard>(1)
        val sheet = BottomSheetDialog(hostActivity!!)
        sheet.setContentView(R.layout.layout_bottomsheet_payment)
        val cbSavePayment = sheet.findViewById<AppCompatCheckBox>(R.id.cb_save_payment)
        val btnVerifyNumber = sheet.findViewById<AppCompatButton>(R.id.btn_verify_number)
        val ivCross = sheet.findViewById<AppCompatImageView>(R.id.iv_cross)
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
        if (PrefManager.getInstance().getSavePaymentDisabled() == 1) {
            cbSavePayment!!.visibility = View.GONE
        }
        // The adapters are created after the listeners that reference them. The shared one-element
        // holders let each listener reach the other adapter once it exists.
        val saveCardsAdapters = arrayOfNulls<SaveCardsAdapter>(1)
        val paymentAdapters = arrayOfNulls<PaymentOptionAdapter>(1)
        if (hasNoCards) {
            tvSaveCardTitle!!.visibility = View.GONE
            rvSaveCards!!.visibility = View.GONE
            saveCardDivider!!.visibility = View.GONE
            tvOtherPayment!!.visibility = View.GONE
        } else {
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
            // The card chosen earlier is marked as default again only if the current payment type
            // is the card method.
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
                val filteredCards = userCards.stream().filter(ListPredicate()).collect(Collectors.toList())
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
            saveCardsAdapters[0] = adapter
        }
        rvSaveCards!!.layoutManager = LinearLayoutManager(0)
        rvSaveCards.adapter = saveCardsAdapters[0]
        // Attached to the saved-card list, which scrolls horizontally (orientation 0). The payment
        // list below is vertical (orientation 1).
        androidx.recyclerview.widget.r().a(rvSaveCards)
        rvPayments!!.layoutManager = LinearLayoutManager(1)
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
            // Posted so the scroll to the selected payment runs after the list has been laid out.
            rvPayments.post(ScrollToSelectedPaymentRunnable(paymentAdapters, rvPayments, paymentScroll))
        } else {
            rvPayments.visibility = View.GONE
        }
        sheet.show()
        // Expanded right after showing so the whole sheet is visible without the user dragging it.
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Stored so the guard at the top can detect that a sheet is already open.
        bottomSheetDialog = sheet
    }

    fun showReviewCartDialog(cartValidationResModel: CartValidationResModel?) {
        // Only one review-cart dialog at a time. loadingDialog is cleared on confirm so the dialog
        // can be shown again later.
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
                        // The cart is synced with the validation result only when both the result
                        // and the local items exist. Payment is re-enabled either way.
                        if (cartValidationResModel != null && items != null) {
                            presenter!!.repository.syncCartValidation(cartValidationResModel, items)
                        }
                        listener!!.setPaymentEnabled(true)
                        // The order proceeds right away unless a ketchup request is pending.
                        if (!isKetchupRequested) {
                            listener!!.onOrderPlaced()
                        }
                    }
                })
        }
    }

    fun showRetrySnackbar(errorMessage: String) {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // LENGTH_INDEFINITE keeps the bar visible until the user picks retry or cancel.
        snackbar = Snackbar.make(clCheckoutContainer!!, errorMessage, Snackbar.LENGTH_INDEFINITE)
        val layout = snackbar!!.view as Snackbar.SnackbarLayout
        layout.setPadding(0, 0, 0, 0)
        val textView = layout.findViewById<View>(R.id.snackbar_text) as TextView
        // The default snackbar text is hidden but keeps its space. The custom view added below
        // shows the message with retry and cancel actions.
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
        // Skipped when the fragment is detached or has no view, because the reload touches both.
        if (activity == null || view == null) return
        presenter!!.reset()
        isReorder = false
        isAutoRefresh = true
        // The flags are reset before the reload so it behaves like a first load with the cart
        // already synced.
        isCartSynced = true
        isFirstLoad = true

        // select default address
        updateSelectedAddress(addressProvider!!.getSavedAddress())

        val reloadAction = CheckoutReloadAction(this, 5)
        // The reload work runs on the io scheduler. Completion and errors go to the given
        // callbacks.
        val completable: BaseCompletable = ActionCompletable(reloadAction).subscribeOn(SchedulerProvider.io)
        val onComplete = ReloadCompleteAction(this)
        val onError = ErrorConsumer(13)
        completable.subscribe(CallbackCompletableObserver(onError, onComplete))
    }

    fun updateGoGreenDescription(optionsList: List<GoGreenOptions>) {
        val sendMe = LocalizedStrings.getInstance(App.appContext).getString(R.string.send_me)
        val optionsForDescription: MutableList<GoGreenOptions> =
            ArrayList()
        for (options in optionsList) {
            // Only options with both flags equal to 1 are listed; others are skipped entirely.
            if (options.isENABLE() == 1 && options.isVISIBLE() == 1) {
                optionsForDescription.add(options)
            }
        }
        var descriptionString = ""
        for (i in optionsForDescription.indices) {
            val options = optionsForDescription[i]
            val isEnglish = PrefManager.getLanguage().equals("en", ignoreCase = true)
            var separator = " , "
            if (isEnglish) {
                val withName = descriptionString + options.name_en
                // The second-to-last option is followed by the localized "and"; every other option
                // is followed by " , ". For A, B and C this builds "A , B and C , ".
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
        // An empty string here means no option was both enabled and visible, so the "none" text is
        // shown instead.
        if (descriptionString == "") {
            summary = LocalizedStrings.getInstance(App.appContext).getString(R.string.none_i_am_good)
        } else {
            val order = descriptionString.trim { it <= ' ' }
            summary =
                if (order[order.length - 1] == ',') order.substring(0, order.length - 1) else order
        }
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
        // The separator between sendMe and the summary is two UTF-16 chars, so the gray span
        // starts at sendMe.length + 2 and covers only the summary.
        s.setSpan(
            ForegroundColorSpan(Color.GRAY),
            sendMe.length + 2,
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvOptionalGoGreenDescription!!.text = s
    }

    fun syncSelectedCardLightningState() {
        if (selectedCard == null) return
        // Copies the lightning-blocked flag of the selected card onto the matching card in
        // paymentOption, matched by token. Does nothing when no card is selected.
        for (tempSelectedCard in paymentOption!!.userCards) {
            if (tempSelectedCard.token == selectedCard!!.token) {
                tempSelectedCard.isLightningBlocked = selectedCard!!.isLightningBlocked
            }
        }
    }

    fun applyCoupon(couponCode: String?) {
        // Step 1 marks that the coupon is being applied. The cart is synced before the coupon
        // request, using the id of the first cart item, so cartItems must not be empty.
        checkoutStep = 1
        presenter!!.syncCart(cartItems!![0].id, false)
        presenter!!.applyCoupon(couponCode)
        UiUtils.hideKeyboard(activity)
    }

    fun setSwitchListener(isListenerRequired: Boolean) {
        // Removing the listener lets the switch be set from code without firing the delivery-type
        // handler.
        if (!isListenerRequired) {
            switchView!!.setOnCheckedChangeListener(null)
            return
        }
        switchView!!.setOnCheckedChangeListener(DeliveryTypeSwitchListener(this))
    }
}
