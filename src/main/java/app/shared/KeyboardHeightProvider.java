/*
 * Keyboard tracker whose target is the mutable observer field; it stays null until set, and
 * KeyboardStarter assigns it just before calling start().
 */
package app.shared;

import android.app.Activity;

import app.core.common.shared.support.helpers.QrScanDialog;

/** The keyboard tracker of the self-pickup screen; it tells its observer. */
public class KeyboardHeightProvider extends QrScanDialog {
    public KeyboardHeightObserver observer;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
    }

    @Override
    protected KeyboardHeightObserver target() {
        return observer;
    }
}
