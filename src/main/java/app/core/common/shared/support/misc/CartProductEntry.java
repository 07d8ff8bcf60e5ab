/*
 * Immutable value that CartRepository.insertCartItem turns into a one-unit cart line, whose
 * customization text and price come from this entry.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.db.entity.menu.ProductDbDto;

/** One unit of a product (with its customization, if any) to add to the cart. */
public class CartProductEntry {
    public final ProductDbDto product;
    public final String customization;
    public final float sellingPrice;

    public CartProductEntry(ProductDbDto product, String customization, float sellingPrice) {
        this.product = product;
        this.customization = customization;
        this.sellingPrice = sellingPrice;
    }
}
