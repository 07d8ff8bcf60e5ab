/*
 * Shared setup for the checkout tests, and tests of what the checkout first shows.
 * startWithTwoFamilyMeals empties the cart, sets English, starts either pickup at a store or
 * delivery to a saved address, and puts two of product 1001 in the cart through CartRepository.
 * openCheckout then taps home's cart button and waits for the bill rows. idleUntil, the polling
 * loop the whole package uses, drains the main looper and sleeps until a condition holds.
 * openDeals opens the deals page, whose coupon field and button the coupon tests drive.
 */
package com.sydevan.me.ui.home.menu.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.model.base.Result;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.data.preference.PrefManager;
import com.kfc.ksa.R;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeActivityTest;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.location.StorePickersTest;
import com.sydevan.me.ui.home.location.addlocation.LocationFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.CartRepository;
import app.core.common.shared.support.misc.CartStore;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Checks the condition before each round, so it returns at once if it already holds. Each
     * round runs the main looper, then sleeps 10 ms so background work can post its results. After
     * 2000 rounds, at least 20 seconds, it returns without failing, so a condition that never
     * holds shows up only in the caller's next assertion.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Pickup at store 102, two family meals put in the cart the way the menu does; then checkout. */
    public static CheckOutFragment openCheckout() throws Exception {
        return openCheckout(startWithTwoFamilyMeals(false));
    }

    /** The place chosen in the self-pickup picker, or a delivery address saved on the map in Olaya (each a fresh start); two family meals in the cart. */
    static HomeActivity startWithTwoFamilyMeals(boolean delivery) throws Exception {
        CartStore.reset(); // the cart of an earlier test goes
        // The assertions compare English texts, so the language is set before any screen opens.
        PrefManager.saveLanguage("En");
        HomeActivity activity = delivery ? LocationFragmentTest.saveAddressAt(24.7140, 46.6760) : StorePickersTest.pickUpAtMalaz();
        HomeActivityTest.wifiOn(activity);

        // Two of product 1001, which every checkout test is priced on.
        addToCart(1001, 2);
        return activity;
    }

    /** The product put in the cart the way the menu does, to the quantity given. */
    public static void addToCart(int productId, int quantity) throws InterruptedException {
        CartRepository cart = new CartRepository(AppHolder.getInstance());
        MutableLiveData<Result<ProductDbDto>> product = new MutableLiveData<>();
        // The product arrives asynchronously in the LiveData, so the loop below waits for it.
        cart.fetchProduct(productId, product);
        idleUntil(() -> product.getValue() != null);
        // If the fetch gave a Result with no data, this throws a NullPointerException.
        cart.setQuantity(product.getValue().getData(), null, new QuantityChange(quantity, true));
    }

    /** Home's cart button opens the checkout; returns it once its bill shows. */
    static CheckOutFragment openCheckout(HomeActivity activity) throws Exception {
        HomeActivityTest.liveClicks();
        ((HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment")).fbCart.performClick();
        // Runs the fragment transaction the click started, so the lookup below can find the
        // checkout.
        shadowOf(Looper.getMainLooper()).idle();
        CheckOutFragment checkout = (CheckOutFragment) activity.getSupportFragmentManager().findFragmentByTag("CheckOutFragment");
        assertNotNull(checkout);
        // The bill rows appear only after the server's validation answers; if they never do, the
        // wait ends without failing and the caller's assertions report it.
        idleUntil(() -> checkout.llAmountDetailItems.getChildCount() > 0);
        return checkout;
    }

    @Test
    public void checkoutShowsTheStoreAndTheBillTheServerComputed() throws Exception {
        CheckOutFragment checkout = openCheckout();
        assertEquals("Malaz", checkout.tvStoreName.getText().toString());
        assertTrue(checkout.llAmountDetailItems.getChildCount() > 0);
        // The text is passed as the message so a failure shows the total that was actually
        // displayed.
        assertTrue(checkout.tvTotalAmount.getText().toString(), checkout.tvTotalAmount.getText().toString().contains("124.00"));
        TextView vat = checkout.llAmountDetailItems.findViewById(R.id.tv_vat_info); // the config turns the VAT row on
        assertEquals(View.VISIBLE, vat.getVisibility());
        // The VAT inside a 124.00 total at 15% is 124 − 124 / 1.15 = 124 − 107.83 = 16.17.
        assertEquals("Incl. VAT 16.17 SAR", vat.getText().toString()); // 15% of the 124 total
    }

    /** The deals page over the home screen: its coupon field and its apply (remove) button. */
    static TextView[] openDeals(HomeActivity activity) {
        // 124 is passed as the amount, the same as the checkout total for two family meals.
        activity.openDeals(false, 124f);
        shadowOf(Looper.getMainLooper()).idle();
        View deals = activity.getSupportFragmentManager().findFragmentByTag("DealsAndOffersFragment").requireView();
        // Index 0 is the coupon field and index 1 is the apply (or remove) button.
        return new TextView[] {deals.findViewById(R.id.et_coupon_code), deals.findViewById(R.id.tv_apply)};
    }

    @Test
    public void aCouponAppliedOnTheDealsPageIsTheOneTheCheckoutValidatesAndTheDealsPageShowsToRemove() throws Exception {
        // commit rather than apply, so the coupon is gone before the activity starts.
        PrefManager.getInstance().preferences.edit().remove("couponCode").commit(); // none kept by an earlier test
        HomeActivity activity = startWithTwoFamilyMeals(false);
        TextView[] deals = openDeals(activity);
        deals[0].setText("SAVE10");
        deals[1].performClick();
        // The deals page closes only after the coupon is accepted.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DealsAndOffersFragment") == null);
        CheckOutFragment checkout = openCheckout(activity);
        assertTrue(checkout.tvTotalAmount.getText().toString(), checkout.tvTotalAmount.getText().toString().contains("111.60")); // 124 less 10%

        TextView[] again = openDeals(activity);
        assertEquals("SAVE10", again[0].getText().toString());
        // Once a coupon is kept, the same button reads remove and takes the coupon off when
        // tapped.
        assertEquals(activity.getString(R.string.remove), again[1].getText().toString());
        again[1].performClick(); // remove: the checkout under it is priced without the coupon
        idleUntil(() -> checkout.tvTotalAmount.getText().toString().contains("124.00"));
        assertTrue(checkout.tvTotalAmount.getText().toString(), checkout.tvTotalAmount.getText().toString().contains("124.00"));
    }

    @Test
    public void aDeliveryAddressSavedOnTheMapIsValidatedForTheAddressesStore() throws Exception {
        // Exact text this time: 125.00 against pickup's 124.00 shows that the delivery store
        // priced the cart.
        CheckOutFragment checkout = openCheckout(startWithTwoFamilyMeals(true));
        // store 101's prices with the delivery charge (store 0 would be refused)
        assertEquals("125.00 SAR", checkout.tvTotalAmount.getText().toString());
    }
}
