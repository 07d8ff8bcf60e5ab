/*
 * The click handler of the change-country button in the bottom sheet. It dismisses the sheet first
 * and only then confirms, so the country switch runs with the sheet closed.
 */
package app.core.shared.common.support.util;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** The change-country button of the sheet: closes the sheet, then confirms the change. */
public class DialogClickListener implements View.OnClickListener {
    private final BottomSheetDialog dialog;
    private final ChangeCountryListener listener;

    /**
     * kind is accepted but not kept.
     */
    public DialogClickListener(int kind, BottomSheetDialog dialog, ChangeCountryListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        listener.onConfirm();
    }
}
