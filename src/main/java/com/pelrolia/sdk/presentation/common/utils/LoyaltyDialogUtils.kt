/*
 * Builds and shows the loyalty popups and bottom sheets: reward offer and voucher details, failure
 * and store-unavailable notices, a redeem-success notice, a no-items-in-cart sheet, a how-it-works
 * sheet and a replace-coupon confirmation, plus helpers that fill the welcome reward popup. The
 * centered dialogs all follow the same path. They inflate a view binding, set it as content,
 * replace the window attributes from WindowParamsFactory with a width and gravity, fill views from
 * the domain models in the given language, and wire clicks that dismiss before calling the
 * caller's listener. Many steps also log analytics through FirebaseLoyaltyEvents. The offer and
 * voucher popups share setOfferDetails, which first shows at most five terms and then the full
 * list once view more is tapped. Nothing is kept between calls; each popup's state lives only in
 * its own click closures.
 */
package com.pelrolia.sdk.presentation.common.utils

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelrolia.sdk.R
import com.pelrolia.sdk.common.LoyaltyGlobalAppUtil
import com.pelrolia.sdk.common.LoyaltyLottieCacheManager
import com.pelrolia.sdk.common.LoyaltyUtils
import com.pelrolia.sdk.common.events.FirebaseLoyaltyEvents
import com.pelrolia.sdk.databinding.LoyaltyFailureDialogBinding
import com.pelrolia.sdk.databinding.LoyaltyFaqItemBinding
import com.pelrolia.sdk.databinding.LoyaltyHowItWorkBinding
import com.pelrolia.sdk.databinding.LoyaltyNoItemAddedCartBottomSheetBinding
import com.pelrolia.sdk.databinding.LoyaltyOfferDetailsItemBinding
import com.pelrolia.sdk.databinding.LoyaltyOfferPopupBinding
import com.pelrolia.sdk.databinding.LoyaltyRedeemSuccessDialogBinding
import com.pelrolia.sdk.databinding.LoyaltyStoreIsNotAvailableDialogBinding
import com.pelrolia.sdk.databinding.LoyaltyVoucherDetailPopupBinding
import com.pelrolia.sdk.databinding.LoyaltyWelcomeRewardPopupBinding
import com.pelrolia.sdk.domain.model.config.WelcomePopUpData
import com.pelrolia.sdk.domain.model.member.response.member.LoyaltyMemberDetailModel
import com.pelrolia.sdk.domain.model.reward_banner.LoyaltyFaqList
import com.pelrolia.sdk.domain.model.reward_banner.VoucherPopUp
import com.pelrolia.sdk.domain.model.reward_history.Voucher
import com.pelrolia.sdk.domain.model.reward_offer.ExtraJsonData
import com.pelrolia.sdk.domain.model.reward_offer.Reward
import com.pelrolia.sdk.presentation.common.callback.LoyaltyCommonListener
import com.pelrolia.sdk.presentation.common.callback.loyaltyFailureDialogListener
import com.pelrolia.sdk.presentation.pelrolia_home.adapter.LoyaltyFaqAdapter

import app.shared.common.ui.window.util.WindowParamsFactory

object LoyaltyDialogUtils {

    /**
     * Fills the voucher popup from the voucher's rewardInfo: image with a placeholder, localized
     * heading, coupon code, coupon type and terms. When rewardInfo or its extraJson is null, the
     * matching views get null text or are skipped, and tvViewMore keeps the visibility its layout
     * gives it.
     */
    private fun setDialogData(
        binding: LoyaltyVoucherDetailPopupBinding,
        voucher: Voucher,
        language: String,
    ) {
        LoyaltyUtils.loadImages(
            binding.ivProduct,
            voucher.rewardInfo?.imageUrl,
            R.drawable.placeholder_bg
        )
        binding.tvProductName.text = voucher.rewardInfo?.getLocalizedHeading(language)
        binding.tvCouponCode.text = voucher.couponCode

        voucher.rewardInfo?.extraJson?.let {
            binding.tvVoucher.text = it.getLocalizedCouponType(language)

            // At most five terms are shown until "view more" is tapped
            it.getLocalizedTnc(language)?.takeIf { it.isNotEmpty() }?.let {
                list ->
                if (list.size <= 5) {
                    binding.tvViewMore.visibility = View.GONE
                    setOfferDetails(binding.llOfferDetails, list)
                }
                else
                {
                    setOfferDetails(binding.llOfferDetails, list.subList(0, 5))
                }
            } ?: run {
                // A null or empty terms list hides view more and leaves llOfferDetails untouched.
                binding.tvViewMore.visibility = View.GONE
            }
        }
    }

