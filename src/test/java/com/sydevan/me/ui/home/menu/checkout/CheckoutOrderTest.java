/*
 * Robolectric tests that place orders through the checkout's pay flow and then read what
 * BackendServer stored: a cash order, a cash order with Firestore on, the instruction text, a
 * Google Pay payment that is never paid, a refused Google Pay pre-check, and the points a loyalty
 * member would earn. The package-visible static helpers are also used by other tests. tap forces
 * ButterKnife's debouncer open before each click. pay drives the payment bottom sheet. shownOrder
 * finds the stored order through order status's arguments, bill flattens the bill rows to one
 * string, and oneTwisterMoreAndCheckout adds an item from the menu and opens the checkout from its
 * cart bar.
 */
package com.sydevan.me.ui.home.menu.checkout;

import static com.sydevan.me.ui.home.menu.checkout.CheckoutTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.kfc.ksa.R;
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeActivityTest;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.menu.MenuTest;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;
import com.sydevan.me.ui.home.menu.menu.MenuListFragment;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragmentTest;
import com.sydevan.me.ui.orderstatus.OrderStatusFragment;
import com.sydevan.me.ui.custonviews.AddToCartView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.common.shared.support.misc.CartStore;
import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutOrderTest {

    /**
     * Taps can follow each other within one looper turn, before the re-arming post has run, and
     * without the forced switch such a tap would be dropped.
     */
    static void tap(View view) throws Exception {
        // ButterKnife's click debouncer is one static switch that a main-looper post re-arms
        java.lang.reflect.Field armed = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        // The field is static, so no instance is passed to set it.
        armed.setBoolean(null, true);
        view.performClick();
        // Runs the click's posted work, including the debouncer's re-arm, before the caller looks
        // at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The payment sheet opened from the pay button; the method named is picked, confirmed and paid with. */
    public static void pay(CheckOutFragment checkout, String method) throws Exception {
        // The pay button needs the payment options loaded, so tapping it any earlier would not
        // open the sheet.
        idleUntil(() -> checkout.getPaymentOption() != null);
        tap(checkout.tvMakePayment);
        // Assumes the newest dialog is the payment sheet; any other dialog makes the cast throw.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView methods = sheet.findViewById(R.id.rv_payments);
        // A RecyclerView creates its rows only when it is laid out, so it is measured and laid out
        // by hand at 1080 pixels wide and at most 1920 high; rows beyond that height would not
        // exist to be found.
        methods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        methods.layout(0, 0, 1080, methods.getMeasuredHeight());
        for (int i = 0; i < methods.getChildCount(); i++) {
            // Each row's first child must be a RadioButton; a method name that matches no row
            // picks nothing and does not fail here.
            RadioButton row = (RadioButton) ((android.view.ViewGroup) methods.getChildAt(i)).getChildAt(0);
            if (row.getText().toString().equals(method)) tap(row);
        }
        // The sheet's button confirms the choice, and clMakePayment then pays with it.
        tap(sheet.findViewById(R.id.btn_payment));
        tap(checkout.clMakePayment);
    }

    /** Whoever signed in signs out: the preferences outlive the test. */
    @After
    public void signOut() {
        PrefManager.getInstance().clearNonConfigPreferences();
    }

    /** The order that order status shows. */
    static JsonObject shownOrder(HomeActivity activity) {
        // The order id comes from the OrderStatusFragment's arguments; without that fragment this
        // throws, and an id the server does not hold gives null.
        return BackendServer.data().orders.get(activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment").requireArguments().getString("orderId"));
    }

    /** The bill's rows, label and amount, as one text. */
    static String bill(CheckOutFragment checkout) {
        // Each row becomes "label amount;", for example "Subtotal 32.00 SAR;"; no rows gives the
        // empty string.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < checkout.llAmountDetailItems.getChildCount(); i++) {
            View row = checkout.llAmountDetailItems.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.tv_item_info)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_item_amount)).getText()).append(';');
        }
        return rows.toString();
    }

    /** The menu's Twister added once more; then its cart bar opens the checkout. */
    static CheckOutFragment oneTwisterMoreAndCheckout(HomeActivity activity, MenuFragment menu, String count) throws Exception {
        // Tab 1's page holds two items once it loads, and the item added is its second row.
        idleUntil(() -> menu.getTabLayout().getTabCount() == 3);
        menu.getTabLayout().getTabAt(1).select();
        MenuListFragment sandwiches = MenuTest.page(menu, 1);
        idleUntil(() -> MenuTest.list(sandwiches).getAdapter() != null && MenuTest.list(sandwiches).getAdapter().getItemCount() == 2);
        ((AddToCartView) MenuTest.row(MenuTest.list(sandwiches), 1).findViewById(R.id.add_to_cart_view)).titleView.performClick();
        // count is the item count the menu's cart bar should read after the add, "1" or "2" in the
        // caller.
        idleUntil(() -> count.equals(menu.tvItems.getText().toString()));
        tap(menu.requireView().findViewById(R.id.cl_view_cart));
        CheckOutFragment checkout = (CheckOutFragment) activity.getSupportFragmentManager().findFragmentByTag("CheckOutFragment");
        // A cart under the delivery minimum shows a snackbar instead of a bill, so either one ends
        // the wait.
        idleUntil(() -> checkout.llAmountDetailItems.getChildCount() > 0 || (checkout.getSnackbar() != null && checkout.getSnackbar().isShown()));
        return checkout;
    }

    @Test
    public void payingCashPlacesTheOrderAndOpensOrderStatus() throws Exception {
        AddNumberFragmentTest.signIn("512345678"); // the order goes with the signed-in user's number
        HomeActivity activity = CheckoutTest.startWithTwoFamilyMeals(true); // delivery to a place saved on the map
        // This first checkout is only the one the back press leaves; the test pays from the
        // second.
        CheckoutTest.openCheckout(activity);
        // back to home, a Twister more, and checkout again: it shows this cart's bill (mended: the first one's)
        activity.getOnBackPressedDispatcher().onBackPressed();
        CheckoutTest.addToCart(2002, 1);
        CheckOutFragment checkout = CheckoutTest.openCheckout(activity);
        // 141.00 = the delivery total of 125.00 for the two meals plus one Twister at 16.00.
        idleUntil(() -> checkout.tvTotalAmount.getText().toString().contains("141.00"));
        assertEquals("141.00 SAR", checkout.tvTotalAmount.getText().toString());
        // Counted beforehand so the check below proves that exactly one order was added.
        int before = BackendServer.data().orders.size();
        pay(checkout, "Cash");
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment") != null);

        assertEquals(before + 1, BackendServer.data().orders.size());
        JsonObject order = shownOrder(activity);
        assertNotNull(order);
        assertEquals("CASH_ON_DELIVERY", order.get("paymentStatus").getAsString());
        assertEquals(141.0, order.getAsJsonObject("payment").get("amount").getAsDouble(), 0.001);
        assertEquals(0, CartStore.getInstance().getItemCount()); // the placed order left the cart (mended: its lines stayed)

        // order status's home button, the side menu's Explore menu, one Twister (16.00, under the minimum of 20)
        tap(((OrderStatusFragment) activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment")).ivHome);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        home.ivMenu.performClick();
        HomeActivityTest.tapRow(home, 3);
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MenuFragment") != null);
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentByTag("MenuFragment");
        // "1": the cart was emptied by the placed order, so this Twister is its only item.
        CheckOutFragment under = oneTwisterMoreAndCheckout(activity, menu, "1");
        TextView message = under.getSnackbar().getView().findViewById(R.id.tv_snackbar_msg);
        // One Twister at 16.00 is under the delivery minimum of 20.
        assertEquals("The minimum order for delivery is 20.0", message.getText().toString());
        assertEquals("", bill(under)); // no bill (mended: the placed order's)

        // its back arrow returns to the menu with the cart as it was (mended: the placed order's status opened)
        tap(under.ivBack);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment"));
        assertTrue(menu.isVisible());
        assertEquals(1, CartStore.getInstance().getItemCount());

        CheckOutFragment two = oneTwisterMoreAndCheckout(activity, menu, "2");
        // 2 × 16.00 = 32.00 subtotal, plus the 7.00 delivery fee, gives 39.00.
        assertEquals("Subtotal 32.00 SAR;Delivery fee 7.00 SAR;Total 39.00 SAR;", bill(two));
        pay(two, "Cash");
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment") != null);
        assertEquals(39.0, shownOrder(activity).getAsJsonObject("payment").get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void withFirestoreOnACashOrderStillReachesOrderStatus() throws Exception {
        // the server follows order status in Firestore; the sign-in answer brings the user's token for it
        JsonObject config = BackendServer.data().seed.getAsJsonObject("config");
        // A change to the shared seed config; the finally block turns it back off, even when an
        // assertion fails.
        config.addProperty("firestoreEnable", true);
        try {
            AddNumberFragmentTest.signIn("512345678");
            CheckOutFragment checkout = CheckoutTest.openCheckout();
            HomeActivity activity = (HomeActivity) checkout.requireActivity();
            pay(checkout, "Cash");
            idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment") != null);
            assertNotNull(shownOrder(activity));
        } finally {
            config.addProperty("firestoreEnable", false);
        }
    }

    @Test
    public void theInstructionChipsAreTheStoredOrdersInstructions() throws Exception {
        AddNumberFragmentTest.signIn("512345678");
        CheckOutFragment checkout = CheckoutTest.openCheckout();
        HomeActivity activity = (HomeActivity) checkout.requireActivity();
        // tap rather than performClick, so that the debouncer does not drop the later taps in pay.
        tap(checkout.tvAddInstructions);
        checkout.etInstruction.setText("Leave at the door");
        checkout.etInstruction.onEditorAction(EditorInfo.IME_ACTION_DONE);
        pay(checkout, "Cash");
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment") != null);

        JsonObject order = shownOrder(activity);
        // The stored instructions are the chips in order, the config's first and then the typed
        // one, joined by a comma with no space.
        assertEquals("Ring the bell,Leave at the door", order.get("instructions").getAsString());
    }

    static String shownMessage() {
        // Reads the message text of the newest dialog; a dialog with no message view makes this
        // throw.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anUnpaidGooglePaySheetPlacesNoOrder() throws Exception {
        CheckOutFragment checkout = CheckoutTest.openCheckout();
        HomeActivity activity = (HomeActivity) checkout.requireActivity();
        int before = BackendServer.data().orders.size();
        // the pre-check passes and the Google Pay sheet opens; this test sets no token, so it answers unpaid
        pay(checkout, "GooglePay");
        // The failure is shown as an AlertDialog, and the wait ends once it is the newest dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals("Something went wrong. Please try again.", shownMessage());
        // No order was added, no order status opened, and the checkout is still attached, so the
        // user can try again.
        assertEquals(before, BackendServer.data().orders.size());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment"));
        assertTrue(checkout.isAdded());
    }

    @Test
    public void aRefusedGooglePayPreCheckShowsWhyAndPlacesNoOrder() throws Exception {
        CheckOutFragment checkout = CheckoutTest.openCheckout();
        int before = BackendServer.data().orders.size();
        // store 102 stops taking pickup orders after checkout validated the cart
        JsonObject services = BackendServer.data().seed.getAsJsonArray("stores").get(1).getAsJsonObject().getAsJsonObject("services");
        services.addProperty("tak", 0);
        try {
            pay(checkout, "GooglePay");
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertEquals("Store 102 does not serve PICKUP", shownMessage());
            assertEquals(before, BackendServer.data().orders.size());
        } finally {
            // Restored in finally because the seed is shared with later tests.
            services.addProperty("tak", 1);
        }
    }

    @Test
    public void aSignedInLoyaltyMemberSeesThePointsTheCartWouldEarnAndWhatTheyAreFor() throws Exception {
        // loyalty is on in the app config, and the seed's member u-100 signs in with the code sent to 500000001
        AddNumberFragmentTest.signIn("500000001");
        // The member flag is set once the sign-in completes, so the checkout is not opened before
        // then.
        idleUntil(() -> LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager().isPelroliaUser());
        try {
            CheckOutFragment checkout = CheckoutTest.openCheckout();
            idleUntil(() -> checkout.llPotentialEarning.getVisibility() == View.VISIBLE);

            // one point per riyal of the cart lines the app keeps (2 x 59, the menu price), store 102 takes part
            assertTrue(checkout.tvPotentialEarning.getText().toString(), checkout.tvPotentialEarning.getText().toString().contains(" 118 "));
            // 124 is the cart total, the same figure the other checkout tests show.
            assertEquals(124f, checkout.getAmountDue(), 0.001f); // what Google Pay is asked for stays the total (mended: it became the points)
            assertNotNull(checkout.ivEarningInfo.getDrawable()); // an icon to tap (mended: it had none, 0 x 0)
            tap(checkout.ivEarningInfo); // the tooltip says what the loyalty config says of the earning
            // The tooltip is the newest popup window, and its content view is a single TextView.
            TextView tip = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals("Points are added to your balance once the order is delivered", tip.getText().toString());
        } finally {
            // The loyalty member flag is reset here explicitly, so the next test starts as a
            // non-member.
            LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager().setIsPelroliaUser(false);
        }
    }
}
