package com.sydevan.me.ui.search;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kfc.ksa.R;

/**
 * The constructor never completes normally, so no usable binding for this view holder is ever
 * produced.
 */
public class SearchItemAdapter$SearchItemViewHolder_ViewBinding implements Unbinder {
    public SearchItemAdapter$SearchItemViewHolder_ViewBinding(SearchItemAdapter.SearchItemViewHolder target, View source) {
        // The lookup still runs and throws first if the image view is missing from the layout.
        AppCompatImageView imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", AppCompatImageView.class);
        // Binding always fails with a NullPointerException after the lookup.
        throw null;
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
        // Unbind always throws, since no bindings are ever held.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
