/*
 * Lines up the shown product rows with the cart. mapProducts indexes the cart rows by product id
 * as a string, and mergeProducts then empties the cart lines of any shown product missing from
 * that map. buildProductMap, applyProductMap and mergeProductsAsync are further entry points to
 * these two steps.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.plateform.api.db.entity.menu.ProductTableDbDto;
import com.plateform.api.db.entity.menu.ProductUiDto;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Joins the shown products with their cart quantities (the product map, keyed by product id). */
public class ProductViewModel extends ViewModel {
    public final ProductRepository repository;
    /**
     * This is CartStore's own LiveData object, so failures posted there reach this model's
     * observers.
     */
    public final MutableLiveData<Event<FailureResponse>> failureEvent = CartStore.getInstance().failureEvent;

    public ProductViewModel(ProductRepository repository) {
        this.repository = repository;
    }

    /** The rows by product id; with no rows given, the cart's current rows. */
    public HashMap<String, ProductTableDbDto> mapProducts(List<ProductTableDbDto> products) {
        List<ProductTableDbDto> rows = products;
        if (rows == null) {
            CartStore store = CartStore.getInstance();
            // Reads the cart's current value synchronously; if cartItems has no value yet,
            // productRows returns an empty list.
            rows = ProductRepository.productRows(store.cartItems.getValue(), store);
        }
        HashMap<String, ProductTableDbDto> map = new HashMap<>();
        for (ProductTableDbDto row : rows) {
            if (row != null && row.getProductDbDto() != null) {
                // Keys are string ids: product 42 is stored under "42", which is the key
                // mergeProducts looks up.
                map.put(String.valueOf(row.getProductDbDto().getId()), row);
            }
        }
        return map;
    }

    public HashMap<String, ProductTableDbDto> buildProductMap(List<ProductTableDbDto> products) {
        return mapProducts(products);
    }

    /** Drops the cart lines of products no longer in the cart, so their rows show 0. */
    public void mergeProducts(List<ProductUiDto> items, Map<String, ProductTableDbDto> map) {
        for (ProductUiDto item : items) {
            if (item.getProductDbDto() != null && !map.containsKey(String.valueOf(item.getProductDbDto().getId()))) {
                // Items found in the map keep their cart lines untouched; only missing ones are
                // reset, and items without a product are skipped.
                item.setCartTables(new ArrayList<>());
            }
        }
    }

    public void applyProductMap(List<ProductUiDto> items, Map<String, ProductTableDbDto> map) {
        mergeProducts(items, map);
    }

    /** mergeProducts, handed over as LiveData. */
    public LiveData<List<ProductUiDto>> mergeProductsAsync(List<ProductUiDto> items, Map<String, ProductTableDbDto> map) {
        mergeProducts(items, map);
        MutableLiveData<List<ProductUiDto>> result = new MutableLiveData<>();
        // setValue fills the result at once, so it already holds the items before anyone observes
        // it; this requires the main thread.
        result.setValue(items);
        return result;
    }
}
