package app.core.common.shared.support.misc;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.menu.Customization;
import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.db.entity.menu.ProductUiDto;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.menu.CategoryModel;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddToCartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The menu screens' cart (shared by the activity's screens): the menu from the backend, the
 * products of each category, the cart lines and the cart bar's figures.
 */
public class CartViewModel extends ViewModel {
    /** Quantity cap of a limited-time-offer product in one cart. */
    public static final int LTO_MAX_QUANTITY = 1;

    public final CartRepository repository;
    public final MutableLiveData<Event<String>> imageUrl;
    public final MutableLiveData<Event<Float>> totalPrice;
    public final MutableLiveData<Event<Float>> totalSaved;
    public final MutableLiveData<Event<Integer>> cartItemCount;
    public final LiveData<Event<Integer>> cartCountLive;
    public final MutableLiveData<Event<Float>> priceEvent = new MutableLiveData<>();
    /** The search screen's names for the cart bar's figures. */
    public final LiveData<Event<Integer>> cartCount;
    public final LiveData<Event<String>> cartImage;
    public final LiveData<Event<Float>> savedAmount;
    /** A navigation the screen is asked to make (e.g. back). */
    public final MutableLiveData<Event<Integer>> navigationEvent = new MutableLiveData<>();
    private String screenName;
    public final MutableLiveData<List<ProductUiDto>> menuLiveData = new MutableLiveData<>();
    public List menuSnapshot;
    public final Map<Integer, List<ProductUiDto>> productsByCategory = new HashMap<>();
    private MutableLiveData<Result<List<CategoryModel>>> categoriesResponse;
    private boolean productMoved;
    private String productName = "";

    public CartViewModel(CartRepository repository) {
        this.repository = repository;
        CartStore store = repository.cartRepository;
        this.imageUrl = store.imageUrl;
        this.totalPrice = store.totalPrice;
        this.totalSaved = store.totalSaved;
        this.cartItemCount = store.cartItemCount;
        this.cartCountLive = store.cartItemCount;
        this.cartCount = store.cartItemCount;
        this.cartImage = store.imageUrl;
        this.savedAmount = store.totalSaved;
    }

    /** The categories answer of the backend (asked on first use). */
    public MutableLiveData<Result<List<CategoryModel>>> getCategoriesResponse() {
        if (categoriesResponse == null) {
            categoriesResponse = new MutableLiveData<>();
            repository.fetchCategories(categoriesResponse);
        }
        return categoriesResponse;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sets the product's cart quantity (the search screen's name for it). */
    public void changeQuantity(float originalPrice, float sellingPrice, QuantityChange change, ProductDbDto product,
                               CustomizationTable customization, HashMap selectedOptions) {
        updateQuantity(originalPrice, sellingPrice, change, product, customization, selectedOptions);
    }

    public void handleProductAction(com.sydevan.me.common.ProductAction action) {
        Log.d("CartViewModel", "product action on " + screenName);
    }

    public void selectProduct(ProductUiDto item, boolean recommended) {
        updateProductUi(item, recommended);
    }

    public void trackScreenView(String screen) {
        Log.d("CartViewModel", "screen " + screen);
    }

    public void logScreenView(Activity activity, String screen) {
        trackScreenView(screen);
    }

    /** Re-reads the cart so the cart bar shows the stored lines. */
    public void observeCart(Activity activity, String screen) {
        repository.cartRepository.refresh();
    }

    /** The products shown of a category, once loaded. */
    public List<ProductUiDto> getCachedProducts(int categoryId) {
        return productsByCategory.get(categoryId);
    }

    /**
     * Loads a category's products from the backend; the answer goes to the event as the
     * category with its products (each with its cart lines), or as the failure.
     */
    public void fetchCategoryProducts(Object tag, LiveEvent liveEvent, int categoryId, int page) {
        repository.fetchCategoryProducts(categoryId, result -> {
            if (result.isSuccessful() && result.getData() != null) {
                CategoryModel category = new CategoryModel();
                category.setId(categoryId);
                List<ProductUiDto> items = toUi(result.getData());
                category.setProductUiDto(items);
                productsByCategory.put(categoryId, items);
                menuLiveData.setValue(items);
                liveEvent.setValue(new Event<>(category));
            } else {
                liveEvent.setValue(new Event<>(null));
            }
        });
    }

    /** Every product of the stored menu (the all-products page). */
    public LiveData<List<ProductUiDto>> getAllProducts() {
        MutableLiveData<List<ProductUiDto>> all = new MutableLiveData<>();
        all.setValue(toUi(repository.menuRepository.menuDao.getAllProducts()));
        return all;
    }

    public int getItemCount() {
        return repository.menuRepository.menuDao.getAllProducts().size();
    }

    /** The products, each with its cart lines. */
    public List<ProductUiDto> toUi(List<ProductDbDto> products) {
        List<ProductUiDto> items = new ArrayList<>();
        for (ProductDbDto product : products) {
            ProductUiDto item = new ProductUiDto();
            item.setProductDbDto(product);
            item.setCartTables(repository.cartRepository.cartDao.getCartsByPrimaryId(CartKeys.primaryIdOf(product)));
            items.add(item);
        }
        return items;
    }

    /**
     * Checks a new quantity of a product: a limited-time offer is capped at LTO_MAX_QUANTITY
     * (the callback is told the cap), anything else is confirmed.
     */
    public void changeQuantity(int quantity, ProductDbDto product, AddToCartView.QuantityCallback callback, String screen) {
        if (product.getLimitedOffer() == 1 && quantity > LTO_MAX_QUANTITY) {
            callback.showLimitMessage(LTO_MAX_QUANTITY, "Only {q} per order", "{q}");
        } else {
            callback.onConfirmed();
        }
    }

