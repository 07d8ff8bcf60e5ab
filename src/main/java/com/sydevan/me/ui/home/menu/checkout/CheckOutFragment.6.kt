package com.sydevan.me.ui.home.menu.checkout

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.Unbinder
import com.airbnb.lottie.LottieAnimationView
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.util.GlideWrapper
import com.kfc.ksa.R
import com.plateform.api.model.address.Store
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.checkoutapi.PaymentOption
import com.plateform.api.model.location.LocationValidator
import com.plateform.api.model.savedcards.SavedCard
import java.util.Locale
import app.core.common.shared.support.misc.AnalyticsTracker
import app.core.common.shared.support.misc.BaseFragment
import app.core.common.shared.support.misc.CartViewModel
import shared.core.module.support.common.internal.EventTracker
import shared.core.module.support.common.internal.ImageTransform
import app.core.common.shared.support.misc.PaymentOptionListener
import app.core.common.shared.support.misc.PaymentPresenter
import shared.core.module.support.common.internal.ResourceProvider
import app.core.common.shared.support.misc.SavedCardListener
import app.core.common.shared.support.misc.StringUtils
import shared.core.module.support.common.internal.TextFormatter
import shared.core.module.support.common.internal.Utils

class CheckOutFragment : BaseFragment(), View.OnClickListener, PaymentOptionListener, SavedCardListener, CompoundButton.OnCheckedChangeListener {
    lateinit var presenter: AnalyticsTracker
    lateinit var router: CartViewModel
    var dialog: PaymentPresenter? = null
    var bottomSheetDialog: com.google.android.material.bottomsheet.b? = null

    @JvmField
    @BindView(R.id.cl_payment_method)
    var clPaymentMethod: ConstraintLayout? = null

    @JvmField
    @BindView(R.id.iv_logo)
    var ivLogo: AppCompatImageView? = null

    @JvmField
    @BindView(R.id.cl_make_payment)
    var clMakePayment: ConstraintLayout? = null
    var store: Store? = null
    var locationValidator: LocationValidator? = null

    @JvmField
    @BindView(R.id.cl_selected_payment_option)
    var clSelectedPaymentOption: ConstraintLayout? = null

    @JvmField
    @BindView(R.id.tv_cl_selected_payment_option)
    var tvClSelectedPaymentOption: AppCompatTextView? = null
    var unbinder: Unbinder? = null
    lateinit var listener: CheckOutListener
    var layoutParams: ViewGroup.LayoutParams? = null
    var paymentOption: PaymentOption? = null
    var selectedCard: SavedCard? = null
    var paymentType = 0
    var customerNote: String? = null
    var deliveryNote: String? = null
    var paymentReference = ""
    var selectedMethod: MethodsData? = null
    var cartOrigin = 0
    var lastClickTime: Long = 0
    var isCardSelected = false
    var paymentDetail = ""
    var subscriptionIdentifier = ""
    var amountDue = 0f
    var isDefaultPayment = true

