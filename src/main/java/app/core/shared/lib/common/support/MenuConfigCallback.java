/*
 * Runs when the store's menu config returns. It builds a cart validation request from that store
 * id, the order type, the coupon code and one entry per cart line, then sends it. Each path ends
 * by posting one Event to viewModel.couponValidation: null when the menu-config call or the
 * validation call fails, otherwise the validation data.
 */
package app.core.shared.lib.common.support;

import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.cartModel.CartItemRequest;
import com.plateform.api.model.cartModel.CartValidationRequest;
import com.plateform.api.model.cartModel.CartValidationResModel;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.network.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's menu config arrived: the cart is validated at that store with the typed coupon,
 * and the answer goes to the view model's coupon validation (null when the check failed).
 */
public class MenuConfigCallback implements ResponseListener<MenuConfigModel> {
    public final DealsViewModel viewModel;
    public final String orderType;
    public final List<CartTable> cartItems;
    public final String couponCode;

    public MenuConfigCallback(DealsViewModel viewModel, String orderType, List<CartTable> cartItems, String couponCode) {
        this.viewModel = viewModel;
        this.orderType = orderType;
        this.cartItems = cartItems;
        this.couponCode = couponCode;
    }

    @Override
    public void success(Result<MenuConfigModel> result) {
        // A failed or empty menu-config result still posts an event with null data, so observers
        // learn the check did not run.
        if (!result.isSuccessful() || result.getData() == null) {
            viewModel.couponValidation.setValue(new Event<>(null));
            return;
        }
        CartValidationRequest request = new CartValidationRequest();
        request.setStoreId(result.getData().getStoreId());
        request.setOrderMode(orderType);
        request.setCouponCode(couponCode);
        List<CartItemRequest> items = new ArrayList<>();
        // A null cart is sent as an empty item list rather than throwing.
        if (cartItems != null) {
            for (CartTable line : cartItems) {
                CartItemRequest item = new CartItemRequest(line.getProductId(), line.getQuantity());
                item.setSellingPrice(line.getSellingPrice());
                item.setCustomization(line.getCustomization());
                items.add(item);
            }
        }
        request.setItems(items);
        // The validation uses the same API client. A successful response posts its data, which may
        // itself be null, and any other outcome posts null. LiveData.setValue must be called on
        // the main thread.
        viewModel.dealsRepository.getApiClient().getApiService().validateCart(request)
                .enqueue(ApiCallback.to((ResponseListener<CartValidationResModel>) validation ->
                        viewModel.couponValidation.setValue(new Event<>(validation.isSuccessful() ? validation.getData() : null))));
    }
}
