/*
 * Runnable that passes a stored index to a font callback: run casts host to
 * TypefaceHelper.CallbackAdapter and calls notifyResult(index) on its fontCallback, but only when
 * that field is non-null.
 */
package app.core.common.shared.support.misc;

public final class CallbackRunnable implements Runnable {
    public final TypefaceCallback host;
    public final int index;
    public CallbackRunnable(TypefaceCallback host, int index) {
        this.host = host;
        this.index = index;
    }
    @Override
    public final void run() {
        FontLoader.FontCallback fontCallback = ((TypefaceHelper.CallbackAdapter)host).fontCallback;
        if (fontCallback != null) {
            fontCallback.notifyResult(index);
        }
    }
}
