/*
 * Runs the dine-in store selection screen. The user reaches a store by scanning a QR code, typing
 * a store id, picking a city and store from two autocomplete fields, or using a map fragment, then
 * enters a table number and proceeds. onViewCreated binds PickupViewModel and QrViewModel LiveData
 * to observer objects and uses the isForScan argument to choose between starting in scan mode and
 * starting in manual mode. The pickupState field and resetPickupView together decide which panels
 * are visible, so mode switches set pickupState first and then call resetPickupView. Proceeding
 * fetches the store's menu config and compares it with the current one, routing through
 * proceedWithMenuChange or directly to the price-config step in proceedToMenu.
 */
package com.sydevan.me.ui.home.location.dinein;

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
import android.text.InputFilter;
import android.text.InputType;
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
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.plateform.qr.model.QRConfigErrors;
import com.plateform.qr.ui.QRCodeReaderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.common.shared.core.support.util.AddressCallback;
import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.AppInjector;
import app.common.shared.core.support.util.BannerAdapter;
import app.common.shared.core.support.util.CityLocation;
import app.common.shared.core.support.util.CountryCallback;
import app.common.shared.core.support.util.CountryMapper;
import app.common.shared.core.support.util.DeepLinkParser;
import app.core.common.shared.support.misc.GlideOptionsBuilder;
import app.common.shared.core.support.util.LoadingDialog;
import app.common.shared.core.support.util.LocationActionListener;
import app.common.shared.core.support.util.PermissionHelper;
import app.common.shared.core.support.util.PickupActionListener;
import app.common.shared.core.support.util.PickupHelper;
import app.common.shared.core.support.util.PickupRepository;
import app.common.shared.core.support.util.PickupViewModel;
import app.common.shared.core.support.util.PickupViewModelFactory;
import app.common.shared.core.support.util.PolygonUtils;
import app.core.common.shared.support.misc.PrefUtils;
import app.common.shared.core.support.util.QrViewModel;
import app.core.common.shared.support.misc.SnackbarUtils;
import app.core.common.shared.support.misc.StringUtils;
import app.core.common.shared.support.misc.ViewCallback;
import app.common.shared.core.support.util.ViewUtils;
import app.core.common.shared.support.misc.DineInPickupLocationsObserver;
import app.core.common.shared.support.helpers.ProgressObserver;
import app.core.common.shared.support.misc.DineInStoreConfirmObserver;
import app.core.common.shared.support.helpers.LocationObserver;
import app.core.common.shared.support.misc.DineInBannerObserver;
import androidx.lifecycle.Observer;
import app.core.common.shared.support.misc.DineInCountryCheckObserver;
import app.core.common.shared.support.helpers.StoreFilter;
import app.core.common.shared.support.misc.ObserverSwitch;
import app.core.common.shared.support.misc.TaskRunnable;
import app.core.common.shared.support.misc.DineInMenuSwitchListener;
import app.core.common.shared.support.misc.DineInLocationStarter;
import app.core.shared.common.support.util.PermissionSettingsListener;
import app.core.common.shared.support.misc.DineInKeyboardTrackerStarter;
import app.core.common.shared.support.misc.DineInPriceConfigObserver;
import app.core.common.shared.support.misc.DineInMenuChangeListener;
import app.core.common.shared.support.misc.DineInCartObserver;
import app.core.common.shared.support.misc.DineInKeyboardOpener;
import app.core.common.shared.support.misc.MultiCallbackHandler;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import app.core.common.shared.support.misc.EventDispatcher;
import com.sydevan.me.ui.home.FragmentEventObserver;


/**
 * The fragment is its own listener for store list clicks, permission results, dialogs, location
 * updates, QR reader events and both autocomplete fields, so callbacks from all of those
 * components land in the methods of this class.
 */
