/*
 * A RecyclerView list adapter for menu products that pairs each row with the cart quantity it
 * should show and reports row actions back to the screen. Screens call updateItems, or its aliases
 * setItems and submitData, with the products and a map of cart rows keyed by product id. Binding
 * reads the quantity from that map and falls back to the product's own cart lines. Row views
 * report quantity changes and taps to this adapter, which finds the product's customization and
 * cart lines and forwards them through MenuView, whose default methods pass each callback name on
 * to the next.
 */
package com.sydevan.me.ui.home.menu.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.kfc.ksa.R;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.menu.Customization;
import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.db.entity.menu.ProductTableDbDto;
import com.plateform.api.db.entity.menu.ProductUiDto;
import com.sydevan.me.common.ProductAction;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddToCartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.common.shared.support.misc.CartUpdate;

/**
 * The product list of the menu pages, favourites and search: one row per product with its cart
 * quantity, and the screen (MenuView) told what the user did on a row.
 */
public class MenuPresenter extends ListAdapter<ProductUiDto, MenuViewHolder>
        implements MenuViewHolder.Listener, MenuViewHolder.Callback {

    /**
     * The screen that is told of every row action.
     */
    public final MenuView listener;
    /**
     * Adapter-side entry for opening a product's add-ons; it forwards to listener.onAddProduct.
     */
    public final MenuListener menuListener;
    /**
     * Id of the product row drawn as activated; -1 means no row is highlighted.
     */
    public int highlightedProductId = -1;
    /**
     * Cart rows keyed by the product id as a string; updateItems never leaves it null.
     */
    public Map<String, ProductTableDbDto> productMap = new HashMap<>();

    public MenuPresenter(MenuView view, DiffUtil.ItemCallback<ProductUiDto> diffCallback) {
        // With Runnable::run as the background executor, any diff is computed on the calling
        // thread instead of a worker pool.
        super(new AsyncDifferConfig.Builder<>(diffCallback).setBackgroundThreadExecutor(Runnable::run).build());
        this.listener = view;
        this.menuListener = (v, position, product, customizationTable, cartTables) ->
                listener.onAddProduct(v, position, product, customizationTable, cartTables);
    }

    /** Shows the products with the cart quantities of the map (keyed by product id). */
    public void updateItems(List<ProductUiDto> items, Map<String, ProductTableDbDto> map) {
        // A null map becomes an empty one, so quantityOf can look rows up without a null check.
        productMap = map != null ? map : new HashMap<>();
        // A new list is passed every time, because ListAdapter ignores a list instance it already
        // holds; null items show as an empty list.
        submitList(items == null ? new ArrayList<>() : new ArrayList<>(items));
        // Every row is rebound, because a change only in the map leaves the items equal and the
        // diff alone would not redraw their quantities.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Both aliases pass straight to updateItems.
     */
    public void setItems(List<ProductUiDto> items, Map<String, ProductTableDbDto> map) {
        updateItems(items, map);
    }

    public void submitData(List<ProductUiDto> items, Map<String, ProductTableDbDto> map) {
        updateItems(items, map);
    }

    /** The page left the screen: the highlight of a requested product is dropped. */
    public void onPageUnselected() {
        // Rows are notified only when a highlight was set, so unselecting a page with no highlight
        // causes no rebind.
        if (highlightedProductId != -1) {
            highlightedProductId = -1;
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    /** The cart quantity of the product: its row of the map, else its cart lines. */
    public int quantityOf(ProductUiDto item) {
        // The map is keyed by the id as a string, so id 42 is looked up as "42".
        ProductTableDbDto row = productMap.get(String.valueOf(item.getProductDbDto().getId()));
        if (row != null) {
            // A map row wins over the cart lines, even when its quantity differs from their sum.
            return row.getQuantity();
        }
        int quantity = 0;
        // Without a map row, the cart lines are summed: lines of 2 and 1 give 3, and no lines give
        // 0.
        if (item.getCartTables() != null) {
            for (CartTable cart : item.getCartTables()) {
                quantity += cart.getQuantity();
            }
        }
        return quantity;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_item, parent, false);
        return new MenuViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        ProductUiDto item = getItem(position);
        // The highlight flag is true only for the row whose id equals highlightedProductId.
        holder.bind(item, quantityOf(item), item.getProductDbDto().getId() == highlightedProductId);
    }

    /** A row's quantity changed by the user. */
    @Override
    public void onQuantityChanged(View source, ProductDbDto product, QuantityChange change) {
        // The product is found in the current list by id, and the first match is forwarded. A null
        // product, or an id that is not in the list, reports nothing.
        for (ProductUiDto item : getCurrentList()) {
            if (product != null && item.getProductDbDto().getId() == product.getId()) {
                // Null cart lines are replaced by an empty list, so the screen always receives a
                // list.
                listener.onQuantityChanged(source, change, item.getProductDbDto(), item.getCustomizationTable(),
                        item.getCartTables() != null ? item.getCartTables() : new ArrayList<>());
                return;
            }
        }
    }

    /** A row was tapped: a customizable product opens on its customization. */
    @Override
    public void onItemClicked(View view, int position) {
        // A holder that is no longer bound reports position -1; this check drops it, along with
        // any stale index past the end.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        ProductUiDto item = getItem(position);
        // Taps on simple products are ignored; their quantity is changed with the button.
        if (!MenuViewHolder.isCustomizable(item.getProductDbDto())) {
            return;
        }
        menuListener.openAddonDialog(view, position, item.getProductDbDto(), item.getCustomizationTable(),
                item.getCartTables() != null ? item.getCartTables() : new ArrayList<>());
    }

    public void onItemClicked() {
    }

    /** Opens the add-on choice of a row's product. */
    public interface MenuListener {
        void openAddonDialog(View view, int position, ProductDbDto product, CustomizationTable customizationTable,
                             List<CartTable> cartTables);
    }

    /** Confirms a quantity before it is emitted (limited-time offers have a cap). */
    public interface MinMaxHandler {
        void checkQuantity(QuantityChange change, AddToCartView.QuantityCallback callback);
    }

    public interface LtoMinMaxListener {
    }

    public interface ProductListener {
        void onQuantityChanged(QuantityChange quantityChange, AddToCartView.QuantityCallback quantityCallback);
    }

    /**
     * What the screens showing the list do on a row. The screens name the same callback
     * differently, so each name defaults to the next one of its chain, and a screen overrides the
     * name it uses.
     */
    public interface MenuView {
        /**
         * The quantity chain ends here with no default action, so a screen must override this to
         * act on quantity changes.
         */
        default void onQuantityChanged(View view, QuantityChange change, ProductDbDto product,
                                       CustomizationTable customizationTable, List<CartTable> cartTables) {
        }

        /** A row's product to open (its details / customization). */
        default void onAddProduct(View view, int position, ProductDbDto product, CustomizationTable customizationTable,
                                  List<CartTable> cartTables) {
            // With the defaults, onAddProduct reaches onCustomizeProduct through
            // onAddToCartRequested and onFavoriteClicked. A screen that overrides
            // onFavoriteClicked therefore receives every onAddProduct call.
            onAddToCartRequested(view, position, product, customizationTable, cartTables);
        }

        default void onAddToCartRequested(View view, int position, ProductDbDto product,
                                          CustomizationTable customizationTable, List<CartTable> cartTables) {
            onFavoriteClicked(view, position, product, customizationTable, cartTables);
        }

        default void onFavoriteClicked(View view, int position, ProductDbDto product,
                                       CustomizationTable customizationTable, List<CartTable> cartTables) {
            onCustomizeProduct(view, position, product, customizationTable, cartTables);
        }

        /**
         * End of the open-product chain; it does nothing unless overridden.
         */
        default void onCustomizeProduct(View view, int position, ProductDbDto product,
                                        CustomizationTable customizationTable, List<CartTable> cartTables) {
        }

        /** A limited-time-offer quantity to check before it is confirmed. */
        default void showLimitedOffer(int quantity, ProductDbDto product, AddToCartView.QuantityCallback callback) {
            // A screen that overrides none of this chain gets every quantity confirmed at once by
            // onQuantityUpdated.
            onAddToCartClick(quantity, product, callback);
        }

        default void onAddToCartClick(int quantity, ProductDbDto product, AddToCartView.QuantityCallback callback) {
            onAddToCartClicked(quantity, product, callback);
        }

        default void onAddToCartClicked(int quantity, ProductDbDto product, AddToCartView.QuantityCallback callback) {
            onCartItemAdded(quantity, product, callback);
        }

        default void onCartItemAdded(int quantity, ProductDbDto product, AddToCartView.QuantityCallback callback) {
            onQuantityUpdated(quantity, product, callback);
        }

        default void onQuantityUpdated(int quantity, ProductDbDto product, AddToCartView.QuantityCallback callback) {
            // The default approval confirms without any cap check.
            callback.onConfirmed();
        }

        default void onCartUpdate(CartUpdate cartUpdate) {
            // If neither name is overridden, the cart update is dropped.
            onCartUpdated(cartUpdate);
        }

        default void onCartUpdated(CartUpdate cartUpdate) {
        }

        /** A product customized and saved. */
        default void onCustomizationAdded(ProductDbDto product, Customization customization, List<CartTable> cartTables) {
            // onCustomizationAdded passes through onCustomizationSaved and
            // onCustomizedProductAdded to onAddCustomizedToCart, which does nothing by default.
            onCustomizationSaved(product, customization, cartTables);
        }

        default void onCustomizationSaved(ProductDbDto product, Customization customization, List<CartTable> cartTables) {
            onCustomizedProductAdded(product, customization, cartTables);
        }

        default void onCustomizedProductAdded(ProductDbDto product, Customization customization, List<CartTable> cartTables) {
            onAddCustomizedToCart(product, customization, cartTables);
        }

        default void onAddCustomizedToCart(ProductDbDto product, Customization customization, List<CartTable> cartTables) {
        }

        /** A customized product added to the cart. */
        default void addToCart(ProductDbDto product, Customization customization, List<CartTable> cartTables) {
            // addToCart runs through the three-argument onProductUpdated and onCustomizedAddToCart
            // to onAddToCart. The two-argument onProductUpdated below belongs to a different
            // chain.
            onProductUpdated(product, customization, cartTables);
        }

        default void onProductUpdated(ProductDbDto product, Customization customization, List<CartTable> cartTables) {
            onCustomizedAddToCart(product, customization, cartTables);
        }

        default void onCustomizedAddToCart(ProductDbDto product, Customization customization, List<CartTable> cartTables) {
            onAddToCart(product, customization, cartTables);
        }

        default void onAddToCart(ProductDbDto product, Customization customization, List<CartTable> cartTables) {
        }

        /** A category link of a row. */
        default void openTab(String categoryId) {
            // openTab ends at onCategorySelected; overriding any step catches the calls made by
            // the steps before it.
            onCategoryClicked(categoryId);
        }

        default void onCategoryClicked(String categoryId) {
            openHomeTab(categoryId);
        }

        default void openHomeTab(String categoryId) {
            onCategorySelected(categoryId);
        }

        default void onCategorySelected(String categoryId) {
        }

        /** An add-on checked or unchecked. */
        default void onAddOnChanged(CustomizationTable customizationTable, ProductDbDto product) {
            // onAddOnChanged ends at onAddOnAdded, which does nothing unless overridden.
            onAddOnChecked(customizationTable, product);
        }

        default void onAddOnChecked(CustomizationTable customizationTable, ProductDbDto product) {
            onAddOnAdded(customizationTable, product);
        }

        default void onAddOnAdded(CustomizationTable customizationTable, ProductDbDto product) {
        }

        /** A row's product marked (favourite / recommended). */
        default void onProductChecked(ProductUiDto item, boolean checked) {
            // onProductChecked reaches onProductSelected through onProductUiUpdate and
            // onProductUpdated(ProductUiDto, boolean).
            onProductUiUpdate(item, checked);
        }

        default void onProductUiUpdate(ProductUiDto item, boolean checked) {
            onProductUpdated(item, checked);
        }

        default void onProductUpdated(ProductUiDto item, boolean checked) {
            onProductSelected(item, checked);
        }

        default void onProductSelected(ProductUiDto item, boolean checked) {
        }

        default void onRefresh() {
            // A refresh is dropped unless onRefresh or onMenuRefresh is overridden.
            onMenuRefresh();
        }

        default void onMenuRefresh() {
        }

        default void onSignInRequested() {
        }

        default void onCloseClicked() {
        }

        default void onProductAction(ProductAction action) {
        }
    }
}
