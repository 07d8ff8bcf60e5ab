/*
 * Base for rider-tracking screens. onCreate reads the order, its web-view status, the order id and
 * who the order is tracked for from the arguments. onViewCreated builds the rider-tracking view
 * model, observes its live data and caches its config. Subclasses call bindMediaDetail to show a
 * Lottie animation, a Glide image or a placeholder, and bindOrderSummary to fill the order number
 * and payment texts from orderInfo. viewModel and configModel are nulled again in onDestroy.
 */
package com.sydevan.me.riderTracking.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.riderTracking.repo.RiderTrackingRepository
import com.sydevan.me.util.CustomTypefaceSpan
import com.sydevan.me.util.GlideWrapper
import com.sydevan.me.util.OrderConstants
import com.kfc.ksa.R
import com.plateform.api.model.checkoutapi.OrderInfo
import com.plateform.api.model.riderTracking.model.RiderTrackingConfigModel
import com.plateform.api.model.riderTracking.model.RiderTrackingMediaDetail
import app.core.common.shared.support.misc.AppHolder
import app.core.common.shared.support.misc.AppInjector
import app.core.common.shared.support.misc.BaseFragment
import app.common.shared.core.support.util.FontUtils
import app.core.common.shared.support.misc.GlideOptionsBuilder
import app.common.shared.core.support.util.LottieFailureListener
import app.common.shared.core.support.util.RiderTrackingViewModel
import app.common.shared.core.support.util.RiderTrackingViewModelFactory
import app.core.common.shared.support.misc.SnackbarUtils
import app.core.common.shared.support.misc.StringUtils
import app.core.common.shared.support.misc.ViewModelProvider
import java.util.Locale

abstract class RiderTrackingBaseFragment : BaseFragment() {

    abstract fun updateStatusText(statusText: String?)

    companion object{
        // Stops any running animation and swaps the Lottie view for the placeholder background;
        // bindMediaDetail also uses it when the media URL is null or empty.
        @JvmStatic
        fun showPlaceholder(
            imageView: LottieAnimationView,
            placeholderView: AppCompatImageView
        ) {
            imageView.cancelAnimation()
            imageView.visibility = View.GONE
            placeholderView.visibility = View.VISIBLE
            placeholderView.setBackgroundResource(R.drawable.placeholder_bg)
        }
        // Looks name up in paymentMethods and keeps name when there is no entry, then appends a
        // colon and uppercases with the root locale, so "cash" mapped to "Cash" gives "CASH:"; a
        // null map returns name unchanged, with no colon.
        @JvmStatic
        fun formatPaymentLabel(name: String, paymentMethods: HashMap<String, String>?): String {
            var display = name
            if (paymentMethods != null) {
                display = paymentMethods[name] ?: display
                display = "$display:".uppercase(Locale.ROOT)
            }
            return display
        }
    }

    /**
     * Filled in onCreate from the "data" argument; stays null when that argument is absent.
     */
    var orderInfo: OrderInfo? = null
    var viewModel: RiderTrackingViewModel? = null
    var configModel: RiderTrackingConfigModel? = null
    var trackOrderFor: OrderConstants.TrackOrderFor? = null
    /**
     * Copied from orderInfo in onCreate just before orderInfo's own field is cleared, so the
     * status is read from here afterwards.
     */
    var webViewStatus: String? = null
    var orderId:String?=null
    /**
     * Shows mediaDetail in one of three ways: a Lottie animation fetched from the home image URL
     * prefix plus the media path, a circular Glide image drawn into placeholderView with the
     * Lottie view hidden, or the plain placeholder when the URL is null or empty.
     */
    fun bindMediaDetail(imageView: LottieAnimationView, placeholderView: AppCompatImageView, mediaDetail: RiderTrackingMediaDetail) {
        // Both views start visible, and each branch hides what it does not use; the Lottie branch
        // keeps the placeholder visible underneath.
        imageView.visibility = View.VISIBLE
        placeholderView.visibility = View.VISIBLE

        if (!mediaDetail.url.isNullOrEmpty()) {
            if (mediaDetail.isLottie) {
                imageView.cancelAnimation()
                // The full URL is fetched, while the relative path serves as Lottie's cache key.
                imageView.setAnimationFromUrl(PrefManager.getInstance().homeImageUrl + mediaDetail.url, mediaDetail.url)
                imageView.setBackgroundResource(R.drawable.bg_rider_tracking_header)
                imageView.playAnimation()
                imageView.setFailureListener(
                    LottieFailureListener(
                        this,
                        imageView,
                        placeholderView
                    )
                )
            } else {
                imageView.cancelAnimation()
                imageView.visibility = View.GONE
                // placeholder_bg is shown while the image loads and again if loading fails.
                GlideWrapper.Builder().apply {
                    url = mediaDetail.url
                    fullUrl =  PrefManager.getInstance().homeImageUrl + mediaDetail.url
                    placeholder =
                        GlideOptionsBuilder.forContext(App.getAppContext())
                            .drawable(R.drawable.placeholder_bg)
                    errorPlaceholder =
                        GlideOptionsBuilder.forContext(App.getAppContext())
                            .drawable(R.drawable.placeholder_bg)
                    isCircular = true
                    screenName = "EXPLORE_MENU"
                    cacheStrategy = 0
                }.into(placeholderView)
            }
        } else {
            showPlaceholder(imageView, placeholderView)
        }
    }

