package com.sydevan.me.ui.home.menu.checkout

import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.common.shared.support.misc.AnalyticsTracker
import app.core.common.shared.support.misc.BaseFragment
import app.core.common.shared.support.base.CartUpdateTask
import app.core.common.shared.support.base.CompletableWrapper
import app.core.common.shared.support.base.CompleteAction
import app.core.common.shared.support.misc.ErrorAction
import app.core.common.shared.support.misc.GlideOptionsBuilder
import app.core.common.shared.support.misc.PaymentOptionListener
import app.core.common.shared.support.misc.SavedCardListener
import app.core.common.shared.support.base.SchedulerProvider
import app.core.common.shared.support.misc.StringUtils
import app.core.common.shared.support.base.TextFormatter
import butterknife.BindView
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.home.FragmentEventObserver
import com.sydevan.me.util.DialogHelper
import com.sydevan.me.util.PopUpType
import com.kfc.ksa.R
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyPotentialEarningResponse
import com.pelrolia.sdk.presentation.pelrolia_home.viewmodel.LoyaltyRewardsOfferViewModel
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.address.Store
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.checkoutapi.PaymentOption
import com.plateform.api.model.config.AdvanceOrderLabelData
import com.plateform.api.model.config.AdvanceOrderLabelResponse
import com.plateform.api.model.config.lightningpaypopup.LightningPopup
import com.plateform.api.model.savedcards.SavedCard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.CallbackCompletableObserver
import java.util.HashMap
import java.util.regex.Pattern

open class CheckOutFragment : BaseFragment(), View.OnClickListener, PaymentOptionListener, SavedCardListener, CompoundButton.OnCheckedChangeListener {
    
    var isReorder = false
    var savedAddress: SavedAddress? = null
    var cardBankLabel: String? = ""
    var cardIdentifier: String? = null

    lateinit var paymentOption: PaymentOption
    lateinit var presenter: AnalyticsTracker
    var loyaltyPoints = 0
    var store: Store? = null
    var isLightningPayEnabled = false
    var cartSessionId = ""
    var subscriptionIdentifier: String? = ""
    var amountDue = 0f
    var bottomSheetDialog: com.google.android.material.bottomsheet.b? = null

    lateinit var loyaltyViewModel: LoyaltyRewardsOfferViewModel
    var isLoyaltyApplied = false

    var lastClickTime: Long = 0
    var isLoading = false
    var paymentReference: String? = ""
    var addressId: String? = null
    var orderModeCode: String? = null
    var cardHolderName: String? = null
    val cardBlockStatusMap = HashMap<String, Int>()

    @BindView(R.id.cb_contactless_delivery)
    lateinit var cbContactlessDelivery: AppCompatCheckBox

    @BindView(R.id.cl_delivery_instructions)
    lateinit var clDeliveryInstructions: ConstraintLayout

    @BindView(R.id.iv_address_image)
    lateinit var ivAddressImage: AppCompatImageView

    @BindView(R.id.iv_address_type)
    lateinit var ivAddressType: AppCompatImageView

    @BindView(R.id.iv_subtype_image)
    lateinit var ivSubtypeImage: AppCompatImageView

    @JvmField
    @BindView(R.id.ll_order_will_be_ready)
    var llOrderWillBeReady: LinearLayout? = null

    @BindView(R.id.ll_potential_earning)
    lateinit var llPotentialEarning: LinearLayout

    @BindView(R.id.rb_future)
    lateinit var rbFuture: RadioButton

    @BindView(R.id.rb_now)
    lateinit var rbNow: RadioButton

    @BindView(R.id.switchview)
    lateinit var switchView: SwitchCompat

    @BindView(R.id.tv_address)
    lateinit var tvAddress: AppCompatTextView

    @BindView(R.id.tv_address_label)
    lateinit var tvAddressLabel: AppCompatTextView

    @BindView(R.id.tv_address_tag)
    lateinit var tvAddressTag: AppCompatTextView

    @BindView(R.id.tv_address_type)
    lateinit var tvAddressType: AppCompatTextView

    @BindView(R.id.tv_delivery_instruction)
    lateinit var tvDeliveryInstruction: AppCompatTextView

    @BindView(R.id.tv_future)
    lateinit var tvFuture: AppCompatTextView

    @BindView(R.id.tv_landmark)
    lateinit var tvLandmark: AppCompatTextView

    @BindView(R.id.tv_loyalty_earning_not_applicable)
    lateinit var tvLoyaltyEarningNotApplicable: AppCompatTextView

    @BindView(R.id.tv_now)
    lateinit var tvNow: AppCompatTextView

    @BindView(R.id.tv_potential_earning)
    lateinit var tvPotentialEarning: AppCompatTextView

    @BindView(R.id.tv_store_name)
    lateinit var tvStoreName: AppCompatTextView

    @BindView(R.id.tv_subtype_label)
    lateinit var tvSubtypeLabel: AppCompatTextView

