/*
 * Routes values from observed data to the screen or view model that handles them, using one class
 * in place of many small observers. Each instance pairs a target with an integer kind. onChanged
 * switches on that kind, casts the target and the incoming value to the types that kind expects,
 * and then either updates fields, posts Events to the target's observable fields, or calls a
 * static handler on the target's class. Kinds 0 to 16 are matched explicitly, and any other kind
 * is handled as an order-status result. The creator must pass a target whose type matches the
 * kind, or the cast fails with a ClassCastException.
 */
package app.core.common.shared.support.misc;

import android.os.Bundle;

import com.sydevan.me.App;
import com.sydevan.me.ui.adapter.PickupStoreAdapter;
import com.sydevan.me.ui.custonviews.MegaMenuBottomSheet;
import com.sydevan.me.ui.feedback.OrderSelectionFragment;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;
import com.sydevan.me.ui.home.location.addlocation.LocationAddressBottomSheet;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;
import com.sydevan.me.ui.home.menu.track_order.TrackOrderFragment;
import com.sydevan.me.ui.home.profile.ProfileFragment;
import com.sydevan.me.ui.onboarding.onboarding.OnBoardingFragment;
import com.sydevan.me.ui.onboarding.profilecreation.CreateProfileFragment;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.address.Address;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.cartModel.CartValidationResModel;
import com.plateform.api.model.menu.CategoryAndTagModel;
import com.plateform.api.model.onboarding.UserModel;
import com.plateform.api.model.order.OrderHistoryResponse;
import com.plateform.api.model.order.OrderSatusModel;
import com.plateform.api.model.static_page.StaticPageData;

import app.core.shared.common.support.util.LocationRepository;
import app.core.shared.common.support.util.LocationViewModel;
import com.sydevan.me.common.AppSchedulers;

import io.reactivex.internal.observers.CallbackCompletableObserver;

import java.util.ArrayList;
import java.util.List;

/** Passes an observed value to one of several handlers, chosen by kind. */
public final class ObserverSwitch2 implements ChangeObserver {
    public final int kind;
    public final Object target;