    /**
     * Fills the order number and payment views from orderInfo and does nothing when orderInfo is
     * null. The payment and amount views are left untouched unless a payment config with a method
     * map and an order payment exist.
     */
    fun bindOrderSummary(
        orderNumberText: AppCompatTextView,
        paymentNameTxt: AppCompatTextView,
        paymentTypeTxt: AppCompatTextView,
        totalAmountTxt: AppCompatTextView
    ) {
        orderInfo?.let {
            val orderLabel = GlideOptionsBuilder.forContext(App.getAppContext())
                .getString(R.string.rider_tracking_order_no)
            // Gives "<label> <COUNTRY>-<ref>"; a null country prints as "null".
            val orderText = String.format(
                Locale.ENGLISH,
                "%s %s-%s",
                orderLabel,
                it.country?.uppercase(Locale.ROOT),
                it.getuOrderRef()
            )
            orderNumberText.text = orderText
            // A failure while loading the fonts or applying the spans is swallowed, and the plain
            // text set above stays.
            try {
                val ralewayRegular = FontUtils.getTypeface(R.font.rubik_medium, App.getAppContext())
                val ralewayBold =
                    FontUtils.getTypeface(R.font.rubik_semi_bold, App.getAppContext())
                val spannable = SpannableStringBuilder(orderNumberText.text.toString())
                spannable.setSpan(
                    CustomTypefaceSpan(ralewayRegular),
                    0,
                    orderLabel.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // Starts one past the label to skip the separating space and runs to the end, so
                // with a 9-character label the bold span begins at index 10.
                spannable.setSpan(
                    CustomTypefaceSpan(ralewayBold),
                    orderLabel.length + 1,
                    orderNumberText.text.toString().length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                orderNumberText.text = spannable
            } catch (e: Exception){}

            val config = SnackbarUtils.getPaymentConfig()
            if (config != null && config.paymentMethodHashmap != null && it.payment != null) {
                val paymentMethods = config.paymentMethodHashmap

                // A payment whose paymentMethodGroupId equals payOnDeliveryLimit shows its name
                // and a group text from SnackbarUtils. Every other payment, and every payment once
                // viewModel is null, hides the name and uses formatPaymentLabel.
                if (viewModel != null && it.payment.paymentMethodGroupId == viewModel?.repo?.viewModel?.prefManager?.payOnDeliveryLimit) {
                    paymentNameTxt.visibility = View.VISIBLE
                    paymentNameTxt.text =
                        SnackbarUtils.formatPaymentName(it.payment.name)
                    // The group code is used when present; otherwise the payment name stands in.
                    // The branch below follows the same rule.
                    if (it.payment.paymentGroupCode != null){
                        paymentTypeTxt.text = SnackbarUtils.formatPaymentGroup(
                            it.payment.paymentGroupCode
                        )
                    }else{
                        paymentTypeTxt.text = SnackbarUtils.formatPaymentGroup(
                            it.payment.name,
                        )
                    }

                } else {
                    paymentNameTxt.visibility = View.GONE
                    if (it.payment.paymentGroupCode != null){
                        paymentTypeTxt.text = formatPaymentLabel(
                            it.payment.paymentGroupCode,
                            paymentMethods
                        )
                    }else{
                        paymentTypeTxt.text = formatPaymentLabel(
                            it.payment.name,
                            paymentMethods
                        )
                    }
                }
                // Set only inside the config check, so without a config the amount view keeps its
                // previous text.
                totalAmountTxt.text = String.format(
                    Locale.ENGLISH, "%s %s",
                    StringUtils.formatAmount(it.payment.amount),
                    AppHolder.getInstance().currencyHelper.currencySymbol()
                )
            }
        }
    }

    /**
     * Subclasses cannot override this. With no arguments at all, every field stays null.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("data")) {
                orderInfo = it.getParcelable("data")
                webViewStatus = orderInfo?.webViewStatus
                 // The status is moved out of the parcelled order, so orderInfo no longer carries
                 // it.
                 orderInfo?.webViewStatus = null
                orderId = orderInfo?.orderId
            }

            // Checked after "data", so an explicit orderId replaces orderInfo's orderId.
            if (it.containsKey("orderId")) {
                orderId = it.getString("orderId")
            }
            // A missing "order_for" key defaults to SELF; a key holding null leaves trackOrderFor
            // null.
            trackOrderFor = if (it.containsKey("order_for")) {
                it.getSerializable("order_for") as OrderConstants.TrackOrderFor?
            } else {
                OrderConstants.TrackOrderFor.SELF
            }
        }
    }


    /**
     * After this, bindOrderSummary sees a null viewModel and takes the branch that hides the
     * payment name.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel = null
        configModel = null
    }




    /**
     * A new repository and factory are built on each view creation. Live data is observed with the
     * view lifecycle, so updates stop once the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
            val repository = RiderTrackingRepository(AppInjector.getInstance().appHolder)
            val factory = RiderTrackingViewModelFactory(repository)
            viewModel = ViewModelProvider(this, factory).get(RiderTrackingViewModel::class.java)

            viewModel?.liveData?.observe(viewLifecycleOwner, Observer(
                SetUpViewModelAndObserversCallback(this)
                ))
            // configModel is captured once here, right after the view model is obtained.
            configModel = viewModel?.configModel
    }
}
