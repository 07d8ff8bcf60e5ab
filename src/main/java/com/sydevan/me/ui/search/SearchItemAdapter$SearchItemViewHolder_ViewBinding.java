package com.sydevan.me.ui.search;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kfc.ksa.R;

/**
 * The constructor binds the image view of this view holder.
 */
public class SearchItemAdapter$SearchItemViewHolder_ViewBinding implements Unbinder {
    public SearchItemAdapter$SearchItemViewHolder_ViewBinding(SearchItemAdapter.SearchItemViewHolder target, View source) {
        // The lookup still runs and throws first if the image view is missing from the layout.
        AppCompatImageView imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", AppCompatImageView.class);
        // The found image view is assigned to the holder.
        target.imageView = imageView;
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
        // Unbind always throws, since no bindings are ever held.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
