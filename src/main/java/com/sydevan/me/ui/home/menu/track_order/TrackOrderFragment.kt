/*
 * Shows a form for looking up an order by order number and mobile number, next to a list of recent
 * orders. Submitting checks both fields and posts any validation errors as events on the view
 * model. When both fields pass, it starts a status request whose result is forwarded into the view
 * model's merged source. The companion handlers turn these events into field errors or host
 * navigation. The host is checked in onAttach and the view model is created in onViewCreated, so
 * the click and error handlers depend on both having run first.
 */
package com.sydevan.me.ui.home.menu.track_order

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.util.OrderConstants
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.kfc.ksa.R
import com.plateform.api.model.base.Event
import com.plateform.api.model.config.ValidationError
import com.plateform.api.model.order.OrderHistoryList
import com.plateform.api.network.ADPDataManager
import com.plateform.api.repo.OrderAdpRepo
import java.util.regex.Pattern
import app.core.common.shared.base.support.AnalyticsUtils
import app.core.common.shared.support.misc.AppHolder
import app.core.common.shared.support.misc.AppInjector
import app.core.common.shared.support.misc.BaseFragment
import app.common.core.shared.support.components.BundleUtils
import app.core.common.shared.support.misc.HistoryObserver
import app.core.common.shared.support.misc.LocaleManager
import app.core.common.shared.support.misc.NetworkUtils
import app.core.common.shared.support.misc.ObserverSwitch
import app.core.common.shared.support.misc.OrderDependencies
import app.core.common.shared.support.misc.OrderHistoryCallback
import app.core.common.shared.support.misc.OrderItemFactory
import app.core.common.shared.support.misc.ProductsObserver
import com.sydevan.me.common.ResourceProvider
import app.core.common.shared.support.misc.ResponseLiveData
import app.core.common.shared.support.misc.StringUtils
import app.core.common.shared.support.misc.TextFieldUtils
import app.core.common.shared.support.misc.TouchConsumer
import app.core.common.shared.support.misc.TrackOrderAdapter
import app.core.common.shared.support.misc.TrackOrderViewModel
import app.core.common.shared.support.misc.TrackOrderViewModelFactory
import androidx.core.view.ViewCompat
import app.core.common.shared.support.misc.ViewModelProvider

/**
 * Acts as the adapter's listener, so tapping a recent order goes through the same result handling
 * as a submitted lookup.
 */
