package com.sydevan.me.ui.home.menu.checkout

import android.app.Dialog
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import butterknife.BindView
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.util.DialogHelper
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kfc.ksa.R
import com.plateform.api.model.address.Store
import com.plateform.api.model.base.Attributes
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.cartModel.CartValidationResModel
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.checkoutapi.PaymentOption
import com.plateform.api.model.location.LocationValidator
import com.plateform.api.model.others.Identifier
import com.plateform.api.model.savedcards.SavedCard
import java.util.HashMap
import app.core.common.shared.support.misc.BaseFragment
import app.core.common.shared.support.misc.ViewCallback
import app.core.common.shared.support.misc.CartViewModel
import app.core.common.shared.support.misc.CheckOutRouter
import app.core.common.shared.support.misc.StringUtils
import app.core.common.shared.support.misc.CartSummaryHelper
import app.core.common.shared.support.misc.SavedCardListener
import app.core.common.shared.support.misc.PaymentOptionListener
import app.core.common.shared.support.misc.CheckoutStateHolder
import app.core.common.shared.support.misc.ActionClickListener
import app.core.common.shared.support.misc.DialogClickListener
import app.core.common.shared.support.misc.RetryListener
import app.core.common.shared.support.misc.ConflictListener
import app.core.common.shared.support.misc.DismissListener
import app.core.common.shared.support.misc.EventTracker
import app.core.common.shared.support.misc.CleverTapHelper

class CheckOutFragment : BaseFragment(), View.OnClickListener, PaymentOptionListener, SavedCardListener, CompoundButton.OnCheckedChangeListener {

    @JvmField val cardBlockStatusMap: HashMap<String, Int> = HashMap()
    @JvmField var listener: CheckOutListener? = null
    @JvmField var presenter: CartViewModel? = null
    @JvmField var router: CheckOutRouter? = null
    @JvmField var subtotal = 0f
    @JvmField var discount = 0f
    @JvmField var deliveryFeeCents = 0
    @JvmField var customerNote: String? = null
    @JvmField var cartOrigin = 0
    @JvmField var paymentType = 0
    @JvmField var checkoutState = 0
    @JvmField var locationValidator: LocationValidator? = null
    @JvmField var paymentMethods: MutableList<MethodsData>? = null
    @JvmField var instructionTexts: ArrayList<String>? = null
    @JvmField var selectedStore: Store? = null
    @JvmField var cartUpdateListener: CheckoutStateHolder? = null
    @JvmField var scheduledTime: String? = null
    @JvmField var cartValidation: CartValidationResModel? = null
    @JvmField var bottomSheetDialog: BottomSheetDialog? = null
    @JvmField var deliveryNote: String? = null
    @JvmField var isPaymentPending = false
    @JvmField var paymentOption: PaymentOption? = null
    @JvmField var selectedCard: SavedCard? = null
    @JvmField var isCartLoading = false
    @JvmField var paymentToken: String? = null
    @JvmField var paymentsClient: PaymentsClient? = null
    @JvmField var isSavedCardSelected = false
    @JvmField var cardsLoader: CartSummaryHelper? = null
    @JvmField var lastClickTime: Long = 0

    @BindView(R.id.tv_make_payment)
    lateinit var tvMakePayment: AppCompatTextView

    @BindView(R.id.switchview)
    lateinit var switchView: SwitchCompat

    @BindView(R.id.rb_future)
    lateinit var rbFuture: RadioButton

    interface CheckOutListener : ViewCallback {
        fun onAmountUpdated(deliveryFee: String, amount: Float)
        fun onInstructionsUpdated(instructions: String, isUserGift: Boolean)
        fun onCartValidated(validationResponse: CartValidationResModel)
        fun onPaymentRequested(amount: String, orderId: String, total: Float)
        fun onIdentifiersUpdated(promotionId: String, identifiers: List<Identifier>)
        fun navigateToOrderStatus()
        fun onOrderPlaced()
        fun onError(error: String)
        fun onRetry()
        fun onItemCountChanged(count: Int)
        fun showLoading()
        fun onPaymentFailed()
        fun setPaymentEnabled(isEnabled: Boolean)
        fun onTermsRequested()
        fun termsConditionClicked()
    }