    // Fills in the payment details for a chosen method, including saved cards, lightning pay and payment modes.
    fun setPaymentDetails(MethodsData: MethodsData?, savedCard: SavedCard?, isCardSelected: Boolean) {
        // Returns early, before any field is written, when the fragment is detached, no method is
        // given, or the views are not bound. This keeps the previous selection untouched.
        if (activity == null || MethodsData == null || clPaymentMethod == null) {
            return
        }
        selectedMethod = MethodsData
        selectedCard = savedCard
        clPaymentMethod!!.setVisibility(View.VISIBLE)
        tvMakePayment!!.setVisibility(View.GONE)
        clMakePayment!!.setVisibility(View.VISIBLE)
        paymentType = MethodsData.id
        customerNote = MethodsData.name
        this.isCardSelected = isCardSelected
        // Cleared first so that a method without a saved card never keeps an earlier card token.
        deliveryNote = null
        // Hidden on every call and shown again only when the current deal matches the card brand.
        // Without this, a discount label from a previous card would stay on screen.
        tvBinDiscount!!.setVisibility(View.GONE)
        if (MethodsData.id == PrefManager.getInstance().getCardPaymentId() && savedCard != null) {
            val deal = presenter.repository.localDataSource.prefManager.getDeal()
            // The discount label needs all of these: a stored deal, a coupon type of
            // "binPromotion", and a deal card type that equals the card brand, ignoring case. If
            // any of these is null, the label stays hidden.
            if (deal != null && deal!!.getCouponType() != null && deal!!.getCouponType().equals("binPromotion", ignoreCase = true)
                    && deal!!.getCardType() != null && savedCard.getBrand() != null && deal!!.getCardType().equals(savedCard.getBrand(), ignoreCase = true)) {
                tvBinDiscount!!.setVisibility(View.VISIBLE)
                tvBinDiscount!!.setText(deal!!.getShortDesc())
            }
            // For saved cards, deliveryNote holds the card token, not a note.
            deliveryNote = savedCard.getToken()
            clSelectedPaymentOption!!.setVisibility(View.GONE)
            tvClSelectedPaymentOption!!.setVisibility(View.GONE)
            container!!.setVisibility(View.VISIBLE)
            container!!.getLayoutParams().height = Utils.dpToPx(170, App.context)
            tvSaveCard!!.setVisibility(View.VISIBLE)
            rlOtherPayment!!.setVisibility(View.VISIBLE)
            rbCard!!.setVisibility(View.GONE)
            lottieCardCheck!!.setVisibility(View.GONE)
            tvCardBankName!!.setText(savedCard.getIssuerName())
            // Shows only the last four characters, for example "4111111111111111" becomes "1111".
            // The empty check does not cover strings shorter than four characters, because
            // substring needs length - 4 to be at least zero.
            if (!StringUtils.isEmpty(savedCard.getCardNo())) tvCardNumber!!.setText(savedCard.getCardNo().substring(savedCard.getCardNo().length - 4))
            tvPaySelectedSmall!!.setVisibility(View.GONE)
            // The card type is written with its first letter in upper case and followed by the
            // localized card word, for example "credit" becomes "Credit" plus that word. This text
            // replaces the issuer name set above.
            val type = savedCard.getType().lowercase(Locale.getDefault())
            if (!StringUtils.isEmpty(type)) {
                tvCardBankName!!.setText(String.format("%s %s", type.substring(0, 1).uppercase(Locale.getDefault()) + type.substring(1), ResourceProvider.Companion.getInstance(App.context).getString(R.string.card)))
            }
            if (!StringUtils.isEmpty(savedCard.getBrand())) {
                ivCardLogo!!.setVisibility(View.VISIBLE)
                val logoRequest = GlideWrapper.Request()
                // Image names are built from the lowercased brand plus "_new", for example brand
                // "VISA" gives "py_card_fg_visa_new.png" under the home image base URL. The
                // fallback URL is the same as the main URL, so a failed load ends on the
                // placeholder drawable.
                logoRequest.url = PrefManager.getInstance().getHomeImageUrl() + String.format("py_card_fg_%s.png", savedCard.getBrand().lowercase(Locale.getDefault()) + "_new")
                logoRequest.fallbackUrl = PrefManager.getInstance().getHomeImageUrl() + String.format("py_card_fg_%s.png", savedCard.getBrand().lowercase(Locale.getDefault()) + "_new")
                logoRequest.placeholder = ResourceProvider.Companion.getInstance(App.context).getDrawable(R.drawable.placeholder_bg)
                logoRequest.error = ResourceProvider.Companion.getInstance(App.context).getDrawable(R.drawable.placeholder_bg)
                logoRequest.animate = false
                logoRequest.into(ivCardLogo)
                ivCard!!.setVisibility(View.VISIBLE)
                val cardRequest = GlideWrapper.Request()
                cardRequest.url = String.format(PrefManager.getInstance().getHomeImageUrl() + "py_card_bg_%s.png", savedCard.getBrand().lowercase(Locale.getDefault()) + "_new")
                cardRequest.fallbackUrl = String.format(PrefManager.getInstance().getHomeImageUrl() + "py_card_bg_%s.png", savedCard.getBrand().lowercase(Locale.getDefault()) + "_new")
                cardRequest.placeholder = ResourceProvider.Companion.getInstance(App.context).getDrawable(R.drawable.placeholder_bg)
                cardRequest.error = ResourceProvider.Companion.getInstance(App.context).getDrawable(R.drawable.placeholder_bg)
                cardRequest.animate = false
                // Only the card background gets the ImageTransform(45); the logo is drawn without
                // it.
                cardRequest.transformation = ImageTransform(45)
                cardRequest.into(ivCard)
            } else {
                ivCardLogo!!.setVisibility(View.GONE)
                ivCard!!.setVisibility(View.GONE)
            }
            // A subscription identifier is taken only when the card has one. Otherwise the value
            // from an earlier card is kept, since nothing resets it here.
            if (savedCard.getSubscription() != null) {
                subscriptionIdentifier = savedCard.getSubscription().identifier
            }
            // Unlike the label above, this line does not check for an empty card number first.
            tvSamsung!!.setText("XX " + savedCard.getCardNo().substring(savedCard.getCardNo().length - 4))
            // The lightning pay switch is shown only when the presenter enables it and the payment
            // option does not block it. paymentOption must be set before this point.
            if (presenter.isLightningPayEnabled() && !paymentOption!!.isLightningBlocked()) {
                // The listener is removed while the checked state is set in code, so this setup
                // does not count as a user toggle. It is added back afterwards.
                setSwitchListener(false)
                // The switch is checked when the card asks for lightning pay on next payment (1),
                // or when that flag is 0 and the card is not lightning-blocked. Any other flag
                // value, or a blocked card, leaves it unchecked. The switch is visible in every
                // case.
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
                        // When no FAQ id is stored, the default id 4 is passed to the listener.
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
            // Methods whose id matches the stored pay-on-delivery value list their sub-modes. The
            // chosen mode replaces the method's own id and name in paymentType and customerNote.
            if (MethodsData.id == presenter.repository.localDataSource.prefManager.getPayOnDeliveryLimit()) {
                if (MethodsData.paymentModes != null && MethodsData.paymentModes.size > 0) {
                    // Once any mode is both inactive and not the default, that mode and every
                    // later one are marked default. The flag never turns back to true. This change
                    // is made to the shared MethodsData object.
                    var active = true
                    for (paymentModes in MethodsData.paymentModes) {
                        if (paymentModes.active == 0 && paymentModes.defaultPayment == 0) active = false
                        if (!active) paymentModes.defaultPayment = 1
                    }
                    // Each default mode overwrites the fields in turn, so the last default mode
                    // wins. A list with a single mode is always chosen, whatever its flags say. If
                    // no mode is default, paymentType and customerNote keep the method's own
                    // values.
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
        // The logo is set for every method with a name, so this call overrides the logo loaded in
        // the pay-on-delivery branch.
        if (!StringUtils.isEmpty(MethodsData.name)) loadPaymentMethodImage(ivLogo, MethodsData.name.lowercase(Locale.getDefault()))
        // The paid amount copies the displayed total with whitespace trimmed. It does not
        // recompute the value.
        tvPaidAmount!!.setText(tvTotalAmount!!.getText().toString().trim { it <= ' ' })
    }

    @JvmField
    @BindView(R.id.tv_total_amount)
    var tvTotalAmount: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.tv_paid_amount)
    var tvPaidAmount: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.tv_bin_discount)
    var tvBinDiscount: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.tv_pay_mode_selected)
    var tvPayModeSelected: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.tv_pay_mode_selected_small)
    var tvPaySelectedSmall: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.save_card)
    var container: ConstraintLayout? = null

    @JvmField
    @BindView(R.id.tv_save_card)
    var tvSaveCard: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.rl_other_payment)
    var rlOtherPayment: RelativeLayout? = null

    @JvmField
    @BindView(R.id.tv_card_bank_name)
    var tvCardBankName: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.iv_card_logo)
    var ivCardLogo: AppCompatImageView? = null

    @JvmField
    @BindView(R.id.iv_card)
    var ivCard: AppCompatImageView? = null

    @JvmField
    @BindView(R.id.tv_card_number)
    var tvCardNumber: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.tv_card_pay_terms)
    var tvCardPayTerms: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.iv_details)
    var ivCardTerms: AppCompatImageView? = null

    @JvmField
    @BindView(R.id.ll_lightning_pay_option)
    var llLightningPayOption: LinearLayout? = null

    @JvmField
    @BindView(R.id.switchview)
    var switchView: SwitchCompat? = null

    @JvmField
    @BindView(R.id.lottie_card_check)
    var lottieCardCheck: LottieAnimationView? = null

    @JvmField
    @BindView(R.id.rb_card)
    var rbCard: AppCompatRadioButton? = null

    @JvmField
    @BindView(R.id.tv_samsung)
    var tvSamsung: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.iv_payment)
    var ivPayment: AppCompatImageView? = null

    @JvmField
    @BindView(R.id.tv_payment_name)
    var tvPaymentName: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.tv_make_payment)
    var tvMakePayment: AppCompatTextView? = null
}
