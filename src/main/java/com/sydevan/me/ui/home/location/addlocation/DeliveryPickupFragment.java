/*
 * Runs the pickup store-selection screen, where the user reaches a store in one of four ways:
 * choosing a city and then a store in two autocomplete fields, scanning a QR code or typing a
 * store id, sharing the device location, or using an embedded map fragment. The chosen store is
 * kept in selectedStore. pickupMode (1 banner list, 2 scanner, 3 manual entry, 4 list after
 * leaving the scanner) decides which layout resetPickupView and showManualSelection build. Data
 * arrives as LiveData from an activity-scoped PickupViewModel and a fragment-scoped QrViewModel,
 * observed by helper classes that are handed the fragment itself. On proceed, the store's menu
 * config is fetched and compared with the current one before the store is saved.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydevan.gms.location.LocationUtils;
import com.sydevan.gms.map.LatLng;
import com.sydevan.me.App;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.mapstoreselection.ui.MapStoreSelectionFragment;
import com.sydevan.me.ui.adapter.PickupStoreAdapter;
import com.sydevan.me.ui.custonviews.autocomplete.KFCAutoCompleteView;
import com.sydevan.me.ui.home.HomeObserver;
import com.sydevan.me.ui.home.location.LocationBaseFragment;
import com.sydevan.me.util.DialogHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.model.address.Location;
import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.config.AddressSubType;
import com.plateform.api.model.config.AddressTypeConfig;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.plateform.qr.model.QRConfigErrors;
import com.plateform.qr.ui.QRCodeReaderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.shared.AddressResult;
import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.AppInjector;
import app.shared.BannerAdapter;
import app.shared.BannerObserver;
import app.shared.CartObserver;
import app.core.common.shared.support.misc.ClickDebouncer;
import app.shared.ConfigObserver;
import app.shared.CountryChangeCallback;
import app.shared.CountryCheckObserver;
import app.shared.CountryMapper;
import app.shared.DeepLinkUtils;
import app.shared.DelayedTask;
import app.shared.GeoUtils;
import app.shared.KeyboardHeightObserver;
import app.shared.KeyboardHeightProvider;
import app.shared.KeyboardStarter;
import app.shared.LocationCallback;
import app.shared.LocationRepository;
import app.shared.LocationViewModelFactory;
import app.shared.MenuChangeListener;
import app.core.common.shared.support.misc.ObserverSwitch;
import app.core.common.shared.support.misc.ObserverSwitch2;
import app.shared.PermissionUtils;
import app.shared.PickupHelper;
import app.shared.PickupViewModel;
import app.shared.PriceConfigObserver;
import app.shared.QrErrorsObserver;
import app.shared.QrTextObserver;
import app.shared.QrViewModel;
import app.core.common.shared.support.misc.SnackbarUtils;
import app.shared.StoreChangeListener;
import app.core.common.shared.support.misc.StringUtils;
import app.core.common.shared.support.helpers.ResolveCallback;
import app.core.common.shared.support.helpers.AddressCallback;
import app.core.common.shared.support.misc.ViewCallback;
import app.shared.ViewUtils;
import androidx.lifecycle.Observer;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;


/**
 * Implements the adapter, permission, dialog, location, keyboard-height, QR reader and
 * autocomplete callbacks, so each of those components reports back into this one object and its
 * shared selection state. The host activity must implement PickupHost, which onAttach enforces.
 */
