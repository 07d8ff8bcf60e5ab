/*
 * Builds the address details form from its arguments and sends the typed values back. onCreateView
 * binds every view, fills the address line and the instructions from the arguments bundle, and
 * enables Save only when "isLocValid" is true. The radio group drives which fields show, through
 * option() and showFieldsFor. Save hides the error and passes all the trimmed fields plus the
 * chosen option to the listener. handleAddressEvent is the way back in: a false result shows the
 * missing-details message on the same error line that Save hid.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.address.Address;
import com.plateform.api.model.base.Event;
import com.sydevan.me.util.AppConstants;

/**
 * The address details form shown over the map: the address type (building, villa or compound)
 * and its fields, plus delivery instructions. Saving hands the fields to the listener; a point
 * that is not serviceable ("isLocValid" false) cannot be saved.
 */
public class LocationAddressBottomSheet extends BottomSheetDialogFragment {

    /**
     * Every field is passed, including those hidden for the chosen type, so the receiver has to
     * pick the relevant ones by the option argument.
     */
    public interface Listener {
        void onSaveAddress(String building, String floor, String apartment, String instructions, String villa,
                           String compound, AppConstants.BuildingVillaAddressOption option);
    }

    /**
     * Set from outside after the sheet is built; while it is null a Save tap only hides the error.
     */
    public Listener listener;
    TextView tvAddress;
    TextView tvError;
    EditText etBuilding;
    EditText etFloor;
    EditText etApartment;
    EditText etVilla;
    EditText etCompound;
    EditText etInstructions;
    RadioGroup rgType;
    Button btnSave;

    /** A rejected form (event data false) shows the invalid-address message. */
    public static void handleAddressEvent(LocationAddressBottomSheet sheet, Event<?> event) {
        // tvError is assigned in onCreateView, so a null here means the view was never created and
        // there is nothing to show the message on.
        if (sheet == null || sheet.tvError == null || event == null || event.isAlreadyHandled()) {
            return;
        }
        // Only an explicit Boolean.FALSE shows the message; TRUE, null or any other data leaves
        // the sheet unchanged.
        if (Boolean.FALSE.equals(event.getData())) {
            sheet.tvError.setText(R.string.address_details_missing);
            sheet.tvError.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_location_address, container, false);
        tvAddress = view.findViewById(R.id.tv_sheet_address);
        tvError = view.findViewById(R.id.tv_sheet_error);
        etBuilding = view.findViewById(R.id.et_building);
        etFloor = view.findViewById(R.id.et_floor);
        etApartment = view.findViewById(R.id.et_apartment);
        etVilla = view.findViewById(R.id.et_villa);
        etCompound = view.findViewById(R.id.et_compound);
        etInstructions = view.findViewById(R.id.et_instructions);
        rgType = view.findViewById(R.id.rg_address_type);
        btnSave = view.findViewById(R.id.btn_save_address);
        // Missing arguments become an empty bundle, so the reads below fall back to their
        // defaults: no address text, no prefilled instructions and Save disabled.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        tvAddress.setText(args.getString("current_address", ""));
        // Of an address being edited, only its how-to-reach text is prefilled; the building, villa
        // and compound fields always start empty.
        Address selected = args.getParcelable(LocationFragment.ARG_ADDRESS);
        if (selected != null) {
            etInstructions.setText(selected.getHowToReach());
        }
        // Default false, so a caller that omits the flag gets a disabled Save and the
        // not-delivering message.
        boolean locationValid = args.getBoolean("isLocValid", false);
        btnSave.setEnabled(locationValid);
        if (!locationValid) {
            tvError.setText(R.string.sorry_we_dont_deliver_here);
            tvError.setVisibility(View.VISIBLE);
        }
        // The listener calls option() rather than using checkedId, so the id-to-type mapping stays
        // in one place.
        rgType.setOnCheckedChangeListener((group, checkedId) -> showFieldsFor(option()));
        // Applies the initial visibility before any user change; with no button checked this is
        // the building layout.
        showFieldsFor(option());
        btnSave.setOnClickListener(v -> {
            // Hiding the error first lets handleAddressEvent show it again if the listener's
            // result comes back false.
            tvError.setVisibility(View.GONE);
            if (listener != null) {
                listener.onSaveAddress(text(etBuilding), text(etFloor), text(etApartment), text(etInstructions),
                        text(etVilla), text(etCompound), option());
            }
        });
        return view;
    }

    /**
     * getCheckedRadioButtonId gives -1 when nothing is checked; that and any unknown id map to
     * BUILDING.
     */
    AppConstants.BuildingVillaAddressOption option() {
        int checked = rgType.getCheckedRadioButtonId();
        if (checked == R.id.rb_villa) {
            return AppConstants.BuildingVillaAddressOption.VILLA;
        }
        if (checked == R.id.rb_compound) {
            return AppConstants.BuildingVillaAddressOption.COMPOUND;
        }
        return AppConstants.BuildingVillaAddressOption.BUILDING;
    }

    /**
     * Building shows three fields (building, floor, apartment), villa and compound one each; the
     * instructions field is never hidden.
     */
    private void showFieldsFor(AppConstants.BuildingVillaAddressOption option) {
        boolean building = option == AppConstants.BuildingVillaAddressOption.BUILDING;
        etBuilding.setVisibility(building ? View.VISIBLE : View.GONE);
        etFloor.setVisibility(building ? View.VISIBLE : View.GONE);
        etApartment.setVisibility(building ? View.VISIBLE : View.GONE);
        etVilla.setVisibility(option == AppConstants.BuildingVillaAddressOption.VILLA ? View.VISIBLE : View.GONE);
        etCompound.setVisibility(option == AppConstants.BuildingVillaAddressOption.COMPOUND ? View.VISIBLE : View.GONE);
    }

    /**
     * Trimming means a field holding only spaces reaches the listener as an empty string.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }
}
