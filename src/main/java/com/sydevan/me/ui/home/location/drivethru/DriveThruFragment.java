/*
 * Lets the user choose a drive-through store by city and store autocomplete fields, a scanned QR
 * code, a typed store code, a map view or the device location, and then confirms that store.
 * onViewCreated builds the view models, registers observers and loads pickup locations.
 * handlePickupData keeps only cities with at least one drive-through store and feeds them to the
 * city field; choosing a city fills the store field, and choosing a store enables the proceed
 * button. Proceed fetches the menu config, compares it with the cached one, and then goes through
 * menu-change or price-config handling before the store is saved. The fields selectedStore,
 * pickupStage and cityList hold the state shared between these paths, and the host activity must
 * implement PickupHost.
 */
package com.sydevan.me.ui.home.location.drivethru;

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
import com.sydevan.me.ui.home.location.LocationBaseFragment;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;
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
import com.plateform.api.model.onboarding.UserModel;
import com.plateform.qr.model.QRConfigErrors;
import com.plateform.qr.ui.QRCodeReaderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.common.shared.support.helpers.ActivityPermissions;
import app.core.common.shared.support.helpers.AddressCallback;
import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.AppInjector;
import app.core.common.shared.support.helpers.BannerAdapter;
import app.core.common.shared.support.helpers.BannerObserver;
import app.core.common.shared.support.helpers.BasePickupViewModel;
import app.core.common.shared.support.helpers.ConfirmCallback;
import app.core.common.shared.support.helpers.CountryChangeListener;
import app.core.common.shared.support.helpers.CountryChangeObserver;
import app.core.common.shared.support.helpers.CountryCheckObserver;
import app.core.common.shared.support.helpers.CountryCheckResult;
import app.core.common.shared.support.helpers.CountryListUtils;
import app.core.common.shared.support.helpers.DataObserver;
import app.core.common.shared.support.helpers.DeepLinkParser;
import app.core.common.shared.support.helpers.DeferredLayoutRunnable;
import app.core.common.shared.support.helpers.DriveThruViewModel;
import app.core.common.shared.support.helpers.GeoFenceUtils;
import app.core.common.shared.support.misc.GlideOptionsBuilder;
import app.core.common.shared.support.helpers.ILocationFragment;
import app.core.common.shared.support.helpers.LocationObserver;
import app.core.common.shared.support.helpers.LocationPermissionListener;
import app.core.common.shared.support.misc.MultiCallbackHandler;
import app.core.common.shared.support.helpers.PermissionHelper;
import app.core.common.shared.support.helpers.PermissionStateObserver;
import app.core.common.shared.support.helpers.PermissionsViewModel;
import app.core.common.shared.support.helpers.PickupActionListener;
import app.core.common.shared.support.helpers.PickupObserver;
import app.core.common.shared.support.helpers.PickupRepository;
import app.core.common.shared.support.helpers.PickupStateObserver;
import app.core.common.shared.support.helpers.PickupTouchListener;
import app.core.common.shared.support.helpers.PickupViewModelFactory;
import app.core.common.shared.support.helpers.PickupViewModelProvider;
import app.core.common.shared.support.misc.PrefUtils;
import app.core.common.shared.support.helpers.ProceedCallback;
import app.core.common.shared.support.helpers.ProgressObserver;
import app.core.common.shared.support.helpers.QrConfigObserver;
import app.core.common.shared.support.helpers.QrScanDialog;
import app.core.common.shared.support.helpers.ResolveCallback;
import app.core.common.shared.support.misc.ResourceCompat;
import app.core.common.shared.support.helpers.ScopedViewModelProvider;
import app.core.common.shared.support.misc.SnackbarUtils;
import app.core.common.shared.support.helpers.StoreChangeObserver;
import app.core.common.shared.support.helpers.StoreFilter;
import app.core.common.shared.support.misc.StringUtils;
import app.core.common.shared.support.misc.TaskDispatcher;
import app.core.common.shared.support.misc.TaskRunnable;
import app.core.common.shared.support.helpers.UiUtils;
import app.core.common.shared.support.helpers.ViewStateObserver;

/**
 * Implements many listener interfaces so that the store adapter, the permission helper, dialogs,
 * the QR reader view and both autocomplete fields can all call back into this one instance.
 * onViewCreated registers this instance on the two autocomplete fields, and showQrScanner
 * registers it on the reader view.
 */
public class DriveThruFragment extends LocationBaseFragment implements PickupStoreAdapter.StoreClickListener, PermissionHelper.PermissionCallback, DialogHelper.ConfirmationListener, PickupActionListener, LocationPermissionListener, QRCodeReaderView.ScanListener, KFCAutoCompleteView.AutoCompleteListener, DialogHelper.CountryValidationListener {
    public static final int NO_VALUE = 0;
    public PickupStoreAdapter pickupStoreAdapter;
    public long mLastClickTime = 0L;
    @BindView(R.id.v_pickup_delivery_instruction_anchor)
    View pickupDeliveryInstructionAnchorView;
    @BindView(R.id.tv_pickup_delivery_instruction_max_counter)
    AppCompatTextView maxDeliveryInstructionCounter;
    @BindView(R.id.tv_pickup_delivery_instruction_helper)
    AppCompatTextView deliveryInstructionHelper;
    @BindView(R.id.til_delivery_instructions)
    TextInputLayout textInputLayout;
    @BindView(R.id.iv_pickup)
    AppCompatImageView ivPickup;
    @BindView(R.id.frame_storemap_container)
    FrameLayout mapViewContainer;
    @BindView(R.id.iv_carhop)
    AppCompatImageView ivCarHop;
    @BindView(R.id.rb_pickup_pickup)
    AppCompatRadioButton rButtonPickup;
    @BindView(R.id.rb_pickup_carhop)
    AppCompatRadioButton rButtonCarHop;
    @BindView(R.id.tv_pickup_carhop_radio_title)
    AppCompatTextView carhopRadioTitle;
    @BindView(R.id.tv_pickup_carhop_radio_subtitle)
    AppCompatTextView carhopRadioSubtitle;
    @BindView(R.id.tv_pickup_pickup_radio_title)
    AppCompatTextView pickupRadioTitle;
    @BindView(R.id.tv_pickup_pickup_radio_subtitle)
    AppCompatTextView pickupRadioSubtitle;
    @BindView(R.id.tv_delivery_instruction_title)
    AppCompatTextView deliveryInstructionTitle;
    @BindView(R.id.tv_delivery_instructions)
    AppCompatEditText deliveryInstructions;
    // 1: store list, 2: QR scanner, 3/4: manual store entry opened from the scanner
    public int pickupStage;
    /**
     * Taken from the hosting context in onAttach. It is used to navigate back, to switch to other
     * fulfillment types and to report a country change.
     */
    public PickupHost mHost;
    public DriveThruViewModel viewModel;
    /**
     * The store currently chosen by the autocomplete field, a typed code, the map or the adapter.
     * When it is null, clearSelectedStore or selectStore(null) disables proceed. The proceed flow
     * stamps the DRIVETHRU address type on it before it is passed to saveStore.
     */
    public Store selectedStore;
    @BindView(R.id.rv_stores)
    RecyclerView rvStores;
    @BindView(R.id.nested_scroll)
    NestedScrollView nestedScroll;
    public PermissionsViewModel permissionsViewModel;
    public Context context;
    public QrScanDialog qrScanDialog;
    @BindView(R.id.frame_use_scan_qr)
    FrameLayout frameUseScanQr;
    /**
     * Holds the parsed deep-link intent while the user confirms a country switch in
     * handleDeepLink. showCountryChangeDialog resets it to null.
     */
    public Intent pendingIntent;
    /**
     * Passed to viewModel.saveStore. selectStore sets it back to "manual" whenever a non-null
     * store is chosen.
     */
    public String storeSource = "manual";
    @BindView(R.id.mapViewContainer)
    TextView mapViewTextView;
    public MapStoreSelectionFragment mapFragment;
    /**
     * Holds the PickupLocation cities that handlePickupData has filtered to those offering
     * drive-through. findStoreByCode searches this list for a typed code. When it is empty,
     * showStoreList reloads the locations instead of preselecting.
     */
    public ArrayList cityList;
    /**
     * handleMenuConfig sets this to 1 on its price-change path when no popup is shown, before the
     * store is saved.
     */
    public int pendingState = -1;
    /**
     * A value of -1 means no city has been chosen yet. selectCity sets it. showMapView uses it to
     * decide whether to update the map selection or reset it.
     */
    public int selectedCityId = -1;
    /**
     * Holds the no-store alert so that showNoStoreDialog shows only one at a time. The positive
     * click in that dialog clears it again.
     */
    public Dialog loadingDialog;
    @BindView(R.id.cl_pickup_delivery_container)
    ConstraintLayout cl_pickup_delivery_container;
    @BindView(R.id.cl_pickup_scroll_container)
    ConstraintLayout cl_pickup_scroll_container;
    @BindView(R.id.btn_use_my_current_location)
    AppCompatTextView btn_use_my_current_location;
    @BindView(R.id.iv_manual_input_store)
    AppCompatImageView iv_manual_input_store;
    @BindView(R.id.et_manual_store)
    AppCompatEditText etManualStore;
    @BindView(R.id.tv_manual_store_label)
    TextView tv_manual_store_label;

