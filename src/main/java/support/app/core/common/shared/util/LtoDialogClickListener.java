/*
 * The click listener for the expired-offer dialog's button.
 */
package support.app.core.common.shared.util;

import android.app.Dialog;
import android.view.View;

import com.plateform.api.db.entity.menu.ProductDbDto;
import com.sydevan.me.util.DialogHelper;

/** The expired-offer dialog's button: closes it and confirms (back to the menu). */
public class LtoDialogClickListener implements View.OnClickListener {
    public final DialogHelper.ConfirmationListener listener;
    public final String message;
    public final ProductDbDto product;
    public final Dialog dialog;

    public LtoDialogClickListener(DialogHelper.ConfirmationListener listener, String message, ProductDbDto product, Dialog dialog) {
        this.listener = listener;
        this.message = message;
        this.product = product;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog is gone before the listener acts, for example by leaving
        // the screen.
        dialog.dismiss();
        listener.onConfirmed();
    }
}
