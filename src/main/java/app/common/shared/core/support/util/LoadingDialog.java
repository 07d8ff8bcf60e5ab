/*
 * QrScanDialog subclass that stores each height passed to onHeightChanged in a public field, so
 * callers can read the latest value.
 */
package app.common.shared.core.support.util;

import android.app.Activity;

import app.core.common.shared.support.helpers.QrScanDialog;

/** The dine-in screen's keyboard tracker; the last height is also kept in height. */
public class LoadingDialog extends QrScanDialog {
    public int height;
    public LoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onHeightChanged(int height) {
        this.height = height;
    }
}
