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
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragmentTest;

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

    static void tap(View view) throws Exception {
        // ButterKnife's click debouncer is one static switch that a main-looper post re-arms
        java.lang.reflect.Field armed = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The payment sheet opened from the pay button; the method named is picked, confirmed and paid with. */
    public static void pay(CheckOutFragment checkout, String method) throws Exception {
        idleUntil(() -> checkout.getPaymentOption() != null);
        tap(checkout.tvMakePayment);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView methods = sheet.findViewById(R.id.rv_payments);
        methods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        methods.layout(0, 0, 1080, methods.getMeasuredHeight());
        for (int i = 0; i < methods.getChildCount(); i++) {
            RadioButton row = (RadioButton) ((android.view.ViewGroup) methods.getChildAt(i)).getChildAt(0);
            if (row.getText().toString().equals(method)) tap(row);
        }
        tap(sheet.findViewById(R.id.btn_payment));
        tap(checkout.clMakePayment);
    }

    /** Whoever signed in signs out: the preferences outlive the test. */
    @After
    public void signOut() {
        PrefManager.getInstance().clearNonConfigPreferences();
    }

    @Test
    public void payingCashPlacesTheOrderAndOpensOrderStatus() throws Exception {
        AddNumberFragmentTest.signIn("512345678"); // the order goes with the signed-in user's number
        HomeActivity activity = (HomeActivity) CheckoutTest.openCheckout().requireActivity();
        // back to home, a Twister more, and checkout again: it shows this cart's bill (mended: the first one's)
        activity.getOnBackPressedDispatcher().onBackPressed();
        CheckoutTest.addToCart(2002, 1);
        CheckOutFragment checkout = CheckoutTest.openCheckout(activity);
        idleUntil(() -> checkout.tvTotalAmount.getText().toString().contains("140.00"));
        assertEquals("140.00 SAR", checkout.tvTotalAmount.getText().toString());
        int before = BackendServer.data().orders.size();
        pay(checkout, "Cash");
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment") != null);

        assertEquals(before + 1, BackendServer.data().orders.size());
        JsonObject order = BackendServer.data().orders.get(activity.placedOrderId);
        assertNotNull(order);
        assertEquals("CASH_ON_DELIVERY", order.get("paymentStatus").getAsString());
        assertEquals(140.0, order.getAsJsonObject("payment").get("amount").getAsDouble(), 0.001);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment"));
        assertEquals(0, CartStore.getInstance().getItemCount()); // the placed order left the cart (mended: its lines stayed)
    }

    @Test
    public void withFirestoreOnACashOrderStillReachesOrderStatus() throws Exception {
        // the server follows order status in Firestore; the sign-in answer brings the user's token for it
        JsonObject config = BackendServer.data().seed.getAsJsonObject("config");
        config.addProperty("firestoreEnable", true);
        try {
            AddNumberFragmentTest.signIn("512345678");
            CheckOutFragment checkout = CheckoutTest.openCheckout();
            HomeActivity activity = (HomeActivity) checkout.requireActivity();
            pay(checkout, "Cash");
            idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment") != null);
            assertNotNull(BackendServer.data().orders.get(activity.placedOrderId));
        } finally {
            config.addProperty("firestoreEnable", false);
        }
    }

    @Test
    public void theInstructionChipsAreTheStoredOrdersInstructions() throws Exception {
        AddNumberFragmentTest.signIn("512345678");
        CheckOutFragment checkout = CheckoutTest.openCheckout();
        HomeActivity activity = (HomeActivity) checkout.requireActivity();
        tap(checkout.tvAddInstructions);
        checkout.etInstruction.setText("Leave at the door");
        checkout.etInstruction.onEditorAction(EditorInfo.IME_ACTION_DONE);
        pay(checkout, "Cash");
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderStatusFragment") != null);

        JsonObject order = BackendServer.data().orders.get(activity.placedOrderId);
        assertEquals("Ring the bell,Leave at the door", order.get("instructions").getAsString());
    }

    static String shownMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anUnpaidGooglePaySheetPlacesNoOrder() throws Exception {
        CheckOutFragment checkout = CheckoutTest.openCheckout();
        HomeActivity activity = (HomeActivity) checkout.requireActivity();
        int before = BackendServer.data().orders.size();
        // the pre-check passes and the Google Pay sheet opens; this test sets no token, so it answers unpaid
        pay(checkout, "GooglePay");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals("Something went wrong. Please try again.", shownMessage());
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
            services.addProperty("tak", 1);
        }
    }

    @Test
    public void aSignedInLoyaltyMemberSeesThePointsTheCartWouldEarnAndWhatTheyAreFor() throws Exception {
        // loyalty is on in the app config, and the seed's member u-100 signs in with the code sent to 500000001
        AddNumberFragmentTest.signIn("500000001");
        idleUntil(() -> LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager().isPelroliaUser());
        try {
            CheckOutFragment checkout = CheckoutTest.openCheckout();
            idleUntil(() -> checkout.llPotentialEarning.getVisibility() == View.VISIBLE);

            // one point per riyal of the cart lines the app keeps (2 x 59, the menu price), store 102 takes part
            assertTrue(checkout.tvPotentialEarning.getText().toString(), checkout.tvPotentialEarning.getText().toString().contains(" 118 "));
            assertNotNull(checkout.ivEarningInfo.getDrawable()); // an icon to tap (mended: it had none, 0 x 0)
            tap(checkout.ivEarningInfo); // the tooltip says what the loyalty config says of the earning
            TextView tip = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals("Points are added to your balance once the order is delivered", tip.getText().toString());
        } finally {
            LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager().setIsPelroliaUser(false);
        }
    }
}
