/*
 * Binds a static page fragment's back icon, toolbar title and container from the inflated layout
 * through ButterKnife, and routes back icon clicks to the fragment's onViewClicked. Unbind clears
 * those references and the listener, and a second unbind throws IllegalStateException.
 */
package com.sydevan.me.ui.home;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kfc.ksa.R;

public class StaticPageFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind. That null state is what makes a repeated unbind fail.
     */
    public StaticPageFragment target;
    public View viewIvBack;

    /**
     * Debounced by its ButterKnife base class before doClick forwards the clicked view to the
     * fragment.
     */
    public class BackClickListener extends DebouncingOnClickListener {
        public final StaticPageFragment fragment;

        public BackClickListener(StaticPageFragment staticPageFragment) {
            this.fragment = staticPageFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewClicked(view);
        }
    }

    public StaticPageFragment_ViewBinding(StaticPageFragment staticPageFragment, View view) {
        this.target = staticPageFragment;
        // A missing iv_back, or a view of another type, throws IllegalStateException naming the
        // quoted field, so the layout must contain all three ids.
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        staticPageFragment.ivBack = (AppCompatImageView) Utils.castView(findRequiredView, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
        this.viewIvBack = findRequiredView;
        findRequiredView.setOnClickListener(new BackClickListener(staticPageFragment));
        staticPageFragment.tvToolbarTitle = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
        staticPageFragment.clStaticContainer = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.cl_static_container, "field 'clStaticContainer'", ConstraintLayout.class);
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
        StaticPageFragment staticPageFragment = this.target;
        if (staticPageFragment != null) {
            this.target = null;
            staticPageFragment.ivBack = null;
            staticPageFragment.tvToolbarTitle = null;
            staticPageFragment.clStaticContainer = null;
            // Detaches the back listener so that the old view no longer refers to the fragment
            // through it.
            this.viewIvBack.setOnClickListener(null);
            this.viewIvBack = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
