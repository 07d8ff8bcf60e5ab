package com.sydevan.me.ui.home.menu.checkout

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import app.core.common.shared.support.misc.AnalyticsTracker
import app.core.common.shared.support.misc.BaseFragment
import com.sydevan.me.shared.BinPromotionCardFilter
import com.sydevan.me.shared.BinPromotionFallbackFilter
import app.core.common.shared.support.misc.CartViewModel
import app.core.common.shared.support.misc.GlideOptionsBuilder
import app.core.common.shared.support.misc.PaymentOptionListener
import app.core.common.shared.support.misc.SavedCardListener
import com.sydevan.me.shared.TextHelper
import app.core.common.shared.support.misc.ViewCallback
import com.sydevan.me.util.DialogHelper
import com.sydevan.me.util.LightningCountDownTimer
import com.sydevan.me.util.PopUpType
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kfc.ksa.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.plateform.api.model.address.Store
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.checkoutapi.PaymentOption
import com.plateform.api.model.config.lightningpaypopup.Action
import com.plateform.api.model.config.lightningpaypopup.LightningPopup
import com.plateform.api.model.location.LocationValidator
import com.plateform.api.model.others.Identifier
import com.plateform.api.model.promotions.Deal
import com.plateform.api.model.savedcards.SavedCard
import java.util.stream.Collectors

