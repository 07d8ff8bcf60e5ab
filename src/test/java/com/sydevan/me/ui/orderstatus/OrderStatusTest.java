package com.sydevan.me.ui.orderstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kfc.ksa.R;
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.cartModel.CartItemRequest;
import com.plateform.api.model.cartModel.CartValidationRequest;
import com.plateform.api.model.checkoutapi.Data;
import com.plateform.api.model.checkoutapi.OrderInfo;
import com.plateform.api.model.checkoutapi.PlaceOrderRequest;
import com.plateform.api.network.ADPDataManager;
import com.plateform.api.repo.OrderAdpRepo;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.feedback.FeedbackFragment;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeActivityTest;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.CartStore;
import app.core.common.shared.support.misc.ConfigSaveTask;
import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusTest {

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A fresh app start on the stand-in, signed in by phone, with the server's config, on Wi-Fi. */
    public static HomeActivity start() throws Exception {
        HomeActivityTest.liveClicks();
        AppHolder.reset();
        CartStore.reset();
        PrefManager.saveLanguage("En");
        String url = BackendServer.start();
        PrefManager.getInstance().preferences.edit().putString("base_url", url).putString("phoneNumber", "512345678").commit();
        new ConfigSaveTask(AppHolder.getInstance(), new ADPDataManager(url).getApiService().getConfig().execute().body(), false, "").run();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Two family meals for pickup at store 102 (Malaz, 62 each), paid cash, placed through the app's order call. */
    public static OrderInfo placeOrder() throws Exception {
        return placeOrder("512345678");
    }

    /** The same order, placed from a phone number. */
    public static OrderInfo placeOrder(String phone) throws Exception {
        PlaceOrderRequest request = new PlaceOrderRequest();
        request.setCart(new CartValidationRequest(102, "PICKUP", null, Collections.singletonList(new CartItemRequest(1001, 2))));
        request.setPhone(phone);
        AtomicReference<Result<Data>> placed = new AtomicReference<>();
        new OrderAdpRepo(AppHolder.getInstance().getApiClient()).placeOrder(request, placed::set);
        idleUntil(() -> placed.get() != null);
        return placed.get().getData().getOrderPlaced().getOrderInfo();
    }

    /** The checkout reports the placed order: the order status screen shows it once loaded. */
    public static OrderStatusFragment showPlaced(HomeActivity activity, OrderInfo order) throws Exception {
        activity.onAmountUpdated(order.getId(), 124f);
        shadowOf(Looper.getMainLooper()).idle();
        OrderStatusFragment status = (OrderStatusFragment) activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment");
        assertNotNull(status);
        idleUntil(() -> status.order != null);
        return status;
    }

    @After
    public void forgetUser() {
        PrefManager.getInstance().clearNonConfigPreferences();
    }

    @Test
    public void aPlacedOrderShowsItsItemsBillStoreAndAStatusThatMovesOnWithTime() throws Exception {
        HomeActivity activity = start();
        OrderInfo placed = placeOrder();
        OrderStatusFragment status = showPlaced(activity, placed);

        assertEquals("Order received", status.tvStatus.getText().toString());
        assertEquals(1, status.llItemsContainer.getChildCount());
        View line = status.llItemsContainer.getChildAt(0);
        assertEquals("Family Meal", ((TextView) line.findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals("2", ((TextView) line.findViewById(R.id.tv_item_quantity)).getText().toString());
        assertTrue(status.tvGrandTotalPrice.getText().toString(), status.tvGrandTotalPrice.getText().toString().contains("124.00"));
        assertEquals(2, status.llBillingContainer.getChildCount()); // subtotal, total
        assertEquals("Malaz", status.tvStoreName.getText().toString());
        assertEquals("Salah Al Din St, Riyadh", status.tvCompleteAddress.getText().toString());

        // Six minutes later the store has confirmed it and is preparing it: a refresh shows so.
        BackendServer.data().orders.get(placed.getId()).addProperty("createdAt", System.currentTimeMillis() - 6 * 60_000);
        status.tvRefresh.performClick();
        idleUntil(() -> status.order.getStatus() != OrderInfo.OrderStatus.PENDING);
        assertEquals(OrderInfo.OrderStatus.BEING_PREPARED, status.order.getStatus());
        assertEquals("Being prepared", status.tvStatus.getText().toString());
        assertEquals("Your meal is being made", status.tvDes.getText().toString());
    }

    @Test
    public void fiveStarsAreRecordedByTheServerAndThreeOpenTheFeedbackForm() throws Exception {
        HomeActivity activity = start();
        OrderInfo placed = placeOrder();
        OrderStatusFragment status = showPlaced(activity, placed);

        status.ratingBar.setRating(5f);
        idleUntil(() -> BackendServer.data().orders.get(placed.getId()).get("rating").getAsInt() == 5);
        assertEquals(5, BackendServer.data().orders.get(placed.getId()).get("rating").getAsInt());
        idleUntil(() -> status.clRatingContainer.getVisibility() == View.GONE);
        assertEquals(View.GONE, status.clRatingContainer.getVisibility());

        OrderInfo other = placeOrder();
        OrderStatusFragment second = showPlaced(activity, other);
        second.ratingBar.setRating(3f);
        shadowOf(Looper.getMainLooper()).idle();
        FeedbackFragment feedback = (FeedbackFragment) activity.getSupportFragmentManager().findFragmentByTag("FeedbackFragment");
        assertNotNull(feedback);
        assertEquals(3f, ((android.widget.RatingBar) feedback.getView().findViewById(R.id.rating_bar)).getRating(), 0f);
        assertEquals(other.getId(), feedback.orderInfo.getId());
        assertEquals(0, BackendServer.data().orders.get(other.getId()).get("rating").getAsInt());
    }

    @Test
    public void theFeedbackFormChoosesNoReasonByItselfAndRefusesToSendWithoutOne() throws Exception {
        HomeActivity activity = start();
        OrderInfo placed = placeOrder();
        OrderStatusFragment status = showPlaced(activity, placed);
        status.clFeedbackHeaderView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        status.etDescription.setText("The fries were cold");
        status.btnSend.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Select reason", status.tvSelectReason.getText().toString());
        assertEquals("Select reason", ShadowToast.getTextOfLatestToast());
        assertFalse(BackendServer.data().feedback.containsKey(placed.getId()));
    }

    @Test
    public void aLoyaltyMembersEarningsStayShownWhenTheStatusIsRefreshed() throws Exception {
        AddNumberFragmentTest.signIn("500000001"); // the seed's loyalty member u-100
        idleUntil(() -> LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager().isPelroliaUser());
        HomeActivity activity = start();
        try {
            OrderInfo placed = placeOrder();
            BackendServer.data().orders.get(placed.getId()).addProperty("createdAt", System.currentTimeMillis() - 3 * 60_000);
            OrderStatusFragment status = showPlaced(activity, placed); // confirmed: earnings are asked for
            idleUntil(() -> status.llPotentialEarning.getVisibility() == View.VISIBLE);
            assertEquals("124", status.tvPoint.getText().toString());

            BackendServer.data().orders.get(placed.getId()).addProperty("createdAt", System.currentTimeMillis() - 6 * 60_000);
            status.tvRefresh.performClick();
            idleUntil(() -> status.order.getStatus() == OrderInfo.OrderStatus.BEING_PREPARED);
            assertEquals(OrderInfo.OrderStatus.BEING_PREPARED, status.order.getStatus());
            assertEquals(View.VISIBLE, status.llPotentialEarning.getVisibility());
        } finally {
            LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager().setIsPelroliaUser(false);
        }
    }
}
