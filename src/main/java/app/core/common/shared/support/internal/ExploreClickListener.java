/*
 * A click listener that only calls the fragment's loadCategoryProducts, so a retry reloads
 * products through the same path as the first load. The clicked view is ignored.
 */
package app.core.common.shared.support.internal;

import android.view.View;

import com.sydevan.me.ui.home.menu.menu.MenuListFragment;

/** The no-internet view's button: tries the page again. */
public class ExploreClickListener implements View.OnClickListener {
    public final MenuListFragment fragment;
    public final int kind;

    public ExploreClickListener(MenuListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        fragment.loadCategoryProducts();
    }
}
