package app.core.common.shared.support.misc

import android.app.Dialog
import android.view.View
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment
import com.sydevan.me.ui.home.menu.menu.MenuPresenter
import com.sydevan.me.ui.home.menu.menu.MenuViewHolder
import com.sydevan.me.ui.home.viewholders.ExploreMenuUIViewHolder
import com.sydevan.me.ui.video.VideoFragment
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kfc.ksa.R
import com.pelrolia.sdk.presentation.common.utils.LoyaltyDialogUtils
import com.pelrolia.sdk.presentation.pelrolia_home.viewholders.LoyaltyHomeRewardsHistoryViewHolder

class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val receiver: CheckOutFragment = target as CheckOutFragment
                receiver.pollIntervalMs = 300
                receiver.applyCoupon("ClickEmpty")
            }
            1 -> {
                val it = target as MenuViewHolder.Callback
                val noValue: Int = MenuViewHolder.NO_VALUE
                (it as MenuPresenter).onItemClicked()
            }
            2 -> {
                val it = target as ExploreMenuUIViewHolder
                val noValue: Int = ExploreMenuUIViewHolder.NO_VALUE
                it.onExploreClick()
            }
            3 -> {
                val it = target as HomeActionDialog
                val noValue: Int = HomeActionDialog.NO_VALUE
                it.homeViewModel.onDialogAction()
                it.dismiss()
            }
            4 -> {
                (target as VideoFragment).callback.onCloseVideo()
            }
            5 -> {
                (target as BottomSheetDialog).cancel()
            }
            6 -> {
                val receiver = target as StyledPlayerControlView.a
                val it: StyledPlayerControlView = receiver.`this$0$`
                val trackSelector = it.p0
                if (trackSelector != null) {
                    val buildUponParameters =
                        DefaultTrackSelector.c(trackSelector.d())
                    for (i in 0 until receiver.a.size) {
                        buildUponParameters.b(receiver.a[i])
                    }
                    it.p0!!.i(buildUponParameters)
                }
                it.k0.b[1] = it.getResources().getString(R.string.exo_track_selection_auto)
                it.m0.dismiss()
            }
            7 -> {
                val receiver: Dialog = target as Dialog
                LoyaltyDialogUtils.onDialogClick(receiver, v)
            }
            else -> {
                LoyaltyHomeRewardsHistoryViewHolder.handleClick(target as LoyaltyHomeRewardsHistoryViewHolder, v)
            }
        }
    }
}
