/*
 * Dialog confirmation handler that opens the system location-settings screen from the given
 * fragment. The outcome returns to that fragment's onActivityResult with request code 9001.
 */
package app.core.shared.common.support.util;

import android.content.Intent;
import android.provider.Settings;

import com.sydevan.me.util.DialogHelper;
import androidx.fragment.app.Fragment;

/** Confirming the settings dialog opens the location settings (result code 9001). */
public class PermissionSettingsListener implements DialogHelper.ConfirmationListener {
    private final Fragment fragment;

    public PermissionSettingsListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // A detached fragment cannot start an activity for a result, so the launch is skipped
        // then.
        if (fragment.isAdded()) {
            fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9001);
        }
    }
}
