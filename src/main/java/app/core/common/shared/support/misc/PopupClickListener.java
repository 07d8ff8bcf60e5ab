/*
 * Dispatches clicks for two kinds of dialog popup, with the constructor used deciding the branch
 * through the kind field. Kind 0 sends "ENABLE" to a timer callback, logs the text view's text
 * with the label, and dismisses the dialog. Kind 1 logs a product confirmation with the label, the
 * extra string, the product details and the session, then dismisses. target and extra are stored
 * as Object and cast back in onClick, so they must match the kind that was set.
 */
package app.core.common.shared.support.misc;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.sydevan.me.util.DialogHelper;
import com.plateform.api.db.entity.menu.ProductDbDto;

import java.util.Locale;

public final class PopupClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final Object target;
    public final Object extra;
    public final String label;
    // 0: popup text click, 1: product confirmation click
    public final int kind;

    public PopupClickListener(DialogHelper.TimerCallback timerCallback, AppCompatTextView appCompatTextView, String str, Dialog dialog) {
        this.kind = 0;
        this.target = timerCallback;
        this.extra = appCompatTextView;
        this.label = str;
        this.dialog = dialog;
    }

    public PopupClickListener(ProductDbDto productDbDto, String str, String str2, Dialog dialog) {
        this.kind = 1;
        this.target = productDbDto;
        this.label = str;
        this.extra = str2;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                DialogHelper.TimerCallback callback = (DialogHelper.TimerCallback) this.target;
                if (callback != null) callback.onAction("ENABLE");
                AppCompatTextView textView = (AppCompatTextView) this.extra;
                // The text view is not null-checked, so a null view throws here before the dialog
                // is dismissed.
                AnalyticsHelper.logEvent("Popup click", textView.getText().toString(), this.label);
                this.dialog.dismiss();
                break;
            // Any kind other than 0 takes this branch; only the second constructor sets kind to 1.
            default:
                ProductDbDto product = (ProductDbDto) this.target;
                if (product != null) {
                    // Formats as "id, name, price"; a product with id 7 and name Tea gives "7,
                    // Tea, " followed by the price's string form.
                    AnalyticsHelper.logProductEvent("ClickedOkGotIt", this.label, (String) this.extra,
                           String.format(Locale.ENGLISH, "%d, %s, %s",
                                         product.getId(), product.getName(), product.getFinalPrice()),
                           AppHolder.getInstance().session);
                }
                // Runs even when the product is null, so the dialog closes without logging.
                this.dialog.dismiss();
                break;
        }
    }
}
