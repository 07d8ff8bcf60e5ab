package app.core.common.shared.support.misc;

import com.sydevan.me.ui.custonviews.CustomStepperGroup;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;
import com.kfc.ksa.R;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.api.model.onboarding.UserModel;

/**
 * Observer whose {@code kind} field selects the handler for a change:
 * <ul>
 *   <li>0 — HomeFragment result together with a failure response</li>
 *   <li>1 — LocationFragment country validation and user result</li>
 *   <li>2 — DriveThruFragment country validation and user result</li>
 *   <li>other — CustomStepperGroup row rebuild</li>
 * </ul>
 */
public final class MultiChangeObserver implements Observer {

    /**
     * Selects the handler; target, source and the changed value must have the types that handler
     * casts them to, or onChanged throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object source;

    public MultiChangeObserver(int kind, Object target, Object source) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void onChanged(Object data) {
        switch (kind) {
            case 0: {
                // HomeFragment: result passed on with the stored failure response
                HomeFragment fragment = (HomeFragment) target;
                FailureResponse errorResponse = (FailureResponse) source;
                // For this kind the changed value must be a HomeResult; only its value goes on to
                // the fragment.
                HomeResult result = (HomeResult) data;
                fragment.handleResult(result.value, errorResponse);
                break;
            }
            case 1: {
                // LocationContext wrapping LocationFragment: country validated
                // → check serviceability and store the country
                LocationContext ctx = (LocationContext) target;
                CountrySpecificValidation newLocation = (CountrySpecificValidation) source;
                UserModel userModel = (UserModel) data;

                // The serviceability check and the saved country name happen before userModel is
                // checked, so they run even when no user came back.
                ctx.fragment.viewModel.checkServiceability(
                        ctx.fragment.viewModel.getSelectedLocation(), newLocation.getCountry(), "IsServiceable");
                AppHolder.getInstance().prefManager.saveCountryName(newLocation.getCountry());

                LocationFragment locationFragment = ctx.fragment;
                locationFragment.stopLoading();

                if (userModel != null) {
                    locationFragment.hideProgress();
                    locationFragment.setupObservers();
                } else {
                    locationFragment.showError(
                            locationFragment.getString(R.string.txt_something_went_wrong));
                }

                // Runs on both the success and the error path, after loading has stopped.
                locationFragment.updateViews();
                break;
            }
            case 2:
                // DriveThruFragment: country validation result
                DriveThruFragment dtFragment = (DriveThruFragment) target;
                CountrySpecificValidation newLocation = (CountrySpecificValidation) source;
                UserModel userModel = (UserModel) data;
                dtFragment.handleCountryChanged(newLocation, userModel);
                break;
            default: {
                // CustomStepperGroup: drop the last row and add the remaining product rows
                CustomStepperGroup group = (CustomStepperGroup) target;
                Event event = (Event) data;
                // With null event data the group is left as it is.
                if (event.getData() != null) {
                    // The last child row is removed before new rows are appended.
                    group.removeViewAt(group.getChildCount()-1);
                    // Adds one row per product link from maxItems to the end. With maxItems 3 and
                    // 5 links, rows 3 and 4 are added.
                    for (int i = group.maxItems; i < group.productOptions.getProductLinksList().size(); i++) {
                        group.addProductRow(i, group.productOptions);
                    }

                }
                break;
            }
        }
    }
}
