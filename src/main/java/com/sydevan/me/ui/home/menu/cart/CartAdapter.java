/*
 * ListAdapter over arbitrary objects: item identity is the same reference, and content sameness is
 * equals. Each row is a bare View with nothing bound, and the displayed data comes from
 * submitList.
 */
package com.sydevan.me.ui.home.menu.cart;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A dispatcher branch's target that the first commit lacks: the cart's list, one plain row per line. */
public class CartAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Not what the adapter shows; the rows come from the list given to submitList.
     */
    public List cartItems;

    public CartAdapter() {
        super(new DiffUtil.ItemCallback<Object>() {
            @Override
            public boolean areItemsTheSame(@NonNull Object a, @NonNull Object b) {
                // Identity is by reference, so an equal but rebuilt object counts as a removal
                // plus an insertion rather than a change.
                return a == b;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Object a, @NonNull Object b) {
                // DiffUtil calls this only for pairs that passed areItemsTheSame, which here means
                // the same instance.
                return a.equals(b);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass around a plain View.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}
