/*
 * Runs a delivery-address map screen. The map is positioned from a saved address, the device
 * location, a picked search place or a stored default point; the point is then reverse-geocoded
 * and checked against the current country. A remote serviceability check then enables or disables
 * the confirm button and shows inline messages or dialogs. Confirming opens an address-details
 * bottom sheet, after which saveAddress and submitAddress register a new address or edit the saved
 * one; the results arrive through view-model LiveData observed from onViewCreated. Mutable fields
 * such as latLng, isServiceable, isLocationReset, pendingAction and isPlaceSelected carry state
 * between map callbacks, validation results and clicks. onAttach must set host, and onViewCreated
 * must create viewModel, before any method that uses them runs.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydevan.gms.location.LocationUtils;
import com.sydevan.gms.map.AmericanaMap;
import com.sydevan.gms.map.LatLng;
import com.sydevan.me.App;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.FragmentEventObserver;
import com.sydevan.me.ui.home.location.LocationBaseFragment;
import com.sydevan.me.util.AppConstants;
import com.sydevan.me.util.DialogHelper;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.address.Address;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.model.address.requestmodel.EditAddressRequest;
import com.plateform.api.model.address.requestmodel.RegisterAddressRequest;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.plateform.api.model.location.LocationValidator;
import com.plateform.api.repo.AddressADPRepo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.CallbackCompletableObserver;

import java.util.List;
import java.util.Objects;
import java.util.Timer;

import app.core.shared.common.support.util.AddAddressDpodListener;
import app.core.shared.common.support.util.AddressLoadCompleteAction;
import app.core.shared.common.support.util.AddressLoadErrorConsumer;
import app.core.shared.common.support.util.AddressValidationObserver;
import app.core.shared.common.support.util.AnalyticsHelper;
import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.AppInjector;
import app.core.shared.common.support.util.CameraMoveStartedListener;
import app.core.shared.common.support.util.CartUpdateObserver;
import app.core.shared.common.support.util.ChangeCountryListener;
import app.core.common.shared.support.misc.ClickDebouncer;
import app.core.shared.common.support.util.ConfigEventObserver;
import app.core.shared.common.support.util.CountryConfigObserver;
import app.core.shared.common.support.util.CountryListHelper;
import app.core.shared.common.support.util.CountrySelectionListener;
import app.core.shared.common.support.util.DelayedStartRunnable;
import app.core.shared.common.support.util.DialogClickListener;
import app.core.shared.common.support.util.DpodDialogTexts;
import app.core.shared.common.support.util.EditAddressObserver;
import app.core.shared.common.support.util.GeocodedAddress;
import app.core.common.shared.support.misc.GlideOptionsBuilder;
import app.core.shared.common.support.util.LoadAddressAction;
import app.core.shared.common.support.util.LocationHelper;
import app.core.shared.common.support.util.LocationRepository;
import app.core.shared.common.support.util.LocationResultListener;
import app.core.shared.common.support.util.LocationValidationObserver;
import app.core.shared.common.support.util.LocationViewModel;
import app.core.shared.common.support.util.LocationViewModelFactory;
import app.core.common.shared.support.misc.ObserverRouter;
import app.core.common.shared.support.misc.ObserverSwitch2;
import app.core.shared.common.support.util.PermissionSettingsListener;
import app.core.shared.common.support.util.PermissionUtils;
import app.core.shared.common.support.util.PlacePredictionAdapter;
import app.core.shared.common.support.util.PlaceSaveCompleteAction;
import app.core.shared.common.support.util.PlaceSaveErrorConsumer;
import app.core.shared.common.support.util.PlaceSearchListener;
import app.core.shared.common.support.util.PredictionClickListener;
import app.core.shared.common.support.util.RegisterAddressCallback;
import app.core.shared.common.support.util.RegisterAddressObserver;
import app.core.shared.common.support.util.SaveRecentPlaceAction;
import app.core.shared.common.support.util.SavedAddressRepository;
import app.core.shared.common.support.util.SavedAddressViewModel;
import app.core.shared.common.support.util.SavedAddressViewModelFactory;
import app.core.shared.common.support.util.ShowKeyboardRunnable;
import app.core.common.shared.support.misc.SnackbarUtils;
import app.core.shared.common.support.util.StoreCartObserver;
import app.core.common.shared.support.misc.StringUtils;
import app.core.shared.common.support.util.TimeUtils;
import app.core.shared.common.support.util.ToolbarActivity;
import app.core.shared.common.support.util.UpdateAddressCallback;
import app.core.shared.common.support.util.UpdateAddressDpodListener;
import app.core.shared.common.support.util.UpdateAddressObserver;
import app.core.shared.common.support.util.ValidateLocationCallback;
import app.core.common.shared.support.misc.ViewCallback;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

public class LocationFragment extends LocationBaseFragment implements LocationResultListener, PlaceSearchListener,
        LocationHelper.Callback, PermissionUtils.PermissionCallback, DialogHelper.ConfirmationListener
        , CompoundButton.OnCheckedChangeListener, AmericanaMap.OnMapListener {
    public static final int DEFAULT_CODE = 0;
    /**
     * Argument keys read by onCreate. ARG_ADDRESS is also the key under which the saved address is
     * passed to the address bottom sheet when confirm is tapped.
     */
    public static final String ARG_ADDRESS = "selected_address";
    public static final String ARG_IS_EDITABLE = "is_editable";
    public static final String ARG_IS_FOR_CHECKOUT = "isForCheckout";
    public static final String KEY_IS_FOR_CART = "isForCart";
    /**
     * onActivityResult requests the device location again only when it sees this request code
     * together with RESULT_OK; any other code or result is ignored here.
     */
    private static final int REQUEST_CODE_LOCATION = 9001;
    /**
     * The views below are injected by ButterKnife from the layout that getLayoutId returns. They
     * can only be used once the fragment's view has been bound, which is why static helpers such
     * as handleLocationValidationResult reach them through the fragment instance.
     */
    @BindView(R.id.tv_popup_no)
    AppCompatButton tvPopUpNo;
    @BindView(R.id.tv_popup_yes)
    AppCompatButton tvPopUpYes;
    @BindView(R.id.tv_no_result_popup_title)
    AppCompatTextView tvPopUpTittle;
    @BindView(R.id.tv_no_result_popup_msg)
    AppCompatTextView tvPopUpMsg;
    @BindView(R.id.ll_no_result_popup)
    LinearLayout llNoResultPopup;
    @BindView(R.id.cl_address_container_view)
    ConstraintLayout clAddressContainerView;
    @BindView(R.id.iv_cross)
    AppCompatImageView ivCross;
    @BindView(R.id.tv_marker_title)
    AppCompatTextView tvMarkerTitle;
    @BindView(R.id.address_login_container)
    LinearLayout addressLoginContainer;
    @BindView(R.id.et_search_address)
    AppCompatAutoCompleteTextView etSearchAddress;
    @BindView(R.id.v_separator)
    View vSeparator;
    @BindView(R.id.btn_change_country)
    AppCompatButton btnChangeCountry;
    @BindView(R.id.ll_description)
    LinearLayout llDescription;
    @BindView(R.id.tv_description)
    AppCompatTextView tvDescription;
    @BindView(R.id.v_triange)
    View vTriange;
    @BindView(R.id.tv_drop_cart_msg)
    AppCompatTextView tvDropCartMsg;
    @BindView(R.id.iv_flag)
    AppCompatImageView ivCountryFlag;
    @BindView(R.id.tv_error_location)
    AppCompatTextView tvErrorLocation;
    @BindView(R.id.btn_confirm_location)
    AppCompatButton btnConfirmLocation;
    @BindView(R.id.iv_fetch_location)
    AppCompatImageView ivFetchLocation;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.cl_address_container)
    ConstraintLayout clAddressContainer;
    @BindView(R.id.tv_login)
    AppCompatButton tvLogin;
    @BindView(R.id.tv_location)
    AppCompatTextView tvLocation;
    @BindView(R.id.ll_out_side_of_polygon)
    LinearLayout llOutSideOfPolygon;
    @BindView(R.id.fl_map_container)
    FrameLayout flMapContainer;
    @BindView(R.id.cons_choose_location)
    ConstraintLayout consChooseLocation;
    @BindView(R.id.tv_change_location)
    AppCompatButton tvChangeLocation;
    @BindView(R.id.place_search_cont)
    RelativeLayout placeSearchCont;
    @BindView(R.id.cons_confirm_location)
    ConstraintLayout consConfirmLocation;
    @BindView(R.id.cl_container)
    ConstraintLayout clContainer;
    /**
     * Cart rows for the current store. A non-null, non-empty list is what makes the change-country
     * sheet show its drop-cart warning and what the country picker receives as its has-items flag.
     */
    public List<CartTable> cartItems;
    /**
     * Set only by a successful validation whose data has a store. observeStoreDelivery reads its
     * store id, so that method is only usable after such a result.
     */
    public LocationValidator locationValidator;
    /**
     * selectedPlace and isPlaceSelected are set together by onPlaceSelected.
     * updateLocationForPlace consumes the pair once and then clears the flag, so the next call
     * falls back to reverse geocoding latLng.
     */
    public Place selectedPlace;
    public LocationAddressBottomSheet addressBottomSheet;
    /**
     * Assigned in onAttach from the hosting context, which must implement ILocationFragment;
     * otherwise attaching throws, so host is non-null from attach onward.
     */
    public ILocationFragment host;
    /**
     * Loaded from arguments in onCreate. When present, onMapReady centres the map on it instead of
     * locating the device, and submitAddress uses its id when isEditable is true.
     */
    public Address savedAddress;
    public boolean isEditable;
    public boolean isForCheckout;
    public boolean isForCart;
    public boolean isFirstVisit = true;
    public boolean isPendingSearch;
    /**
     * Stays null until onMapReady stores it. moveMapTo and onLocationChanged check it for null, so
     * camera moves requested before that point only clear the search text.
     */
    public AmericanaMap map;
    /**
     * Current map target used by validateCurrentLocation, submitAddress and the reverse-geocoding
     * branch of updateLocationForPlace; all of them dereference it without a null check. The
     * confirm click checks it for null and shows the empty-location error instead.
     */
    public LatLng latLng;
    /**
     * Result of the last serviceability check. It is set true only on success with a store and
     * false on 409, 400 and 457 failures; it gates the confirm button and is passed to
     * isAddressValid and the bottom sheet.
     */
    public boolean isServiceable;
    /**
     * Set true by moveToDefaultLocation and false when the map moves to a real point.
     * handleLocationValidationResult consumes it once, keeping confirm disabled for that result.
     */
    public boolean isLocationReset;
    public LocationHelper locationHelper;
    /**
     * Created in onViewCreated and installed as the map's camera listener by onMapReady.
     */
    public MapCameraListener mapHelper;
    /**
     * Cancelled by the clear-search button, so a pending timed search does not run after the field
     * has been emptied.
     */
    public Timer searchTimer;
    public boolean isSearchActive;
    /**
     * Action code passed to the serviceability and locate-me analytics. It defaults to 4, is set
     * to 2 by the fetch-location click and to 1 by a stale location in onLocationChanged, and goes
     * back to 4 after each validation result and after onConfirm logs.
     */
    public int pendingAction = 4;
    public LocationViewModel viewModel;
    /**
     * Set true only by the fetch-location click. While true, onLocationChanged always moves to the
     * received location instead of applying the freshness check.
     */
    public boolean isLocating = false;
    public boolean isPlaceSelected = false;
    public TranslateAnimation slideAnimation;

    /**
     * Starts at -1. The direct create path of saveAddress sets it to 1 just before submitting.
     */
    public int pendingRequestType = -1;

    /**
     * Only the checkout and cart flags are put in the arguments. Instances made here therefore
     * keep savedAddress null and isEditable false after onCreate, so they always create rather
     * than edit.
     */
    public static LocationFragment newInstance(boolean isForCheckout, boolean isForCart) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FOR_CHECKOUT, isForCheckout);
        args.putBoolean(KEY_IS_FOR_CART, isForCart);
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies a serviceability result to the screen. Success with a store marks the point
     * serviceable and keeps the validator; a success whose data or store is null leaves
     * isServiceable as it was. Failures branch on status code: 409 shows the message inline, 411
     * opens the address-conflict dialog, and 400 and 457 show either a dialog or a plain message.
     * Any other code only logs. Every failure logs a not-serviceable event before the shared tail
     * updates pendingAction and the confirm button.
     */
    public static void handleLocationValidationResult(LocationFragment locationFragment, Result<LocationValidator> result) {
        if (locationFragment.tvErrorLocation != null) {
            locationFragment.tvErrorLocation.setVisibility(View.INVISIBLE);
        }
        if (result.isSuccessful()) {
            if (result.getData() != null && result.getData().getStore() != null) {
                locationFragment.isServiceable = true;
                locationFragment.locationValidator = result.getData();

                // Logged with whatever pendingAction holds when the result arrives, together with
                // the current permission state and latLng, before the tail resets pendingAction to
                // 4.
                locationFragment.viewModel.logServiceabilityEvent(locationFragment.pendingAction, "IsServiceable", PermissionUtils.
                        hasLocationPermission(locationFragment.getActivity()), locationFragment.latLng, "Delivery");

            }
        } else {
            if (result.getFailureResponse().getCode() == 409) {
                // Status 409 marks the point unusable and puts the server's message into the
                // inline error view. The translationX keyframes then swing the view 25, 25, 15 and
                // 6 pixels to each side over one second before settling at 0.
                locationFragment.isServiceable = false;
                locationFragment.tvErrorLocation.setVisibility(View.VISIBLE);
                locationFragment.tvErrorLocation.setText(result.getFailureResponse().getMessage());

                // shake the error message
                ObjectAnimator.ofFloat(locationFragment.tvErrorLocation, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).
                        setDuration(1000).start();
            } else if (result.getFailureResponse().getCode() == 411) {
                String message = result.getFailureResponse().getMessage();
                DialogHelper.showAddressConflictDialog(locationFragment.getActivity(), new AddressConflictListener(locationFragment), message);
            } else if (result.getFailureResponse().getCode() == 400) {
                locationFragment.isServiceable = false;

                FailureResponse response = result.getFailureResponse();

                // Attribute details take precedence: only when the attribute list is null or empty
                // does the generic handleFailure path run instead of the attribute dialog.
                if (response.getAttributesList() != null && response.getAttributesList().size() != 0) {
                    DialogHelper.showAttributeErrorDialog(response, locationFragment.getActivity(), "",
                            new AttributeErrorListener(locationFragment), "Location");
                } else {
                    locationFragment.handleFailure(response);

                }

            } else if (result.getFailureResponse().getCode() == 457) {
                locationFragment.isServiceable = false;

                FailureResponse response = result.getFailureResponse();

                // For 457, a plain message is shown unless the response has both a heading and a
                // non-empty attribute list. The dialog path also needs a live, non-finishing
                // activity; otherwise nothing is shown.
                if (response.getHeading() == null
                        || response.getAttributesList() == null
                        || response.getAttributesList().size() == 0) {
                    locationFragment.showErrorMessage(response.getMessage());
                } else {
                    if (locationFragment.getActivity() != null && !locationFragment.getActivity().isFinishing()) {
                        DialogHelper.showErrorDialog(new Dialog(locationFragment.getActivity()),
                                response, locationFragment.getActivity(), new AttributeErrorListener(locationFragment));
                    }
                }

            }
            locationFragment.viewModel.logServiceabilityEvent(locationFragment.pendingAction, "IsNotServiceable", PermissionUtils.hasLocationPermission(locationFragment.getActivity()),
                    locationFragment.latLng, "Delivery");
        }
        // Reset after every result, success or failure, so a later validation logs the default
        // value unless a new user action changes it first.
        locationFragment.pendingAction = 4;

        // Confirm is enabled only for a serviceable point that was not reached through
        // moveToDefaultLocation. The reset flag is consumed here: after moveToDefaultLocation sets
        // it, the next result disables confirm even if the point is serviceable and clears the
        // flag, so the result after that is judged normally.
        if (locationFragment.isServiceable && !locationFragment.isLocationReset) {
            locationFragment.btnConfirmLocation.setEnabled(true);
            locationFragment.tvErrorLocation.setVisibility(View.INVISIBLE);
        } else {
            if (locationFragment.isLocationReset) {
                locationFragment.isLocationReset = false;
            }
            locationFragment.btnConfirmLocation.setEnabled(false);
            // The move-map prompt replaces the title only when the title is hidden and does not
            // already read the default not-deliverable text that showNotDeliverable uses, so that
            // message is never overwritten here.
            if (!locationFragment.tvMarkerTitle.getText().toString().trim().equalsIgnoreCase(GlideOptionsBuilder.companion
                    .getInstance(App.instance).getString(R.string.sorry_we_dont_deliver_here)) &&
                    locationFragment.tvMarkerTitle.getVisibility() == View.GONE) {
                locationFragment.showMoveMapMessage();
                setViewsVisibility(locationFragment.tvMarkerTitle, locationFragment.vTriange, View.VISIBLE);
            }
        }
    }

    /**
     * Decides what to show after reverse geocoding. An empty address means not deliverable. The
     * point is accepted only when the geocoded country code matches, ignoring case, both the given
     * validation's short name and the stored country; the address panel then shows the text and
     * server validation starts. On any mismatch, a country that SnackbarUtils.getCountryValidation
     * knows leads to a change-country sheet, and an unknown country leads to the not-deliverable
     * message.
     */
    public static void handleCountryValidation(LocationFragment self, CountrySpecificValidation validation,
                                               GeocodedAddress geocodedAddress) {
        if (StringUtils.isEmpty(geocodedAddress.address)) {
            self.showNotDeliverable(self.viewModel.getNotDeliverableMessage());
        } else {
            String countryCode = geocodedAddress.countryCode;
            if (validation == null || countryCode == null || !countryCode.equalsIgnoreCase(validation.getShortCountryName())
                    || !PrefManager.getCountryShortName().equalsIgnoreCase(countryCode)) {
                if (countryCode != null && SnackbarUtils.getCountryValidation(countryCode) != null) {
                    setViewsVisibility(self.tvMarkerTitle, self.vTriange, View.GONE);
                    // The sheet is built only while this fragment is the one in the full-menu
                    // container and its view exists. Otherwise the mismatch ends with the marker
                    // title hidden and nothing else shown.
                    if (self.getActivity().getSupportFragmentManager().findFragmentById(R.id
                            .fl_full_menu_container) instanceof LocationFragment) {
                        if (self.getView() != null) {
                            CountrySpecificValidation countrySpecificValidation = SnackbarUtils.getCountryValidation(countryCode);
                            Objects.requireNonNull(countrySpecificValidation);
                            self.setAddressPanelVisibility(View.GONE, View.GONE);
                            FragmentActivity activity = self.getActivity();
                            countrySpecificValidation.getCountry();
                            String fullCountryName = countrySpecificValidation.getFullCountryName();
                            // The drop-cart warning in the sheet is visible only when the cart
                            // holds at least one item; a null or empty list hides it.
                            boolean hasCartItems = self.cartItems != null && self.cartItems.size() > 0;
                            ChangeCountryListener changeCountryListener = new ChangeCountryListener(self, countrySpecificValidation);
                            BottomSheetDialog changeCountryDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
                            changeCountryDialog.setContentView(R.layout.bottomsheet_location_dragging_non_serviceable);
                            View dropCartMsg = (AppCompatTextView) changeCountryDialog.findViewById(R.id.tv_drop_cart_msg);
                            TextView description = (AppCompatTextView) changeCountryDialog.findViewById(R.id.tv_description);
                            View changeCountryButton = (AppCompatButton) changeCountryDialog.findViewById(R.id.btn_change_country);
                            dropCartMsg.setVisibility(hasCartItems ? View.VISIBLE : View.GONE);
                            String message = GlideOptionsBuilder.companion.getInstance(App.instance)
                                    .getString(R.string.this_location_is_outside_uae_would_you_like_to_change_your_country_to_kuwait);
                            // The template is filled with the stored country name first and the
                            // geocoded country's full name second.
                            description.setText(String.format(message, PrefManager.getCountryName(), fullCountryName));
                            changeCountryButton.setOnClickListener(new DialogClickListener(2, changeCountryDialog, changeCountryListener));
                            changeCountryDialog.show();
                        }
                    }
                } else {
                    self.showNotDeliverable(self.viewModel.getNotDeliverableMessage());
                }
            } else {
                self.etSearchAddress.setCursorVisible(false);
                self.setAddressPanelVisibility(View.GONE, View.VISIBLE);
                setViewsVisibility(self.tvMarkerTitle, self.vTriange, View.GONE);

                self.tvLocation.setText(geocodedAddress.address.trim());
                // Setting null notifies any active observer of geocodeResult with null instead of
                // leaving this address as its current value, before validateCurrentLocation runs
                // on latLng.
                self.viewModel.geocodeResult.setValue(null);
                self.validateCurrentLocation();
            }
        }
    }

    /**
     * Title and triangle always share one visibility. toggleMarkerTitle relies on this when it
     * reads only the triangle to decide which way to switch both.
     */
    public static void setViewsVisibility(View tvMarkerTitle, View vTriange, int visibility) {
        tvMarkerTitle.setVisibility(visibility);
        vTriange.setVisibility(visibility);
    }

    /**
     * Entry point for saving the details from the bottom sheet; shouldUpdate chooses edit over
     * create. When the dpod popup preference is on, a confirmation dialog is shown whose listener
     * carries every field plus the menu config, and submission continues from there. When it is
     * off, progress is shown and submitAddress runs at once.
     */
    public static void saveAddress(LocationFragment locFragment, String buildingName, String
            floorName, String aptName, String deliveryInstruction, boolean shouldUpdate,
                                   MenuConfigModel menuConfigModel, String villa, String compound,
                                   AppConstants.BuildingVillaAddressOption optionValue) {

        boolean dpodPopupEnable = PrefManager.getInstance().isDpodPopupEnabled();

        if (shouldUpdate) {
            if (dpodPopupEnable) {
                DialogHelper.showUpdateAddressDpodDialog(locFragment.getActivity(),
                        new UpdateAddressDpodListener(locFragment, menuConfigModel, buildingName, floorName, aptName, deliveryInstruction, villa, compound, optionValue)
                        , locFragment.viewModel.getUpdateDpodTitle(), locFragment.viewModel.getUpdateDpodMessage(), locFragment.viewModel.getUpdateDpodPositiveText(),
                        locFragment.viewModel.getUpdateDpodNegativeText(), true);

            } else {
                locFragment.showProgress();
                locFragment.submitAddress(buildingName, floorName, aptName, deliveryInstruction, villa, compound, optionValue);
            }
        } else {

            if (dpodPopupEnable) {
                DialogHelper.showAddAddressDpodDialog(locFragment.getActivity(),
                        new AddAddressDpodListener(locFragment, menuConfigModel, buildingName, floorName, aptName, deliveryInstruction, villa, compound, optionValue)
                        , locFragment.viewModel.getDpodTitle(), locFragment.viewModel.getDpodMessage(), DpodDialogTexts.getPositiveText(), DpodDialogTexts.getNegativeText());
            } else {
                // Only the direct create path sets the request type to 1 and clears the checkout
                // and cart flags before submitting. The edit path and both dialog paths leave
                // these fields untouched.
                locFragment.pendingRequestType = 1;
                locFragment.isForCheckout = false;
                locFragment.isForCart = false;
                locFragment.showProgress();
                locFragment.submitAddress(buildingName, floorName, aptName, deliveryInstruction, villa, compound, optionValue);
            }
        }
    }

    /**
     * Precondition: locationValidator and its store must be non-null, which holds only after a
     * successful validation with a store. The price config is read once here, and the store's
     * delivery cart is observed for the view lifecycle. StoreCartObserver receives the fragment,
     * the price and menu configs, every address field and the chosen option.
     */
    public static void observeStoreDelivery(LocationFragment locFragment, MenuConfigModel menuConfigModel,
                                            String bn, String fn, String an, String di, String vn, String cn,
                                            AppConstants.BuildingVillaAddressOption optionValue) {
        PriceConfigModel priceConfigModel = locFragment.viewModel.getPriceConfig();
        locFragment.viewModel.getCartForStore(locFragment.locationValidator.getStore().
                getStoreId(), "DELIVERY")
                .observe(locFragment.getViewLifecycleOwner(), new StoreCartObserver(locFragment, priceConfigModel,
                        bn, fn, an, di, menuConfigModel,
                        vn, cn, optionValue));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_location;
    }

    public void hideAddressLogin() {
        addressLoginContainer.setVisibility(View.GONE);
    }

    /**
     * Changes only the title text, never its visibility. It is skipped while the activity is
     * missing or finishing, so getString is not called on a fragment without a host.
     */
    public void showMoveMapMessage() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (tvMarkerTitle != null) {
                tvMarkerTitle.setText(getString(R.string.move_map_to_select_location));
            }
        }
    }

    /**
     * Any permission code starts a location request with this fragment as the result listener, so
     * the outcome comes back through onLocationChanged or onLocationFailed.
     */
    @Override
    public void onPermissionGranted(int code) {
        LocationUtils.Companion.getInstance(requireActivity()).requestLocation(this);
    }

    /**
     * A true result leads to the location-settings dialog and a false one to the permission-denied
     * dialog, which gets this fragment as its confirmation listener.
     */
    @Override
    public void onPermissionResult(int code, boolean result) {
        if (result) {
            DialogHelper.showLocationSettingsDialog(getActivity(), new PermissionSettingsListener(LocationFragment.this), "DELIVERY", "Location");
        } else {
            DialogHelper.showPermissionDeniedDialog(getActivity(), LocationFragment.this, "DELIVERY",
                    "Location");
        }
    }

    /**
     * Returns the map to the stored default point. The locate-me event is logged only when
     * pendingAction is 2, the value the fetch-location click sets, and the value is then reset to
     * 4 so a later confirm does not log it again.
     */
    @Override
    public void onConfirm() {
        moveToDefaultLocation();
        if (pendingAction == 2) {
            viewModel.logLocateMeEvent("LocateMe", "Delivery", "Delivery");
            pendingAction = 4;
        }
    }

    /**
     * The flag is loaded through Glide with the application context, so the image request follows
     * the application's lifecycle rather than this fragment's. Passing true also recentres the map
     * on the default point.
     */
    public void updateCountryFlag(boolean shouldMoveMap) {
        Glide.with(ivCountryFlag.getContext().getApplicationContext()).load(SnackbarUtils.
                getFlagUrl(AppHolder.getInstance().prefManager.getHomeImageUrl(), PrefManager.getCountryCode()))
                .into(ivCountryFlag);

        if (shouldMoveMap) {
            moveToDefaultLocation();

        }
    }

    /**
     * Re-syncs the screen after the country changes. It hides the marker title; refreshes the
     * toolbar, the flag (without moving the map), the popup texts and the cart badge; re-observes
     * country config; reloads the cart with an observer chosen by isForCheckout; and finally asks
     * the host to reload menu and stores. Each call registers new observers against the view
     * lifecycle.
     */
    public void refreshForCountryChange() {
        setViewsVisibility(tvMarkerTitle, vTriange, View.GONE);
        host.updateToolbar();
        updateCountryFlag(false);
        showOutsideUaeMessage();
        host.updateCartBadge();
        viewModel.repository.getCountryConfig().observe(getViewLifecycleOwner(), new CountryConfigObserver(this, 7));
        if (isForCheckout) {
            viewModel.loadCart();
            viewModel.getCartResult().observe(getViewLifecycleOwner(), new ObserverRouter(this, 2));
        } else {
            List<CartTable> list = cartItems;
            if (list != null) {
                list.size();
            }
            viewModel.loadCart();
            viewModel.getCartResult().observe(getViewLifecycleOwner(), new CartUpdateObserver(this, 2));
        }
        host.updateMenu();
        host.updateStores();
    }

    /**
     * Fills the no-result popup's message and title with the stored country code in upper case;
     * for example, a stored "ae" is shown as "AE". A failure while formatting the message is
     * caught, so the title is still set afterwards.
     */
    public void showOutsideUaeMessage() {
        GlideOptionsBuilder.Companion strings = GlideOptionsBuilder.companion;
        String countryCode = PrefManager.getCountryCode().toUpperCase();
        try {
            String string = strings.getInstance(App.instance).getString(R.string.the_location_that_you_are_looking_for_seems_outside_uae_do_you_want_to_change_country);
            tvPopUpMsg.setText(String.format(string,
                    countryCode));
        } catch (Exception e) {

        }

        String string = strings.getInstance(App.instance).getString(R.string.no_results_found_in_uae);

        tvPopUpTittle.setText(String.format(string,
                countryCode));
    }

    /**
     * The first argument sets the not-deliverable panel and the second the address panel. Callers
     * pass GONE/VISIBLE for an accepted point, VISIBLE/GONE for a refused one, and GONE/GONE while
     * the change-country sheet is open. The confirm button is marked selected in every case.
     */
    public void setAddressPanelVisibility(int isVisible, int addressContainerVisible) {
        llOutSideOfPolygon.setVisibility(isVisible);
        clAddressContainerView.setVisibility(addressContainerVisible);
        btnConfirmLocation.setSelected(true);
    }

    /**
     * Focuses the search field and shows its cursor. The keyboard is raised by a runnable posted
     * 200 ms later, not in the same pass as the focus request.
     */
    public void focusSearchField() {
        etSearchAddress.requestFocus();
        etSearchAddress.setCursorVisible(true);
        AnalyticsHelper.logEvent("ChangeButtonOnStoreLocator", "Location", new Bundle());
        new Handler().postDelayed(new ShowKeyboardRunnable(LocationFragment.this, 1), 200);
    }

    /**
     * ADJUST_PAN makes the window pan to keep the focused field visible instead of resizing the
     * layout when the keyboard opens. It does nothing if the fragment has no activity or window.
     */
    public void adjustKeyboardMode() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Uses the default coordinates stored in preferences and sets isLocationReset, so the next
     * validation result keeps confirm disabled even if the default point is serviceable.
     */
    public void moveToDefaultLocation() {
        LatLng latLng = new LatLng(PrefManager.getInstance().getDefaultLatitude(),
                PrefManager.getInstance().getDefaultLongitude());
        isLocationReset = true;
        moveMapTo(latLng);
    }

    /**
     * Clears the search text even when the map is not ready yet. The camera animates to zoom level
     * 19 only after onMapReady has stored the map.
     */
    public void moveMapTo(LatLng latLng) {
        etSearchAddress.setText("");
        if (map != null) {
            map.animateCamera(latLng, 19);
        }
    }

    /**
     * Has two paths. A place picked from search is shown directly and validated, while any other
     * call reverse-geocodes latLng and passes the result to handleCountryValidation with the given
     * validation.
     */
    public void updateLocationForPlace(CountrySpecificValidation validation) {

        if (isPlaceSelected && selectedPlace != null) {
            tvLocation.setText(null);

            if (!StringUtils.isEmpty(selectedPlace.getAddress())) {
                etSearchAddress.setCursorVisible(false);
                setAddressPanelVisibility(View.GONE, View.VISIBLE);
                setViewsVisibility(tvMarkerTitle, vTriange, View.GONE);
                String address = "";
                if (!StringUtils.isEmpty(selectedPlace.getName())) {
                    address = selectedPlace.getName().trim();
                }
                // The name, when present, prefixes the address. For example, name "Mall" and
                // address "Street 1, City" give "Mall, Street 1, City"; an empty name gives just
                // "Street 1, City".
                address = !address.isEmpty() ? address.concat(", ").concat(selectedPlace.getAddress().trim()) :
                        selectedPlace.getAddress().trim();

                tvLocation.setText(address);
                viewModel.geocodeResult.setValue(null);
                validateCurrentLocation();
            } else {
                showNotDeliverable(viewModel.getNotDeliverableMessage());
            }
            // Cleared in both sub-branches, so the next call goes to reverse geocoding unless
            // onPlaceSelected runs again first.
            isPlaceSelected = false;
        } else {
            selectedPlace = null;
            isPlaceSelected = false;
            // Requires latLng to be non-null. selectedPlace is dropped first, so a later call
            // cannot reuse a stale place.
            viewModel.getAddressFromLatLng(latLng.latitude, latLng.longitude).
                    observe(getViewLifecycleOwner(), geocodedAddress -> handleCountryValidation(this, validation, geocodedAddress));
            tvLocation.setText(null);
        }
    }

    /**
     * Shows the refusal state: it empties the address text, swaps the panels, and shows the marker
     * title with the given message or, when that is null or empty, the default not-deliverable
     * string. Any exception while updating views is swallowed, so a call after the views are gone
     * does nothing.
     */
    public void showNotDeliverable(String message) {
        try {
            tvLocation.setText("");
            setAddressPanelVisibility(View.VISIBLE, View.GONE);
            tvMarkerTitle.setText(message != null && message.length() > 0 ?
                    message : getString(R.string.sorry_we_dont_deliver_here));
            setViewsVisibility(tvMarkerTitle, vTriange, View.VISIBLE);
            tvDescription.setText(R.string.sorry_we_dont_deliver_in_this_country);
        } catch (Exception ignored) {

        }

    }

    /**
     * Any camera movement, whatever its reason, resets the title text to the move-map prompt
     * without changing its visibility.
     */
    @Override
    public void onCameraMoveStarted(AmericanaMap.CameraMoveReason reason) {
        showMoveMapMessage();
    }

    @Override
    public void onMapIdle() {
    }

    @Override
    public void onLocationFailed() {
    }

    /**
     * Ignored unless the fragment is added and has a view. It records the place for
     * updateLocationForPlace, clears isLocationReset, and moves the map only when the place has
     * coordinates.
     */
    @Override
    public void onPlaceSelected(Place place) {

        if (isAdded() && getView() != null) {
            selectedPlace = place;
            isPlaceSelected = true;
            isLocationReset = false;
            if (place.getLatLng() != null) {
                moveMapTo(new LatLng(place.getLatLng().latitude,
                        place.getLatLng().longitude));
            }

            LocationRepository repository = viewModel.repository;
            if (repository.appHolder.prefManager.isLoggedIn()) {
                // For logged-in users the place is saved as a recent search on the io scheduler.
                // Success and error go to their own handlers, and the UI does not wait for either.
                SaveRecentPlaceAction saveRecentPlaceAction = new SaveRecentPlaceAction(0, repository, place);
                Completable completable = Completable.fromAction(saveRecentPlaceAction).subscribeOn(Schedulers.io());
                completable.subscribe(new CallbackCompletableObserver(new PlaceSaveErrorConsumer(5), new PlaceSaveCompleteAction(7)));
            }
            if (place.getLatLng() != null) {
                // Reverse geocoding is requested only when the place has coordinates, the same
                // condition as the camera move above.
                viewModel.getAddressFromLatLng(place.getLatLng().latitude, place.getLatLng().longitude);
            }
        }
    }

    /**
     * Every selection, DELIVERY included, marks the order type as changed in the config manager.
     * DELIVERY keeps this screen open.
     */
    @Override
    public void onOrderTypeSelected(String type) {
        hideKeyboard();
        viewModel.repository.appHolder.configManager.orderTypeChanged = true;
        if (type.equals("DELIVERY")) {
            return;
        }
        // A known type opens its screen with the current checkout and cart flags. Any other string
        // opens nothing, yet both location fragments are still removed by tag below.
        switch (type) {
            case "STORE":
                host.openStorePickup(isForCheckout, isForCart, false);
                break;
            case "DRIVETHRU":
                host.openDriveThru(isForCheckout, isForCart, false);
                break;
            case "CARHOP":
                host.openCarhop(isForCheckout, isForCart, false);
                break;
            case "DINEIN":
                host.openDineIn(isForCheckout, isForCart, false);
                break;
        }
        host.removeFragment("LocationFragment");
        host.removeFragment("SavedAddressFragment");
    }

    @Override
    public String getServiceType() {
        return "DELIVERY";
    }

    @Override
    public String getScreenName() {
        return "MapView";
    }

    /**
     * Predictions are shown only for a non-empty list while the fragment is added and visible,
     * capped at four entries; for example, seven predictions show the first four, and three show
     * all three.
     */
    @Override
    public void onPredictionsReceived(List<AutocompletePrediction> predictions) {
        if (predictions != null) {
            if (!predictions.isEmpty() && isAdded() && isVisible()) {
                if (predictions.size() > 0) {
                    PlacePredictionAdapter adapter = new PlacePredictionAdapter(getActivity(), predictions.size() > 4 ? predictions.subList(0, 4) : predictions,
                            new PredictionClickListener(this, 3));
                    etSearchAddress.setAdapter(adapter);
                    etSearchAddress.showDropDown();
                }
            }
        }
        // The description panel is shown for every result. The no-result popup appears only for
        // null or empty predictions, which also logs the searched text and the default country.
        llDescription.setVisibility(View.VISIBLE);
        llNoResultPopup.setVisibility(predictions == null || predictions.size() == 0 ? View.VISIBLE : View.GONE);

        if (predictions == null || predictions.size() == 0) {
            String searchedContent = etSearchAddress.getText().toString();
            String defaultCountry = PrefManager.getCountryCode();
            Bundle args = new Bundle();
            args.putString("EventCategory", "SearchLocationOutsideCountry");
            args.putString("EventAction", "SearchContent");
            args.putString("DefaultCountry", defaultCountry);
            args.putString("SearchedContent", searchedContent);
            AnalyticsHelper.logEvent("ChangeCountry", "Location", args);
        }

    }

    @Override
    public void onLocationChanged(Location location) {

        // Returns at once when the fragment has no activity, so a late location result neither
        // moves the map nor stops updates.
        if (getActivity() == null) {
            return;
        }

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Without a user request the reading is used only while the stored last-location time is
        // within the refresh interval. If it is older, pendingAction becomes 1 and the map goes to
        // the default point instead. A fetch-location request always uses the reading.
        if (!isLocating) {
            long diff = PrefManager.getLocationRefreshInterval();

            if (TimeUtils.isWithinInterval(PrefManager.getLastLocationTime(), diff)) {
                isLocationReset = false;
                moveMapTo(latLng);
            } else {
                pendingAction = 1;
                moveToDefaultLocation();
            }
        } else {
            isLocationReset = false;
            moveMapTo(latLng);
        }
        if (getActivity() != null) {
            // Location updates are stopped after handling one reading, so each request moves the
            // map at most once.
            LocationUtils.Companion.getInstance(getActivity()).stopLocationUpdates();
        }
        // With permission granted, the map's my-location layer is turned on but its built-in
        // button is hidden, leaving the fetch-location image as the only locate control.
        if (map != null && getActivity() != null) {
            if (PermissionUtils.hasLocationPermission(getActivity())) {
                if (map.googleMap != null) {
                    map.googleMap.setMyLocationEnabled(true);
                }
                UiSettings uiSettings = map.googleMap != null ? map.googleMap.getUiSettings() : null;
                if (uiSettings != null) {
                    uiSettings.setMyLocationButtonEnabled(false);
                }
            }
        }
    }

    @Override
    public void onMapReady(AmericanaMap map) {
        // Returns early only when an activity exists and is not finishing but the fragment is no
        // longer added; in every other case the map is stored and configured.
        if (getActivity() != null && !getActivity().isFinishing() && !isAdded()) {
            return;
        }
        this.map = map;
        if (map.googleMap != null) {
            map.googleMap.setOnCameraMoveStartedListener(new CameraMoveStartedListener(LocationFragment.this, 1));
        }
        this.map.setCameraListener(mapHelper);
        GoogleMap googleMap = this.map.googleMap;
        if (googleMap != null) {
            // A minimum zoom preference of 6 stops the user from zooming out beyond level 6.
            googleMap.setMinZoomPreference(6f);
        }
        PrefManager.getCountryCode().toUpperCase();
        // Without a saved address, the device location is requested when permission is already
        // held, and otherwise the map goes to the default point. With a saved address, the map
        // centres on its coordinates and the reset flag is cleared.
        if (savedAddress == null) {
            if (PermissionUtils.hasLocationPermission(getActivity())) {
                LocationUtils.Companion.getInstance(requireActivity()).requestLocation(this);
            } else {
                moveToDefaultLocation();
            }
        } else {
            isLocationReset = false;
            moveMapTo(new LatLng(savedAddress.getLat(), savedAddress.getLng()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_LOCATION && resultCode == Activity.RESULT_OK) {
            LocationUtils.Companion.getInstance(requireActivity()).requestLocation(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement ILocationFragment throws
        // IllegalStateException, so every later use of host can assume it is set.
        if (context instanceof ILocationFragment) {
            host = (ILocationFragment) context;
        } else {
            throw new IllegalStateException("Host must implement ILocationFragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on every onCreate with this fragment as its callback.
        locationHelper = new LocationHelper(this);
        if (getActivity() instanceof ToolbarActivity) {
            ToolbarActivity activity = (ToolbarActivity) getActivity();
            PrefManager.getToolbarTitle();
            activity.setToolbarTitle(PrefManager.getToolbarTitle());
        }

        // Each value is read only when its key is present, so missing keys keep the field
        // defaults: null for savedAddress and false for the three flags.
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_ADDRESS)) {
                savedAddress = getArguments().getParcelable(ARG_ADDRESS);
            }
            if (getArguments().containsKey(ARG_IS_EDITABLE)) {
                isEditable = getArguments().getBoolean(ARG_IS_EDITABLE, false);
            }
            if (getArguments().containsKey(ARG_IS_FOR_CHECKOUT)) {
                isForCheckout = getArguments().getBoolean(ARG_IS_FOR_CHECKOUT, false);
            }
            if (getArguments().containsKey(KEY_IS_FOR_CART)) {
                isForCart = getArguments().getBoolean(KEY_IS_FOR_CART, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the outcome to PermissionUtils with this fragment as callback, which is how
        // onPermissionGranted and onPermissionResult can be reached.
        PermissionUtils.handlePermissionResult(getActivity(), requestCode, permissions, grantResults, this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustKeyboardMode();
        showOutsideUaeMessage();
        updateCountryFlag(false);

        AppHolder appHolder = AppHolder.getInstance();
        SavedAddressViewModelFactory savedAddressFactory = new SavedAddressViewModelFactory(new SavedAddressRepository(appHolder));
        FragmentActivity activity = getActivity();
        // This ViewModelProvider is keyed on the activity, so the SavedAddressViewModel is shared
        // with other fragments of the same activity.
        SavedAddressViewModel addressViewModel = new ViewModelProvider(activity, savedAddressFactory).get(SavedAddressViewModel.class);

        AppInjector.getInstance();
        AppHolder appHolder2 = AppHolder.getInstance();
        LocationViewModelFactory repositoryProvider = new LocationViewModelFactory(new LocationRepository(appHolder2));
        // This provider is keyed on the fragment, so the LocationViewModel lives only as long as
        // this fragment.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, repositoryProvider);
        viewModel = viewModelProvider.get(LocationViewModel.class);

        viewModel.setScreenName("Location");
        viewModel.setScreenType("LOCATION");

        // The login prompt is shown only to users who are not logged in.
        addressLoginContainer.setVisibility(!viewModel.repository.appHolder.prefManager.isLoggedIn() ? View.VISIBLE : View.GONE);

        // These observers are bound to the view lifecycle, so results such as registration, update
        // and validation reach this fragment only while its view exists.
        viewModel.registerAddressResult.observe(getViewLifecycleOwner(), new RegisterAddressObserver(this, 3));
        viewModel.locationValidationResult.observe(getViewLifecycleOwner(), new LocationValidationObserver(this, 2));
        viewModel.updateAddressResult.observe(getViewLifecycleOwner(), new UpdateAddressObserver(0, this, addressViewModel));
        viewModel.addressValidationEvent.observe(getViewLifecycleOwner(), new AddressValidationObserver(this, 0));
        AppHolder.getInstance().configManager.configEvent.observe(getViewLifecycleOwner(), new ConfigEventObserver(this, 3));

        // In edit mode the saved address is loaded off the main thread and completion is observed
        // on it. The observer's disposable is added to the repository's disposables, and the
        // loaded address arrives through addressEvent to EditAddressObserver.
        if (isEditable) {
            Address address = this.savedAddress;
            MutableLiveData addressEvent = addressViewModel.addressEvent;
            SavedAddressRepository repository = addressViewModel.repository;
            LoadAddressAction loadAddressAction = new LoadAddressAction(repository, isEditable, address, addressEvent);
            Completable completable = Completable.fromAction(loadAddressAction).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            CallbackCompletableObserver observer = new CallbackCompletableObserver(new AddressLoadErrorConsumer(4),
                    new AddressLoadCompleteAction(6));
            completable.subscribe(observer);
            repository.disposables.add(observer);
            addressEvent.observe(getViewLifecycleOwner(), new EditAddressObserver(this, 2));
        }
        // onMapReady hands this object to the map as its camera listener.
        mapHelper = new MapCameraListener(this);

        // The search field gets a debounced touch handler, a text watcher and an item-click
        // listener, all tied to this fragment.
        etSearchAddress.setOnTouchListener(new ClickDebouncer(1, this));
        etSearchAddress.addTextChangedListener(new SearchTextWatcher(this));
        etSearchAddress.setOnItemClickListener(new SearchItemClickListener(this));
        // When the "old_user" preference is missing or false, the marker title is toggled once as
        // the view opens.
        if (!viewModel.repository.appHolder.prefManager.preferences.getBoolean("old_user", false)) {
            toggleMarkerTitle();
        }


        viewModel.trackScreenView("Location");

    }

    /**
     * Decides from the triangle alone and sets both views to the same state; for example, a
     * visible triangle hides both the triangle and the title.
     */
    public void toggleMarkerTitle() {
        if (vTriange.getVisibility() == View.VISIBLE) {
            vTriange.setVisibility(View.GONE);
            tvMarkerTitle.setVisibility(View.GONE);
        } else {
            vTriange.setVisibility(View.VISIBLE);
            tvMarkerTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Informational dialog: its confirm and cancel callbacks are empty, so closing it leaves the
     * screen unchanged.
     */
    public void showNotCoveredDialog() {
        GlideOptionsBuilder.Companion strings = GlideOptionsBuilder.companion;
        DialogHelper.showInfoDialog(getActivity(), new DialogHelper.ConfirmationListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        }, strings.getInstance(App.instance).getString(R.string.mcne_title),
                strings.getInstance(App.instance).getString(R.string.mcne_msg),
                strings.getInstance(App.instance).getString(R.string.mcne_sub_msg),
                strings.getInstance(App.instance).getString(R.string.mcne_cta));
    }

    @OnClick({R.id.iv_flag, R.id.iv_drop_down, R.id.btn_confirm_location, R.id.tv_login, R.id
            .iv_marker, R.id.tv_popup_yes, R.id.tv_popup_no, R.id.iv_cross, R.id
            .iv_fetch_location, R.id.tv_change_location, R.id.iv_back, R.id.btn_change_country})
    public void onViewClicked(View view) {
        // Every bound click first resets the marker text to the move-map prompt before the
        // per-view action runs.
        showMoveMapMessage();

        switch (view.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                host.navigateBack();
                break;
            case R.id.iv_flag:
            case R.id.iv_drop_down:
                viewModel.logCountryDialogEvent("ChangeCountryDialogOnLocationScreen", "FlagClick");
                showChangeCountryDialog("ChangeCountryDialogOnLocationScreen");
                break;
            case R.id.btn_confirm_location:

                // Without a map target, confirm shows the configured empty-map-location error
                // instead of the sheet.
                if (latLng != null) {

                    // only one address sheet is shown at a time
                    if (this.addressBottomSheet != null && this.addressBottomSheet.isAdded()) {
                        this.addressBottomSheet.dismiss();
                        // Any sheet still added is dismissed and dropped first, so only one sheet
                        // is open at a time.
                        this.addressBottomSheet = null;
                    }
                    String address = tvLocation.getText().toString();
                    boolean isServiceable = this.isServiceable;
                    Address savedAddress = this.savedAddress;
                    Bundle args = new Bundle();
                    args.putString("current_address", address);
                    if (savedAddress != null) {
                        args.putParcelable(LocationFragment.ARG_ADDRESS, savedAddress);
                    }
                    // The sheet receives the current address text, the saved address when editing,
                    // and the last serviceability result.
                    args.putBoolean("isLocValid", isServiceable);
                    LocationAddressBottomSheet b = new LocationAddressBottomSheet();
                    b.setArguments(args);
                    this.addressBottomSheet = b;
                    // The listener is set directly on the sheet object before it is shown.
                    b.listener = new AddressSheetListener(LocationFragment.this);
                    b.show(this.getChildFragmentManager(),
                            LocationAddressBottomSheet.class.getName());
                } else {
                    // The error text falls back to an empty string when any level of the config
                    // chain is missing.
                    String errorMessage = "";
                    LocationRepository repository = this.viewModel.repository;
                    if (repository.appHolder.configManager.getConfig() != null && repository.appHolder.configManager.getConfig().getConfigModel() != null
                            && repository.appHolder.configManager.getConfig().getConfigModel().getErrorMessages() != null
                            && repository.appHolder.configManager.getConfig().getConfigModel().getErrorMessages().getVALIDATION() != null
                            && repository.appHolder.configManager.getConfig().getConfigModel().getErrorMessages().getVALIDATION().getEmptyMapLocation() != null) {
                        errorMessage = repository.appHolder.configManager.getConfig().getConfigModel().getErrorMessages().getVALIDATION().getEmptyMapLocation();
                    }
                    tvErrorLocation.setText(errorMessage);
                }
                break;
            case R.id.iv_cross:
                // Cancelling the timer first stops a pending search from running after the field
                // is cleared.
                if (searchTimer != null)
                    searchTimer.cancel();
                etSearchAddress.setText("");
                ivCross.setVisibility(View.GONE);
                llNoResultPopup.setVisibility(View.GONE);
                break;
            case R.id.iv_marker:
                toggleMarkerTitle();
                break;
            case R.id.tv_login:
                host.openLogin();
                break;
            case R.id.tv_popup_yes:
                viewModel.logCountryDialogEvent("SearchLocationOutsideCountry", "Yes");
                showChangeCountryDialog("SearchLocationOutsideCountry");
                break;
            case R.id.tv_popup_no:
                viewModel.logCountryDialogEvent("SearchLocationOutsideCountry", "Cancel");
                llDescription.setVisibility(View.GONE);
                break;
            case R.id.iv_fetch_location:
                // isLocating and pendingAction are set before the permission request, so the
                // location result and the later logging see a user-initiated locate.
                isLocating = true;
                pendingAction = 2;
                AnalyticsHelper.logEvent("MoveMapToSelectLocation", "Location", new Bundle());
                PermissionUtils.requestLocationPermission(getActivity(), LocationFragment.this);
                break;
            case R.id.tv_change_location:
                focusSearchField();
                break;
            case R.id.btn_change_country:
                // With country change enabled, the change is logged as "nonServiceable" and the
                // picker opens; otherwise the not-covered info dialog is shown.
                if (viewModel.baseRepository.dataManager.prefManager.isCountryChangeEnabled()) {
                    LocationViewModel lvm = viewModel;
                    lvm.logChangeCountryEvent(lvm.getCountryName(), "", "nonServiceable");
                    showChangeCountryDialog("ChangeCountryDialogOnLocationScreen");
                } else {
                    showNotCoveredDialog();
                }
                break;

        }
    }

    public void showChangeCountryDialog(String event) {

        // Does nothing until the config manager has a config. When one exists, it closes the
        // no-result popup and opens the country picker with the configured countries and whether
        // the cart has items.
        if (AppHolder.getInstance().configManager.getConfig() != null) {
            llNoResultPopup.setVisibility(View.GONE);
            FragmentActivity activity = getActivity();
            String title = getString(R.string.change_country);
            String description = getString(R.string.pickup_des_country_change);
            final String doneText = getString(R.string.done);

            List countryConfigs = CountryListHelper.getCountries(AppHolder.getInstance().configManager);
            DialogHelper.showCountryPickerDialog(activity, title,
                    description,
                    doneText,
                    countryConfigs,
                    cartItems != null && cartItems.size() > 0, false,
                    false, true,
                    new CountrySelectionListener(LocationFragment.this, event));
        }
    }

    /**
     * Sends the address to the server: registration when not editable, update of savedAddress when
     * editable. Both paths need latLng to be non-null, and the edit path also needs savedAddress.
     * An invalid form posts Event(false) to addressValidationEvent instead of sending anything.
     */
    public void submitAddress(String bn, String fn, String an, String di,
                              String villa, String compound, AppConstants.BuildingVillaAddressOption optionValue) {
        if (!isEditable) {
            LocationViewModel vm1 = this.viewModel;
            boolean isServiceable = this.isServiceable;
            LatLng latLng = this.latLng;
            // Latitude is taken first and longitude second, and both request types receive them in
            // that order.
            double lng = latLng.latitude;
            double lng1 = latLng.longitude;
            String address = tvLocation.getText().toString();

            // Validation covers serviceability, the shown address text and the fields of the
            // chosen building, villa or compound option.
            if (vm1.isAddressValid(isServiceable, address, bn, fn, an, villa, compound, optionValue)) {
                LocationRepository b1 = vm1.repository;
                MediatorLiveData registerResponse = new MediatorLiveData<>();
                // only the fields of the chosen address type are sent
                String bn1, fn1, vn1, cn1;
                // Only the fields of the chosen option are sent: BUILDING keeps building and
                // floor, VILLA keeps villa, and COMPOUND keeps compound. Any other option, null
                // included, sends all four. The apartment and delivery instructions are always
                // sent.
                if (optionValue == AppConstants.BuildingVillaAddressOption.BUILDING) {
                    bn1 = bn;
                    fn1 = fn;
                    vn1 = null;
                    cn1 = null;
                } else if (optionValue == AppConstants.BuildingVillaAddressOption.VILLA) {
                    bn1 = null;
                    fn1 = null;
                    vn1 = villa;
                    cn1 = null;
                } else if (optionValue == AppConstants.BuildingVillaAddressOption.COMPOUND) {
                    bn1 = null;
                    fn1 = null;
                    vn1 = null;
                    cn1 = compound;
                } else {
                    bn1 = bn;
                    fn1 = fn;
                    vn1 = villa;
                    cn1 = compound;
                }
                Log.d("AddressUpdateRegi", "bn: " + bn1 + "fn: " + fn1 + "vn: " + vn1 + "cn: " + cn1);

                // The callback posts the server response into a fresh MediatorLiveData for this
                // request.
                new AddressADPRepo(b1.appHolder.getApiClient()).
                        registerAddress(new RegisterAddressRequest(lng, lng1,
                                address, bn1, fn1, an,
                                "DELIVERY",
                                "DELIVERY", "DEFAULT", di, vn1, cn1), new RegisterAddressCallback(registerResponse));
                // Adding that LiveData as a source of registerAddressResult forwards the response
                // to RegisterAddressObserver, which onViewCreated registered.
                ObserverSwitch2 observer = new ObserverSwitch2(vm1, 6);
                vm1.registerAddressResult.addSource(registerResponse, observer);

            } else {
                vm1.addressValidationEvent.setValue(new Event<>(Boolean.FALSE));
            }
        } else {
            LocationViewModel vm1 = this.viewModel;
            boolean isServiceable = this.isServiceable;
            // Edit mode reads the id from savedAddress, which must therefore be non-null whenever
            // isEditable is true.
            String id = savedAddress.getId();
            LatLng latLng = this.latLng;
            double lng = latLng.latitude;
            double lng1 = latLng.longitude;
            String address = tvLocation.getText().toString();
            if (vm1.isAddressValid(isServiceable, address, bn, fn, an, villa, compound, optionValue)) {

                LocationRepository b1 = vm1.repository;

                String bn1, fn1, vn1, cn1;
                if (optionValue == AppConstants.BuildingVillaAddressOption.BUILDING) {
                    bn1 = bn;
                    fn1 = fn;
                    vn1 = null;
                    cn1 = null;
                } else if (optionValue == AppConstants.BuildingVillaAddressOption.VILLA) {
                    bn1 = null;
                    fn1 = null;
                    vn1 = villa;
                    cn1 = null;
                } else if (optionValue == AppConstants.BuildingVillaAddressOption.COMPOUND) {
                    bn1 = null;
                    fn1 = null;
                    vn1 = null;
                    cn1 = compound;
                } else {
                    bn1 = bn;
                    fn1 = fn;
                    vn1 = villa;
                    cn1 = compound;
                }
                Log.d("AddressUpdate", "bn: " + bn1 + "fn: " + fn1 + "vn: " + vn1 + "cn: " + cn1);

                MediatorLiveData dateModifiedResponse = new MediatorLiveData<>();

                AddressADPRepo r1 = new AddressADPRepo(b1.appHolder.getApiClient());
                EditAddressRequest req = new EditAddressRequest(id,
                        lng, lng1, address, bn1, fn1, an, di, vn1, cn1);

                // The callback posts the update response into its own MediatorLiveData for this
                // call.
                r1.updateAddress(req, new UpdateAddressCallback(dateModifiedResponse));


                // That LiveData is added as a source of updateAddressResult, which
                // UpdateAddressObserver watches.
                ObserverSwitch2 observer = new ObserverSwitch2(vm1, 6);
                vm1.updateAddressResult.addSource(dateModifiedResponse, observer);

            } else {
                vm1.addressValidationEvent.setValue(new Event<>(Boolean.FALSE));
            }

        }


    }

    /**
     * Starts a remote check of the current latLng for delivery. The callback posts into a new
     * MediatorLiveData that is observed for the view lifecycle, so each call adds its own
     * observer. Requires latLng to be non-null.
     */
    public void validateCurrentLocation() {
        LocationRepository repository = viewModel.repository;
        MediatorLiveData validationResult = new MediatorLiveData<>();
        repository.locationService.validateLocation(latLng.latitude, latLng.longitude, "LOCATION", "DELIVERY",
                new ValidateLocationCallback(validationResult));
        validationResult.observe(getViewLifecycleOwner(), new ObserverSwitch2(this, 5));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Logs only when a button becomes checked, using its text as the event label; unchecking
        // logs nothing.
        if (isChecked) {
            String label = buttonView.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("EventLabel", label);
            AnalyticsHelper.logEvent("TagLocation", "Location", bundle);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // DelayedStartRunnable is posted 500 ms later rather than run immediately after the
        // activity is created.
        new Handler().postDelayed(new DelayedStartRunnable(LocationFragment.this, 3), 500);
    }

    /**
     * Contract the host activity must implement. onAttach enforces it, and the fragment uses it
     * for navigation, toolbar, cart, menu and store refreshes, and location callbacks.
     */
    public interface ILocationFragment extends ViewCallback {
        void onAddressSelected(Address address, int orderType);

        void openDineIn(boolean isForCheckout, boolean isForCart, boolean isFromWhere);

        void openCarhop(boolean isForCheckout, boolean isForCart, boolean isFromWhere);

        void openDriveThru(boolean isForCheckout, boolean isForCart, boolean isFromWhere);

        void openStorePickup(boolean isForCheckout, boolean isForCart, boolean isFromWhere);

        void onCurrentLocationFetched(int size, Location location);

        void onLocationSaved();

        void setLoading(boolean flag);

        void onServiceChanged();

        void openLogin();

        void onOrderTypeChanged(String type);

        void openUrl(String url);

        void onAddressSaved(Address address);

        void onAddressEdited(Address address, int editMode);

        void openSavedAddresses(int editMode);

        void updateToolbar();

        void updateStores();

        void updateMenu();

        void updateCartBadge();

        void onLocationCleared();
    }

    public interface Listener {
    }

}