    /**
     * Clears the container before adding rows, so a second call (the full list after the first
     * five) replaces the rows instead of appending to them. One item row is inflated per string,
     * in list order, and an empty list leaves the container empty.
     */
    private fun setOfferDetails(
        layout: LinearLayout,
        tncList: List<String>
    ) {
        layout.removeAllViews()
        tncList.forEachIndexed { index, str ->
            LoyaltyOfferDetailsItemBinding
                .inflate(LayoutInflater.from(layout.context)).apply {
                    tvDetail.text = tncList[index].toString()
                }.run {
                    layout.addView(root)
                }
        }
    }

    fun getScreenWidth(): Int {
        // Reads the whole display's width in pixels from the system resources, independent of any
        // Context. The dialogs scale this value, e.g. 1080 px times 0.80 gives an 864 px wide
        // failure dialog.
        return Resources.getSystem().displayMetrics.widthPixels
    }

    private fun fireLoyaltyRewardsDetailCTAClicked(
        it: Reward,
        language: String,
        isCrossClick: Boolean
    ) {
        // One event serves both buttons of the offer popup. The third argument tells a cross tap
        // apart from a tap on the redeem button.
        FirebaseLoyaltyEvents.loyaltyRewardDetailsCtaClicked(
            it.getLocalizedHeading(language),
            it.id.toString(),
            if (isCrossClick) "ClickedOnCrossButton" else "ClickedOnUnlockNow"
        )
    }

    /**
     * Same filling as the voucher overload, but the source is a Reward: its thumbnail image and
     * pointsNeeded are shown, and the coupon type and terms come straight from its extraJson.
     */
    private fun setDialogData(
        binding: LoyaltyOfferPopupBinding,
        reward: Reward,
        language: String,
    ) {
        LoyaltyUtils.loadImages(
            binding.ivProduct,
            reward.thumbImageUrl,
            R.drawable.placeholder_bg
        )
        binding.tvProductName.text = reward.getLocalizedHeading(language)
        binding.tvRewardsPoints.text = reward.pointsNeeded.toString()
        reward.extraJson?.let {
            binding.tvOffer.text = it.getLocalizedCouponType(language)

            // At most five terms are shown until "view more" is tapped
            it.getLocalizedTnc(language)?.takeIf { it.isNotEmpty() }?.let {
                list ->
                if (list.size <= 5) {
                    binding.tvViewMore.visibility = View.GONE
                    setOfferDetails(binding.llOfferDetails, list)
                }
                else
                {
                    setOfferDetails(binding.llOfferDetails, list.subList(0, 5))
                }
            } ?: run {
                binding.tvViewMore.visibility = View.GONE
            }
        }
    }

