/*
 * Holds the chosen item and category as Object fields that anyone may change. The cart list is the
 * CartStore singleton's own live data, taken when a Session is built.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.LiveData;

import com.plateform.api.db.entity.cart.CartTable;

import java.util.List;

/** The state of this run: the menu item and category the user chose, and the cart's lines. */
public class Session {
    public Object selectedItem;
    public Object selectedCategory;

    /** The cart's lines (from the local database), following the cart. */
    public final LiveData<List<CartTable>> cartItems = CartStore.getInstance().cartItems;
}
