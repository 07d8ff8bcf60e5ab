/*
 * TextWatcher that toggles the store-code submit button: after each edit to an enabled, focusable
 * field, the button shows its Submit label only while the trimmed text is not empty. The pickup
 * screens share it, each passing its own field and button through the protected constructor.
 */
package com.sydevan.me.ui.home.location.drivethru;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kfc.ksa.R;

/**
 * While the store-code field is editable, the submit button shows only when a code is typed. The
 * pickup screens share it, each with its own field and button.
 */
public class ManualStoreWatcher implements TextWatcher {
    /**
     * Both views are held for the watcher's lifetime, so it should be attached only to this field.
     */
    private final EditText field;
    private final TextView submit;

    public ManualStoreWatcher(DriveThruFragment fragment) {
        this(fragment.etManualStore, fragment.tvManualSubmit);
    }

    protected ManualStoreWatcher(EditText field, TextView submit) {
        this.field = field;
        this.submit = submit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the field is disabled or not focusable, the button is left exactly as it was, so
        // text set into a locked field does not bring up Submit.
        if (!field.isEnabled() || !field.isFocusable()) {
            return;
        }
        // Text that is only whitespace counts as empty and hides the button.
        boolean typed = s.toString().trim().length() > 0;
        // The label is reset to Submit on every such edit, whatever the button showed before.
        submit.setText(R.string.submit);
        submit.setVisibility(typed ? View.VISIBLE : View.GONE);
    }
}
