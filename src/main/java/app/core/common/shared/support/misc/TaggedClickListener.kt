package app.core.common.shared.support.misc

import android.view.View
import android.widget.PopupWindow

import com.sydevan.me.ui.home.menu.cart.viewholders.CartMenuItemViewHolder
import com.sydevan.me.ui.home.menu.cart.viewholders.CommonMenuCartViewHolder
import com.sydevan.me.ui.home.menu.cart.viewholders.LoyaltyPotentialEarningWidgetViewHolder
import com.sydevan.me.util.DialogHelper
import com.google.android.exoplayer2.ExoPlayer
import com.kfc.ksa.R
import com.plateform.notificationcenter.utils.stringutil.LinkData

class TaggedClickListener(
    @JvmField val tag: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (tag) {
            // The dialog is dismissed before the optional callback is notified.
            0 -> {
                val dialog = target as com.google.android.material.bottomsheet.b
                val callback = payload as SheetDialogHelper.Callback?
                dialog.dismiss()
                callback?.onDismissed()
            }
            1 -> {
                val holder = target as CommonMenuCartViewHolder
                val listener = payload as CartMenuItemViewHolder.ItemListener
                listener.onItemClicked(holder.adapterPosition)
            }
            2 -> {
                val listener = target as LoyaltyPotentialEarningWidgetViewHolder.TermsListener
                val popup = payload as PopupWindow
                listener.termsConditionClicked()
                popup.dismiss()
            }
            3 -> {
                val dialog = target as com.google.android.material.bottomsheet.b
                val listener = payload as DialogHelper.CancelListener
                // cancel is used instead of dismiss, followed by the listener.
                dialog.cancel()
                listener.onCancel()
            }
            4 -> {
                val holder = target as VolumeToggleHolder
                val player = payload as ExoPlayer?
                val volume = if (player != null) player.volume else 0.0f
                // Any positive volume mutes the player, and a muted player goes to full volume
                // 1.0.
                if (volume > 0.0f) {
                    player!!.volume = 0.0f
                    holder.volumeIcon.setImageDrawable(
                        FontLoader.Drawables.getDrawable(holder.context.resources, R.drawable.ct_volume_off, null)
                    )
                } else if (volume == 0.0f) {
                    player?.volume = 1.0f
                    holder.volumeIcon.setImageDrawable(
                        FontLoader.Drawables.getDrawable(holder.context.resources, R.drawable.ct_volume_on, null)
                    )
                }
            }
            else -> {
                val handler = target as InboxMessageHandler
                val data = payload as LinkData?
                val listener = handler.listener
                // The click is dropped when the listener or the message is null.
                if (listener != null) {
                    val message = handler.message
                    if (message != null) {
                        InboxMessageHandler.notifyClick(listener, message, data)
                    }
                }
            }
        }

    }
}
