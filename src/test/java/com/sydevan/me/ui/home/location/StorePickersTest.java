package com.sydevan.me.ui.home.location;

import static org.junit.Assert.assertEquals;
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
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;
import com.sydevan.me.ui.home.location.addlocation.LocationFragmentTest;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorePickersTest {

    /** Opens a picker the way the delivery screen does when the user picks another order type. */
    static <T> T openPicker(String orderType, String tag) throws Exception {
        PrefManager.getInstance().preferences.edit().remove("saved_address").commit();
        LocationFragment location = LocationFragmentTest.openFromHome();
        HomeActivity activity = (HomeActivity) location.requireActivity();
        location.onOrderTypeSelected(orderType);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        @SuppressWarnings("unchecked")
        T picker = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return picker;
    }

    static String savedAddress() {
        return PrefManager.getInstance().preferences.getString("saved_address", "");
    }

    /** Waits for the saved store, going on past any confirm dialog on the way. */
    static void awaitSaved(int storeId, int orderType) throws InterruptedException {
        Dialog handled = null;
        long end = System.currentTimeMillis() + 20000;
        while (!savedAddress().contains("\"storeId\":" + storeId) && System.currentTimeMillis() < end) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != handled && dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                handled = dialog;
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            }
            LocationFragmentTest.await(() -> false, 50);
        }
        assertTrue(savedAddress(), savedAddress().contains("\"storeId\":" + storeId));
        assertEquals(orderType, PrefManager.getInstance().preferences.getInt("saved_order_type", -1));
    }

    @Test
    public void selfPickupCityListsItsTakeawayStoresAndTheChosenStoreIsSaved() throws Exception {
        DeliveryPickupFragment pickup = openPicker("STORE", "DeliveryPickupFragment");
        KFCAutoCompleteView cities = pickup.getView().findViewById(R.id.et_city_auto);
        LocationFragmentTest.await(() -> !cities.getItems().isEmpty());
        pickup.onItemSelected(R.id.et_city_auto, cities.getItems().get(0));
        List<Object> stores = ((KFCAutoCompleteView) pickup.getView().findViewById(R.id.et_store_auto)).getItems();
        assertEquals(2, stores.size());
        pickup.onItemSelected(R.id.et_store_auto, stores.get(1));
        assertEquals(102, ((Store) stores.get(1)).getStoreId());
        pickup.getView().findViewById(R.id.btn_pickup_proceed).performClick();
        awaitSaved(102, 1);
    }

    @Test
    public void dineInStoreIdAndTableConfirmTheStoreAndALongerTableNumberIsRefused() throws Exception {
        DineInFragment dineIn = openPicker("DINEIN", "DineInFragment");
        LocationFragmentTest.await(() -> dineIn.allPickupLocations != null && !dineIn.allPickupLocations.isEmpty());
        ((android.widget.TextView) dineIn.getView().findViewById(R.id.et_manual_store)).setText("102");
        dineIn.getView().findViewById(R.id.tv_manual_submit).performClick();
        assertEquals(102, dineIn.selectedStore.getStoreId());

        android.widget.TextView table = dineIn.getView().findViewById(R.id.tv_delivery_instructions);
        table.setText("1234");
        assertEquals("123", table.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        dineIn.getView().findViewById(R.id.btn_pickup_proceed).performClick();
        awaitSaved(102, 4);
        assertTrue(savedAddress(), savedAddress().contains("\"howToReach\":\"123\""));
    }

    @Test
    public void aScannedTableQrConfirmsItsStoreForDineInAndAnUnknownOneIsShownAsAnError() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        DineInFragment dineIn = openPicker("DINEIN", "DineInFragment");
        LocationFragmentTest.await(() -> dineIn.allPickupLocations != null && !dineIn.allPickupLocations.isEmpty());
        dineIn.getView().findViewById(R.id.tv_scan_qr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QRCodeReaderView reader = dineIn.getView().findViewById(R.id.qr_code_view);
        reader.onScanned("DIN-999-001");
        LocationFragmentTest.await(() -> reader.getLastMessage() != null);
        assertEquals("Unknown QR code: DIN-999-001", reader.getLastMessage());
        org.junit.Assert.assertNull(dineIn.selectedStore);

        reader.onScanned("DIN-102-007");
        awaitSaved(102, 4);
        assertTrue(savedAddress(), savedAddress().contains("\"howToReach\":\"007\""));
    }

    @Test
    public void aStoreBroughtBackToDineInIsSelectedInTheStoreDropdownByItsId() throws Exception {
        DineInFragment dineIn = openPicker("DINEIN", "DineInFragment");
        LocationFragmentTest.await(() -> dineIn.pickupLocations != null && !dineIn.pickupLocations.isEmpty());
        Store malaz = (Store) ((com.plateform.api.model.address.PickupLocation) dineIn.pickupLocations.get(0)).getStores().get(1);
        dineIn.restoreSelection(malaz, false, false);
        KFCAutoCompleteView stores = dineIn.getView().findViewById(R.id.et_store_auto);
        assertEquals(102, ((Store) stores.getSelectedItem()).getStoreId());
    }

    @Test
    public void driveThruListsOnlyDriveThruStoresAndSavesTheChosenOne() throws Exception {
        DriveThruFragment driveThru = openPicker("DRIVETHRU", "DriveThruFragment");
        KFCAutoCompleteView cities = driveThru.getView().findViewById(R.id.et_city_auto);
        LocationFragmentTest.await(() -> !cities.getItems().isEmpty());
        driveThru.onItemSelected(R.id.et_city_auto, cities.getItems().get(0));
        List<Object> stores = ((KFCAutoCompleteView) driveThru.getView().findViewById(R.id.et_store_auto)).getItems();
        assertEquals(1, stores.size());
        assertEquals(101, ((Store) stores.get(0)).getStoreId());
        driveThru.onItemSelected(R.id.et_store_auto, stores.get(0));
        driveThru.getView().findViewById(R.id.btn_pickup_proceed).performClick();
        awaitSaved(101, 5);
    }
}
