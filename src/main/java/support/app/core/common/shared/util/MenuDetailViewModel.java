/*
 * The view model of the product customization screen. getProductDetail returns a LiveData that the
 * repository fills. updateState and mergeBundleProductOptions shape the chosen options. addToCart
 * serializes the customization to JSON and then updates the edited line, adds one to a line with
 * identical JSON, or inserts a new line. updateState and addToCart use setValue, so both must run
 * on the main thread.
 */
package support.app.core.common.shared.util;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.menu.Customization;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.menu.BundleProductOptions;
import com.plateform.api.model.menu.CustomizationDetailRawInterface;
import com.sydevan.me.data.model.DetailProductCustomizationCart;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddToCartView;

import java.util.ArrayList;
import java.util.List;

import app.core.common.shared.support.misc.CartKeys;
import app.core.common.shared.support.misc.CartViewModel;

/**
 * The customization screen: the product from the backend, the state of its option groups, and
 * the cart line it adds or updates (the choices kept as JSON on the line).
 */
public class MenuDetailViewModel extends ViewModel {
    public final MenuRepository repository;
    public final MutableLiveData<DetailProductCustomizationCart> stateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Customization> customizationLiveData = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> cartLiveData = new MutableLiveData<>();
    private String screen;

    public MenuDetailViewModel(MenuRepository repository) {
        this.repository = repository;
    }

    public void initialize(Activity activity, String screen) {
        // Keeps the screen name that logScreenView appends to its log line.
        this.screen = screen;
    }

    public void logScreenView(String name) {
        Log.d("MenuDetailViewModel", "screen " + name + " (" + screen + ")");
    }

    public LiveData<Result<ProductDbDto>> getProductDetail(int productId, int categoryId) {
        // A fresh LiveData per call, so each caller observes only its own fetch.
        MutableLiveData<Result<ProductDbDto>> result = new MutableLiveData<>();
        repository.cart.fetchProduct(productId, result);
        return result;
    }

    /** The screen's option groups told to the screen (the adapter's choices). */
    public void updateState(boolean reset, List<CustomizationDetailRawInterface> options) {
        // Only reset and the options vary; the other three constructor arguments are always false,
        // null and -1.
        stateLiveData.setValue(new DetailProductCustomizationCart(reset, false, null, -1, options));
    }

    /** The product's bundle groups, each replaced by the chosen group at the same position. */
    public List<BundleProductOptions> mergeBundleProductOptions(List<? extends CustomizationDetailRawInterface> selected,
                                                               List<BundleProductOptions> productOptions) {
        // The output keeps the product's order and size; selected entries that are not bundle
        // groups, or whose position matches nothing, are ignored, and the first match per position
        // wins. Example: product positions 0, 1 and 2 with a chosen group at 1 give [product 0,
        // chosen 1, product 2]. Null product options give an empty list.
        List<BundleProductOptions> merged = new ArrayList<>();
        if (productOptions != null) {
            for (BundleProductOptions option : productOptions) {
                BundleProductOptions chosen = option;
                if (selected != null) {
                    for (CustomizationDetailRawInterface candidate : selected) {
                        if (candidate instanceof BundleProductOptions
                                && ((BundleProductOptions) candidate).getPosition() == option.getPosition()) {
                            chosen = (BundleProductOptions) candidate;
                            break;
                        }
                    }
                }
                merged.add(chosen);
            }
        }
        return merged;
    }

    /**
     * Adds one of the customized product to the cart (a line with the same choices gains one), or,
     * with an edited line given, stores the new choices and price on that line with its quantity
     * kept. The screen is then told to close.
     */
    public void addToCart(float totalPrice, float discount, QuantityChange change, ProductDbDto product,
                          Customization customization, CartTable editedLine) {
        // Choices are compared as JSON text, so two lines match only if their customizations
        // serialize identically; a null customization gives null, and TextUtils.equals treats two
        // nulls as equal.
        String choices = customization == null ? null : new Gson().toJson(customization.getCustomizationUiDtoV1());
        if (editedLine != null) {
            editedLine.setCustomization(choices);
            editedLine.setSellingPrice(totalPrice);
            editedLine.setDiscount(discount);
            // The edited line's own quantity is passed back, so only its choices and prices
            // change.
            repository.cart.updateLine(editedLine, editedLine.getQuantity());
        } else {
            CartTable same = null;
            // Searches only among lines with the same primary id, so identical choices on a
            // different product never merge.
            for (CartTable line : repository.cartRepository.cartDao.getCartsByPrimaryId(CartKeys.primaryIdOf(product))) {
                if (android.text.TextUtils.equals(line.getCustomization(), choices)) {
                    same = line;
                    break;
                }
            }
            if (same != null) {
                repository.cart.updateLine(same, same.getQuantity() + 1);
            } else {
                com.plateform.api.db.entity.menu.CustomizationTable table = new com.plateform.api.db.entity.menu.CustomizationTable();
                table.setCustomization(choices);
                table.setSellingPrice(totalPrice);
                table.setDiscount(discount);
                // A new line starts at quantity 1, with the choices and prices carried on a
                // CustomizationTable.
                repository.cart.insertCartItem(table, product, 1);
            }
        }
        // Set after every path; a TRUE value is what IndexedObserver answers by closing the
        // screen.
        cartLiveData.setValue(new Event<>(Boolean.TRUE));
    }

    /** A limited-time offer is capped per cart, as on the menu. */
    public void checkLtoQuantity(int quantity, ProductDbDto product, AddToCartView.QuantityCallback callback, String screen) {
        // The check is strictly greater, so a quantity equal to the cap is confirmed; "{q}" in the
        // message is the placeholder replaced by the cap.
        if (quantity > CartViewModel.LTO_MAX_QUANTITY) {
            callback.showLimitMessage(CartViewModel.LTO_MAX_QUANTITY, "Only {q} per order", "{q}");
        } else {
            callback.onConfirmed();
        }
    }
}
