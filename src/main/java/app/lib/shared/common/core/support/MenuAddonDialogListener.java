/*
 * Holds the button's view, its row's ViewHolder and the menu row listener as public final fields,
 * all fixed at construction. AddToCartView receives this object as its add-on dialog listener, and
 * the dialog for the row is opened from these three values.
 */
package app.lib.shared.common.core.support;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.ui.custonviews.AddToCartView;
import com.sydevan.me.ui.home.menu.menu.MenuViewHolder;

/** What an add-to-cart button needs to open the add-on dialog for its row. */
public class MenuAddonDialogListener implements AddToCartView.AddonDialogListener {
    public final View view;
    public final RecyclerView.ViewHolder viewHolder;
    public final MenuViewHolder.Listener listener;

    public MenuAddonDialogListener(View view, RecyclerView.ViewHolder viewHolder, MenuViewHolder.Listener listener) {
        this.view = view;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }
}
