/*
 * Handles cancelling the expired-offer dialog.
 */
package support.app.core.common.shared.util;

import android.content.DialogInterface;

import com.plateform.api.db.entity.menu.ProductDbDto;
import com.sydevan.me.util.DialogHelper;

/** The expired-offer dialog cancelled (back / outside): as its button, back to the menu. */
public class LtoDialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogHelper.ConfirmationListener listener;
    public final String message;
    public final ProductDbDto product;

    public LtoDialogCancelListener(DialogHelper.ConfirmationListener listener, String message, ProductDbDto product) {
        this.listener = listener;
        this.message = message;
        this.product = product;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling by back or by touching outside runs the same confirmation as the button, so
        // every way of leaving the dialog ends the same; the dialog is already closing, so unlike
        // the click listener this one does not dismiss it.
        listener.onConfirmed();
    }
}
