/*
 * Fragment that holds car-hop store and address state for a dispatcher. Its methods only set flags
 * or copy values: showNoStoresFound and hideStoreList raise booleans. The two nested view models
 * keep the saved address with its store, and the chosen store with its mode, car and time. Both
 * view models are created with the fragment, not through a ViewModelProvider, so they last only as
 * long as this fragment instance.
 */
package com.sydevan.me.ui.home.location.addlocation;

import app.core.common.shared.support.misc.BaseFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.ListAdapter;
import com.plateform.api.db.entity.address.Address;
import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;
import com.sydevan.me.ui.adapter.PickupStoreAdapter;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class CarhopFragment extends BaseFragment {
    public PickupStoreAdapter pickupStoreAdapter;
    public ListAdapter<Object, ?> carhopAdapter;
    public boolean noStoresFound;
    public boolean storeListHidden;
    public boolean refreshPending;
    public Store store;
    public String deliveryMode;
    public String carDetails;
    public String selectedTime;
    public final AddressViewModel addressViewModel = new AddressViewModel();
    public final StoreViewModel homeViewModel = new StoreViewModel();

    public void showNoStoresFound() {
        // Once raised, neither flag is cleared by anything in this class.
        noStoresFound = true;
    }

    public void hideStoreList() {
        storeListHidden = true;
    }

    /** The car-hop address: the result of saving it and the address saved with its store. */
    public static class AddressViewModel extends ViewModel {
        public final MutableLiveData<Event<Address>> saveAddressResult = new MutableLiveData<>();
        public Address savedAddress;
        public Store savedStore;
        public int refreshCount;

        public void refreshAddresses() {
            // Only counts calls; no addresses are loaded here.
            refreshCount++;
        }

        public void saveCarhopAddress(Address address, Store store, String deliveryMode, String carDetails) {
            // Each call replaces the previously saved address and store.
            savedAddress = address;
            savedStore = store;
        }
    }

    /** The store chosen for the order, with its mode, car and time. */
    public static class StoreViewModel extends ViewModel {
        public Store selectedStore;
        public String deliveryMode;
        public String carDetails;
        public String selectedTime;

        public void selectStore(Store store, String deliveryMode, String carDetails, String selectedTime) {
            // All four fields are overwritten together, so a null argument clears the earlier
            // value.
            this.selectedStore = store;
            this.deliveryMode = deliveryMode;
            this.carDetails = carDetails;
            this.selectedTime = selectedTime;
        }
    }
}
