/*
 * An immutable holder around a WindowInsetsCompat, set once at construction and exposed as a
 * public final field.
 */
package app.core.common.shared.support.misc;

import androidx.core.view.WindowInsetsCompat;

/** Window insets handed to a WindowInsetsListener: wraps androidx's WindowInsetsCompat. */
public final class InsetsCompat {
    public final WindowInsetsCompat insets;

    public InsetsCompat(WindowInsetsCompat insets) {
        this.insets = insets;
    }
}