open class CheckOutFragment : BaseFragment(), View.OnClickListener
    , PaymentOptionListener, SavedCardListener, CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.tv_paid_amount)
    lateinit var tvPaidAmount: AppCompatTextView
    @BindView(R.id.tv_total_amount)
    lateinit var tvTotalAmount: AppCompatTextView
    @BindView(R.id.tv_total)
    lateinit var tvTotal: AppCompatTextView
    @BindView(R.id.tv_make_payment)
    lateinit var tvMakePayment: AppCompatTextView
    @BindView(R.id.tv_make_payment_fast)
    lateinit var tvMakePaymentFast: AppCompatTextView
    @BindView(R.id.cl_make_payment)
    lateinit var clMakePayment: ConstraintLayout
    @BindView(R.id.cl_make_payment_fast)
    lateinit var clMakePaymentFast: ConstraintLayout

    var paymentType = 0

    var paymentOption: PaymentOption? = null
    var paymentMethods: List<MethodsData>? = null

    lateinit var presenter: AnalyticsTracker
    var router: CartViewModel? = null
    var store: Store? = null
    var locationValidator: LocationValidator? = null
    var bottomSheet: BottomSheetDialog? = null


    var subscriptionIdentifier: String? = ""
    var amountDue: Float = 0f

    var selectedCard: SavedCard? = null
    var cartValidation: CartValidationResModel? = null
    var isReorder = false
    var isProcessing = false

    var isLightningPayEnabled: Boolean = false

    var cardToken: String? = null

    interface CheckOutListener : ViewCallback {
        fun onCheckoutClosed()

        fun openWebPayment(url: String, isSubscription: Boolean)

        fun showLoader()

        fun hideLoader()

        fun onCartValidated(model: CartValidationResModel)

        fun openCart()

        fun openAddress()

        fun setToolbarVisible(visible: Boolean)

        fun onOrderPlaced(orderId: String, amount: Float)

        fun openHome()

        fun openPaymentMethod(type: Int)

        fun trackPurchase(orderId: String, paymentMode: String, amount: Float)

        fun termsConditionClicked()

        fun onPromotionApplied(code: String, identifiers: List<Identifier>)

        fun showMessage(message: String)
    }

    fun startPayment() {
        // Set before the timer check, so the flag is true on both the countdown and the immediate
        // path.
        isLightningPayEnabled = true
        // A timer value above 0 turns on the countdown sheet; 0 or a missing preference pays
        // immediately through the else branch.
        if (presenter.repository.localStore.prefManager.preferences.getInt(
                "LIGHTNING_PAY_TIMER",
                0
            ) > 0
        ) {
            val data: LightningPopup =
                presenter.getLightningPopup(PopUpType.PRE_PAYMENT_LOADER)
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

                // The payment starts only when the countdown finishes; dismissing through the
                // cancel button skips it.
                override fun onFinish(cancel: String?) {
                    val card = selectedCard
                    // A saved card with a subscription supplies its identifier; otherwise the
                    // identifier is cleared to an empty string so a previous card's value is not
                    // reused.
                    subscriptionIdentifier =
                        if (card != null && card.getSubscription() != null) selectedCard!!.getSubscription()
                            .getIdentifier() else ""
                    onMakePaymentClicked()
                }
            }
            // The preference holds seconds; for example, 5 becomes 5000 ms for the countdown
            // timer.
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
            // The popup config must contain at least one action; its first title labels the cancel
            // button.
            btnCancelOrder.text = (data.getAction()[0] as Action).getTitle()
            tvCodLabel.text = data.getDescription()
            val tvFinalPrice = dialog.findViewById<AppCompatTextView>(R.id.tv_final_price)!!
            val ivTimerWithHand = dialog.findViewById<AppCompatImageView>(R.id.iv_timer_with_hand)!!
            val ivLightning = dialog.findViewById<AppCompatImageView>(R.id.iv_lightning)!!
            tvFinalPrice.text = finalPrice
            tvHeader.text = data.getHeading()
            Glide.with(hostContext.applicationContext).load(imageBaseUrl + data.getDescriptionImage())
                .into(ivTimerWithHand)
            Glide.with(hostContext.applicationContext).load(imageBaseUrl + data.getHeadingImage())
                .into(ivLightning)
            // Shows whole seconds again, e.g. 5000 ms becomes "5".
            tvTimer.text = (timerMillis / 1000).toString()
            // Progress starts full, at the timer length in seconds, and the countdown timer drains
            // it.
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

    fun showAlertDialog(callback: DialogHelper.PopupCallback) {

        // Skip if the dialog is already showing
        if (bottomSheet?.isShowing == true) {
            return
        }
        val phoneNumber: String? = PrefManager.getInstance().countryCodePrefix
        val phone: String? = PrefManager.getInstance().phone

        // The alert needs both a country code prefix and a phone number; if either is empty
        // nothing is shown and bottomSheet keeps its old value.
        if (!TextHelper.isEmpty(phoneNumber) && !TextHelper.isEmpty(phone)) {
            bottomSheet = DialogHelper.showPhoneAlert(
                context,
                phoneNumber,
                phone,
                callback
            )

        }

    }


    fun refreshPaymentState() {

        // Until payment methods are loaded nothing is refreshed, so the button keeps its previous
        // state.
        if (paymentMethods == null) {

            return

        }

        // The button is re-enabled and recoloured on every refresh, before any branch below can
        // reset the selection.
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
        // Only reorders are checked: the method list must contain pay-on-delivery,
        // cash-on-delivery or card-on-delivery, with the card-on-delivery id read from preferences
        // and defaulting to 8.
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
            // The unavailable alert is skipped while another DialogHelper alert is showing, so
            // repeated refreshes do not stack alerts.
            if (!contains && !DialogHelper.isAlertShowing()) {
                DialogHelper.showPaymentMethodUnavailableAlert()
            }
        }
        var method: MethodsData? = null
        // Reorders pick the first on-delivery method with the same id rules as above; other orders
        // pick the first method whose default value is 1.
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
                if (method.getActive()
                        .toInt() == 1 && method.getId()
                        .toInt() != bp.getPaymentMethod()
                ) {
                    resetPaymentSelection()
                    return
                }
                // Preselection also requires a non-guest user (guestStatus 0) who has completed a
                // one-time payment before; otherwise the selection is cleared.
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
                        // The card-type filter is tried first; only when it matches no saved card
                        // is the fallback filter used, and the first match of whichever list is
                        // non-empty wins.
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
                    // With a BIN promotion active, no matching saved card means no preselection
                    // rather than falling back to an unrelated card.
                    if (selectedCard != null) {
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
                // Outside a BIN promotion the first saved card is preselected, or null when saved
                // cards are absent, empty or hidden.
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
            // With no matching method the button only prompts for a payment mode; no selection is
            // set or reset.
            tvMakePayment.text = getString(R.string.select_payment_mode)
        }

    }

}
