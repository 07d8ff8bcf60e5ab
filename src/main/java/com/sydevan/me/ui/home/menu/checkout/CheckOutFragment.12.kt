package com.sydevan.me.ui.home.menu.checkout

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.Unbinder
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.kfc.ksa.R
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.CheckoutViewsModel
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.address.Store
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.checkoutapi.PaymentOption
import com.plateform.api.model.others.Identifier
import java.util.ArrayDeque
import java.util.Locale
import app.core.shared.common.base.support.AddInstructionsClickListener
import app.core.shared.common.base.support.AmountInfoClickListener
import app.core.shared.common.base.support.AppData
import app.core.shared.common.base.support.AppUtils
import app.core.common.shared.support.misc.BaseFragment
import app.core.shared.common.base.support.CartManager
import app.core.shared.common.base.support.CartStore
import app.core.shared.common.base.support.CheckOutPresenter
import app.core.shared.common.base.support.CheckOutView
import app.core.shared.common.base.support.CheckoutRouter
import app.core.shared.common.base.support.EditInstructionsClickListener
import app.core.shared.common.base.support.FragmentCallback
import app.core.shared.common.base.support.PaymentListener
import app.core.shared.common.base.support.ResourceProvider
import app.core.shared.common.base.support.ShippingInfoClickListener
import app.core.shared.common.base.support.SmallOrderFeeClickListener

