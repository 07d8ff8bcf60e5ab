/*
 * Derives the cart-line key from a product's id, so code that writes cart lines and code that
 * looks them up agree on it.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.db.entity.menu.ProductDbDto;

public final class CartKeys {
    private CartKeys() {
    }

    /** The key of the product's cart lines. */
    public static String primaryIdOf(ProductDbDto product) {
        return TaskTarget.toPrimaryId(product.getId());
    }
}
