package com.plateform.api.repo;

import static com.plateform.api.repo.DPODAdpRepoTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.plateform.api.model.Amount;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.cartModel.CartItemRequest;
import com.plateform.api.model.cartModel.CartValidationRequest;
import com.plateform.api.model.cartModel.CartValidationResModel;
import com.plateform.api.model.checkoutapi.Data;
import com.plateform.api.model.checkoutapi.PlaceOrderRequest;
import com.plateform.api.model.order.OrderHistoryList;
import com.plateform.api.network.ADPDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderAdpRepoTest {

    private static Event<OrderHistoryList> track(OrderAdpRepo repo, String orderId, String phone) throws Exception {
        MutableLiveData<Event<OrderHistoryList>> tracked = new MutableLiveData<>();
        repo.getTrackOrderStatus(orderId, "+966", phone, tracked);
        for (int i = 0; i < 500 && tracked.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return tracked.getValue();
    }

    @Test
    public void cartIsPricedWithItsCouponAndTheOrderIsTrackedByIdAndPhone() throws Exception {
        OrderAdpRepo repo = new OrderAdpRepo(new ADPDataManager(BackendServer.start()));
        // store 102 lists the family meal at 62; 2 x 62 + 25 (special price) = 149, SAVE10 takes 10% capped at 20
        CartValidationRequest cart = new CartValidationRequest(102, "PICKUP", "SAVE10",
                Arrays.asList(new CartItemRequest(1001, 2), new CartItemRequest(1002, 1)));
        AtomicReference<Result<CartValidationResModel>> validated = new AtomicReference<>();
        repo.validateCart(cart, validated::set);
        CartValidationResModel priced = await(validated).getData();
        assertEquals(1, priced.getCouponApplied());
        Amount total = priced.getAmounts().get(priced.getAmounts().size() - 1);
        assertEquals("TOTAL", total.getType());
        assertEquals(134.1f, total.getAmount(), 0.001f);

        PlaceOrderRequest order = new PlaceOrderRequest();
        order.setCart(cart);
        order.setCartHash(priced.getHash());
        order.setPhone("0512345678");
        AtomicReference<Result<Data>> placed = new AtomicReference<>();
        repo.placeOrder(order, placed::set);
        String orderId = await(placed).getData().getOrderPlaced().getOrderInfo().getOrderId();

        assertEquals(OrderHistoryList.OrderStatus.PENDING, track(repo, orderId, "+966 512345678").peekContent().getStatus());
        assertNull(track(repo, orderId, "511111111").peekContent());
    }
}
