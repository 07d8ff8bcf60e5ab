/*
 * Observes the store-cart request made before a new address is saved. On success it sets the
 * fragment's pending request type to 1 and clears the checkout and cart flags. It then shows
 * progress and submits the address fields it was given through the fragment.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Result;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.sydevan.me.util.AppConstants;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/**
 * Continues a new address once the store's DELIVERY cart is known: the address is registered
 * (a registration, not for checkout or cart). A failed cart call is shown and nothing is sent.
 */
public class StoreCartObserver implements Observer<Result<PriceConfigModel>> {
    private final LocationFragment fragment;
    /**
     * Passed to submitAddress unchanged and in the same order.
     */
    private final String bn, fn, an, di, villa, compound;
    private final AppConstants.BuildingVillaAddressOption option;

    public StoreCartObserver(LocationFragment fragment, PriceConfigModel previousPrice, String bn, String fn, String an,
                             String di, MenuConfigModel menuConfig, String villa, String compound,
                             AppConstants.BuildingVillaAddressOption option) {
        this.fragment = fragment;
        this.bn = bn;
        this.fn = fn;
        this.an = an;
        this.di = di;
        this.villa = villa;
        this.compound = compound;
        this.option = option;
    }

    @Override
    public void onChanged(Result<PriceConfigModel> result) {
        // A null emission is ignored and progress is left untouched.
        if (result == null) {
            return;
        }
        if (!result.isSuccessful()) {
            fragment.handleFailure(result.getFailureResponse());
            return;
        }
        // The fragment state is set before the submit call, so anything that reads it during or
        // after submitAddress sees these values.
        fragment.pendingRequestType = 1;
        fragment.isForCheckout = false;
        fragment.isForCart = false;
        // Both address observers call hideProgress when a result arrives.
        fragment.showProgress();
        fragment.submitAddress(bn, fn, an, di, villa, compound, option);
    }
}
