/*
 * Implements RecyclerView's DiffUtil item callback for product rows. Two rows are the same item
 * when their database products have the same id, and their contents match when name, final price
 * and image match. The optional cache reaches the cart-derived product LiveData through a
 * ProductRepository built for it.
 */
package app.core.common.shared.support.misc;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.db.entity.menu.ProductUiDto;

import java.util.Objects;

/**
 * Tells the menu lists which product rows are the same product and whether a row changed; made
 * with the app's holder it also gives the cart's products (for the search list).
 */
public class MenuRepository extends DiffUtil.ItemCallback<ProductUiDto> {
    /** The cart's products (made with the app's holder; none for a plain row comparison). */
    public final Cache cache;

    public MenuRepository() {
        this.cache = null;
    }

    public MenuRepository(AppHolder appHolder) {
        this.cache = new Cache(new ProductRepository(appHolder).menuSource.cache);
    }

    public static class Cache {
        public final ProductRepository.Cache menuCache;

        Cache(ProductRepository.Cache menuCache) {
            this.menuCache = menuCache;
        }
    }

    @Override
    public boolean areItemsTheSame(@NonNull ProductUiDto oldItem, @NonNull ProductUiDto newItem) {
        // A row without a database product is never the same item as any row, itself included, so
        // DiffUtil treats such a row as removed and added again.
        return oldItem.getProductDbDto() != null && newItem.getProductDbDto() != null
                && oldItem.getProductDbDto().getId() == newItem.getProductDbDto().getId();
    }

    @Override
    public boolean areContentsTheSame(@NonNull ProductUiDto oldItem, @NonNull ProductUiDto newItem) {
        ProductDbDto a = oldItem.getProductDbDto();
        ProductDbDto b = newItem.getProductDbDto();
        // The identity check comes first, so an object always matches itself even without a
        // product. Otherwise both products must exist: the same name and image with a final price
        // of 9.5 on both gives true.
        return oldItem == newItem || (a != null && b != null && Objects.equals(a.getName(), b.getName())
                && a.getFinalPrice() == b.getFinalPrice() && Objects.equals(a.getImage(), b.getImage()));
    }
}
