/*
 * Shows the status screen for one placed order and lets the customer rate it, send feedback,
 * request an SMS update, or contact support. onViewCreated wires the view models and observers and
 * then asks the order view model for the status. bindOrder redraws the whole screen from each
 * OrderInfo it receives: status header, billing rows, item rows, address, store, payment, date and
 * the normal or error layout. Two feedback forms, one for normal orders and one for failed orders,
 * use the same rule: a reason dropdown whose first entry is a placeholder, plus a description
 * field. For loyalty users, fetchPotentialEarning builds an earnings request from the order's
 * amounts and items, and the reply is kept in potentialEarningResponse for later rebinds. The
 * companion's static handlers take the fragment as an argument and process rating results, stored
 * feedback and failures.
 */
package com.sydevan.me.ui.orderstatus

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RatingBar

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.airbnb.lottie.LottieAnimationView
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.util.CustomSpinner
import com.sydevan.me.util.PopUpType
import com.sydevan.me.util.DialogHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.kfc.ksa.R
import com.pelrolia.sdk.data.remote.ApiManager
import com.pelrolia.sdk.data.repository.LoyaltyRewardOfferRepositoryImpl
import com.pelrolia.sdk.domain.model.potential_earning.request.CartItem
import com.pelrolia.sdk.domain.model.potential_earning.request.LoyaltyPotentialEarningRequest
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyPotentialEarningResponse
import com.pelrolia.sdk.domain.use_case.reward_home.RewardsOfferUseCase
import com.pelrolia.sdk.presentation.pelrolia_home.viewmodel.LoyaltyRewardsOfferViewModel
import com.plateform.api.db.entity.rating.RatingFeedback
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.base.Result
import com.plateform.api.model.checkoutapi.Amount
import com.plateform.api.model.checkoutapi.GetSmsRequest
import com.plateform.api.model.checkoutapi.OrderInfo
import com.plateform.api.model.helper.JSONObjectDecryptHelper
import com.plateform.api.repo.OrderAdpRepo
import com.plateform.permissionutil.constants.PermissionConstant

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import app.core.common.shared.base.support.OrderInfoObserver
import app.core.common.shared.support.misc.BaseFragment
import app.core.common.shared.base.support.RatingViewModel
import app.core.common.shared.base.support.FeedbackObserver
import app.core.common.shared.base.support.CartObserver
import app.core.common.shared.base.support.OrderRepository
import app.core.common.shared.support.misc.ViewCallback
import app.core.common.shared.base.support.OrderViewModel
import app.core.common.shared.support.misc.AppHolder
import app.core.common.shared.support.misc.AppInjector
import app.core.common.shared.support.misc.Observer
import app.core.common.shared.support.misc.GlideOptionsBuilder
import app.core.common.shared.support.misc.RetryListener
import app.core.common.shared.base.support.DisplayUtils
import app.core.common.shared.base.support.AnalyticsUtils
import app.core.common.shared.support.misc.CartViewModel
import app.core.common.shared.base.support.DialogDismissListener
import app.core.common.shared.base.support.WindowUtils
import app.core.common.shared.base.support.ReasonAdapter
import app.core.common.shared.base.support.CurrencyUtils
import app.core.common.shared.base.support.ErrorObserver
import app.core.common.shared.support.misc.StringUtils
import app.core.common.shared.base.support.NotificationInfoDialog
import app.core.common.shared.base.support.TitleObserver
import app.core.common.shared.base.support.OrderViewModelFactory
import app.core.common.shared.base.support.ShippingInfoClickListener
import app.core.common.shared.base.support.AmountInfoClickListener
import app.core.common.shared.support.misc.SnackbarUtils
import app.core.common.shared.base.support.PermissionUtils
import app.core.common.shared.support.misc.ResourceCompat
import app.core.common.shared.base.support.TaxInfoClickListener
import app.core.common.shared.base.support.RatingPopupListener
import app.core.common.shared.support.misc.ViewModelProvider
import app.core.common.shared.base.support.RefreshRunnable
import app.core.common.shared.base.support.IntentUtils
import app.core.common.shared.support.misc.ResponseLiveData

/**
 * Implements RetryListener so the fragment itself can be passed as the retry target of the
 * snackbar built in handleFailure, which then leads to onRetry.
 */
class OrderStatusFragment : BaseFragment(), RetryListener {

