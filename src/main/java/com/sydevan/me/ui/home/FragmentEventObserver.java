/*
 * Dispatches each observed value to one of twenty-one handlers, picked by the integer fixed when
 * the observer is built. Each handler casts the stored target and the incoming value to the types
 * that case expects, then updates that screen or view model. Most handlers unwrap an Event and
 * skip it when it is null or already handled, or split a Result into a success path and a failure
 * path that publishes to the target's event streams. A few hand work to RxJava on the io
 * scheduler. Any caseId outside 0 to 19 reaches the default branch, which expects a splash screen
 * target.
 */
package com.sydevan.me.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sydevan.me.data.model.DetailProductCustomizationCart;
import com.sydevan.me.data.model.nutritionData.NutritionData;
import com.sydevan.me.nativedisplay.CTCheckLoyaltyModel;
import com.sydevan.me.ui.SaveAddressTask;
import com.sydevan.me.ui.adapter.PickupStoreAdapter;
import com.sydevan.me.ui.home.faq.FAQCategoriesFragment;
import com.sydevan.me.ui.home.location.addlocation.CarhopFragment;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;
import com.sydevan.me.ui.home.location.addlocation.ReloadLocationCallback;
import com.sydevan.me.ui.home.location.addlocation.ReplaceLocationCallback;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;
import com.sydevan.me.ui.home.location.savedaddress.SavedAddressFragment;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.ui.home.menu.cart.EditCartFragment;
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;
import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu;
import com.sydevan.me.ui.home.menu.track_order.TrackOrderStatusFragment;
import com.sydevan.me.ui.home.profile.ProfileFragment;
import com.sydevan.me.ui.home.profile.orders.orderdetails.OrderDetailsFragment;
import com.sydevan.me.ui.home.sidemenu.SideMenuBaseFragment;
import com.sydevan.me.ui.onboarding.onboarding.OnBoardingFragment;
import com.sydevan.me.ui.onboarding.splash.SplashVideoFragment;
import com.sydevan.me.util.DialogHelper;
import com.pelrolia.sdk.domain.model.config.LoyaltyConfigResponse;
import com.pelrolia.sdk.domain.model.onboarding.AuthResponseModel;
import com.pelrolia.sdk.domain.model.profile.request.LoyaltyUpdateProfileRequestModel;
import com.plateform.api.db.entity.address.Address;
import com.plateform.api.db.entity.menu.ProductUiDto;
import com.plateform.api.db.entity.rating.RatingFeedback;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.checkoutapi.OrderInfo;
import com.plateform.api.model.onboarding.UserModel;
import com.plateform.api.model.order.OrderListModel;
import com.plateform.api.model.promotions.PromotionModel;

import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;
import java.util.List;

import app.core.common.shared.support.misc.ActionCompletable;
import common.AddressRepository;
import app.core.common.shared.support.misc.AnalyticsLogger;
import common.CartSummaryConsumer;
import app.core.common.shared.support.misc.CartSummaryHelper;
import app.core.common.shared.support.misc.CartViewModel;
import common.CompletionAction;
import common.ConfirmLocationViewModel;
import common.FailureConsumer;
import common.HomeViewModel;
import app.core.common.shared.support.misc.LiveEvent;
import common.MapperFunction;
import com.sydevan.me.common.ObservableData;
import app.core.common.shared.support.misc.Observer;
import common.PromotionViewModel;
import common.SchedulerProvider;
import app.core.common.shared.support.misc.StepperErrorConsumer;
import common.StreamSource;
import app.core.common.shared.support.misc.StringUtils;

// Shared observer; caseId selects which target type and handling is used.
public final class FragmentEventObserver implements Observer {
    /**
     * Fixed per instance; values 0 to 19 select a named case, and every other value falls into the
     * default branch.
     */
    public final int caseId;

    /**
     * Its runtime type must match the case, for example a CarhopFragment for caseId 4 or a
     * PromotionViewModel for 13; a mismatch fails with ClassCastException inside onChanged.
     */
    public final Object target;

