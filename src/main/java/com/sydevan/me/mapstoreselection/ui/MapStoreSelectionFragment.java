/*
 * Holds a map and a city/store selection that the store pickers drive through public calls.
 * newInstance puts type, city and store into the arguments, onCreate reads them back, and
 * onCreateView attaches the map to a bare FrameLayout; the map field stays null until onMapReady.
 * Every selection call ends in updateSelection, which overwrites city, store and the country flag
 * and clears showAll.
 */
package com.sydevan.me.mapstoreselection.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sydevan.gms.map.AmericanaMap;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

/**
 * The map view of the store pickers, reduced to what the pickers call: it holds the map and the
 * picker's city/store selection (type: 1 pickup, 3 drive-thru, 5 dine-in). The first commit has
 * no map store-selection screen, so no markers or store cards are drawn here.
 */
public class MapStoreSelectionFragment extends Fragment implements AmericanaMap.OnMapListener {
    /**
     * Marks that no city, store or permission answer is set yet.
     */
    public static final int NO_VALUE = -1;
    public int type;
    public int cityId = NO_VALUE;
    public int storeId = NO_VALUE;
    public boolean hasCountryChanged;
    public boolean showAll;
    public AmericanaMap map;
    /** The last permission answer passed on by the picker: request code and whether granted. */
    public int permissionCode = NO_VALUE;
    public boolean permissionGranted;

    /**
     * Values go into the arguments Bundle so onCreate can read them again after the fragment is
     * recreated.
     */
    public static MapStoreSelectionFragment newInstance(int type, int cityId, int storeId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("cityId", cityId);
        args.putInt("storeId", storeId);
        MapStoreSelectionFragment fragment = new MapStoreSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // type has no fallback and reads 0 if the key is missing, while city and store fall
            // back to NO_VALUE.
            type = getArguments().getInt("type");
            cityId = getArguments().getInt("cityId", NO_VALUE);
            storeId = getArguments().getInt("storeId", NO_VALUE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is built in code, with no layout file; the map is attached to it with this
        // fragment as the listener.
        FrameLayout view = new FrameLayout(inflater.getContext());
        AmericanaMap.attach(view, this);
        return view;
    }

    @Override
    public void onMapReady(AmericanaMap map) {
        this.map = map;
    }

    @Override
    public void onCameraMoveStarted(AmericanaMap.CameraMoveReason reason) {
    }

    @Override
    public void onMapIdle() {
    }

    public void updateSelection(int cityId, int storeId, boolean countryChanged) {
        this.cityId = cityId;
        this.storeId = storeId;
        this.hasCountryChanged = countryChanged;
        // Any narrower selection turns off showAll; only showAllStores sets it back.
        this.showAll = false;
    }

    /**
     * Same effect as loadStoresForCity; both only record the selection through updateSelection.
     */
    public void showCityStores(int cityId, int storeId, boolean countryChanged) {
        updateSelection(cityId, storeId, countryChanged);
    }

    public void loadStoresForCity(int cityId, int storeId, boolean countryChanged) {
        updateSelection(cityId, storeId, countryChanged);
    }

    public void resetStoreSelection(boolean countryChanged) {
        // Clears both ids to NO_VALUE but keeps the country-change flag the caller gives.
        updateSelection(NO_VALUE, NO_VALUE, countryChanged);
    }

    public void showAllStores(boolean countryChanged) {
        resetStoreSelection(countryChanged);
        // Must come after resetStoreSelection, which clears showAll through updateSelection.
        showAll = true;
    }

    /** Hands the QR scan to the drive-thru picker that holds this map. */
    public void startQrScanner() {
        // Under any other parent, or none, the call does nothing.
        if (getParentFragment() instanceof DriveThruFragment) {
            ((DriveThruFragment) getParentFragment()).showQrScanner();
        }
    }

    /**
     * Only the latest answer is kept; an earlier one is overwritten.
     */
    public void handlePermissionRequest(int requestCode, boolean granted) {
        permissionCode = requestCode;
        permissionGranted = granted;
    }

    public void onPermissionChanged(int requestCode, boolean granted) {
        handlePermissionRequest(requestCode, granted);
    }
}