public class DeliveryPickupFragment extends LocationBaseFragment implements
        PickupStoreAdapter.OnStoreClickListener, PermissionUtils.Listener, DialogHelper.ConfirmationListener,
        LocationCallback, KeyboardHeightObserver, QRCodeReaderView.ScanListener, KFCAutoCompleteView.Listener,
        DialogHelper.CountryChangeListener {

    /**
     * Used both as the log tag and as the fragment tag handed to host.removeFragment when the user
     * switches to another fulfilment type.
     */
    private static final String TAG = "DeliveryPickupFragment";

    // Args
    public boolean isForCheckout, isForCart, isForScan;

    // View dependencies
    public PickupViewModel pickupViewModel;
    public PickupStoreAdapter storeAdapter;
    public PickupHost host;
    public BannerAdapter bannerAdapter;
    /**
     * Despite its name, this holds the KeyboardHeightProvider. It is created in onViewCreated and
     * gets this fragment as observer in onResume. It is detached and dismissed in onDestroyView.
     * openQrScanner reads its keyboardHeight to decide whether to delay the layout switch.
     */
    public KeyboardHeightProvider progressDialog;
    public Context hostContext;
    public Dialog errorDialog;
    public QrViewModel qrViewModel;
    /**
     * Passed to qrCodeView.showInvalidStore when a typed store id matches nothing in
     * storeSearchList.
     */
    public String pendingQrText;
    /**
     * Searched by pickupViewModel.findStore when the user submits a store id by hand.
     */
    public ArrayList storeSearchList;
    /**
     * Starts empty in onCreate. showListView reselects the store in the autocomplete fields
     * instead of reloading whenever this list is non-empty.
     */
    public ArrayList pickupLocations;
    /**
     * Holds a deep-link intent while the country change it requires is in progress.
     * showNonOperationalCountryDialog clears it.
     */
    public Intent pendingIntent;
    public boolean isRestored;
    /** A pickup waiting to be reset before the next saved address is applied. */
    public boolean isReady;

    // View binding
    @BindView(R.id.frame_storemap_container) FrameLayout mapViewContainer;
    @BindView(R.id.frame_use_scan_qr) FrameLayout frameUseScanQr;

    @BindView(R.id.et_store_auto) KFCAutoCompleteView etStoreAuto;
    @BindView(R.id.et_city_auto) KFCAutoCompleteView etCityAuto;
    @BindView(R.id.et_manual_store) AppCompatEditText etManualStore;

    @BindView(R.id.cl_pickup_delivery_container) ConstraintLayout cl_pickup_delivery_container;
    @BindView(R.id.cl_pickup_container) ConstraintLayout clPickupContainer;
    @BindView(R.id.cl_pickup_scroll_container) ConstraintLayout clPickupScrollContainer;
    @BindView(R.id.cl_manual_container) ConstraintLayout clManualContainer;

    @BindView(R.id.rv_stores) RecyclerView rvStores;
    @BindView(R.id.rv_banner) RecyclerView rvBanner;

    @BindView(R.id.btn_pickup_proceed) AppCompatButton btnPickupProceed;
    @BindView(R.id.btn_use_my_current_location) AppCompatTextView btnUseMyCurrentLocation;

    @BindView(R.id.tv_scan_qr) AppCompatTextView tvScanQr;

    @BindView(R.id.mapViewContainer)
    TextView switchMapView;

    @BindView(R.id.ll_drop_down) ConstraintLayout llDropDown;

    @BindView(R.id.qr_code_view)
    QRCodeReaderView qrCodeView;

    @BindView(R.id.tv_store_manually_label) AppCompatTextView tvStoreManuallyLabel;
    @BindView(R.id.iv_manual_input_store) AppCompatImageView ivManualInputStore;
    @BindView(R.id.ll_manual_input_container) LinearLayout llManualInputContainer;
    @BindView(R.id.nested_scroll) NestedScrollView nestedScroll;
    @BindView(R.id.tv_manual_store_label) TextView tvManualStoreLabel;
    @BindView(R.id.tv_manual_submit) AppCompatTextView tvManualSubmit;

    @BindView(R.id.ll_type_pickup) ConstraintLayout llTypePickup;
    @BindView(R.id.iv_carhop) AppCompatImageView ivCarhop;
    @BindView(R.id.iv_pickup) AppCompatImageView ivPickup;
    @BindView(R.id.tv_pickup_delivery_instruction_helper) AppCompatTextView tvPickupDeliveryInstructionHelper;
    @BindView(R.id.tv_pickup_delivery_instruction_max_counter) AppCompatTextView tvPickupDeliveryInstructionMaxCounter;
    @BindView(R.id.tv_pickup_carhop_radio_title) AppCompatTextView tvPickupCarhopRadioTitle;
    @BindView(R.id.tv_pickup_carhop_radio_subtitle) AppCompatTextView tvPickupCarhopRadioSubtitle;
    @BindView(R.id.tv_pickup_pickup_radio_title) AppCompatTextView tvPickupPickupRadioTitle;
    @BindView(R.id.tv_pickup_pickup_radio_subtitle) AppCompatTextView tvPickupPickupRadioSubtitle;

    @BindView(R.id.rb_pickup_carhop) AppCompatRadioButton rbPickupCarhop;
    @BindView(R.id.rb_pickup_pickup) AppCompatRadioButton rbPickupPickup;

    @BindView(R.id.tv_store_pickup_title) AppCompatTextView tvStorePickupTitle;
    @BindView(R.id.tv_store_pickup_subtitle) AppCompatTextView tvStorePickupSubtitle;
    @BindView(R.id.tv_store_detail_title) AppCompatTextView tvStoreDetailTitle;
    @BindView(R.id.tv_delivery_instruction_title) AppCompatTextView tvDeliveryInstructionTitle;
    @BindView(R.id.tv_delivery_instructions) AppCompatEditText tvDeliveryInstructions;
    @BindView(R.id.til_delivery_instructions) TextInputLayout tilDeliveryInstructions;

    @BindView(R.id.v_city_anchor) View vCityAnchor;
    @BindView(R.id.v_state_anchor) View vStateAnchor;
    @BindView(R.id.v_pickup_delivery_instruction_anchor) View vPickupDeliveryInstructionAnchor;


    /**
     * A non-empty cart turns a menu-config change on proceed into a confirmed change. It also
     * tells the country dialog whether items would be affected.
     */
    public List<CartTable> cartItems;
    /**
     * -1 means no city chosen. setPickupLocation sets it, and showMapView uses it to open the map
     * on that city's stores.
     */
    public int selectedCityId = -1;
    public boolean isMapFiltered = false;

    /**
     * Created on the first showMapView call and reused on later calls, which only reload or reset
     * its stores.
     */
    public MapStoreSelectionFragment mapFragment;

    // Pickup mode: 1 = banner view, 2 = QR scanner, 3 = manual store input, 4 = list selected after QR Cancel
    public int pickupMode;
    public static final int DEFAULT_MODE = 0;
    public long lastEventTime = 0L;

    // events variables
    public Store selectedStore;
    public boolean useLocation = true;
    /**
     * Set when any use-my-location control is tapped. onPositive sends the use-my-location
     * tracking event only while this is true.
     */
    public boolean waitingForLocation = false;
    /**
     * Sent with saveSelectedStore. selectStore sets it back to "manual" whenever a store ends up
     * selected.
     */
    public String selectionSource = "manual";
    /**
     * Stays -1 until the no-conflict, no-alert path of proceedWithMenuCheck sets it to 1.
     */
    public int pickupState = -1;


    /**
     * Static entry point for observer classes to hand loaded QR config errors to the reader view;
     * the view must already be bound.
     */
    public static void setQrConfigErrors(DeliveryPickupFragment fragment, QRConfigErrors errors) {
        fragment.qrCodeView.configErrors = errors;
    }

    /**
     * Picks one of four paths from hasCartConflict and the store-change-alert preference, which is
     * read on every call. A conflict with the alert on shows the menu-change dialog. A conflict
     * without it switches menus and saves at once. No conflict with the alert on shows the
     * store-change dialog. No conflict without it saves directly as a cart flow.
     */
    public static void proceedWithMenuCheck(DeliveryPickupFragment fragment, boolean hasCartConflict, MenuConfigModel menuConfig) {
        boolean showAlert = PrefManager.getInstance().isStoreChangeAlertEnabled();
        if (hasCartConflict) {
            if (showAlert) {
                DialogHelper.showMenuChangeDialog(fragment.getActivity(), new MenuChangeListener(fragment, menuConfig),
                        fragment.pickupViewModel.getMenuChangeTitle(), fragment.pickupViewModel.getMenuChangeMessage(),
                        fragment.pickupViewModel.getMenuChangePositiveText(), fragment.pickupViewModel.getMenuChangeNegativeText(), true);
            } else {
                // The new menu config replaces the current one and the cart is emptied before the
                // save starts, so the saved store and the remaining cart never refer to different
                // menus. The loader stays up while the save runs.
                fragment.pickupViewModel.setMenuConfig(menuConfig);
                fragment.pickupViewModel.clearCart();
                fragment.showLoader();
                fragment.pickupViewModel.saveSelectedStore(fragment.selectedStore, 1, fragment.selectionSource);
            }
        } else if (showAlert) {
            DialogHelper.showStoreChangeDialog(fragment.getActivity(), new StoreChangeListener(fragment, menuConfig),
                    fragment.pickupViewModel.getStoreChangeTitle(), fragment.pickupViewModel.getStoreChangeMessage(),
                    PickupHelper.getStoreChangePositiveText(), PickupHelper.getStoreChangeNegativeText());
        } else {
            fragment.showLoader();
            // The argument flags are overwritten here, so this save is treated as a cart flow with
            // pickup state 1 whatever the fragment was opened for.
            fragment.isForCheckout = false;
            fragment.isForCart = true;
            fragment.pickupState = 1;
            fragment.pickupViewModel.saveSelectedStore(fragment.selectedStore, 1, fragment.selectionSource);
        }
    }

    /**
     * Reads the current price config before requesting the new one for the selected store in
     * PICKUP mode. The old config, the fetched result and the menu config all go to
     * PriceConfigObserver. selectedStore must be non-null. The observer is bound to the view
     * lifecycle, so it stops receiving once the view is destroyed.
     */
    public static void observePickupConfig(DeliveryPickupFragment fragment, MenuConfigModel menuConfig) {
        PriceConfigModel priceConfig = fragment.pickupViewModel.getPriceConfig();
        fragment.pickupViewModel.fetchPriceConfig(fragment.selectedStore.getStoreId(), "PICKUP")
                .observe(fragment.getViewLifecycleOwner(), new PriceConfigObserver(fragment, priceConfig, menuConfig));
    }

    @Override public final int getLayoutResId() {
        return R.layout.fragment_delivery_pickup;
    }

    /**
     * onFulfillmentTypeSelected compares against this same "STORE" value and returns early for it,
     * since this screen already serves that type.
     */
    @Override public final String getAddressTypeName() { return "STORE"; }

    @Override public final void onLocationReceived(final android.location.Location location) {
        // A fix is dropped, and the loader hidden, when the view is gone, no fix arrived, or the
        // scanner is open (mode 2).
        if (getView() == null || location == null || pickupMode == 2) { hideLoader(); return; }

        // Updates are stopped at once, so a single fix drives one country check and one
        // nearest-store request.
        LocationUtils.Companion.getInstance(requireActivity()).stopLocationUpdates();
        CountrySpecificValidation ssc = SnackbarUtils.getValidation(PrefManager.getSelectedCountry());
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());


        // With no validation for the selected country, the fix is not used any further.
        if (ssc != null) {
            // The server decides the country when the polygon feature is off or the country has no
            // geofence. Otherwise the fix is tested locally against the geofence polygon.
            if (!PrefManager.getInstance().isCountryPolygonEnabled() || ssc.getCountryGeoFenceCoords() == null) {
                pickupViewModel.checkCountry(location.getLatitude(), location.getLongitude())
                        .observe(getViewLifecycleOwner(), new CountryCheckObserver(this, ssc, location));
            } else {
                // Inside the polygon, the nearest store is requested. Outside it, the dialog's
                // target country is whichever validation contains the point. If none contains it,
                // the current country is the target.
                if (GeoUtils.isInsidePolygon(latLng, SnackbarUtils.getGeoFence(ssc))) {
                    pickupViewModel.fetchNearestStore(location.getLatitude(), location.getLongitude())
                            .observe(getViewLifecycleOwner(), new NearestStoreObserver(this, location, 0));
                } else {
                    if (SnackbarUtils.findValidationForLocation(latLng) != null) {
                        showNonOperationalCountryDialog(ssc, SnackbarUtils.findValidationForLocation(latLng), null, location);
                    } else {
                        showNonOperationalCountryDialog(ssc, ssc, null, location);
                    }
                }
            }
        }
    }

    @Override public final void onLocationPicked(Location location) {
        SnackbarUtils.showLocation(location, getActivity());
    }

    @OnClick({R.id.btn_pickup_proceed, R.id.ll_use_my_location, R.id.frame_use_my_location, R.id.btn_use_my_current_location,
            R.id.et_manual_store, R.id.ll_manual_input_container, R.id.iv_back, R.id.tv_manual_submit,
            R.id.ll_scan_qr, R.id.frame_use_scan_qr, R.id.iv_qr, R.id.tv_scan_qr, R.id.mapViewContainer, R.id.iv_gps})
    public void onViewClicked(View view) {
        // Several ids share one branch, so the row, frame, icon and text forms of a control all
        // behave the same.
        switch (view.getId()) {
            case R.id.frame_use_my_location:
            case R.id.ll_use_my_location:
            case R.id.iv_gps:
            case R.id.btn_use_my_current_location:
                // Both flags are set before the permission request, so callbacks that arrive after
                // the grant or dialog can tell the request came from this button.
                waitingForLocation = true;
                useLocation = true;
                PermissionUtils.requestLocationPermission(getActivity(), this);
                break;
            case R.id.btn_pickup_proceed:
                // Nothing happens without a selected store. clearStoreSelection and
                // selectStore(null) also disable the button in that state.
                if (selectedStore != null) {
                    // The menu config is captured before the fetch, so the observer compares the
                    // menu in use with the selected store's menu.
                    final MenuConfigModel currentMenuConfigModel = pickupViewModel.getMenuConfig();
                    pickupViewModel.fetchMenuConfig(selectedStore.getStoreId(), "PICKUP").observe(getViewLifecycleOwner(), new Observer() {
                        @Override
                        public final void onChanged(Object value) {
                            Event event = (Event) value;
                            // The store is stamped as a PICKUP address with STORE subtype on every
                            // emission, before the menu decision.
                            selectedStore.setAddressType("PICKUP");
                            selectedStore.setAddressSubType("STORE");

                            MenuConfigModel newMenuConfigObject = (MenuConfigModel) event.getData();
                            // A different menu while the cart holds items needs the user's confirmation first
                            if (currentMenuConfigModel == null || StringUtils.isEmpty(currentMenuConfigModel.getMenuConfigId()) || newMenuConfigObject == null || StringUtils.isEmpty(newMenuConfigObject.getMenuConfigId())) {
                                // When either side lacks a menu config id, no comparison is
                                // possible, so the flow goes straight to the price config. For
                                // example, current id "M1" and new id "M2" with two cart items
                                // lead to proceedWithMenuCheck with a conflict. Ids differing only
                                // in case, or any ids with an empty cart, take the price-config
                                // path instead.
                                observePickupConfig(DeliveryPickupFragment.this, newMenuConfigObject);
                            } else if (!currentMenuConfigModel.getMenuConfigId().equalsIgnoreCase(newMenuConfigObject.getMenuConfigId())
                                    && cartItems != null && cartItems.size() > 0
                                    )
                            {
                                proceedWithMenuCheck(DeliveryPickupFragment.this, true, newMenuConfigObject);
                            } else {
                                observePickupConfig(DeliveryPickupFragment.this, newMenuConfigObject);
                            }
                        }
                    });

                }
                break;
            case R.id.ll_scan_qr:
            case R.id.frame_use_scan_qr:
            case R.id.iv_qr:
            case R.id.tv_scan_qr:
                // The mode is set before the scanner opens, so onLocationReceived ignores fixes
                // while the camera view is showing.
                pickupMode = 2;
                openQrScanner();
                pickupViewModel.trackScanQr("SelfPickup");
                break;
            case R.id.et_manual_store:
            case R.id.ll_manual_input_container:
                // Tapping the manual field while scanning moves to mode 3. resetPickupView then
                // shows the manual container without the banner, and the submit button stays
                // hidden.
                if (pickupMode == 2) {
                    pickupMode = 3;
                    resetPickupView();
                    focusManualStoreInput();
                    tvManualSubmit.setVisibility(View.GONE);
                } else {
                    focusManualStoreInput();
                }
                break;
            case R.id.tv_manual_submit:
                // An editable field with non-blank text submits a lookup. Otherwise the button
                // acts as either "select from list" or "change", depending on its current label.
                if (etManualStore.isEnabled() && !StringUtils.isEmpty(etManualStore.getText().toString().trim())) {
                    // The field is locked and the button relabelled before the lookup, so the next
                    // tap takes the else branch and unlocks the input again.
                    etManualStore.setEnabled(false);
                    tvManualSubmit.setText(getString(R.string.change));
                    tvManualSubmit.setVisibility(View.VISIBLE);
                    // Returns the city and store matching the trimmed text from storeSearchList,
                    // or null when nothing matches.
                    Pair<PickupLocation, Store> mapping =
                            pickupViewModel.findStore(
                                    etManualStore.getText().toString().trim(),
                                    storeSearchList);
                    if (mapping != null) {
                        // Only a store whose services report getTak() equal to 1 is accepted. It
                        // fills the city field, sets the city, selects the store and loads the
                        // city's filtered store list. When the store has no services object, the
                        // field simply stays locked.
                        if (mapping.second.getServices() != null) {
                            if (mapping.second.getServices().getTak() == 1) {
                                etCityAuto.setText(mapping.first.getLocalizedName());
                                setPickupLocation(mapping.first);
                                selectStore(mapping.second);
                                rvStores.setVisibility(View.VISIBLE);
                                etStoreAuto.setText(mapping.second.getLocalizedName());
                                etStoreAuto.setAutoCompleteList(new ArrayList<>(pickupViewModel.filterPickupStores(mapping.first.getStores())));
                                btnPickupProceed.setEnabled(true);
                                pickupViewModel.trackStoreIdEntry(mapping.second.getStoreId(), "SelfPickup", "ValidStoreID");
                            } else {
                                pickupViewModel.trackStoreIdEntry(0, "SelfPickup", "InValidStoreID");
                                // A matched store that fails the service check gets an
                                // InValidStoreID tracking event and the reader view's store-result
                                // message.
                                qrCodeView.showStoreResult(0, 0, 0, 1, getString(R.string.pickup), qrViewModel.getQrHost(), qrViewModel.getQrPath());
                            }
                        }
                    } else {
                        pickupViewModel.trackStoreIdEntry(0, "SelfPickup", "InValidStoreID");
                        qrCodeView.showInvalidStore(pendingQrText);
                    }
                } else {
                    // The select_from_list label is set only by showManualSelection. In scanner
                    // mode it leads back to the list in mode 4. The "change" label clears and
                    // reopens the manual field instead.
                    if (tvManualSubmit.getText().equals(getString(R.string.select_from_list))) {
                        if (pickupMode == 2) {
                            pickupMode = 4;
                            resetPickupView();
                            tvManualSubmit.setVisibility(View.GONE);
                        }
                    } else {
                        etManualStore.setText(null);
                        etManualStore.setEnabled(true);
                        focusManualStoreInput();
                        tvManualSubmit.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.iv_back:
                removeAddressTypeListener();
                host.goBack();
                break;
            case R.id.mapViewContainer:
                pickupViewModel.trackViewEvent("ListView", "ClickedOnMapView", null, "PICKUP", "Pickup");
                showMapView();
                break;
            default:
                break;
        }
    }


    /**
     * Navigation contract the hosting activity must satisfy; onAttach throws otherwise.
     * onFulfillmentTypeSelected passes isForCheckout and isForCart as the first two booleans of
     * the open methods.
     */
    public interface PickupHost extends ViewCallback {
        void showAddressList();
        void openPickupConfirm(Store store, boolean isForCheckout, boolean isForCart, int pickupState);
        void onAddressSaved(Store store, boolean isForCheckout, boolean isForCart, int pickupState);
        void showSavedLocations();
        void showSearch();
        void onLocationUpdated();
        void onLocationCancelled();
        void onLocationResult(int requestCode, android.location.Location location);
        void openDriveThru(boolean resetBackstack, boolean decrementStack, boolean finishActivity);
        void closeScreen();
        void openDineIn(boolean resetBackstack, boolean decrementStack, boolean finishActivity);
        void openDelivery(boolean resetBackstack, boolean decrementStack);
        void openPickup(boolean resetBackstack, boolean decrementStack);
        void refreshLocation();
        void openCarhop(boolean resetBackstack, boolean decrementStack, boolean finishActivity);
    }

    /**
     * A tap in the store list only records the store and tracks its position. Unlike selectStore,
     * it leaves the proceed button and views as they are.
     */
    @Override public final void onStoreClicked(int position, Store store) {
        selectedStore = store;
        pickupViewModel.trackStoreList(storeAdapter.items, position, "STORE");
    }

    /**
     * Hides the keyboard, then shows or clears the store details. A null store hides the list and
     * disables proceed.
     */
    public final void selectStore(Store store) {
        selectedStore = store;
        ViewUtils.hideKeyboard(getActivity());
        if (store != null) {
            pickupViewModel.trackStoreSelected("Pickup");
            ArrayList<Store> storeList = new ArrayList<>();
            storeList.add(store);
            pickupViewModel.trackStoreList(storeList, 0, "STORE");
            tvStoreDetailTitle.setVisibility(View.VISIBLE);

            rvStores.setVisibility(View.VISIBLE);
            if (getActivity() != null && getView() != null) {
                // Both branches enable proceed; only the colour differs. The button is red when
                // carhop is unchecked or delivery instructions hold text, and grey when carhop is
                // checked with empty instructions. For example, carhop checked with "blue car"
                // typed gives red. When the carhop button is not bound, the button is left
                // unchanged.
                if (rbPickupCarhop != null && (!rbPickupCarhop.isChecked() || (tvDeliveryInstructions != null && tvDeliveryInstructions.getText() != null && tvDeliveryInstructions.getText().length() > 0))) {
                    btnPickupProceed.setEnabled(true);
                    btnPickupProceed.setBackgroundResource(R.color.red_cart_back);
                } else if (rbPickupCarhop != null && rbPickupCarhop.isChecked() && tvDeliveryInstructions != null && tvDeliveryInstructions.getText() != null && tvDeliveryInstructions.getText().length() == 0) {
                    btnPickupProceed.setEnabled(true);
                    btnPickupProceed.setBackgroundResource(R.color.login_select_back_color);
                }
            }
        } else {
            tvStoreDetailTitle.setVisibility(View.GONE);
            rvStores.setVisibility(View.GONE);
            btnPickupProceed.setEnabled(false);
        }
        if (selectedStore != null)
        selectionSource = "manual";
    }


    /**
     * Used before switching city and when entering the scanner, leaving proceed disabled in the
     * grey state.
     */
    public final void clearStoreSelection() {
        selectedStore = null;
        rvStores.setVisibility(View.GONE);
        tvStoreDetailTitle.setVisibility(View.GONE);
        btnPickupProceed.setEnabled(false);
        btnPickupProceed.setBackgroundResource(R.color.login_select_back_color);
        btnPickupProceed.setEnabled(false);
    }


    public final void focusManualStoreInput() {
        etManualStore.requestFocus();
        etManualStore.setCursorVisible(true);
        // The keyboard is shown 200 ms later, posted on the field's own queue, after focus has
        // been requested.
        etManualStore.postDelayed(this::showKeyboard, 200);
    }

    /**
     * Request code 3 matches neither 9001 nor 102 in onActivityResult. Its result therefore hides
     * the loader and is forwarded to qrCodeView.onActivityResult.
     */
    @Override public final void startIntentForResult(Intent resolveIntent) { startActivityForResult(resolveIntent, 3); }


    @Override public final String getCurrentViewName() {
        // Reports "MapView" whenever the map container is visible, otherwise "ListView".
        return mapViewContainer.getVisibility() == View.VISIBLE ? "MapView" : "ListView";
    }


    /**
     * The listener is removed before any navigation. Known types other than STORE open the
     * matching host screen with the current flags. Any type but STORE, known or not, then removes
     * this fragment by TAG.
     */
    @Override public final void onFulfillmentTypeSelected(String addressType) {
        removeAddressTypeListener();
        if (addressType.equals("STORE")) {
            return;
        }
        switch (addressType) {
            case "DELIVERY":
                host.openDelivery(isForCheckout, isForCart);
                break;
            case "CARHOP":
                host.openCarhop(isForCheckout, isForCart, false);
                break;
            case "DRIVETHRU":
                host.openDriveThru(isForCheckout, isForCart, false);
                break;
            case "DINEIN":
                host.openDineIn(isForCheckout, isForCart, false);
                break;
            default:
                break;
        }
        host.removeFragment(TAG);
    }

    // region UX selections for pickup mode
    public final void resetPickupView() {
        // Turns the scanner layout back into the list layout: clears both autocomplete fields,
        // re-enables the manual field and stops the camera. The mode then picks the lower area: 1
        // shows banners, 3 shows manual entry and focuses it, 4 shows manual entry without focus.
        // Mode 2 leaves both containers as they were.
        clPickupContainer.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.colorBlueBackground));
        qrCodeView.setVisibility(View.GONE);
        tvStorePickupTitle.setVisibility(View.VISIBLE);
        llDropDown.setVisibility(View.VISIBLE);
        etStoreAuto.clearText();
        etStoreAuto.setAutoCompleteList(null);
        etCityAuto.clearText();
        llDropDown.setVisibility(View.VISIBLE);

        // Proceed reappears only while the map is hidden, because showMapView hides it.
        if (mapViewContainer.getVisibility() == View.GONE)
            btnPickupProceed.setVisibility(View.VISIBLE);

        etManualStore.setEnabled(true);
        etManualStore.setFocusable(true);
        etManualStore.setFocusableInTouchMode(true);

        qrCodeView.stopCamera();

        if (pickupMode == 1) {
            clManualContainer.setVisibility(View.GONE);
            rvBanner.setVisibility(View.VISIBLE);
        } else if (pickupMode == 3) {
            clManualContainer.setVisibility(View.VISIBLE);
            rvBanner.setVisibility(View.GONE);
            focusManualStoreInput();
        } else if (pickupMode == 4) {
            clManualContainer.setVisibility(View.VISIBLE);
            rvBanner.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = nestedScroll.getLayoutParams();
        // The scroll area's height is set to 0 here and to WRAP_CONTENT in showManualSelection, so
        // the list and scanner layouts size it differently.
        params.height = 0;
        nestedScroll.setLayoutParams(params);
        adjustManualInputLayout(false);
        // Both lists are refreshed after their text was cleared above.
        etCityAuto.refreshList();
        etStoreAuto.refreshList();
    }

    public final void openQrScanner() {
        // When the keyboard provider reports an open keyboard, the scanner layout is built 50 ms
        // later, after the hide request. Otherwise it is built at once.
        ViewUtils.hideKeyboard(getActivity());
        if (progressDialog != null && progressDialog.keyboardHeight > 0) {
            new Handler().postDelayed(() -> showManualSelection(), 50);
        } else {
            showManualSelection();
        }
    }

    @SuppressWarnings("deprecation")
    public final void adjustManualInputLayout(boolean decrease) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llManualInputContainer.getLayoutParams();
        ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) tvManualStoreLabel.getLayoutParams();
        params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        params.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        textParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        textParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        tvManualSubmit.setTextSize(ViewUtils.pxToSp(getResources().getDimensionPixelSize(R.dimen.sp_11), hostContext));
        llManualInputContainer.setLayoutParams(params);
        tvManualStoreLabel.setLayoutParams(textParams);
    }


    /**
     * Builds the scanner layout: a white background, the reader visible, the list controls and
     * proceed hidden, and the manual field emptied and non-focusable, so a tap reaches
     * onViewClicked as a click. The submit label becomes select_from_list, which onViewClicked
     * uses to return to the list. This fragment is registered for scan results, the reader's own
     * mode is set to 4, and the camera starts with the stored permission-denied flag.
     */
    public final void showManualSelection() {
        clPickupContainer.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.white));
        qrCodeView.setVisibility(View.VISIBLE);
        rvBanner.setVisibility(View.GONE);
        tvStorePickupTitle.setVisibility(View.GONE);
        llDropDown.setVisibility(View.GONE);
        llDropDown.setVisibility(View.GONE);
        btnPickupProceed.setVisibility(View.GONE);
        etManualStore.setText(null);
        etManualStore.setEnabled(true);
        etManualStore.setFocusable(false);
        tvManualSubmit.setVisibility(View.VISIBLE);
        tvManualSubmit.setText(getString(R.string.select_from_list));
        clManualContainer.setVisibility(View.VISIBLE);
        clearStoreSelection();
        qrCodeView.scanListener = this;
        qrCodeView.mode = 4;
        qrCodeView.startCamera(getActivity(), qrViewModel.isCameraPermissionDenied(), SnackbarUtils.buildQrConfig(qrViewModel.getQrHost(), qrViewModel.getQrPath()));
        ViewGroup.LayoutParams params = nestedScroll.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        nestedScroll.setLayoutParams(params);
        qrCodeView.attach(getActivity());
        adjustManualInputLayout(false);
    }

    /**
     * When the keyboard opens and the manual field lacks focus, the scroll content is padded by
     * the keyboard height and scrolled to the dropdown after 100 ms. For example, an 800 px
     * keyboard adds 800 px of bottom padding. When it closes, the padding returns to 20 dp and the
     * view scrolls to the top.
     */
    @Override public final void onKeyboardHeightChanged(int height, int orientation) {
        Log.i(TAG, "onKeyboardHeightChanged in pixels: " + height + " " + (orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape"));
        if (nestedScroll != null) {
            if (height > 0) {
                // With the manual field focused, no padding or scrolling is applied for an opening
                // keyboard.
                if (etManualStore.hasFocus()) {
                    return;
                }
                clPickupScrollContainer.setPadding(0, 0, 0, height);
                nestedScroll.postDelayed(() -> nestedScroll.smoothScrollTo(0, (int) llDropDown.getY()), 100);
            } else {
                clPickupScrollContainer.setPadding(0, 0, 0, ViewUtils.dpToPx(20, App.appContext));
                nestedScroll.smoothScrollTo(0, 0);
            }
        }
    }

    @Override public final void onChangeCountryClicked() {
        pickupViewModel.trackEvent("ChangeCountryOnPickup", "ClickOnChangeCountry");
        // The dialog opens only once countries are loaded. Its selection goes to changeCountry,
        // and the cart flag is passed along.
        if (AppHolder.getInstance().countryRepository.getCountries() != null) {
            String title = getString(R.string.pickup_des_country_change);
            DialogHelper.showSelectCountryDialog(getActivity(), getString(R.string.select_country), title, getString(R.string.done), CountryMapper.toCountryList(AppHolder.getInstance().countryRepository), cartItems != null && cartItems.size() > 0, false, false, false, this::changeCountry);
        }
    }

    public final void updateMapSwitchVisibility() {
        if (pickupViewModel.isMapViewEnabled()) switchMapView.setVisibility(View.VISIBLE);
        else switchMapView.setVisibility(View.GONE);
    }

    /**
     * If several configs have type PICKUP, the last one in the list wins. A disabled CARHOP
     * subtype hides its radio, texts and icon. A disabled STORE subtype is greyed to 0.8 alpha,
     * disabled, and given disabledTouchListener. Enabled subtypes and other types are left
     * untouched, so nothing here makes a view visible again.
     */
    public final void applySubTypeVisibility() {
        List<AddressTypeConfig> configs = PrefManager.getInstance().getAddressTypeConfigs();
        if (configs != null) {
            AddressTypeConfig pickupConfig = null;

            for (AddressTypeConfig config : configs) {
                if (config.getType().equals("PICKUP")) {
                    pickupConfig = config;
                }
            }

            if (pickupConfig != null) {
                for (AddressSubType subType : pickupConfig.getSubType()) {
                    switch (subType.getType()) {
                        case "CARHOP":
                            if (!subType.isEnable()) {
                                rbPickupCarhop.setVisibility(View.GONE);
                                tvPickupCarhopRadioSubtitle.setVisibility(View.GONE);
                                tvPickupCarhopRadioTitle.setVisibility(View.GONE);
                                ivCarhop.setVisibility(View.GONE);
                            }
                            break;
                        case "STORE":
                            if (!subType.isEnable()) {
                                rbPickupPickup.setEnabled(false);
                                tvPickupPickupRadioSubtitle.setEnabled(false);
                                tvPickupPickupRadioTitle.setEnabled(false);
                                ivPickup.setEnabled(false);
                                ivPickup.setAlpha(0.8f);
                                rbPickupPickup.setAlpha(0.8f);
                                tvPickupPickupRadioTitle.setAlpha(0.8f);
                                ivPickup.setOnTouchListener(disabledTouchListener);
                                rbPickupPickup.setOnTouchListener(disabledTouchListener);
                                tvPickupPickupRadioTitle.setOnTouchListener(disabledTouchListener);
                                tvPickupPickupRadioSubtitle.setOnTouchListener(disabledTouchListener);

                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Touch listener attached to every view of the STORE pickup option when that subtype is
     * disabled.
     */
    public final ClickDebouncer disabledTouchListener = new ClickDebouncer(0, this);

    @Override public final void onAttach(Context context) {
        super.onAttach(context);
        // The context is stored before the host check. resetPickupView and showManualSelection
        // read colours through it.
        hostContext = context;
        if (!(context instanceof PickupHost)) {
            throw new IllegalStateException("Host must implement ILocationFragment");
        }
        host = (PickupHost) context;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and banner adapter are created here, not in onViewCreated, so they outlive
        // view recreation.
        storeAdapter = new PickupStoreAdapter(this);
        if (getArguments() != null) {
            if (getArguments().containsKey("isForCheckout")) {
                isForCheckout = getArguments().getBoolean("isForCheckout", false);
            }
            if (getArguments().containsKey("isForCart")) {
                isForCart = getArguments().getBoolean("isForCart", false);
            }
            if (getArguments().containsKey("isForScan")) {
                isForScan = getArguments().getBoolean("isForScan", false);
            }
        }
        bannerAdapter = new BannerAdapter();
        pickupLocations = new ArrayList<>();
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null && getActivity().getWindow() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        AppHolder appHolder = AppHolder.getInstance();

        // Scoped to the activity, so this view model and its loaded data are shared across the
        // activity's fragments. The QR view model below is scoped to this fragment.
        pickupViewModel = new ViewModelProvider(getActivity(), new LocationViewModelFactory(new LocationRepository(appHolder))).get(PickupViewModel.class);
        AppInjector.getInstance();
        qrViewModel = new ViewModelProvider(this, AppInjector.getViewModelFactory()).get(QrViewModel.class);

        // Initialize QR scanner feature
        qrViewModel.configErrors.observe(getViewLifecycleOwner(), new QrErrorsObserver(this, 2));
        qrViewModel.scannedText.observe(getViewLifecycleOwner(), new QrTextObserver(this, 1));
        qrViewModel.loadQrConfig();
        qrViewModel.loadQrErrors();


        //First Api would be called from here,other Observes are listed below
        pickupViewModel.init("Pickup");
        // All view-model observers are attached before the map or list decision below triggers
        // loadPickupLocations.
        pickupViewModel.cartItemsData.observe(getViewLifecycleOwner(), new CartObserver(this, 0));
        pickupViewModel.countryData.observe(getViewLifecycleOwner(), new CountryObserver(this, 0));
        pickupViewModel.loadingData.observe(getViewLifecycleOwner(), new HomeObserver(this, 5));
        pickupViewModel.pickupLocationsData.observe(getViewLifecycleOwner(), new ObserverSwitch(this, 5));
        pickupViewModel.pickupState.observe(getViewLifecycleOwner(), new PickupLocationsObserver(this));
        pickupViewModel.storesData.observe(getViewLifecycleOwner(), new ObserverSwitch2(this, 3));
        pickupViewModel.getBanners("SELF_PICKUP_BANNER_GROUP").observe(getViewLifecycleOwner(), new BannerObserver(this, 3));


        // The map is the starting view only when it is both default and enabled and the screen was
        // not opened for scanning. Otherwise pickup locations load for the list.
        if (pickupViewModel.isMapViewDefault() && pickupViewModel.isMapViewEnabled() && !isForScan) {
            showMapView();
        } else {
            updateMapSwitchVisibility();
            mapViewContainer.setVisibility(View.GONE);
            pickupViewModel.loadPickupLocations();
            pickupViewModel.trackViewEvent("ListView", "ViewListView", null, "PICKUP", "Pickup");
        }

        rvStores.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvStores.setAdapter(storeAdapter);
        rvStores.setVisibility(View.GONE);

        rvBanner.setLayoutManager(new LinearLayoutManager(rvBanner.getContext(), RecyclerView.HORIZONTAL, false));
        rvBanner.setAdapter(bannerAdapter);

        // The mode is chosen after the adapters are set, since both openQrScanner and
        // resetPickupView touch the lists and fields.
        if (isForScan) {
            pickupMode = 2;
            openQrScanner();
        } else {
            pickupMode = 1;
            resetPickupView();
        }

        // Each field reports with its own id, which is how onItemSelected and onItemCleared tell
        // the city field from the store field.
        etCityAuto.listener = this;
        etCityAuto.viewId = etCityAuto.getId();
        etStoreAuto.listener = this;
        etStoreAuto.viewId = etStoreAuto.getId();
        etCityAuto.setCountryFlag(SnackbarUtils.getCountryFlag(AppHolder.getInstance().preferences.getLanguage(), PrefManager.getSelectedCountry()));
        frameUseScanQr.setVisibility(pickupViewModel.isQrScanEnabled() ? View.VISIBLE : View.GONE);

        tvDeliveryInstructions.addTextChangedListener(new DeliveryInstructionsWatcher(this));
        etManualStore.addTextChangedListener(new ManualStoreWatcher(this));

        // The instruction hint and helper text come from the pickup config held by the view
        // model's repository.
        tilDeliveryInstructions.setHint(pickupViewModel.repository.configStore.pickupConfig.getInstructionsHint());
        tvPickupDeliveryInstructionHelper.setText(pickupViewModel.repository.configStore.pickupConfig.getInstructionsHelper());
        tvStorePickupTitle.setText(getString(R.string.s_pickup_store_title));
        AppHolder.getInstance().countryRepository.countriesData.observe(getViewLifecycleOwner(), new ConfigObserver(this, 6));

        new Handler().postDelayed(new DelayedTask(this, 3), 300);

        applySubTypeVisibility();

        if (getActivity() != null) {
            // The provider is started through a post, so it begins only after the container has
            // been laid out.
            progressDialog = new KeyboardHeightProvider(getActivity());
            clPickupContainer.post(new KeyboardStarter(this));
        }
        ViewUtils.setupInput(etManualStore);
        applySubTypeVisibility();

        if (getActivity() != null) {
            progressDialog = new KeyboardHeightProvider(getActivity());
            clPickupContainer.post(new KeyboardStarter(this));
        }

    }

    public final void showMapView() {
        // Hides proceed and shows the map. The first call creates the map fragment with the
        // store's city when a store is selected, otherwise selectedCityId. Later calls reuse it:
        // with a city, stores reload for that city, for example city 12 with no store passed as
        // storeId -1. Without a city, the store selection is reset.
        updateMapSwitchVisibility();
        btnPickupProceed.setVisibility(View.GONE);
        mapViewContainer.setVisibility(View.VISIBLE);

        if (mapFragment == null) {
            int cityId = selectedStore != null ? selectedStore.getCityId() : selectedCityId;
            int storeId = selectedStore != null ? selectedStore.getStoreId() : -1;
            mapFragment = LocationBaseFragment.createMapFragment(1, cityId, storeId);
            showMapFragment(mapFragment);
        } else {
            if (selectedCityId != -1) {
                int storeId = selectedStore != null ? selectedStore.getStoreId() : -1;
                mapFragment.loadStoresForCity(selectedCityId, storeId, isMapFiltered);
            } else {
                mapFragment.resetStoreSelection(isMapFiltered);
            }
        }
    }

    public final void showListView(Store store, Boolean resetLocation, Boolean reload) {
        // Returns from the map to the list, clearing both fields. A non-null store always becomes
        // selectedStore. With reload set, or with no cached pickup locations, the locations are
        // fetched again. With a cache and a store, the city and store are reselected by id in the
        // fields without a fetch.
        btnPickupProceed.setVisibility(View.VISIBLE);
        etStoreAuto.clearText();
        etCityAuto.clearText();
        mapViewContainer.setVisibility(View.GONE);
        updateMapSwitchVisibility();
        etCityAuto.setCountryFlag(SnackbarUtils.getCountryFlag(AppHolder.getInstance().preferences.getLanguage(), PrefManager.getSelectedCountry()));
        if (resetLocation) {
            if (pickupViewModel != null) {
                pickupViewModel.resetLocation();
            }
        }
        if (reload) {
            if (store != null) {
                selectedStore = store;
            }
            pickupViewModel.loadPickupLocations();
        } else if (pickupLocations != null && !pickupLocations.isEmpty()) {
            if (store != null) {
                selectedStore = store;
                if (etCityAuto != null) {
                    etCityAuto.selectItem(store.getCityId());
                }
                if (etStoreAuto != null) {
                    etStoreAuto.selectItem(store.getStoreId());
                }
            }
        } else {
            if (store != null) {
                selectedStore = store;
            }
            pickupViewModel.loadPickupLocations();
        }
        pickupViewModel.trackViewEvent("ListView", "ViewListView", null, "PICKUP", "Pickup");
    }

    @Override public final void onFragmentVisible() {}

    @Override public final void onLocationCleared() {}

    public static void sendQrText(DeliveryPickupFragment fragment, String qrText) {
        // Static entry point for observers to pass scanned text to the reader view.
        fragment.qrCodeView.onTextReceived(qrText);
    }

    @Override public final void onResume() {
        super.onResume();
        // The camera is restarted only when the reader is visible, since onPause always stops it.
        if (qrCodeView.getVisibility() == View.VISIBLE && pickupViewModel != null) {
            qrCodeView.startCamera(getActivity(), qrViewModel.isCameraPermissionDenied(), SnackbarUtils.buildQrConfig(qrViewModel.getQrHost(), qrViewModel.getQrPath()));
        }
        // The keyboard observer is reattached on every resume; onDestroyView sets it back to null.
        progressDialog.observer = this;
    }

    @Override public final void onPause() {
        super.onPause();
        if (qrCodeView != null) {
            qrCodeView.stopCamera();
        }
    }

    @Override public final void onDestroyView() {
        super.onDestroyView();
        // Location updates are stopped and the reader and both autocomplete fields released when
        // the view goes, so no callback reaches unbound views.
        LocationUtils.Companion.getInstance(requireActivity()).stopLocationUpdates();
        qrCodeView.release();
        etStoreAuto.release();
        etCityAuto.release();
        if (progressDialog != null) {
            progressDialog.observer = null;
            progressDialog.dismiss();
        }
    }

    @Override public final void onPermissionResult(int requestCode) {
        if (!isViewActive()) return;
        // Code 100 is location: updates start with this fragment as the callback, which leads to
        // onLocationReceived. Code 101 is camera: it starts only while the activity is not
        // finishing and the permission is actually held.
        if (requestCode == 100) {
            LocationUtils.Companion.getInstance(requireActivity()).startLocationUpdates(this);
        } else if (requestCode == 101) {
            if (!getActivity().isFinishing() && PermissionUtils.hasCameraPermission(getActivity())) {
                qrCodeView.startCamera(getActivity(), qrViewModel.isCameraPermissionDenied(), SnackbarUtils.buildQrConfig(qrViewModel.getQrHost(), qrViewModel.getQrPath()));
            }
        }
    }

    @Override public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!isViewActive()) return;
        if (requestCode == 100) {
            // For camera results, the denied flag is set whenever shouldShowRationale reports
            // false for CAMERA. requestCameraPermission then sends the user to app settings
            // instead of asking again.
            PermissionUtils.handlePermissionsResult(getActivity(), requestCode, permissions, grantResults, this);
        } else if (requestCode == 101) {
            if (qrViewModel != null) {
                qrViewModel.setCameraPermissionDenied(!PermissionUtils.shouldShowRationale(getActivity(), Arrays.asList(Manifest.permission.CAMERA)));
            }
            PermissionUtils.handlePermissionsResult(getActivity(), requestCode, permissions, grantResults, this);
        }
    }

    @Override public final void handlePermissionRequest(int requestCode, boolean showRationale) {
        if (!isViewActive()) return;
        // While the map is visible and added, the map fragment handles every permission request
        // itself.
        if (mapFragment != null && mapViewContainer != null && mapViewContainer.getVisibility() == View.VISIBLE && mapFragment.isAdded()) {
            mapFragment.handlePermissionRequest(requestCode, showRationale);
            return;
        }
        if (requestCode == 100) {
            // For location, a rationale dialog is shown when one is due. Otherwise the
            // location-settings dialog is shown.
            if (showRationale)
                DialogHelper.showLocationRationaleDialog(getActivity(), new LocationRationaleListener(this), "PICKUP", "Pickup");
            else DialogHelper.showLocationSettingsDialog(getActivity(), this, "PICKUP", "Pickup");

        } else if (requestCode == 101) {
            requestCameraPermission(showRationale);
        }
    }

    @Override public final void requestCameraPermission(boolean shouldPromptUserForPermission) {
        // There are three paths. A denied flag opens this app's details screen with code 102, and
        // onActivityResult recomputes the flag from that result. A prompt request asks the system
        // directly with code 101. Otherwise PermissionUtils makes the request.
        if (qrViewModel.isCameraPermissionDenied()) {
            Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appDetailsIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivityForResult(appDetailsIntent, 102);
        } else if (shouldPromptUserForPermission) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 101);
        } else {
            PermissionUtils.requestCameraPermission(getActivity(), this);
        }
    }

    public final void changeCountry(CountrySpecificValidation countrySpecificValidation) {
        // The country code is upper-cased before the request. The loader shows until
        // CountryChangeObserver receives the result with the chosen validation.
        showLoader();
        pickupViewModel.changeCountry(countrySpecificValidation.getCountry().toUpperCase()).observe(getViewLifecycleOwner(), new CountryChangeObserver(this, countrySpecificValidation));
    }

    @Override public final void onCountryValidated(CountrySpecificValidation validation) {
        changeCountry(validation);
    }

    @Override public final void handleDeepLink(String currentDeepLinkUrl) {
        // The loader is hidden only when the view is still attached. Links without a countryId
        // extra are ignored after that.
        if (getView() != null && isAdded())
            hideLoader();
        final Intent intent = DeepLinkUtils.toIntent(currentDeepLinkUrl);
        if (intent.hasExtra("countryId")) {
            String selectedCountry = intent.getStringExtra("countryId");

            // A link for the current country, compared case-insensitively, closes this screen and
            // hands the intent to the view model. A different or null country resets to banner
            // mode and offers a country change. The intent is kept in pendingIntent only once a
            // country is confirmed.
            if (selectedCountry != null && selectedCountry.equalsIgnoreCase(pickupViewModel.getCountryCode())) {
                host.goBack();
                pickupViewModel.handleDeepLink(intent);
            } else {
                pickupMode = 1;
                resetPickupView();
                CountrySpecificValidation ssc = SnackbarUtils.getValidationById(selectedCountry);

                DialogHelper.showChangeCountryDialog(getActivity(), getString(R.string.change_country), String.format(getString(R.string.non_operational_country_msg), SnackbarUtils.getValidation(pickupViewModel.getCountryCode()).getFullCountryName()), CountryMapper.toCountryList(AppHolder.getInstance().countryRepository), ssc, new DialogHelper.CountryChangeListener() {
                    @Override
                    public final void onCountryValidated(CountrySpecificValidation validation) {
                        pendingIntent = intent;
                        changeCountry(validation);
                    }
                }, "Pickup(Store)");
            }
        }
    }

    public final void showNoStoreDialog() {
        // errorDialog acts as a guard against stacking dialogs. The positive action clears it and
        // the city field, so the next missing-store case can show the dialog again.
        if (errorDialog == null) {
            errorDialog = DialogHelper.showErrorDialog(getActivity(), getString(R.string.oops),
                    getString(R.string.error_pick_up_no_store_found), getString(R.string.dismiss),
                    new DialogHelper.ConfirmationListener() {
                        @Override
                        public final void onPositive() {
                            errorDialog = null;
                            if (etCityAuto != null) {
                                etCityAuto.clearText();
                            }
                        }

                        @Override
                        public final void onNegative() {}
                    });
        }
    }

    public final void showNonOperationalCountryDialog(CountrySpecificValidation currentValidation, CountrySpecificValidation targetValidation,
            AddressResult addressResult, android.location.Location location) {
        // Any pending deep-link intent is dropped before this dialog. The message names the
        // current country, and the target validation is preselected in the dialog.
        pendingIntent = null;
        hideLoader();
        String title = getString(R.string.change_country);
        String message = String.format(getString(R.string.non_operational_country_msg), currentValidation.getFullCountryName());
        List countries = CountryMapper.toCountryList(AppHolder.getInstance().countryRepository);
        CountryChangeCallback callback = new CountryChangeCallback(this, 1);
        if (location != null) {
            String.format(Locale.ENGLISH, "%f %f", location.getLatitude(), location.getLongitude());
        }
        DialogHelper.showChangeCountryDialog(getActivity(), title, message, countries, targetValidation, callback, "Pickup(Store)");
        // Without a location, the address result is used for tracking and must be non-null. With a
        // location, its coordinates are tracked instead.
        if (location == null) {
            PickupHelper.trackNonOperationalAddress("Pickup(Store)", addressResult.address, "Pickup");
        } else {
            PickupHelper.trackNonOperationalLocation(location.getLatitude(), location.getLongitude(), "Pickup(Store)", "Pickup");
        }
    }

    public final void setPickupLocation(PickupLocation pickupLocation) {
        // The store field and selection are cleared before the city changes, and the city id is
        // recorded. The store list is replaced, and the city selection tracked, only when the
        // filtered list is non-empty. An empty filtered list leaves the previous store list in
        // place.
        etStoreAuto.clearText();
        clearStoreSelection();
        selectedCityId = pickupLocation.getCityId();
        ArrayList<Store> pickupStoreList = pickupViewModel.filterPickupStores(pickupLocation.getStores());
        if (pickupLocation.getStores() != null && !pickupStoreList.isEmpty()) {
            etStoreAuto.setAutoCompleteList(new ArrayList<>(pickupStoreList));
            pickupViewModel.trackCitySelected("Pickup");
        }
    }

    @Override public final void onItemSelected(int autoCompleteViewId, Object selectedObject) {
        // A city pick clears any store and then sets the filtered store list unconditionally, even
        // when it is empty. A store pick selects that store, but only while the fragment is added.
        if (autoCompleteViewId == R.id.et_city_auto) {
            if (selectedObject instanceof PickupLocation) {
                PickupLocation pickupLocation = (PickupLocation) selectedObject;
                if (pickupLocation != null) {
                    setPickupLocation(pickupLocation);
                    selectStore(null);
                    etStoreAuto.setAutoCompleteList(new ArrayList<>(pickupViewModel.filterPickupStores(pickupLocation.getStores())));
                }
            }
        } else if (autoCompleteViewId == R.id.et_store_auto) {
            if (selectedObject instanceof Store) {
                selectedStore = (Store) selectedObject;
                if (selectedStore != null && isAdded()) {
                    rvStores.setVisibility(View.VISIBLE);
                    selectStore(selectedStore);
                }
            }
        }
    }

    @Override public final void onItemCleared(int autoCompleteViewId) {
        // Clearing the city also empties the store field and its list. Clearing the store only
        // clears a selection that exists.
        if (autoCompleteViewId == R.id.et_city_auto) {
            etStoreAuto.setAutoCompleteList(null);
            etStoreAuto.clearText();
            clearStoreSelection();
        } else if (autoCompleteViewId == R.id.et_store_auto) {
            if (selectedStore != null && isAdded()) {
                clearStoreSelection();
            }
        }
    }

    @Override public final void showMessage(String title, String message) {
        DialogHelper.showMessageDialog(getContext(), title, message);
    }

    @Override public final void showQrCodeDialog(String title, String message, String buttonPos, String buttonNeg, QRCodeReaderView.DialogCallback callback) {
        // Wraps the reader's dialog callback, so the dialog helper's confirm and cancel actions
        // reach the reader.
        DialogHelper.showQrDialog(getContext(), new QrDialogCallback(callback), title, message, buttonPos, buttonNeg);
    }

    @Override public final void onQrCancelled() {
        // Cancelling matters only in scanner mode, which then moves to the list layout in mode 4.
        if (pickupMode == 2) {
            pickupMode = 4;
            resetPickupView();
        }
    }

    @Override public final void onPositive() {
        if (waitingForLocation) {
            // The event label is Pickup(CarHop) when the carhop option is checked, otherwise
            // Pickup(Store).
            pickupViewModel.trackUseMyLocation("UseMyLocation", rbPickupCarhop.isChecked() ? "Pickup(CarHop)" : "Pickup(Store)", "Pickup");
        }
    }

    @Override public final void sendPermissionData(String key, String value, String pageName, String pageType) {
        if (qrViewModel != null) {
            qrViewModel.sendPermissionData(key, value, pageName, pageType);
        }
    }

    @Override public final void onDismissed() {}

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isViewActive()) return;
        // Code 9001 with RESULT_OK starts location updates. Every other result, 102 included,
        // hides the loader.
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            LocationUtils.Companion.getInstance(requireActivity()).startLocationUpdates(this);
        } else hideLoader();

        // Code 102 returns from app settings and recomputes the camera-denied flag. All other
        // codes are passed to the reader view.
        if (102 == requestCode) {
            if (qrViewModel != null) {
                qrViewModel.setCameraPermissionDenied(!PermissionUtils.shouldShowRationale(getActivity(), Arrays.asList(Manifest.permission.CAMERA)));
            }
        } else qrCodeView.onActivityResult(requestCode, data);
    }

    // endregion

    @Override public final void resolveAddress(String key, ResolveCallback listener) {
        // The listener is called at once, on the calling thread, with the text resolved for the
        // key.
        String value = SnackbarUtils.resolveText(key);
        listener.onResult(value);
    }

    @Override public final void resolveAddressAsync(String key, AddressCallback listener) {
        // Like resolveAddress, this calls the listener before returning, despite its name.
        String value = SnackbarUtils.resolveValue(key);
        listener.onResult(value);
    }
}
