/*
 * The private constructor keeps this class from being instantiated, so only its nested Callback is
 * used.
 */
package app.core.common.shared.support.misc;

/** Bottom-sheet dialog helpers: the callback told when a sheet is dismissed (see TaggedClickListener). */
public final class SheetDialogHelper {
    private SheetDialogHelper() {
    }

    public interface Callback {
        void onDismissed();
    }
}
