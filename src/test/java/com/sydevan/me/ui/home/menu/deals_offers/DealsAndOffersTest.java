/*
 * Robolectric tests of the deals-and-offers fragment. Each test starts a HomeActivity at store 101
 * and opens the screen through activity.openDeals, passing a from-side-menu flag and a cart
 * amount. open() waits until the fragment, looked up by its tag, holds at least one deal, so every
 * assertion reads a loaded list. The tests cover which coupon codes are listed and how far the
 * list scrolls, the progressive tier row for a cart amount, applying a typed code through the cart
 * view model, and the refusal of empty and invalid codes.
 */
package com.sydevan.me.ui.home.menu.deals_offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.kfc.ksa.R;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.model.cartModel.CartValidationResModel;
import com.plateform.api.model.promotions.Deal;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.search.SearchAndFavouritesTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.core.common.shared.support.misc.CartStore;

/** Deals and offers, opened through HomeActivity's host method, on the stand-in server's seed deals. */
@RunWith(RobolectricTestRunner.class)
public class DealsAndOffersTest {
    /**
     * Assigned fresh in start() before every test; fragment() and open() both reach the screen
     * through this activity's fragment manager.
     */
    HomeActivity activity;

    /**
     * Passes true as the second argument of SearchAndFavouritesTest.idleUntil, so every wait in
     * this class behaves the same way.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        SearchAndFavouritesTest.idleUntil(done, true);
    }

    @Before
    public void start() throws Exception {
        activity = SearchAndFavouritesTest.startAtStore101();
    }

    /** The preferences outlive the test (one PrefManager): what the test set goes. */
    @After
    public void forget() {
        // commit() writes the removals synchronously, so the next test cannot see a coupon id or
        // address left by this one. These three keys are the ones the tier-click and address paths
        // write.
        PrefManager.getInstance().preferences.edit().remove("saved_address").remove("progressive_child_coupon_id").remove("PROGRESSIVE_CHILD_COUPON_CODE").commit();
    }

    DealsAndOffersFragment open(boolean fromSideMenu, float cartPrice) throws InterruptedException {
        activity.openDeals(fromSideMenu, cartPrice);
        // Both parts are needed: the fragment exists only once the transaction has run, and its
        // adapter fills only after the deals arrive.
        idleUntil(() -> fragment() != null && fragment().dealsAdapter.items.size() > 0);
        return fragment();
    }

    DealsAndOffersFragment fragment() {
        // Null before the add transaction runs and again once the screen is removed; the apply
        // test relies on the second case to detect that the screen closed.
        return (DealsAndOffersFragment) activity.getSupportFragmentManager().findFragmentByTag("DealsAndOffersFragment");
    }

    /**
     * Joins the listed coupon codes in adapter order. For example, SAVE10, FLAT5 and STEPUP become
     * "SAVE10 FLAT5 STEPUP", and trim() drops the space appended after the last code.
     */
    static String codes(DealsAndOffersFragment f) {
        StringBuilder codes = new StringBuilder();
        for (Deal deal : f.dealsAdapter.items) {
            codes.append(deal.getCouponCode()).append(' ');
        }
        return codes.toString().trim();
    }

    /** The cart holds one Family Meal (59). */
    static void addFamilyMealToTheCart() {
        // One line with selling price 59 and quantity 1 gives a cart worth 59, which is the amount
        // the coupon tests pass to open().
        CartTable line = new CartTable();
        line.setPrimaryId("1001");
        line.setProductId(1001);
        line.setCatId(1);
        line.setName("Family Meal");
        line.setSellingPrice(59f);
        line.setQuantity(1);
        // The row is written through the DAO first, and CartStore.refresh() runs only after the
        // row exists.
        CartStore.getInstance().cartDao.insert(line);
        CartStore.getInstance().refresh();
    }

    @Test
    public void theSeedsLiveDealsFillThePageAndTheThirdIsReachedByScrolling() throws Exception {
        // Opened from the side menu with a cart amount of 0.
        DealsAndOffersFragment f = open(true, 0f);
        assertEquals("SAVE10 FLAT5 STEPUP", codes(f)); // one page; the expired OLD1 and the used-up WELCOME15 are not offered
        // On this path the coupon-entry container is expected to be hidden; the other tests open
        // with false and type into etCouponCode.
        assertEquals(View.GONE, f.clCouponApplyContainer.getVisibility());

        // The third row may not be bound until it is scrolled into view. Scrolling the
        // NestedScrollView to the bottom and waiting for a holder at position 2 proves it can be
        // reached.
        f.nsScrollview.fullScroll(View.FOCUS_DOWN);
        idleUntil(() -> f.rvDeals.findViewHolderForAdapterPosition(2) != null);
        // getGlobalVisibleRect returns true only if some part of the row is on screen.
        assertTrue(f.rvDeals.findViewHolderForAdapterPosition(2).itemView.getGlobalVisibleRect(new Rect()));
        SearchAndFavouritesTest.settle();
        // Even after settling at the bottom the adapter still holds three items, so reaching the
        // end asked for no further page.
        assertEquals(3, f.dealsAdapter.items.size()); // no page after the last
    }

