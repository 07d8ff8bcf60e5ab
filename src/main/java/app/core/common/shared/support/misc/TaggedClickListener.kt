/*
 * Routes a click to one of two bottom-sheet actions chosen by tag, casting target to the dialog
 * and payload to that tag's callback; any other tag does nothing.
 */
package app.core.common.shared.support.misc

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sydevan.me.util.DialogHelper

/**
 * Tags 1, 2, 4 and the rest are left out: their targets are classes the first commit lacks (see
 * README).
 */
class TaggedClickListener(
    @JvmField val tag: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (tag) {
            0 -> {
                val dialog = target as BottomSheetDialog
                val callback = payload as SheetDialogHelper.Callback?
                dialog.dismiss()
                // The dialog is dismissed first; the callback is optional and is skipped when
                // null.
                callback?.onDismissed()
            }
            3 -> {
                val dialog = target as BottomSheetDialog
                val listener = payload as DialogHelper.CancelListener
                dialog.cancel()
                listener.onCancel()
            }
        }

    }
}