public class DineInFragment extends LocationBaseFragment implements PickupStoreAdapter.StoreSelectionListener,
        PermissionHelper.Callback, DialogHelper.ConfirmationListener, LocationActionListener, PickupActionListener,
        QRCodeReaderView.QrScanListener, KFCAutoCompleteView.AutoCompleteListener,
        DialogHelper.CountryValidationListener {
    /**
     * Position passed to showStores when one chosen store is shown as a one-item list, making that
     * single entry the selected one.
     */
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.tv_store_pickup_title)
    AppCompatTextView tvStorePickupTitle;
    /**
     * Bound to the view whose id is mapViewContainer, but this is the toggle that switches to map
     * view, shown or hidden by updateMapSwitch. The frame that actually hosts the map is the next
     * field.
     */
    @BindView(R.id.mapViewContainer)
    TextView switchMapView;
    /**
     * Hosts the map fragment. Its visibility is how getViewMode, resetPickupView and
     * onPermissionDecision tell whether map mode is active.
     */
    @BindView(R.id.frame_storemap_container)
    FrameLayout mapViewContainer;
    @BindView(R.id.tv_store_pickup_subtitle)
    AppCompatTextView tvStorePickupSubtitle;
    @BindView(R.id.tv_delivery_instruction_title)
    AppCompatTextView tvDeliveryInstructionTitle;
    @BindView(R.id.ll_drop_down)
    ConstraintLayout llDropDown;
    @BindView(R.id.btn_use_my_current_location)
    AppCompatTextView btnUseMyCurrentLocation;
    /**
     * Camera QR reader. It is visible only in scan mode, started in showQrScanner, onResume and
     * onPermissionGranted, stopped in resetPickupView and onPause, and released in onDestroyView.
     */
    @BindView(R.id.qr_code_view)
    QRCodeReaderView qrCodeView;
    @BindView(R.id.tv_scan_qr)
    AppCompatTextView tvScanQR;
    @BindView(R.id.frame_use_scan_qr)
    FrameLayout frameUseScanQr;
    @BindView(R.id.til_delivery_instructions)
    TextInputLayout tilDeliveryInstructions;
    /**
     * Holds the table number despite its name. onViewCreated limits it to three digits, and on
     * proceed its text is copied into the store's delivery instructions.
     */
    @BindView(R.id.tv_delivery_instructions)
    AppCompatEditText tvDeliveryInstructions;
    @BindView(R.id.cl_pickup_delivery_container)
    ConstraintLayout clPickupDeliveryContainer;
    @BindView(R.id.btn_pickup_proceed)
    AppCompatButton btnPickupProceed;
    @BindView(R.id.rv_stores)
    RecyclerView rvStores;
    /**
     * Store id typed by the user. A successful submit disables it, which turns the submit button
     * into a change action that re-enables and clears it.
     */
    @BindView(R.id.et_manual_store)
    AppCompatEditText etManualStore;
    @BindView(R.id.cl_manual_container)
    ConstraintLayout clManualContainer;
    @BindView(R.id.tv_manual_submit)
    AppCompatTextView tvManualSubmit;
    @BindView(R.id.nested_scroll)
    NestedScrollView nestedScroll;
    @BindView(R.id.ll_manual_input_container)
    LinearLayout llManualInputContainer;
    @BindView(R.id.tv_manual_store_label)
    TextView tvManualStoreLabel;
    @BindView(R.id.iv_manual_input_store)
    AppCompatImageView ivManualInputStore;

    @BindView(R.id.cl_pickup_scroll_container)
    ConstraintLayout clPickupScrollContainer;
    @BindView(R.id.cl_pickup_container)
    ConstraintLayout clPickupContainer;
    @BindView(R.id.tv_pickup_delivery_instruction_helper)
    AppCompatTextView tvPickupDeliveryInstructionHelper;
    @BindView(R.id.v_city_anchor)
    View vCityAnchor;
    /**
     * City field whose list is the dine-in filtered pickupLocations. Picking an entry arrives in
     * onItemSelected, and clearing it arrives in onItemCleared.
     */
    @BindView(R.id.et_city_auto)
    KFCAutoCompleteView etCityAuto;
    @BindView(R.id.v_state_anchor)
    View vStateAnchor;
    /**
     * Store field whose list is refilled with the chosen city's dine-in stores by selectCity and
     * emptied by resetPickupView and by clearing the city.
     */
    @BindView(R.id.et_store_auto)
    KFCAutoCompleteView etStoreAuto;
    @BindView(R.id.tv_store_detail_title)
    AppCompatTextView tvStoreDetailTitle;
    @BindView(R.id.tv_store_manually_label)
    AppCompatTextView tvStoreManuallyLabel;
    @BindView(R.id.rv_banner)
    RecyclerView rvBanner;
    @BindView(R.id.v_pickup_delivery_instruction_anchor)
    View vPickupDeliveryInstructionAnchor;
    @BindView(R.id.tv_pickup_delivery_instruction_max_counter)
    AppCompatTextView tvPickupDeliveryInstructionMaxCounter;

    /**
     * Shows the chosen store's details. Its items are what onStoreSelected hands back to the view
     * model.
     */
    public PickupStoreAdapter storeAdapter;
    /**
     * Obtained with the activity as owner, so the same instance is returned to other fragments of
     * that activity. The QR view model below is scoped to this fragment only.
     */
    public PickupViewModel viewModel;
    public DineInHost host;
    /**
     * Store that proceed acts on. While it is null, the proceed click only puts the store-required
     * error on the table field.
     */
    public Store selectedStore;
    public LoadingDialog progressDialog;
    public boolean isForCheckout;
    public boolean isForCart;
    /**
     * Scan mode is the default; it is switched off only when the isForScan argument is present and
     * false.
     */
    public boolean isForScan = true;
    public Dialog errorDialog;
    public boolean useCurrentLocation = false;
    public MapStoreSelectionFragment mapFragment;
    /**
     * -1 means unset. The silent menu-switch path in proceedWithMenuChange sets it to 1 before
     * confirming the store.
     */
    public int pendingOrderType = -1;
    public boolean pendingFlag;
    public boolean showAllOnMap = false;
    /**
     * -1 when no city is chosen, in which case showMapView asks the existing map for all stores
     * rather than one city's stores.
     */
    public int selectedCityId = -1;
    /**
     * Set again on every use-my-location click and read when pickup locations arrive.
     */
    public boolean locationPermissionPending = true;
    public Context context;
    public QrViewModel qrViewModel;
    /**
     * A non-empty list makes a differing menu on proceed go through proceedWithMenuChange, and
     * tells the country selection dialog that a cart exists.
     */
    public List<CartTable> cartItems;
    /**
     * Passed to the reader's invalid-code message when a typed store id is not found.
     */
    public String lastQrCode;
    /**
     * Deep link intent held while the user switches country from handleDeepLink.
     * showCountryChangeDialog clears it for location-driven changes.
     */
    public Intent pendingIntent;

    /**
     * Holds one of the PICKUP_STATE_ values below. It is read by resetPickupView, the manual-field
     * and submit clicks, onScanCancelled and onLocationUpdated.
     */
    public int pickupState;

    /**
     * How resetPickupView uses each state: ENTER_MANUAL hides the store-id panel and shows
     * banners. MANUAL shows the panel, hides banners and focuses the id field. MANUAL_RESULTS
     * shows the panel and hides banners without focusing. SCANNING_QR matches no branch, leaving
     * both visibilities to showQrScanner.
     */
    private static final int PICKUP_STATE_ENTER_MANUAL = 1;
    private static final int PICKUP_STATE_SCANNING_QR = 2;
    private static final int PICKUP_STATE_MANUAL = 3;
    private static final int PICKUP_STATE_MANUAL_RESULTS = 4;
    public BannerAdapter bannerAdapter;
    /**
     * Cities that have at least one dine-in store; this list feeds the city field.
     * allPickupLocations keeps every city that survives StoreFilter and is what a typed store id
     * is searched in.
     */
    public ArrayList pickupLocations;
    /**
     * Passed to confirmStore. selectStore resets it to manual whenever a store is chosen.
     */
    public String selectionSource = "manual";
    public ArrayList allPickupLocations;

    /**
     * Writes the error set straight into the reader's configErrors field, so the views must
     * already be bound.
     */
    public static void setQrErrors(DineInFragment fragment, QRConfigErrors errors) {
        fragment.qrCodeView.configErrors = errors;
    }

    /**
     * Passes raw text to the reader's handleScannedText as if it had been scanned; this needs
     * bound views.
     */
    public static void submitScannedText(DineInFragment fragment, String s) {
        fragment.qrCodeView.handleScannedText(s);
    }

    /**
     * The store and table of a scanned QR text go the manual way: the store id is submitted, the
     * table number entered, and the store confirmed.
     */
    public static void onQrStoreFound(DineInFragment fragment, com.plateform.qr.model.QRSubmitResponse answer) {
        // MANUAL_RESULTS makes resetPickupView show the store-id panel without opening the
        // keyboard.
        fragment.pickupState = PICKUP_STATE_MANUAL_RESULTS;
        // Besides resetting the layout, this re-enables the store-id field. The replayed submit
        // needs that, because submit only looks up while the field is enabled.
        fragment.resetPickupView();
        // The store id is typed into the field and the submit click is replayed, so lookup and
        // city and store selection run exactly as for a typed id. For example, id 1234 is searched
        // in allPickupLocations, and its city and store are selected if they offer dine in.
        fragment.etManualStore.setText(String.valueOf(answer.getStore().getStoreId()));
        fragment.onViewClicked(fragment.tvManualSubmit);
        // The table number is set only after the submit, and then the proceed click is replayed.
        // If the lookup selected nothing and no store was chosen before, proceed only shows the
        // store-required error.
        fragment.tvDeliveryInstructions.setText(answer.getTableNumber());
        fragment.onViewClicked(fragment.btnPickupProceed);
    }

    public static void onPickupLocationsLoaded(DineInFragment fragment, Event event) {
        // Events already marked as handled are skipped, so one result is not applied twice.
        if (event != null && !event.isAlreadyHandled()) {
            List data = (List) event.getData();
            fragment.hideProgress();
            if (PermissionHelper.hasLocationPermission(fragment.getActivity())
                    && PermissionHelper.hasLocationPermission(fragment.getActivity())
                    && fragment.locationPermissionPending) {
                PermissionHelper.requestLocationPermission(fragment.getActivity(), fragment);
            }
            // StoreFilter removes entries from data in place. Both allPickupLocations and the
            // dine-in list therefore start from the filtered set, and allPickupLocations still
            // contains cities without dine-in stores.
            fragment.pickupLocations.clear();
            data.removeIf(new StoreFilter());
            fragment.allPickupLocations = new ArrayList<>(data);
            ArrayList locations = fragment.pickupLocations;
            ArrayList dineInLocations;
            // An empty result copies the empty list, leaving the city field with no entries.
            if (data.size() > 0) {
                // keep only cities that have at least one store offering dine in
                dineInLocations = new ArrayList<>();
                // A city is added once, at its first store whose services report getDin() equal to
                // 1. For example, with stores reporting 0, 1, 1, the city is added at the second
                // store and the loop breaks.
                for (PickupLocation location : (List<PickupLocation>) data) {
                    for (Store store : location.getStores()) {
                        if (store.getServices() != null && store.getServices().getDin() == 1) {
                            dineInLocations.add(location);
                            break;
                        }
                    }
                }
            } else {
                dineInLocations = new ArrayList<>(data);
            }
            locations.addAll(dineInLocations);
            // The field receives its own copy, so later clear() calls on pickupLocations do not
            // empty the list it holds.
            fragment.etCityAuto.setAutoCompleteList(new ArrayList<>(fragment.pickupLocations));
        }
    }

    @Override
    public final void openLocation(Location location) {
        SnackbarUtils.openMapLocation(location, getActivity());
    }

    @Override
    public final void handleDeepLink(String deepLink) {
        // hideProgress touches views, so it runs only while a view exists and the fragment is
        // attached.
        if (getView() != null && isAdded()) {
            hideProgress();
        }

        final Intent intent = DeepLinkParser.parse(deepLink);
        // A link without a countryId extra does nothing here. A link matching the current country,
        // compared ignoring case, closes this screen and is handed to the view model. A null or
        // different country resets to manual entry and asks the user to change country.
        if (intent.hasExtra("countryId")) {
            String c = intent.getStringExtra("countryId");
            if (c != null && c.equalsIgnoreCase(viewModel.getCountryId())) {
                host.closeScreen();
                viewModel.handleDeepLink(intent);
            } else {
                pickupState = PICKUP_STATE_ENTER_MANUAL;
                resetPickupView();
                // Looks up the validation entry for the link's country, which the dialog receives
                // as the country to suggest.
                CountrySpecificValidation data1 = SnackbarUtils.getCountryValidationById(c);
                DialogHelper.showCountryChangeDialog(getActivity(), getString(R.string.change_country),
                        String.format(getString(R.string.non_operational_country_msg),
                                SnackbarUtils.getCountryValidation(viewModel.getCountryId()).getFullCountryName()),
                        CountryMapper.getCountries(AppHolder.getInstance().dataRepository), data1,
                        selected -> {
                            // The intent is kept in pendingIntent while the chosen country's
                            // config is loaded.
                            pendingIntent = intent;
                            loadCountryConfig(selected);
                        }, "Pickup (Drive Thru)");
            }
        }
    }

    @Override
    public final void requestCameraAccess(boolean b) {
        // Once the camera permission is recorded as denied, the system prompt is not shown again.
        // The app details settings screen opens with request code 102, and onActivityResult
        // re-checks the permission when the user returns.
        if (qrViewModel.isCameraPermissionDenied()) {
            //user has denied but we need the permission
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package",
                    getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 102);
        } else {
            // b chooses between a direct system request with code 101, answered in
            // onRequestPermissionsResult, and the helper's own request flow.
            if (b) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                        .CAMERA}, 101);
            } else {
                PermissionHelper.requestCameraPermission(getActivity(), this);
            }
        }
    }

    @Override
    public final String getOrderType() {
        return "DINEIN";
    }

    @Override
    public final void onDetached() {

    }

    @Override
    public final void onLocationCleared() {
        //don't handle
    }

    @Override
    public final void onPositive() {
        //don't handle
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_dine_in;
    }

    @Override
    public final String getViewMode() {
        // Any state with the map frame hidden, including QR scanning, is reported as ListView.
        return mapViewContainer.getVisibility() == View.VISIBLE ? "MapView"
                : "ListView";
    }

    @Override
    public final void onOrderTypeChanged(String orderType) {
        // Choosing DINEIN again only hides the keyboard. Other types pass the current checkout and
        // cart flags to the host with showTabs false. An unknown type still records this screen as
        // current.
        hideSoftKeyboard();
        if (orderType.equals("DINEIN")) {
            return;
        }
        switch (orderType) {
            case "STORE":
                host.onDeliveryRequested(isForCheckout, isForCart, false);
                break;
            case "DELIVERY":
                host.onDeliveryConfirmed(isForCheckout, isForCart);
                break;
            case "DRIVETHRU":
                host.onDriveThruRequested(isForCheckout, isForCart, false);
                break;
            case "CARHOP":
                host.onCarhopRequested(isForCheckout, isForCart, false);
                break;
            default:
                break;
        }
        host.setCurrentScreen("DineInFragment");
    }

    @Override
    public final void launchIntentForResult(Intent intent) {
        // Started with request code 3. The result reaches onActivityResult, which hides progress
        // and hands the data to the reader because the code is neither 9001 nor 102.
        startActivityForResult(intent, 3);
    }

    @Override
    public final void onCountryValidated(CountrySpecificValidation country) {
        // A validated country goes straight into the same config-loading path as a country picked
        // from a dialog.
        loadCountryConfig(country);
    }

    /**
     * Must be implemented by the hosting activity, and onAttach throws otherwise. Switching to
     * other order types, confirming a pickup and closing the screen all go through it.
     */
    public interface DineInHost extends ViewCallback {
        void onPickupConfirmed(boolean isForCheckout, boolean isForCart);

        void onStoreOrderRequested(Store store, boolean isForCheckout, boolean isForCart, int
                indexDefaultSelected);

        void onCartCheckRequested();

        void onDriveThruRequested(boolean isForCheckout, boolean isForCart, boolean showTabs);

        void onCarhopRequested(boolean isForCheckout, boolean isForCart, boolean showTabs);

        void onDeliveryRequested(boolean isForCheckout, boolean isForCart, boolean showTabs);

        void onStoreSelectionReset();

        void onDeliveryConfirmed(boolean isForCheckout, boolean isForCart);

        void onQrScanRequested();

        void onMapRequested();

        void onListRequested();

        void onLocationResolved(int targetMode, android.location.Location location);

        void onHostRefreshed();

        void onTabsReset();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for the color lookups in resetPickupView and showQrScanner and for
        // the sp conversion in applyCompactLayout.
        this.context = context;
        if (context instanceof DineInHost) {
            host = (DineInHost) context;
        } else {
            throw new IllegalStateException("Host must implement IDineInHost");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeAdapter = new PickupStoreAdapter(this);
        // Each flag is read only when its key is present. A missing isForScan keeps the default
        // true, and a present key is taken as given.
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
        // The adapters and the pickupLocations list are created before any view exists, so the
        // observers registered in onViewCreated already find them.
        this.bannerAdapter = new BannerAdapter();
        pickupLocations = new ArrayList();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null && getActivity().getWindow() != null) {
            // With ADJUST_RESIZE the window shrinks when the keyboard opens, and
            // onKeyboardHeightChanged adds matching padding so the dropdowns can still be scrolled
            // into view.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        viewModel = new ViewModelProvider(getActivity(), new PickupViewModelFactory(new PickupRepository(AppHolder.getInstance()))).get
                (PickupViewModel.class);
        qrViewModel = new ViewModelProvider(this, AppInjector.provideQrViewModelFactory()).get
                (QrViewModel.class);
        viewModel.trackScreen("Dinein");
        qrViewModel.errorEvent.observe(getViewLifecycleOwner(), new FragmentEventObserver(this, 7));
        // A successful QR submit result is routed to onQrStoreFound, which replays the manual
        // entry path with the returned store and table.
        qrViewModel.submitEvent.observe(getViewLifecycleOwner(), answer -> onQrStoreFound(this, answer));

        qrViewModel.loadingState.observe(getViewLifecycleOwner(), new ObserverSwitch(this, 6));
        // QR config and error texts are fetched on every view creation. Every camera start reads
        // them back through getQrSettings and getQrErrors.
        qrViewModel.fetchQrConfig();
        qrViewModel.fetchQrErrors();
        viewModel.pickupLocationsEvent.observe(getViewLifecycleOwner(), new DineInPickupLocationsObserver(this, 3));
        viewModel.nearbyStoresEvent.observe(getViewLifecycleOwner(), new LocationObserver(this, 1));

        // These observers use the view's lifecycle owner, so they are removed together with the
        // view.
        viewModel.loadingEvent.observe(getViewLifecycleOwner(), new ProgressObserver(this, 2));
        viewModel.errorEvent.observe(getViewLifecycleOwner(), new DineInStoreConfirmObserver(this, 4));

        viewModel.storeListEvent.observe(getViewLifecycleOwner(), new EventDispatcher(this, 3));

        viewModel.fetchBanners("DINE_IN_BANNER_GROUP").observe(getViewLifecycleOwner(),
                new DineInBannerObserver(this, 5));

        // List mode is used unless the map is both the default and enabled. Only this branch
        // fetches pickup locations and tracks the list view here.
        if (!viewModel.isMapViewDefault() || !viewModel.isMapViewEnabled()) {
            updateMapSwitch();
            mapViewContainer.setVisibility(View.GONE);
            viewModel.fetchPickupLocations();
            viewModel.trackViewMode("ListView",
                    "ViewListView", null, "DINEIN", "Dinein");
        } else {
            showMapView();
        }
        PrefUtils.setFormattedText(GlideOptionsBuilder.INSTANCE, App.instance,
                R.string.s_dine_in_max, tvPickupDeliveryInstructionMaxCounter);

        rvStores.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvStores.setAdapter(storeAdapter);
        rvStores.setVisibility(View.GONE);

        rvBanner.setLayoutManager(new LinearLayoutManager(rvBanner.getContext(),
                RecyclerView.HORIZONTAL, false));
        rvBanner.setAdapter(bannerAdapter);


        // Chooses the start mode. Scan mode goes through startQrScan, while manual mode sets
        // ENTER_MANUAL and resets the layout to show banners.
        if (isForScan) {
            pickupState = PICKUP_STATE_SCANNING_QR;
            startQrScan();
        } else {
            pickupState = PICKUP_STATE_ENTER_MANUAL;
            resetPickupView();
        }
        // Each field reports its own view id, and onItemSelected and onItemCleared switch on that
        // id to tell the city field from the store field.
        etCityAuto.listener = this;
        etCityAuto.viewId = etCityAuto.getId();
        etStoreAuto.listener = this;
        etStoreAuto.viewId = etStoreAuto.getId();
        etCityAuto.setCountryFlag(SnackbarUtils
                .getCountryFlag(AppHolder.getInstance().prefManager.getLanguage(), PrefManager.getCountryId()));
        // The scan entry is hidden entirely when the view model reports QR scan as disabled.
        frameUseScanQr.setVisibility(viewModel.isQrScanEnabled() ? View.VISIBLE : View.GONE);

        tvDeliveryInstructions.addTextChangedListener(new InstructionsTextWatcher(this));
        etManualStore.addTextChangedListener(new ManualStoreTextWatcher(this));
        tilDeliveryInstructions.setHint(viewModel.repository.config.settings.getTableNumberHint());
        tvPickupDeliveryInstructionHelper.setText(viewModel.repository.config.settings.getTableNumberHelper());
        tvStorePickupTitle.setText(getString(R.string.s_dine_store_title));

        // The table number is numeric and at most three characters, so 7, 42 or 105 are accepted
        // but a fourth digit is dropped.
        tvDeliveryInstructions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        tvDeliveryInstructions.setInputType(InputType.TYPE_CLASS_NUMBER);

        AppHolder.getInstance().dataRepository.cartItems.observe(getViewLifecycleOwner(), new DineInCartObserver(this, 3));

        // Starts the location work after a 300 ms delay on a new Handler.
        new Handler().postDelayed(new DineInLocationStarter(this, 2), 300L);
        progressDialog = new LoadingDialog(getActivity());
        // Posting to the container defers the keyboard tracker until the view's message queue
        // runs, after this method returns.
        clPickupContainer.post(new DineInKeyboardTrackerStarter(this));
        ViewUtils.configureInput(etManualStore);
        ViewUtils.configureInput(tvDeliveryInstructions);
        progressDialog = new LoadingDialog(getActivity());
        clPickupContainer.post(new DineInKeyboardTrackerStarter(this));
    }

    @OnClick({R.id.btn_pickup_proceed
            , R.id.iv_gps
            , R.id.frame_use_my_location
            , R.id.iv_qr
            , R.id.frame_use_scan_qr
            , R.id.btn_use_my_current_location
            , R.id.iv_back
            , R.id.ll_scan_qr
            , R.id.ll_use_my_location
            , R.id.tv_scan_qr
            , R.id.mapViewContainer
            , R.id.et_manual_store
            , R.id.ll_manual_input_container
            , R.id.tv_manual_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pickup_proceed:
                if (selectedStore != null) {
                    // The current menu config is read before the new store's config is fetched, so
                    // the two can be compared when the fetch returns.
                    MenuConfigModel menuConfig = viewModel.getMenuConfig();
                    viewModel.fetchMenuConfig(selectedStore.getStoreId(), "DINEIN")
                            .observe(getViewLifecycleOwner(),
                                    (Observer<Object>)
                                            eventData -> {
                                                // Assumes the LiveData emits an Event wrapping a
                                                // MenuConfigModel.
                                                MenuConfigModel data = (MenuConfigModel) ((Event) eventData).getData();
                                                if (selectedStore != null) {
                                                    // The table number travels as the store's delivery
                                                    // instructions. Address type and subtype are both
                                                    // set to DINEIN before any later step uses the
                                                    // store.
                                                    if (tvDeliveryInstructions != null
                                                            && tvDeliveryInstructions.getText() !=
                                                            null) {
                                                        String s = tvDeliveryInstructions.getText
                                                                ().toString();
                                                        selectedStore
                                                                .setDeliveryInstructions(s);
                                                    }
                                                    selectedStore
                                                            .setAddressType("DINEIN");
                                                    selectedStore
                                                            .setAddressSubType("DINEIN");
                                                }
                                                // A menu change is considered only when both ids are
                                                // non-empty, differ ignoring case, and the cart has
                                                // items. For example, ids A1 and a1 count as equal
                                                // and go straight to proceedToMenu.
                                                if (menuConfig != null && !StringUtils.isNullOrEmpty(menuConfig
                                                        .getMenuConfigId()) && data != null && !StringUtils.isNullOrEmpty(data
                                                        .getMenuConfigId())) {
                                                    if (!menuConfig.getMenuConfigId()
                                                            .equalsIgnoreCase(data.getMenuConfigId())) {
                                                        //store has diff menu
                                                        if (cartItems != null && cartItems.size() > 0) {
                                                            proceedWithMenuChange(this, true, data);
                                                            return;
                                                        }
                                                    }
                                                }
                                                // Reached when the menus match, either id is empty,
                                                // or the cart is empty.
                                                proceedToMenu(this, data);
                                            });
                } else {
                    // With no store chosen, the store-required error is shown on the table-number
                    // field.
                    tilDeliveryInstructions.setError(viewModel.getStoreRequiredError());
                }
                break;
            case R.id.btn_use_my_current_location:
            case R.id.frame_use_my_location:
            case R.id.iv_gps:
            case R.id.ll_use_my_location:
                // Both flags are set before the permission request. locationPermissionPending is
                // read again when pickup locations arrive.
                useCurrentLocation = true;
                locationPermissionPending = true;
                PermissionHelper.requestLocationPermission(getActivity(), this);

                break;
            case R.id.mapViewContainer:
                viewModel.trackViewMode("ListView",
                        "ClickedOnMapView", null, "DINEIN", "Dinein");
                showMapView();
                break;
            case R.id.iv_qr:
            case R.id.tv_scan_qr:
            case R.id.frame_use_scan_qr:
            case R.id.ll_scan_qr:
                // The state is set before startQrScan, because the reset inside showQrScanner
                // reads it.
                pickupState = PICKUP_STATE_SCANNING_QR;
                startQrScan();
                viewModel.trackQrScan("DineIn");
                break;
            case R.id.ll_manual_input_container:
            case R.id.et_manual_store:
                // From scan mode, a tap on the store-id area moves to the MANUAL state, whose
                // reset already focuses the field. From any other state, only focus and keyboard
                // are requested.
                if (pickupState == PICKUP_STATE_SCANNING_QR) {
                    pickupState = PICKUP_STATE_MANUAL;
                    resetPickupView();
                    focusManualInput();
                    tvManualSubmit.setVisibility(View.GONE);
                } else {
                    focusManualInput();
                }
                break;
            case R.id.tv_manual_submit:
                // Submit performs a lookup only while the field is enabled and holds non-blank
                // text. After the lookup the field is disabled and the button reads Change, so the
                // next click takes the else branch and clears the field.
                if (etManualStore.isEnabled() && !StringUtils.isNullOrEmpty(etManualStore.getText().toString()
                        .trim())) {
                    etManualStore.setEnabled(false);
                    tvManualSubmit.setText(getString(R.string.change));
                    tvManualSubmit.setVisibility(View.VISIBLE);

                    // findStore searches allPickupLocations for the trimmed id. The result is used
                    // as a city and store pair, and null means not found.
                    Pair storeResult = viewModel.findStore(etManualStore
                            .getText().toString()
                            .trim(), allPickupLocations);
                    if (storeResult != null) {
                        // A found store with null services does nothing more, leaving the field
                        // disabled and the button reading Change.
                        if (((Store) storeResult.second).getServices() != null) {
                            if (((Store) storeResult.second).getServices().getDin() == 1) {
                                etCityAuto.setText(((PickupLocation) storeResult.first)
                                        .getLocalizedName());
                                // selectCity runs before selectStore because selectCity clears any
                                // selected store; reversing the two calls would drop the found
                                // store.
                                selectCity(((PickupLocation) storeResult.first));
                                selectStore(((Store) storeResult.second));
                                rvStores.setVisibility(View.VISIBLE);
                                etStoreAuto.setText(((Store) storeResult.second)
                                        .getLocalizedName());
                                etStoreAuto.setAutoCompleteList(new ArrayList<>((viewModel
                                        .filterDineInStores(((PickupLocation) storeResult.first)
                                                .getStores()))));
                                // Proceed is enabled directly, and updateProceedButton then
                                // derives the same state from rvStores, which was just made
                                // visible.
                                btnPickupProceed.setEnabled(true);

                                updateProceedButton();
                                viewModel.trackManualStoreEntry(((Store) storeResult.second)
                                                .getStoreId(),
                                        "DineIn", "ValidStoreID");
                            } else {
                                // The store exists but does not offer dine in, so the reader shows
                                // its service error with the dine-in label.
                                viewModel.trackManualStoreEntry(0, "DineIn", "InValidStoreID");
                                qrCodeView.showServiceError(0, 0, 1,
                                        0, getString(R
                                                .string.dine_in),
                                        qrViewModel.getQrSettings(), qrViewModel.getQrErrors());
                            }
                        }
                    } else {
                        viewModel.trackManualStoreEntry(0, "DineIn", "InValidStoreID");
                        // No store with that id exists, so the reader shows its invalid-code
                        // message for lastQrCode.
                        qrCodeView.showInvalidCode(lastQrCode);
                        // The reader's line is hidden in the store-id mode: the field's label says it.
                        tvManualStoreLabel.setText(qrCodeView.getLastMessage());
                    }
                } else {
                    // The button's text picks the branch. The select-from-list text set by
                    // showQrScanner leaves the camera for the dropdowns, and only does so in scan
                    // state. Any other text, such as Change after a lookup, reopens an empty id
                    // field.
                    if (tvManualSubmit.getText().equals(getString(R.string.select_from_list))) {
                        if (pickupState == PICKUP_STATE_SCANNING_QR) {
                            //from camera to manual
                            pickupState = PICKUP_STATE_MANUAL_RESULTS;
                            resetPickupView();
                            tvManualSubmit.setVisibility(View.GONE);
                        }
                    } else {
                        etManualStore.setText(null);
                        etManualStore.setEnabled(true);
                        tvManualStoreLabel.setText(null);
                        focusManualInput();
                        tvManualSubmit.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.iv_back:
                hideSoftKeyboard();
                host.closeScreen();
                break;
            default:
                break;
        }
    }

    public final void updateMapSwitch() {
        // The map toggle is shown only when the view model has the map view enabled.
        if (viewModel.isMapViewEnabled()) {
            switchMapView.setVisibility(View.VISIBLE);
        } else {
            switchMapView.setVisibility(View.GONE);
        }
    }

    public final void focusManualInput() {
        // Focus and cursor are set now. DineInKeyboardOpener is posted to run 200 ms later.
        etManualStore.requestFocus();
        etManualStore.setCursorVisible(true);
        etManualStore.postDelayed(new DineInKeyboardOpener(this, 2), 200L);
    }

    @Override
    public final void onKeyboardHeightChanged(int height, int orientation) {
        Log.i("DeliveryPickupFragment", "onKeyboardHeightChanged in pixels: " +
                height + " " + (orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" :
                "landscape"));
        if (nestedScroll != null) {
            if (height > 0) {

                // While the store-id field has focus, padding and scroll position are left
                // unchanged.
                if (etManualStore.hasFocus()) {
                    return;
                }
                // Bottom padding equal to the keyboard height lets the scroll view bring the
                // dropdown area above the keyboard. The scroll waits 100 ms so it happens after
                // the new padding is laid out.
                clPickupScrollContainer.setPadding(0, 0, 0, height);
                nestedScroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nestedScroll.smoothScrollTo(0, (int) llDropDown.getY());
                    }
                }, 100);
            } else {
                // A closed keyboard restores a 20 dp bottom padding and scrolls back to the top.
                clPickupScrollContainer.setPadding(0, 0, 0, ViewUtils.dpToPx(20, App.instance));
                nestedScroll.smoothScrollTo(0, 0);
            }
        }
    }

    public final void showNoStoreError() {
        // A non-null errorDialog prevents a second dialog from opening. Only the positive button
        // resets it, and that button also clears the city text.
        if (errorDialog == null)
            errorDialog = DialogHelper.showErrorDialog(getActivity(), getString(R.string.oops),
                    getString(R.string.error_pick_up_no_store_found),
                    getString(R.string.dismiss), new DialogHelper.ConfirmationListener() {
                        @Override
                        public void onPositive() {
                            errorDialog = null;
                            if (etCityAuto != null) {
                                etCityAuto.setText("");
                            }
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
    }

    public final void updateProceedButton() {
        // Proceed is enabled exactly when the store details list is visible, whatever
        // selectedStore holds.
        if (rvStores.getVisibility() == View.VISIBLE) {
            btnPickupProceed.setEnabled(true);
        } else {
            btnPickupProceed.setEnabled(false);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the reader, stops location updates and destroys both autocomplete fields. The
        // loading dialog's listener is dropped before dismissal, and onResume sets it again.
        qrCodeView.release();
        LocationUtils.Companion.getInstance(requireActivity()).stopLocationUpdates();
        etStoreAuto.destroy();
        etCityAuto.destroy();
        if (progressDialog != null) {
            progressDialog.listener = null;

            progressDialog.dismiss();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (qrCodeView != null) {
            // The camera stops whenever the fragment pauses. onResume restarts it only if the
            // reader is still visible.
            qrCodeView.stopCamera();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive after the view is gone are ignored.
        if (!isViewAlive()) {
            return;
        }
        // Code 100 goes straight to the helper. Code 101 first records whether the camera is still
        // not granted, which makes the next requestCameraAccess open app settings instead of
        // prompting again.
        if (requestCode == 100) {
            PermissionHelper.handlePermissionResult(getActivity(), requestCode, permissions, grantResults, this);
        } else if (requestCode == 101) {
            if (qrViewModel != null) {
                qrViewModel.setCameraPermissionDenied(!PermissionHelper.hasPermissions(getActivity(),
                        Arrays.asList(new String[]{Manifest.permission.CAMERA})));
            }
            PermissionHelper.handlePermissionResult(getActivity(), requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts the camera with fresh QR settings only while the reader is visible, which in
        // practice means scan mode.
        if (qrCodeView.getVisibility() == View.VISIBLE && qrViewModel != null) {
            qrCodeView.startCamera(getActivity(), qrViewModel.isCameraPermissionDenied(),
                    SnackbarUtils.buildQrConfig(qrViewModel.getQrSettings(), qrViewModel.getQrErrors()));
        }
        // progressDialog is created in onViewCreated, so it exists by the time the fragment
        // resumes.
        progressDialog.listener = this;
    }

    /**
     * menuChanged (the store has another menu) chooses between "clear the cart and continue" and
     * "switch menu" (only the prices differ), each either silent or behind a dialog depending on
     * the DPOD popup setting.
     */
    public static void proceedWithMenuChange(DineInFragment fragment, boolean menuChanged, MenuConfigModel
            newMenuConfig) {
        // The popup preference is read from the PrefManager singleton on each call.
        boolean menuAlert = PrefManager.getInstance().isDpodPopupEnabled();
        if (menuChanged) {
            if (menuAlert) {
                DialogHelper.showMenuChangeDialog(fragment.getActivity(), new DineInMenuChangeListener(fragment, newMenuConfig),
                        fragment.viewModel.getMenuChangeTitle(), fragment.viewModel.getMenuChangeMessage(),
                        fragment.viewModel.getMenuChangePositive(), fragment.viewModel.getMenuChangeNegative(),
                        true);
            } else {
                // Silent path: the new menu is stored and the cart cleared before confirmStore
                // starts, and progress is shown until confirmation reports back.
                fragment.viewModel.setMenuConfig(newMenuConfig);
                fragment.viewModel.clearCart();
                fragment.showProgress();
                fragment.viewModel.confirmStore(fragment.selectedStore, 4, fragment.selectionSource);
            }
        } else {
            if (menuAlert) {
                DialogHelper.showMenuSwitchDialog(fragment.getActivity(),
                        new DineInMenuSwitchListener(fragment, newMenuConfig),
                        fragment.viewModel.getMenuSwitchTitle(), fragment.viewModel.getMenuSwitchMessage(),
                        PickupHelper.getMenuSwitchPositiveText(), PickupHelper.getMenuSwitchNegativeText());
            } else {
                // Silent switch keeps the cart. The flags are forced to cart mode, not checkout,
                // and pendingOrderType is set to 1 before the store is confirmed.
                fragment.isForCheckout = false;
                fragment.isForCart = true;
                fragment.pendingOrderType = 1;
                fragment.showProgress();
                fragment.viewModel.confirmStore(fragment.selectedStore, 4, fragment.selectionSource);
            }
        }
    }

    public static void proceedToMenu(DineInFragment fragment, MenuConfigModel newMenuConfig) {
        // The current price config is captured before the fetch and handed to
        // DineInPriceConfigObserver together with the new menu config. selectedStore must be
        // non-null, because its id is read here.
        PriceConfigModel priceConfig = fragment.viewModel.getPriceConfig();

        fragment.viewModel.fetchPriceConfig(fragment.selectedStore.getStoreId(), "DINEIN")
                .observe(fragment.getViewLifecycleOwner(), new DineInPriceConfigObserver(fragment, priceConfig, newMenuConfig));
    }

    @Override
    public final void onItemSelected(int viewId, Object item) {
        switch (viewId) {
            case R.id.et_city_auto:
                // A city pick selects the city and then clears the store, so the store field
                // starts empty with only that city's dine-in stores.
                if (item instanceof PickupLocation) {
                    //City has been selected from drop down
                    PickupLocation pickupLocation = (PickupLocation) item;
                    if (pickupLocation != null) {
                        selectCity(pickupLocation);
                        selectStore(null);
                    }
                }
                break;
            case R.id.et_store_auto:
                if (item instanceof Store) {
                    //Store has been selected from drop down
                    selectedStore = (Store) item;
                    if (selectedStore != null && isAdded()) {
                        rvStores.setVisibility(View.VISIBLE);
                        selectStore(selectedStore);
                    }
                }
                break;
        }
    }

    public final void selectCity(PickupLocation pickupLocation) {
        // Any previous store is cleared first. The city id is kept for showMapView, and the store
        // list is rebuilt from filterDineInStores.
        etStoreAuto.clearSelection();
        clearSelectedStore();
        selectedCityId = pickupLocation.getCityId();
        etStoreAuto.setAutoCompleteList(new ArrayList<>(viewModel
                .filterDineInStores(pickupLocation.getStores())));
        viewModel.trackCitySelected("Dinein");
    }

    @Override
    public final void onItemCleared(int viewId) {
        switch (viewId) {
            // Clearing the city empties the store list and selection. Clearing the store acts only
            // when a store is selected and the fragment is attached.
            case R.id.et_city_auto:
                etStoreAuto.setAutoCompleteList(null);
                etStoreAuto.clearSelection();
                clearSelectedStore();
                break;
            case R.id.et_store_auto:
                if (selectedStore != null && isAdded()) {
                    clearSelectedStore();
                }
                break;
        }
    }

    public final void clearSelectedStore() {
        selectedStore = null;
        rvStores.setVisibility(View.GONE);
        tvStoreDetailTitle.setVisibility(View.GONE);
        // Proceed is disabled, and the follow-up updateProceedButton agrees because rvStores is
        // now gone.
        btnPickupProceed.setEnabled(false);
        updateProceedButton();
    }

    public final void startQrScan() {
        ViewUtils.hideKeyboard(getActivity());
        // When the loading dialog reports a positive height, a TaskRunnable is posted after 50 ms
        // instead of showing the scanner at once.
        if (progressDialog != null && progressDialog.height > 0) {
            new Handler().postDelayed(new TaskRunnable(this, 2), 50L);
        } else {
            showQrScanner();
        }
    }

    public final void showQrScanner() {
        // Returns when the views are not bound, as before binding or after teardown.
        if (qrCodeView == null) {
            // views are not bound
            return;
        }
        // The reset runs first and its layout is then overridden for scanning: white background,
        // the non-compact layout, reader visible, and banners, dropdowns and proceed hidden.
        resetPickupView();
        clPickupContainer.setBackgroundColor(
                ContextCompat.getColor(context, R.color.white));
        applyCompactLayout(false);
        qrCodeView.setVisibility(View.VISIBLE);
        rvBanner.setVisibility(View.GONE);
        tvStorePickupTitle.setVisibility(View.GONE);

        llDropDown.setVisibility(View.GONE);
        tvDeliveryInstructionTitle.setVisibility(View.GONE);
        clPickupDeliveryContainer.setVisibility(View.GONE);
        btnPickupProceed.setVisibility(View.GONE);

        // The id field is emptied and made non-focusable, so a tap is handled as a click in
        // onViewClicked, which switches to manual mode.
        etManualStore.setText(null);
        etManualStore.setEnabled(true);
        etManualStore.setFocusable(false);
        clManualContainer.setVisibility(View.VISIBLE);
        tvManualSubmit.setVisibility(View.VISIBLE);
        // onViewClicked compares the button text against this exact string to choose the
        // camera-to-dropdown branch.
        tvManualSubmit.setText(getString(R.string.select_from_list));
        clearSelectedStore();

        // The reader's listener and mode are set before the camera starts with the current QR
        // settings and errors.
        qrCodeView.listener = this;
        qrCodeView.mode = 2;

        qrCodeView.startCamera(getActivity(), qrViewModel.isCameraPermissionDenied(),
                SnackbarUtils.buildQrConfig(qrViewModel.getQrSettings(),
                        qrViewModel.getQrErrors()));

        // The scroll view wraps its content while scanning. resetPickupView sets its height back
        // to 0, which a ConstraintLayout treats as match-constraints.
        ViewGroup.LayoutParams layoutParams = nestedScroll.getLayoutParams();
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        nestedScroll.setLayoutParams(layoutParams);
        qrCodeView.refreshLayout(getActivity());
    }

    public final void applyCompactLayout(boolean compact) {
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) llManualInputContainer.getLayoutParams();

        ConstraintLayout.LayoutParams layoutParams1 =
                (ConstraintLayout.LayoutParams) tvManualStoreLabel.getLayoutParams();
        // Margins are 8 dp in both modes, so only text size differs. Compact sets 14 sp on the
        // submit button and the id field. Non-compact sets 11 sp on the submit button and leaves
        // the field at whatever size it last had.
        if (compact) {
            layoutParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            layoutParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            layoutParams1.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            layoutParams1.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            tvManualSubmit.setTextSize(ViewUtils.pxToSp(getResources().getDimensionPixelSize(R.dimen.sp_14), context));
            etManualStore.setTextSize(ViewUtils.pxToSp(getResources().getDimensionPixelSize(R.dimen.sp_14), context));
        } else {
            layoutParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            layoutParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            layoutParams1.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            layoutParams1.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            tvManualSubmit.setTextSize(ViewUtils.pxToSp(getResources().getDimensionPixelSize(R.dimen.sp_11), context));
        }

        // The edited params are written back so the new margins take effect.
        llManualInputContainer.setLayoutParams(layoutParams);
        tvManualStoreLabel.setLayoutParams(layoutParams1);
    }

    @Override
    public final void onScanCancelled() {
        // Cancelling only changes the layout while in scan state, moving to the store-id panel
        // without focusing the field.
        if (pickupState == PICKUP_STATE_SCANNING_QR) {
            pickupState = PICKUP_STATE_MANUAL_RESULTS;
            resetPickupView();
        }
    }

    @Override
    public final void onScanReset() {

    }

    public final void resetPickupView() {

        // Restores the blue background and list layout for every state, including on the way into
        // showQrScanner.
        clPickupContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBlueBackground));
        qrCodeView.setVisibility(View.GONE);
        tvStorePickupTitle.setVisibility(View.VISIBLE);
        llDropDown.setVisibility(View.VISIBLE);

        // Clears both fields' selections and the store list, but selectedStore itself is kept.
        etCityAuto.clearSelection();
        etStoreAuto.clearSelection();
        etStoreAuto.setAutoCompleteList(null);


        tvDeliveryInstructionTitle.setVisibility(View.VISIBLE);
        clPickupDeliveryContainer.setVisibility(View.VISIBLE);
        // Proceed is shown only outside map mode, since map mode keeps it hidden.
        if (mapViewContainer.getVisibility() == View.GONE) {
            btnPickupProceed.setVisibility(View.VISIBLE);
        }
        // Undoes the disabled and non-focusable state left by submit or by showQrScanner.
        etManualStore.setEnabled(true);
        etManualStore.setFocusable(true);
        etManualStore.setFocusableInTouchMode(true);

        // Stops the camera on every reset, whether or not it was running.
        qrCodeView.stopCamera();
        if (pickupState == PICKUP_STATE_ENTER_MANUAL) {
            clManualContainer.setVisibility(View.GONE);
            rvBanner.setVisibility(View.VISIBLE);
        } else if (pickupState == PICKUP_STATE_MANUAL) {
            clManualContainer.setVisibility(View.VISIBLE);
            rvBanner.setVisibility(View.GONE);
            focusManualInput();
        } else if (pickupState == PICKUP_STATE_MANUAL_RESULTS) {
            clManualContainer.setVisibility(View.VISIBLE);
            rvBanner.setVisibility(View.GONE);
        }

        // Compact sizing applies here, and showQrScanner later switches it back to non-compact.
        applyCompactLayout(true);

        ViewGroup.LayoutParams layoutParams = nestedScroll.getLayoutParams();
        layoutParams.height = 0;
        nestedScroll.setLayoutParams(layoutParams);
        etCityAuto.collapse();
        etStoreAuto.collapse();
    }

    public final void showMapView() {
        // Proceed is hidden because map mode does not use it.
        btnPickupProceed.setVisibility(View.GONE);
        updateMapSwitch();
        mapViewContainer.setVisibility(View.VISIBLE);
        // The map fragment is created once, centered on the selected store's city and id, or on
        // selectedCityId and -1. Later calls reuse it and show either one city's stores or all
        // stores.
        if (mapFragment == null) {
            mapFragment = LocationBaseFragment.newMapFragment(5,
                    selectedStore != null ? selectedStore.getCityId() : selectedCityId,
                    selectedStore != null ? selectedStore.getStoreId() : -1);
            addMapFragment(mapFragment);
        } else {
            if (selectedCityId != -1) {
                mapFragment.showCityStores(selectedCityId,
                        selectedStore != null ? selectedStore.getStoreId() : -1, showAllOnMap);
            } else {
                mapFragment.showAllStores(showAllOnMap);
            }
        }
    }

    @Override
    public final void onPermissionDecision(int requestCode, boolean userAccepted) {
        if (!isViewAlive())
            return;
        // While the map is visible and attached, permission decisions go to the map. Otherwise
        // code 100 opens the location settings dialog when accepted or the location permission
        // dialog when not, and code 101 re-enters requestCameraAccess.
        if (mapFragment != null && mapViewContainer != null &&
                mapViewContainer.getVisibility() == View.VISIBLE && mapFragment
                .isAdded()) {
            mapFragment.onPermissionChanged(requestCode, userAccepted);
        } else {
            switch (requestCode) {
                case 100:
                    if (userAccepted) {
                        DialogHelper.showLocationSettingsDialog(getActivity(), new PermissionSettingsListener(this),
                                "DINEIN",
                                "Dinein");
                    } else {
                        DialogHelper.showLocationPermissionDialog(getActivity(), this,
                                "DINEIN",
                                "Dinein");
                    }
                    break;
                case 101:
                    requestCameraAccess(userAccepted);
                    break;
            }
        }
    }

    @Override
    public final void onPermissionGranted(int requestCode) {
        if (!isViewAlive())
            return;
        if (requestCode == 100) {
            // Location updates arrive in onLocationUpdated.
            LocationUtils.Companion.getInstance(requireActivity()).requestLocationUpdates(this);
        } else if (requestCode == 101) {
            // The camera starts only if the activity is not finishing and the permission is
            // actually held.
            if (getActivity().isFinishing() || !PermissionHelper.hasCameraPermission(getActivity())) {
                return;
            }
            qrCodeView.startCamera(getActivity(), qrViewModel.isCameraPermissionDenied(), SnackbarUtils
                    .buildQrConfig(qrViewModel.getQrSettings(),
                            qrViewModel.getQrErrors()));
        }
    }

    @Override
    public final void onLocationUpdated(android.location.Location location) {
        // Updates during scan state, or without a view or location, only hide progress.
        if (getView() != null && location != null && pickupState != PICKUP_STATE_SCANNING_QR) {
            // Updates stop at the first usable fix, so one fix is handled per request.
            LocationUtils.Companion.getInstance(requireActivity()).stopLocationUpdates();
            CountrySpecificValidation userCountry = SnackbarUtils.getCountryValidation(PrefManager.getCountryId());
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (userCountry != null) {
                // Without polygon checking enabled, or without geofence coordinates, the country
                // check uses a city lookup. Otherwise the point is tested against the country
                // polygon locally.
                if (!PrefManager.getInstance().isCountryPolygonEnabled() || userCountry.getCountryGeoFenceCoords() == null) {
                    viewModel.fetchCityLocation(location.getLatitude(),
                            location.getLongitude()).observe(getViewLifecycleOwner(),
                            new DineInCountryCheckObserver(this, userCountry, location));
                } else {
                    boolean isContainedInGeofence = PolygonUtils.containsLocation(latLng,
                            SnackbarUtils.getGeoFenceCoords(userCountry));
                    if (isContainedInGeofence) {
                        // Inside the geofence, the address is fetched and
                        // DineInNearestStoreObserver handles the result.
                        viewModel.fetchAddress(location.getLatitude(),
                                location.getLongitude()).observe(getViewLifecycleOwner(),
                                new DineInNearestStoreObserver(this, location, 0));
                    } else {
                        // Outside the geofence, the dialog suggests the country that contains the
                        // point, or the current country when none matches.
                        CountrySpecificValidation actualUserCountry = SnackbarUtils.findCountryForLatLng(latLng);
                        if (actualUserCountry != null) {
                            showCountryChangeDialog(userCountry, actualUserCountry, null, location);
                        } else {
                            showCountryChangeDialog(userCountry, userCountry, null, location);
                        }
                    }
                }
            }
        } else {
            hideProgress();
        }
    }

    public final void restoreSelection(Store preSelectedStore, Boolean startFromScratch, Boolean
            useCurrentLocation) {

        // Returns to list mode: proceed is shown, the map is hidden, and both field selections are
        // cleared.
        btnPickupProceed.setVisibility(View.VISIBLE);
        etStoreAuto.clearSelection();
        etCityAuto.clearSelection();
        mapViewContainer.setVisibility(View.GONE);
        updateMapSwitch();

        etCityAuto.setCountryFlag(SnackbarUtils.getCountryFlag(AppHolder.getInstance().prefManager.getLanguage(),
                PrefManager.getCountryId()));
        // Both Boolean flags are unboxed, so passing null for either one throws.
        if (startFromScratch) {
            if (viewModel != null) {
                viewModel.resetSelection();
            }
        }
        // With useCurrentLocation, or when no cities are loaded yet, the store is kept in
        // selectedStore and locations are fetched again. With cities loaded, both fields select
        // the store's city id and store id directly.
        if (useCurrentLocation) {
            if (preSelectedStore != null) {
                selectedStore = preSelectedStore;
            }
            viewModel.fetchPickupLocations();
        } else {
            if (pickupLocations != null &&
                    !pickupLocations.isEmpty()) {
                if (preSelectedStore != null) {
                    selectedStore = preSelectedStore;
                    if (etCityAuto != null) {
                        etCityAuto.selectItem(preSelectedStore
                                .getCityId());
                    }
                    if (etStoreAuto != null) {
                        etStoreAuto.selectItem(preSelectedStore
                                .getStoreId());
                    }
                }
            } else {
                if (preSelectedStore != null) {
                    selectedStore = preSelectedStore;
                }
                viewModel.fetchPickupLocations();
            }
        }
        viewModel.trackViewMode("ListView",
                "ViewListView", null, "DINEIN", "Dinein");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive after the view is gone are ignored.
        if (!isViewAlive()) return;

        // location settings were enabled: start listening for the location
        if (requestCode == 9001
                && resultCode == Activity.RESULT_OK) {
            LocationUtils.Companion.getInstance(requireActivity()).requestLocationUpdates(this);
        } else {
            // Any other request or result hides progress, including codes 102 and 3.
            hideProgress();
        }
        // Code 102 returns from app settings and re-checks the camera permission. Every other
        // code, including 9001, is also passed to the reader.
        if (102 == requestCode) {
            if (qrViewModel != null) {
                qrViewModel.setCameraPermissionDenied(!PermissionHelper.hasPermissions(getActivity(),
                        Arrays.asList(new String[]{Manifest.permission
                                .CAMERA})));
            }
        } else {
            qrCodeView.handleActivityResult(requestCode, data);
        }
    }

    public final void selectStore(Store store) {
        // Keyboard is hidden on every call. A non-null store is shown as a one-item list at
        // DEFAULT_INDEX, and null hides the details.
        selectedStore = store;
        ViewUtils.hideKeyboard(getActivity());
        if (store != null) {
            viewModel.trackStoreSelected("Dinein");
            ArrayList<Store> storeLists = new ArrayList<>();
            storeLists.add(store);
            viewModel.showStores(storeLists, DEFAULT_INDEX,
                    "DINEIN");

            tvStoreDetailTitle.setVisibility(View.VISIBLE);
            rvStores.setVisibility(View.VISIBLE);
            updateProceedButton();
        } else {
            tvStoreDetailTitle.setVisibility(View.GONE);
            rvStores.setVisibility(View.GONE);
            updateProceedButton();
        }
        // A chosen store also resets selectionSource to manual and clears the store-required error
        // on the table field.
        if (selectedStore != null) {
            selectionSource = "manual";
            tilDeliveryInstructions.setError(null);
        }
    }

    @Override
    public final void onStoreSelected(int pos, Store selectedStore) {
        this.selectedStore = selectedStore;
        // Re-shows the adapter's whole list with pos as the selected entry.
        viewModel.showStores(storeAdapter.items, pos,
                "DINEIN");
    }

    @Override
    public final void submitQrData(String orderType, String dataVersion, String countryId,
                             String storeId) {
        if (qrViewModel != null) {
            // The result comes back through submitEvent to onQrStoreFound, or through errorEvent
            // to the error observer.
            qrViewModel.submitQrData(orderType, dataVersion, countryId, storeId);
        }
    }

    @Override
    public final void fetchCountryInfo(String scannedCountry, CountryCallback callback) {
        // The callback is answered synchronously with the parsed country.
        callback.onResult(SnackbarUtils.parseCountry(scannedCountry));
    }

    @Override
    public final void fetchAddressDetails(String address, AddressCallback listener) {
        // The callback is answered synchronously with the parsed address.
        listener.onResult(SnackbarUtils.parseAddress(address));
    }

    @Override
    public final void showMessage(String message, String title) {
        DialogHelper.showMessage(getContext(), message, title);
    }

    @Override
    public final void showConfirmDialog(String title, String message, String positive, String negative,
                                  QRCodeReaderView.ConfirmCallback callback) {
        // Wraps the reader's callback so the dialog's buttons reach onConfirm and onCancel.
        DialogHelper.showConfirmDialog(getContext(), new DialogCallbackAdapter(callback), title, message, positive,
                negative);
    }

    @Override
    public final void onChangeCountryClicked() {
        viewModel.trackEvent("ChangeCountryOnPickup", "ClickOnChangeCountry");
        // The dialog opens only when the country list is loaded, and it is told whether the cart
        // has items.
        if (AppHolder.getInstance().dataRepository.getCountries() != null) {
            DialogHelper.showCountrySelectionDialog(getActivity(),
                    getString(R.string.select_country),
                    getString(R.string.pickup_des_country_change),
                    getString(R.string.done),
                    CountryMapper.getCountries(AppHolder.getInstance().dataRepository),
                    cartItems != null && cartItems.size() > 0,
                    false,
                    false, false, new MultiCallbackHandler(this,
                             2));
        }
    }

    public final void showCountryChangeDialog(CountrySpecificValidation userCountry,
                                         CountrySpecificValidation actualUserCountry,
                                         CityLocation cityLocation, android.location.Location location) {
        // Clears any held deep link, so a location-driven country change does not carry one over.
        pendingIntent = null;
        hideProgress();
        if (location != null) {
            String.format(Locale.ENGLISH, "%f %f", Double.valueOf(location.getLatitude()),
                    Double.valueOf(location.getLongitude()));
        }
        DialogHelper.showCountryChangeDialog(getActivity(),
                getString(R.string.change_country),
                String.format(getString(R.string.non_operational_country_msg),
                        userCountry.getFullCountryName()),
                CountryMapper.getCountries(AppHolder.getInstance().dataRepository),
                actualUserCountry, new MultiCallbackHandler(this, 3),
                "Pickup (Dine In)");

        // When location is null, cityLocation must be non-null because its country is logged.
        if (location == null) {
            PickupHelper.logCountryChangeByCity("Pickup (Dine In)", cityLocation.country, "Dinein");
        } else {
            PickupHelper.logCountryChangeByLocation(location.getLatitude(), location.getLongitude(),
                    "Pickup (Dine In)", "Dinein");
        }
    }

    public final void loadCountryConfig(CountrySpecificValidation country) {
        // Does nothing without a view. Otherwise progress is shown and the upper-cased country
        // code is fetched, so country must return a non-null code.
        if (getView() != null) {
            showProgress();
            viewModel.fetchCountryConfig(country.getCountry().toUpperCase())
                    .observe(getViewLifecycleOwner(), new DineInCountrySwitchObserver(0,
                            this, country));
        }
    }
}
