/*
 * Derives per-product rows from CartStore's cart lines. productRows groups the lines by product
 * id, and each Cache maps the store's cartItems LiveData through it, so the rows are recomputed
 * whenever the cart emits. menuSource and dataSource are the same Source, and every repository
 * builds its own mapping.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.db.entity.menu.ProductTableDbDto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The products' cart state for the product lists: one row per product in the cart with its
 * quantity over its cart lines, following the cart.
 */
public class ProductRepository {
    public final AppHolder appHolder;
    public final Source menuSource;
    public final Source dataSource;

    public ProductRepository(AppHolder appHolder) {
        this.appHolder = appHolder;
        this.menuSource = new Source(CartStore.getInstance());
        this.dataSource = menuSource;
    }

    /** The cart's products, by product, from the cart lines. */
    public static List<ProductTableDbDto> productRows(List<CartTable> lines, CartStore store) {
        // A LinkedHashMap keeps products in the order of their first cart line.
        Map<Integer, ProductTableDbDto> rows = new LinkedHashMap<>();
        if (lines != null) {
            for (CartTable line : lines) {
                ProductTableDbDto row = rows.get(line.getProductId());
                if (row == null) {
                    row = new ProductTableDbDto();
                    // A product that is missing from the menu database gets a minimal product
                    // built from the line's id and name, so its row still appears.
                    ProductDbDto product = store.menuDao.getProduct(line.getProductId());
                    if (product == null) {
                        product = new ProductDbDto();
                        product.setId(line.getProductId());
                        product.setName(line.getName());
                    }
                    row.setProductDbDto(product);
                    rows.put(line.getProductId(), row);
                }
                // Each line adds its quantity to its product's row, so two lines of 2 and 3 for
                // one product add 5 to that row.
                row.setQuantity(row.getQuantity() + line.getQuantity());
            }
        }
        // Null lines give an empty list, never null.
        return new ArrayList<>(rows.values());
    }

    public static class Source {
        public final Cache cache;

        Source(CartStore store) {
            this.cache = new Cache(store);
        }
    }

    public static class Cache {
        public final LiveData<List<ProductTableDbDto>> productStateLive;
        public final LiveData<List<ProductTableDbDto>> products;
        public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

        Cache(CartStore store) {
            // Transformations.map runs productRows on the main thread each time cartItems emits,
            // including one database lookup for each new product.
            this.productStateLive = Transformations.map(store.cartItems, lines -> productRows(lines, store));
            this.products = productStateLive;
        }
    }
}
