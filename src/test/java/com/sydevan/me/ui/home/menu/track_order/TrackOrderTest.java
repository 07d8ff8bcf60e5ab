/*
 * Robolectric tests of order tracking. Each test first places a real order through
 * OrderStatusTest.placeOrder. It then reaches TrackOrderFragment either from home's side menu or
 * from the order status screen's track button. submit() fills both fields, clicks, and drains the
 * main looper once; replies that come later are awaited with idleUntil. The opened
 * OrderStatusFragment is matched by the order's internal id, while the user types the order
 * number.
 */
package com.sydevan.me.ui.home.menu.track_order;

import static com.sydevan.me.ui.orderstatus.OrderStatusTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.plateform.api.model.checkoutapi.OrderInfo;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeActivityTest;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragmentTest;
import com.sydevan.me.ui.orderstatus.OrderStatusFragment;
import com.sydevan.me.ui.orderstatus.OrderStatusTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TrackOrderTest {

    @After
    public void forgetUser() {
        // Signs the user out after each test so the next one starts as a guest.
        PrefManager.getInstance().clearNonConfigPreferences();
    }

    /**
     * The single idle() runs only the work already posted, such as field validation. Server
     * answers arrive later, so callers wait for them.
     */
    static void submit(TrackOrderFragment track, String orderId, String phone) {
        track.etOrderId.setText(orderId);
        track.etMobileNumber.setText(phone);
        track.btnSubmit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The side menu's track-order row, tapped. */
    static TrackOrderFragment fromSideMenu(FragmentManager screens) throws InterruptedException {
        // Row 0 of the home fragment's side menu is the track-order row. The fragment is looked up
        // by tag straight after the tap.
        HomeActivityTest.tapRow((HomeFragment) screens.findFragmentByTag("HomeFragment"), 0);
        return (TrackOrderFragment) screens.findFragmentByTag("TrackOrderFragment");
    }

    @Test
    public void emptyFieldsSaySoAWrongPhoneIsRefusedAndTheRightOneOpensTheOrder() throws Exception {
        OrderStatusFragment placedStatus = OrderStatusTest.placeOrder();
        OrderInfo placed = placedStatus.order;
        FragmentManager screens = placedStatus.getParentFragmentManager();
        // Leaving the status screen returns to home, so HomeFragment can be found for the menu
        // tap.
        placedStatus.requireActivity().onBackPressed(); // back home from the placed order's status
        TrackOrderFragment track = fromSideMenu(screens);

        // Both fields empty: both errors are set in one submit. String.valueOf turns a missing
        // error into "null", so the failure message stays readable.
        submit(track, "", "");
        assertEquals("Enter your order number", String.valueOf(track.tilOrderId.getError()));
        assertEquals("Enter your mobile number", String.valueOf(track.tilMobileNum.getError()));

        // Right order number but another phone: the server refuses with a toast. Because the
        // order-id error is cleared, the field's local check passed.
        submit(track, placed.getOrderId(), "598765432");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No order with this number for this phone", ShadowToast.getTextOfLatestToast());
        assertNull(track.tilOrderId.getError());

        // The phone placeOrder signed in with, which matches the order.
        submit(track, placed.getOrderId(), "512345678");
        idleUntil(() -> screens.findFragmentByTag("OrderStatusFragment") != null);
        OrderStatusFragment status = (OrderStatusFragment) screens.findFragmentByTag("OrderStatusFragment");
        // The status screen carries getId(), not the order number that was typed.
        assertEquals(placed.getId(), status.getOrderId());
    }

    @Test
    public void theUsersRecentOrderIsListedAndOpensOnATap() throws Exception {
        OrderInfo placed = OrderStatusTest.placeOrder().order;
        // Placing this second order signs in the other phone's user, so the clear below leaves a
        // guest before signing the first user in again.
        OrderStatusTest.placeOrder("598765432"); // a newer order, from another phone
        PrefManager.getInstance().clearNonConfigPreferences(); // its user signs out
        HomeActivity activity = AddNumberFragmentTest.signIn("512345678");
        TrackOrderFragment track = fromSideMenu(activity.getSupportFragmentManager());
        // The list of recent orders arrives asynchronously.
        idleUntil(() -> track.adapter.getItemCount() > 0);
        // An explicit 1080×1920 measure and layout makes the RecyclerView create its rows, so
        // getChildAt(0) returns a bound view.
        track.rvOrderTrackList.measure(1080, 1920);
        track.rvOrderTrackList.layout(0, 0, 1080, 1920);
        TextView recent = (TextView) track.rvOrderTrackList.getChildAt(0);
        // Row text is "#", the order number, two spaces and the status. Only the signed-in user's
        // order is expected first.
        assertEquals("#" + placed.getOrderId() + "  PENDING", recent.getText().toString());

        recent.performClick();
        FragmentManager screens = activity.getSupportFragmentManager();
        idleUntil(() -> screens.findFragmentByTag("OrderStatusFragment") != null);
        assertEquals(placed.getId(), ((OrderStatusFragment) screens.findFragmentByTag("OrderStatusFragment")).getOrderId());
    }

    @Test
    public void theOrderNumberOnOrderStatusFindsTheOrder() throws Exception {
        OrderStatusFragment status = OrderStatusTest.placeOrder();
        OrderInfo placed = status.order;
        HomeActivity activity = (HomeActivity) status.requireActivity();
        // Moves the order's creation back by 3 × 60_000 = 180000 ms, three minutes. The refresh
        // below then reports CONFIRMED, the state in which the order number is shown.
        BackendServer.data().orders.get(placed.getId()).addProperty("createdAt", System.currentTimeMillis() - 3 * 60_000);
        status.tvRefresh.performClick(); // confirmed: its number shows
        idleUntil(() -> status.order.getStatus() == OrderInfo.OrderStatus.CONFIRMED);
        // Strips the "Order No: " label, leaving the number exactly as a user would type it.
        String shown = status.tvOrderNo.getText().toString().replace("Order No: ", "");
        status.tvTrackOrder.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager screens = activity.getSupportFragmentManager();
        TrackOrderFragment track = (TrackOrderFragment) screens.findFragmentByTag("TrackOrderFragment");

        submit(track, shown, "512345678");
        // The old status fragment can still be registered under the same tag, so the wait also
        // requires a different instance.
        idleUntil(() -> screens.findFragmentByTag("OrderStatusFragment") != null && screens.findFragmentByTag("OrderStatusFragment") != status);
        assertEquals(placed.getId(), ((OrderStatusFragment) screens.findFragmentByTag("OrderStatusFragment")).getOrderId());
    }
}
