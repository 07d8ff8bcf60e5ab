package com.sydevan.me.ui.home.menu.track_order;

import static com.sydevan.me.ui.orderstatus.OrderStatusTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.plateform.api.model.checkoutapi.OrderInfo;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeActivityTest;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.orderstatus.OrderStatusFragment;
import com.sydevan.me.ui.orderstatus.OrderStatusTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackOrderTest {

    @After
    public void forgetUser() {
        PrefManager.getInstance().clearNonConfigPreferences();
    }

    static void submit(TrackOrderFragment track, String orderId, String phone) {
        track.etOrderId.setText(orderId);
        track.etMobileNumber.setText(phone);
        track.btnSubmit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyFieldsSaySoAWrongPhoneIsRefusedAndTheRightOneOpensTheOrder() throws Exception {
        HomeActivity activity = OrderStatusTest.start();
        OrderInfo placed = OrderStatusTest.placeOrder();
        FragmentManager screens = activity.getSupportFragmentManager();
        HomeActivityTest.tapRow((HomeFragment) screens.findFragmentByTag("HomeFragment"), 0);
        TrackOrderFragment track = (TrackOrderFragment) screens.findFragmentByTag("TrackOrderFragment");

        submit(track, "", "");
        assertEquals("Enter your order number", String.valueOf(track.tilOrderId.getError()));
        assertEquals("Enter your mobile number", String.valueOf(track.tilMobileNum.getError()));

        submit(track, placed.getOrderId(), "598765432");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No order with this number for this phone", ShadowToast.getTextOfLatestToast());
        assertNull(track.tilOrderId.getError());

        submit(track, placed.getOrderId(), "512345678");
        idleUntil(() -> screens.findFragmentByTag("OrderStatusFragment") != null);
        OrderStatusFragment status = (OrderStatusFragment) screens.findFragmentByTag("OrderStatusFragment");
        assertEquals(placed.getId(), status.getOrderId());
    }
}