    @BindView(R.id.rv_banner)
    RecyclerView rvBanner;
    public BannerAdapter bannerAdapter;

    public boolean isLoaded;
    @BindView(R.id.et_city_auto)
    KFCAutoCompleteView etCityAuto;
    @BindView(R.id.v_city_anchor)
    View vCityAnchor;
    @BindView(R.id.et_store_auto)
    KFCAutoCompleteView etStoreAuto;
    @BindView(R.id.v_state_anchor)
    View vStateAnchor;
    @BindView(R.id.cl_pickup_container)
    ConstraintLayout cl_pickup_container;
    @BindView(R.id.btn_pickup_proceed)
    AppCompatButton btnPickupProceed;
    @BindView(R.id.ll_type_pickup)
    ConstraintLayout ll_type_pickup;
    @BindView(R.id.ll_drop_down)
    ConstraintLayout ll_drop_down;
    @BindView(R.id.tv_scan_qr)
    AppCompatTextView tv_scan_qr;
    @BindView(R.id.cl_manual_container)
    ConstraintLayout cl_manual_container;
    @BindView(R.id.qr_code_view)
    QRCodeReaderView qr_code_view;
    @BindView(R.id.tv_manual_submit)
    AppCompatTextView tvManualSubmit;
    @BindView(R.id.tv_store_manually_label)
    AppCompatTextView tv_store_manually_label;
    @BindView(R.id.ll_manual_input_container)
    LinearLayout ll_manual_input_container;
    @BindView(R.id.tv_store_pickup_subtitle)
    AppCompatTextView tv_store_pickup_subtitle;
    @BindView(R.id.tv_store_pickup_title)
    AppCompatTextView tvStorePickupTitle;
    @BindView(R.id.tv_store_detail_title)
    AppCompatTextView tvStoreDetailTitle;
    public List<CartTable> cartItems;
    public final PickupTouchListener touchListener = new PickupTouchListener(this);
    /**
     * Set when the user taps any use-my-location control. onPositiveClick sends its tracking event
     * only when this is true.
     */
    public boolean useCurrentLocation = false;
    /**
     * When true and location permission is held, handlePickupData requests the device location
     * each time pickup locations arrive.
     */
    public boolean autoSelectCity = true;
    public String lastScanValue;
    /**
     * These three flags come from the fragment arguments in onCreate. The checkout and cart flags
     * are forwarded to the host whenever the user switches fulfillment type.
     */
    public boolean forCheckout;
    public boolean forCart;
    public boolean forScan;
    /**
     * Set to true after a successful country change in onCountryChanged. showMapView passes it on
     * so the map fragment can refresh its selection.
     */
    public boolean countryChanged = false;

    /**
     * Static so that any helper holding only a fragment reference can push QR configuration errors
     * into the reader view. The view must already be bound when this is called.
     */
    public static void setQrConfigErrors(DriveThruFragment fragment, QRConfigErrors errors) {
        fragment.qr_code_view.configErrors = errors;
    }

    public static void showQrMessage(DriveThruFragment fragment, String message) {
        fragment.qr_code_view.showMessage(message);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_delivery_pickup;
    }

    /**
     * Fails fast with an IllegalStateException if the context does not implement PickupHost. The
     * context is kept for the color and resource lookups that later layout code makes.
     */
    @Override
    public final void onAttach(Context context1) {
        super.onAttach(context1);
        this.context = context1;

        if (!(context1 instanceof PickupHost)) {
            throw new IllegalStateException("Host must implement ILocationFragment");
        }
        mHost = (PickupHost) context1;
    }

    /**
     * Flags are read only when their key is present, so a missing argument keeps the default of
     * false. The adapters and the city list are created here rather than in onViewCreated, so they
     * exist before any observer fires.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickupStoreAdapter = new PickupStoreAdapter(this);

        if (getArguments() != null) {
            if (getArguments().containsKey("isForCheckout")) {
                forCheckout = getArguments().getBoolean("isForCheckout", false);
            }
            if (getArguments().containsKey("isForCart")) {
                forCart = getArguments().getBoolean("isForCart", false);
            }

            if (getArguments().containsKey("isForScan")) {
                forScan = getArguments().getBoolean("isForScan", false);
            }
        }

        bannerAdapter = new BannerAdapter();
        cityList = new ArrayList<>();
    }

    /**
     * Stops location updates and releases the reader view and both autocomplete fields. The scan
     * dialog's listener is cleared before the dialog is dismissed, so the dialog no longer calls
     * back into this fragment; onResume sets the listener again.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        LocationUtils.Companion.getInstance(requireActivity()).stopLocationUpdates();
        qr_code_view.release();
        etStoreAuto.release();
        etCityAuto.release();
        if (qrScanDialog != null) {
            qrScanDialog.listener = null;
            qrScanDialog.dismiss();
        }
    }

    /**
     * Stops the camera scan while the fragment is paused. onResume starts it again only if the
     * reader view is visible.
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (qr_code_view != null) {
            qr_code_view.stop();
        }
    }

    /**
     * Ignores results that arrive once the view is gone. For the camera, the denied state in
     * permissionsViewModel is refreshed before delegating, so a later requestCameraPermission sees
     * the current state. Other request codes are not forwarded.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!isViewActive()) {
            return;
        }

        if (requestCode == PermissionHelper.LOCATION) {
            PermissionHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, DriveThruFragment.this);
        } else if (requestCode == PermissionHelper.CAMERA) {
            if (permissionsViewModel != null) {
                permissionsViewModel.setPermissionDenied(!PermissionHelper.hasPermissions(getActivity(), Arrays.asList(new String[]{Manifest.permission.CAMERA})));
            }
            PermissionHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, DriveThruFragment.this);
        }
    }

    /**
     * Restarts scanning with the stored permanent-denial flag and the QR config, but only when the
     * reader view is visible. The scan dialog is created in onViewCreated, which runs before this
     * method.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (qr_code_view.getVisibility() == View.VISIBLE && permissionsViewModel != null) {
            qr_code_view.start(getActivity(), permissionsViewModel.isPermanentlyDenied(), SnackbarUtils.buildQrConfig(permissionsViewModel.getScanConfig(), permissionsViewModel.getErrorConfig()));
        }
        qrScanDialog.listener = this;
    }

    /**
     * One handler serves every clickable control. Several view ids map to the same action, and the
     * result depends on pickupStage.
     */
    @OnClick({R.id.ll_manual_input_container, R.id.tv_manual_submit, R.id.btn_use_my_current_location, R.id.frame_use_scan_qr, R.id.iv_qr, R.id.et_manual_store, R.id.tv_scan_qr, R.id.iv_back, R.id.frame_use_my_location, R.id.iv_gps, R.id.btn_pickup_proceed, R.id.ll_scan_qr, R.id.ll_use_my_location, R.id.mapViewContainer})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ll_manual_input_container:
            case R.id.et_manual_store:
                // Tapping the manual field while the scanner is showing moves to stage 3, the
                // manual layout with the field focused. Outside the scanner it only focuses the
                // field.
                if (pickupStage == 2) {
                    pickupStage = 3;
                    showManualPickupMode();
                    focusManualStore();
                    tvManualSubmit.setVisibility(View.GONE);
                } else {
                    focusManualStore();
                }
                break;
            case R.id.ll_use_my_location:
            case R.id.iv_gps:
            case R.id.btn_use_my_current_location:
            case R.id.frame_use_my_location:
                // Both flags are set before the request, so the location flow and the next
                // pickup-location load see that the user asked for their location.
                useCurrentLocation = true;
                autoSelectCity = true;
                PermissionHelper.requestLocation(getActivity(), DriveThruFragment.this);
                break;
            case R.id.tv_manual_submit:

