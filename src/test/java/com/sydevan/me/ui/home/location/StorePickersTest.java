/*
 * Drives the three store pickers that home's order-mode tabs open: DeliveryPickupFragment,
 * DineInFragment and DriveThruFragment. It checks what they write to the "saved_address"
 * preference and what HomeFragment's header then shows. openPicker clears the saved address,
 * starts HomeActivity, taps a tab and returns the fragment added under the given tag. awaitSaved
 * then polls the preference for the chosen store id, presses the positive button of any new
 * AlertDialog on the way, and reports whether it had to. pickUpAtMalaz and confirmStore chain
 * these steps for a single choice, and tests combine them to go from store to store.
 */
package com.sydevan.me.ui.home.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.kfc.ksa.R;
import com.plateform.api.model.address.Store;
import com.plateform.qr.ui.QRCodeReaderView;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.custonviews.autocomplete.KFCAutoCompleteView;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeActivityTest;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;
import com.sydevan.me.ui.home.location.addlocation.LocationFragmentTest;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;
import com.sydevan.me.ui.home.menu.checkout.CheckoutTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorePickersTest {

    static HomeFragment home(HomeActivity activity) {
        // findFragmentByTag returns null when nothing carries that tag, and the cast lets null
        // through, so a missing home screen shows up as a NullPointerException in the caller.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
    }

    /** Opens a picker with home's order-mode tab (1 self-pickup, 2 dine-in, 3 drive-thru). */
    static <T> T openPicker(int tab, String tag) throws Exception {
        // Clearing the saved address first means each picker opens with no earlier choice, so the
        // header and any confirm dialog do not depend on a previous test.
        PrefManager.getInstance().preferences.edit().remove("saved_address").commit();
        HomeActivity activity = HomeActivityTest.start(HomeActivity.class);
        // The tab index chooses the mode: 1 opens self-pickup, 2 dine-in and 3 drive-thru. Tab 0
        // is not used here.
        home(activity).tbDeliveryType.getTabAt(tab).view.performClick();
        // Advancing the main looper's clock by 700 ms runs the tasks posted with delays up to that
        // time, so the picker's transaction has run before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // The cast is unchecked, so a tag naming a different fragment type fails with a
        // ClassCastException at the caller's assignment, not here.
        @SuppressWarnings("unchecked")
        T picker = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return picker;
    }

    /** A tap on a view of the screen; the looper then re-arms the click debouncer. */
    static void click(androidx.fragment.app.Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home's header shows the saved store and its order mode. */
    static void assertHeader(HomeActivity activity, String store, int mode) {
        HomeFragment home = home(activity);
        assertEquals(store, home.tvAdress.getText().toString());
        assertEquals(home.getString(mode), home.tvTag.getText().toString());
    }

    static String savedAddress() {
        // The empty default means that with nothing saved every "storeId" check in awaitSaved
        // fails until the deadline.
        return PrefManager.getInstance().preferences.getString("saved_address", "");
    }

    /** Waits for the saved store, going on past any confirm dialog on the way; whether one was asked. */
    static boolean awaitSaved(int storeId, int orderType) throws InterruptedException {
        // handled remembers the last dialog that was clicked, so the same AlertDialog is not
        // clicked again while it is still showing. A newer dialog is clicked in its turn.
        Dialog handled = null;
        // The 20-second deadline is wall-clock time. When it passes, the assertion below fails
        // with the preference's full contents as its message.
        long end = System.currentTimeMillis() + 20000;
        // The match is on the JSON text, so for store 102 the loop waits until the saved address
        // contains "storeId":102.
        while (!savedAddress().contains("\"storeId\":" + storeId) && System.currentTimeMillis() < end) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != handled && dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                handled = dialog;
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // A supplier that is always false makes await a fixed 50 ms pump of looper idling and
            // short sleeps, so the save's background work and its UI callbacks get time to run.
            LocationFragmentTest.await(() -> false, 50);
        }
        assertTrue(savedAddress(), savedAddress().contains("\"storeId\":" + storeId));
        // The order-type codes used in these tests are 1 for self-pickup, 4 for dine-in and 5 for
        // drive-thru, checked against the parsed saved address.
        assertEquals(orderType, PrefManager.getInstance().getSavedAddress().getDeliveryType());
        // The result is true only if a confirm dialog was clicked during the wait. A save that was
        // already done when the loop began returns false.
        return handled != null;
    }

    /** Self-pickup at Malaz (store 102), chosen in the picker opened from home; the picker closes. */
    public static HomeActivity pickUpAtMalaz() throws Exception {
        DeliveryPickupFragment pickup = openPicker(1, "DeliveryPickupFragment");
        HomeActivity activity = (HomeActivity) pickup.requireActivity();
        KFCAutoCompleteView cities = pickup.getView().findViewById(R.id.et_city_auto);
        // The city list fills asynchronously from the server, so the first city is picked only
        // after the list has items.
        LocationFragmentTest.await(() -> !cities.getItems().isEmpty());
        // Calling onItemSelected directly stands for a choice made in the dropdown. Choosing the
        // city fills the store dropdown, which the next line reads right away.
        pickup.onItemSelected(R.id.et_city_auto, cities.getItems().get(0));
        List<Object> stores = ((KFCAutoCompleteView) pickup.getView().findViewById(R.id.et_store_auto)).getItems();
        // The first city lists two self-pickup stores, and position 1 is store 102, whose name the
        // header later shows as Malaz.
        assertEquals(2, stores.size());
        pickup.onItemSelected(R.id.et_store_auto, stores.get(1));
        assertEquals(102, ((Store) stores.get(1)).getStoreId());
        pickup.getView().findViewById(R.id.btn_pickup_proceed).performClick();
        awaitSaved(102, 1);
        // The picker closes itself after saving, and waiting for that ensures the header check in
        // the caller sees the final state.
        LocationFragmentTest.await(() -> !pickup.isAdded());
        return activity;
    }

    @Test
    public void selfPickupSavesTheChosenStoreClosesShowsItOnHomeAndBackThenClosesTheApp() throws Exception {
        HomeActivity activity = pickUpAtMalaz();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("DeliveryPickupFragment"));
        assertHeader(activity, "Malaz", R.string.pickup);
        // With no back-stack entries left, the back press below goes to the activity itself and
        // finishes it.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dineInAWrongStoreIdIsToldByTheFieldAndAStoreIdAndTableConfirmTheStoreAndALongerTableNumberIsRefused() throws Exception {
        // Granting CAMERA up front lets the scanner open without a permission request stopping the
        // flow.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        DineInFragment dineIn = openPicker(2, "DineInFragment");
        HomeActivity activity = (HomeActivity) dineIn.requireActivity();
        // A typed store id is matched against allPickupLocations, so the list must be loaded
        // before any id is submitted.
        LocationFragmentTest.await(() -> dineIn.allPickupLocations != null && !dineIn.allPickupLocations.isEmpty());
        android.widget.TextView storeId = dineIn.getView().findViewById(R.id.et_manual_store);
        android.widget.TextView message = dineIn.getView().findViewById(R.id.tv_manual_store_label);
        click(dineIn, R.id.tv_scan_qr); // the scanner, with the store-id field under it
        click(dineIn, R.id.et_manual_store); // the store-id mode
        // Store id 999 is not among the loaded stores, so the submit below shows
        // qr_invalid_message in the label.
        storeId.setText("999");
        click(dineIn, R.id.tv_manual_submit);
        assertEquals(dineIn.getString(R.string.qr_invalid_message), message.getText().toString());
        assertTrue(message.isShown());
        click(dineIn, R.id.tv_manual_submit); // "Change"
        storeId.setText("102");
        click(dineIn, R.id.tv_manual_submit);
        assertEquals(102, dineIn.selectedStore.getStoreId());
        // Once store 102 matches, the label is cleared to an empty text.
        assertEquals("", message.getText().toString());

        android.widget.TextView table = dineIn.getView().findViewById(R.id.tv_delivery_instructions);
        // The table field keeps at most three characters, so "1234" becomes "123", and that value
        // is later saved as howToReach.
        table.setText("1234");
        assertEquals("123", table.getText().toString());
        // Queued main-looper work from the text change runs before proceed is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dineIn.getView().findViewById(R.id.btn_pickup_proceed).performClick();
        awaitSaved(102, 4);
        assertTrue(savedAddress(), savedAddress().contains("\"howToReach\":\"123\""));
        assertHeader(activity, "Malaz", R.string.dine_in);
    }

    @Test
    public void aScannedTableQrConfirmsItsStoreForDineInAndAnUnknownOneIsShownAsAnError() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        DineInFragment dineIn = openPicker(2, "DineInFragment");
        LocationFragmentTest.await(() -> dineIn.allPickupLocations != null && !dineIn.allPickupLocations.isEmpty());
        dineIn.getView().findViewById(R.id.tv_scan_qr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QRCodeReaderView reader = dineIn.getView().findViewById(R.id.qr_code_view);
        // onScanned feeds a code as if the camera had read it. "DIN-999-001" names no loaded
        // store, so the reader shows the unknown-code message and no store is selected.
        reader.onScanned("DIN-999-001");
        LocationFragmentTest.await(() -> reader.getLastMessage() != null);
        assertEquals("Unknown QR code: DIN-999-001", reader.getLastMessage());
        org.junit.Assert.assertNull(dineIn.selectedStore);

        // "DIN-102-007" selects store 102 and saves without the proceed button, keeping the table
        // part "007" with its leading zeros as howToReach.
        reader.onScanned("DIN-102-007");
        awaitSaved(102, 4);
        assertTrue(savedAddress(), savedAddress().contains("\"howToReach\":\"007\""));
    }

    @Test
    public void aStoreBroughtBackToDineInIsSelectedInTheStoreDropdownByItsId() throws Exception {
        DineInFragment dineIn = openPicker(2, "DineInFragment");
        LocationFragmentTest.await(() -> dineIn.pickupLocations != null && !dineIn.pickupLocations.isEmpty());
        // This is the second store of the first city in pickupLocations, the one the assertion
        // below expects to have id 102.
        Store malaz = (Store) ((com.plateform.api.model.address.PickupLocation) dineIn.pickupLocations.get(0)).getStores().get(1);
        dineIn.restoreSelection(malaz, false, false);
        KFCAutoCompleteView stores = dineIn.getView().findViewById(R.id.et_store_auto);
        // The dropdown must show the store with the same id as the store passed to
        // restoreSelection.
        assertEquals(102, ((Store) stores.getSelectedItem()).getStoreId());
    }

    /** The picker's city, then its store at the position given, confirmed. */
    static void confirmStore(androidx.fragment.app.Fragment picker, int store) throws Exception {
        // Any picker works here, as long as its fragment implements AutoCompleteListener and has
        // these three views. Otherwise the cast below fails.
        KFCAutoCompleteView cities = picker.getView().findViewById(R.id.et_city_auto);
        LocationFragmentTest.await(() -> !cities.getItems().isEmpty());
        KFCAutoCompleteView.AutoCompleteListener chooser = (KFCAutoCompleteView.AutoCompleteListener) picker;
        chooser.onItemSelected(R.id.et_city_auto, cities.getItems().get(0));
        // The store list is read after the city choice has filled it, so store indexes into the
        // chosen city's list.
        chooser.onItemSelected(R.id.et_store_auto, ((KFCAutoCompleteView) picker.getView().findViewById(R.id.et_store_auto)).getItems().get(store));
        picker.getView().findViewById(R.id.btn_pickup_proceed).performClick();
    }

    @Test
    public void aStoreWithOtherPricesIsConfirmedWithoutAskingWhileTheCartIsEmptyAndAskedAboutWithItems() throws Exception {
        // The first save sets store 102 as the current store, and the steps below change away from
        // it and back.
        pickUpAtMalaz(); // Malaz's price list
        confirmStore(openPicker(3, "DriveThruFragment"), 0); // Olaya's
        // Changing to store 101 with an empty cart saves without any dialog, so awaitSaved returns
        // false.
        assertFalse(awaitSaved(101, 5)); // (mended: the price change was asked with an empty cart)
        DineInFragment dineIn = openPicker(2, "DineInFragment");
        LocationFragmentTest.await(() -> dineIn.allPickupLocations != null && !dineIn.allPickupLocations.isEmpty());
        ((android.widget.TextView) dineIn.getView().findViewById(R.id.et_manual_store)).setText("102");
        click(dineIn, R.id.tv_manual_submit);
        ((android.widget.TextView) dineIn.getView().findViewById(R.id.tv_delivery_instructions)).setText("7");
        click(dineIn, R.id.btn_pickup_proceed);
        // Going back to 102 through a typed store id and table 7 is also saved without asking
        // while the cart is empty.
        assertFalse(awaitSaved(102, 4));

        // With a line put in the cart through CheckoutTest.addToCart, the same change to 101 now
        // shows a dialog, which awaitSaved accepts.
        CheckoutTest.addToCart(2002, 1);
        confirmStore(openPicker(3, "DriveThruFragment"), 0);
        assertTrue(awaitSaved(101, 5));
    }

    @Test
    public void driveThruListsOnlyDriveThruStoresAndSavesTheChosenOne() throws Exception {
        DriveThruFragment driveThru = openPicker(3, "DriveThruFragment");
        HomeActivity activity = (HomeActivity) driveThru.requireActivity();
        KFCAutoCompleteView cities = driveThru.getView().findViewById(R.id.et_city_auto);
        LocationFragmentTest.await(() -> !cities.getItems().isEmpty());
        driveThru.onItemSelected(R.id.et_city_auto, cities.getItems().get(0));
        List<Object> stores = ((KFCAutoCompleteView) driveThru.getView().findViewById(R.id.et_store_auto)).getItems();
        // The drive-thru picker lists only one store for the same first city: 101, shown in the
        // header as Olaya. The self-pickup list for that city had two stores.
        assertEquals(1, stores.size());
        assertEquals(101, ((Store) stores.get(0)).getStoreId());
        driveThru.onItemSelected(R.id.et_store_auto, stores.get(0));
        driveThru.getView().findViewById(R.id.btn_pickup_proceed).performClick();
        awaitSaved(101, 5);
        assertHeader(activity, "Olaya", R.string.drive_through);
    }
}
