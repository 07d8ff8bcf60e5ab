/*
 * Passes the address sheet's save to LocationFragment's static saveAddress, reading the fragment's
 * isEditable flag at save time rather than at construction.
 */
package com.sydevan.me.ui.home.location.addlocation;

import com.sydevan.me.util.AppConstants;

/** Saves the address filled in the sheet: an edit when the screen edits, else a new address. */
public class AddressSheetListener implements LocationAddressBottomSheet.Listener {
    private final LocationFragment fragment;

    public AddressSheetListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSaveAddress(String building, String floor, String apartment, String instructions, String villa,
                              String compound, AppConstants.BuildingVillaAddressOption option) {
        // The null fills a parameter that this sheet never supplies; villa, compound and the
        // option pass through unchanged.
        LocationFragment.saveAddress(fragment, building, floor, apartment, instructions, fragment.isEditable, null,
                villa, compound, option);
    }
}