    fun updateSelectedAddress(address: SavedAddress?) {
            // Updates are ignored until the fragment has an activity and a view, because the bound
            // views below are not usable before then. A null address is also ignored.
            if (activity != null && view != null && address != null) {
                // Choosing a new address resets the timing choice to "now" before the cart update
                // reads rbFuture in observeSelectedAddress.
                rbNow.isChecked = true
                savedAddress = address
                observeSelectedAddress()
                tvLandmark.visibility = View.GONE
                // This is reset for every mode. Only dine-in sets it again, from the table number.
                loyaltyPoints = 0

                // deliveryType codes: 2 is delivery, 1 is pickup (store or carhop), 4 is dine-in
                // and 5 is drive-thru. Any other value leaves the mode fields as they were.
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
                            var addressTypeText = GlideOptionsBuilder.factory.create(App.instance).getString(R.string.other)
                            // Each tag is matched in its Arabic and English spelling, ignoring
                            // case. An unmatched or null tag keeps the "other" text and leaves the
                            // image unchanged.
                            when {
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
                            // The description text is replaced only when it is non-empty, so an
                            // empty one keeps the previous text.
                            if (address.address != null && address.address.description != null && address.address.description.isNotEmpty()) {
                                tvAddress.text = address.address?.description?.trim { it <= ' ' }
                            }

                            cardIdentifier = "DELIVERY"
                            orderModeCode = "DELIVERY"
                            cartSessionId = "DELIVERY"
                            tvStoreName.text = StringUtils.formatAddress(address.address, false)


                            clDeliveryInstructions.visibility = View.GONE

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
                            // Delivery has no store or area yet, so 0 is passed for both ids.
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
                        address.store?.let { savedStoreAddress ->
                            cardIdentifier = "PICKUP"
                            paymentReference = savedStoreAddress.id
                            tvStoreName.visibility = View.VISIBLE
                            tvAddressType.visibility = View.GONE
                            tvAddressLabel.visibility = View.VISIBLE
                            tvDeliveryInstruction.visibility = View.GONE
                            // Carhop is a pickup sub-type. It sets its own session id, mode code
                            // and instruction views; plain store pickup hides the instructions.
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
                                ivAddressType.setImageResource(2131231331)
                                orderModeCode = "CARHOP"
                            } else {
                                cartSessionId = "STORE"
                                clDeliveryInstructions.visibility = View.GONE
                                tvAddressTag.text = getString(R.string.pickup_store_details)
                                tvNow.text = getString(R.string.self_pickup_now)
                                ivAddressType.setImageResource(2131231972)
                                orderModeCode = "STORE"
                            }
                            // These branches read address.store with !!, and location with !! too.
                            // A store without a location throws here.
                            cardHolderName = address.store!!.deliveryInstructions
                            tvStoreName.text = address.store!!.localizedName
                            tvAddressLabel.text = getString(R.string.store_address)
                            tvAddress.text = address.store!!.localizedAddress
                            cbContactlessDelivery.text =
                                getString(R.string.txt_100_contactless_delivery)
                            store = address.store
                            // The same CARHOP test as above decides the mode string passed on, so
                            // the label and the validation agree with orderModeCode.
                            updateAdvanceOrderVisibility(
                                if (address.store!!.addressSubType.equals("CARHOP", ignoreCase = true)) {
                                    "CARHOP"
                                } else {
                                    "STORE"
                                }
                            )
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
                            // If there are no instructions, a table-number prompt is shown
                            // instead.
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
                            // The dine-in table number is stored in loyaltyPoints. Only an
                            // all-digit string is parsed, so "12" gives 12, while "A12", "" or
                            // null give 0. A digit string too long for an Int would still throw in
                            // toInt.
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
                            ivAddressType.setImageResource(2131231231)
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
                            ivAddressType.setImageResource(2131231243)
                            store = address.store
                            updateAdvanceOrderVisibility("DRIVETHRU")
                            validateLocation(address.store!!.location!!.latitude, address.store!!.location!!.longitude,
                                "DRIVETHRU", address.store!!.storeId,
                                address.store!!.areaId, address)
                        }
                    }
                }
                // A local copy is taken so the smart cast to non-null holds inside the when below.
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
                    // The index comes from cardIdentifier, while the STORE/CARHOP split inside
                    // index 0 uses orderModeCode, because pickup covers both sub-modes. A null
                    // section in the cached labels, or an unknown mode, gives null data, and the
                    // default texts set in the branches above stay in place.
                    data = when (modeIndex) {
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
                // The server labels override the "now" text set by the branches only when a
                // section exists for this mode and locale.
                if (data != null) {
                    tvNow.text = data.getIMMEDIATE()
                    tvFuture.text = data.getFUTURE()
                }
            }
        }


    fun updatePotentialEarning(response: LoyaltyPotentialEarningResponse?) {
        // Estimates are shown only for a loyalty user, with the stored loyalty flag equal to 1,
        // and when the response asks for them. In every other case both loyalty views are hidden.
        if (response != null && loyaltyViewModel.isLoyaltyUser()
            && PrefManager.getInstance().preferences.getInt("IS_PELROLIA_ENABLED", 0) == 1 && response.showEstimates) {

            // The program applies but not at this store, so the "not applicable" note is shown
            // instead of the estimate.
            if (response.isStoreEnabled) {
                isLoyaltyApplied = true
                llPotentialEarning.visibility = View.VISIBLE
                tvLoyaltyEarningNotApplicable.visibility = View.GONE
                val sb = StringBuilder()
                sb.append(getString(R.string.loyalty_you_will_earn_upto)).append(" ")
                    .append(response.earnEstimates.toInt()
                        .toString()).append(" ")
                    .append(getString(R.string.loyalty_cart_kfc_points)).append(" ")
                    .append(getString(R.string.kfclub_points_for_this_order))
                // The estimate is truncated to a whole number, so 12.7 shows and stores as 12.
                amountDue = response.earnEstimates.toInt().toFloat()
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

    fun observeSelectedAddress() {
        // llOrderWillBeReady is nullable, so a layout without it skips the cart update entirely.
        if (activity != null && view != null && isAdded && llOrderWillBeReady != null) {
            val address = savedAddress
            if (address != null) {
                val checked = rbFuture.isChecked
                val selectedStoreEvent = presenter.selectedStoreEvent
                val checkoutManager = presenter.checkoutManager
                val previousTask = checkoutManager.selectionDisposable
                // Only one cart update may be in flight per selection. The previous subscription
                // is disposed first so that a late result for an older address cannot overwrite
                // the newer one.
                if (previousTask != null && !previousTask.isDisposed) {
                    checkoutManager.selectionDisposable?.dispose()
                }
                // The task runs on the io scheduler and reports back on the main thread. Both
                // callbacks use code 12, the same code used for the event observer below.
                val task = CartUpdateTask(checkoutManager, address, checked, selectedStoreEvent)
                val completable = CompletableWrapper(task).subscribeOn(SchedulerProvider.io)
                    .observeOn(AndroidSchedulers.mainThread())
                val onComplete = CompleteAction(12)
                val onError = ErrorAction(12)
                val observer = CallbackCompletableObserver(onError, onComplete)
                completable.subscribe(observer)
                // Kept as selectionDisposable so the next call can cancel it, and also added to
                // the shared disposables so it is released with the rest of the manager's work.
                checkoutManager.selectionDisposable = observer
                checkoutManager.disposables.add(observer)
                // Observing with viewLifecycleOwner means events are delivered only while this
                // fragment's view exists. Each call adds another observer to the same event.
                selectedStoreEvent.observe(viewLifecycleOwner, FragmentEventObserver(this, 12))
            }
        }
    }


    fun handleLightningPopup(priceList: String?, methodsData: MethodsData?, isSwitchChecked: Boolean, savedCard: SavedCard?) {
        // The popup flow runs only when lightning pay is active and this option is not blocked.
        if (presenter.isLightningPayActive() && !paymentOption.isLightningBlocked) {
            val lightningPopup: LightningPopup? = presenter.getLightningPopup(PopUpType.CONCERN_POP_UP)

            if (presenter.isConcernPopupEnabled()) {
                DialogHelper.showLightningPopup(
                    activity,
                    lightningPopup,
                    priceList, object : DialogHelper.TimerCallback {
                        override fun onDismiss() {
                            savedCard?.let { sCard ->
                                if (cardBlockStatusMap.containsKey(sCard.token) && cardBlockStatusMap[sCard.token] == 0) {
                                    // Detach, set, reattach: unchecking programmatically must not
                                    // be treated as a user toggle.
                                    setSwitchListener(false)
                                    switchView.isChecked = false
                                    setSwitchListener(true)
                                }

                            }
                        }

                        override fun onAction(status: String?) {
                            // Only the "ENABLE" action unblocks the card. Any status, including
                            // null, is still stored in cardBankLabel, and payment continues either
                            // way.
                            if (status == "ENABLE") {
                                savedCard?.let { sCard ->
                                    sCard.setIsLightningBlocked(0)
                                    updateSelectedCardBlockState()
                                }
                            }
                            cardBankLabel = status
                            // Each completed branch clears the subscription id and, except where
                            // noted, disables lightning pay before paying.
                            subscriptionIdentifier = ""
                            isLightningPayEnabled = false
                            setPaymentDetails(methodsData, savedCard, isSwitchChecked)
                            onMakePaymentClicked()
                        }
                    }, "Checkout")
            } else {
                // With the concern popup turned off, enabling is assumed. Payment goes ahead
                // directly with a saved card; without one, payment data is requested with null.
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
            // Lightning pay is inactive, or this payment option is blocked, so the choice is
            // recorded as "LATER".
            cardBankLabel = "LATER"
            subscriptionIdentifier = ""
            onPaymentDataReceived(null)
        }
    }

    companion object{
        @JvmField
        val DEFAULT_CODE = 0
    }
}
