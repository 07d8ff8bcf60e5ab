/*
 * Consumer tied to an OnBackPressedDispatcher: accept casts its argument to Boolean, then calls
 * the dispatcher's c() only while Flags.isEnabled() holds; the Boolean value itself decides
 * nothing.
 */
package app.core.common.shared.support.misc;

import androidx.activity.OnBackPressedDispatcher;

public final class BackPressedConsumer implements ValueConsumer {
    public final OnBackPressedDispatcher dispatcher;

    public BackPressedConsumer(OnBackPressedDispatcher onBackPressedDispatcher) {
        this.dispatcher = onBackPressedDispatcher;
    }

    @Override
    public final void accept(Object obj) {
        // A non-Boolean argument throws ClassCastException here, before the flag is checked.
        Boolean enabled = (Boolean) obj;
        OnBackPressedDispatcher onBackPressedDispatcher = this.dispatcher;
        onBackPressedDispatcher.getClass();
        if (Flags.isEnabled()) {
            onBackPressedDispatcher.c();
        }
    }
}