class TrackOrderFragment : BaseFragment(),
    TrackOrderAdapter.Listener {

    /**
     * Created in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException, as with any lateinit.
     */
    lateinit var viewModel: TrackOrderViewModel

    /**
     * Built in onCreate, so it already exists when onViewCreated attaches it to the recycler view.
     */
    lateinit var adapter: TrackOrderAdapter

    /**
     * Assigned only in onAttach. The companion handlers call its navigation methods.
     */
    lateinit var host: TrackOrderHost

    /**
     * Rejects an activity that is not a TrackOrderHost by throwing IllegalArgumentException, so a
     * missing host shows up at attach time rather than on the first back press or result.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TrackOrderHost) {
            host = context
        } else throw IllegalArgumentException("host must implement ITrackOrderHost")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragment_track_order, container, false)
        // Binds the @BindView fields and the @OnClick handler to this inflated view. None of those
        // fields may be touched before this call.
        ButterKnife.bind(this, view)
        view.setOnTouchListener(TouchConsumer(0))
        return view
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.tv_toolbar_title)
    lateinit var tvToolbarTitle: AppCompatTextView

    @BindView(R.id.nested_scroll)
    lateinit var nestedScrollView: NestedScrollView

    @BindView(R.id.cl_fill_order_info_container)
    lateinit var clFillOrderInfoContainer: ConstraintLayout

    @BindView(R.id.til_order_id)
    lateinit var tilOrderId: TextInputLayout

    @BindView(R.id.et_order_id)
    lateinit var etOrderId: TextInputEditText

    @BindView(R.id.et_country_code)
    lateinit var etCountryCode: AppCompatEditText

    @BindView(R.id.et_mobile_number)
    lateinit var etMobileNumber: TextInputEditText

    @BindView(R.id.til_mobile_num)
    lateinit var tilMobileNum: TextInputLayout

    @BindView(R.id.btn_submit)
    lateinit var btnSubmit: AppCompatButton

    @BindView(R.id.tv_recent_order_label)
    lateinit var tvRecentOrderLabel: AppCompatTextView

    @BindView(R.id.rv_order_track_list)
    lateinit var rvOrderTrackList: RecyclerView

    @BindView(R.id.iv_back)
    lateinit var ivBack: AppCompatImageView


    @OnClick(
        R.id.iv_back, R.id.btn_submit
    )
    /**
     * One handler serves both bound ids. Back only hides the keyboard and defers to the host,
     * while submit runs the validation and lookup below.
     */
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                dismissKeyboard()
                host.onBackClicked()
            }


            R.id.btn_submit -> {
                dismissKeyboard()
                // Wipes old errors first, so that only errors posted by this attempt are shown.
                clearInputErrors()

                val orderKey = etOrderId.text.toString()
                // The analytics event fires only when an order number was typed, and it uses that
                // number as the label.
                if (!StringUtils.isNullOrEmpty(orderKey)) {
                    val eventBundle =
                        BundleUtils.bundleOf("EventAction", "click", "EventLabel", orderKey)
                    App.analytics.logEventFromCustomKey(eventBundle, "click_submit_track_order_sidemenu")
                }

                val orderId: String? = etOrderId.text.toString()
                var phoneVld: ValidationError? = null
                val phone: String? = etMobileNumber.text.toString()
                PrefManager.getInstance()
                val countryCode = PrefManager.getDefaultCountryCode()

                // An empty order id posts an EMPTY_DATA event. The observer registered in
                // onViewCreated then shows it on tilOrderId.
                if (StringUtils.isNullOrEmpty(orderId)) {
                    viewModel.orderIdError.value = Event(ValidationError.EMPTY_DATA)
                }

                val repository = viewModel.repository
                // The pattern is read from preferences. matches() needs the whole input to fit it:
                // with a pattern such as \d{9}, "12345678" fails and becomes INCORRECT_LENGTH.
                val mPattern = Pattern.compile(repository.appHolder.prefManager.phoneRegex)
                // The empty check comes before the pattern check, so at most one phone error is
                // posted per submit.
                if (StringUtils.isNullOrEmpty(phone)) {
                    phoneVld = ValidationError.EMPTY_DATA
                } else if (!mPattern.matcher(phone!!).matches()) {
                    phoneVld = ValidationError.INCORRECT_LENGTH
                }

                if (phoneVld != null)
                    viewModel.mobileNumberError.value = Event(phoneVld)

                // Valid only when both checks pass. For example, order "123" with an empty phone
                // gives phoneVld EMPTY_DATA, so no request is made.
                val isFormValid = (phoneVld == null) && !StringUtils.isNullOrEmpty(orderId)

                val liveDataMerger = viewModel.orderTrackSource

                if (isFormValid) {

                    // Detaches the source left by an earlier submit before replacing it, so an
                    // older response is no longer forwarded into the merged source.
                    liveDataMerger.removeSource(viewModel.currentOrderSource)
                    val currentOrderSource = ResponseLiveData<Event<OrderHistoryList>>()
                    // The response arrives in currentOrderSource. That source is stored on the
                    // view model so the next submit can remove it.
                    repository.orderService
                        .getTrackOrderStatus(orderId, countryCode, phone, currentOrderSource)
                    viewModel.currentOrderSource = currentOrderSource
                    liveDataMerger.addSource(currentOrderSource) { trackOrderResultEvent ->
                        // hands the result over to the merged source observed below
                        liveDataMerger.value = trackOrderResultEvent
                    }
                } else {
                    // On invalid input no request is sent and the loader is hidden.
                    viewModel.loaderVisibility.value = Event(false)


                }


                // Results reach handleOrderTrackResult through this observer, with the fragment as
                // lifecycle owner.
                liveDataMerger.observe(this) { trackOrderResultEvent ->
                    handleOrderTrackResult(this, trackOrderResultEvent)
                }

            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter takes this fragment as its listener, which routes taps to onOrderSelected.
        adapter = TrackOrderAdapter(OrderItemFactory(), this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvToolbarTitle.text = getString(R.string.track_order)

        // Caps typing at the configured phone length. The regex check on submit still applies on
        // top of this cap.
        etMobileNumber.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                PrefManager.getInstance().getPhoneNumberLength()
            )
        )
        PrefManager.getInstance()
        etCountryCode.setText(PrefManager.getDefaultCountryCode())

        rvOrderTrackList.layoutManager = LinearLayoutManager(activity)
        rvOrderTrackList.setAdapter(adapter)
        // Nested scrolling is turned off so the list moves with the surrounding NestedScrollView
        // instead of scrolling on its own.
        ViewCompat.setNestedScrollingEnabled(rvOrderTrackList, false)

        etMobileNumber.addTextChangedListener(MobileNumberTextWatcher(this))
        etOrderId.addTextChangedListener(OrderIdTextWatcher(this))
        AppInjector.getInstance()
        val dependencies = OrderDependencies(AppHolder.getInstance())
        // The factory supplies the view model's dependencies. The view model must exist before the
        // observers below are registered and before any submit reads it.
        val factory = TrackOrderViewModelFactory(dependencies)
        viewModel =
            ViewModelProvider(this, factory).get(TrackOrderViewModel::class.java)
        viewModel.setTitle("Track Current Order")
        viewModel.trackScreen("TrackOrder")

        val language = viewModel.language
        LocaleManager.getInstance()
        // "Ar", matched without regard to case, makes the mobile field right-to-left. Any other
        // language gives left-to-right.
        if (language.equals("Ar", true)) {
            tilMobileNum.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else tilMobileNum.layoutDirection = View.LAYOUT_DIRECTION_LTR

        viewModel.orderHistory.observe(this, ObserverSwitch(this, 11))
        // Recent history is requested only when a connection is present. Offline, nothing is
        // fetched here.
        if (NetworkUtils.isConnected()) {
            val liveData = ResponseLiveData<Event<Any>>()
            val dataManager: ADPDataManager = viewModel.repository.apiProvider.adpDataManager
            OrderAdpRepo(dataManager).getOrderHistoryApi(1, 1, OrderHistoryCallback(liveData))
            liveData.observe(this, HistoryObserver(this, 7))
        }


        // Validation events posted during submit are shown through these two observers, which set
        // the field error and move focus.
        viewModel.mobileNumberError.observe(this) { event ->
            handleMobileNumberError(this, event)
        }
        viewModel.orderIdError.observe(this) { event ->
            handleOrderIdError(this, event)
        }
        viewModel.loaderVisibility.observe(this, ProductsObserver(this, 7))
        applySelectButtonStyle()

        // Restricts the order id field against the listed characters and caps its length at the
        // maximum_order_no_chars integer resource.
        TextFieldUtils.setBlockedCharacters(
            etOrderId,
            "\u00a3\u20a9\u00a4\u2661\u300a\u300b\u00a1\u00bf\u00a6\u00ac\u00a7\u20b9\u2022\u221a\u03c0\u00f7\u00d7\u00b6\u2206\u20ac\u00a5\u00a2\u00b0\u00a9\u00ae\u2122\u2713[`~!@#_\$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014+-|{}\u3010\u3011[]\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]\"",
            resources.getInteger(R.integer.maximum_order_no_chars)
        );
        TextFieldUtils.applyInputDefaults(etMobileNumber);
        TextFieldUtils.applyInputDefaults(etOrderId);
    }

    /** A tapped recent order opens as a tracked one does. */
    override fun onOrderSelected(order: OrderHistoryList) = handleOrderTrackResult(this, Event(order))

    /** Clears both fields' errors before the form is checked again. */
    fun clearInputErrors() {
        tilOrderId.error = null
        tilMobileNum.error = null
    }

    /**
     * Callbacks the attaching activity must provide. navigateToTrackOrder and openOrderDetails are
     * the two exits taken by handleOrderTrackResult.
     */
    interface TrackOrderHost {
        fun onBackClicked()
        fun openOrderDetails(order: OrderHistoryList)
        fun navigateToTrackOrder(trackOrderFor: OrderConstants.TrackOrderFor, orderId: String)
        fun onOrderStatusUpdated(order: OrderHistoryList?, status: OrderHistoryList.OrderStatus?)
    }


    /**
     * Gives the submit button the select background and text colour. applyCustomButtonStyle sets
     * the other look.
     */
    fun applySelectButtonStyle() {
        btnSubmit.setBackgroundDrawable(
            ResourceProvider.getInstance(App.appContext)
                .getDrawable(R.drawable.select_background)
        )

        btnSubmit.setTextColor(
             ResourceProvider.getInstance(
                    App.appContext
                ).getColor(R.color.login_select_text_color)
        )
    }

    companion object {

        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun handleOrderTrackResult(
            trackOrderFragment: TrackOrderFragment,
            event: Event<*>?
        ) {
            // Null events and events reporting isAlreadyHandled are ignored entirely, and the
            // loader stays as it is.
            if (event != null && !event.isAlreadyHandled) {


                // The loader is hidden as soon as an unhandled event arrives, even if its data
                // turns out to be null.
                trackOrderFragment.hideLoader()
                // A null payload or a null status stops here: no navigation happens and the form
                // keeps its text.
                val trackOrderResult = event.getData() as OrderHistoryList?
                if (trackOrderResult != null) {
                    if (trackOrderResult.status != null) {
                        // Cancelled or failed orders go to the track-order screen as OTHER with
                        // the order id. Any other status logs analytics and opens the order
                        // details.
                        if (trackOrderResult.status === OrderHistoryList.OrderStatus.CANCELED
                            || trackOrderResult.status === OrderHistoryList.OrderStatus.FAILURE
                        ) {
                            trackOrderFragment.host.navigateToTrackOrder(
                                OrderConstants.TrackOrderFor.OTHER,
                                trackOrderResult.id
                            )
                        } else {
                            val bundle = Bundle()
                            bundle.putString("EventLabel", "TrackOrder")
                            AnalyticsUtils.logEvent(
                                "trackOrderInOrderConfirmation",
                                "TrackOrder",
                                bundle
                            )
                            trackOrderFragment.host.openOrderDetails(trackOrderResult)
                        }
                        // Both inputs are emptied only after a status-bearing result has been
                        // routed, whichever branch was taken.
                        trackOrderFragment.etOrderId.setText(null)
                        trackOrderFragment.etMobileNumber.setText(null)
                    }
                }
            }
        }

        @JvmStatic
        fun handleMobileNumberError(
            trackOrderFragment: TrackOrderFragment,
            event: Event<*>?
        ) {
            if (event != null) {
                if (!event.isAlreadyHandled) {
                    // EMPTY_DATA shows the empty-phone message. Any other value, including
                    // INCORRECT_LENGTH or null, shows the invalid-phone message.
                    val error = event.getData() as ValidationError?
                    val prefManager = trackOrderFragment.viewModel.repository.appHolder.prefManager
                    trackOrderFragment.tilMobileNum.error =
                        if (error == ValidationError.EMPTY_DATA) prefManager.getEmptyPhoneMessage() else prefManager.getInvalidPhoneMessage()
                    // Focus moves to the field in error while the keyboard is hidden.
                    trackOrderFragment.etMobileNumber.requestFocus()
                    trackOrderFragment.hideKeyboard()
                }
            }
        }

        @JvmStatic
        fun handleOrderIdError(
            trackOrderFragment: TrackOrderFragment,
            event: Event<*>?
        ) {
            if (event != null && !event.isAlreadyHandled) {
                val prefManager = trackOrderFragment.viewModel.repository.appHolder.prefManager
                // The string resource is the default for getString. It is used only when no value
                // is stored under ORDER_NUMBER_EMPTY.
                val fallback = ResourceProvider.getInstance(App.appContext)
                    .getString(R.string.empty_order_no)
                // Any error event shows this single message, because the only order id error this
                // fragment posts is EMPTY_DATA.
                trackOrderFragment.tilOrderId.error =
                    prefManager.preferences.getString("ORDER_NUMBER_EMPTY", fallback)
                trackOrderFragment.etOrderId.requestFocus()
                trackOrderFragment.hideKeyboard()
            }
        }

        @JvmStatic
        fun applyCustomButtonStyle(fragment: TrackOrderFragment) {
            val resourceProvider = ResourceProvider
            fragment.btnSubmit.setBackgroundDrawable(
                resourceProvider.getInstance(App.appContext)
                    .getDrawable(R.drawable.customize_btn_cont_bg)
            )
            fragment.btnSubmit.setTextColor(
                 resourceProvider.getInstance(
                        App.appContext
                    ).getColor(R.color.white)
            )
        }
    }
}
