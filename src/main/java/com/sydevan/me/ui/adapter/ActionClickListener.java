/*
 * Runs one of several UI actions on a click, chosen by the integer type fixed at construction,
 * with data cast to the matching target: 0 checks a time slot's radio button and reports its date,
 * 1 reports a best-seller item, 2 expands a cart fragment's bottom sheet (state 3 is expanded), 3
 * dismisses a bottom-sheet dialog fragment, and any other value cancels a Dialog.
 */
package com.sydevan.me.ui.adapter;

import android.app.Dialog;
import android.view.View;

import com.sydevan.me.ui.home.adapters.BestSellerAdapter;
import com.sydevan.me.ui.home.menu.cart.CartFragment;

final public class ActionClickListener implements View.OnClickListener {

    // Selects which kind of target is held in data
    public final int type;

    public final Object data;

    public ActionClickListener(Object data, int type) {
        this.type=type;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (type){
            case 0:
                // Only an unchecked button reacts, so tapping the date already chosen reports
                // nothing.
                if(!((TimeSlotAdapter.ViewHolder)data).rbDate.isChecked()){
                    ((TimeSlotAdapter.ViewHolder)data).rbDate.setChecked(true);
                    TimeSlotAdapter.onDateSelected(((TimeSlotAdapter.ViewHolder)data).adapter,
                            ((TimeSlotAdapter.ViewHolder)data).rbDate, ((TimeSlotAdapter.ViewHolder)data).getBindingAdapterPosition());
                }
                break;
            case 1:
                final int position=((BestSellerAdapter.ViewHolder)data).getAdapterPosition();
                // A position of -1 means the holder is unbound, so nothing is reported.
                if(position!=-1){
                    BestSellerAdapter.onItemSelected(((BestSellerAdapter.ViewHolder)data).adapter, position);
                }
                break;
            case 2:
                ((CartFragment) data).bottomSheetBehavior.setState(3);
                break;
            case 3:
                ((com.google.android.material.bottomsheet.BottomSheetDialogFragment) data).dismiss();
                break;
            default:
                ((Dialog) data).cancel();
                break;
        }
    }
}
