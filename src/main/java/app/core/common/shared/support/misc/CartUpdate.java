/*
 * Immutable pair of a cart line and its new quantity, which CartViewModel.updateCart passes on to
 * CartRepository.updateLine.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.db.entity.cart.CartTable;

/** A cart line whose quantity the user set. */
public class CartUpdate {
    public final CartTable cartTable;
    public final int quantity;

    public CartUpdate(CartTable cartTable, int quantity) {
        this.cartTable = cartTable;
        this.quantity = quantity;
    }
}