    /**
     * Nothing is checked here, so a wrong pairing of target and caseId only shows on the first
     * onChanged call.
     */
    public FragmentEventObserver(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int caseId = this.caseId;
        Object target = this.target;
        // Only case 4 reads this flag; it stays true unless the store list has at least one entry.
        boolean isEmpty = true;
        // Every case ends in a return, so no branch falls through into the next one.
        switch (caseId) {
            // Loyalty check result: acts only for a new event carrying a CTCheckLoyaltyModel, and
            // only while a HomeFragment is registered under the tag "HomeFragment".
            case 0:
                HomeActivity homeActivity = (HomeActivity) target;
                Event event = (Event) value;
                // getClass() dereferences the target, so a null target throws here before any
                // other check.
                homeActivity.getClass();
                if (!(event == null || event.isAlreadyHandled() || ((CTCheckLoyaltyModel) event.getData()) == null)) {
                    Fragment fragment = homeActivity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
                    if (fragment instanceof HomeFragment) {
                        HomeFragment homeFragment = (HomeFragment) fragment;
                        AuthResponseModel authResponseModel = homeFragment.authResponseModel;
                        // A missing auth model or a non-member redraws the loyalty view from the
                        // stored loyaltyViewData with false; members leave the view unchanged.
                        if (authResponseModel == null || !authResponseModel.isLoyaltyMember()) {
                            homeFragment.updateLoyaltyView(homeFragment.loyaltyViewData, false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Product event: the no-internet banner is hidden on every call, including for null or
            // already handled events.
            case 1:
                HomeFragment homeFragment2 = (HomeFragment) target;
                Event event2 = (Event) value;
                // 8 is View.GONE, which removes the banner from layout.
                homeFragment2.rlNoInternetError.setVisibility(8);
                if (event2 != null && !event2.isAlreadyHandled()) {
                    ProductUiDto productUiDto = (ProductUiDto) event2.getData();
                    if (productUiDto != null) {
                        CartViewModel cartViewModel = homeFragment2.cartViewModel;
                        productUiDto.getProductDbDto();
                        productUiDto.getCustomization();
                        cartViewModel.getClass();
                        ((HomeActivity) homeFragment2.getHostActivity()).updateCartBadge();
                        HomeViewModel homeViewModel = homeFragment2.homeViewModel;
                        ObservableData<Event<ProductUiDto>> productEvent = homeViewModel.productEvent;
                        // After one product is handled, productObserver is detached, so it
                        // receives no further product events; a null productEvent skips the
                        // removal.
                        if (productEvent != null) {
                            productEvent.removeObserver(homeViewModel.productObserver);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Last-order Result: event3 has no null check, so the source must never emit null
            // here.
            case 2:
                HomeViewModel orderViewModel = (HomeViewModel) target;
                Event event3 = (Event) value;
                orderViewModel.getClass();
                if (!event3.isAlreadyHandled()) {
                    Result result = (Result) event3.getData();
                    if (result.isSuccessful()) {
                        LiveEvent liveEvent = orderViewModel.lastOrderEvent;
                        // Example: a null body, a null list, a list of size 0 or a null first
                        // element each publish Event(null); a list of three orders with a non-null
                        // head publishes that head as an OrderInfo.
                        if (result.getData() == null || ((OrderListModel) result.getData()).getOrderList() == null || ((OrderListModel) result.getData()).getOrderList().size() <= 0 || ((OrderListModel) result.getData()).getOrderList().get(0) == null) {
                            liveEvent.publish(new Event<>(null));
                            return;
                        } else {
                            liveEvent.publish(new Event<>((OrderInfo) ((OrderListModel) result.getData()).getOrderList().get(0)));
                            return;
                        }
                    } else {
                        // The failure is wrapped in a new Event, so observers can mark it handled
                        // independently.
                        orderViewModel.failureEvent.publish(new Event<>(result.getFailureResponse()));
                        return;
                    }
                } else {
                    return;
                }
            // FAQ failure: the progress dialog is hidden on every emission, including handled
            // ones, and the event itself must not be null.
            case 3:
                FAQCategoriesFragment fAQCategoriesFragment = (FAQCategoriesFragment) target;
                Event event4 = (Event) value;
                fAQCategoriesFragment.hideProgressDialog();
                FailureResponse failureResponse = (FailureResponse) event4.getData();
                if (failureResponse != null) {
                    fAQCategoriesFragment.handleFailure(failureResponse);
                    return;
                }
                return;
            // Carhop store list: the adapter's own backing list is replaced in place, then the
            // adapter is told to redraw.
            case 4:
                CarhopFragment carhopFragment = (CarhopFragment) target;
                Event event5 = (Event) value;
                carhopFragment.getClass();
                if (!(event5 == null || event5.isAlreadyHandled())) {
                    List list = (List) event5.getData();
                    PickupStoreAdapter pickupStoreAdapter = carhopFragment.pickupStoreAdapter;
                    ArrayList arrayList = pickupStoreAdapter.stores;
                    // Clearing before the null check means a null payload leaves the adapter empty
                    // instead of showing the previous stores.
                    arrayList.clear();
                    if (list != null) {
                        arrayList.addAll(list);
                    }
                    pickupStoreAdapter.notifyDataSetChanged();
                    if (list != null && list.size() != 0) {
                        isEmpty = false;
                    }
                    // A null or size-zero list shows the no-stores message and hides the list; a
                    // non-empty list does not re-show the list here.
                    if (isEmpty) {
                        carhopFragment.showNoStoresFound();
                        carhopFragment.hideStoreList();
                        return;
                    }
                    return;
                }
                return;
            // Delivery or pickup failure, handled only when the event is new and carries a
            // FailureResponse.
            case 5:
                DeliveryPickupFragment deliveryPickupFragment = (DeliveryPickupFragment) target;
                Event event6 = (Event) value;
                deliveryPickupFragment.getClass();
                if (!(event6 == null || event6.isAlreadyHandled())) {
                    // Unlike case 3, the dialog is hidden only for new events.
                    deliveryPickupFragment.hideProgressDialog();
                    FailureResponse failureResponse2 = (FailureResponse) event6.getData();
                    if (failureResponse2 != null) {
                        // Codes 411 and 409 each open their own dialog with the server message and
                        // a callback bound to this fragment; any other code goes to handleFailure.
                        if (failureResponse2.getCode() == 411) {
                            String message = failureResponse2.getMessage();
                            DialogHelper.showReloadLocationDialog(deliveryPickupFragment.getActivity(), new ReloadLocationCallback(deliveryPickupFragment), message);
                            return;
                        } else if (failureResponse2.getCode() == 409) {
                            String message2 = failureResponse2.getMessage();
                            DialogHelper.showReplaceLocationDialog(deliveryPickupFragment.getActivity(), new ReplaceLocationCallback(deliveryPickupFragment), message2);
                            return;
                        } else {
                            deliveryPickupFragment.handleFailure(failureResponse2);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            // Confirm-location Result: a success publishes the Address, logs
            // ConfirmLocationSuccess with an empty bundle and saves the address in the background.
            case 6:
                ConfirmLocationViewModel confirmLocationViewModel = (ConfirmLocationViewModel) target;
                Result result2 = (Result) value;
                confirmLocationViewModel.getClass();
                boolean isSuccessful = result2.isSuccessful();
                AddressRepository addressRepository = confirmLocationViewModel.addressRepository;
                if (isSuccessful) {
                    Address address = (Address) result2.getData();
                    confirmLocationViewModel.addressEvent.publish(address);
                    Address address2 = (Address) result2.getData();
                    addressRepository.getClass();
                    AnalyticsLogger.logEvent("ConfirmLocationSuccess", "Location", new Bundle());
                    // The save is subscribed on the io scheduler, so addressEvent observers
                    // receive the address before the save runs; save errors go to
                    // StepperErrorConsumer(5), not to failureEvent.
                    new ActionCompletable(new SaveAddressTask(1, addressRepository, address2)).subscribeOn(SchedulerProvider.io).subscribe(new CallbackCompletableObserver(new StepperErrorConsumer(5), new CompletionAction(4)));
                    return;
                }
                // A failed Result must carry a FailureResponse, since its message is read without
                // a null check; it is logged under the key EventLabel.
                String message3 = result2.getFailureResponse().getMessage();
                addressRepository.getClass();
                Bundle bundle = new Bundle();
                bundle.putString("EventLabel", message3);
                AnalyticsLogger.logEvent("ConfirmLocationFailure", "Location", bundle);
                confirmLocationViewModel.failureEvent.publish(new Event<>(result2.getFailureResponse()));
                return;
            case 7:
                // Scanned text is passed unchanged to the fragment's static handler.
                DineInFragment.submitScannedText((DineInFragment) target, (String) value);
                return;
            // Only stores the latest saved-address list; no view is refreshed here.
            case 8:
                ((SavedAddressFragment) target).savedAddresses = (List) value;
                return;
            case 9:
                // The new cart list goes to the fragment's static handler.
                CartFragment.onCartItemsChanged((CartFragment) target, (List) value);
                return;
            case 10:
                // Cart summary: the list is mapped on the io scheduler into a single result that
                // CartSummaryConsumer applies to the helper; errors go to FailureConsumer(9).
                CartSummaryHelper cartSummaryHelper = (CartSummaryHelper) target;
                List list2 = (List) value;
                cartSummaryHelper.getClass();
                StreamSource.from(list2).map(new MapperFunction(12)).subscribeOn(SchedulerProvider.io).toSingle().subscribe(new ConsumerSingleObserver<>(new CartSummaryConsumer(cartSummaryHelper), new FailureConsumer(9)));
                return;
            // Edit cart: the list must not be null, because size() is called on it after it is
            // stored.
            case 11:
                EditCartFragment editCartFragment = (EditCartFragment) target;
                List list3 = (List) value;
                // The adapter gets the new items together with the click listener and the view
                // model's cart config, and the fragment keeps the same list.
                editCartFragment.editCartAdapter.setItems(list3, editCartFragment.itemClickListener, editCartFragment.viewModel.cartConfig);
                editCartFragment.cartItems = list3;
                // An empty cart notifies the host fragment through onCartEmptied.
                if (list3.size() == 0) {
                    editCartFragment.hostFragment.onCartEmptied();
                    return;
                }
                return;
            case 12:
                // The ETA event goes to the fragment's static handler.
                CheckOutFragment.showOrderEtaMessage((CheckOutFragment) target, (Event) value);
                return;
            // Promotion Result: a success publishes the bare PromotionModel, while a failure is
            // wrapped in an Event.
            case 13:
                PromotionViewModel promotionViewModel = (PromotionViewModel) target;
                Result result3 = (Result) value;
                promotionViewModel.getClass();
                if (result3.isSuccessful()) {
                    PromotionModel promotionModel = (PromotionModel) result3.getData();
                    promotionViewModel.promotionEvent.publish(promotionModel);
                    return;
                }
                promotionViewModel.failureEvent.publish(new Event<>(result3.getFailureResponse()));
                return;
            // Copies cart context from the payload onto the fragment.
            case 14:
                CustomizeItemsFragmentMenu customizeItemsFragmentMenu = (CustomizeItemsFragmentMenu) target;
                DetailProductCustomizationCart detailProductCustomizationCart = (DetailProductCustomizationCart) value;
                customizeItemsFragmentMenu.getClass();
                customizeItemsFragmentMenu.isReset = detailProductCustomizationCart.isReset();
                detailProductCustomizationCart.isFromCartScreen();
                customizeItemsFragmentMenu.carts = detailProductCustomizationCart.getCart();
                customizeItemsFragmentMenu.cartItemId = detailProductCustomizationCart.getCartId();
                // Options are replaced only when not resetting, so a reset keeps the options the
                // fragment already held.
                if (!detailProductCustomizationCart.isReset()) {
                    customizeItemsFragmentMenu.customizationOptions = detailProductCustomizationCart.getCustomizationDetailRawInterfaces();
                    return;
                }
                return;
            // Rating feedback: loading stops and the feedback is shown only for a new event with
            // non-null data.
            case 15:
                TrackOrderStatusFragment trackOrderStatusFragment = (TrackOrderStatusFragment) target;
                Event event7 = (Event) value;
                trackOrderStatusFragment.getClass();
                if (!(event7 == null || event7.isAlreadyHandled() || event7.getData() == null)) {
                    trackOrderStatusFragment.setLoading(false);
                    trackOrderStatusFragment.showRatingFeedback((RatingFeedback) event7.peekContent());
                    return;
                }
                return;
            // Profile update: the progress dialog is hidden on every emission, and the event must
            // not be null.
            case 16:
                ProfileFragment profileFragment = (ProfileFragment) target;
                Event event8 = (Event) value;
                profileFragment.hideProgressDialog();
                // User, loyalty and contact details are rebound only when the event carries data.
                if (event8.getData() != null) {
                    profileFragment.bindUserDetails();
                    profileFragment.bindLoyaltyDetails();
                    profileFragment.bindContactDetails();
                }
                // pendingLoyaltyUpdate is unboxed, so it must not be null; clearing it before the
                // call makes the update run once per request.
                if (profileFragment.pendingLoyaltyUpdate.booleanValue() && event8.peekContent() != null) {
                    profileFragment.pendingLoyaltyUpdate = Boolean.FALSE;
                    // Only the user's name is sent; the other two fields of the request are null.
                    profileFragment.loyaltyViewModel.updateMemberProfile(new LoyaltyUpdateProfileRequestModel((String) null, ((UserModel) event8.peekContent()).getName(), (String) null));
                    return;
                }
                return;
            case 17:
                // The order details event goes to the fragment's static handler.
                OrderDetailsFragment.onOrderDetailsEvent((OrderDetailsFragment) target, (Event) value);
                return;
            // Nutrition link: the progress dialog is hidden first, and the value must not be null.
            case 18:
                SideMenuBaseFragment sideMenuBaseFragment = (SideMenuBaseFragment) target;
                NutritionData nutritionData = (NutritionData) value;
                sideMenuBaseFragment.hideProgressDialog();
                // A null or empty URL does nothing more; otherwise ACTION_VIEW opens it in
                // whatever app handles it.
                if (!StringUtils.isNullOrEmpty(nutritionData.getUrl())) {
                    sideMenuBaseFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(nutritionData.getUrl())));
                    return;
                }
                return;
            // Onboarding failure, handled only for a new event whose content is a FailureResponse.
            case 19:
                OnBoardingFragment onBoardingFragment = (OnBoardingFragment) target;
                Event event9 = (Event) value;
                onBoardingFragment.getClass();
                if (!(event9 == null || event9.isAlreadyHandled())) {
                    onBoardingFragment.hideProgressDialog();
                    // Codes 100 and 103 show only the message; any other code goes to
                    // handleFailure with the full response.
                    if (100 == ((FailureResponse) event9.peekContent()).getCode() || 103 == ((FailureResponse) event9.peekContent()).getCode()) {
                        onBoardingFragment.showErrorMessage(((FailureResponse) event9.getData()).getMessage());
                        return;
                    } else {
                        onBoardingFragment.handleFailure((FailureResponse) event9.getData());
                        return;
                    }
                } else {
                    return;
                }
            // Any caseId not listed above lands here.
            default:
                SplashVideoFragment splashVideoFragment = (SplashVideoFragment) target;
                LoyaltyConfigResponse loyaltyConfigResponse = (LoyaltyConfigResponse) value;
                // A non-null config is forwarded to loyaltyConfigListener; a null one is ignored.
                if (loyaltyConfigResponse != null) {
                    splashVideoFragment.loyaltyConfigListener.onLoyaltyConfigLoaded(loyaltyConfigResponse);
                    return;
                }
                splashVideoFragment.getClass();
                return;
        }
    }
}
