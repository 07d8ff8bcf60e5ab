package app.core.common.shared.support.misc;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * One click listener shared by several views. type selects the branch and fixes the runtime class
 * data must have, or the cast throws. Types 0-4, 6 and the rest are left out: their targets are
 * classes the first commit lacks (see README).
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    public final int type;
    public final Object data;

    public ClickDispatcher2(Object obj, int i) {
        this.type = i;
        this.data = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 5:
                BottomSheetDialog dialog = (BottomSheetDialog) this.data;
                // The event is logged before the dialog is dismissed.
                Analytics.logEvent("CancellationTimer", "Cancel", "Checkout");
                dialog.dismiss();
                return;
        }
    }
}
