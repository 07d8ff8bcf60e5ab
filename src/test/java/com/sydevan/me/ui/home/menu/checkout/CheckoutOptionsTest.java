/*
 * Robolectric tests of the checkout's options: delivery-instruction chips that share one
 * 300-character budget, the retry bar after a failed reload, a coupon that runs out between
 * applying it and checking out, and picking a future slot. Each test opens the checkout through
 * CheckoutTest's helpers, then works the views and idles the main looper until a condition holds.
 * BackendServer's seed data is shared by every test and changed in place, so each change is undone
 * in a finally block. Preferences are cleared after each test.
 */
package com.sydevan.me.ui.home.menu.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydevan.me.ui.home.menu.checkout.CheckoutTest.idleUntil;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kfc.ksa.R;
import com.plateform.api.model.cartModel.CartValidationResModel;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutOptionsTest {

    /** The signed-in user signs out: the preferences outlive the test. */
    @After
    public void signOut() {
        // Runs after every test, so a sign-in made by one test is not carried into the next.
        PrefManager.getInstance().clearNonConfigPreferences();
    }

    /**
     * Reads the chip at the given position; every child of chipContainer read this way must be a
     * TextView, or the cast throws.
     */
    private static String chip(CheckOutFragment checkout, int index) {
        return ((TextView) checkout.chipContainer.getChildAt(index)).getText().toString();
    }

    @Test
    public void instructionChipsStartFromTheConfigAndAreAddedAndRemovedWithinThe300Characters() throws Exception {
        CheckOutFragment checkout = CheckoutTest.openCheckout();
        checkout.tvAddInstructions.performClick();
        // The click's effects are posted to the main looper, so they must run before the panel's
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, checkout.clDeliveryInstructions.getVisibility());
        // The first chip comes from the config, and its 13 characters are already counted against
        // the 300.
        assertEquals("Ring the bell", chip(checkout, 0));
        // the typed text gets what the chips leave of the 300 characters
        checkout.etInstruction.setText(new String(new char[400]).replace('\0', 'x'));
        // The 400 x's are cut to 287: 300 less the 13 characters of "Ring the bell".
        assertEquals(300 - 13, checkout.etInstruction.length());
        checkout.etInstruction.setText("Leave at the door");
        // Done on the keyboard turns the typed text into a chip and empties the field, which the
        // backspace steps below rely on.
        checkout.etInstruction.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Leave at the door", chip(checkout, 1));
        // 270 = 300 − 13 ("Ring the bell") − 17 ("Leave at the door").
        assertEquals("270/300", checkout.tvCounter.getText().toString());
        // backspace on the empty field: the first marks the last chip, the second removes it
        KeyEvent delete = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        checkout.etInstruction.dispatchKeyEvent(delete);
        // The first backspace only marks the last chip, so the container still holds three
        // children.
        assertEquals(3, checkout.chipContainer.getChildCount());
        checkout.etInstruction.dispatchKeyEvent(delete);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, checkout.chipContainer.getChildCount());
        // The second backspace removes "Leave at the door", which gives its 17 characters back:
        // 270 + 17 = 287.
        assertEquals("287/300", checkout.tvCounter.getText().toString());
    }

    @Test
    public void aServerErrorShowsTheRetryBarAndRetryReloadsTheCheckout() throws Exception {
        CheckOutFragment checkout = CheckoutTest.openCheckout();
        // With the server stopped, the reload that opening the cart triggers cannot validate the
        // cart.
        BackendServer.stop();
        // back to checkout from the cart: the checkout reloads, and the server does not answer
        ((HomeActivity) checkout.requireActivity()).openCart();
        // idleUntil does not fail when it runs out of rounds, so the snackbar lookups below are
        // what report a reload that never fails.
        idleUntil(() -> checkout.getSnackbar() != null && checkout.getSnackbar().isShown());
        assertTrue(checkout.getCartValidation() == null);
        View retry = checkout.getSnackbar().getView().findViewById(R.id.tv_retry);
        // The server is restarted before the click so that the retried validation reaches it.
        BackendServer.start();
        retry.performClick();
        // retry validates the cart again
        idleUntil(() -> checkout.getCartValidation() != null);
        // 124.00 is the same total the first load showed, so the retry priced the same cart.
        assertTrue(checkout.getCartValidation() != null && checkout.tvTotalAmount.getText().toString().contains("124.00"));
    }

    /**
     * The last of WELCOME15's 100 uses goes to another order after the signed-in user applied it on
     * the deals page: the checkout's validation refuses it as used up and shows the coupon-error
     * dialog, and the cart is priced without it.
     */
    @Test
    public void aCouponUsedUpAfterItWasAppliedShowsTheCouponErrorDialogAtCheckout() throws Exception {
        // If WELCOME15 were missing from the seed, welcome would stay null and the next step would
        // throw a NullPointerException.
        JsonObject welcome = null;
        for (JsonElement coupon : BackendServer.data().seed.getAsJsonArray("coupons")) {
            if ("WELCOME15".equals(coupon.getAsJsonObject().get("couponCode").getAsString())) {
                welcome = coupon.getAsJsonObject();
            }
        }
        // At 99 of 100 uses, one use is left, so applying the coupon on the deals page succeeds.
        welcome.addProperty("used", 99);
        try {
            AddNumberFragmentTest.signIn("512345678");
            HomeActivity activity = CheckoutTest.startWithTwoFamilyMeals(false);
            TextView[] deals = CheckoutTest.openDeals(activity);
            deals[0].setText("WELCOME15");
            deals[1].performClick();
            // The deals page closes only after an apply succeeds, so this wait is what confirms
            // the coupon was accepted.
            idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DealsAndOffersFragment") == null);
            // The coupon reaches its limit only after it was applied, so only the checkout's own
            // validation can find it used up.
            welcome.addProperty("used", 100);

            CheckOutFragment checkout = CheckoutTest.openCheckout(activity);
            idleUntil(() -> checkout.getCouponDialog() != null);
            TextView message = checkout.getCouponDialog().findViewById(android.R.id.message);
            assertEquals("This coupon was used up", message.getText().toString());
            // 124.00 is the total without any coupon.
            assertEquals("124.00 SAR", checkout.tvTotalAmount.getText().toString());
        } finally {
            // Done in finally so that a failed assertion still leaves the shared seed coupon at a
            // known count.
            welcome.addProperty("used", 100);
        }
    }

    @Test
    public void aFutureSlotOfTheStoreIsChosenAndTheCartIsValidatedForIt() throws Exception {
        CheckOutFragment checkout = CheckoutTest.openCheckout();
        // Kept so the wait below can tell when a new validation result replaces this one.
        CartValidationResModel orderNow = checkout.getCartValidation();
        checkout.tvFuture.performClick();
        // The slot picker is the AlertDialog; checking the type skips any earlier dialog
        // Robolectric still reports as the latest.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView slots = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1, the second slot, is taken, and its label is kept to compare with what the
        // checkout shows.
        String label = slots.getAdapter().getItem(1).toString();
        shadowOf(slots).performItemClick(1);
        // Compares by reference: the wait ends when a new result object arrives, even if its
        // prices are the same.
        idleUntil(() -> checkout.getCartValidation() != orderNow);
        assertTrue(checkout.rbFuture.isChecked());
        assertEquals(label, checkout.tvSelectTimeLabel.getText().toString());
        // The scheduled time is epoch milliseconds held as a string, and a chosen future slot must
        // lie after now.
        assertTrue(Long.parseLong(checkout.getScheduledTime()) > System.currentTimeMillis());
    }
}