    fun openRedeemOfferDialog(
        context: Context,
        offersDataModel: Reward,
        userPoints: Int,
        language: String,
        storeEnabled: Boolean,
        listener: LoyaltyCommonListener?,
    ) {
        // Shows an offer's details and lets the user redeem it or be told why not. The button
        // leads to positiveAction only when the user has enough points and the store is enabled;
        // otherwise it leads to negativeAction.
        val dialog = Dialog(context)
        val binding = LoyaltyOfferPopupBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        val window = dialog.window!!
        // The window is read after setContentView and its attributes are replaced whole: full
        // width, content height, centered.
        val layoutParams = WindowParamsFactory.create(0, window)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams

        // Worked case: pointsNeeded 500 with 300 user points gives true; 500 with 500 gives false,
        // so an exact balance is enough.
        val notEnoughPoints = offersDataModel.pointsNeeded > userPoints

        setDialogData(binding, offersDataModel, language)

        if (!storeEnabled) {
            // Only the store case sets a message here. When only points are short, tvErrorDesc
            // keeps the text its layout provides.
            binding.tvErrorDesc.text =
                binding.tvErrorDesc.context.getString(R.string.l_store_not_enabled_error)
        }

        // The disabled look still leaves the redeem button tappable. Its listener sends the user
        // to negativeAction instead, using these same two flags, which were computed once at open
        // time.
        if (notEnoughPoints || !storeEnabled) {
            binding.tvErrorDesc.visibility = View.VISIBLE
            binding.ivElementLeft.visibility = View.GONE
            binding.ivElementRight.visibility = View.GONE
            binding.clRedeemOffer.setBackgroundResource(R.drawable.loyalty_redeem_now_bg_disable_9dp)
            binding.clTimerView.visibility = View.GONE

            // The logged error text is whatever tvErrorDesc shows at this point, so the store
            // message takes precedence over the layout's default.
            FirebaseLoyaltyEvents.loyaltyRewardDetailsErrorViewed(
                offersDataModel.getLocalizedHeading(language),
                offersDataModel.id.toString(),
                binding.tvErrorDesc.text.toString()
            )
        } else {
            // INVISIBLE rather than GONE keeps the error row's space, so the layout keeps the same
            // height whether or not an error could show.
            binding.tvErrorDesc.visibility = View.INVISIBLE
            binding.ivElementLeft.visibility = View.VISIBLE
            binding.ivElementRight.visibility = View.VISIBLE
            val extraJson = offersDataModel.extraJson
            // The timer shows only when couponDuration is set, as duration followed by unit, e.g.
            // 7 and "d" give "7d".
            if (extraJson != null && extraJson.couponDuration != null) {
                binding.tvTimerValue.text =
                    "${extraJson.couponDuration}${extraJson.couponDurationUnit}"
                binding.clTimerView.visibility = View.VISIBLE
            } else {
                binding.clTimerView.visibility = View.GONE
            }
            binding.clRedeemOffer.setBackgroundResource(R.drawable.loyalty_redeem_now_bg)

            FirebaseLoyaltyEvents.loyaltyRewardDetailsViewed(
                offersDataModel.getLocalizedHeading(language),
                offersDataModel.id.toString()
            )
        }

        binding.ivCross.setOnClickListener {
            dialog.dismiss()
            fireLoyaltyRewardsDetailCTAClicked(offersDataModel, language, true)
        }

        // Replaces the first five terms with the full list and hides the button. With no terms,
        // nothing changes.
        binding.tvViewMore.setOnClickListener {
            offersDataModel.extraJson?.getLocalizedTnc(language)?.takeIf {
                it.isNotEmpty()
            }?.let { list ->
                setOfferDetails(binding.llOfferDetails, list)
                binding.tvViewMore.visibility = View.GONE
            }
        }

        binding.clRedeemOffer.setOnClickListener {
            dialog.dismiss()
            // The branch uses the values captured when the dialog opened, not a fresh points or
            // store check.
            if (notEnoughPoints || !storeEnabled) {
                listener?.negativeAction()
            } else {
                listener?.positiveAction()
            }
            // The analytics event fires after the dialog is dismissed and the listener has been
            // called.
            fireLoyaltyRewardsDetailCTAClicked(offersDataModel, language, false)
        }

        // Back presses and outside touches do not close the dialog, so only the cross or the
        // redeem button ends it.
        dialog.setCancelable(false)
        dialog.show()
    }