    public void handleAddToCartClick(int quantity, ProductDbDto product, AddToCartView.QuantityCallback callback, String screen) {
        changeQuantity(quantity, product, callback, screen);
    }

    public void updateQuantity(int quantity, ProductDbDto product, AddToCartView.QuantityCallback callback, String screen) {
        changeQuantity(quantity, product, callback, screen);
    }

    /** Sets the product's cart quantity; an increase shows the product on the cart bar. */
    public void updateQuantity(float originalPrice, float sellingPrice, QuantityChange change, ProductDbDto product,
                               CustomizationTable customization, HashMap selectedOptions) {
        productMoved = change.isIncreased();
        productName = product.getName();
        repository.setQuantity(product, customization, change);
        priceEvent.setValue(new Event<>(sellingPrice > 0 ? sellingPrice : originalPrice));
    }

    /** One more of the product (the add-to-cart sheet's add). */
    public void increaseQuantity(ProductDbDto product) {
        int quantity = repository.cartRepository.cartDao.getTotalQuantityProduct(CartKeys.primaryIdOf(product));
        updateQuantity(product.getOriginalPrice(), product.getFinalPrice(), new QuantityChange(quantity + 1, true),
                product, null, null);
    }

    /** Re-reads the product's cart state after a change made elsewhere. */
    public void updateQuantities(String screen, ProductDbDto product) {
        repository.cartRepository.refresh();
    }

    public void updateCart(CartUpdate cartUpdate) {
        repository.updateLine(cartUpdate.cartTable, cartUpdate.quantity);
    }

    public Boolean getProductMoved() {
        return productMoved;
    }

    public String getProductName() {
        return productName;
    }

    /** Adds one customized product to the cart. */
    public void addCustomizedProduct(ProductDbDto product, Customization customization, List attrs) {
        CustomizationTable table = new CustomizationTable();
        if (customization != null) {
            table.setSellingPrice(customization.getSellingPrice());
            table.setCustomization(new com.google.gson.Gson().toJson(customization.getCustomizationUiDtoV1()));
        }
        int quantity = repository.cartRepository.cartDao.getTotalQuantityProduct(CartKeys.primaryIdOf(product));
        repository.setQuantity(product, table, new QuantityChange(quantity + 1, true));
    }

    public void saveCustomization(ProductDbDto product, Customization customization, List cartAddOns) {
        addCustomizedProduct(product, customization, cartAddOns);
    }

    public void setCustomization(ProductDbDto product, Customization customization, List cartAddOns) {
        addCustomizedProduct(product, customization, cartAddOns);
    }

    public void addToCart(ProductDbDto product, Customization customization, List<CartTable> addOns) {
        addCustomizedProduct(product, customization, addOns);
    }

    /** The customization dialog's default choice: the product goes in without options. */
    public void resetCustomization(ProductDbDto product) {
    }

    public void applyCustomization(ProductDbDto product, HashMap selectedOptions) {
    }

    public void updateProductUi(ProductUiDto item, boolean checked) {
    }

    public void setProductChecked(ProductUiDto item, boolean checked) {
        updateProductUi(item, checked);
    }

    public void setFavorite(ProductUiDto item, boolean favorite) {
        updateProductUi(item, favorite);
    }

    public void logAddToCart(String screen, ProductDbDto product) {
        Log.d("CartViewModel", "add to cart " + product.getId() + " from " + screen);
    }

    public void trackProduct(String screen, ProductDbDto product) {
        logAddToCart(screen, product);
    }

    public void trackAddToCart(String screen, ProductDbDto product) {
        logAddToCart(screen, product);
    }

    /** The saved delivery / pickup address, or null. */
    public com.plateform.api.model.SavedAddress getSavedAddress() {
        return repository.appHolder.prefManager.getSavedAddress();
    }

    /**
     * The signed-in user's favourites from the backend (a guest has no phone: the backend asks
     * to sign in). A failure goes to the shared failure event.
     */
    public LiveData<Event<com.plateform.api.model.search.SearchResponse>> getFavorites() {
        MutableLiveData<Event<com.plateform.api.model.search.SearchResponse>> favorites = new MutableLiveData<>();
        String phone = repository.appHolder.prefManager.isGuest() == 1 ? null : repository.appHolder.prefManager.getPhone();
        repository.dataProvider.dataManager.getApiService().getFavorites(phone)
                .enqueue(com.plateform.api.network.ApiCallback.to(
                        (com.plateform.api.listener.ResponseListener<com.plateform.api.model.search.SearchResponse>) result -> {
                            if (result.isSuccessful()) {
                                favorites.setValue(new Event<>(result.getData()));
                            } else {
                                repository.cartRepository.failureEvent.setValue(new Event<>(result.getFailureResponse()));
                            }
                        }));
        return favorites;
    }

    /** A product with its options, from the backend. */
    public LiveData<Result<ProductDbDto>> getProductDetail(int productId, int categoryId) {
        MutableLiveData<Result<ProductDbDto>> result = new MutableLiveData<>();
        repository.fetchProduct(productId, result);
        return result;
    }

    public LiveData<Result<ProductDbDto>> getProductDetails(int productId, int categoryId) {
        return getProductDetail(productId, categoryId);
    }
}