    /**
     * Assigned in onViewCreated. Most methods dereference it with !!, so they must not run before
     * the view is created.
     */
    var orderViewModel: OrderViewModel? = null
    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with other fragments of that
     * activity. Here it is only read for the notification permission counter in preferences.
     */
    var cartViewModel: CartViewModel? = null
    /**
     * Scoped to this fragment. It serves the stored rating/feedback record, feedback submission
     * and rating analytics.
     */
    lateinit var ratingViewModel: RatingViewModel
    @JvmField var order: OrderInfo? = null
    /**
     * Built with a direct constructor call rather than through ViewModelProvider. A new instance
     * is therefore made on every onViewCreated, and nothing in it survives a view re-creation.
     */
    var loyaltyOfferViewModel: LoyaltyRewardsOfferViewModel? = null

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.tv_toolbar_title)
    lateinit var tvToolbarTitle: AppCompatTextView

    @BindView(R.id.tv_order_no)
    lateinit var tvOrderNo: AppCompatTextView

    @BindView(R.id.view_order_no)
    lateinit var viewOrderNo: View

    @BindView(R.id.view_order_id_seperator)
    lateinit var viewOrderIdSeperator: View

    @BindView(R.id.tv_order_id)
    lateinit var tvOrderId: AppCompatTextView

    @BindView(R.id.fl_click_collect)
    lateinit var flClickCollect: FrameLayout

    @BindView(R.id.shimmer_layout)
    lateinit var shimmerFrameLayout: ShimmerFrameLayout


    @BindView(R.id.v_order_status_container)
    lateinit var vOrderStatusContainer: View

    @BindView(R.id.cl_order_status_container)
    lateinit var clOrderStatusContainer: ConstraintLayout

    @BindView(R.id.tv_status)
    lateinit var tvStatus: AppCompatTextView

    @BindView(R.id.tv_des)
    lateinit var tvDes: AppCompatTextView

    @BindView(R.id.tv_time)
    lateinit var tvTime: AppCompatTextView

    @BindView(R.id.tv_date)
    lateinit var tvDate: AppCompatTextView

    @BindView(R.id.iv_loader)
    lateinit var ivLoader: AppCompatImageView

    @BindView(R.id.iv_home)
    lateinit var ivHome: AppCompatImageView

    @BindView(R.id.cl_order_summary_cont)
    lateinit var clOrderSummaryCont: ConstraintLayout

    @BindView(R.id.tv_item_label)
    lateinit var tvItemLabel: AppCompatTextView

    @BindView(R.id.ll_items_container)
    lateinit var llItemsContainer: LinearLayout

    @BindView(R.id.v_items_bottom_divider)
    lateinit var vItemsBottomDivider: View

    @BindView(R.id.ll_billing_container)
    lateinit var llBillingContainer: LinearLayout

    @BindView(R.id.tv_grand_total_price)
    lateinit var tvGrandTotalPrice: AppCompatTextView

    @BindView(R.id.iv_billing_dropdown)
    lateinit var ivBillingDropDown: AppCompatImageView

    @BindView(R.id.iv_order_image)
    lateinit var ivOrderImage: AppCompatImageView

    @BindView(R.id.tv_delivery_address_label)
    lateinit var tvDeliveryAddressLabel: AppCompatTextView

    @BindView(R.id.tv_complete_address)
    lateinit var tvCompleteAddress: AppCompatTextView

    @BindView(R.id.tv_nearest_landmark)
    lateinit var tvNearestLandmark: AppCompatTextView

    @BindView(R.id.cl_support_container)
    lateinit var clSupportContainer: ConstraintLayout

    @BindView(R.id.tv_write_to_us_label)
    lateinit var tvWriteToUsLabel: AppCompatTextView

    @BindView(R.id.tv_support_email)
    lateinit var tvSupportEmail: AppCompatTextView

    @BindView(R.id.tv_track_order)
    lateinit var tvTrackOrder: AppCompatTextView

    @BindView(R.id.tv_order_summary_label)
    lateinit var tvOrderSummaryLabel: AppCompatTextView

    @BindView(R.id.frame_kfc_care)
    lateinit var frameKfcCare: FrameLayout

    @BindView(R.id.feedback_bottom_view)
    lateinit var feedbackBottomView: ConstraintLayout

    @BindView(R.id.iv_dropdown)
    lateinit var ivDropdown: AppCompatImageView

    @BindView(R.id.et_description)
    lateinit var etDescription: AppCompatEditText

    @BindView(R.id.tv_empty_des)
    lateinit var tvEmptyDes: AppCompatTextView

    /**
     * Its adapter list starts with the select_reason placeholder at index 0 (see onViewCreated).
     * Send validation treats that placeholder text in tvSelectReason as "no reason chosen".
     */
    @BindView(R.id.dropdown_reason)
    lateinit var dropdownReason: CustomSpinner

    @BindView(R.id.tv_select_reason)
    lateinit var tvSelectReason: AppCompatTextView

    @BindView(R.id.btn_send)
    lateinit var btnSend: AppCompatButton


    @BindView(R.id.ll_potential_earning)
    lateinit var llPotentialEarning: LinearLayout


    @BindView(R.id.rating_bar)
    lateinit var ratingBar: RatingBar

    @BindView(R.id.tv_point)
    lateinit var tvPoint: AppCompatTextView

    @BindView(R.id.tv_msg)
    lateinit var tvMsg: AppCompatTextView

    @BindView(R.id.tv_msg_2)
    lateinit var tvMsg_2: AppCompatTextView

    @BindView(R.id.tv_msg_3)
    lateinit var tvMsg_3: AppCompatTextView

    @BindView(R.id.cl_container)
    lateinit var clContainer: ConstraintLayout

    @BindView(R.id.cl_rating_container)
    lateinit var clRatingContainer: ConstraintLayout

    @BindView(R.id.iv_earning_info)
    lateinit var ivEarningInfo: AppCompatImageView

    @BindView(R.id.cl_payment_refund)
    lateinit var clPaymentRefund: ConstraintLayout

    @BindView(R.id.tv_get_sms)
    lateinit var tvGetSms: AppCompatTextView

    @BindView(R.id.tv_refresh)
    lateinit var tvRefresh: AppCompatTextView

    /**
     * The failed-order feedback widgets from here through tvSubHeaderFailed mirror the normal
     * form. setErrorMode(true) shows feedbackViewFalied instead of clFeedbackView.
     */
    @BindView(R.id.feedback_bottom_view_failed)
    lateinit var feedbackBottomViewFailed: ConstraintLayout

    @BindView(R.id.feedback_view_failed)
    lateinit var feedbackViewFalied: ConstraintLayout

    @BindView(R.id.dropdown_reason_failed)
    lateinit var dropdownReasonFailed: CustomSpinner

    @BindView(R.id.cl_feedback_header_view_failed)
    lateinit var clFeedbackHeaderViewFailed: ConstraintLayout

    @BindView(R.id.iv_dropdown_failed)
    lateinit var ivDropdownFailed: AppCompatImageView

    @BindView(R.id.et_description_failed)
    lateinit var etDescriptionFailed: AppCompatEditText

    @BindView(R.id.tv_empty_des_failed)
    lateinit var tvEmptyDesFailed: AppCompatTextView

    @BindView(R.id.tv_select_reason_failed)
    lateinit var tvSelectReasonFailed: AppCompatTextView

    @BindView(R.id.btn_send_failed)
    lateinit var btnSendFailed: AppCompatButton

    @BindView(R.id.tv_header_failed)
    lateinit var tvHeaderFailed: AppCompatTextView

    @BindView(R.id.tv_sub_header_failed)
    lateinit var tvSubHeaderFailed: AppCompatTextView

    @BindView(R.id.tv_header)
    lateinit var tvHeader: AppCompatTextView

    @BindView(R.id.tv_sub_header)
    lateinit var tvSubHeader: AppCompatTextView

    @BindView(R.id.cl_feedback_header_view)
    lateinit var clFeedbackHeaderView: ConstraintLayout

    @BindView(R.id.order_feedback_view)
    lateinit var clFeedbackView: ConstraintLayout

    @BindView(R.id.tv_share_friends)
    lateinit var tvShareFriends: AppCompatTextView

    @BindView(R.id.tv_gt_label)
    lateinit var tvGtLabel: AppCompatTextView

    @BindView(R.id.cl_store_container)
    lateinit var clStoreContainer: ConstraintLayout

    @BindView(R.id.iv_clock)
    lateinit var ivClock: AppCompatImageView

    @BindView(R.id.cl_order_error_container)
    lateinit var clOrderErrorContainer: ConstraintLayout

    @BindView(R.id.tv_order_error_title)
    lateinit var tvOrderErrorTitle: AppCompatTextView

    @BindView(R.id.tv_order_error_desc)
    lateinit var tvOrderErrorDesc: AppCompatTextView

    @BindView(R.id.tv_error_status_title)
    lateinit var tvErrorStatusTitle: AppCompatTextView

    @BindView(R.id.tv_error_status_desc)
    lateinit var tvErrorStatusDesc: AppCompatTextView

    @BindView(R.id.fl_shimmer)
    lateinit var flShimmer: FrameLayout

    @BindView(R.id.shimmer_itemlist_mock)
    lateinit var shimmeritemListMock: ShimmerFrameLayout

    @BindView(R.id.fl_store_mock)
    lateinit var flMockStore: FrameLayout

    @BindView(R.id.tv_store_name)
    lateinit var tvStoreName: AppCompatTextView

    @BindView(R.id.tv_store_address)
    lateinit var tvStoreAddress: AppCompatTextView

    @BindView(R.id.iv_call_store)
    lateinit var ivCallStore: AppCompatImageView

    @BindView(R.id.v_payment_top_divider)
    lateinit var vPaymentTopDivider: View

    @BindView(R.id.tv_payment_info)
    lateinit var tvPaymentInfo: AppCompatTextView

    @BindView(R.id.tv_pay_mode_selected)
    lateinit var tvPayModeSelected: AppCompatTextView

    @BindView(R.id.tv_payment_method_name)
    lateinit var tvPaymentMethodName: AppCompatTextView

    @BindView(R.id.tv_payment_info_desc)
    lateinit var tvPaymentInfoDesc: AppCompatTextView

    @BindView(R.id.v_payment_bottom_divider)
    lateinit var vPaymentBottomDivider: View

    @BindView(R.id.tv_query_desc)
    lateinit var tvQueryDesc: AppCompatTextView

    @BindView(R.id.tv_nearest_landmark_header)
    lateinit var tvNearestLandmarkHeader: AppCompatTextView

    /**
     * Holds the retry snackbar created in handleFailure so onDestroyView can dismiss it while it
     * is still shown or queued.
     */
    var snackbar: Snackbar? = null
    /**
     * Local copy of the stored rating/feedback record for this order. Its feedback and rating
     * fields use 1 for "done", and saveFeedback never turns a 1 back into 0.
     */
    var feedback: RatingFeedback? = null
    /**
     * Earnings reply kept by the potential-earning observer. While it is non-null,
     * fetchPotentialEarning sends no new request, and bindOrder shows its earnEstimates in place
     * of the value from the arguments.
     */
    @JvmField var potentialEarningResponse: LoyaltyPotentialEarningResponse? = null
    /**
     * Makes the track-order "View" analytics event fire at most once per fragment instance,
     * however often bindOrder runs.
     */
    var trackOrderEventSent: Boolean = false
    /**
     * Starts as the "orderId" argument; each bindOrder overwrites it with order.id. It is the key
     * for status reloads and for the RatingFeedback record created in saveFeedback.
     */
    var orderId: String? = ""
    /**
     * When true, the home button ends the whole flow through the host instead of popping this
     * fragment. It is also one of the three conditions for the payment success dialog.
     */
    var clearBackStack: Boolean = false
    @JvmField var host: OrderStatusHost? = null

    /**
     * Filled from order.store.phone1 in bindOrder. The call button passes the customer care number
     * from preferences rather than this value.
     */
    @JvmField var storePhone: String? = null
    /**
     * Ensures the payment success dialog in bindOrder is shown at most once per fragment instance.
     */
    var singlePayDialogShown: Boolean = false
    /**
     * Amount of the last DISCOUNT or REWARD_DISCOUNT entry seen while building billing rows. Items
     * flagged as discounted show their price minus this value.
     */
    var discountAmount: Float = 0f
    /**
     * Starts true and is cleared after the first thankyou_screen_view event, so repeated binds do
     * not log the screen again.
     */
    var sendScreenView: Boolean = true
    /**
     * Starts true and is cleared once showPotentialEarning fires the earnings analytics event.
     */
    var earningEventPending: Boolean = true
    /**
     * Earnings passed in through newInstance; it is 0 when the argument is missing. A positive
     * value both suppresses the earnings request and is what bindOrder displays while no reply is
     * cached.
     */
    var loyaltyPotentialEarning: Float = 0f

    /**
     * Stores the host before any view exists. Callers later use host!!, which relies on this check
     * having passed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OrderStatusHost) {
            this.host = context
        } else {
            throw IllegalStateException("Host must imp")
        }
    }

    /**
     * Inflates and binds the layout, then reads the arguments written by newInstance. If a key is
     * missing, Bundle returns null for the string and 0 or false for the others.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_order_status, container, false)
        ButterKnife.bind(this, view)
        (arguments)?.let {
            orderId = it.getString("orderId")
            clearBackStack = it.getBoolean("isClearBackStack")
            it.getBoolean("is_back_visible")
            it.getBoolean("order_failed", false)
            loyaltyPotentialEarning =
                it.getFloat("LOYALTY_POTENTIAL_EARNING")
        }
        return view
    }

    @OnClick(
        R.id.tv_support_email,
        R.id.tv_track_order,
        R.id.iv_home,
        R.id.iv_call_store,
        R.id.cl_feedback_header_view,
        R.id.frame_kfc_care,
        R.id.tv_select_reason,
        R.id.tv_select_reason_failed,
        R.id.btn_send_failed,
        R.id.btn_send,
        R.id.cl_feedback_header_view_failed,
        R.id.fl_click_collect,
        R.id.iv_billing_dropdown,
        R.id.tv_gt_label,
        R.id.tv_refresh,
        R.id.tv_get_sms
    )
    /**
     * Single ButterKnife click dispatcher for every id in the annotation above. Each branch is
     * chosen by view.id.
     */
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.cl_feedback_header_view -> {
                // The arrow is hidden by showFeedbackThanks once feedback is sent, so after that,
                // taps on the header do not open or close the form.
                if (ivDropdown.visibility == View.VISIBLE) {
                    if (feedbackBottomView.visibility == View.GONE) {
                        feedbackBottomView.visibility = View.VISIBLE
                        ivDropdown.animate().rotation(180f)
                    } else {
                        collapseFeedbackView()
                        feedbackBottomView.visibility = View.GONE
                        ivDropdown.animate().rotation(0f)
                    }
                }
            }

            R.id.cl_feedback_header_view_failed -> {
                if (ivDropdownFailed.visibility == View.VISIBLE) {
                    if (feedbackBottomViewFailed.visibility == View.GONE) {
                        feedbackBottomViewFailed.visibility = View.VISIBLE
                        ivDropdownFailed.animate().rotation(180f)
                    } else {
                        collapseFeedbackView()
                        feedbackBottomViewFailed.visibility = View.GONE
                        ivDropdownFailed.animate().rotation(0f)
                    }
                }
            }

            R.id.frame_kfc_care -> {
                // Opens the care screen through the host with arguments (true, false).
                host?.openKfcCare(true, false)
            }

            R.id.tv_select_reason -> {
                dropdownReason.performClick()
            }

            R.id.tv_select_reason_failed -> {
                dropdownReasonFailed.performClick()
            }

            // Builds an email intent by hand and shows a chooser of email apps. The recipient is
            // the support address currently displayed, which bindOrder sets from the supportEmail
            // preference for timed-out pending, failed and cancelled orders.
            R.id.tv_support_email -> {

                val supportEmail = tvSupportEmail.text.toString()
                val activity: Activity = requireActivity()
                val intent = Intent().apply {
                    action = Intent.ACTION_SEND
                }

                // These calling-package extras, and the calling-activity extras below, use the
                // keys that AndroidX ShareCompat sets under both its current and legacy names. The
                // receiving app can then see which app and screen started the share.
                intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.packageName)
                intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.packageName)
                // FLAG_ACTIVITY_NEW_DOCUMENT lets the email app open as its own document task in
                // recents, not inside this app's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                var callingActivity: Activity? = null
                var ctx: Context? = activity
                // Unwraps ContextWrapper layers until it reaches an Activity. Here the start value
                // is already the activity, so the loop ends on its first pass.
                while (ctx is ContextWrapper) {
                    if (ctx is Activity) {
                        callingActivity = ctx
                        break
                    }
                    ctx = ctx.baseContext
                }
                if (callingActivity != null) {
                    val componentName = callingActivity.componentName
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
                }

                // message/rfc822 is the MIME type email clients register for, which narrows the
                // chooser to email apps.
                intent.type = "message/rfc822"

                val list = buildList {
                    add(supportEmail)
                }

                intent.putExtra(Intent.EXTRA_SUBJECT, "SUPER APP FEEDBACK")
                intent.putExtra(Intent.EXTRA_TEXT, " " as CharSequence)
                // Puts any recipients already in EXTRA_EMAIL after the new ones. The intent is
                // fresh here, so existing is null: length is 0 and the array has one slot, holding
                // the support address.
                val existing = intent.getStringArrayExtra(Intent.EXTRA_EMAIL)
                val length = existing?.size ?: 0
                val emails = arrayOfNulls<String>(list.size + length)
                list.toTypedArray().copyInto(emails)
                if (existing != null) System.arraycopy(
                    existing,
                    0,
                    emails,
                    list.size,
                    length
                )
                intent.putExtra(Intent.EXTRA_EMAIL, emails)
                intent.action = Intent.ACTION_SEND
                // Removes any stream extra so no attachment is sent with the message.
                intent.removeExtra(Intent.EXTRA_STREAM)

                IntentUtils.prepare(intent)

                // Wraps the intent in a chooser with an empty title, so the user picks the email
                // app every time.
                activity.startActivity(
                    Intent.createChooser(
                        intent, ""
                    )
                )
            }

            R.id.tv_track_order -> {
                // Leaves this screen through the host first, then logs analytics and asks the host
                // to open tracking for the bound order. That order is null if no status has been
                // bound yet.
                host!!.onBackPressed()
                AnalyticsUtils.logClickEvent(
                    null, "ThankYou", "TrackOrder", "OrderStatusScreen",
                    "ClickedOnTrackOrder", null, null, null, null, null
                )
                val bundle = Bundle()
                bundle.putString("EventLabel", "ThankYou")
                AnalyticsUtils.logGtmEvent(
                    "trackOrderInOrderConfirmation",
                    "ThankYou",
                    bundle
                )
                host!!.openTrackOrder(order)
            }
            R.id.iv_home -> {
                // clearBackStack comes from the arguments. When it is set, the host finishes the
                // flow; otherwise only this fragment is popped.
                if (clearBackStack) {
                    host!!.finishFlow()
                } else
                    parentFragmentManager.popBackStack()
            }

            R.id.iv_call_store -> {
                // Requires orderViewModel, so this branch works only after onViewCreated.
                host!!.callStore(orderViewModel!!.repository.appHolder.prefManager.customerCareNumber)
            }

            R.id.btn_send -> {

                // Reason is checked before description. The user therefore sees only one error at
                // a time: the reason error takes priority, and the description error appears only
                // once a reason is chosen.
                var valid = true
                // trim with `it <= ' '` removes spaces and control characters at both ends before
                // comparing with the placeholder text.
                if (tvSelectReason.text.toString()
                        .trim { it <= ' ' }.equals(getString(R.string.select_reason))
                ) {
                    showSelectReasonError(getString(R.string.select_reason))
                    valid = false
                } else if (etDescription.text.toString().trim().isEmpty()) {
                    // Shows the empty-description message and switches the field to the error
                    // background. Both stay until something else resets them.
                    tvEmptyDes.visibility = View.VISIBLE
                    etDescription.background = ResourceCompat.getDrawable(
                        getContext(),
                        R.drawable.rating_desc_bg_error
                    )
                    valid = false
                }
                // Both fields are sent trimmed. submitFeedback needs a bound order because it
                // reads order!!.uOrderRef.
                if (valid) {
                    submitFeedback(
                        tvSelectReason.text.toString().trim { it <= ' ' },
                        etDescription.text.toString().trim { it <= ' ' }
                    )
                }
            }

            // Same validation as btn_send, but reads and marks the failed-order form's reason
            // label and description field.
            R.id.btn_send_failed -> {
                var isValid = true
                if (tvSelectReasonFailed.text.toString()
                        .trim { it <= ' ' }.equals(getString(R.string.select_reason))
                ) {
                    showSelectReasonError(getString(R.string.select_reason))
                    isValid = false
                } else if (etDescriptionFailed.text.toString().trim().isEmpty()) {
                    tvEmptyDesFailed.visibility = View.VISIBLE
                    etDescriptionFailed.background = ResourceCompat.getDrawable(
                        getContext(),
                        R.drawable.rating_desc_bg_error
                    )
                    isValid = false
                }

                if (isValid) {
                    submitFeedback(
                        tvSelectReasonFailed.text.toString().trim { it <= ' ' },
                        etDescriptionFailed.text.toString().trim { it <= ' ' }
                    )
                }
            }

            R.id.fl_click_collect -> {
                // Shows the click-and-collect dialog with an OrderActionListener wrapping this
                // fragment.
                DialogHelper.showClickCollect(
                    activity, OrderActionListener(this)
                )
            }

            // The arrow and the grand-total label both toggle the billing breakdown. The arrow
            // turns to 180 degrees when open and back to 0 when closed.
            R.id.iv_billing_dropdown, R.id.tv_gt_label -> {
                if (llBillingContainer.visibility == View.GONE) {
                    llBillingContainer.visibility = View.VISIBLE
                    ivBillingDropDown.animate().rotation(180f)
                } else {
                    llBillingContainer.visibility = View.GONE
                    ivBillingDropDown.animate().rotation(0f)
                }
            }

            R.id.tv_refresh -> {
                // Manual reload. The fresh status reaches bindOrder through the view model's
                // observers.
                orderViewModel!!.getOrderStatus(orderId)
            }

            R.id.tv_get_sms -> {
                // INVISIBLE marks a request as in flight or done. Returning here stops a second
                // tap from sending a duplicate SMS request.
                if (tvGetSms.visibility == View.INVISIBLE)
                    return

                // The button is hidden before the call. A successful reply keeps it hidden; a
                // failed reply shows it again so the user can retry.
                tvGetSms.visibility = View.INVISIBLE
                order?.let {
                    // Each tap creates a new ResponseLiveData and observes it with the fragment as
                    // lifecycle owner, so a result that arrives after the fragment is destroyed is
                    // not delivered.
                    val smsResult = ResponseLiveData<Result<Void>>()
                    OrderAdpRepo(orderViewModel!!.repository.appHolder.apiClient)
                        .getOrderStatusSms(GetSmsRequest(it.id), smsResult)
                    smsResult.observe(this, Observer {
                        it?.run {
                            if (isSuccessful)
                                tvGetSms.visibility = View.INVISIBLE
                            else tvGetSms.visibility = View.VISIBLE
                        }

                    })
                }
            }
        }
    }

    /** Closing the feedback form clears its errors and the keyboard. */
    fun collapseFeedbackView() {
        tvEmptyDes.visibility = View.GONE
        hideKeyboard()
    }

    /** The form was sent without a reason: the reason label shows the error colour and the message. */
    fun showSelectReasonError(message: String) {
        tvSelectReason.setTextColor(ResourceCompat.getColor(requireContext(), R.color.c_FF0000))
        showMessage(message)
    }

    /**
     * Shows the SMS button only when the preference object exists and its isStatus is true, and
     * uses its text as the label. INVISIBLE rather than GONE keeps the button's space in the
     * layout.
     */
    fun updateGetSmsVisibility() {
        val smsPopupObj = orderViewModel!!.repository.appHolder.prefManager.getNotifyOrderStatus()

        if (smsPopupObj != null) {
            tvGetSms.visibility = if (smsPopupObj.isStatus) View.VISIBLE else View.INVISIBLE
            tvGetSms.text = smsPopupObj.text
        } else {
            tvGetSms.visibility = View.INVISIBLE
        }

    }

    /**
     * Setup order matters: view models first, then observers, then showProgress and the status
     * request. The first result then finds its observers already registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvToolbarTitle.text = getString(R.string.order_status)
        viewOrderIdSeperator.visibility = View.VISIBLE
        viewOrderNo.visibility = View.GONE
        // The rating view model is fragment-scoped and comes from the injector's factory. It then
        // loads the stored rating/feedback record for orderId.
        ratingViewModel =
            ViewModelProvider(this, AppInjector.provideRatingViewModelFactory()).get(RatingViewModel::class.java)
        cartViewModel = ViewModelProvider(
            requireActivity(),
            AppInjector.provideCartViewModelFactory()
        ).get(CartViewModel::class.java)
        // The order view model is fragment-scoped and gets an OrderRepository over the shared
        // AppHolder instance. Its repository.appHolder.prefManager is the preference source read
        // throughout this class.
        orderViewModel = ViewModelProvider(
            this, OrderViewModelFactory(
                OrderRepository
                    (
                    AppHolder.getInstance()
                )
            )
        ).get(OrderViewModel::class.java)
        // Sets the event spec names the view model uses for its analytics: "ThankYou" for the
        // screen and "Order Status" for clicks.
        orderViewModel?.setCurrentEventSpec("ThankYou")
        orderViewModel?.setClickEventSpec("Order Status")
        // Builds the loyalty chain by hand: service, then repository, then use case, then view
        // model.
        val apiService = ApiManager.Instance.apiManagerInstance.pelroliaService
        val repository = LoyaltyRewardOfferRepositoryImpl(apiService)
        val loyaltyRewardOfferUseCase = RewardsOfferUseCase(repository)
        loyaltyOfferViewModel = LoyaltyRewardsOfferViewModel(loyaltyRewardOfferUseCase)
        // The title observer is bound to the fragment. The error, rating, feedback and cart
        // observers use the view lifecycle so they stop with the view.
        orderViewModel!!.title.observe(this, TitleObserver(this, 12))
        orderViewModel!!.error.observe(viewLifecycleOwner, ErrorObserver(this, 13))

        ratingViewModel.getRatingFeedback(orderId).observe(viewLifecycleOwner, OrderInfoObserver(this, 13))
        orderViewModel!!.cart.observe(viewLifecycleOwner, CartObserver(this, 13))
        // Shows the progress indicator before the first status request. The handlers in the
        // companion hide it again.
        showProgress()
        orderViewModel!!.getOrderStatus(orderId)

        // RatingChangeListener wraps this fragment. applyRating removes it briefly so that setting
        // the rating from code does not trigger it again.
        ratingBar.onRatingBarChangeListener = RatingChangeListener(this)

        // Each level of the feedback reason constants is checked for null before use. The spinners
        // get adapters only when the reasons list is non-empty.
        if (PrefManager.getInstance().constants != null && PrefManager.getInstance().constants!!
                .feedbackReasons != null && PrefManager.getInstance().constants!!
                .feedbackReasons.reasons != null
        ) {
            val reasons = PrefManager.getInstance().constants!!.feedbackReasons.reasons
            if (reasons != null && reasons.size > 0) {
                // Copying into a new ArrayList leaves the stored reasons untouched when the
                // placeholder is inserted.
                val list = ArrayList(reasons)
                // The list starts on the placeholder, so the dropdown's automatic first selection
                // chooses no reason.
                list.add(0, getString(R.string.select_reason))
                // Both spinners share the same list but get separate adapters and separate
                // selection listeners, so each form keeps its own choice.
                val adapter = ReasonAdapter(activity, list)
                dropdownReason.adapter = adapter
                dropdownReason.onItemSelectedListener = ReasonSelectionListener(this, list)
                val adapterFailed = ReasonAdapter(activity, list)
                dropdownReasonFailed.adapter = adapterFailed
                dropdownReasonFailed.onItemSelectedListener = FailedReasonSelectionListener(this, list)
            }
        }
        // Both send buttons start with the inactive style. The description watchers receive this
        // fragment and update the style as text changes.
        resetSendButton()
        resetSendFailedButton()
        etDescription.addTextChangedListener(DescriptionTextWatcher(this))
        etDescriptionFailed.addTextChangedListener(FailedDescriptionTextWatcher(this))

        updateGetSmsVisibility()

        // Shows the care entry only when the preference flag allows it; otherwise it takes no
        // space.
        frameKfcCare.visibility =
            if (orderViewModel!!.repository.appHolder.prefManager.isKfcCareEnabled(false)) View.VISIBLE
            else View.GONE

        // Notification permission is requested at runtime only from Android 13 (TIRAMISU). The
        // info dialog appears while the stored counter is below 2, which means on counts 0 and 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.isGranted(
                activity,
                PermissionConstant.PermissionType.NOTIFICATION
            )
        ) {
            if (cartViewModel!!.repository.appHolder.prefManager.preferences.getInt(
                    "noti_permission_count",
                    0
                ) < 2
            ) {
                NotificationInfoDialog().show(childFragmentManager, "notification_info")
            }
        }
        DisplayUtils.setupEditText(etDescription)
        DisplayUtils.setupEditText(etDescriptionFailed)
    }

    /**
     * Releases what is tied to the old view: it stops the shimmer, dismisses a visible or queued
     * snackbar, removes any pending refresh runnable and drops the handler reference.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (shimmerFrameLayout.isShimmerStarted) {
            shimmerFrameLayout.stopShimmer()
        }
        if (snackbar != null && snackbar!!.isShownOrQueued()) {
            snackbar!!.dismiss()
        }
        if (refreshRunnable != null) {
            handler!!.removeCallbacks(refreshRunnable!!)
        }
        if (handler != null) {
            handler = null
        }
    }

    /**
     * Closes any dialog held by DialogHelper so it does not outlive the paused screen.
     */
    override fun onPause() {
        super.onPause()
        DialogHelper.dismiss()
    }

    /**
     * Only restyles the button to its inactive look; the button stays clickable. Clicks are still
     * validated in onViewClicked.
     */
    fun resetSendButton() {
        btnSend.background = GlideOptionsBuilder.with(App.appContext)
            .drawable(R.drawable.select_background)
        btnSend.setTextColor(
            GlideOptionsBuilder.with(App.appContext).color(R.color.login_select_text_color)
        )
    }

    fun resetSendFailedButton() {
        btnSendFailed.background = GlideOptionsBuilder.with(App.appContext)
            .drawable(R.drawable.select_background)
        btnSendFailed.setTextColor(
            GlideOptionsBuilder.with(App.appContext).color(R.color.login_select_text_color)
        )
    }

    /**
     * Shows progress, logs the feedback event with the current star count, then sends the reason
     * and issue. The result is observed with the fragment as lifecycle owner. The order must
     * already be bound.
     */
    fun submitFeedback(reason: String?, issue: String?) {
        showProgress()
        RatingViewModel.logFeedbackEvent(
            ratingBar.rating.toInt(), issue, reason, order!!.uOrderRef, true
        )
        ratingViewModel.sendFeedback(null, issue, reason, null, order, true).observe(
            this, FeedbackObserver(this, 14)
        )
    }

    /**
     * Logs a purchase with the amount type and a formatted price. Locale.ENGLISH keeps digits and
     * separators Western whatever the app language; the first format argument is an empty string.
     */
    fun logPurchaseAmount(amount: Amount?) {
        amount?.run {
            if (clStoreContainer.context != null) {
                val priceText = String.format(
                    Locale.ENGLISH, clStoreContainer.context.getString(R.string.format_product_price), "", StringUtils.formatPrice(
                        this.amount
                    ), CurrencyUtils.getCurrencySymbol()
                )
                val amountType = type
                AnalyticsUtils.logPurchase("ThankyouScreen", amountType, priceText)
            }

        }
    }

    /**
     * Contract the host activity must meet, checked in onAttach. It covers calls, back navigation,
     * terms, the earnings info, the care screen, ending the flow and opening order tracking.
     */
    interface OrderStatusHost : ViewCallback {
        fun callStore(phone: String?)

        fun onBackPressed()
        fun termsConditionClicked()
        fun showEarningInfo(potentialEarnings: Float, orderInfo: OrderInfo)

        fun openKfcCare(info: Boolean, skipOptions: Boolean)
        fun finishFlow()

        fun openTrackOrder(order: OrderInfo?)
    }

    /**
     * Pending refresh work. onDestroyView removes it from the handler.
     */
    var refreshRunnable: RefreshRunnable? = null
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * fragment.
     */
    var handler: Handler? = Handler()

    /**
     * Shows the earnings row only for a positive value; the count is truncated, so 37.8 shows as
     * 37. Cancelled and failed orders show only the cancellation message. Other statuses show the
     * points, the "up to" text and the credit notice.
     */
    fun showPotentialEarning(potentialEarnings: Float, orderInfo: OrderInfo) {
        if (potentialEarnings > 0) {
            llPotentialEarning.visibility = View.VISIBLE
            if (order != null && orderInfo.status ==
                OrderInfo.OrderStatus.CANCELED || orderInfo.status ==
                OrderInfo.OrderStatus.FAILURE
            ) {
                tvMsg_3.text = String.format(
                    getString(R.string.potential_earning_cancel_order_msg),
                    potentialEarnings.toInt().toString()
                )
                tvPoint.visibility = View.GONE
                tvMsg_2.visibility = View.GONE
                tvMsg.visibility = View.GONE
            } else {
                tvPoint.visibility = View.VISIBLE
                tvMsg_2.visibility = View.VISIBLE
                tvMsg_3.visibility = View.VISIBLE
                tvPoint.text = potentialEarnings.toInt().toString()
                tvMsg.text = getString(R.string.upto)
                tvMsg_2.text = SnackbarUtils.buildStyledText(
                    activity, getString(R.string.kfc_rewards_points_would),
                    getString(R.string.would_be_credited)
                )
                tvMsg_3.text = getString(R.string.within_48_hours)
            }
            // Replaces any earlier info listener. The popup text comes from the loyalty view
            // model, and its terms link goes to the host.
            ivEarningInfo.setOnClickListener {
                DialogHelper.showEarningInfo(
                    ivEarningInfo,
                    loyaltyOfferViewModel!!.potentialEarningPopUpDesc
                ) { host!!.termsConditionClicked() }
            }

            // Fires the earnings analytics text, built as "up to" + points + rewards label + "for
            // this order", once per instance and only after a status is known.
            if (order != null && order!!.status != null && earningEventPending
            ) {
                earningEventPending = false
                loyaltyOfferViewModel!!.fireOrderStatusEarningEvent(
                    getString(R.string.upto) + " " + potentialEarnings.toInt() + " " +
                            getString(R.string.kfc_rewards_points) + " " + getString(R.string.for_this_order)
                )
            }
        } else {
            llPotentialEarning.visibility = View.GONE
        }
    }

    /**
     * Called from bindOrder for active statuses. It clears error mode, refreshes the order image
     * and number, and shows the formatted order id. A request goes out only for loyalty users with
     * no cached reply, no earnings passed in, and an order that is not pending.
     */
    fun fetchPotentialEarning(order: OrderInfo) {
        tvRefresh.visibility = View.GONE
        setErrorMode(false)
        if (order.advanceTime != 0L) {
            updateOrderImage()
        }
        updateOrderNumber()
        tvOrderId.visibility = View.VISIBLE
        tvOrderId.text = StringUtils.formatOrderId(getString(R.string.s_order_id), order.uOrderRef)
        tvPaymentInfoDesc.visibility = View.GONE
        if (loyaltyOfferViewModel!!.isLoyaltyUser && potentialEarningResponse == null && loyaltyPotentialEarning <= 0 && order.status != OrderInfo.OrderStatus.PENDING) {
            var subTotal = 0f
            var total = 0f
            var discount = 0f
            var vat = 0f
            if (order.amount != null && order.amount.size > 0) {
                // For each amount type the last matching entry wins. For amounts [SUB_TOTAL 50,
                // DISCOUNT 5, EXCLUSIVE_TAX 2.25, TOTAL 47.25], the result is subTotal 50,
                // discount 5, vat 2.25 and total 47.25. Types are compared ignoring case.
                for (i in order.amount.indices) {
                    if ((order.amount[i] as Amount).type.equals("discount", ignoreCase = true) || (order.amount[i] as Amount).type.equals(
                            "REWARD_DISCOUNT",
                            ignoreCase = true
                        )
                    ) {
                        discount = (order.amount[i] as Amount).amount
                    } else if ((order.amount[i] as Amount).type.equals(
                            "EXCLUSIVE_TAX",
                            ignoreCase = true
                        )
                    ) {
                        vat = (order.amount[i] as Amount).amount
                    } else if ((order.amount[i] as Amount).type.equals(
                            "SHIPPING",
                            ignoreCase = true
                        )
                    ) {
                        (order.amount[i] as Amount).amount
                    } else if ((order.amount[i] as Amount).type.equals(
                            "SUB_TOTAL",
                            ignoreCase = true
                        )
                    ) {
                        subTotal = (order.amount[i] as Amount).amount
                    } else if ((order.amount[i] as Amount).type.equals("TOTAL", ignoreCase = true)
                    ) {
                        total = (order.amount[i] as Amount).amount
                    }
                }
            }
            // Each item JSON is read through the decrypt helper into a CartItem of price, product
            // id, quantity and name, with the price converted to Float.
            val cartItems: MutableList<JsonObject>? = order.items
            val updatedCartItems: ArrayList<CartItem> = ArrayList()
            if (cartItems != null) {
                for (i in cartItems.indices) {
                    val price =
                        JSONObjectDecryptHelper.getInstance().getPrice(cartItems[i]).toFloat()
                    val productId = JSONObjectDecryptHelper.getInstance()
                        .getProductId(cartItems[i])
                    val quantity =
                        JSONObjectDecryptHelper.getInstance().getQuantity(cartItems[i])
                    val productName =
                        JSONObjectDecryptHelper.getInstance().getName(cartItems[i])
                    val cartItem = CartItem(price, productId, quantity, productName)
                    updatedCartItems.add(cartItem)
                }
            }
            val userId = orderViewModel!!.repository.userId
            val rewardsUsed = discount
            // Delivery orders take the store id from the address; other types take it from the
            // store. If that object is missing, the store code is null.
            val storeCode = if (order.orderType.equals(
                    "DELIVERY",
                    ignoreCase = true
                )
            ) if (order.address != null) order.address.storeId.toString() else null else if (order.store != null) order.store.storeId.toString() else null
            // Both counts are the number of order lines, not the sum of the quantities in them.
            val quantityRequest = order.items.size
            val noVal = order.items.size
            val couponCode = ""
            val active = "checkout"
            val shippingAdd = ""
            // Defaults to DELIVERY and is replaced by the address subtype whenever the order has
            // one.
            var subtype = "DELIVERY"
            if (order.address != null && order.address.addressSubType != null) {
                subtype = order.address.addressSubType
            }
            val potentialEarningRequest = LoyaltyPotentialEarningRequest(
                updatedCartItems,
                userId,
                rewardsUsed,
                storeCode,
                subTotal,
                total,
                quantityRequest,
                noVal,
                couponCode,
                vat,
                active,
                shippingAdd,
                subtype
            )
            // The observer receives the order it belongs to and stores the reply in
            // potentialEarningResponse.
            loyaltyOfferViewModel!!.getPotentialEarningPoints(potentialEarningRequest)
                .observe(this, PotentialEarningObserver(this, order))
        }
    }

    /**
     * Picks the mode icon from orderType. A PICKUP order whose address subtype is CARHOP, ignoring
     * case, uses the carhop icon. An unknown type leaves the current image. Requires a bound
     * order.
     */
    fun updateOrderImage() {
        when (order!!.orderType) {
            "PICKUP" -> ivOrderImage.setImageResource(if (order!!.address != null && !StringUtils.isEmpty(order!!.address.addressSubType) && order!!.address.addressSubType.equals("CARHOP", ignoreCase = true)) R.drawable.ic_order_mode_carhop else R.drawable.ic_order_mode_pickup)
            "DRIVETHRU" -> ivOrderImage.setImageResource(R.drawable.ic_order_mode_drivethru)
            "DELIVERY" -> ivOrderImage.setImageResource(R.drawable.ic_my_order)
            "DINEIN" -> ivOrderImage.setImageResource(R.drawable.ic_order_mode_dinein)
        }
    }

    /**
     * Final state after feedback: both forms and their arrows are hidden, so the header taps in
     * onViewClicked stop toggling anything. Both headers show the thanks text, and the sub-headers
     * show the contact text with the stored email.
     */
    fun showFeedbackThanks() {
        ivDropdown.visibility = View.GONE
        ivDropdownFailed.visibility = View.GONE
        feedbackBottomView.visibility = View.GONE
        feedbackBottomViewFailed.visibility = View.GONE
        ivDropdown.animate().rotation(0f)
        ivDropdownFailed.animate().rotation(0f)
        tvHeader.text = getString(R.string.thanks_feedback)
        tvHeaderFailed.text = getString(R.string.thanks_feedback)
        tvSubHeader.text = String.format(getString(R.string.contact_shorty), PrefManager.getInstance().email)
        tvSubHeaderFailed.text = String.format(getString(R.string.contact_shorty), PrefManager.getInstance().email)
        hideRatingContainer()
    }

    /**
     * Marks the rating as done (and feedback too when skip is true), then hides the rating row.
     * The change listener is removed while the stars are set from code, so this does not re-enter
     * itself. Ratings of 3 or below open the low-rating popup; for example 3 does, while 4 uses
     * RatingPopupListener.
     */
    fun applyRating(rating: Int, skip: Boolean) {
        saveFeedback(true, skip)
        hideRatingContainer()
        ratingBar.onRatingBarChangeListener = null
        ratingBar.rating = rating.toFloat()
        ratingBar.onRatingBarChangeListener = RatingChangeListener(this)
        if (skip)
            showFeedbackThanks()
        if (rating <= 3) {
            DialogHelper.showRatingPopup(activity, object : DialogHelper.ConfirmationListener {
                override fun onConfirm() {
                    ratingViewModel.logRatingEvent(
                        rating,
                        "Cancel",
                        "ThankYou"
                    )
                }

                override fun onCancel() {
                    ratingViewModel.logRatingEvent(
                        rating,
                        "Cancel",
                        "ThankYou"
                    )
                }
            }, false)
        } else {
            DialogHelper.showRatingPopup(activity, RatingPopupListener(this, rating), true)
        }
    }

    /**
     * Flags only move from 0 to 1. Starting fresh, (true, false) gives feedback 0 and rating 1,
     * and a later (false, true) gives feedback 1 with rating still 1. Feedback 1 also forces
     * rating to 1, so fresh (false, true) gives 1 and 1.
     */
    fun saveFeedback(rating: Boolean, feedback: Boolean) {
        if (this.feedback == null) {
            // Creates the record keyed by orderId the first time, when handleFeedbackUpdate has
            // not yet supplied one.
            this.feedback = RatingFeedback().apply { id = orderId }
        }
        this.feedback!!.feedback =
            if (this.feedback!!.feedback == 1) this.feedback!!.feedback else if (feedback) 1 else 0

        this.feedback!!.rating =
            if (this.feedback!!.rating == 1) this.feedback!!.rating else if (this.feedback!!.feedback == 1) this.feedback!!.feedback else if (rating) 1 else 0

        ratingViewModel.saveFeedback(this.feedback)
    }

    fun hideRatingContainer() {
        clRatingContainer.visibility = View.GONE
    }

    /**
     * Switches between the normal layout (tracking, summary, store, normal feedback) and the error
     * layout (error container, failed-order feedback). The share and support sections are hidden
     * in both modes.
     */
    fun setErrorMode(isErrorMode: Boolean) {
        tvTrackOrder.visibility = if (isErrorMode) View.GONE else View.VISIBLE
        tvOrderSummaryLabel.visibility = if (isErrorMode) View.GONE else View.VISIBLE
        clOrderSummaryCont.visibility = if (isErrorMode) View.GONE else View.VISIBLE
        clOrderErrorContainer.visibility = if (isErrorMode) View.VISIBLE else View.GONE
        clStoreContainer.visibility = if (isErrorMode) View.GONE else View.VISIBLE
        tvShareFriends.visibility = View.GONE
        clSupportContainer.visibility = View.GONE
        clFeedbackView.visibility = if (isErrorMode) View.GONE else View.VISIBLE
        feedbackViewFalied.visibility = if (isErrorMode) View.VISIBLE else View.GONE
    }

    /**
     * First resets to the id-only layout: separator shown, number hidden. With a non-empty display
     * number, it swaps to showing the number with its own divider. It stops after the reset when
     * no order is bound.
     */
    fun updateOrderNumber() {
        tvOrderNo.visibility = View.GONE
        viewOrderIdSeperator.visibility = View.VISIBLE
        viewOrderNo.visibility = View.GONE
        if (order == null) return
        if (!StringUtils.isEmpty(order!!.orderDisplayNumber)) {
            viewOrderIdSeperator.visibility = View.GONE
            viewOrderNo.visibility = View.VISIBLE
            tvOrderNo.visibility = View.VISIBLE
            tvOrderNo.text = StringUtils.formatOrderNumber(
                tvOrderNo.context.getString(R.string.s_order_number),
                order!!.orderDisplayNumber
            )
        }
    }

    /**
     * Redraws the screen from one order and can run many times. Billing and item containers are
     * emptied before rows are added, so repeated binds do not duplicate rows.
     */
    fun bindOrder(order: OrderInfo) {
        // Clears the status drawable; it is added again below only for CONFIRMED orders outside
        // the scheduling branch.
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        this.order = order
        orderId = order.id
        // Hides the shimmer placeholders used while the status was loading.
        flShimmer.visibility = View.GONE
        shimmeritemListMock.visibility = View.GONE
        flMockStore.visibility = View.GONE



        // With a known status, tracking and sharing are disabled only while pending. The loader
        // spins around its centre, 0 to 360 degrees every 1000 ms, forever. Non-pending statuses
        // stop it right after.
        if (order.status != null) {
            val isPending = order.status == OrderInfo.OrderStatus.PENDING
            tvTrackOrder.isEnabled = !isPending
            tvShareFriends.isEnabled = !isPending
            tvOrderId.visibility = if (isPending) View.GONE else View.VISIBLE
            val animation: Animation = RotateAnimation(
                0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            animation.interpolator = LinearInterpolator()
            animation.repeatCount = Animation.INFINITE
            animation.repeatMode = Animation.RESTART
            animation.duration = 1000
            ivLoader.startAnimation(animation)
        }
        if (order.items != null && order.items.size > 0) {
            updateOrderImage()
        }
        if (order.status != null && order.status != OrderInfo.OrderStatus.PENDING) {
            ivLoader.clearAnimation()
            ivLoader.visibility = View.GONE
        }

        // order.amount and order.vat are used directly: the amounts list drives the billing rows,
        // and the vat object fills the line under the total.
        val totalAmount: List<Amount> = order.amount
        val vatObj = order.vat

        llBillingContainer.removeAllViews()

        val constants = SnackbarUtils.getCountryConstants()
        // Billing rows are built only when the country constants and their label map exist.
        // Otherwise the container stays empty after removeAllViews.
        if (constants != null && SnackbarUtils.getCountryConstants().cartAmountHashmap != null) {
            val amountHashMap = SnackbarUtils.getCountryConstants().cartAmountHashmap

            totalAmount.forEachIndexed { index, amount ->
                if (totalAmount[index].type == "DISCOUNT" || amount.type == "REWARD_DISCOUNT")
                    discountAmount = totalAmount[index].amount
                val rlStrikePrice: ConstraintLayout?
                val tvStrikePrice: AppCompatTextView?
                val itemView: View
                // The TOTAL entry also sets the grand total shown in the header and uses the
                // total-row layout. That layout shows a VAT line when vat.amount is above 0,
                // labelled through the map and falling back to the raw type. The strike-price
                // views exist only on the regular row layout.
                if (amount.type.equals("TOTAL", true)) {
                    tvGrandTotalPrice.text = String.format(
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.txt_product_price), StringUtils.formatPrice(
                            amount.amount
                        ), CurrencyUtils.getCurrencySymbol()
                    )
                    itemView = LayoutInflater.from(context)
                        .inflate(
                            R.layout.layout_single_item_cart_billing_total,
                            llBillingContainer, false
                        )
                    val tvVatInfo = itemView.findViewById<AppCompatTextView>(R.id.tv_vat_info)
                    if (vatObj.amount > 0) {
                        tvVatInfo.visibility = View.VISIBLE
                        var vatType = vatObj.type
                        vatType = amountHashMap[vatType] ?: vatType
                        tvVatInfo.text = String.format(
                            GlideOptionsBuilder.with(App.appContext)
                                .string(R.string.vat_format), vatType,
                            StringUtils.formatPrice(vatObj.amount),
                            CurrencyUtils.getCurrencySymbol()
                        )
                    } else {
                        tvVatInfo.visibility = View.GONE
                    }
                    rlStrikePrice = null
                    tvStrikePrice = null
                } else {
                    itemView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_single_item_cart_billing, llBillingContainer, false)
                    rlStrikePrice = itemView.findViewById(R.id.rl_strike_price)
                    tvStrikePrice = itemView.findViewById(R.id.tv_strike_amount)
                }
                val cartItemAmountType = itemView.findViewById<AppCompatTextView>(R.id.tv_item_info)
                val cartItemAmount = itemView.findViewById<AppCompatTextView>(R.id.tv_item_amount)
                // Discount rows get a "- " prefix and the green colour. Every other row shows the
                // plain formatted amount.
                if (amount.type != null && amount.type.equals(
                        "DISCOUNT", ignoreCase = true
                    ) || amount.type.equals(
                        "REWARD_DISCOUNT", ignoreCase = true
                    )
                ) {
                    cartItemAmount.text = "- " + String.format(
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.txt_product_price), StringUtils.formatPrice(
                            amount.amount
                        ), CurrencyUtils.getCurrencySymbol()
                    )
                    cartItemAmount.setTextColor(
                        GlideOptionsBuilder.with(App.appContext).color(
                            R.color.c_0e9347
                        )
                    )
                } else {
                    cartItemAmount.text = String.format(
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.txt_product_price), StringUtils.formatPrice(
                            amount.amount
                        ), CurrencyUtils.getCurrencySymbol()
                    )
                }
                var itemAmountType: String? = amount.type
                // The displayed label is the map entry for the type; a type with no entry shows
                // its raw string.
                itemAmountType = amountHashMap[itemAmountType] ?: itemAmountType
                cartItemAmountType.text = itemAmountType
                // EXCLUSIVE_TAX rows that have sub-taxes show an info icon that opens the tax
                // breakdown.
                if (amount.type.equals(
                        "EXCLUSIVE_TAX", ignoreCase = true
                    ) && amount.subTaxList != null && amount.subTaxList.size > 0
                ) {
                    val imageView = itemView.findViewById<AppCompatImageView>(R.id.ic_tax_info)
                    imageView.visibility = View.VISIBLE
                    imageView.setOnClickListener(TaxInfoClickListener(this, amount, cartItemAmountType, amountHashMap))
                } else if (amount.type.equals(
                        "SHIPPING", ignoreCase = true
                    )
                ) {
                    if (rlStrikePrice != null && tvStrikePrice != null){
                    } else rlStrikePrice?.visibility = View.GONE
                    val imageView = itemView.findViewById<AppCompatImageView>(R.id.ic_tax_info)
                    // Shipping rows show their info icon only when dynamic delivery text is
                    // enabled in preferences.
                    if (PrefManager.getInstance().isDynamicDeliveryTextEnabled) {
                        imageView.visibility = View.VISIBLE
                        imageView.setOnClickListener( ShippingInfoClickListener(this, 0, amount, cartItemAmountType))
                    } else imageView.visibility = View.GONE
                }
                // Types other than EXCLUSIVE_TAX, SHIPPING and SMALL_ORDER_FEE may show a generic
                // info popup when the amount carries popup details.
                val isInfoPopUpEnabled =
                    !amount.type.equals(
                        "EXCLUSIVE_TAX",
                        ignoreCase = true
                    ) &&
                            !amount.type.equals(
                                "SHIPPING",
                                ignoreCase = true
                            ) &&
                            !amount.type.equals(
                                "SMALL_ORDER_FEE",
                                ignoreCase = true
                            )
                if (amount.amountInfoPopUpDetail != null && isInfoPopUpEnabled) {
                    val imageView = itemView.findViewById<AppCompatImageView>(R.id.ic_tax_info)
                    imageView?.run {
                        visibility = View.VISIBLE
                        setOnClickListener(
                            AmountInfoClickListener(
                                this@OrderStatusFragment,
                                amount,
                                this
                            )
                        )
                    }
                }
                llBillingContainer.addView(itemView)
            }
        }

        val items = order.items
        llItemsContainer.removeAllViews()

        // The singular label is used only for exactly one item; zero or several items use the
        // plural.
        if (items.size == 1) {
            tvItemLabel.text =
                GlideOptionsBuilder.with(App.appContext).string(R.string.item)
        } else {
            tvItemLabel.text =
                GlideOptionsBuilder.with(App.appContext).string(R.string.items)
        }

        items.forEachIndexed { index, itemObjectElement ->
            val itemView = LayoutInflater.from(context)
                .inflate(
                    R.layout.item_ordered_product_with_quantity_price,
                    llItemsContainer, false
                )

            val tvName = itemView.findViewById<AppCompatTextView>(R.id.tv_item_name)

            val tvPrice = itemView.findViewById<AppCompatTextView>(R.id.tv_item_price)
            val tvQuantity = itemView.findViewById<AppCompatTextView>(R.id.tv_item_quantity)
            tvQuantity.text =
                JSONObjectDecryptHelper.getInstance().getQuantity(items[index]).toString()

            val price = JSONObjectDecryptHelper.getInstance().getPrice(items[index])
            // A price of 0.00 or a free flag shows the "free" text. A discounted item shows price
            // minus discountAmount: price 20.0 with discountAmount 5.0 shows 15.0. Any other item
            // shows its own price.
            if (price == 0.00 ||
                JSONObjectDecryptHelper.getInstance().isFreeItem(items[index])
            ) {
                tvPrice.text = GlideOptionsBuilder.with(App.appContext).string(R.string.free)
            } else {
                if (JSONObjectDecryptHelper.getInstance().isDiscountedItem(items[index])) {
                    tvPrice.text = String.format(
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.txt_product_price),
                        StringUtils.formatPrice(price - discountAmount),
                        CurrencyUtils.getCurrencySymbol()
                    )
                } else {
                    tvPrice.text = String.format(
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.txt_product_price),
                        StringUtils.formatPrice(
                            JSONObjectDecryptHelper.getInstance().getPrice(items[index])
                        ),
                        CurrencyUtils.getCurrencySymbol()
                    )
                }
            }
            tvName.text = JSONObjectDecryptHelper.getInstance().getName(items[index])
            llItemsContainer.addView(itemView)
        }


        // Address block by order type, ignoring case. PICKUP, DINEIN and DRIVETHRU show the store
        // address with a matching label. DELIVERY shows the formatted customer address and, when
        // present, the "how to reach" landmark prefixed with " : ". Other types keep the previous
        // text.
        if (order.orderType.equals("PICKUP", ignoreCase = true)
        ) {
            tvCompleteAddress.text = order.store.storeAddress
            if (order.address != null && !StringUtils.isEmpty(order.address.addressSubType) && order.address.addressSubType.equals("CARHOP", ignoreCase = true)) {
                tvDeliveryAddressLabel.text =
                    GlideOptionsBuilder.with(App.appContext).string(R.string.carhop_details)
            } else {
                tvDeliveryAddressLabel.text =
                    GlideOptionsBuilder.with(App.appContext).string(R.string.pick_up_address)
            }
        } else if (order.orderType.equals("DELIVERY", ignoreCase = true)) {
            tvDeliveryAddressLabel.text =
                GlideOptionsBuilder.with(App.appContext).string(R.string.delivery_address)
            if (order.address != null && !StringUtils.isEmpty(order.address.howToReach)) {
                tvNearestLandmarkHeader.visibility = View.VISIBLE
                tvNearestLandmark.visibility = View.VISIBLE
                tvNearestLandmark.text = String.format(" : %s", order.address.howToReach)
            }
            tvCompleteAddress.text = StringUtils.formatAddress(order.address, true)
        } else if (order.orderType.equals(
                "DINEIN", ignoreCase = true
            )
        ) {
            tvCompleteAddress.text = order.store.storeAddress
            tvDeliveryAddressLabel.text =
                GlideOptionsBuilder.with(App.appContext)
                    .string(R.string.dinein_store_details)
        } else if (order.orderType.equals("DRIVETHRU", ignoreCase = true)) {
            tvCompleteAddress.text = order.store.storeAddress
            tvDeliveryAddressLabel.text = GlideOptionsBuilder.with(App.appContext)
                .string(R.string.drive_thru_store)
        }
        // order.store is read here for every order type.
        storePhone = order.store.phone1
        tvStoreName.text = order.store.name
        tvStoreAddress.text = order.store.storeAddress


        // Shows the creation date and time first. An order with advanceTime 0 then gets the "date
        // | time" form, while a scheduled order gets its advance time instead.
        tvDate.text = String.format(
            "%s, %s",
            AnalyticsUtils.formatDate("dd MMM, yyyy", order.createdAt),
            AnalyticsUtils.formatDate("hh:mm:ss a", order.createdAt)
        )
        tvDate.background = GlideOptionsBuilder.with(App.appContext)
            .drawable(R.drawable.shape_order_id_bg)

        if (order.advanceTime == 0L) {
            tvDate.text = AnalyticsUtils.formatDate("dd MMM yyyy", order.createdAt)
                .plus(" | ") + AnalyticsUtils.formatDate("hh:mm a", order.createdAt)
            tvTime.visibility = View.GONE
            updateGetSmsVisibility()
            ivClock.visibility = View.GONE
        } else {
            // advanceTime is in epoch milliseconds, formatted as "dd MMM yyyy | hh:mm a" with
            // English month names. An unknown zone id falls back to GMT through
            // TimeZone.getTimeZone, and any exception leaves the date empty.
            val advanceTime: Long = order.advanceTime
            var timeZoneId: String? = orderViewModel!!.baseRepository.dataHolder.prefManager.timeZoneId
            // scheduled time shown in the configured time zone, device zone as fallback
            val scheduledDate = try {
                val format: DateFormat = SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.ENGLISH)
                if (timeZoneId == null) {
                    timeZoneId = TimeZone.getDefault().id
                }
                format.timeZone = TimeZone.getTimeZone(timeZoneId)
                format.format(Date(advanceTime))
            } catch (e: Exception) {
                ""
            }
            tvDate.text = scheduledDate
            tvTime.visibility = View.GONE
            // Scheduled orders show the SMS button and the clock icon, refresh the order number,
            // and stop the loader.
            tvGetSms.visibility = View.VISIBLE
            ivClock.visibility = View.VISIBLE
            updateOrderNumber()
            ivLoader.clearAnimation()
            ivLoader.visibility = View.GONE
        }
        // The badge with the formatted payment name appears only when the order's payment group
        // equals the preferred group in preferences.
        if (order.payment.paymentMethodGroupId == orderViewModel!!.repository.appHolder.prefManager.preferredPaymentGroupId) {
            tvPayModeSelected.visibility = View.VISIBLE
            tvPayModeSelected.text =
                SnackbarUtils.formatPayModeName(order.payment.name)
        } else {
            tvPayModeSelected.visibility = View.GONE
        }
        // The group code is used when present, otherwise the payment name; either one is then
        // mapped to a display name.
        tvPaymentMethodName.text = SnackbarUtils.getPaymentDisplayName(order.run {
            if (StringUtils.isEmpty(payment.paymentGroupCode))
                payment.name
            else payment.paymentGroupCode
        })
        if (order.payment.paymentMethodGroupId == orderViewModel!!.repository.appHolder.prefManager.preferredPaymentGroupId)
            tvPaymentInfoDesc.visibility = View.GONE
        feedbackViewFalied.visibility = View.GONE
        // With scheduling enabled and no advance time, a pending or unknown status shows the
        // "scheduled, we will update" text. Confirmed, ready, on-the-way and delivered orders hide
        // that text and show the confirmed title instead.
        if (orderViewModel!!.isScheduleEnabled() && order.advanceTime == 0L) {
            if (order.status != null) {
                if (order.status == OrderInfo.OrderStatus.PENDING) {
                    tvDes.visibility = View.VISIBLE
                    tvDes.text =
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.order_scheduled_we_will_update)
                } else
                    when (order.status!!) {
                        OrderInfo.OrderStatus.CONFIRMED,
                        OrderInfo.OrderStatus.READY,
                        OrderInfo.OrderStatus.ON_THE_WAY,
                        OrderInfo.OrderStatus.DELIVERED -> {
                            if (order.advanceTime == 0L) {
                                tvDes.visibility = View.GONE
                                tvStatus.text =
                                    GlideOptionsBuilder.with(App.appContext)
                                        .string(R.string.order_confirmed)
                            }
                        }

                        else -> {

                        }
                    }
            } else {
                tvDes.visibility = View.VISIBLE
                tvDes.text =
                    GlideOptionsBuilder.with(App.appContext)
                        .string(R.string.order_scheduled_we_will_update)
            }
        } else {
            // Outside scheduling, a CONFIRMED order gets the tick icon on the right in
            // left-to-right layouts and on the left in RTL. Title and description both come from
            // the server display message; an empty description is hidden.
            if (order.status != null) {
                if (order.status == OrderInfo.OrderStatus.CONFIRMED) {
                    if (!orderViewModel!!.isRtl()) {
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            R.drawable.ic_tick_sq_order_confirmed, 0
                        )
                    } else {
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_tick_sq_order_confirmed, 0, 0, 0
                        )
                    }
                }
            }
            tvStatus.text = orderViewModel!!.getDisplayMessage(order.orderDisplayMessage, false)
            tvDes.text = orderViewModel!!.getDisplayMessage(order.orderDisplayMessage, true)
            if (StringUtils.isEmpty(tvDes.text)) {
                tvDes.visibility = View.GONE
            } else {
                tvDes.visibility = View.VISIBLE
            }
        }

        // Final per-status step. Active statuses hide the SMS button and call
        // fetchPotentialEarning, which also leaves error mode.
        if (order.status != null) {
            when (order.status!!) {
                OrderInfo.OrderStatus.CONFIRMED,
                OrderInfo.OrderStatus.READY,
                OrderInfo.OrderStatus.ON_THE_WAY,
                OrderInfo.OrderStatus.DELIVERED,
                OrderInfo.OrderStatus.BEING_PREPARED -> {
                    tvGetSms.visibility = View.INVISIBLE
                    fetchPotentialEarning(order)
                }

                // A pending order counts as timed out only when all of these hold: it has a
                // creation time, the integratedSdk preference equals "NA" ignoring case,
                // orderPendingTime is non-zero, and the view model reports the pending time
                // exceeded. The same test is repeated below for analytics.
                OrderInfo.OrderStatus.PENDING -> if (order.createdAt !=
                    0L && orderViewModel!!.repository.appHolder.prefManager.preferences
                        .getString(
                            "integratedSdk",
                            "SDM"
                        )
                        .equals("NA", ignoreCase = true) &&
                    orderViewModel!!.repository.appHolder.prefManager.preferences.getInt(
                        "orderPendingTime",
                        0
                    ) != 0 && orderViewModel!!.isPendingTimeExceeded(
                        order.createdAt
                    )
                ) {
                    tvStatus.text =
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.sorry_unable_to_confirm_your_order_status)
                    tvDes.visibility = View.GONE
                    clPaymentRefund.visibility = View.GONE
                    // Switches to the error layout, then fills it with the pending text and the
                    // customer care number. The error status title is hidden, and the loader and
                    // clock are stopped.
                    setErrorMode(true)
                    tvOrderErrorTitle.text =
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.pending_you_will_receive_an_update_shortly)
                    tvOrderErrorDesc.text = java.lang.String.format(
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.pending_please_try_again_after_mins),
                        PrefManager.getInstance().customerCareNumber
                    )
                    tvErrorStatusTitle.visibility = View.GONE
                    tvSupportEmail.text = PrefManager
                        .getInstance().preferences
                        .getString(
                            "supportEmail",
                            "help@support.example"
                        )
                    ivClock.visibility = View.GONE
                    tvGetSms.visibility = View.INVISIBLE
                    tvRefresh.visibility = View.GONE
                    ivLoader.clearAnimation()
                    ivLoader.visibility = View.GONE
                }


                OrderInfo.OrderStatus.FAILURE -> {
                    tvRefresh.visibility = View.GONE
                    tvGetSms.visibility = View.INVISIBLE
                    // Takes the last amount entry as the order total. [SUB_TOTAL 50, TOTAL 47.25]
                    // gives 47.25, and an empty list gives 0.
                    val TotalAmount =
                        if (order.amount.size > 0) (order.amount[order.amount.size - 1] as Amount).amount else 0f
                    // Hides the refund panel when the payment method id matches the
                    // cash-on-delivery id in preferences.
                    if (PrefManager.getInstance().cashOnDelivery == order.payment.paymentMethodId.toInt()) clPaymentRefund.visibility =
                        View.GONE
                    setErrorMode(true)
                    tvOrderErrorTitle.text =
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.unable_to_process_your_order)
                    tvOrderErrorDesc.text = java.lang.String.format(
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.please_try_again_after_15_minutes_or_call_us_on_600522252),
                        PrefManager.getInstance().customerCareNumber
                    )
                    tvErrorStatusDesc.text = java.lang.String.format(
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.concerns_sub_heading),
                        "${StringUtils.formatPrice(TotalAmount)} ${CurrencyUtils.getCurrencySymbol()}"
                    )
                    // Failed orders show the error status title with the total in the refund text.
                    // The rating row is hidden, and the care entry is made INVISIBLE so its space
                    // is kept.
                    tvErrorStatusTitle.visibility = View.VISIBLE
                    ivClock.visibility = View.GONE
                    tvGetSms.visibility = View.INVISIBLE
                    tvSupportEmail.text = PrefManager
                        .getInstance().preferences
                        .getString(
                            "supportEmail",
                            "help@support.example"
                        )
                    hideRatingContainer()
                    frameKfcCare.visibility = View.INVISIBLE
                }

                // Cancelled orders use the same layout as failed ones, but with the
                // unable-to-confirm title, no error status title, and the care entry left as it
                // was.
                OrderInfo.OrderStatus.CANCELED -> {
                    tvRefresh.visibility = View.GONE
                    tvGetSms.visibility = View.INVISIBLE
                    val TotalAmount =
                        if (order.amount.size > 0) (order.amount[order.amount.size - 1] as Amount).amount else 0f
                    if (PrefManager.getInstance().cashOnDelivery == order.payment.paymentMethodId.toInt()) clPaymentRefund.visibility =
                        View.GONE
                    setErrorMode(true)
                    tvOrderErrorTitle.text =
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.sorry_unable_to_confirm_your_order_status)
                    tvOrderErrorDesc.text = java.lang.String.format(
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.please_try_again_after_15_minutes_or_call_us_on_600522252),
                        PrefManager.getInstance().customerCareNumber
                    )
                    tvErrorStatusTitle.visibility = View.GONE

                    tvErrorStatusDesc.text = java.lang.String.format(
                        GlideOptionsBuilder.with(App.appContext)
                            .string(R.string.in_case_your_order_is_not_confirmed_we_will_initiate_a_refund_of_39_33_aed_back_to_your_payment_instrument),
                        "${StringUtils.formatPrice(TotalAmount)} ${CurrencyUtils.getCurrencySymbol()}"
                    )
                    tvSupportEmail.text = PrefManager
                        .getInstance().preferences
                        .getString(
                            "supportEmail",
                            "help@support.example"
                        )
                    ivClock.visibility = View.GONE
                    tvGetSms.visibility = View.INVISIBLE
                    hideRatingContainer()
                }

                else -> {

                }
            }
        }

        // Logs the three values that gate the payment success dialog below.
        Log.e(
            "OrderStatusFragment",
            "showLightningPayDialog: " + PrefManager.getInstance().preferences.getBoolean(
                "SINGLE_PAY_ORDER",
                false
            ) + "," + singlePayDialogShown + "," + clearBackStack
        )

        // The popup content is fetched on every bind. The dialog uses its title, description and
        // first action's title.
        val constantsLightingPay =
            orderViewModel!!.getLightningPopup(
                PopUpType.SUCCESS
            )
        // The success dialog needs three things: the SINGLE_PAY_ORDER preference, no earlier
        // showing, and a flow started with clearBackStack.
        if (PrefManager.getInstance().preferences.getBoolean(
                "SINGLE_PAY_ORDER",
                false
            ) && !singlePayDialogShown && clearBackStack
        ) {
            singlePayDialogShown = true
            activity?.let {
                val dialog = Dialog(it)
                dialog.setContentView(R.layout.layout_payment_success_dialog)
                val window = dialog.window
                val params = WindowUtils.getLayoutParams(0, window)
                params.gravity = Gravity.CENTER
                // The dialog is 80% of the screen width with its height wrapping the content: a
                // 1080 px wide screen gives 864 px.
                params.width = (DisplayUtils.getScreenWidth() * 0.8).toInt()
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window!!.attributes = params

                val tvSuccessMessage: AppCompatTextView =
                    dialog.findViewById(R.id.tv_success_msg)
                val tvWoohoo: AppCompatTextView = dialog.findViewById(R.id.tv_woohoo)
                val tvGotIt: AppCompatTextView = dialog.findViewById(R.id.tv_got_it)
                tvWoohoo.text = constantsLightingPay.title
                tvGotIt.text = constantsLightingPay.action[0].title
                val lottieView = dialog.findViewById<LottieAnimationView>(R.id.lottie_view)
                val builder = SpannableStringBuilder()
                builder.append(constantsLightingPay.description)
                tvSuccessMessage.text = builder
                lottieView.playAnimation()
                // The "got it" text closes the dialog through a DialogDismissListener.
                tvGotIt.setOnClickListener(
                    DialogDismissListener(dialog, 1)
                )
                AnalyticsUtils.logEvent(
                    "PaymentSuccess",
                    "View",
                    "ThankYou"
                )

                dialog.show()
            }
        }

        // Logs the screen view once, with the selected address and the order in the bundle.
        if (sendScreenView) {

            val selectedAddress =
                orderViewModel!!.repository.appHolder.prefManager.selectedAddress

            val bundle =
                Bundle()
            AnalyticsUtils.putAddress(bundle, selectedAddress)
            AnalyticsUtils.putOrder(bundle, order)
            AnalyticsUtils.logGtmEvent(
                "thankyou_screen_view",
                "ThankYou",
                bundle
            )
            sendScreenView = false
        }

        // Earnings fetched for this order (PotentialEarningObserver) stay shown on later refreshes.
        showPotentialEarning(potentialEarningResponse?.earnEstimates ?: loyaltyPotentialEarning, order)
        // The status analytics event is labelled "unableToConfirm" for a timed-out pending order,
        // otherwise with the status code string when there is one.
        if (order.status == OrderInfo.OrderStatus.PENDING &&
            order.createdAt != 0L && orderViewModel!!.repository.appHolder.prefManager
                .preferences
                .getString(
                    "integratedSdk",
                    "SDM"
                )
                .equals(
                    "NA",
                    ignoreCase = true
                ) &&
            orderViewModel!!.repository.appHolder.prefManager.preferences.getInt(
                "orderPendingTime",
                0
            ) != 0 &&
            orderViewModel!!.isPendingTimeExceeded(order.createdAt)
        ) {
            val bundle = Bundle()
            bundle.putString("OrderID", order.orderId)
            bundle.putString("EventLabel", "unableToConfirm")
            AnalyticsUtils.logGtmEvent("OrderStatus", "ThankYou", bundle)
        } else if (order.status != null && order.status.st != null) {
            val bundle = Bundle()
            bundle.putString("OrderID", order.orderId)
            bundle.putString("EventLabel", order.status.st)
            AnalyticsUtils.logGtmEvent("OrderStatus", "ThankYou", bundle)
        }

        // Shows the click-and-collect entry with its shimmer running when the repository says it
        // is available for this order.
        if (orderViewModel!!.repository.isClickCollectAvailable(this.order)) {
            flClickCollect.visibility = View.VISIBLE
            shimmerFrameLayout.startShimmer()
        } else {
            flClickCollect.visibility = View.GONE
        }
        // Logs the track-order view once, and only for statuses other than PENDING, FAILURE and
        // CANCELED.
        if (!trackOrderEventSent && order.status != null) {
            if (order.status != OrderInfo.OrderStatus.PENDING && order.status != OrderInfo.OrderStatus.FAILURE && order.status != OrderInfo.OrderStatus.CANCELED) {
                trackOrderEventSent = true
                AnalyticsUtils.logClickEvent(
                    null, "ThankYou", "TrackOrder", "OrderStatusScreen",
                    "View", null, null, null, null, null
                )
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0

        /**
         * Processes the rating submission result once per event. Success requires both
         * isSuccessful and status code 200: the positive popup opens, the rating row hides and the
         * rating flag is saved. A response without success but with a failure body shows that
         * message.
         */
        @JvmStatic
        fun handleRatingSubmitted(fragment: OrderStatusFragment, event: Event<*>?) {
            if (event != null && !event.isAlreadyHandled) {
                fragment.hideProgress()
                val result = event.data as Result<*>
                if (result.isSuccessful && result.statusCode == 200) {
                    val rating = fragment.ratingBar.rating.toInt()
                    DialogHelper.showRatingPopup(
                        fragment.activity,
                        RatingPopupListener(fragment, rating), true
                    )
                    fragment.hideRatingContainer()
                    fragment.saveFeedback(true, false)
                } else if (result.failureResponse != null) {
                    fragment.showErrorMessage(result.failureResponse.message)
                }
            }
        }

        /**
         * Applies the stored record when it arrives. If feedback is done, the thanks state is
         * shown; if only the rating is done, the rating row is hidden; otherwise the rating row is
         * shown. The record also becomes the fragment's copy for saveFeedback.
         */
        @JvmStatic
        fun handleFeedbackUpdate(fragment: OrderStatusFragment, event: Event<*>?) {
            if (event != null && !event.isAlreadyHandled && event.data != null) {
                val feedback = event.peekContent() as RatingFeedback
                fragment.feedback = feedback
                if (feedback.feedback == 1) {
                    fragment.showFeedbackThanks()
                    fragment.hideRatingContainer()
                } else if (feedback.rating == 1) {
                    fragment.hideRatingContainer()
                } else {
                    fragment.clRatingContainer.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Hides progress. Codes 401 and 410 go to handleUnauthorized. Any other failure shows a
         * retry snackbar with the server message, or the generic text when the message is empty;
         * the fragment is passed as retry listener.
         */
        @JvmStatic
        fun handleFailure(fragment: OrderStatusFragment, event: Event<*>?) {
            if (event != null && !event.isAlreadyHandled) {
                fragment.hideProgress()
                val message = event.data as FailureResponse?
                if (message != null) {
                    if (message.code != 401 && message.code != 410) {
                        fragment.snackbar = SnackbarUtils.showRetrySnackbar(
                            fragment.activity, fragment.clContainer,
                            if (!StringUtils.isEmpty(message.message)) message.message
                            else fragment.getString(R.string.txt_something_went_wrong), fragment
                        )
                    } else {
                        fragment.handleUnauthorized(message)
                    }
                }
            }
        }

        /**
         * Gives the send button its active style only when a real reason is chosen and the
         * description is not blank. Otherwise it returns to the inactive style.
         */
        @JvmStatic
        fun updateSendButtonState(fragment: OrderStatusFragment) {
            if (((!fragment.tvSelectReason.text.toString()
                    .trim() { it <= ' ' }.equals(fragment.getString(R.string.select_reason))) &&
                        fragment.etDescription.text.toString().trim().isNotEmpty())
            ) {

                fragment.btnSend.background = GlideOptionsBuilder.with(App.appContext)
                    .drawable(R.drawable.customize_btn_cont_bg)
                fragment.btnSend.setTextColor(
                    GlideOptionsBuilder.with(App.appContext).color(R.color.white)
                )
            } else {
                fragment.resetSendButton()
            }
        }

        /**
         * Same rule as updateSendButtonState, applied to the failed-order form.
         */
        @JvmStatic
        fun updateSendFailedButtonState(fragment: OrderStatusFragment) {
            if (((!fragment.tvSelectReasonFailed.text.toString()
                    .trim() { it <= ' ' }.equals(fragment.getString(R.string.select_reason))) &&
                        fragment.etDescriptionFailed.text.toString().trim().isNotEmpty())
            ) {

                fragment.btnSendFailed.background = GlideOptionsBuilder.with(App.appContext)
                    .drawable(R.drawable.customize_btn_cont_bg)
                fragment.btnSendFailed.setTextColor(
                    GlideOptionsBuilder.with(App.appContext).color(R.color.white)
                )
            } else {
                fragment.resetSendFailedButton()
            }
        }

        /**
         * Argument keys here must match those read in onCreateView. The potential earnings are
         * stored as a float under LOYALTY_POTENTIAL_EARNING.
         */
        @JvmStatic
        fun newInstance(orderId: String?, potentialEarnings: Float, clearBackStack: Boolean, isBackVisible: Boolean): OrderStatusFragment {
            val orderStatusFragment = OrderStatusFragment()
            val args = Bundle()
            args.putString("orderId", orderId)
            args.putBoolean("isClearBackStack", clearBackStack)
            args.putBoolean("is_back_visible",  isBackVisible)
            args.putFloat("LOYALTY_POTENTIAL_EARNING", potentialEarnings)
            orderStatusFragment.arguments = args

            return orderStatusFragment
        }
    }

    /**
     * Called from the retry snackbar. It shows progress and repeats the status request for the
     * current orderId.
     */
    override fun onRetry() {
        showProgress()
        orderViewModel!!.getOrderStatus(orderId)
    }


}
