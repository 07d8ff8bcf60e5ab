/*
 * Wraps an Android Context in a public final field that is set once at construction and never
 * changed.
 */
package app.core.common.shared.support.misc;

import android.content.Context;

/** A component holding the application context. */
public final class ContextComponent {
    public final Context context;

    public ContextComponent(Context context) {
        this.context = context;
    }
}