    fun openVoucherDetailDialog(
        context: Context,
        voucherDataModel: Voucher,
        language: String,
        hideApplyButton: Boolean,
        listener: LoyaltyCommonListener?,
    ) {
        // Shows a voucher's details with a copyable code and an apply-to-cart button. Used
        // vouchers get a disabled look and an "already used" title.
        val dialog = Dialog(context)
        val binding = LoyaltyVoucherDetailPopupBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        val window = dialog.window!!
        val layoutParams = WindowParamsFactory.create(0, window)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
        setDialogData(binding, voucherDataModel, language)
        // A used voucher gets the disabled background and title. Its tap listener below checks
        // isVoucherUsed again, so for a used voucher a tap only closes the dialog.
        if (voucherDataModel.isVoucherUsed()) {
            binding.ivElementLeft.visibility = View.GONE
            binding.ivElementRight.visibility = View.GONE
            binding.clApplyVoucher.isClickable = false
            binding.clApplyVoucher.setBackgroundResource(R.drawable.loyalty_redeem_now_bg_disable_9dp)
            binding.btnTitle.text = context.getString(R.string.already_used)

            FirebaseLoyaltyEvents.loyaltyVoucherDetailsPopUpViewed(
                "ViewedAlreadyUsedVoucherDetails"
            )
        } else {
            // The error row is hidden only in the unused branch. For a used voucher it keeps its
            // layout visibility.
            binding.tvErrorDesc.visibility = View.INVISIBLE
            binding.ivElementLeft.visibility = View.VISIBLE
            binding.ivElementRight.visibility = View.VISIBLE
            binding.clApplyVoucher.isClickable = true
            binding.clApplyVoucher.setBackgroundResource(R.drawable.loyalty_redeem_now_bg)
            binding.btnTitle.text = context.getString(R.string.apply_to_cart)

            FirebaseLoyaltyEvents.loyaltyVoucherDetailsPopUpViewed(
                "ViewedVoucherDetails"
            )
        }
        // Applied after both branches, so hiding the apply button also removes the side
        // decorations, whatever the voucher state.
        if (hideApplyButton) {
            binding.clApplyVoucher.visibility = View.GONE
            binding.ivElementLeft.visibility = View.GONE
            binding.ivElementRight.visibility = View.GONE
        }
        // Tapping the code copies it to the clipboard and logs the copy. The dialog stays open.
        binding.tvCouponCode.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                LoyaltyUtils.copyToClipBoard(
                    voucherDataModel.couponCode.toString(),
                    binding.tvCouponCode.context
                )
                FirebaseLoyaltyEvents.loyaltyVoucherCtaClicked(
                    "CopiedVoucherCode"
                )
            }
        })
        binding.ivCross.setOnClickListener {
            dialog.dismiss()
            FirebaseLoyaltyEvents.loyaltyVoucherCtaClicked(
                "ClickedOnCrossButton"
            )
        }
        // Same view-more behaviour as the offer popup, but the terms come through the voucher's
        // rewardInfo.
        binding.tvViewMore.setOnClickListener {
            voucherDataModel.rewardInfo?.extraJson?.getLocalizedTnc(language)?.takeIf {
                it.isNotEmpty()
            }?.let { list ->
                if (!list.isNullOrEmpty() && voucherDataModel.rewardInfo != null)
                {
                    setOfferDetails(binding.llOfferDetails, list)
                    binding.tvViewMore.visibility = View.GONE
                }
            }
        }
        binding.clApplyVoucher.setOnClickListener {
            dialog.dismiss()
            // A tap always closes the dialog. The listener and the apply event happen only for a
            // voucher not yet used.
            if (!voucherDataModel.isVoucherUsed()) {
                listener?.positiveAction()

                FirebaseLoyaltyEvents.loyaltyVoucherCtaClicked(
                    "ClickedOnCouponApply"
                )
            }
        }
        // Back presses and outside touches do not close the dialog, so only the cross or the apply
        // button ends it.
        dialog.setCancelable(false)
        dialog.show()
    }

    fun showFailureDialog(
        context: Context?,
        oops: String?,
        msg: String?,
        subTitle: String?,
        gotIt: String?,
        showTerms: Boolean,
        showSubTitle: Boolean,
        listener: loyaltyFailureDialogListener?
    ) {

        // A null context shows nothing. Otherwise the dialog is 80 percent of the display width,
        // and its three buttons map one-to-one onto the listener's three callbacks, each
        // dismissing first.
        context?.let { context ->
            val dialog = Dialog(context)
            val binding = LoyaltyFailureDialogBinding.inflate(LayoutInflater.from(context))
            dialog.setContentView(binding.root)
            val window = dialog.window!!
            val layoutParams = WindowParamsFactory.create(0, window)
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = (getScreenWidth() * 0.80).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams

            binding.tvOops.text = oops
            binding.tvMsg.text = msg
            binding.tvGotIt.text = gotIt
            // The terms and subtitle flags only ever turn these views on. When a flag is false,
            // the layout's own visibility stays.
            if (showTerms) {
                binding.tvTerms.visibility = View.VISIBLE
            }
            if (showSubTitle) {
                binding.tvSubTitle.visibility = View.VISIBLE
                binding.tvSubTitle.text = subTitle
            }

            binding.tvTerms.setOnClickListener {
                dialog.dismiss()
                listener?.termsConditionClicked()
            }
            binding.ivClose.setOnClickListener {
                dialog.dismiss()
                listener?.crossButtonClicked()
            }
            binding.tvGotIt.setOnClickListener {
                dialog.dismiss()
                listener?.positiveButtonClicked()
            }

            dialog.show()
        }
    }

    fun showOfferAppliedDialog(
        context: Context?,
        couponCode: String?,
        data: ExtraJsonData?,
        listener: LoyaltyCommonListener?
    ) {

        // A null context shows nothing. The success dialog is 70 percent of the display width and
        // starts its animation as soon as it is built.
        context?.let { context ->
            val dialog = Dialog(context)
            val binding = LoyaltyRedeemSuccessDialogBinding.inflate(LayoutInflater.from(context))
            dialog.setContentView(binding.root)
            val window = dialog.window!!
            val layoutParams = WindowParamsFactory.create(0, window)
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = (getScreenWidth() * 0.70).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams

            binding.lottieView.playAnimation()

            // A null or empty couponCode switches the dialog to a "voucher is being created"
            // state: new message and button text, with the code and copy views hidden but still
            // taking space.
            if (!TextUtils.isEmpty(couponCode)) {
                binding.tvCouponCode.text = couponCode
            } else {
                binding.tvSuccessMsg.text =
                    context.getString(R.string.we_are_creating_your_special_voucher_please_refresh)
                binding.tvGotIt.text = context.getString(R.string.refresh_voucher)
                binding.tvCouponCode.visibility = View.INVISIBLE
                // cvCopy is a nullable binding field, so the view exists only in some variants of
                // the layout. The safe call skips the step where it is absent.
                binding.cvCopy?.visibility = View.INVISIBLE
            }


            // Copying happens only when a code exists, but the analytics event is logged on every
            // tap.
            binding.ivCopy.setOnClickListener {
                if (!TextUtils.isEmpty(couponCode)) {
                    LoyaltyUtils.copyToClipBoard(couponCode.toString(), binding.ivCopy.context)
                }
                FirebaseLoyaltyEvents.loyaltyUnlockedApplyNowClicked("CopyCouponCode")
            }

            if (data != null && data.couponDuration != null) {
                // A missing unit becomes an empty string, e.g. duration 24 with no unit shows
                // "24".
                binding.tvTimerValue?.text =
                    "${data.couponDuration}${data.couponDurationUnit ?: ""}"
                binding.clTimerView?.visibility = View.VISIBLE
            } else {
                binding.clTimerView?.visibility = View.INVISIBLE
            }


            binding.tvGotIt.setOnClickListener {
                dialog.dismiss()
                // Without a coupon code, the got-it button only closes the dialog and never calls
                // positiveAction.
                if (!TextUtils.isEmpty(couponCode)) {
                    listener?.positiveAction()
                }
            }

            binding.ivClose?.setOnClickListener {
                dialog.dismiss()
                FirebaseLoyaltyEvents.loyaltyUnlockedApplyNowClicked("ClickedOnCrossButton")
            }

            dialog.show()
        }
    }

    fun adjustPopupHeight(large: Boolean, mBinding: LoyaltyWelcomeRewardPopupBinding) {
        // Sets the container height as a share of the screen height. Worked case for 2000 px:
        // large gives 1700 px, otherwise 1400 px.
        val heightPixels = mBinding.ivBanner.context.resources.displayMetrics.heightPixels
        val params = mBinding.cvContainer.layoutParams
        val multiplier = if (large) .85 else .7
        params.height = (heightPixels * multiplier).toInt()
        mBinding.cvContainer.layoutParams = params
    }

    fun initLottie(mBinding: LoyaltyWelcomeRewardPopupBinding, welcomePopUpData: WelcomePopUpData) {
        // Looks up cached animation JSON by a file key derived from the popup's lottieKey. The
        // same key is passed again as the animation's cache key.
        val fileKey = LoyaltyGlobalAppUtil.getFileKey(welcomePopUpData.lottieKey.toString())
        val lottieString =
            LoyaltyLottieCacheManager.readAllCachedText(fileKey, mBinding.lottieBanner.context)
        // With no cached text, nothing is set, so the banner keeps whatever its layout defines.
        if (!TextUtils.isEmpty(lottieString)) {
            // The failure listener is installed before loading the JSON, so a parse or load
            // failure stops the animation instead of reaching the view's default handler.
            mBinding.lottieBanner.setFailureListener {
                mBinding.lottieBanner.cancelAnimation()
            }
            mBinding.lottieBanner.setAnimationFromJson(
                lottieString,
                LoyaltyGlobalAppUtil.getFileKey(
                    welcomePopUpData.lottieKey.toString()
                )
            )
            mBinding.lottieBanner.playAnimation()
        }
    }

    fun showPointsInView(
        mBinding: LoyaltyWelcomeRewardPopupBinding,
        pelroliaMemberDetailModel: LoyaltyMemberDetailModel
    ) {
        // Draws the point balance one character per cell. pointMetrics and its pointBalance must
        // be non-null. Worked case: 1250 gives four cells "1", "2", "5", "0", and the divider line
        // is hidden on the last one only.
        mBinding.llRewardsPoints.removeAllViews()
        val point = pelroliaMemberDetailModel.pointMetrics?.pointBalance!!.toString()
        for (i in point.indices) {
            val view = LayoutInflater.from(mBinding.llRewardsPoints.context)
                .inflate(R.layout.loyalty_reward_point_view, null, false)
            val tvPoint = view.findViewById<AppCompatTextView>(R.id.tv_point)!!
            val viewVerticalLine = view.findViewById<View>(R.id.view_vertical_line)!!
            tvPoint.text = point[i].toString()
            if (i == point.length - 1) viewVerticalLine.visibility = View.GONE
            mBinding.llRewardsPoints.addView(view)
        }
    }

    fun showStoreNotEnableFailureDialog(
        context: Context?,
        oops: String?,
        msg: String?,
        subTitle: String?,
        gotIt: String?, showTerms: Boolean,
        showSubTitle: Boolean,
        listener: loyaltyFailureDialogListener?
    ) {
        context?.let { context ->
            val dialog = Dialog(context)
            val binding =
                LoyaltyStoreIsNotAvailableDialogBinding.inflate(LayoutInflater.from(context))
            dialog.setContentView(binding.root)
            val window = dialog.window!!
            val layoutParams = WindowParamsFactory.create(0, window)
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = (getScreenWidth() * 0.80).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams

            binding.tvOops.text = oops
            binding.tvMsg.text = msg
            binding.tvGotIt.text = gotIt
            if (showTerms) {
                binding.ivTerms.visibility = View.VISIBLE
            }
            if (showSubTitle) {
                binding.tvSubTitle.visibility = View.VISIBLE
                binding.tvSubTitle.text = subTitle
            }

            binding.ivTerms.setOnClickListener {
                dialog.dismiss()
                listener?.termsConditionClicked()
            }

            binding.ivClose.setOnClickListener {
                dialog.dismiss()
            }

            binding.tvRevertPreviousSelection.setOnClickListener {
                dialog.dismiss()
                listener?.positiveButtonClicked()
            }

            binding.tvGotIt.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    fun showNoItemInCartBottomSheet(
        context: Context?,
        up: VoucherPopUp?,
        langauge: String,
        voucher: Voucher,
        listener: loyaltyFailureDialogListener?
    ) {
        // Both context and up must be non-null, or nothing is shown. The sheet shows the voucher's
        // product with the popup's title, subtitle and numbered description, plus a FAQ link and
        // an explore-menu button.
        context?.let { context ->
            up?.let { up ->
                val bottomSheet = BottomSheetDialog(context)
                val binding = LoyaltyNoItemAddedCartBottomSheetBinding.inflate(
                    LayoutInflater.from(context)
                )
                bottomSheet.setContentView(binding.root)
                val window = bottomSheet.window!!
                val design =
                    window.findViewById<View>(R.id.design_bottom_sheet)!!
                // Making the sheet container transparent lets the inflated layout's own background
                // show instead of the default sheet background.
                design.setBackgroundResource(android.R.color.transparent)
                val bottomSheetInternal = bottomSheet
                    .findViewById<View>(com.kfc.ksa.R.id.design_bottom_sheet)
                (
                    window.findViewById<View>(
                            com.kfc.ksa.R.id.design_bottom_sheet
                        ) as View
                    ).setBackgroundResource(
                        R.color.transparent
                    )
                // Forcing the expanded state opens the sheet at its full height instead of a
                // partly shown peek state.
                bottomSheetInternal?.let { BottomSheetBehavior.from(it).setState(BottomSheetBehavior.STATE_EXPANDED) }
                binding.tvProductName.text =
                    voucher.rewardInfo?.getLocalizedHeading(langauge)
                binding.tvOffer.text =
                    voucher.rewardInfo?.extraJson?.getLocalizedCouponType(langauge)
                binding.tvCongratsTitle.text = up.title
                binding.tvWhatNew.text = up.subtitle
                // The description list becomes numbered rows starting at 1.
                setFaqDetails(binding.llDetails, up.descriptionList)
                // Only the FAQ phrase inside the sentence is clickable. Its tap closes the sheet
                // and reports through crossButtonClicked.
                binding.tvFaq.text =
                    LoyaltyUtils.getUnderLineClickableSpannable(
                        context.getString(
                            R.string.refer_to_kfc_rewards_program_faq
                        ),
                        context.getString(R.string.kfc_rewards_program_faqs),
                        context.resources.getColor(R.color.black),
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                bottomSheet.dismiss()
                                listener?.crossButtonClicked()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // The span draws in the paint's link color, underlined and with
                                // fake bold, instead of the default link style.
                                ds.color = ds.linkColor
                                ds.isUnderlineText = true
                                ds.isFakeBoldText = true
                            }
                        }
                    )
                // LinkMovementMethod is what routes taps to the ClickableSpan. The transparent
                // highlight removes the pressed-state tint on the link.
                binding.tvFaq.movementMethod = LinkMovementMethod.getInstance()
                binding.tvFaq.highlightColor = Color.TRANSPARENT
                binding.clPrice.visibility = View.GONE
                LoyaltyUtils.loadImages(
                    binding.ivProduct,
                    voucher.rewardInfo?.imageUrl,
                    R.drawable.placeholder_bg
                )
                binding.ivCross.setOnClickListener {
                    bottomSheet.dismiss()
                }

                // Only the explore-menu button reports positiveButtonClicked. The cross just
                // closes the sheet.
                binding.btnExploreMenu.setOnClickListener {
                    bottomSheet.dismiss()
                    listener?.positiveButtonClicked()
                }
                bottomSheet.show()
            }
        }
    }

    /**
     * Shows the FAQ entries in a vertical, non-reversed list through LoyaltyFaqAdapter.
     */
    private fun setFaqAdapter(faqList: LoyaltyFaqList, rvFaq: RecyclerView) {
        val faqAdapter = LoyaltyFaqAdapter(faqList)
        rvFaq.layoutManager = LinearLayoutManager(rvFaq.context, RecyclerView.VERTICAL, false)
        rvFaq.adapter = faqAdapter
    }

    /**
     * Clears the container, then adds one row per description with a one-based number, e.g. "1.
     * First step", "2. Second step". An empty list leaves the container empty.
     */
    private fun setFaqDetails(
        layout: LinearLayout,
        descriptionList: List<String>
    ) {
        layout.removeAllViews()
        descriptionList.forEachIndexed { index, str ->
            LoyaltyFaqItemBinding
                .inflate(LayoutInflater.from(layout.context)).apply {
                    tvDetail.text = "${index + 1}. ${descriptionList[index]}"
                }.run {
                    layout.addView(root)
                }
        }
    }

    fun showHowItWorksBottomSheet(context: Context?, mFaqList: LoyaltyFaqList) {
        // A null context or an empty FAQ list shows nothing. Otherwise a sheet with a transparent
        // container lists the FAQs, with a close button as its only action.
        context?.let { context ->
            if (mFaqList.size > 0) {
                val bottomSheet = BottomSheetDialog(context)
                val binding =
                    LoyaltyHowItWorkBinding.inflate(LayoutInflater.from(context))
                bottomSheet.setContentView(binding.root)

                val window = bottomSheet.window!!
                val design =
                    window.findViewById<View>(R.id.design_bottom_sheet)!!
                design.setBackgroundResource(android.R.color.transparent)

                setFaqAdapter(mFaqList, binding.rvFaq)

                binding.ivClose.setOnClickListener {
                    bottomSheet.dismiss()
                }

                bottomSheet.show()
            }
        }
    }

    fun showReplaceCouponDialog(
        context: Context?,
        oops: String?,
        msg: String?,
        gotIt: String?,
        listener: loyaltyFailureDialogListener?
    ) {
        // Reuses the store-unavailable layout as a replace confirmation: terms and subtitle are
        // hidden, and the revert button is relabelled to cancel.
        context?.let { context ->
            val dialog = Dialog(context)
            val binding =
                LoyaltyStoreIsNotAvailableDialogBinding.inflate(LayoutInflater.from(context))
            dialog.setContentView(binding.root)
            val window = dialog.window!!
            val layoutParams = WindowParamsFactory.create(0, window)
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = (getScreenWidth() * 0.80).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams

            // The viewed event is logged as the dialog is built, before it is shown.
            FirebaseLoyaltyEvents.loyaltyReplacePopUpViewed()

            binding.tvOops.text = oops
            binding.tvMsg.text = msg
            binding.tvGotIt.text = gotIt
            binding.ivTerms.visibility = View.GONE
            binding.tvSubTitle.visibility = View.GONE
            binding.tvRevertPreviousSelection.text = context.getString(R.string.cancel)

            // Cross and cancel log which control was used and only close the dialog. Replace is
            // the only path that calls the listener.
            binding.ivClose.setOnClickListener {
                FirebaseLoyaltyEvents.loyaltyReplacePopUpClicked("Cross")
                dialog.dismiss()
            }

            binding.tvRevertPreviousSelection.setOnClickListener {
                FirebaseLoyaltyEvents.loyaltyReplacePopUpClicked("Cancel")
                dialog.dismiss()
            }

            binding.tvGotIt.setOnClickListener {
                FirebaseLoyaltyEvents.loyaltyReplacePopUpClicked("Replace")
                dialog.dismiss()
                listener?.positiveButtonClicked()
            }

            dialog.show()
        }
    }

    /** A dialog's close view was tapped. */
    @JvmStatic
    fun onDialogClick(dialog: Dialog, view: View) {
        // Only dismisses. There is no listener call or analytics event, unlike the cross buttons
        // of the show methods.
        dialog.dismiss()
    }

    /** The offer popup's "view more" was tapped: all the reward's terms replace the first five. */
    @JvmStatic
    fun onRewardClicked(reward: Reward, language: String, binding: LoyaltyOfferPopupBinding, view: View) {
        // A missing or empty terms list changes nothing, so view more stays visible.
        reward.extraJson?.getLocalizedTnc(language)?.takeIf { it.isNotEmpty() }?.let { list ->
            setOfferDetails(binding.llOfferDetails, list)
            binding.tvViewMore.visibility = View.GONE
        }
    }

    private fun getDummyData(): MutableList<String> {
        // Builds a new two-step mutable list on every call, so callers may change it without
        // affecting later calls.
        return mutableListOf(
            "Checkout Contoso menu  add items to your cart",
            "Visit cart page and proceed with Free Reward"
        )
    }
}
