/*
 * Repository the menu screens use. Backend calls go through DataProvider's API service, and
 * successful menu answers are written into the local menu tables before the caller hears back.
 * Cart edits write CartTable rows and then call CartStore.refresh, so the cart bar's LiveData
 * always follow the database. Each pair of field names points to one object.
 */
package app.core.common.shared.support.misc;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.menu.CategoryModel;
import com.plateform.api.network.ApiCallback;
import com.sydevan.me.data.model.QuantityChange;

import java.util.List;

/**
 * The cart and menu data of the menu screens: the menu from the backend (kept in the local
 * database) and the cart lines of the local database.
 */
public class CartRepository implements TaskTarget {
    public final AppHolder appHolder;
    public final AppHolder appComponent;
    public final DataProvider dataProvider;
    public final DataProvider dataSource;
    public final CartStore cartRepository;
    public final CartStore menuRepository;

    public CartRepository(AppHolder appHolder) {
        this.appHolder = appHolder;
        this.appComponent = appHolder;
        // Built from the holder's API client; its dataManager supplies the API service for every
        // call here.
        this.dataProvider = new DataProvider(appHolder.getApiClient());
        this.dataSource = dataProvider;
        // The process-wide store, so cart changes made here reach every screen observing it.
        this.cartRepository = CartStore.getInstance();
        this.menuRepository = cartRepository;
    }

    /** The categories with their products; a successful answer is kept in the local database. */
    public void fetchCategories(MutableLiveData<Result<List<CategoryModel>>> liveData) {
        // Categories are stored first, then each category's products under that category's id.
        dataProvider.dataManager.getApiService().getCategories(null).enqueue(ApiCallback.to(result -> {
            if (result.isSuccessful() && result.getData() != null) {
                menuRepository.menuDao.insertCategories(result.getData());
                for (CategoryModel category : result.getData()) {
                    if (category.getProductUiDto() != null) {
                        // Each UI wrapper is unwrapped to its database product before storing.
                        java.util.ArrayList<ProductDbDto> products = new java.util.ArrayList<>();
                        for (com.plateform.api.db.entity.menu.ProductUiDto ui : category.getProductUiDto()) {
                            products.add(ui.getProductDbDto());
                        }
                        menuRepository.menuDao.insertProducts(category.getId(), products);
                    }
                }
            }
            // Set on every answer, failures included, so observers see errors as well as data.
            liveData.setValue(result);
        }));
    }

    /** The products of a category; a successful answer is kept in the local database. */
    public void fetchCategoryProducts(int catId, ResponseListener<List<ProductDbDto>> listener) {
        dataProvider.dataManager.getApiService().getCategoryProducts(catId, null).enqueue(ApiCallback.to(result -> {
            if (result.isSuccessful() && result.getData() != null) {
                menuRepository.menuDao.insertProducts(catId, result.getData());
            }
            // The listener hears every answer, and on success only after the products are stored.
            listener.success(result);
        }));
    }

    /** One product with its options. */
    public void fetchProduct(int productId, MutableLiveData<Result<ProductDbDto>> liveData) {
        // Nothing is stored locally; ApiCallback.to feeds the answer straight into the LiveData.
        dataProvider.dataManager.getApiService().getProduct(productId, null).enqueue(ApiCallback.to(liveData));
    }

    /** Sets the product's cart quantity (over its lines) to the change's quantity. */
    public void setQuantity(ProductDbDto product, CustomizationTable customization, QuantityChange change) {
        // A null customization becomes an empty CustomizationTable, so CartQuantityTask always
        // gets a table; the task runs at once on the calling thread.
        new CartQuantityTask(this, product, customization != null ? customization : new CustomizationTable(), change, 1).run();
    }

    /** Adds a cart line of the product with the customization's choices and price. */
    public void insertCartItem(CustomizationTable customization, ProductDbDto product, int quantity) {
        // A quantity of 0 or less adds no line and skips the refresh.
        if (quantity <= 0) {
            return;
        }
        CartTable line = new CartTable();
        line.setPrimaryId(CartKeys.primaryIdOf(product));
        line.setProductId(product.getId());
        line.setCatId(product.getCatId());
        line.setName(product.getName());
        // A customization price above 0 wins; otherwise the product's final price is used, e.g. a
        // customization priced 0 falls back to the product.
        line.setSellingPrice(customization != null && customization.getSellingPrice() > 0
                ? customization.getSellingPrice() : product.getFinalPrice());
        line.setCustomization(customization != null ? customization.getCustomization() : null);
        // Without a customization the discount is 0, so CartStore.refresh derives the saving from
        // the product's original price instead.
        line.setDiscount(customization != null ? customization.getDiscount() : 0f);
        line.setQuantity(quantity);
        line.setLimitedOffer(product.getLimitedOffer());
        cartRepository.cartDao.insert(line);
        // Reported as an addition, so the product's image is posted and the figures recomputed.
        notifyCartChanged(product, Boolean.TRUE);
    }

    /** Adds a line of one unit of the entry's product. */
    public void insertCartItem(CartProductEntry entry) {
        // A fresh table carries the entry's text and price, so the main overload's price rule
        // applies: a price of 0 falls back to the product's final price.
        CustomizationTable customization = new CustomizationTable();
        customization.setCustomization(entry.customization);
        customization.setSellingPrice(entry.sellingPrice);
        insertCartItem(customization, entry.product, 1);
    }

    /**
     * Writes no line; it only re-announces the product as added and recomputes.
     */
    public void onCartUpdated(CartProductEntry entry) {
        notifyCartChanged(entry.product, Boolean.TRUE);
    }

    /** The cart changed: the cart bar figures are recomputed, and an added product's image shown. */
    public void notifyCartChanged(ProductDbDto product, Boolean added) {
        // Only an explicit TRUE with a product posts an image, the thumbnail preferred over the
        // full image; null or FALSE just recomputes.
        if (Boolean.TRUE.equals(added) && product != null) {
            cartRepository.imageUrl.setValue(new com.plateform.api.model.base.Event<>(
                    product.getImageThumbnail() != null ? product.getImageThumbnail() : product.getImage()));
        }
        cartRepository.refresh();
    }

    /** Sets a cart line's quantity (0 removes the line). */
    public void updateLine(CartTable line, int quantity) {
        // The same row is written back through insert, then refresh makes the cart bar reflect it.
        line.setQuantity(quantity);
        cartRepository.cartDao.insert(line);
        cartRepository.refresh();
    }

    public static boolean isSameCustomization(String a, String b) {
        // TextUtils.equals treats two nulls as equal, so two lines without customization match.
        return TextUtils.equals(a, b);
    }
}
