/*
 * Exercises LocationFragment, the map screen opened from home's address header. It covers moving
 * the camera, address search suggestions, and saving or editing a delivery address through
 * LocationAddressBottomSheet. The await helpers poll a condition while advancing the Robolectric
 * main looper and sleeping briefly in real time. They never fail by themselves, so each test
 * asserts after waiting. openFromHome, dragMapTo, confirm and save run in that order: open the
 * map, move the camera, wait for confirm to enable, take the sheet, fill it, save, answer the
 * notice and wait for the screen to go.
 */
package com.sydevan.me.ui.home.location.addlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.kfc.ksa.R;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeActivityTest;
import com.sydevan.me.ui.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {

    public static void await(BooleanSupplier done) throws InterruptedException {
        // The default wait is 20 seconds.
        await(done, 20000);
    }

    /**
     * Each round advances the looper clock by 50 ms and sleeps 10 ms of real time, so replies on
     * other threads can post back to the main thread. When time runs out the method simply
     * returns.
     */
    public static void await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** This class reads English texts. */
    @Before
    public void english() {
        // Runs before each test, so the next launch reads English and the assertions can compare
        // English strings.
        PrefManager.saveLanguage("En");
    }

    /** Home (a fresh start in the language chosen last), then its address header opens the map. */
    public static LocationFragment openFromHome() throws Exception {
        HomeActivity activity = HomeActivityTest.launch(HomeActivity.class);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        home.getView().findViewById(R.id.tv_address).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        LocationFragment fragment = (LocationFragment) activity.getSupportFragmentManager().findFragmentByTag("LocationFragment");
        // the map starts at the default place, whose check consumes the reset
        await(() -> !fragment.isLocationReset);
        return fragment;
    }

    static void dragMapTo(LocationFragment fragment, double lat, double lng) {
        // googleMap is the map object inside fragment.map.
        GoogleMap map = fragment.map.googleMap;
        // The camera moves at zoom 17 with the gesture reason, as a drag by the user would.
        map.moveCamera(new LatLng(lat, lng), 17, GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
    }

    @Test
    public void mapCentreInAServedAreaShowsItsAddressAndConfirmOutsideIsNotServiceable() throws Exception {
        LocationFragment fragment = openFromHome();
        // This point shows "Olaya, Riyadh" and enables confirm. The later point 24.90, 46.60 lies
        // outside the served area.
        dragMapTo(fragment, 24.7140, 46.6760);
        await(() -> fragment.btnConfirmLocation.isEnabled());
        assertEquals("Olaya, Riyadh", fragment.tvLocation.getText().toString());
        assertTrue(fragment.btnConfirmLocation.isEnabled());

        dragMapTo(fragment, 24.90, 46.60);
        // The serviceability check answers asynchronously, so the test waits for the button to
        // turn off before reading the error.
        await(() -> !fragment.btnConfirmLocation.isEnabled());
        assertEquals(false, fragment.btnConfirmLocation.isEnabled());
        assertEquals("We don't deliver to this location yet", fragment.tvErrorLocation.getText().toString());
    }

    @Test
    public void searchShowsAtMostFourSuggestionsAndPickingOneMovesTheMap() throws Exception {
        LocationFragment fragment = openFromHome();
        fragment.etSearchAddress.requestFocus();
        fragment.etSearchAddress.setText("Riyadh");
        await(() -> fragment.etSearchAddress.getAdapter() != null);
        android.widget.ListAdapter adapter = fragment.etSearchAddress.getAdapter();
        // Typing "Riyadh" yields an adapter of exactly four suggestions.
        assertEquals(4, adapter.getCount());

        // A throwaway ListView gives the click listener an AdapterView with the adapter to read
        // from. Position 1 and id 1 pick the second suggestion.
        android.widget.ListView list = new android.widget.ListView(fragment.requireContext());
        list.setAdapter(adapter);
        fragment.etSearchAddress.getOnItemClickListener().onItemClick(list, null, 1, 1);
        await(() -> fragment.btnConfirmLocation.isEnabled());
        // Picking that suggestion moves the camera to its latitude, checked to within 1e-6.
        assertEquals(24.7113, fragment.map.getCameraTarget().latitude, 1e-6);
        assertEquals("Kingdom Centre, King Fahd Rd, Riyadh", fragment.tvLocation.getText().toString());
    }

    /** The delivery-change (DPOD) notice that comes before a save: the user goes on. */
    static void confirmDialog() throws InterruptedException {
        // Waits until a dialog is showing, then presses its positive button and idles so the save
        // it starts can go on.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LocationAddressBottomSheet confirm(LocationFragment fragment) throws InterruptedException {
        fragment.btnConfirmLocation.performClick();
        // The sheet and its btnSave are set asynchronously after the click, so both are checked
        // before the sheet is returned.
        await(() -> fragment.addressBottomSheet != null && fragment.addressBottomSheet.btnSave != null);
        return fragment.addressBottomSheet;
    }

    /** Fills the sheet's building and floor, saves, and waits for the screen to close. */
    static void save(LocationFragment fragment, LocationAddressBottomSheet sheet) throws InterruptedException {
        sheet.etBuilding.setText("12");
        sheet.etFloor.setText("3");
        sheet.btnSave.performClick();
        confirmDialog();
        // isRemoving also covers a removal whose transaction has started but not yet finished.
        await(() -> fragment.isRemoving() || !fragment.isAdded());
    }

    /** A delivery address saved on the map at a place, as a user saves it from home. */
    public static HomeActivity saveAddressAt(double lat, double lng) throws Exception {
        LocationFragment fragment = openFromHome();
        dragMapTo(fragment, lat, lng);
        await(() -> fragment.btnConfirmLocation.isEnabled());
        HomeActivity activity = (HomeActivity) fragment.requireActivity();
        save(fragment, confirm(fragment));
        return activity;
    }

    @Test
    public void savingKeepsTheServersAddressEditingUpdatesItAndAnEmptyBuildingIsRefused() throws Exception {
        LocationFragment fragment = openFromHome();
        HomeActivity activity = (HomeActivity) fragment.requireActivity();
        dragMapTo(fragment, 24.6640, 46.7330);
        await(() -> fragment.btnConfirmLocation.isEnabled());

        LocationAddressBottomSheet sheet = confirm(fragment);
        // Saving with the building left empty still shows the notice first. Only after it is
        // accepted does the sheet show its missing-details error.
        sheet.btnSave.performClick();
        confirmDialog();
        await(() -> sheet.tvError.getVisibility() == android.view.View.VISIBLE);
        assertEquals(fragment.getString(R.string.address_details_missing), sheet.tvError.getText().toString());

        // The same sheet is filled and saved again after the refusal.
        save(fragment, sheet);
        // the chosen place is the address the server registered, with the store that serves it
        com.plateform.api.db.entity.address.Address saved = PrefManager.getInstance().getSavedAddress().getAddress();
        assertEquals(102, saved.getStoreId());
        assertTrue(saved.getId(), saved.getId() != null && !saved.getId().isEmpty());
        // home's header shows the saved address and its order mode
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // The header shows building, floor, area and city, in that order.
        assertEquals("12, 3, Malaz, Riyadh", home.tvAdress.getText().toString());
        assertEquals(home.getString(R.string.delivery), home.tvTag.getText().toString());

        // The arguments are filled after newInstance but before the fragment is added, so the
        // fragment reads the saved address and the editable flag when it starts.
        LocationFragment edit = LocationFragment.newInstance(false, false);
        edit.getArguments().putParcelable(LocationFragment.ARG_ADDRESS, saved);
        edit.getArguments().putBoolean(LocationFragment.ARG_IS_EDITABLE, true);
        // The edit screen is added under the "LocationFragment" tag in fl_full_menu_container.
        activity.addFragment(R.id.fl_full_menu_container, edit, "LocationFragment");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        await(() -> edit.isServiceable); // confirm starts enabled: the place's check answers first
        LocationAddressBottomSheet editSheet = confirm(edit);
        editSheet.etBuilding.setText("14");
        editSheet.etFloor.setText("1");
        editSheet.btnSave.performClick();
        confirmDialog();
        // The edit reaches the header asynchronously, so the test waits for the new text before
        // checking.
        await(() -> "14, 1, Malaz, Riyadh".equals(home.tvAdress.getText().toString()));
        assertEquals("14, 1, Malaz, Riyadh", home.tvAdress.getText().toString());
        // The same id after editing means the existing address was updated, not a second one
        // created.
        assertEquals(saved.getId(), PrefManager.getInstance().getSavedAddress().getAddress().getId());
    }
}
