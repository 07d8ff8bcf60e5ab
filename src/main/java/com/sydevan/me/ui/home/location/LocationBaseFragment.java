/*
 * Base class for location screens that inflates each subclass's layout, binds its views with
 * ButterKnife and offers shared helpers. Each hook is a chain of aliases ending in one overridable
 * method: getLayoutId reaches getLayoutResId, getServiceType reaches getOrderType, and
 * getScreenName reaches getViewMode. Callers of an earlier name therefore reach whichever link a
 * subclass overrides. The progress dialog is built lazily once and reused, and it is dismissed
 * when the view is destroyed, while the binding lasts until onDestroy.
 */
package com.sydevan.me.ui.home.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kfc.ksa.R;
import com.plateform.api.model.address.Location;
import com.plateform.api.model.base.FailureResponse;
import com.sydevan.me.mapstoreselection.ui.MapStoreSelectionFragment;

import app.shared.KeyboardHeightObserver;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the location screens (delivery map and store pickers): inflates the screen's layout and
 * binds its views, shows a blocking progress, shows or hides the keyboard, shows errors and holds
 * the pickers' map view. A screen names its layout, its order type and its analytics name.
 */
public abstract class LocationBaseFragment extends Fragment implements KeyboardHeightObserver {
    private Unbinder unbinder;
    private Dialog progressDialog;

    /**
     * The screen hooks. Each screen overrides them under its own name; the names of one row
     * lead to each other, so callers may use the first.
     */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        // A subclass that overrides neither layout name fails here when onCreateView inflates.
        throw new IllegalStateException("A location screen must name its layout");
    }

    /** The order type the screen serves (DELIVERY, STORE, DRIVETHRU, DINEIN). */
    public String getServiceType() {
        return getAddressTypeName();
    }

    public String getAddressTypeName() {
        return getOrderType();
    }

    public String getOrderType() {
        // Null by default, so without an override every order-type alias returns null.
        return null;
    }

    /** The screen's analytics name (or its current view: list or map). */
    public String getScreenName() {
        return getCurrentViewName();
    }

    public String getCurrentViewName() {
        return getViewMode();
    }

    public String getViewMode() {
        // Without an override, the screen name and the view name are both null.
        return null;
    }

    /** Another order type was picked on this screen. */
    public void onOrderTypeSelected(String type) {
        // The chain ends in onOrderTypeChanged, which is empty here, so a type change has no
        // effect unless a subclass overrides one of the three.
        onFulfillmentTypeSelected(type);
    }

    public void onFulfillmentTypeSelected(String type) {
        onOrderTypeChanged(type);
    }

    public void onOrderTypeChanged(String type) {
    }

    public void startIntentForResult(Intent intent) {
        launchIntentForResult(intent);
    }

    public void launchIntentForResult(Intent intent) {
        // Results arrive at this fragment's onActivityResult with request code 3.
        startActivityForResult(intent, 3);
    }

    /** A store location was picked to be shown. */
    public void onLocationPicked(Location location) {
        openLocation(location);
    }

    public void openLocation(Location location) {
    }

    /**
     * The empty defaults here let each screen override only the events it handles.
     */
    public void handleDeepLink(String deepLink) {
    }

    public void onLocationCleared() {
    }

    public void onChangeCountryClicked() {
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
    }

    public void onDetached() {
    }

    public void onFragmentVisible() {
    }

    public void onStoreSelectionCleared() {
    }

    public void onDismissed() {
    }

    /** The map view of the store pickers (type: 1 pickup, 3 drive-thru, 5 dine-in). */
    public static MapStoreSelectionFragment newMapFragment(int type, int cityId, int storeId) {
        return MapStoreSelectionFragment.newInstance(type, cityId, storeId);
    }

    /**
     * Both factory names build the same map view, passing the type, city and store ids unchanged
     * to MapStoreSelectionFragment.
     */
    public static MapStoreSelectionFragment createMapFragment(int type, int cityId, int storeId) {
        return newMapFragment(type, cityId, storeId);
    }

    /** Puts the map view in the screen's map container. */
    public void addMapFragment(MapStoreSelectionFragment fragment) {
        // replace drops any map already in the container, so repeated calls leave one map.
        // commitAllowingStateLoss lets the change run after state is saved, though such a change
        // can be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_storemap_container, fragment).commitAllowingStateLoss();
    }

    public void showMapFragment(MapStoreSelectionFragment fragment) {
        addMapFragment(fragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the subclass's fields to this inflated view; the binding is kept for
        // release in onDestroy.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismisses the progress before the view goes, so the dialog does not linger over a screen
        // without a view.
        hideProgress();
        super.onDestroyView();
    }

    /** The views stay bound until here: the screens release their reader and fields after super.onDestroyView(). */
    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so that a later onDestroy does not unbind a second time.
            unbinder = null;
        }
        super.onDestroy();
    }

    public void showProgress() {
        // No dialog is shown for a missing or finishing activity, because showing a dialog on such
        // a window can fail.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Built once, with the activity current at that time, and then reused. It cannot be
        // dismissed by back or outside taps and shows a bare ProgressBar on a transparent window.
        if (progressDialog == null) {
            progressDialog = new Dialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setContentView(new ProgressBar(getActivity()));
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing when no dialog was built or it is already hidden, so callers need not track
        // the state.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * These aliases share the single dialog of showProgress and hideProgress.
     */
    public void showLoader() {
        showProgress();
    }

    public void hideLoader() {
        hideProgress();
    }

    public void hideProgressDialog() {
        hideProgress();
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        View focus = getActivity().getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the focused view's window when there is one, otherwise this fragment's view;
            // requireView throws if that view is already gone.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : requireView().getWindowToken(), 0);
        }
    }

    public void hideSoftKeyboard() {
        hideKeyboard();
    }

    public void closeKeyboard() {
        hideKeyboard();
    }

    /** Shows the keyboard for the focused field. */
    public void showKeyboard() {
        // Without a focused view there is nothing to type into, so nothing is shown.
        if (getActivity() == null || getActivity().getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // An implicit request, which the system may ignore when the user has not asked for
            // input.
            imm.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** True while the screen is added and its view exists. */
    public boolean isViewActive() {
        // Also false while the activity is finishing, so late callbacks can check this before
        // touching views.
        return isAdded() && getView() != null && getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isViewAlive() {
        return isViewActive();
    }

    /** Stops listening to the host's order-type switch (nothing is registered here). */
    public void removeAddressTypeListener() {
    }

    /** Shows the failure's message; a failure without one shows nothing. */
    public void handleFailure(FailureResponse failure) {
        // The progress always closes, even for a null failure.
        hideProgress();
        if (failure != null) {
            showErrorMessage(failure.getMessage());
        }
    }

    public void showError(String message) {
        showErrorMessage(message);
    }

    public void showErrorMessage(String message) {
        // A detached fragment has no context, so nothing is shown; shown messages use the long
        // toast duration.
        if (getContext() != null && message != null && !message.isEmpty()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
