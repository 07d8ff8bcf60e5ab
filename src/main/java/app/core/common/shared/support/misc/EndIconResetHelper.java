/*
 * Gives a TextInputLayout a plain end icon: initialize sets the icon from the inherited resource
 * id and clears its click and long-click listeners, so tapping the icon does nothing.
 */
package app.core.common.shared.support.misc;

import com.google.android.material.textfield.TextInputLayout;

public final class EndIconResetHelper extends EndIconHandler {
    public EndIconResetHelper(TextInputLayout textInputLayout, int i) {
        super(textInputLayout, i);
    }

    @Override
    public final void initialize() {
        this.layout.setEndIconDrawable(this.iconResId);
        TextInputLayout textInputLayout = this.layout;
        textInputLayout.setEndIconOnClickListener(null);
        textInputLayout.setEndIconOnLongClickListener(null);
    }
}
