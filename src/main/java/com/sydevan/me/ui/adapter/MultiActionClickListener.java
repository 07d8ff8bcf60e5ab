/*
 * Runs a click action chosen by the integer type fixed at construction, with data cast to the
 * matching target. Type 0 reports the time slot date on every click, even when the date is already
 * checked. Type 1 reports a best-seller item only while it is bound. Type 2 prepares and updates a
 * cart fragment's bottom sheet and then expands it. Types 3 and 4 dismiss or cancel a dialog. Any
 * other value runs a confirmation callback and then dismisses the helper's shared dialog.
 */
package com.sydevan.me.ui.adapter;

import android.app.Dialog;
import android.view.View;

import com.sydevan.me.ui.home.adapters.BestSellerAdapter;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.util.DialogHelper;

final public class MultiActionClickListener implements View.OnClickListener {

    public final Object data;

    // Selects which kind of target is held in data
    public final int type;

    public MultiActionClickListener(Object data, int type) {
        this.type=type;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (type){
            case 0:
                TimeSlotAdapter.onDateSelected(((TimeSlotAdapter.ViewHolder)data).adapter,
                        ((TimeSlotAdapter.ViewHolder)data).rbDate, ((TimeSlotAdapter.ViewHolder)data).getBindingAdapterPosition());
                break;
            case 1:
                final int position=((BestSellerAdapter.ViewHolder)data).getAdapterPosition();
                if(position!=-1){
                    BestSellerAdapter.onItemSelected(((BestSellerAdapter.ViewHolder)data).adapter, position);
                }
                break;
            case 2:
                final CartFragment fragment=((CartFragment)data);
                // The sheet is filled before setState, so it expands already showing the current
                // content.
                fragment.prepareBottomSheet();
                fragment.updateBottomSheet();
                fragment.bottomSheetBehavior.setState(3);
                break;
            case 3:
                ((com.google.android.material.bottomsheet.BottomSheetDialogFragment) data).dismiss();
                break;
            case 4:
                ((Dialog) data).cancel();
                break;
            default:
                ((DialogHelper.ConfirmationListener) data).onConfirm();
                DialogHelper.dialog.dismiss();
                break;
        }
    }
}
