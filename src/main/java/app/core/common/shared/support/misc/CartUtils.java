package app.core.common.shared.support.misc;

import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;

import java.util.ArrayList;
import java.util.List;

public final class CartUtils {
    private CartUtils() {
    }

    /** The quantity over the cart lines. */
    public static int getQuantity(List<CartTable> carts) {
        int quantity = 0;
        if (carts != null) {
            for (CartTable cart : carts) {
                quantity += cart.getQuantity();
            }
        }
        return quantity;
    }

    /** The lines the add-to-cart sheet lists for a product: the product with its choices. */
    public static ArrayList<CartTable> createItems(ProductDbDto product, CustomizationTable customization) {
        CartTable line = new CartTable();
        line.setPrimaryId(CartKeys.primaryIdOf(product));
        line.setProductId(product.getId());
        line.setCatId(product.getCatId());
        line.setName(product.getName());
        line.setSellingPrice(customization != null ? customization.getSellingPrice() : product.getFinalPrice());
        line.setCustomization(customization != null ? customization.getCustomization() : null);
        line.setQuantity(1);
        ArrayList<CartTable> items = new ArrayList<>();
        items.add(line);
        return items;
    }
}
