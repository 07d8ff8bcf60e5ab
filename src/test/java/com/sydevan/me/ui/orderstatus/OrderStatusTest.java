/*
 * Robolectric tests of the order status screen, plus placeOrder helpers that other test classes
 * use to get a real order. placeOrder signs the number's user in only when a different phone is
 * stored, checks out, pays cash, and returns the status fragment once its order has loaded. Tests
 * move an order on by back-dating its "createdAt" in BackendServer's data and pressing refresh.
 * Ratings and feedback are read back from the same data.
 */
package com.sydevan.me.ui.orderstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.kfc.ksa.R;
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager;
import com.plateform.api.model.checkoutapi.OrderInfo;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.feedback.FeedbackFragment;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;
import com.sydevan.me.ui.home.menu.checkout.CheckoutOrderTest;
import com.sydevan.me.ui.home.menu.checkout.CheckoutTest;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusTest {

    /**
     * Up to 2000 rounds of draining the main looper and sleeping 10 ms, about 20 seconds. It
     * returns without failing on timeout; the caller's next assertion decides.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Sara (the seed's u-1) places an order through the app; the order status screen it opens, once loaded. */
    public static OrderStatusFragment placeOrder() throws Exception {
        return placeOrder("512345678");
    }

    /**
     * The number's user (signed in through the app, after whoever else was signs out) picks up two
     * family meals at Malaz (62 each) and pays cash at checkout; the app then opens the order's
     * status, returned once loaded.
     */
    public static OrderStatusFragment placeOrder(String number) throws Exception {
        // If the stored phone already matches, the session is reused, so repeated calls place
        // orders for the same user without signing in again. Any other number clears the session
        // and signs in afresh.
        if (!number.equals(PrefManager.getInstance().preferences.getString("phoneNumber", null))) {
            PrefManager.getInstance().clearNonConfigPreferences();
            AddNumberFragmentTest.signIn(number);
        }
        CheckOutFragment checkout = CheckoutTest.openCheckout();
        FragmentManager screens = checkout.getParentFragmentManager();
        CheckoutOrderTest.pay(checkout, "Cash");
        // Paying opens the status screen asynchronously.
        idleUntil(() -> screens.findFragmentByTag("OrderStatusFragment") != null);
        OrderStatusFragment status = (OrderStatusFragment) screens.findFragmentByTag("OrderStatusFragment");
        // The fragment exists before its order has loaded.
        idleUntil(() -> status.order != null);
        return status;
    }

    @After
    public void forgetUser() {
        PrefManager.getInstance().clearNonConfigPreferences();
    }

    @Test
    public void aPlacedOrderShowsItsItemsBillStoreAndAStatusThatMovesOnWithTime() throws Exception {
        OrderStatusFragment status = placeOrder();
        OrderInfo placed = status.order;

        // A freshly placed order shows as received.
        assertEquals("Order received", status.tvStatus.getText().toString());
        assertEquals(1, status.llItemsContainer.getChildCount());
        View line = status.llItemsContainer.getChildAt(0);
        assertEquals("Family Meal", ((TextView) line.findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals("2", ((TextView) line.findViewById(R.id.tv_item_quantity)).getText().toString());
        // The shown text is also the failure message. 124.00 is two meals at 62 each.
        assertTrue(status.tvGrandTotalPrice.getText().toString(), status.tvGrandTotalPrice.getText().toString().contains("124.00"));
        // Only subtotal and total rows: the bill has no discount or fee lines.
        assertEquals(2, status.llBillingContainer.getChildCount()); // subtotal, total
        assertEquals("Malaz", status.tvStoreName.getText().toString());
        assertEquals("Salah Al Din St, Riyadh", status.tvCompleteAddress.getText().toString());

        // Six minutes later the store has confirmed it and is preparing it: a refresh shows so.
        BackendServer.data().orders.get(placed.getId()).addProperty("createdAt", System.currentTimeMillis() - 6 * 60_000);
        status.tvRefresh.performClick();
        // The wait ends on any status other than PENDING. The next line then requires
        // BEING_PREPARED specifically, so a CONFIRMED result fails here.
        idleUntil(() -> status.order.getStatus() != OrderInfo.OrderStatus.PENDING);
        assertEquals(OrderInfo.OrderStatus.BEING_PREPARED, status.order.getStatus());
        assertEquals("Being prepared", status.tvStatus.getText().toString());
        assertEquals("Your meal is being made", status.tvDes.getText().toString());
    }

    @Test
    public void fiveStarsAreRecordedByTheServerAndThreeOpenTheFeedbackForm() throws Exception {
        OrderStatusFragment status = placeOrder();
        OrderInfo placed = status.order;

        // Setting five stars sends the rating on its own. The server record is awaited, then the
        // rating container hides.
        status.ratingBar.setRating(5f);
        idleUntil(() -> BackendServer.data().orders.get(placed.getId()).get("rating").getAsInt() == 5);
        assertEquals(5, BackendServer.data().orders.get(placed.getId()).get("rating").getAsInt());
        idleUntil(() -> status.clRatingContainer.getVisibility() == View.GONE);
        assertEquals(View.GONE, status.clRatingContainer.getVisibility());

        // Same number, so the existing session places a second order.
        OrderStatusFragment second = placeOrder();
        OrderInfo other = second.order;
        HomeActivity activity = (HomeActivity) second.requireActivity();
        // Three stars open FeedbackFragment after a single looper drain. The form carries the
        // three stars and this second order, while the server's rating for it stays 0.
        second.ratingBar.setRating(3f);
        shadowOf(Looper.getMainLooper()).idle();
        FeedbackFragment feedback = (FeedbackFragment) activity.getSupportFragmentManager().findFragmentByTag("FeedbackFragment");
        assertNotNull(feedback);
        assertEquals(3f, ((android.widget.RatingBar) feedback.getView().findViewById(R.id.rating_bar)).getRating(), 0f);
        assertEquals(other.getId(), feedback.orderInfo.getId());
        assertEquals(0, BackendServer.data().orders.get(other.getId()).get("rating").getAsInt());
    }

    @Test
    public void theFeedbackFormChoosesNoReasonByItselfRefusesToSendWithoutOneAndSendsWithOneBeforeAnyStars() throws Exception {
        OrderStatusFragment status = placeOrder();
        OrderInfo placed = status.order;
        // Opening the feedback header shows the reason dropdown, description and send button.
        status.clFeedbackHeaderView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        status.etDescription.setText("The fries were cold");
        // Without a reason nothing is sent: the prompt text and a toast say "Select reason", and
        // no feedback is stored for the order.
        status.btnSend.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Select reason", status.tvSelectReason.getText().toString());
        assertEquals("Select reason", ShadowToast.getTextOfLatestToast());
        assertFalse(BackendServer.data().feedback.containsKey(placed.getId()));

        // with a reason it is stored, though no stars were given (mended: the server refused a rating of 0)
        status.dropdownReason.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        status.btnSend.performClick();
        idleUntil(() -> BackendServer.data().feedback.containsKey(placed.getId()));
        // Stored with rating 0, since no stars were set for this order.
        assertEquals(0, BackendServer.data().feedback.get(placed.getId()).get("rating").getAsInt());
        assertEquals("The fries were cold", BackendServer.data().feedback.get(placed.getId()).get("comment").getAsString());
    }

    @Test
    public void aLoyaltyMembersEarningsStayShownWhenTheStatusIsRefreshed() throws Exception {
        // The loyalty flag lives in LoyaltyPrefManager, not PrefManager, so the @After hook does
        // not clear it. The finally block resets it even when an assertion fails.
        try {
            OrderStatusFragment status = placeOrder("500000001"); // the seed's loyalty member u-100
            OrderInfo placed = status.order;
            // The loyalty flag is set asynchronously after sign-in; earnings are asked for only
            // once it is true.
            idleUntil(() -> LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager().isPelroliaUser());
            // Back-dating by three minutes makes the refresh report CONFIRMED. That triggers the
            // earnings request, which is expected to show "124", the same figure as the grand
            // total.
            BackendServer.data().orders.get(placed.getId()).addProperty("createdAt", System.currentTimeMillis() - 3 * 60_000);
            status.tvRefresh.performClick(); // confirmed: earnings are asked for
            idleUntil(() -> status.llPotentialEarning.getVisibility() == View.VISIBLE);
            assertEquals("124", status.tvPoint.getText().toString());

            // Six minutes moves the order to BEING_PREPARED. The earnings row must still be
            // visible after this second refresh.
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
