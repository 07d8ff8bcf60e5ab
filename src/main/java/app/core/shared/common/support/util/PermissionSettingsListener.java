package app.core.shared.common.support.util;

import android.content.Intent;
import android.provider.Settings;

import com.sydevan.me.util.DialogHelper;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Confirming the settings dialog opens the location settings (result code 9001). */
public class PermissionSettingsListener implements DialogHelper.ConfirmationListener {
    private final LocationFragment fragment;

    public PermissionSettingsListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        if (fragment.isAdded()) {
            fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9001);
        }
    }
}
