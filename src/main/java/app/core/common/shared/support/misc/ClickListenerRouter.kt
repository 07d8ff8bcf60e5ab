/*
 * For kind 1, a click dismisses the cancel-order dialog and then passes the first attribute to the
 * callback, or null when the list is null or empty; other kinds do nothing.
 */
package app.core.common.shared.support.misc

import android.app.Dialog
import android.view.View
import com.plateform.api.model.base.Attributes
import com.sydevan.me.ui.home.HomeActivity

/** Kind 1: the cancel-order dialog's button closes the dialog and acts on the first attribute. */
class ClickListenerRouter(
    private val attributes: List<Attributes>?,
    private val callback: HomeActivity.CancelOrderCallback,
    private val dialog: Dialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1) {
            dialog.dismiss()
            callback.onAction(attributes?.firstOrNull())
        }
    }
}
