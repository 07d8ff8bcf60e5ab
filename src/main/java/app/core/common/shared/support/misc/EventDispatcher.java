/*
 * Routes one observed value to a screen or holder chosen by the action code fixed at construction.
 * onChanged casts target and the payload to the types that code expects, so the code and target
 * must be paired correctly or a ClassCastException follows. Most cases unwrap an Event and skip
 * payloads already marked handled, then update an adapter, a field or a view model. Codes without
 * a case of their own, including 4, fall through to the menu product list handler.
 */
package app.core.common.shared.support.misc;

import android.os.Bundle;

import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.adapter.PickupStoreAdapter;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;
import com.sydevan.me.ui.home.location.savedaddress.SavedAddressFragment;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;
import com.sydevan.me.ui.home.menu.deals_offers.DealsAndOffersFragment;
import com.sydevan.me.ui.home.menu.menu.MenuListFragmentCopy;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.address.Address;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Observer whose {@code action} field selects which screen handles the changed value:
 * <ul>
 *   <li>1 — HomeActivity integer action codes (login, checkout)</li>
 *   <li>2 — LocationFragment search-pending flag</li>
 *   <li>3 — DineInFragment store-list update</li>
 *   <li>4 — DriveThruFragment address result (left out: see README)</li>
 *   <li>5 — SavedAddressFragment failure</li>
 *   <li>6 to 9 and other — list, price and menu updates</li>
 * </ul>
 */
public final class EventDispatcher implements Observer {

    public final int action;
    public final Object target;

    /**
     * The action code cannot change later, so a new instance is needed to route to a different
     * handler.
     */
    public EventDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onChanged(Object data) {
        switch (action) {
            case 1: {
                HomeActivity activity = (HomeActivity) target;
                Event event = (Event) data;
                // This local Integer shadows the action field; it holds a sub-command carried by
                // the event, and a null or unknown value does nothing.
                Integer action = (Integer) event.getData();
                if (action != null) {
                    int i = action;
                    switch (i) {
                        case 2:
                            // Sub-command 2 opens login in guest mode.
                            activity.openLogin("GUEST", false);
                            break;
                        case 3:
                            // If a checkout screen is already on the back stack, it is reused
                            // instead of stacking a second copy.
                            CheckOutFragment checkOutFragment = (CheckOutFragment) activity.getSupportFragmentManager().findFragmentByTag("CheckOutFragment");
                            if (checkOutFragment != null) {
                                // With flags 0, popBackStack removes only the entries above the
                                // named one, leaving checkout on top, and then reloads it.
                                activity.getSupportFragmentManager().popBackStack("CheckOutFragment", 0);
                                checkOutFragment.reloadCheckout();
                                HomeFragment homeFragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
                            } else {
                                // A new checkout screen gets the reorder data and the Firestore
                                // flag through its arguments before it is added.
                                int i2 = activity.reorderData;
                                boolean firestoreEnable = activity.viewModel.appConfig.getFirestoreEnable();
                                CheckOutFragment checkOutFragment2 = new CheckOutFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("REORDER_DATA", i2);
                                bundle.putBoolean("FIRESTORE_ENABLE", firestoreEnable);
                                checkOutFragment2.setArguments(bundle);
                                activity.addFragment(R.id.fl_full_menu_container, checkOutFragment2, "CheckOutFragment");
                            }
                            break;
                        case 4:
                            activity.showMenu(false);
                            break;
                        case 5:
                            // The last argument is true only when the login type matches SOCIAL,
                            // ignoring case.
                            activity.proceedAfterLogin(activity.viewModel.getLoginType(), "CheckOutFragment", activity.viewModel.getLoginType().equalsIgnoreCase("SOCIAL"));
                            break;
                    }
                }
                break;
            }
            case 2: {
                // LocationFragment — store search pending flag
                LocationFragment fragment = (LocationFragment) target;
                Event event = (Event) data;
                // Emissions already marked handled are ignored, so a redelivered event does not
                // reset the flag.
                if (event != null && !event.isAlreadyHandled()) {
                    fragment.isPendingSearch = (Boolean) event.getData();
                }
                break;
            }
            case 3: {
                // DineInFragment — store list update
                DineInFragment fragment = (DineInFragment) target;
                Event event = (Event) data;
                if (event != null && !event.isAlreadyHandled()) {
                    List storeList = (List) event.getData();
                    PickupStoreAdapter adapter = fragment.storeAdapter;
                    ArrayList dataSet = adapter.items;
                    // The adapter's list is cleared before the new stores are added, so a null
                    // payload leaves it empty; for example, a list of 3 stores replaces any
                    // earlier entries with those 3.
                    dataSet.clear();
                    if (storeList != null) {
                        dataSet.addAll(storeList);
                    }
                    adapter.notifyDataSetChanged();
                    // An empty or null list shows the no-store error and clears the selected
                    // store, so no stale selection survives.
                    if (storeList == null || storeList.size() == 0) {
                        fragment.showNoStoreError();
                        fragment.clearSelectedStore();
                    }
                }
                break;
            }
            case 5: {
                // SavedAddressFragment — failure observer
                SavedAddressFragment fragment = (SavedAddressFragment) target;
                Event event = (Event) data;
                // The failure is reported only once, but the progress indicator is hidden on every
                // emission.
                if (!event.isAlreadyHandled()) {
                    fragment.onFailure((FailureResponse) event.peekContent());
                }
                fragment.hideProgress();
                break;
            }
            case 6: {
                // ProductListHolder: forwards the list
                ProductListHolder holder = (ProductListHolder) target;
                List<?> list = (List<?>) data;
                holder.items.setValue(list);
                break;
            }
            case 7: {
                // CartViewModel: wraps the price (0 when missing) in an event
                CartViewModel viewModel = (CartViewModel) target;
                Float price = (Float) data;
                if (price == null) {
                    // A missing price becomes 0, so observers always receive a number.
                    price = 0f;
                }
                // Each price is wrapped in a new Event, so it arrives unhandled for its consumer.
                viewModel.priceEvent.setValue(new Event<>(price));
                break;
            }
            case 8: {
                // CartFragment: cart items list observer
                CartFragment fragment = (CartFragment) target;
                List items = (List) data;
                com.sydevan.me.ui.home.menu.cart.CartAdapter adapter =
                        fragment.cartAdapter;
                adapter.cartItems = items;
                // Copying the current list, clearing it and adding the items yields a new list
                // object with the same content as items, and that new object is what gets
                // submitted.
                ArrayList updatedList = new ArrayList<>(adapter.getCurrentList());
                updatedList.clear();
                updatedList.addAll(items);
                adapter.submitList(updatedList);
                break;
            }
            case 9: {
                // DealsAndOffersFragment: event handled by the fragment
                DealsAndOffersFragment fragment = (DealsAndOffersFragment) target;
                Event event = (Event) data;
                // The fragment's static handler decides how to treat the event, including whether
                // it was already handled.
                DealsAndOffersFragment.onCouponValidated(fragment, event);
                break;
            }
            default: {
                // MenuListFragmentCopy: product list update
                MenuListFragmentCopy fragment = (MenuListFragmentCopy) target;
                List products = (List) data;
                fragment.products = products;
                if (fragment.categoryId == 5000) {
                    fragment.products = products;
                }
                // The list is redrawn with the second argument false.
                fragment.showProducts(fragment.products, false);
                break;
            }
        }
    }
}
