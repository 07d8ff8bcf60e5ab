/*
 * Binds the favourites fragment's views. The constructor looks up each required view by id in the
 * source view, casts it, and stores it in the matching field of the target. It attaches debouncing
 * click listeners to the back and explore views that call onViewClicked. unbind clears those
 * fields, removes both listeners and drops the target, and can run only once.
 */
package com.sydevan.me.ui.home.profile.favorite;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.kfc.ksa.R;

public class MyFavoriteProductFragment_ViewBinding implements Unbinder {
  public MyFavoriteProductFragment target;

  public View viewIvBack;

  public View viewTvExplore;

  /**
   * Each required lookup throws when the id is missing or the view has another type; the quoted
   * text names the field and method in that error.
   */
  public MyFavoriteProductFragment_ViewBinding(MyFavoriteProductFragment target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    // The view is kept so unbind can remove its click listener after the target's field is
    // cleared.
    viewIvBack = view;
    // The debouncing listener drops repeated clicks that arrive too quickly, so a fast double tap
    // triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvFavProducts = Utils.findRequiredViewAsType(source, R.id.rv_fav_products, "field 'rvFavProducts'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_explore, "field 'tvExplore' and method 'onViewClicked'");
    target.tvExplore = Utils.castView(view, R.id.tv_explore, "field 'tvExplore'", AppCompatButton.class);
    viewTvExplore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clErrorContainer = Utils.findRequiredViewAsType(source, R.id.cl_empty_error_container, "field 'clErrorContainer'", ConstraintLayout.class);
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'clContainer'", ConstraintLayout.class);
    target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmerFrameLayout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    MyFavoriteProductFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivBack = null;
    target.toolbar = null;
    target.rvFavProducts = null;
    target.tvExplore = null;
    target.clErrorContainer = null;
    target.clContainer = null;
    target.shimmerFrameLayout = null;

    // The listeners hold the target, so they are removed as well so the views stop referring to
    // the fragment.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvExplore.setOnClickListener(null);
    viewTvExplore = null;
  }
}
