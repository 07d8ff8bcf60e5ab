/*
 * Holds the entered address fields until the user confirms the DPOD dialog. On confirm it shows
 * progress and passes the fields to the fragment's submitAddress in the order received.
 */
package app.core.shared.common.support.util;

import com.plateform.api.model.dpod.MenuConfigModel;
import com.sydevan.me.util.AppConstants;
import com.sydevan.me.util.DialogHelper;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Confirming the update-address DPOD dialog sends the edit. */
public class UpdateAddressDpodListener implements DialogHelper.ConfirmationListener {
    private final LocationFragment fragment;
    private final MenuConfigModel menuConfig;
    private final String bn, fn, an, di, villa, compound;
    private final AppConstants.BuildingVillaAddressOption option;

    public UpdateAddressDpodListener(LocationFragment fragment, MenuConfigModel menuConfig, String bn, String fn, String an, String di,
              String villa, String compound, AppConstants.BuildingVillaAddressOption option) {
        this.fragment = fragment;
        this.menuConfig = menuConfig;
        this.bn = bn;
        this.fn = fn;
        this.an = an;
        this.di = di;
        this.villa = villa;
        this.compound = compound;
        this.option = option;
    }

    @Override
    public void onConfirm() {
        // Progress is shown before the call; the address observers hide it when a result arrives.
        fragment.showProgress();
        fragment.submitAddress(bn, fn, an, di, villa, compound, option);
    }
}
