/*
 * Reacts to a store row's checkbox changing. A check on an enabled box reports the row's position
 * and store to the adapter's listener. An uncheck of a store already marked selected is undone by
 * checking the box again.
 */
package com.sydevan.me.ui.adapter;

import android.widget.CompoundButton;

final public class PickupStoreCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final PickupStoreAdapter.ViewHolder viewHolder;

    public PickupStoreCheckListener(PickupStoreAdapter.ViewHolder viewHolder){
        this.viewHolder=viewHolder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A row no longer bound (-1) has no store to report.
        if (viewHolder.getAdapterPosition() == -1) {
            return;
        }

        // A check on a disabled box is neither reported nor reverted.
        if (isChecked && viewHolder.ivCheckbox.isEnabled()) {
            viewHolder.adapter.storeCheckedListener.onStoreChecked(viewHolder.getAdapterPosition(),
                    viewHolder.adapter.stores.get(viewHolder.getAdapterPosition()));
        } else if (!isChecked && viewHolder.adapter.stores.get(viewHolder.getAdapterPosition()).isSelected()) {
            // A selected store cannot be unchecked by the user
            viewHolder.ivCheckbox.setChecked(true);
        }
    }
}
