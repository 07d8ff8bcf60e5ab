/*
 * Fragment whose cart state lives in public fields that its callers set: the items, the validation
 * result, the error message and the checkout flag. Each method only stores values; none of them
 * redraws anything. isDiscountDealEligible reads the stored items.
 */
package com.sydevan.me.ui.home.menu.cart;

import app.core.common.shared.support.misc.BaseFragment;
import app.core.common.shared.support.misc.CartSummaryHelper;
import com.plateform.api.model.cartModel.CartValidationResModel;
import com.sydevan.me.data.model.DetailProductCustomizationCart;
import java.util.List;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class CartFragment extends BaseFragment {
    public Host host;
    public CartAdapter cartAdapter;
    public CartSummaryHelper cartSummaryHelper;
    public List cartItems;
    public String errorMessage;
    public boolean isCartValidated;
    public CartValidationResModel cartValidation;
    public boolean checkoutEnabled;

    /**
     * Static entry point that replaces the stored items on the given fragment.
     */
    public static void onCartItemsChanged(CartFragment fragment, List items) {
        fragment.cartItems = items;
    }

    public void setErrorMessage(String message) {
        errorMessage = message;
    }

    public void updateCart(CartValidationResModel validation) {
        cartValidation = validation;
    }

    /**
     * Only the enabled flag is stored.
     */
    public void refreshCheckoutButton(boolean enabled, CartValidationResModel validation) {
        checkoutEnabled = enabled;
    }

    /**
     * Sets the validation and the items together, so they are stored as a pair.
     */
    public void bindCartItems(CartValidationResModel validation, List items) {
        cartValidation = validation;
        cartItems = items;
    }

    /** A discount deal is offered for a cart that holds something. */
    public boolean isDiscountDealEligible() {
        // A null or empty list gives false; a cart with one line gives true.
        return cartItems != null && !cartItems.isEmpty();
    }

    /** The host opens the customization of a cart line. */
    public interface Host {
        void openCustomization(DetailProductCustomizationCart cart);
    }
}