                // The first press with an editable, non-blank code performs the lookup and then
                // locks the field and relabels the button "change". A second press therefore falls
                // into the else branch below.
                if (etManualStore.isEnabled() && !StringUtils.isEmpty(etManualStore.getText().toString().trim())) {
                    etManualStore.setEnabled(false);
                    tvManualSubmit.setText(getString(R.string.change));
                    tvManualSubmit.setVisibility(View.VISIBLE);

                    // Returns the matching city and store as a pair, or null when no city in
                    // cityList holds a store with that code.
                    Pair<PickupLocation, Store> match = DriveThruViewModel.findStoreByCode(etManualStore.getText().toString().trim(), cityList);

                    if (match != null) {
                        // If the store's services are null, nothing is filled in and nothing is
                        // tracked. For example, a store found with driveThru 1 fills both fields
                        // and enables proceed, while driveThru 0 shows a store error on the reader
                        // view.
                        if (match.second.getServices() != null) {
                            if (match.second.getServices().getDriveThru() == 1) {
                                etCityAuto.setText(match.first.getLocalizedName());
                                selectCity(match.first);
                                selectStore(match.second);
                                rvStores.setVisibility(View.VISIBLE);
                                etStoreAuto.setText(match.second.getLocalizedName());
                                etStoreAuto.setAutoCompleteList(new ArrayList<>(DriveThruViewModel.filterDriveThruStores(match.first.getStores())));
                                btnPickupProceed.setEnabled(true);
                                viewModel.trackStoreIdEvent(match.second.getStoreId(), "DriveThru", "ValidStoreID");
                            } else {
                                viewModel.trackStoreIdEvent(Integer.parseInt("0"), "DriveThru", "InValidStoreID");
                                qr_code_view.showStoreError(0, 1, 0, 0, getString(R.string.drive_through), permissionsViewModel.getScanConfig(), permissionsViewModel.getErrorConfig());
                            }
                        }
                    } else {
                        qr_code_view.showInvalidCode(lastScanValue);

                        viewModel.trackStoreIdEvent(Integer.parseInt("0"), "DriveThru", "InValidStoreID");
                    }

                } else {
                    // Reached when the field is locked or blank. The "select from list" label is
                    // set by showQrScanner, so from the scanner this moves to stage 4, the list.
                    // Any other label resets the field so a new code can be typed.
                    if (tvManualSubmit.getText().equals(getString(R.string.select_from_list))) {
                        if (pickupStage == 2) {
                            pickupStage = 4;
                            showManualPickupMode();
                            tvManualSubmit.setVisibility(View.GONE);
                        }
                    } else {
                        etManualStore.setText(null);
                        etManualStore.setEnabled(true);
                        focusManualStore();
                        tvManualSubmit.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.frame_use_scan_qr:
            case R.id.iv_qr:
            case R.id.tv_scan_qr:
            case R.id.ll_scan_qr:
                // The stage is set before startQrScan, because showManualPickupMode and
                // onLocationReceived both act on it.
                pickupStage = 2;
                startQrScan();
                viewModel.trackScanQr("DriveThru");
                break;
            case R.id.iv_back:
                closeKeyboard();
                mHost.goBack();
                break;
            case R.id.mapViewContainer:
                viewModel.trackViewEvent("ListView", "ClickedOnMapView", null, "DRIVETHRU", "DriveThru");
                showMapView();
                break;
            case R.id.btn_pickup_proceed:
                // The cached menu config is read before the fetch so it can be compared with the
                // new one. For example, cached id "A", fetched "B" and two cart items lead to
                // handleMenuConfig with a conflict; an empty cart, matching ids or a missing id on
                // either side lead to loadPriceConfig.
                if (selectedStore != null) {
                    MenuConfigModel menuConfigModel = viewModel.getMenuConfig();
                    viewModel.fetchMenuConfig(selectedStore.getStoreId(), "DRIVETHRU").observe(getViewLifecycleOwner(), new DataObserver() {
                        @Override
                        public final void onChanged(Object o) {
                            Event menuConfigModelEvent = (Event) o;
                            DriveThruFragment fragment = DriveThruFragment.this;
                            // The address type is written on every emission of the menu-config
                            // result, before any branch runs.
                            fragment.selectedStore.setAddressType("DRIVETHRU");
                            fragment.selectedStore.setAddressSubType("DRIVETHRU");
                            MenuConfigModel object = (MenuConfigModel) menuConfigModelEvent.getData();

                            if (menuConfigModel != null && !StringUtils.isEmpty(menuConfigModel.getMenuConfigId()) && object != null && !StringUtils.isEmpty(object.getMenuConfigId())) {
                                if (!menuConfigModel.getMenuConfigId().equalsIgnoreCase(object.getMenuConfigId())) {
                                    if (fragment.cartItems != null && fragment.cartItems.size() > 0) {
                                        DriveThruFragment.handleMenuConfig(fragment, true, object);
                                    } else {
                                        DriveThruFragment.loadPriceConfig(fragment, object);
                                    }
                                } else {
                                    DriveThruFragment.loadPriceConfig(fragment, object);
                                }
                            } else {
                                DriveThruFragment.loadPriceConfig(fragment, object);
                            }

                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses request code 3. onActivityResult forwards every code other than 102 to the reader view.
     */
    @Override
    public final void startIntentForResult(Intent intent) {
        startActivityForResult(intent, 3);
    }

    @Override
    public final void onLocationCleared() {

    }

    @Override
    public final void onLocationPicked(Location location) {

        SnackbarUtils.showLocation(location, getActivity());
    }

    /**
     * Progress is hidden only while the view is attached. If the link's country matches the
     * current country, the host goes back and the view model handles the intent. Otherwise the
     * list stage is restored and the user is offered a country change, and the intent is kept
     * until checkCountry runs. A link without a countryId extra does nothing more.
     */
    @Override
    public final void handleDeepLink(String deepLink) {
        if (getView() != null && isAdded()) {
            hideProgress();
        }
        Intent intent = DeepLinkParser.parse(deepLink);
        if (intent.hasExtra("countryId")) {
            String countryId = intent.getStringExtra("countryId");
            if (countryId != null && countryId.equalsIgnoreCase(viewModel.getCountryCode())) {
                mHost.goBack();

                viewModel.handleDeepLink(intent);
            } else {
                pickupStage = 1;
                showManualPickupMode();
                CountrySpecificValidation validation = SnackbarUtils.getCountryById(countryId);

                DialogHelper.showCountryChangeDialog(getActivity(), getString(R.string.change_country), String.format(getString(R.string.non_operational_country_msg), SnackbarUtils.getCountryByCode(viewModel.getCountryCode()).getFullCountryName()), CountryListUtils.getCountryList(AppHolder.getInstance().configRepository), validation, new DialogHelper.CountryValidationListener() {
                    @Override
                    public final void onCountryValidated(CountrySpecificValidation country) {
                        pendingIntent = intent;
                        checkCountry(country);
                    }
                }, "Pickup (Drive Thru)");
            }

        }
    }

    @Override
    public final void onStoreSelectionCleared() {

    }

    /**
     * When the scan dialog reports a keyboard height above zero, the work goes to a TaskRunnable
     * posted 50 ms later instead of calling showQrScanner directly.
     */
    public final void startQrScan() {
        UiUtils.hideKeyboard(getActivity());

        if (qrScanDialog != null && qrScanDialog.keyboardHeight > 0) {
            new Handler().postDelayed(new TaskRunnable(this, 2), 50L);
        } else {
            showQrScanner();
        }
    }

    /**
     * Switches the layout to the scanner. The list widgets and proceed are hidden, and the manual
     * field is emptied and made non-focusable, so a tap on it reaches onViewClicked instead of
     * opening the keyboard. The selected store is cleared, so proceed stays disabled until a code
     * matches. The scroll view wraps its content here; showManualPickupMode sets its height back
     * to 0.
     */
    public final void showQrScanner() {
        cl_pickup_container.setBackgroundColor(ResourceCompat.getColor(context, R.color.white));
        qr_code_view.setVisibility(View.VISIBLE);
        rvBanner.setVisibility(View.GONE);
        tvStorePickupTitle.setVisibility(View.GONE);
        ll_drop_down.setVisibility(View.GONE);
        ll_drop_down.setVisibility(View.GONE);
        btnPickupProceed.setVisibility(View.GONE);
        etManualStore.setText(null);
        etManualStore.setEnabled(true);
        etManualStore.setFocusable(false);
        tvManualSubmit.setVisibility(View.VISIBLE);
        tvManualSubmit.setText(getString(R.string.select_from_list));
        cl_manual_container.setVisibility(View.VISIBLE);
        clearSelectedStore();
        qr_code_view.scanListener = this;
        qr_code_view.scanMode = 3;
        qr_code_view.start(getActivity(), permissionsViewModel.isPermanentlyDenied(), SnackbarUtils.buildQrConfig(permissionsViewModel.getScanConfig(), permissionsViewModel.getErrorConfig()));
        ViewGroup.LayoutParams layoutParams = nestedScroll.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        nestedScroll.setLayoutParams(layoutParams);
        qr_code_view.attach(getActivity());
        updateManualInputLayout(false);
    }

    /**
     * When the permission is permanently denied, the app's system settings page is opened with
     * request code 102, and onActivityResult reads the permission again on return. Otherwise, a
     * rationale request asks the system directly with code 101, and the plain case goes through
     * PermissionHelper's own flow.
     */
    @Override
    public final void requestCameraPermission(boolean shouldShow) {

        if (permissionsViewModel.isPermanentlyDenied()) {
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package",
                            getActivity().getPackageName(),
                            null));
            startActivityForResult(intent, 102);
        } else {
            if (shouldShow) {
                ActivityPermissions.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 101);
            } else {
                PermissionHelper.askCameraPermission(getActivity(), DriveThruFragment.this);
            }
        }
    }

    /**
     * A location grant starts updates, which arrive in onLocationReceived. The scanner restarts on
     * a camera grant only if the activity is not finishing and the permission is really held.
     */
    @Override
    public final void onPermissionGranted(int requestCode) {
        if (!isViewActive()) {
            return;
        }
        if (requestCode == PermissionHelper.LOCATION) {
            LocationUtils.Companion.getInstance(requireActivity()).requestLocationUpdates(this);
        } else if (requestCode == PermissionHelper.CAMERA && !getActivity().isFinishing() && PermissionHelper.hasCameraPermission(getActivity())) {
            qr_code_view.start(getActivity(), permissionsViewModel.isPermanentlyDenied(), SnackbarUtils.buildQrConfig(permissionsViewModel.getScanConfig(), permissionsViewModel.getErrorConfig()));
        }
    }

    /**
     * Passing null hides the store details and disables proceed. A non-null store is shown as a
     * one-item list at position 0, and storeSource is reset to "manual".
     */
    public final void selectStore(Store store) {
        this.selectedStore = store;
        UiUtils.hideKeyboard(getActivity());
        if (store != null) {
            viewModel.trackStoreSelected("DriveThru");
            ArrayList<Store> storeList = new ArrayList<>();
            storeList.add(store);
            viewModel.showStores(storeList, 0, "DRIVETHRU");
            tvStoreDetailTitle.setVisibility(View.VISIBLE);
            rvStores.setVisibility(View.VISIBLE);
            btnPickupProceed.setEnabled(true);
        } else {
            tvStoreDetailTitle.setVisibility(View.GONE);
            rvStores.setVisibility(View.GONE);
            btnPickupProceed.setEnabled(false);
        }
        if (this.selectedStore != null) {
            storeSource = "manual";
        }
    }

    /**
     * Both resolve variants call their callback synchronously, before they return.
     */
    @Override
    public final void resolveAddress(String address, ResolveCallback callback) {
        callback.onResolved(SnackbarUtils.resolveText(address));
    }

    @Override
    public final void resolveAddressAsync(String address, AddressCallback callback) {
        callback.onResolved(SnackbarUtils.resolveLabel(address));
    }

    @Override
    public final void sendPermissionData(String screenName, String screenFlow, String screenType, String permissonType) {
        if (permissionsViewModel != null) {
            permissionsViewModel.sendPermissionData(screenName, screenFlow, screenType, permissonType);
        }
    }

    /**
     * While the map is visible and attached, the map fragment handles the request. Otherwise
     * location gets either a rationale dialog or a permission dialog, and camera passes the
     * rationale flag to requestCameraPermission as its shouldShow argument.
     */
    @Override
    public final void handlePermissionRequest(int requestCode, boolean showRationale) {
        if (!isViewActive()) {
            return;
        }

        if (mapFragment != null && mapViewContainer != null && mapViewContainer.getVisibility() == View.VISIBLE && mapFragment.isAdded()) {
            mapFragment.handlePermissionRequest(requestCode, showRationale);
        } else {
            if (requestCode == PermissionHelper.LOCATION) {
                if (showRationale) {
                    DialogHelper.showLocationRationaleDialog(getActivity(), new QrPermissionListener(this), "DRIVETHRU", "DriveThru");
                } else {
                    DialogHelper.showLocationPermissionDialog(getActivity(), DriveThruFragment.this, "DRIVETHRU", "DriveThru");
                }

            } else if (requestCode == PermissionHelper.CAMERA) {
                requestCameraPermission(showRationale);
            }
        }
    }

    public final void updateSwitchMapVisibility() {
        if (viewModel.isMapViewEnabled()) {
            mapViewTextView.setVisibility(View.VISIBLE);
        } else {
            mapViewTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The country code is upper-cased before the change request. Progress shown here is hidden by
     * onCountryChanged.
     */
    public final void checkCountry(CountrySpecificValidation country) {
        showProgress();
        viewModel.changeCountry(country.getCountry().toUpperCase()).observe(getViewLifecycleOwner(), new CountryChangeObserver(2, this, country));
    }

    /**
     * The change is tracked first, with the old code read before any update. Non-null user data
     * counts as success: the new country is saved, the flag and host are updated, and pickup
     * locations are reloaded. Null data shows a generic error.
     */
    public static void onCountryChanged(DriveThruFragment fragment, CountrySpecificValidation country, UserModel data) {
        BasePickupViewModel pickupViewModel = fragment.viewModel;
        pickupViewModel.trackCountryChange(false, pickupViewModel.getCountryCode(), country.getCountry(), "ChangeCountryOnPickup", "Confirm");
        fragment.hideProgress();

        if (data != null) {
            fragment.countryChanged = true;
            PrefManager.saveCountryName(country.getCountry());
            fragment.etCityAuto.setCountryFlag(SnackbarUtils.getCountryFlagUrl(AppHolder.getInstance().prefManager.getHomeImageUrl(), PrefManager.getSelectedCountry()));
            fragment.mHost.onCountryUpdated();
            fragment.viewModel.refreshCountry();
            fragment.viewModel.getPickupLocations().observe(fragment.getViewLifecycleOwner(), new PickupObserver(fragment, 1));
        } else {
            fragment.showError(fragment.getString(R.string.txt_something_went_wrong));
        }
    }


    /**
     * clearCity and fromMap are unboxed, so neither may be null. Coming from the map, or with no
     * cities loaded yet, the locations are reloaded. Otherwise a given store is preselected in
     * both fields by its city id and store id.
     */
    public final void showStoreList(Store store, Boolean clearCity, Boolean fromMap) {
        btnPickupProceed.setVisibility(View.VISIBLE);
        etStoreAuto.clear();
        etCityAuto.clear();
        mapViewContainer.setVisibility(View.GONE);
        updateSwitchMapVisibility();
        etCityAuto.setCountryFlag(SnackbarUtils.getCountryFlagUrl(AppHolder.getInstance().prefManager.getHomeImageUrl(), PrefManager.getSelectedCountry()));

        if (clearCity) {
            if (viewModel != null) {
                viewModel.clearSelection();
            }
        }

        if (fromMap) {
            if (store != null) {
                selectedStore = store;
            }
            viewModel.loadPickupLocations();
        } else {
            if (cityList == null || cityList.isEmpty()) {
                if (store != null) {
                    selectedStore = store;
                }
                viewModel.loadPickupLocations();
            } else {
                if (store != null) {
                    selectedStore = store;
                    if (etCityAuto != null) {
                        etCityAuto.selectById(store.getCityId());
                    }
                    if (etStoreAuto != null) {
                        etStoreAuto.selectById(store.getStoreId());
                    }
                }
            }
        }
        viewModel.trackViewEvent("ListView", "ViewListView", null, "DRIVETHRU", "DriveThru");
    }

    public final void clearSelectedStore() {
        selectedStore = null;
        rvStores.setVisibility(View.GONE);
        tvStoreDetailTitle.setVisibility(View.GONE);
        btnPickupProceed.setEnabled(false);
    }

    /**
     * Keeps the adapter's whole list and passes the clicked position so the view model can show
     * that store within it.
     */
    @Override
    public final void onStoreClicked(int pos, Store store) {
        this.selectedStore = store;
        viewModel.showStores(pickupStoreAdapter.stores, pos, "DRIVETHRU");
    }

    @Override
    public final void onPositiveClick() {
        if (useCurrentLocation) {
            viewModel.trackLocationEvent("UseMyLocation", rButtonCarHop.isChecked() ? "Pickup(CarHop)" : "Pickup(Store)", "DriveThru");
        }
    }

    /**
     * Sets up the view models, observers, adapters, starting stage, field listeners and
     * address-type rules. The scan dialog is created near the end, before onResume first uses it.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Adjust-resize lets the window shrink for the keyboard, and onKeyboardHeightChanged then
        // adds matching padding.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        AppHolder appHolder = AppHolder.getInstance();

        PickupRepository pickupRepository = new PickupRepository(appHolder);
        PickupViewModelFactory pickupViewModelFactory = new PickupViewModelFactory(pickupRepository);

        // The pickup view model is obtained with the activity as its owner, while
        // permissionsViewModel is scoped to this fragment.
        viewModel = PickupViewModelProvider.of(getActivity(), pickupViewModelFactory).get(DriveThruViewModel.class);

        ScopedViewModelProvider provider = new ScopedViewModelProvider(this, AppInjector.provideViewModelFactory());
        permissionsViewModel = provider.get(PermissionsViewModel.class);

        // Observers are attached before loadPermissionState and loadQrConfig start their loads.
        permissionsViewModel.permissionEvent.observe(getViewLifecycleOwner(), new PermissionStateObserver(this, 4));
        permissionsViewModel.configEvent.observe(getViewLifecycleOwner(), new QrConfigObserver(this, 8));
        permissionsViewModel.loadPermissionState();
        permissionsViewModel.loadQrConfig();
        viewModel.viewState.observe(getViewLifecycleOwner(), new ViewStateObserver(this, 0));
        viewModel.trackScreen("DriveThru");
        viewModel.storeEvent.observe(getViewLifecycleOwner(), new StoreChangeObserver(this, 3));

        viewModel.locationEvent.observe(getViewLifecycleOwner(), new LocationObserver(this, 5));

        viewModel.pickupState.observe(getViewLifecycleOwner(), new PickupStateObserver(this, 4));

        viewModel.progress.observe(getViewLifecycleOwner(), new ProgressObserver(this, 6));

        viewModel.getBanners("DRIVE_THRU_BANNER_GROUP").observe(getViewLifecycleOwner(), new BannerObserver(this, 3));

        // The map opens first only when it is both the default and enabled. Otherwise the list is
        // shown and pickup locations are loaded at once.
        if (viewModel.isMapViewDefault() && viewModel.isMapViewEnabled()) {
            showMapView();
        } else {
            updateSwitchMapVisibility();
            mapViewContainer.setVisibility(View.GONE);
            viewModel.loadPickupLocations();

            viewModel.trackViewEvent("ListView", "ViewListView", null, "DRIVETHRU", "DriveThru");
        }

        rvStores.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvStores.setAdapter(pickupStoreAdapter);
        rvStores.setVisibility(View.GONE);
        PrefUtils.setLocalizedText(GlideOptionsBuilder.DEFAULT_CONFIG, App.appContext, R.string.choose_your_drivethru_outlet, tvStorePickupTitle);

        rvBanner.setLayoutManager(new LinearLayoutManager(rvBanner.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvBanner.setAdapter(bannerAdapter);
        // A scan-first launch starts at stage 2 with the camera; every other launch starts at
        // stage 1, the list.
        if (forScan) {
            pickupStage = 2;
            startQrScan();
        } else {
            pickupStage = 1;
            showManualPickupMode();
        }
        // Each listener id is the field's own view id, which lets onItemSelected and onItemCleared
        // tell the city field from the store field.
        int cityViewId = etCityAuto.getId();
        etCityAuto.listener = this;
        etCityAuto.listenerId = cityViewId;
        int storeViewId = etStoreAuto.getId();
        etStoreAuto.listener = this;
        etStoreAuto.listenerId = storeViewId;
        etCityAuto.setCountryFlag(SnackbarUtils.getCountryFlagUrl(AppHolder.getInstance().prefManager.getHomeImageUrl(), PrefManager.getSelectedCountry()));
        frameUseScanQr.setVisibility(viewModel.isQrScanEnabled() ? View.VISIBLE : View.GONE);
        tv_store_pickup_subtitle.setVisibility(View.VISIBLE);
        PrefUtils.setLocalizedText(GlideOptionsBuilder.DEFAULT_CONFIG, App.appContext, R.string.drive_thru_subtitle, tv_store_pickup_subtitle);

        deliveryInstructions.addTextChangedListener(new DeliveryInstructionsWatcher(this));

        etManualStore.addTextChangedListener(new ManualStoreWatcher(this));

        textInputLayout.setHint(viewModel.repository.config.labels.getDeliveryInstructionHint());
        deliveryInstructionHelper.setText(viewModel.repository.config.labels.getDeliveryInstructionHelperText());

        AppHolder.getInstance().configRepository.countryEvent.observe(getViewLifecycleOwner(), new PickupObserver(this, 0));
        // Keeps the cart current for the menu-conflict check on proceed and for the country
        // dialog's cart flag.
        AppHolder.getInstance().dataRepository.cartItems.observe(getViewLifecycleOwner(), items -> cartItems = items);

        new Handler().postDelayed(new TaskDispatcher(this, 0), 300L);
        AddressTypeConfig addressTypeConfig = null;
        // The loop does not stop at a match, so when several configs have type PICKUP the last one
        // wins.
        if (PrefManager.getInstance().getAddressTypeConfigs() != null)
        for (AddressTypeConfig config : PrefManager.getInstance().getAddressTypeConfigs()) {
            if (config.getType().equals("PICKUP")) {
                addressTypeConfig = config;
            }
        }
        if (addressTypeConfig != null) {
            List<AddressSubType> types = addressTypeConfig.getSubType();
            for (AddressSubType addressSubType : types) {
                switch (addressSubType.getType()) {
                    // A disabled CARHOP subtype hides its radio row. A disabled STORE subtype
                    // stays visible but is disabled and dimmed to 0.8 alpha, and its touches are
                    // routed to touchListener.
                    case "CARHOP":
                        if (!addressSubType.isEnable()) {

                            rButtonCarHop.setVisibility(View.GONE);
                            carhopRadioSubtitle.setVisibility(View.GONE);
                            carhopRadioTitle.setVisibility(View.GONE);
                            ivCarHop.setVisibility(View.GONE);
                        }
                        break;
                    case "STORE":
                        if (!addressSubType.isEnable()) {
                            rButtonPickup.setEnabled(false);
                            pickupRadioSubtitle.setEnabled(false);
                            pickupRadioTitle.setEnabled(false);
                            ivPickup.setEnabled(false);
                            ivPickup.setAlpha(0.8f);
                            rButtonPickup.setAlpha(0.8f);
                            pickupRadioTitle.setAlpha(0.8f);
                            ivPickup.setOnTouchListener(touchListener);
                            rButtonPickup.setOnTouchListener(touchListener);
                            pickupRadioTitle.setOnTouchListener(touchListener);
                            pickupRadioSubtitle.setOnTouchListener(touchListener);
                        }
                        break;
                    default:
                }
            }
        }

        qrScanDialog = new QrScanDialog(getActivity());
        cl_pickup_container.post(new DeferredLayoutRunnable(this));
    }

    /**
     * Null or already-handled events only hide progress. Entries matched by StoreFilter are
     * removed from the event's list in place, and a city is kept only if at least one of its
     * stores has driveThru 1. For example, city A with stores 0 and 1 is kept and city B with only
     * 0 is dropped. cityList is cleared first, so reloads do not duplicate cities.
     */
    public static void handlePickupData(DriveThruFragment fragment, Event pickupEvent) {
        fragment.hideProgress();
        if (pickupEvent != null && !pickupEvent.isAlreadyHandled()) {
            List locations = (List) pickupEvent.getData();
            if (PermissionHelper.hasLocationPermission(fragment.getActivity()) && PermissionHelper.hasLocationPermission(fragment.getActivity()) && fragment.autoSelectCity) {
                PermissionHelper.requestLocation(fragment.getActivity(), fragment);
            }
            fragment.cityList.clear();
            locations.removeIf(new StoreFilter());
            ArrayList cities = fragment.cityList;
            ArrayList driveThruCities;
            if (locations.size() > 0) {
                driveThruCities = new ArrayList<>();
                for (PickupLocation location : (List<PickupLocation>) locations) {
                    for (Store store : location.getStores()) {
                        if (store.getServices() != null && store.getServices().getDriveThru() == 1) {
                            driveThruCities.add(location);
                            break;
                        }
                    }
                }
            } else {
                driveThruCities = new ArrayList<>(locations);
            }
            cities.addAll(driveThruCities);
            fragment.etCityAuto.setAutoCompleteList(new ArrayList<>(fragment.cityList));
        }
    }

    /**
     * Clearing the city empties the store field and its list as well as the selection. Clearing
     * the store drops only the selection, and only while attached.
     */
    @Override
    public final void onItemCleared(int id) {
        if (id == R.id.et_city_auto) {
            etStoreAuto.setAutoCompleteList(null);
            etStoreAuto.clear();
            clearSelectedStore();
        } else if (id == R.id.et_store_auto) {
            if (selectedStore != null && isAdded()) {
                clearSelectedStore();
            }
        }
    }

    /**
     * Picking a city calls selectStore(null) so the old store details disappear, and offers only
     * that city's drive-through stores. Picking a store shows it through selectStore.
     */
    @Override
    public final void onItemSelected(int id, Object selectedItem) {

        if (id == R.id.et_city_auto) {
            if (selectedItem instanceof PickupLocation) {
                PickupLocation city = (PickupLocation) selectedItem;

                if (city != null) {
                    selectCity(city);
                    selectStore(null);
                    etStoreAuto.setAutoCompleteList(new ArrayList<>(DriveThruViewModel.filterDriveThruStores(city.getStores())));
                }
            }
        } else if (id == R.id.et_store_auto) {
            if (selectedItem instanceof Store) {
                selectedStore = (Store) selectedItem;
                if (selectedStore != null && isAdded()) {
                    rvStores.setVisibility(View.VISIBLE);
                    selectStore(selectedStore);
                }
            }
        }
    }

    @Override
    public final void onCountryValidated(CountrySpecificValidation country) {
        checkCountry(country);
    }

    /**
     * Records the city id so that showMapView can centre on this city later.
     */
    public final void selectCity(PickupLocation city) {
        etStoreAuto.clear();
        clearSelectedStore();
        selectedCityId = city.getCityId();
        etStoreAuto.setAutoCompleteList(new ArrayList<>(DriveThruViewModel.filterDriveThruStores(city.getStores())));
        viewModel.trackCitySelected("DriveThru");
    }

    /**
     * Request code 9001 with RESULT_OK starts location updates, and every other result hides
     * progress. Code 102 returns from the settings page, so camera denial is read again. Every
     * other code, such as 3 from startIntentForResult, goes to the reader view.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!isViewActive()) {
            return;
        }

        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            LocationUtils.Companion.getInstance(requireActivity()).requestLocationUpdates(this);
        } else {
            hideProgress();
        }
        if (102 == requestCode) {
            if (permissionsViewModel != null) {
                permissionsViewModel.setPermissionDenied(!PermissionHelper.hasPermissions(getActivity(), Arrays.asList(new String[]{Manifest.permission.CAMERA})));
            }
        } else {
            qr_code_view.onActivityResult(requestCode, data);
        }
    }

    /**
     * The dialog opens only once countries are loaded, and it is told whether the cart currently
     * holds items.
     */
    @Override
    public final void onChangeCountryClicked() {
        viewModel.trackEvent("ChangeCountryOnPickup", "ClickOnChangeCountry");
        if (AppHolder.getInstance().configRepository.getCountries() != null) {
            DialogHelper.showCountrySelectionDialog(getActivity(), getString(R.string.select_country), getString(R.string.pickup_des_country_change), getString(R.string.done), CountryListUtils.getCountryList(AppHolder.getInstance().configRepository), cartItems != null && cartItems.size() > 0, false, false, false, new MultiCallbackHandler(this, 2));
        }
    }

    /**
     * The dialog reference guards against stacking alerts. Confirming it also clears the city
     * field so the user can choose again.
     */
    public final void showNoStoreDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showAlertDialog(getActivity(), getString(R.string.oops), getString(R.string.error_pick_up_no_store_found), getString(R.string.dismiss), new DialogHelper.ConfirmationListener() {
                @Override
                public final void onPositiveClick() {
                    loadingDialog = null;
                    if (etCityAuto != null) {
                        etCityAuto.clear();
                    }
                }

                @Override
                public final void onNegativeClick() {

                }
            });
        }
    }

    /**
     * The message names the first country, and the second is passed to the dialog as the suggested
     * one. When location is null, countryCheckResult must not be null, because its code is tracked
     * instead of coordinates.
     */
    public final void showCountryChangeDialog(CountrySpecificValidation countrySpecificValidation, CountrySpecificValidation primaryCountry, CountryCheckResult countryCheckResult, android.location.Location location) {
        pendingIntent = null;
        hideProgress();
        String title = getString(R.string.change_country);
        String message = String.format(getString(R.string.non_operational_country_msg), countrySpecificValidation.getFullCountryName());
        List countryList = CountryListUtils.getCountryList(AppHolder.getInstance().configRepository);
        CountryChangeListener listener = new CountryChangeListener(this, 4);
        if (location != null) {
            String.format(Locale.ENGLISH, "%f %f", Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()));
        }
        DialogHelper.showCountryChangeDialog(getActivity(), title, message, countryList, primaryCountry, listener, "Pickup (Drive Thru)");
        if (location == null) {
            BasePickupViewModel.trackCountryPopup("Pickup (Drive Thru)", countryCheckResult.countryCode, "DriveThru");
        } else {
            BasePickupViewModel.trackCountryPopupForLocation(location.getLatitude(), location.getLongitude(), "Pickup (Drive Thru)", "DriveThru");
        }
    }

    /**
     * Does nothing while the manual store field has focus. An open keyboard, say 800 px high, adds
     * 800 px of bottom padding and, 100 ms later, scrolls to the drop-down's top. A closed
     * keyboard restores 20 dp of padding and scrolls to the top.
     */
    @Override
    public final void onKeyboardHeightChanged(int keyboardHeightPx, int orientation) {
        Log.i("DriveThruFragment", "onKeyboardHeightChanged in pixels: " + keyboardHeightPx + " " + (orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape"));
        if (nestedScroll != null) {
            if (keyboardHeightPx > 0) {
                if (etManualStore.hasFocus()) {
                    return;
                }
                int paddingPixel = keyboardHeightPx;
                cl_pickup_scroll_container.setPadding(0, 0, 0, paddingPixel);
                nestedScroll.postDelayed(() -> {
                    int itemBottom = (int) ll_drop_down.getY();
                    nestedScroll.smoothScrollTo(0, itemBottom);
                }, 100L);
            } else {
                cl_pickup_scroll_container.setPadding(0, 0, 0, UiUtils.dpToPx(20, App.appContext));
                nestedScroll.smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * A conflict means a changed menu with items in the cart. It either asks the user first or
     * sets the new menu, clears the cart and saves the store. Without a conflict, it either shows
     * a price-change prompt or marks the flow as cart-bound with pendingState 1 and saves.
     */
    public static void handleMenuConfig(DriveThruFragment fragment, boolean conflict, MenuConfigModel menuConfig) {
        boolean dpodPopupEnabled = PrefManager.getInstance().isDpodPopupEnabled();
        if (conflict) {
            if (dpodPopupEnabled) {
                DialogHelper.showMenuChangeDialog(fragment.getActivity(), new ProceedCallback(fragment, menuConfig), fragment.viewModel.getMenuChangeTitle(), fragment.viewModel.getMenuChangeMessage(), fragment.viewModel.getMenuChangePositiveText(), fragment.viewModel.getMenuChangeNegativeText(), true);
            } else {
                fragment.viewModel.setMenuConfig(menuConfig);
                fragment.viewModel.clearCart();
                fragment.showProgress();
                fragment.selectedStore.setAddressType("DRIVETHRU");
                fragment.selectedStore.setAddressSubType("DRIVETHRU");
                fragment.viewModel.saveStore(fragment.selectedStore, 5, fragment.storeSource);
            }

        } else {
            if (dpodPopupEnabled) {
                DialogHelper.showPriceChangeDialog(fragment.getActivity(), new ConfirmCallback(fragment, menuConfig), fragment.viewModel.getPriceChangeTitle(), fragment.viewModel.getPriceChangeMessage(), BasePickupViewModel.getPriceChangePositiveText(), BasePickupViewModel.getPriceChangeNegativeText());
            } else {
                fragment.forCheckout = false;
                fragment.forCart = true;
                fragment.pendingState = 1;
                fragment.showProgress();
                fragment.selectedStore.setAddressType("DRIVETHRU");
                fragment.selectedStore.setAddressSubType("DRIVETHRU");
                fragment.viewModel.saveStore(fragment.selectedStore, 5, fragment.storeSource);
            }
        }

    }

    /**
     * The cached price config is read before the fetch, and both it and the new menu config are
     * handed to PriceConfigObserver.
     */
    public static void loadPriceConfig(DriveThruFragment fragment, MenuConfigModel menuConfig) {
        PriceConfigModel priceConfig = fragment.viewModel.getPriceConfig();
        fragment.viewModel.fetchPriceConfig(fragment.selectedStore.getStoreId(), "DRIVETHRU").observe(fragment.getViewLifecycleOwner(), new PriceConfigObserver(fragment, priceConfig, menuConfig));

    }

    /**
     * Only a cancel from the scanner stage switches to stage 4 and the list layout.
     */
    @Override
    public final void onQrCancelled() {
        if (pickupStage == 2) {
            pickupStage = 4;
            showManualPickupMode();
        }
    }

    /**
     * Picking drive-through itself does nothing. Any other type, including an unknown one, still
     * reports the fragment change to the host after the switch.
     */
    @Override
    public final void onFulfillmentTypeSelected(String type) {
        closeKeyboard();
        if (type.equals("DRIVETHRU")) {
            return;
        }
        switch (type) {
            case "DINEIN":
                mHost.openDineIn(forCheckout, forCart, false);
                break;
            case "STORE":
                mHost.openStorePickup(forCheckout, forCart, false);
                break;
            case "CARHOP":
                mHost.openCarhop(forCheckout, forCart, false);
                break;
            case "DELIVERY":
                mHost.openDelivery(forCheckout, forCart);
                break;
            default:
                break;
        }
        mHost.onFragmentChanged("DriveThruFragment");
    }

    @Override
    public final void showMessage(String title, String message) {
        DialogHelper.showMessage(getContext(), title, message);
    }

    @Override
    public final void showConfirmDialog(String title, String message, String buttonLhs, String buttonRhs, QRCodeReaderView.DialogCallback callback) {
        DialogHelper.showConfirmDialog(getContext(), new QrErrorCallback(callback), title, message, buttonLhs, buttonRhs);
    }

    @Override
    public final void onDismissed() {

    }

    @Override
    public final String getAddressTypeName() {
        return "DRIVETHRU";
    }

    @Override
    public final String getCurrentViewName() {
        // Depends only on whether the map container is visible.
        return mapViewContainer.getVisibility() == View.VISIBLE ? "MapView" : "ListView";
    }

    /**
     * Both branches set the same 8 dp margins and differ only in text size. true, from the manual
     * layout, sets 14 sp on the button and the field; false, from the scanner, sets 11 sp on the
     * button only.
     */
    public final void updateManualInputLayout(boolean pickup) {
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) ll_manual_input_container.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParamsLabel = (ConstraintLayout.LayoutParams) tv_manual_store_label.getLayoutParams();
        if (pickup) {
            layoutParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            layoutParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            layoutParamsLabel.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            layoutParamsLabel.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            tvManualSubmit.setTextSize(UiUtils.pxToSp(getResources().getDimensionPixelSize(R.dimen.sp_14), context));
            etManualStore.setTextSize(UiUtils.pxToSp(getResources().getDimensionPixelSize(R.dimen.sp_14), context));
        } else {
            layoutParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            layoutParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            layoutParamsLabel.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            layoutParamsLabel.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            tvManualSubmit.setTextSize(UiUtils.pxToSp(getResources().getDimensionPixelSize(R.dimen.sp_11), context));
        }

        ll_manual_input_container.setLayoutParams(layoutParams);
        tv_manual_store_label.setLayoutParams(layoutParamsLabel);
    }

    /**
     * Restores the list layout and stops the camera. Proceed reappears only while the map is
     * hidden. At stage 2 the manual container keeps its current visibility, because only stages 1,
     * 3 and 4 are handled. The scroll view height goes back to 0 after showQrScanner made it wrap
     * content.
     */
    public final void showManualPickupMode() {
        cl_pickup_container.setBackgroundColor(ResourceCompat.getColor(context, R.color.colorBlueBackground));
        qr_code_view.setVisibility(View.GONE);
        tvStorePickupTitle.setVisibility(View.VISIBLE);
        ll_drop_down.setVisibility(View.VISIBLE);
        etCityAuto.clear();
        etStoreAuto.clear();
        etStoreAuto.setAutoCompleteList(null);
        ll_drop_down.setVisibility(View.VISIBLE);
        if (mapViewContainer.getVisibility() == View.GONE) {
            btnPickupProceed.setVisibility(View.VISIBLE);
        }
        etManualStore.setEnabled(true);
        etManualStore.setFocusable(true);
        etManualStore.setFocusableInTouchMode(true);
        qr_code_view.stop();
        if (pickupStage == 1) {
            cl_manual_container.setVisibility(View.GONE);
            rvBanner.setVisibility(View.VISIBLE);
        } else if (pickupStage == 3) {
            cl_manual_container.setVisibility(View.VISIBLE);
            rvBanner.setVisibility(View.GONE);
            focusManualStore();
        } else if (pickupStage == 4) {
            cl_manual_container.setVisibility(View.VISIBLE);
            rvBanner.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams1 = nestedScroll.getLayoutParams();
        layoutParams1.height = 0;
        nestedScroll.setLayoutParams(layoutParams1);
        updateManualInputLayout(true);

        etCityAuto.reset();
        etStoreAuto.reset();
    }

    /**
     * The keyboard is shown 200 ms after focus is requested, not in the same frame.
     */
    public final void focusManualStore() {
        etManualStore.requestFocus();
        etManualStore.setCursorVisible(true);
        etManualStore.postDelayed(() -> showKeyboard(), 200L);
    }

    /**
     * The first call creates the map fragment from the selected store's city and store ids, or
     * from selectedCityId with store -1. Later calls update the map when a city is known, or reset
     * it, passing countryChanged either way.
     */
    public final void showMapView() {
        btnPickupProceed.setVisibility(View.GONE);
        updateSwitchMapVisibility();
        mapViewContainer.setVisibility(View.VISIBLE);
        if (mapFragment == null) {
            mapFragment = LocationBaseFragment.newMapFragment(3, selectedStore != null ? selectedStore.getCityId() : selectedCityId, selectedStore != null ? selectedStore.getStoreId() : -1);
            addMapFragment(mapFragment);
        } else {
            if (selectedCityId != -1) {
                mapFragment.updateSelection(selectedCityId, selectedStore != null ? selectedStore.getStoreId() : -1, countryChanged);
            } else {
                mapFragment.resetStoreSelection(countryChanged);
            }
        }
    }

    /**
     * A missing view or location only hides progress. During the scanner stage updates keep
     * running, and other stages stop them. When polygons are off or the country has none, the
     * country comes from a lookup. A point inside the polygon gets a geofence check, and one
     * outside prompts a change to the detected country, or to the current one if none is found.
     * With no current country nothing happens.
     */
    @Override
    public final void onLocationReceived(android.location.Location location) {
        if (getView() == null || location == null) {
            hideProgress();
        } else {

            if (pickupStage == 2) {
                hideProgress();
                return;
            }
            LocationUtils.Companion.getInstance(requireActivity()).stopLocationUpdates();
            CountrySpecificValidation cc = SnackbarUtils.getCountryByCode(PrefManager.getSelectedCountry());

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (cc != null) {
                if (!PrefManager.getInstance().isCountryPolygonEnabled() || cc.getCountryGeoFenceCoords() == null) {
                    viewModel.fetchCountryForLocation(location.getLatitude(), location.getLongitude()).observe(getViewLifecycleOwner(), new CountryCheckObserver(this, cc, location, 1));
                } else {
                    if (GeoFenceUtils.containsLocation(latLng, SnackbarUtils.getGeoFencePolygon(cc))) {
                        viewModel.checkGeoFence(location.getLatitude(), location.getLongitude()).observe(getViewLifecycleOwner(), new GeoFenceObserver(this, location, 0));
                    } else {
                        CountrySpecificValidation countryForLocation = SnackbarUtils.getCountryForLocation(latLng);

                        if (countryForLocation != null) {
                            showCountryChangeDialog(cc, countryForLocation, null, location);
                        } else {
                            showCountryChangeDialog(cc, cc, null, location);
                        }
                    }
                }
            }
        }
    }


    /**
     * The host contract that onAttach enforces. It navigates between fulfillment screens and is
     * told of country updates.
     */
    public interface PickupHost extends ILocationFragment {
        void closeScreen();

        void showLoader();

        void onCountryUpdated();

        void onLocationResult(int requestCode, android.location.Location location);

        void hideLoader();

        void onPickupCompleted();

        void openStorePickup(boolean checkout, boolean carts, boolean storeInfoMandatory);

        void openDineIn(boolean checkout, boolean carts, boolean storeInfoMandatory);

        void openCarhop(boolean checkout, boolean carts, boolean storeInfoMandatory);

        void onStoreSelected(Store store, boolean checkout, boolean carts, int type);

        void openDelivery(boolean checkout, boolean carts);

        void openPickup(boolean checkout, boolean carts);

        void openQrScanner();

        void openMap();
    }
}
