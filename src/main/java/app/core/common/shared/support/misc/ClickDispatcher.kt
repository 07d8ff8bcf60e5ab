/*
 * Routes a view click to one action picked by kind, casting target to the type that kind needs. A
 * target of the wrong type throws ClassCastException only when the click happens, and a kind with
 * no branch makes the click do nothing.
 */
package app.core.common.shared.support.misc

import android.app.Dialog
import android.view.View
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment
import com.sydevan.me.ui.home.menu.menu.MenuPresenter
import com.sydevan.me.ui.home.menu.menu.MenuViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelrolia.sdk.presentation.common.utils.LoyaltyDialogUtils

/**
 * Kinds 2-4, 6 and the rest are left out: their targets are classes the first commit lacks (see
 * README).
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val receiver: CheckOutFragment = target as CheckOutFragment
                // The interval is set before applyCoupon so it is already in place when that call
                // runs.
                receiver.pollIntervalMs = 300
                receiver.applyCoupon("ClickEmpty")
            }
            1 -> {
                val it = target as MenuViewHolder.Callback
                val noValue: Int = MenuViewHolder.NO_VALUE
                (it as MenuPresenter).onItemClicked()
            }
            5 -> {
                (target as BottomSheetDialog).cancel()
            }
            7 -> {
                val receiver: Dialog = target as Dialog
                LoyaltyDialogUtils.onDialogClick(receiver, v)
            }
        }
    }
}
