/*
 * Small checkout helpers: a comparison of the server's validated sub-total against the local cart
 * lines, and popup and dialog callbacks that lead to login or back to the cart. There is also a
 * builder of window attributes for centred dialogs, plus dialer and screen-width utilities. Each
 * callback holds the fragment or dialog it acts on and is created for its popup. The two
 * interfaces at the end declare no members.
 */
package app.common.core.shared.support.helpers

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.cartModel.CartValidationResModel
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment
import com.sydevan.me.util.DialogHelper
import kotlin.math.abs

object CartMatcher {
    /**
     * The index of the first local cart line when the server's sub-total differs from the local
     * lines' total (the cart changed on the server: a price or an item), else -1.
     */
    @JvmStatic
    fun findChangedItem(model: CartValidationResModel?, carts: List<CartTable>?): Int {
        // For example, lines of 12.5 × 2 and 5 × 1 total 30.0: a SUB_TOTAL of 30.005 is within the
        // 0.01 tolerance and gives -1, while 31.0 gives 0. A null model, no lines or no SUB_TOTAL
        // entry also give -1.
        if (model == null || carts.isNullOrEmpty()) return -1
        val subTotal = model.amounts?.firstOrNull { it?.type.equals("SUB_TOTAL", true) } ?: return -1
        val local = carts.sumOf { (it.sellingPrice * it.quantity).toDouble() }
        return if (abs(local - subTotal.amount) > 0.01) 0 else -1
    }
}

/** The phone-verification alert of checkout (kind 4): verifying sends the user to log in. */
class CheckoutPopupCallback(private val fragment: CheckOutFragment, private val kind: Int) : DialogHelper.PopupCallback {
    override fun onVerify() {
        fragment.listener.openLogin()
    }
}

/** The button of the review-cart popup (action 6): closes it and goes back to the cart. */
class DialogActionListener(private val dialog: Dialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The dialog is dismissed before its owner is checked. Only an owner activity that
        // implements the listener is sent to the cart; otherwise the click just closes the dialog.
        dialog.dismiss()
        val host = dialog.ownerActivity
        if (host is CheckOutFragment.CheckOutListener) host.openCart()
    }
}

object DialogWindowUtils {
    /** The window's attributes for a centred popup (kind 0) without a dim change. */
    @JvmStatic
    fun prepareAttributes(kind: Int, window: Window?): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // Starts from a copy of the window's current attributes when there are any, so only the
        // gravity changes. A null window gives default attributes.
        window?.attributes?.let { params.copyFrom(it) }
        params.gravity = Gravity.CENTER
        return params
    }
}

object FormattingUtils {
    /** Opens the dialer with the number. */
    @JvmStatic
    fun dialNumber(context: Context?, number: String?) {
        // Without a context or a number nothing happens. NEW_TASK lets a context that is not an
        // activity start the dialer.
        if (context == null || number.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Uses the system resources, so the width comes from the default display metrics, not from the
     * app's own configuration.
     */
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}

/** A payment in progress (only named as a type). */
interface PaymentHandler

/** A payment session (only named as a type). */
interface PaymentSession