    public ObserverSwitch2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        Object target = this.target;
        // Kinds are not range-checked, so any value outside 0 to 16, including a negative one,
        // reaches the default order-status branch.
        switch (kind) {
            case 0:
                MegaMenuBottomSheet megaMenuBottomSheet = (MegaMenuBottomSheet) target;
                CategoryAndTagModel categoryAndTagModel = (CategoryAndTagModel) value;
                // A null model or a null category list leaves the sheet unchanged. Otherwise the
                // list is stored on the sheet before showCategories is called.
                if (categoryAndTagModel != null && categoryAndTagModel.getCategoryModels() != null) {
                    megaMenuBottomSheet.categoryModels = categoryAndTagModel.getCategoryModels();
                    megaMenuBottomSheet.showCategories();
                    return;
                }
                return;
            case 1:
                // Kinds 1, 4, 5, 9 and 11 do no work here and pass the raw value to a static
                // handler on the target's class.
                OrderSelectionFragment.handleOrderHistory((OrderSelectionFragment) target, (OrderHistoryResponse) value);
                return;
            case 2:
                StaticPageViewModel staticPageViewModel = (StaticPageViewModel) target;
                Result result = (Result) value;
                // On success, the page data's title is overwritten with the terms-and-conditions
                // string from resources, and the data is posted in a new Result. On failure, only
                // the FailureResponse is posted, wrapped in an Event.
                if (result.isSuccessful()) {
                    ((StaticPageData) result.getData()).setTitle(GlideOptionsBuilder.Companion.getInstance(App.instance).getString(R.string.terms_condition));
                    Result titledResult = new Result((StaticPageData) result.getData());
                    staticPageViewModel.staticPageData.setValue(titledResult);
                    return;
                }
                staticPageViewModel.failureEvent.setValue(new Event(result.getFailureResponse()));
                return;
            case 3:
                DeliveryPickupFragment deliveryPickupFragment = (DeliveryPickupFragment) target;
                Event event = (Event) value;
                // A null Event, or one already marked handled, is ignored, so a replayed event
                // does not reload the stores. The adapter's list is cleared and then refilled,
                // which means null data leaves it empty. Example: an empty list clears the
                // adapter, notifies it, shows the no-store dialog and clears the selection.
                if (event != null && !event.isAlreadyHandled()) {
                    List list = (List) event.getData();
                    PickupStoreAdapter pickupStoreAdapter = deliveryPickupFragment.storeAdapter;
                    ArrayList arrayList = pickupStoreAdapter.stores;
                    arrayList.clear();
                    if (list != null) {
                        arrayList.addAll(list);
                    }
                    pickupStoreAdapter.notifyDataSetChanged();
                    if (list == null || list.size() == 0) {
                        deliveryPickupFragment.showNoStoreDialog();
                        deliveryPickupFragment.clearStoreSelection();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                LocationAddressBottomSheet.handleAddressEvent((LocationAddressBottomSheet) target, (Event) value);
                return;
            case 5:
                LocationFragment.handleLocationValidationResult((LocationFragment) target, (Result) value);
                return;
            case 6:
                LocationViewModel locationViewModel = (LocationViewModel) target;
                Result addressResult = (Result) value;
                boolean isSuccessful = addressResult.isSuccessful();
                LocationRepository locationRepository = locationViewModel.locationRepository;
                // On success, the background sync starts only when shouldSyncAddress is true. The
                // address is saved and posted to confirmedAddress either way.
                if (isSuccessful) {
                    if (locationRepository.dataManager.localDataSource.shouldSyncAddress()) {
                        final Address address = (Address) addressResult.getData();
                        AnalyticsLogger.logEvent("ConfirmLocationSuccess", "Location", new Bundle());
                        // Sync the confirmed address in the background.
                        new ActionJob(new AddressActionSwitch(0, locationRepository, address)).runOn(AppSchedulers.background).subscribe(new CallbackCompletableObserver(new ErrorConsumerSwitch(4), new ActionSwitch(7)));
                    }
                    // saveAddress runs on the calling thread and does not wait for the background
                    // sync started above.
                    locationRepository.saveAddress((Address) addressResult.getData());
                    Address savedAddress = (Address) addressResult.getData();
                    locationViewModel.confirmedAddress.setValue(savedAddress);
                    return;
                }
                // On failure, the failure message is logged as EventLabel, and the FailureResponse
                // is posted as an Event on failureEvent.
                String message = addressResult.getFailureResponse().getMessage();
                Bundle bundle = new Bundle();
                bundle.putString("EventLabel", message);
                AnalyticsLogger.logEvent("ConfirmLocationFailure", "Location", bundle);
                locationViewModel.failureEvent.setValue(new Event(addressResult.getFailureResponse()));
                return;
            case 7:
                CartViewModel cartViewModel = (CartViewModel) target;
                Result cartResult = (Result) value;
                // cartResultEvent receives the Result on both outcomes. A failure also posts its
                // FailureResponse on failureEvent, after the result.
                if (cartResult.isSuccessful()) {
                    cartViewModel.cartResultEvent.setValue(new Event(cartResult));
                    return;
                }
                cartViewModel.cartResultEvent.setValue(new Event(cartResult));
                cartViewModel.failureEvent.setValue(new Event(cartResult.getFailureResponse()));
                return;
            case 8:
                CartSummaryHelper cartSummaryHelper = (CartSummaryHelper) target;
                Float amount = (Float) value;
                // A null amount is replaced with 0.0f, so amountEvent always carries a non-null
                // Float. Example: a null value arrives and Event(0.0) is posted.
                if (amount == null) {
                    amount = Float.valueOf(0.0f);
                }
                Event amountEvent = new Event(amount);
                cartSummaryHelper.amountEvent.setValue(amountEvent);
                return;
            case 9:
                CheckOutFragment.handleCartValidationEvent((CheckOutFragment) target, (Event) value);
                return;
            case 10:
                CartValidationViewModel cartValidationViewModel = (CartValidationViewModel) target;
                Result validationResult = (Result) value;
                if (validationResult.isSuccessful()) {
                    Event validationEvent = new Event((CartValidationResModel) validationResult.getData());
                    cartValidationViewModel.validationEvent.setValue(validationEvent);
                    return;
                }
                cartValidationViewModel.failureEvent.setValue(new Event(validationResult.getFailureResponse()));
                return;
            case 11:
                TrackOrderFragment.handleMobileNumberError((TrackOrderFragment) target, (Event) value);
                return;
            case 12:
                ProfileFragment profileFragment = (ProfileFragment) target;
                Boolean loading = (Boolean) value;
                // True shows the progress indicator and false hides it.
                if (loading.booleanValue()) {
                    profileFragment.showProgress();
                    return;
                } else {
                    profileFragment.hideProgress();
                    return;
                }
            case 13:
                ResultViewModel resultViewModel = (ResultViewModel) target;
                Result requestResult = (Result) value;
                if (requestResult.isSuccessful()) {
                    resultViewModel.resultEvent.setValue(new Event(requestResult));
                    return;
                }
                // The three failure fields are copied into the view model's own failureResponse
                // instance, and that same instance is posted, so every failure reuses one object.
                resultViewModel.failureResponse.setMessage(requestResult.getFailureResponse().getMessage());
                resultViewModel.failureResponse.setCode(requestResult.getFailureResponse().getCode());
                resultViewModel.failureResponse.setStatus(requestResult.getFailureResponse().getStatus());
                resultViewModel.failureEvent.setValue(new Event(resultViewModel.failureResponse));
                return;
            case 14:
                OnBoardingFragment onBoardingFragment = (OnBoardingFragment) target;
                Event userEvent = (Event) value;
                // Progress is hidden and pendingAction is reset before the user is inspected, so
                // this happens even when the data is null. A user with no email goes to profile
                // creation with "SOCIAL". A user with an email continues with the login source.
                onBoardingFragment.hideProgress();
                onBoardingFragment.pendingAction = "";
                UserModel userModel = (UserModel) userEvent.getData();
                if (userModel != null) {
                    if (StringUtils.isNullOrEmpty(userModel.getEmail())) {
                        onBoardingFragment.viewModel.startProfileCreation("SOCIAL");
                        return;
                    } else {
                        onBoardingFragment.viewModel.continueWithUser(userModel, onBoardingFragment.loginInfo.source);
                        return;
                    }
                }
                return;
            case 15:
                ((CreateProfileFragment) target).itemList = (List) value;
                return;
            case 16:
                CreateProfileViewModel createProfileViewModel = (CreateProfileViewModel) target;
                Result profileResult = (Result) value;
                // On success, two analytics events are logged, and a missing medium is sent as an
                // empty loginMethod. The user is persisted only if phone or email is verified.
                // Example: phnVerified 0 and emailVerified 1 still saves. profileCreatedEvent is
                // posted regardless.
                if (profileResult.isSuccessful()) {
                    String medium = ((UserModel) profileResult.getData()).getMedium();
                    ProfileRepository profileRepository = createProfileViewModel.profileRepository;
                    AnalyticsLogger.logEvent("CreateProfileSuccess", "CreateProfile", new Bundle());
                    Bundle successBundle = new Bundle();
                    successBundle.putString("loginMethod", StringUtils.isNullOrEmpty(medium) ? "" : medium);
                    successBundle.putString("EventAction", "registrationFinish");
                    successBundle.putString("EventCategory", "sign_up");
                    AnalyticsLogger.logEvent("registrationFinish", "CreateProfile", successBundle);
                    if (((UserModel) profileResult.getData()).getPhnVerified() == 1 || ((UserModel) profileResult.getData()).getEmailVerified() == 1) {
                        profileRepository.updateUser((UserModel) profileResult.getData());
                        profileRepository.dataManager.localDataSource.saveUser((UserModel) profileResult.getData());
                    }
                    Event createdEvent = new Event(profileResult);
                    createProfileViewModel.profileCreatedEvent.setValue(createdEvent);
                    return;
                }
                // On failure, only the message is copied into the view model's failureResponse, so
                // its code and status keep their earlier values.
                String failureMessage = profileResult.getFailureResponse().getMessage();
                Bundle failureBundle = new Bundle();
                failureBundle.putString("EventLabel", failureMessage);
                AnalyticsLogger.logEvent("CreateProfileFailure", "Profile", failureBundle);
                FailureResponse failureResponse = profileResult.getFailureResponse();
                createProfileViewModel.failureResponse.setMessage(failureResponse.getMessage());
                createProfileViewModel.failureEvent.setValue(new Event(createProfileViewModel.failureResponse));
                return;
            default:
                // Only a successful result with non-null data posts an order-status Event.
                // Failures and empty data are dropped without notifying anyone.
                OrderStatusViewModel orderStatusViewModel = (OrderStatusViewModel) target;
                Result statusResult = (Result) value;
                if (statusResult.isSuccessful() && statusResult.getData() != null) {
                    Event statusEvent = new Event((OrderSatusModel) statusResult.getData());
                    orderStatusViewModel.orderStatusEvent.setValue(statusEvent);
                    return;
                }
                return;
        }
    }
}