    companion object {

        // Resets the payment state after a failed checkout request and shows the dialog or message for its code.
        @JvmStatic
        fun onPaymentEvent(fragment: CheckOutFragment, response: Event?) {
            // Events are consumed once; a null or already handled event leaves all checkout state
            // untouched, so a redelivered event never clears state or shows a second dialog.
            if (response == null || response.isAlreadyHandled) {
                return
            }
            // The token and cached payment, address, cart and saved-card state are cleared before
            // any dialog is shown, so a retry starts from a fresh selection whatever the failure
            // code.
            fragment.paymentToken = null
            fragment.clearPaymentState()
            fragment.clearAddressState()
            fragment.clearCartState()
            fragment.resetSavedCardState()

            // The payment button is re-enabled here for every code, including those that only show
            // a message, so the user can always try again.
            fragment.router?.isPaymentInProgress = false
            fragment.tvMakePayment.isClickable = true

            val failureResponse = response.data as FailureResponse?

            if (fragment.isCartLoading) {
                fragment.isCartLoading = false
            }

            when {
                // A 411 code is checked with a null guard, so a null failure is still possible at
                // this branch; every later branch reads the code through a non-null assertion and
                // throws if the event carried no failure data.
                failureResponse != null && failureResponse.code == 411 -> DialogHelper.showRetryDialog(fragment.context, RetryListener(fragment), failureResponse.message)

                // Code 4444 moves the checkout to state 1 before the snackbar, so the next retry
                // runs from that state rather than the one that failed.
                failureResponse!!.code == 4444 -> {
                    fragment.checkoutState = 1
                    fragment.showRetrySnackbar(failureResponse.message)
                }

                failureResponse.code == 409 -> DialogHelper.showConflictDialog(fragment.context, ConflictListener(fragment), failureResponse.message)

                failureResponse.code == 400 -> {
                    // A 400 with a heading and at least one attribute gets the action dialog;
                    // otherwise the message is a dialog only in checkout state 6 and a snackbar in
                    // every other state.
                    if (failureResponse.heading != null && failureResponse.attributesList != null && failureResponse.attributesList.size != 0) {
                        DialogHelper.showFailureAttributes(failureResponse, fragment.activity, fragment.customerNote, fragment.cartUpdateListener, "Checkout")
                    } else if (fragment.checkoutState == 6) {
                        fragment.showMessageDialog(failureResponse.message)
                    } else {
                        fragment.showRetrySnackbar(failureResponse.message)
                    }
                }

                // A 457 without a heading or attributes falls back to a plain message dialog; the
                // action dialog is shown only while the activity is not finishing.
                failureResponse.code == 457 -> if (failureResponse.heading == null || failureResponse.attributesList == null || failureResponse.attributesList.size == 0) {
                    fragment.showMessageDialog(failureResponse.message)
                } else {
                    fragment.activity?.takeIf { !it.isFinishing }?.let {
                        DialogHelper.showActionDialog(Dialog(it), failureResponse, it, DismissListener(fragment, 4))
                    }
                }

                failureResponse.code == 420 -> {
                    if (failureResponse.heading != null && failureResponse.attributesList != null && failureResponse.attributesList.size != 0) {
                        // With no attached activity nothing is shown for a 420, and the failure
                        // passes silently.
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
                                // The value 0 is View.VISIBLE; the note view is looked up as
                                // nullable but asserted here, so the layout must contain it
                                // whenever a note is sent.
                                tvNote!!.visibility = 0
                                tvNote.text = failureResponse.note.note
                            }

                            if (failureResponse.attributesList != null && failureResponse.attributesList.size > 0) {
                                // The first attribute labels the positive button and the second,
                                // if present, the negative one; "En" picks the English text and
                                // any other language the Arabic one.
                                positiveBtn.text = if (PrefManager.getLanguage().equals("En", ignoreCase = true)) failureResponse.attributesList[0].en else failureResponse.attributesList[0].ar
                            }

                            positiveBtn.setOnClickListener(ActionClickListener(fragment.cartUpdateListener, 1, failureResponse, bottomSheetDialog))

                            // This size check relies on the earlier test that the list is
                            // non-empty, so it cannot be null here.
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

                // Codes 401 and 410 both go to the unauthorized handling.
                failureResponse.code == 401 || failureResponse.code == 410 -> fragment.handleUnauthorized(failureResponse)

                else -> {
                    fragment.showRetrySnackbar(failureResponse.message)
                    // In state 8, when the card bottom sheet is closed, the switch is put back to
                    // the block status stored for the selected card; the listener is detached
                    // first so the restore does not fire the change handler again.
                    if (fragment.checkoutState == 8 && fragment.cardBlockStatusMap.size > 0 && (fragment.bottomSheetDialog == null || !fragment.bottomSheetDialog!!.isShowing)) {
                        fragment.selectedCard?.let { card ->
                            if (fragment.cardBlockStatusMap.containsKey(card.token)) {
                                fragment.setSwitchListener(false)
                                // The switch is on only when the stored status is exactly 1; any
                                // other stored value turns it off.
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
            // Turning off lightning pay for an open card sheet sets the switch off and drops the
            // subscription of every listed card whose token has a block status, so the sheet no
            // longer shows them as subscribed.
            fragment.clearCartState()
            if (fragment.bottomSheetDialog != null && fragment.bottomSheetDialog!!.isShowing) {
                fragment.selectedCard?.let { card ->
                    if (fragment.cardBlockStatusMap.size > 0 && fragment.cardBlockStatusMap.containsKey(card.token)) {
                        // The listener is detached around the change so that setting the switch
                        // does not start another disable request.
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
            // A selected card is marked blocked directly; without one, the card is found through
            // the pending payment token, which is then cleared so it is not reused, but only while
            // the sheet is open.
            if (selectedCard != null) {
                selectedCard.setIsLightningBlocked(1)
            } else if (fragment.bottomSheetDialog != null && fragment.bottomSheetDialog!!.isShowing) {
                CartViewModel.setCardLightningBlocked(fragment.paymentToken, fragment.paymentOption, 1)
                fragment.paymentToken = null
            }

            EventTracker.trackEvent("SelectedCard", "DisableLightningPay", "Checkout")
        }

        @JvmStatic
        fun handleAttributeAction(fragment: CheckOutFragment, attribute: Attributes) {
            // A redirection passes the action string to the listener's error callback and stops,
            // so no other type check runs.
            if (attribute.type.equals("REDIRECTION", ignoreCase = true)) {
                fragment.listener?.onError(attribute.action)
                return
            }

            if (attribute.type.equals("CLEVER_TAP", ignoreCase = true)) {
                if (attribute.action.equals("clevertap-notify-me", ignoreCase = true)) {
                    // The notify-me push needs a presenter, asserted non-null, and is skipped
                    // without error when the analytics holder has no app holder.
                    val presenter = fragment.presenter!!
                    val storeCode = presenter.getStoreCode()
                    presenter.analyticsHolder.appHolder?.let { appHolder ->
                        CleverTapHelper.pushNotifyMe(appHolder.prefManager.savedAddress, PrefManager.getSelectedCountry(), storeCode, PrefManager.getLanguage())
                    }
                }
                return
            }

            // Only the API action "advance-slot" selects the future-time option; any other type or
            // action is ignored.
            if (attribute.type.equals("API", ignoreCase = true) && attribute.action.equals("advance-slot", ignoreCase = true)) {
                fragment.rbFuture.isChecked = true
            }
        }
    }
}