open class CheckOutFragment : BaseFragment(),
    View.OnClickListener,
    CheckOutView,
    PaymentListener,
    CompoundButton.OnCheckedChangeListener {

    var savedAddress: SavedAddress? = null
    var cartItems: List<CartTable>? = null
    var paymentMethods: List<MethodsData>? = null
    var unbinder: Unbinder? = null

    var selectedMethod: MethodsData? = null
    var cartSessionId: String=""

    lateinit var presenter: CheckOutPresenter
    var store: Store? = null
    var listener: CheckOutListener? = null
    var amountDue: Float = 0.0f
    var paymentOption: PaymentOption? = null
    var router: CheckoutRouter? = null
    var subscriptionIdentifier: String = ""
    var isCouponApplied: Boolean = false
    var isPaymentPending = false
    var subtotal: Float = 0f
    var discount: Float = 0f
    var deliveryFee: Float = 0f
    var isFirstLoad = true

    @BindView(R.id.tv_add_instructions)
    lateinit var tvAddInstructions: AppCompatTextView

    @BindView(R.id.cb_save_instructions)
    lateinit var cbSaveInstructions: AppCompatCheckBox

    @BindView(R.id.cl_instruction_container)
    lateinit var clInstructionContainer: ConstraintLayout

    @BindView(R.id.et_instruction)
    lateinit var etInstruction: AppCompatEditText

    @BindView(R.id.tv_edit_instructions)
    lateinit var tvEditInstructions: AppCompatTextView

    @BindView(R.id.tv_instructions_done)
    lateinit var tvInstructionsDone: AppCompatTextView

    @BindView(R.id.tv_counter)
    lateinit var tvCounter: AppCompatTextView
    var isDefaultPayment: Boolean = true

    var pollIntervalMs: Int = 300
    var deliveryNote: String? = null
    var goGreenLayoutParams: ViewGroup.LayoutParams? = null

    @BindView(R.id.iv_dis_wave)
    lateinit var ivDisWave: AppCompatImageView


    @BindView(R.id.tv_total_items)
    lateinit var tvTotalItems: AppCompatTextView

    @BindView(R.id.tv_detail)
    lateinit var tvDetail: AppCompatTextView

    @BindView(R.id.ll_amount_detail_items)
    lateinit var llAmountDetailItems: LinearLayout

    @BindView(R.id.tv_total_amount)
    lateinit var tvTotalAmount: AppCompatTextView

    @BindView(R.id.tv_paid_amount)
    lateinit var tvPaidAmount: AppCompatTextView
    var cardHolderName: String? = null

    /**
     * Queue of deferred actions. It is typed as Any, so callers decide what the entries are.
     */
    val pendingActions = ArrayDeque<Any>()

    /**
     * Rebuilds the billing breakdown from the amount distributions each time it is called. Old
     * rows are removed first, so repeated calls don't stack duplicates. Nothing is drawn when the
     * distributions are null or when the cart data or its label map is missing.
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
                        // Entries with an empty type are skipped entirely and produce no row.
                        if (!AppUtils.isEmpty(amount.type)) {
                            var tvStrikePrice: TextView?=null
                            var rlStrikePrice: ConstraintLayout?=null
                            val view: View
                            // TOTAL uses its own layout without the strike-price views. Because of
                            // that, tvStrikePrice and rlStrikePrice stay null for this row.
                            if (amount.type.equals("TOTAL", true)) {
                                view = LayoutInflater.from(llAmountDetailItems.context)
                                    .inflate(
                                        R.layout.layout_single_item_cart_billing_total,
                                        llAmountDetailItems,
                                        false
                                    )
                                val vatinfo =
                                    view.findViewById<AppCompatTextView>(R.id.tv_vat_info)
                                // The VAT line only appears when the preference flag equals 1 and
                                // the VAT amount is above zero. A VAT of 0 or a null VAT hides it.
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
                                // The TOTAL row sets amountDue and both total labels to the same
                                // amount. If several TOTAL rows arrive, the last one wins.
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
                            // The row label uses the same lookup with fallback. A type without a
                            // mapped label therefore shows its raw code, e.g. "SHIPPING".
                            tvItemInfo?.text =
                                cartAmountHashmap?.get(amount.type) ?: amount.type

                            if (amount.type.equals("EXCLUSIVE_TAX", true)) {
                                // The tax breakdown icon is only offered when there is at least
                                // one sub-tax to list.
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
                                // The strike-out price is shown only when the charged amount is
                                // below it. For example, an amount of 5 with a strike-out of 10
                                // shows "10 <symbol>". With equal or higher amounts the strike-out
                                // row is hidden.
                                if (rlStrikePrice != null && tvStrikePrice!= null){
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
                                // The shipping info icon depends on a preference switch. When the
                                // switch is off, the icon stays hidden even if popup details
                                // exist.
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
                                // The SUB_TOTAL row's amount is stored in discount. Later rows
                                // never reset it, so it holds the last SUB_TOTAL seen.
                                discount = amount.amount
                            }

                            tvAmount?.text = String.format(
                                Locale.ENGLISH,
                                tvAmount.context.getString(R.string.format_product_price),
                                "",
                                AppUtils.formatAmount(amount.amount),
                                CartManager.getCurrencySymbol()
                            )
                            // A "subtract" action (matched case-insensitively) turns the row into
                            // a deduction. The amount is shown with a "- " prefix in the coupon
                            // colour and the wave graphic is shown. The value is also kept in
                            // deliveryFee, so the last subtract row wins.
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
                            // The generic info popup is used only for types without their own icon
                            // handling. This prevents its listener from replacing the tax,
                            // shipping or small-order-fee listener.
                            if (amount.amountInfoPopUpDetail != null && moreInfo) {
                                view.findViewById<AppCompatImageView>(R.id.ic_tax_info)?.run {
                                    visibility = View.VISIBLE
                                    setOnClickListener(
                                        AmountInfoClickListener(this@CheckOutFragment, amount, this)
                                    )
                                }
                            }
                            // Each view is inflated with attachToRoot false, so it is added here
                            // exactly once, in the order the distributions arrive.
                            llAmountDetailItems.addView(view)
                        }
                    }

                }
            }
        }
    }

    /**
     * Refreshes the item summary. A null list leaves the previous summary untouched. The
     * instruction controls are wired at most once, because isDefaultPayment is cleared after the
     * first setup.
     */
    fun updateCartSummary(cartItems: List<CartTable>?) {
        if (cartItems == null) return
        this.cartItems = cartItems
        // Whether delivery instructions are offered is read from shared preferences on every call.
        // It defaults to false when the key is absent.
        isPaymentPending = presenter.repository.localSource.preferenceHelper.sharedPreferences
            .getBoolean("SHOW_DELIVERY_INSTRUCTIONS", false)
        if (isDefaultPayment && isPaymentPending) {
            isCouponApplied=false
            // maximum length of the delivery instructions
            pollIntervalMs = 300
            etInstruction.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(pollIntervalMs)
            )
            // The counter starts full, e.g. "300/300", matching the limit set just above.
            tvCounter.text = String.format(
                Locale.ENGLISH,
                "%s/%s",
                pollIntervalMs,
                pollIntervalMs
            )
            // The container's current layout params are captured before any instruction UI change,
            // so they can be restored later.
            goGreenLayoutParams = clInstructionContainer.layoutParams
            tvAddInstructions.setOnClickListener(AddInstructionsClickListener(this, 0))
            tvEditInstructions.setOnClickListener(EditInstructionsClickListener(this, 0))

            etInstruction.setOnEditorActionListener(InstructionEditorActionListener(this))
            etInstruction.setOnKeyListener(InstructionKeyListener(this))
            etInstruction.addTextChangedListener(InstructionTextWatcher(this))

            tvInstructionsDone.setOnClickListener(InstructionsDoneClickListener(this))

            cbSaveInstructions.setOnClickListener(SaveInstructionsClickListener(this))
            // Cleared before loading so later summary refreshes don't re-register listeners or
            // reload instructions.
            isDefaultPayment = false
            // Loads instructions for the first cart item. This assumes the list is non-empty; an
            // empty list throws here.
            presenter.loadDeliveryInstructions(cartItems[0].id, true)
        }
        // Visibility is applied on every call, even after setup, so the add button follows the
        // current preference value.
        tvAddInstructions.visibility = if (isPaymentPending)
            View.VISIBLE else View.GONE
        val builder = StringBuilder()
        var itemsCount = 0

        val enFreeItemDbDto = AppData.getInstance().cartManager

        // The count is the sum of quantities, not the number of lines. For example, 2 burgers and
        // 3 drinks give itemsCount 5 and the text "2 burgers, 3 drinks".
        for (i in cartItems.indices) {
            itemsCount += cartItems[i].quantity

            builder.append(if (builder.isNotEmpty()) ", " else "")
                .append(cartItems[i].quantity)
                .append(" ")
                .append(cartItems[i].name)
        }

        // a free item is listed after the cart items and counts as one item
        enFreeItemDbDto.freeItems?.let {
            // Only the first free item is listed, even if the list holds more.
            if (it.enFreeItemDbDtoList != null && it.enFreeItemDbDtoList.size > 0) {
                builder.append(if (builder.isNotEmpty()) ", " else "")
                    .append(it.enFreeItemDbDtoList[0].qty)
                    .append(" ")
                    .append(it.enFreeItemDbDtoList[0].name)
                // The free item adds exactly one to the count, whatever its qty.
                itemsCount += (if (enFreeItemDbDto.freeItems != null) 1 else 0)
            }
        }

        // The singular string is used only for exactly one item. Zero and larger counts use the
        // plural form.
        if (itemsCount == 1) {
            tvTotalItems.text = String.format(
                ResourceProvider.getInstance(App.context).getString(R.string._item), itemsCount.toString())
        } else {
            tvTotalItems.text = String.format(ResourceProvider.getInstance(App.context).getString(R.string._items), itemsCount.toString())
        }
        tvDetail.text = builder.toString()
    }

    /**
     * Host callbacks for checkout events, covering amount, instruction, payment, store, validation
     * and order changes.
     */
    interface CheckOutListener : FragmentCallback {
        fun onAmountUpdated(coupon: String?, amount: Float)
        fun onInstructionsUpdated(note: String?, default: Boolean)
        fun onPaymentFailed()
        fun onPaymentRequested(orderId: String?, currency: String?, amount: Float)
        fun onIdentifiersUpdated(currentStoreId: String?, identifiers: List<Identifier?>?)
        fun navigateToOrderStatus()
        fun onStoreChanged()
        fun onCartValidated(cartValidateRequest: CartValidationResModel?)

        fun onOrderPlaced()

        fun onError(message: String?)
        fun onItemCountChanged(count: Int)
        fun setPaymentEnabled(enabled: Boolean)
        fun termsConditionClicked()
        fun onRetry()
        fun showLoading()
    }
}
