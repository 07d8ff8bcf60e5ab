/*
 * Binds a list of stores to check-box rows. Each constructor wraps the screen's listener in one
 * StoreCheckedListener that first calls select and then tells the screen, so the screen sees the
 * new selection. select marks exactly the matching store and redraws every row, and
 * onBindViewHolder resets each row's check box from the store's state.
 */
package com.sydevan.me.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kfc.ksa.R;
import com.plateform.api.model.address.Store;

import java.util.ArrayList;

/**
 * The store cards of the pickup screens: name, address and a check box. Checking a store makes it
 * the only selected one and tells the screen; a selected store cannot be unchecked.
 */
public class PickupStoreAdapter extends RecyclerView.Adapter<PickupStoreAdapter.ViewHolder> {

    /** Dine-in screen. */
    public interface StoreSelectionListener {
        void onStoreSelected(int position, Store store);
    }

    /** Drive-thru screen. */
    public interface StoreClickListener {
        void onStoreClicked(int position, Store store);
    }

    /** Self-pickup screen. */
    public interface OnStoreClickListener extends StoreClickListener {
    }

    /** Told by the row check boxes. */
    public interface StoreCheckedListener {
        void onStoreChecked(int position, Store store);
    }

    public final ArrayList<Store> stores = new ArrayList<>();
    /** The same list, under the name some screens use. */
    public final ArrayList<Store> items = stores;
    public final StoreCheckedListener storeCheckedListener;

    /**
     * Dine-in screens pass a StoreSelectionListener; the wrapper selects, then reports the same
     * position and store.
     */
    public PickupStoreAdapter(StoreSelectionListener listener) {
        this.storeCheckedListener = (position, store) -> {
            select(store);
            listener.onStoreSelected(position, store);
        };
    }

    /**
     * OnStoreClickListener screens land here too, since it extends StoreClickListener.
     */
    public PickupStoreAdapter(StoreClickListener listener) {
        this.storeCheckedListener = (position, store) -> {
            select(store);
            listener.onStoreClicked(position, store);
        };
    }

    void select(Store store) {
        for (Store each : stores) {
            // Compared by reference, so an equal store from another list would leave every row
            // unchecked.
            each.setSelected(each == store);
        }
        // A full redraw, so the previously selected row also loses its tick.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pickup_store, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position must lie inside stores, otherwise get throws.
        Store store = stores.get(position);
        holder.tvName.setText(store.getLocalizedName());
        holder.tvAddress.setText(store.getLocalizedAddress());
        // Detaching the listener first stops setChecked on a recycled row from firing the previous
        // store's listener.
        holder.ivCheckbox.setOnCheckedChangeListener(null);
        holder.ivCheckbox.setChecked(store.isSelected());
        // Offline stores with any other status type get a disabled box that cannot be ticked.
        holder.ivCheckbox.setEnabled(store.isOnline() || store.getStoreStatusType() == 0);
        holder.ivCheckbox.setOnCheckedChangeListener(new PickupStoreCheckListener(holder));
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set once from onCreateViewHolder to the adapter that created the row.
         */
        public final PickupStoreAdapter adapter;
        public final TextView tvName;
        public final TextView tvAddress;
        public final CompoundButton ivCheckbox;

        ViewHolder(View view, PickupStoreAdapter adapter) {
            super(view);
            this.adapter = adapter;
            tvName = view.findViewById(R.id.tv_store_name);
            tvAddress = view.findViewById(R.id.tv_store_address);
            ivCheckbox = view.findViewById(R.id.cb_store);
        }
    }
}
