/*
 * Fragment for editing the cart, with its items, adapter, config holder and host kept in public
 * fields. handleCartUpdate is the way in for updates: a List payload replaces cartItems, and
 * anything else is ignored.
 */
package com.sydevan.me.ui.home.menu.cart;

import app.core.common.shared.support.misc.BaseFragment;
import com.plateform.api.model.base.Event;
import java.util.List;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class EditCartFragment extends BaseFragment {
    /**
     * Created with the fragment, so it is never null, even before a view exists.
     */
    public final EditCartAdapter editCartAdapter = new EditCartAdapter();
    public Object itemClickListener;
    public final CartConfigHolder viewModel = new CartConfigHolder();
    public List cartItems;
    public HostFragment hostFragment;

    /** An updated cart (a list) replaces the lines. */
    public static void handleCartUpdate(EditCartFragment fragment, Event event) {
        // The payload is type-checked through peekContent before getData, so data that is not a
        // List leaves cartItems as it was.
        if (event != null && !event.isAlreadyHandled() && event.peekContent() instanceof List) {
            fragment.cartItems = (List) event.getData();
        }
    }

    /** The lines shown, with their click listener and the cart config. */
    public static class EditCartAdapter {
        public List items;
        public Object listener;
        public Object cartConfig;

        /**
         * All three are replaced together, so the stored listener and config always go with the
         * current items.
         */
        public void setItems(List items, Object listener, Object cartConfig) {
            this.items = items;
            this.listener = listener;
            this.cartConfig = cartConfig;
        }
    }

    public static class CartConfigHolder {
        public Object cartConfig;
    }

    /** The screen hosting the edit is told the cart became empty. */
    public interface HostFragment {
        void onCartEmptied();
    }
}
