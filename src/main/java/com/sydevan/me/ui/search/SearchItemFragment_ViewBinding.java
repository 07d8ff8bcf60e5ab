/*
 * Connects a search fragment's view fields to views in its layout and attaches click listeners to
 * the back, clear-search, explore and cart views. The constructor looks up each view by ID, casts
 * it to the field's type and stores it on the fragment. The four clickable views are also kept
 * here so that unbind can remove their listeners. Unbind clears every field on the fragment and
 * may run only once per binding.
 */
package com.sydevan.me.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.kfc.ksa.R;

public class SearchItemFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; null afterwards, which marks the binding as cleared.
     */
    public SearchItemFragment target;
    /**
     * The back, clear-search, explore and cart views are kept only so unbind can detach their
     * listeners and drop the references.
     */
    public View ivBackView;
    public View clearSearchView;
    public View exploreView;
    public View cartView;

    /**
     * Each lookup uses Butterknife's required-view helpers, which throw if an ID is missing from
     * the layout or the view has the wrong type, so the layout must contain every ID listed here.
     */
    public SearchItemFragment_ViewBinding(SearchItemFragment source, View view) {
        this.target = source;
        // The clickable views are found once and reused for the cast, the stored reference and the
        // listener, so all three refer to the same view.
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        source.ivBack = Utils.castView(findRequiredView, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
        this.ivBackView = findRequiredView;
        // Each click listener gets the fragment and is removed again in unbind.
        findRequiredView.setOnClickListener(new SearchItemFragment_ViewBinding$BackClickListener(source));
        View findRequiredView2 = Utils.findRequiredView(view, R.id.iv_clear_search, "field 'ivClearSearch' and method 'onViewClicked'");
        source.ivClearSearch = Utils.castView(findRequiredView2, R.id.iv_clear_search, "field 'ivClearSearch'", ImageView.class);
        this.clearSearchView = findRequiredView2;
        findRequiredView2.setOnClickListener(new SearchItemFragment_ViewBinding$ClearSearchClickListener(source));
        // Views without click handling are found and cast in one call and are not kept in this
        // binding.
        source.rvMenuItem = Utils.findRequiredViewAsType(view, R.id.rv_menu_item, "field 'rvMenuItem'", RecyclerView.class);
        source.ivItemNotFound = Utils.findRequiredViewAsType(view, R.id.iv_item_not_found, "field 'ivItemNotFound'", ImageView.class);
        source.etSearch = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'etSearch'", AppCompatEditText.class);
        source.tvErrorText = Utils.findRequiredViewAsType(view, R.id.tv_error_text, "field 'tvErrorText'", AppCompatTextView.class);
        source.clErrorContainer = Utils.findRequiredViewAsType(view, R.id.cl_error_container, "field 'clErrorContainer'", ConstraintLayout.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.tv_explore, "field 'tvExplore' and method 'onViewClicked'");
        source.tvExplore = Utils.castView(findRequiredView3, R.id.tv_explore, "field 'tvExplore'", AppCompatTextView.class);
        this.exploreView = findRequiredView3;
        findRequiredView3.setOnClickListener(new SearchItemFragment_ViewBinding$ExploreClickListener(source));
        source.tvErrorDescription = Utils.findRequiredViewAsType(view, R.id.tv_error_description, "field 'tvErrorDescription'", AppCompatTextView.class);
        // The view with ID cart is stored in the fragment's cvCart field as a ConstraintLayout.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.cart, "field 'cvCart' and method 'onViewClicked'");
        source.cvCart = Utils.castView(findRequiredView4, R.id.cart, "field 'cvCart'", ConstraintLayout.class);
        this.cartView = findRequiredView4;
        findRequiredView4.setOnClickListener(new SearchItemFragment_ViewBinding$CartClickListener(source));
        source.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", ConstraintLayout.class);
        source.ivProductImage = Utils.findRequiredViewAsType(view, R.id.iv_product_image, "field 'ivProductImage'", AppCompatImageView.class);
        source.tvItems = Utils.findRequiredViewAsType(view, R.id.tv_items, "field 'tvItems'", AppCompatTextView.class);
        source.tvSaved = Utils.findRequiredViewAsType(view, R.id.tv_saved, "field 'tvSaved'", AppCompatTextView.class);
        source.tvTotalPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvTotalPrice'", AppCompatTextView.class);
        // The view with ID rl_toolbar is stored in the fragment's rlData field.
        source.rlData = Utils.findRequiredViewAsType(view, R.id.rl_toolbar, "field 'rlData'", RelativeLayout.class);
        source.tvAddToCrt = Utils.findRequiredViewAsType(view, R.id.tv_add_to_cart, "field 'tvAddToCrt'", AppCompatTextView.class);
        source.tvItemsLabel = Utils.findRequiredViewAsType(view, R.id.tv_items_label, "field 'tvItemsLabel'", AppCompatTextView.class);
        source.shimmerFrameLayout = Utils.findRequiredViewAsType(view, R.id.shimmerFrameLayout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
    }

    /**
     * Undoes the constructor: nulls every view field on the fragment, removes the four click
     * listeners and drops the kept views.
     */
    @Override
    public final void unbind() {
        SearchItemFragment source = this.target;
        // A second call finds target already null and throws, so each binding is unbound at most
        // once.
        if (source == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared first, so even if a later step fails, another call still throws.
        this.target = null;
        source.ivBack = null;
        source.ivClearSearch = null;
        source.rvMenuItem = null;
        source.ivItemNotFound = null;
        source.etSearch = null;
        source.tvErrorText = null;
        source.clErrorContainer = null;
        source.tvExplore = null;
        source.tvErrorDescription = null;
        source.cvCart = null;
        source.container = null;
        source.ivProductImage = null;
        source.tvItems = null;
        source.tvSaved = null;
        source.tvTotalPrice = null;
        source.rlData = null;
        source.tvAddToCrt = null;
        source.tvItemsLabel = null;
        source.shimmerFrameLayout = null;
        // The listeners are removed before the references are dropped, because once a field is
        // null its view can no longer be reached.
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.clearSearchView.setOnClickListener(null);
        this.clearSearchView = null;
        this.exploreView.setOnClickListener(null);
        this.exploreView = null;
        this.cartView.setOnClickListener(null);
        this.cartView = null;
    }
}
