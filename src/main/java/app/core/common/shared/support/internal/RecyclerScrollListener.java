/*
 * Watches the list's scroll state and, when a user drag starts, tells the adapter to drop its
 * highlighted page. Programmatic scrolls report a settling state, not dragging, so they leave the
 * highlight in place.
 */
package app.core.common.shared.support.internal;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.ui.home.menu.menu.MenuListFragment;

/** Once the user drags the list, a requested product's highlight is dropped. */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final MenuListFragment fragment;

    public RecyclerScrollListener(MenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // The adapter null check covers scroll events that arrive before an adapter is set.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && fragment.adapter != null) {
            fragment.adapter.onPageUnselected();
        }
    }
}
