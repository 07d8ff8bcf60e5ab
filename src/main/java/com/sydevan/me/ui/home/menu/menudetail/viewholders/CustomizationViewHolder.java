/*
 * Holds one customization row's view with its current selection and its callback, both public and
 * set from outside.
 */
package com.sydevan.me.ui.home.menu.menudetail.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.data.model.COnfigItemSelected;

/** A customization row: the item chosen in it and whom to tell of a change. */
public class CustomizationViewHolder extends RecyclerView.ViewHolder {
    public COnfigItemSelected configItemSelected;
    /**
     * Typed as Object, so the code that uses it has to cast it to the listener it expects.
     */
    public Object callback;

    public CustomizationViewHolder(@NonNull View itemView, Object callback) {
        super(itemView);
        this.callback = callback;
    }
}