    @Test
    public void theProgressiveTierForTheCartsAmountShowsAndIsChosen() throws Exception {
        // Opened from inside the app with a cart amount of 45.
        DealsAndOffersFragment f = open(false, 45f);
        // View type 0 is the bound form this test reads tv_deal_tier from. The wait therefore
        // covers both the late-arriving progressive coupon and the redraw of row 2 that follows
        // it.
        idleUntil(() -> f.dealsAdapter.progressiveCoupon != null // it may come after the list; the row is redrawn then
                && f.rvDeals.findViewHolderForAdapterPosition(2) != null
                && f.rvDeals.findViewHolderForAdapterPosition(2).getItemViewType() == 0);
        TextView tier = f.rvDeals.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_deal_tier);
        assertEquals(View.VISIBLE, tier.getVisibility());
        // With a cart of 45, the tier expected is the one starting at 30.
        assertEquals("5 off from 30", tier.getText().toString());

        // Clicking the tier row stores the child coupon's id and code under the two preference
        // keys that forget() later removes.
        f.rvDeals.findViewHolderForAdapterPosition(2).itemView.performClick();
        PrefManager prefs = PrefManager.getInstance();
        assertEquals("STEPUP-1", prefs.preferences.getString("progressive_child_coupon_id", null));
        assertEquals("STEPUP5", prefs.preferences.getString("PROGRESSIVE_CHILD_COUPON_CODE", null));
    }

    @Test
    public void aValidCouponIsAppliedToTheCartAndTheScreenCloses() throws Exception {
        addFamilyMealToTheCart();
        DealsAndOffersFragment f = open(false, 59f);
        // Typed in lower case; the applied result below is expected to report "SAVE10".
        f.etCouponCode.setText("save10");
        // onViewClicked is called directly, the same handler the apply button uses.
        f.onViewClicked(f.tvApply);
        // appliedCoupon stays null until the check answers; peekContent() then reads the wrapped
        // result.
        idleUntil(() -> f.cartViewModel.appliedCoupon.getValue() != null);
        CartValidationResModel applied = f.cartViewModel.appliedCoupon.getValue().peekContent();
        assertEquals(1, applied.getCouponApplied());
        assertEquals("SAVE10", applied.getUsedCouponCode());
        // A valid code closes the screen, so the lookup by tag turns null.
        idleUntil(() -> fragment() == null);
        assertNull(fragment());
    }

    @Test
    public void anEmptyFieldIsRefusedAndAnInvalidCouponShowsTheInvalidStateUntilRemoved() throws Exception {
        addFamilyMealToTheCart();
        DealsAndOffersFragment f = open(false, 59f);
        // With an empty field nothing is sent. isApplyingCoupon stays false, and after settling
        // couponValidation still holds no value.
        f.onViewClicked(f.tvApply); // empty field: no check is asked for
        assertFalse(f.isApplyingCoupon);
        SearchAndFavouritesTest.settle();
        assertNull(f.dealsViewModel.couponValidation.getValue());

        f.etCouponCode.setText("NOPE");
        f.onViewClicked(f.tvApply);
        // An invalid code does three things: it shows the message, turns the apply button into
        // "remove" and disables the field.
        idleUntil(() -> f.tvCouponInvalid.getVisibility() == View.VISIBLE);
        assertEquals(f.getString(R.string.coupon_not_valid), f.tvCouponInvalid.getText().toString());
        assertEquals(f.getString(R.string.remove), f.tvApply.getText().toString());
        assertFalse(f.etCouponCode.isEnabled());

        // The same button now removes the code. That empties and re-enables the field, hides the
        // message as INVISIBLE rather than GONE, and restores "apply".
        f.onViewClicked(f.tvApply); // remove
        assertEquals("", f.etCouponCode.getText().toString());
        assertTrue(f.etCouponCode.isEnabled());
        assertEquals(View.INVISIBLE, f.tvCouponInvalid.getVisibility());
        assertEquals(f.getString(R.string.apply), f.tvApply.getText().toString());
    }
}
