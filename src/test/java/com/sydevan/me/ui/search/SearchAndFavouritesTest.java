/*
 * Drives the search and favourites screens end to end under Robolectric. Each test starts the app
 * fresh at a saved delivery address, opens a screen through a HomeActivity host method, then pumps
 * the main looper until a condition holds before it asserts. idleUntil waits for something to
 * happen, while settle waits long enough to show that something did not; both are public static so
 * other tests can reuse them. Preferences and the cart outlive a single test, so startAtStore101
 * resets them before each test and forget clears preferences after it.
 */
package com.sydevan.me.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.kfc.ksa.R;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.location.addlocation.LocationFragmentTest;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragmentTest;
import com.sydevan.me.ui.home.profile.favorite.MyFavoriteProductFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.common.shared.support.misc.CartStore;

/** Search and favourites, opened through HomeActivity's host methods, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndFavouritesTest {
    HomeActivity activity;

    /** Runs the main looper until done (or ~10 s); with frames, the clock moves a frame a round so views lay out. */
    public static void idleUntil(BooleanSupplier done, boolean frames) throws InterruptedException {
        // At most 1000 rounds of a looper pass plus a 10 ms real sleep, so frames off gives up
        // after about 10 s of real time. A timeout throws nothing here; the caller's next assert
        // is what fails. The sleep gives work on other threads, which a looper pass does not run,
        // time to finish and post back.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            if (frames) {
                // 17 ms of looper time is about one 60 Hz frame, so frame callbacks such as layout
                // and RecyclerView binding get to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(10);
        }
        // One more pass after the loop, so tasks posted by the work that made done true also run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        idleUntil(done, false);
    }

    /** A second or so of main-looper rounds, for what must not happen. */
    public static void settle() throws InterruptedException {
        // It checks no condition and always spends the full 100 rounds, which suits asserting that
        // something never arrived.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A fresh app start in English on the stand-in server, a delivery address in Olaya (store 101) saved on the map, no coupon kept. */
    public static HomeActivity startAtStore101() throws Exception {
        // Removed first so a coupon kept by an earlier test cannot change the prices asserted
        // here.
        PrefManager.getInstance().preferences.edit().remove("couponCode").commit();
        PrefManager.saveLanguage("En");
        CartStore.reset(); // the cart of an earlier test goes
        // saveAddressAt returns the HomeActivity it leaves open, which every test then drives.
        return LocationFragmentTest.saveAddressAt(24.7140, 46.6760);
    }

    @Before
    public void start() throws Exception {
        activity = startAtStore101();
    }

    /**
     * onSearchOpened adds the fragment through a transaction, so the lookup by tag waits until it
     * has run; the tag must match the one the activity uses.
     */
    SearchItemFragment openSearch() throws InterruptedException {
        activity.onSearchOpened();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SearchItemFragment") != null);
        return (SearchItemFragment) activity.getSupportFragmentManager().findFragmentByTag("SearchItemFragment");
    }

    static void search(SearchItemFragment f, String text) {
        f.etSearch.setText(text);
        // Fires the keyboard's search action on the text set just before, as pressing search on
        // the soft keyboard would.
        f.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The preferences outlive the test (one PrefManager): the place saved and the user signed in go. */
    @After
    public void forget() {
        PrefManager.getInstance().clearNonConfigPreferences();
    }

    @Test
    public void searchNeedsThreeCharactersDebouncesAndShowsSeedMatchesOrTheEmptyState() throws Exception {
        SearchItemFragment f = openSearch();
        search(f, "me");
        // settle rather than idleUntil, because the check is that no results ever come.
        settle();
        assertEquals(0, f.menuAdapter.getItemCount());
        assertEquals(f.getString(R.string.please_enter_atleast_3_characters), ShadowToast.getTextOfLatestToast());

        search(f, "meal");
        search(f, "zzz"); // within 300 ms of the last search: dropped, and the search under way goes on
        // Waits for the first search's results; had the second search replaced it, "zzz" would
        // have found nothing and the count would stay 0.
        idleUntil(() -> f.menuAdapter.getItemCount() > 0);
        assertEquals(3, f.menuAdapter.getItemCount()); // Family, Chicken and Box Meal of the seed

        // Moves both the looper clock and real time past the 300 ms window, so this third search
        // is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
        Thread.sleep(301);
        search(f, "zzz");
        // No seed item matches "zzz", so the error container shows and the list is hidden.
        idleUntil(() -> f.clErrorContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, f.clErrorContainer.getVisibility());
        assertEquals(View.GONE, f.rvMenuItem.getVisibility());
    }

    @Test
    public void addingAResultToTheCartUpdatesTheCartBarAndClearEmptiesTheField() throws Exception {
        SearchItemFragment f = openSearch();
        search(f, "chicken");
        // frames is true so the RecyclerView lays out its rows; getChildAt only sees laid-out
        // children.
        idleUntil(() -> f.rvMenuItem.getChildCount() > 0, true);
        assertEquals(View.GONE, f.cvCart.getVisibility());
        // Taps the add button of the first result row, which adds one of that item.
        f.rvMenuItem.getChildAt(0).findViewById(R.id.iv_add_quantity).performClick();
        idleUntil(() -> f.cvCart.getVisibility() == View.VISIBLE, true);
        assertEquals("1", f.tvItems.getText().toString());
        assertTrue(f.tvTotalPrice.getText().toString().contains("25"));
        // the saving follows the add too (mended: it kept the value the screen opened with)
        assertTrue(f.tvSaved.getText().toString(), f.tvSaved.getText().toString().startsWith("You saved 4.00"));

        f.onViewClicked(f.ivClearSearch); // the ButterKnife-bound click
        // Checked with no looper pass in between, so clearing the field is synchronous.
        assertEquals("", f.etSearch.getText().toString());
    }

    @Test
    public void aSignedInUserSeesTheServersFavouritesAndAGuestIsAskedToSignIn() throws Exception {
        // No one is signed in yet, because forget cleared the previous sign-in, so favourites
        // answer with the sign-in toast.
        activity.openFavorites();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sign in to see your favourites", ShadowToast.getTextOfLatestToast());

        // Pops the top back-stack entry before signing in and opening favourites again.
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Signs in with the seed user's number; the favourites read below are that user's on the
        // server.
        AddNumberFragmentTest.signIn(activity, "512345678"); // the seed's Sara
        activity.openFavorites();
        // Waits for both the fragment and its server-filled list, since the fragment exists before
        // the list arrives.
        idleUntil(() -> {
            MyFavoriteProductFragment f = (MyFavoriteProductFragment) activity.getSupportFragmentManager().findFragmentByTag("MyFavoriteProductFragment");
            return f != null && f.presenter.getItemCount() > 0;
        });
        MyFavoriteProductFragment f = (MyFavoriteProductFragment) activity.getSupportFragmentManager().findFragmentByTag("MyFavoriteProductFragment");
        assertEquals(2, f.presenter.getItemCount()); // Sara's 1002 and 3001
        assertEquals("Chicken Meal", f.presenter.getCurrentList().get(0).getProductDbDto().getName());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.rv_fav_products).getVisibility());
    }
}
