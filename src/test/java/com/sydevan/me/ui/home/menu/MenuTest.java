/*
 * Opens the menu from the home side menu and checks the categories as tabs, each tab's products,
 * and the category sheet. It also covers the cart bar's count, total and saving, a customizable
 * product, and the no-network retry. waitFor pumps the main looper up to 500 times with 10 ms
 * sleeps and, unlike LocationFragmentTest.await, fails the test if the condition is still false at
 * the end. network rewrites the Wi-Fi NetworkInfo that ShadowConnectivityManager reports. row and
 * name lay a RecyclerView out on a fixed 1080×4000 frame so that view holders exist for the
 * positions they look up.
 */
package com.sydevan.me.ui.home.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kfc.ksa.R;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeActivityTest;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;
import com.sydevan.me.ui.home.menu.menu.MenuListFragment;
import com.sydevan.me.ui.custonviews.AddToCartView;
import com.sydevan.me.ui.custonviews.AddOnsStepperView;
import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu;
import com.plateform.api.db.DBManager;
import com.plateform.api.db.dao.CartTableDao;
import com.plateform.api.db.entity.cart.CartTable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The menu from the home screen, on the stand-in server's categories and products. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // idle runs only tasks already due and does not advance the clock, so only the sleeps give
        // time to other threads. The loop stops early once the condition holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is read once more, so a pass on the last round still counts.
        assertTrue(done.getAsBoolean());
    }

    /** Wi-Fi on or off (the app reads the network's type name). */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // CONNECTED or DISCONNECTED is set in both the detailed and the plain state, with type
        // TYPE_WIFI, subtype 0 and availability true.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // mTypeName is set by reflection so that getTypeName returns "WIFI" on this instance.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    /** Home, then the side menu's Explore menu row opens the menu; returns the menu once its tabs are built. */
    static MenuFragment openMenu() throws Exception {
        // Wi-Fi is turned on before the activity starts, so the first loads see a connection.
        network(true);
        HomeActivity activity = HomeActivityTest.start(HomeActivity.class);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        home.ivMenu.performClick();
        HomeActivityTest.tapRow(home, 3);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("MenuFragment") != null);
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentByTag("MenuFragment");
        // Three tabs, one per category from the server, mean the pager and its pages exist.
        waitFor(() -> menu.getTabLayout().getTabCount() == 3);
        return menu;
    }

    public static MenuListFragment page(MenuFragment menu, int position) throws InterruptedException {
        // A page's view exists only after the pager has created it, so the wait keeps list from
        // reading a null view. A position past the end of the fragments list throws.
        waitFor(() -> menu.getPagerAdapter().fragments.get(position).getView() != null);
        return (MenuListFragment) menu.getPagerAdapter().fragments.get(position);
    }

    public static RecyclerView list(MenuListFragment page) {
        return page.getView().findViewById(R.id.rv_items);
    }

    static String name(RecyclerView list, int row) {
        // measure(0, 0) passes an UNSPECIFIED spec of size 0. The layout then gives the list
        // 1080×4000, so its rows are bound. A row outside that frame has no view holder and the
        // lookup throws a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_product_name)).getText().toString();
    }

    @Test
    public void theMenuShowsTheSeedCategoriesAsTabsAndEachTabItsProducts() throws Exception {
        MenuFragment menu = openMenu();
        assertEquals("Meals", menu.getTabLayout().getTabAt(0).getText().toString());
        assertEquals("Drinks", menu.getTabLayout().getTabAt(2).getText().toString());
        MenuListFragment meals = page(menu, 0);
        waitFor(() -> list(meals).getAdapter() != null && list(meals).getAdapter().getItemCount() == 3);
        assertEquals("Family Meal", name(list(meals), 0));

        // Selecting tab 2 makes the pager create the drinks page that page then waits for.
        menu.getTabLayout().getTabAt(2).select();
        MenuListFragment drinks = page(menu, 2);
        waitFor(() -> list(drinks).getAdapter() != null && list(drinks).getAdapter().getItemCount() == 2);
        assertEquals("Orange Juice", name(list(drinks), 1));
    }

    public static View row(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    @Test
    public void theCategorySheetListsTheCategoriesAndATapClosesItOnThatTab() throws Exception {
        MenuFragment menu = openMenu();
        // The category sheet is added to the menu's child fragment manager, not the activity's,
        // which is why fm comes from getChildFragmentManager.
        menu.ivMegaMenu.performClick();
        FragmentManager fm = menu.getChildFragmentManager();
        waitFor(() -> fm.findFragmentByTag("MegaMenuBottomSheet") != null && fm.findFragmentByTag("MegaMenuBottomSheet").getView() != null);
        ViewGroup rows = fm.findFragmentByTag("MegaMenuBottomSheet").getView().findViewById(R.id.ll_categories);
        // The sheet has one row per category in tab order. Tapping row 2 closes the sheet and
        // moves both the tabs and the pager to position 2.
        assertEquals(3, rows.getChildCount());
        assertEquals("Drinks", ((TextView) rows.getChildAt(2)).getText().toString());
        rows.getChildAt(2).performClick();
        waitFor(() -> fm.findFragmentByTag("MegaMenuBottomSheet") == null);
        assertEquals(2, menu.getTabLayout().getSelectedTabPosition());
        assertEquals(2, menu.vpMenu.getCurrentItem());
    }

    @Test
    public void addingTwoProductsUpdatesTheCartBarCountAndTotal() throws Exception {
        MenuFragment menu = openMenu();
        MenuListFragment meals = page(menu, 0);
        waitFor(() -> list(meals).getAdapter() != null && list(meals).getAdapter().getItemCount() == 3);
        AddToCartView first = row(list(meals), 0).findViewById(R.id.add_to_cart_view);
        // A tap on the title adds one unit of that row's product to the cart.
        first.titleView.performClick();
        ((AddToCartView) row(list(meals), 1).findViewById(R.id.add_to_cart_view)).titleView.performClick();
        waitFor(() -> "2".equals(menu.tvItems.getText().toString()));
        // the product's image flew to the cart, which ends in a pulse (mended: a product with no image URL threw)
        waitFor(() -> shadowOf(first).lastHapticFeedbackPerformed() == HapticFeedbackConstants.LONG_PRESS);
        // The total 84 is 59 for the first product plus 25 for the second, which the removals
        // below confirm.
        assertTrue(menu.tvTotalPrice.getText().toString(), menu.tvTotalPrice.getText().toString().contains("84"));
        assertEquals(View.VISIBLE, menu.tvSaved.getVisibility()); // the config turns the saving on
        assertTrue(menu.tvSaved.getText().toString(), menu.tvSaved.getText().toString().startsWith("You saved 4.00"));

        // the row's stepper takes one off again
        ((AddToCartView) row(list(meals), 0).findViewById(R.id.add_to_cart_view)).removeButton.performClick();
        waitFor(() -> "1".equals(menu.tvItems.getText().toString()));
        // Removing the first product leaves 25, the second product's price.
        assertTrue(menu.tvTotalPrice.getText().toString(), menu.tvTotalPrice.getText().toString().contains("25"));

        // with the discounted line gone, so is the saving (mended: it stayed with the old amount)
        ((AddToCartView) row(list(meals), 0).findViewById(R.id.add_to_cart_view)).titleView.performClick();
        waitFor(() -> "2".equals(menu.tvItems.getText().toString()));
        ((AddToCartView) row(list(meals), 1).findViewById(R.id.add_to_cart_view)).removeButton.performClick();
        // The count stays 1 here, so the wait is on the total: with only the first product left it
        // drops to 59.
        waitFor(() -> menu.tvTotalPrice.getText().toString().contains("59"));
        // The saving disappears with the second product, so the 4.00 saving came from that line.
        assertEquals(View.GONE, menu.tvSaved.getVisibility());
    }

    /** Taps the meals page's customizable Box Meal; returns the customization once its groups show. */
    static CustomizeItemsFragmentMenu openBoxMeal(MenuFragment menu) throws Exception {
        MenuListFragment meals = page(menu, 0);
        waitFor(() -> list(meals).getAdapter() != null && list(meals).getAdapter().getItemCount() == 3);
        // Row 2 is the customizable product. Its screen is added to the activity's fragment
        // manager, not the menu's child manager.
        row(list(meals), 2).performClick();
        FragmentManager fm = menu.requireActivity().getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag("CustomizeItemsFragmentMenu") != null);
        CustomizeItemsFragmentMenu box = (CustomizeItemsFragmentMenu) fm.findFragmentByTag("CustomizeItemsFragmentMenu");
        // Two adapter items, one per customization group, match the two tabs checked later.
        waitFor(() -> box.adapter != null && box.adapter.getItemCount() == 2);
        return box;
    }

    /** The stepper of a group's choice on the customization screen. */
    static AddOnsStepperView stepper(CustomizeItemsFragmentMenu box, int group, int choice) {
        RecyclerView groups = box.getView().findViewById(R.id.rv_menu_detail);
        ViewGroup rows = row(groups, group).findViewById(R.id.stepper_group);
        // In each choice row the stepper is child 2, so a change to that row's layout breaks this
        // cast.
        return (AddOnsStepperView) ((ViewGroup) rows.getChildAt(choice)).getChildAt(2);
    }

    static String text(CustomizeItemsFragmentMenu box, int id) {
        return ((TextView) box.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aCustomizableProductShowsItsGroupsRefusesAMissingRequiredChoiceAndStoresTheChosenLine() throws Exception {
        MenuFragment menu = openMenu();
        CustomizeItemsFragmentMenu box = openBoxMeal(menu);
        TabLayout tabs = box.getView().findViewById(R.id.tb_customization);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Add-ons", tabs.getTabAt(1).getText().toString());
        // the total is the special price and the saving shows apart (mended: the total showed the saving)
        assertTrue(text(box, R.id.tv_price), text(box, R.id.tv_price).startsWith("30.00"));
        assertEquals(View.VISIBLE, box.getView().findViewById(R.id.tv_saved).getVisibility());
        assertTrue(text(box, R.id.tv_saved), text(box, R.id.tv_saved).startsWith("You saved 2.00"));
        CartTableDao cart = DBManager.getInstance(box.requireContext()).getCartTableDao();

        // Adding before the required choices are made shows "Choose 2" on group 0 and leaves the
        // cart empty.
        box.getView().findViewById(R.id.tv_add_to_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView groups = box.getView().findViewById(R.id.rv_menu_detail);
        TextView error = row(groups, 0).findViewById(R.id.tv_group_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Choose 2", error.getText().toString());
        assertEquals(0, cart.getItemCount());

        // Two different choices in group 0 and two units of group 1's first choice raise the price
        // from 30.00 to 40.00.
        stepper(box, 0, 0).addButton.performClick();
        stepper(box, 0, 1).addButton.performClick();
        stepper(box, 1, 0).addButton.performClick();
        stepper(box, 1, 0).addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(box, R.id.tv_price), text(box, R.id.tv_price).startsWith("40.00"));
        box.getView().findViewById(R.id.tv_add_to_cart).performClick();
        // The stored line carries the full 40 selling price and, in its customization JSON, the
        // quantity 2 of the repeated choice.
        waitFor(() -> cart.getItemCount() == 1);
        CartTable line = cart.getCartItems().get(0);
        assertEquals(1003, line.getProductId());
        assertEquals(40f, line.getSellingPrice(), 0.01f);
        assertTrue(line.getCustomization(), line.getCustomization().contains("\"selectionQty\":2"));
        waitFor(() -> "1".equals(menu.tvItems.getText().toString()));
        // the line keeps its discount though its price includes the add-ons (mended: no saving showed)
        assertTrue(menu.tvSaved.getText().toString(), menu.tvSaved.getText().toString().startsWith("You saved 2.00"));
    }

    @Test
    public void withNoNetworkACategoryPageShowsItsNoInternetViewAndRetryLoadsItOnceBack() throws Exception {
        MenuFragment menu = openMenu();
        // Wi-Fi is turned off after the menu is built, so the sandwiches page opened next is the
        // one that finds no connection.
        network(false);
        menu.getTabLayout().getTabAt(1).select();
        MenuListFragment sandwiches = page(menu, 1);
        View noInternet = sandwiches.getView().findViewById(R.id.no_internet);
        waitFor(() -> noInternet.getVisibility() == View.VISIBLE);

        network(true);
        // Retry after the network is back loads the page's two products, and the no-internet view
        // hides again.
        sandwiches.getView().findViewById(R.id.btn_retry).performClick();
        waitFor(() -> list(sandwiches).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals("Twister", name(list(sandwiches), 1));
    }
}
