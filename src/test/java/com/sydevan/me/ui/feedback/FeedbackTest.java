package com.sydevan.me.ui.feedback;

import static com.sydevan.me.ui.orderstatus.OrderStatusTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.plateform.api.model.checkoutapi.OrderInfo;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeActivityTest;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragmentTest;
import com.sydevan.me.ui.orderstatus.OrderStatusTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @After
    public void forgetUser() {
        PrefManager.getInstance().clearNonConfigPreferences();
    }

    @Test
    public void feedbackOffersTheUsersOrderNeedsAReasonAndReachesTheServerWithItsOrderRef() throws Exception {
        // The first order's owner is the user signed in below; the newer order belongs to a
        // different number and must not be offered.
        OrderInfo placed = OrderStatusTest.placeOrder().order;
        OrderStatusTest.placeOrder("598765432"); // a newer order, from another phone
        PrefManager.getInstance().clearNonConfigPreferences(); // its user signs out
        HomeActivity activity = AddNumberFragmentTest.signIn("512345678");
        FragmentManager screens = activity.getSupportFragmentManager();
        // Row 5 is the feedback row only in the signed-in side menu.
        HomeActivityTest.tapRow((HomeFragment) screens.findFragmentByTag("HomeFragment"), 5); // a signed-in user's feedback row
        FeedbackFragment feedback = (FeedbackFragment) screens.findFragmentByTag("FeedbackFragment");
        // the user's newest order not rated yet is the one to rate
        idleUntil(() -> feedback.orderHistory != null);
        // The order offered for rating must be the first one placed, not the newer one from the
        // other phone.
        assertEquals(placed.getId(), feedback.orderHistory.getId());

        feedback.ratingBar.setRating(2f);
        feedback.etDescription.setText("The fries were cold");
        // A rating and a comment alone do not enable sending.
        assertFalse(feedback.btnSend.isEnabled()); // no reason chosen yet
        shadowOf(Looper.getMainLooper()).idle();
        feedback.rlReason.requestRectangleOnScreen(new Rect(0, 0, 1, 60), true); // the reason row, scrolled to
        feedback.rlReason.performClick(); // opens the list of reasons, which stays open over the next layout
        shadowOf(Looper.getMainLooper()).idle();
        // The reason dropdown shows as a popup window, so it is the application's latest popup
        // that must be showing.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Position 1 is the "Late order" reason, which is then shown as the chosen label and
        // enables sending.
        feedback.dropdownReason.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Late order", feedback.tvSelectReason.getText().toString());
        assertTrue(feedback.btnSend.isEnabled());
        feedback.btnSend.performClick();
        idleUntil(() -> BackendServer.data().feedback.containsKey(placed.getId()));
        JsonObject stored = BackendServer.data().feedback.get(placed.getId());
        assertEquals(placed.getuOrderRef(), stored.get("orderRef").getAsString());
        assertEquals("Late order", stored.get("reason").getAsString());
        assertEquals("The fries were cold", stored.get("comment").getAsString());
        // The 2f set on the rating bar reaches the server as the integer 2.
        assertEquals(2, stored.get("rating").getAsInt());
    }
}
