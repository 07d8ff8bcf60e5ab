/*
 * Ignores the count value itself and calls the fragment's onRefresh on every change, but only
 * while the fragment has a view, so emissions arriving without a view are dropped.
 */
package app.core.common.shared.support.internal;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.sydevan.me.ui.home.menu.menu.MenuListFragment;

/** The cart's count changed: the host refreshes its cart bar. */
public class CartCountObserver implements Observer<Event<Integer>> {
    public final MenuListFragment fragment;
    public final int kind;

    public CartCountObserver(MenuListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Event<Integer> count) {
        if (fragment.getView() != null) {
            fragment.onRefresh();
        }
    }
}
