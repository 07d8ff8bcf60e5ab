package app.core.common.shared.support.misc;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sydevan.me.App;
import com.sydevan.me.data.model.DetailProductCustomizationCart;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.nativedisplay.CTNativeDisplayMessage;
import com.sydevan.me.ui.feedback.FeedbackFragment;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.faq.FAQCategoriesFragment;
import com.sydevan.me.ui.home.location.addlocation.CarhopFragment;
import com.sydevan.me.ui.home.location.savedaddress.SavedAddressFragment;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.ui.home.menu.deals_offers.DealsAndOffersFragment;
import com.sydevan.me.ui.home.menu.menu.MenuListFragmentCopy;
import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu;
import com.sydevan.me.ui.home.menu.track_order.TrackOrderStatusFragment;
import com.sydevan.me.ui.home.profile.ProfileFragment;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragment;
import com.sydevan.me.ui.home.sidemenu.SideMenuBaseFragment;
import com.sydevan.me.ui.onboarding.onboarding.OnBoardingFragment;
import com.sydevan.me.ui.onboarding.splash.SplashVideoFragment;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.address.Address;
import com.plateform.api.db.entity.config.ConfigDbDto;
import com.plateform.api.db.entity.menu.ProductUiDto;
import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.checkoutapi.OrderInfo;
import com.plateform.api.model.config.ConfigModel;
import com.plateform.api.model.geocoder.Location;
import com.plateform.api.model.onboarding.OtpResponseData;
import com.plateform.api.model.onboarding.UserModel;
import com.plateform.api.model.search.SearchResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes LiveData values to one screen's handler, chosen by kind. The target must have the type
 * that kind casts to, or a ClassCastException is thrown.
 */
public final class ObserverDispatcher implements Observer {
    public final int kind;
    public final Object target;

    public ObserverDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Each kind routes the observed value to the handler of one screen or component
    @Override
    public final void onChanged(Object value) {
        // Kinds 0 to 16 have their own case; every other value, negatives included, is handled as
        // the splash config case.
        switch (this.kind) {
            case 0:
                final ConfigPresenter presenter = (ConfigPresenter) target;
                final ConfigDbDto configDto = (ConfigDbDto) value;
                presenter.getClass();
                // A null config is ignored, and the presenter's state and stored config stay as
                // they were.
                if (configDto != null) {
                    ConfigModel configModel = configDto.getConfigModel();
                    // All preference writes for one config are made while holding the presenter's
                    // lock.
                    synchronized (presenter) {
                        if (configModel != null) {
                            // Each value is written only when it is non-empty, so a missing or
                            // empty field keeps the value stored earlier.
                            if (configModel.getBlobBaseUrl() != null
                                    && !TextUtils.isEmpty(configModel.getBlobBaseUrl().getProductBaseUrl())) {
                                PrefManager manager = PrefManager.getInstance();
                                String productBaseUrl = configModel.getBlobBaseUrl().getProductBaseUrl();
                                // Image paths are appended to this base, so it must end with a slash
                                String imageBaseUrl = !productBaseUrl.endsWith("/") ? productBaseUrl.concat("/")
                                        : productBaseUrl;
                                // apply() updates the in-memory preferences at once and writes to
                                // disk in the background.
                                manager.sharedPreferences.edit().putString("imageBaseUrl", imageBaseUrl).apply();
                            }
                            if (configModel.getBlobBaseUrl() != null && !TextUtils.isEmpty(configModel.getBlobBaseUrl().getHomeBaseUrl())) {
                                PrefManager manager = PrefManager.getInstance();
                                String homeBaseUrl = configModel.getBlobBaseUrl().getHomeBaseUrl();
                                // The home URL is stored as it is, without the trailing slash that
                                // imageBaseUrl gets.
                                manager.sharedPreferences.edit().putString("home_image_url", homeBaseUrl).apply();
                            }
                            if (configModel.getBlobBaseUrl() != null && !TextUtils.isEmpty(configModel.getBlobBaseUrl().getJsonBaseUrl())) {
                                PrefManager manager = PrefManager.getInstance();
                                String jsonBaseUrl = configModel.getBlobBaseUrl().getJsonBaseUrl();
                                synchronized (manager) {
                                    manager.sharedPreferences.edit().putString("blob_storage_api", jsonBaseUrl).apply();
                                }
                            }
                            if (configModel.getBlobBaseUrl() != null && !TextUtils.isEmpty(configModel.getBlobBaseUrl().getHomeBaseUrl())) {
                                PrefManager manager = PrefManager.getInstance();
                                String homeBaseUrl = configModel.getBlobBaseUrl().getHomeBaseUrl();
                                manager.sharedPreferences.edit().putString("home_storage_api", homeBaseUrl).apply();
                            }
                            if (configModel.getBlobBaseUrl() != null && !TextUtils.isEmpty(configModel.getBlobBaseUrl().getSasToken())) {
                                PrefManager manager = PrefManager.getInstance();
                                String sasToken = configModel.getBlobBaseUrl().getSasToken();
                                manager.sharedPreferences.edit().putString("blob_sas_token", sasToken).apply();
                            }
                        }
                    }
                    // The reset happens before the new config is stored and published, so
                    // observers of configLiveData never see the old state with the new config.
                    presenter.resetState();
                    presenter.configDto = configDto;
                    presenter.configLiveData.setValue(configDto);
                }
                return;
            case 1:
                FeedbackFragment.handleFeedbackResult((FeedbackFragment) target, (Event) value);
                return;
            case 2:
                final HomeActivity homeActivity = (HomeActivity) target;
                final Event<CTNativeDisplayMessage> displayEvent = (Event) value;
                homeActivity.getClass();
                // A null event, or one that has already been handled, shows nothing.
                if (displayEvent != null && !displayEvent.isAlreadyHandled()) {
                    final CTNativeDisplayMessage displayMessage = displayEvent.getData();
                    if (displayMessage != null) {
                        // Called before a card is chosen, so each new message starts from a
                        // removed previous one.
                        homeActivity.removeNativeDisplayMessage();
                        final String position = displayMessage.position;
                        // "bottom" in any letter case selects the bottom card. Null, empty or any
                        // other position selects the top card.
                        if (!StringUtils.isNullOrEmpty(position) && position.equalsIgnoreCase("bottom")) {
                            homeActivity.nativeDisplayCard = (CardView) homeActivity.findViewById(R.id.bottom_nd_msg_view);
                        } else {
                            homeActivity.nativeDisplayCard = (CardView) homeActivity.findViewById(R.id.top_nd_msg_view);
                        }
                        // 8 is View.GONE and 0 is View.VISIBLE. The card stays hidden until the
                        // animation at the end shows it.
                        homeActivity.nativeDisplayCard.setVisibility(8);
                        final CardView messageCard = homeActivity.nativeDisplayCard;
                        final View transparentOverlay = homeActivity.findViewById(R.id.full_container_transparent_view);
                        transparentOverlay.setVisibility(0);
                        final AppCompatImageView iconView = (AppCompatImageView) messageCard.findViewById(R.id.iv_notification);
                        final AppCompatImageView closeView = (AppCompatImageView) messageCard.findViewById(R.id.iv_close);
                        final TextView titleView = (AppCompatTextView) messageCard.findViewById(butterknife.R.id.title);
                        final TextView messageView = (AppCompatTextView) messageCard.findViewById(R.id.message);
                        final String title = displayMessage.title;
                        titleView.setText((CharSequence) title);
                        messageView.setText((CharSequence) displayMessage.message);
                        final RequestBuilder<Drawable> imageRequest = Glide.with(iconView.getContext().getApplicationContext())
                                .load(PrefManager.getInstance().getHomeImageUrl() + displayMessage.imagePath);
                        final DrawableLoader.Companion drawableLoader = DrawableLoader.Companion;
                        imageRequest.error(drawableLoader.from(App.context).getDrawable(R.drawable.ic_announcement_icon))
                                .placeholder(drawableLoader.from(App.context).getDrawable(R.drawable.ic_announcement_icon)).into(iconView);
                        messageCard.setOnTouchListener(new NativeMessageTouchListener(homeActivity));
                        messageCard.setOnClickListener(new NativeMessageClickListener(0, homeActivity, displayMessage));
                        closeView.setOnClickListener(new ViewClickDispatcher(homeActivity, 1));
                        // new Handler() binds to the looper of the calling thread, which is the
                        // observer's thread.
                        homeActivity.nativeDisplayHandler = new Handler();
                        homeActivity.nativeDisplayRunnable = new ViewRunnableDispatcher(0, homeActivity, messageCard);
                        // A displaySeconds of 5 keeps the card for 6000 ms. A value of 0 or less
                        // falls back to 20000 ms.
                        homeActivity.nativeDisplayHandler.postDelayed(homeActivity.nativeDisplayRunnable, (displayMessage.displaySeconds > 0L) ? ((displayMessage.displaySeconds + 1L) * 1000L) : 20000L);
                        transparentOverlay.setOnTouchListener(new OverlayTouchListener(homeActivity, messageCard));
                        // The toast analytics event is logged only when A returns non-null for
                        // this container id.
                        if (homeActivity.getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container) != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("EventAction", "ToastMessageView");
                            bundle.putString("EventCategory", "Home");
                            bundle.putString("EventLabel", title);
                            AnalyticsLogger.logEvent("ToastMessage", "Home", bundle);
                        }
                        CardAnimator.getInstance().animate(homeActivity.nativeDisplayCard, true);
                    }
                }
                return;
            case 3:
                HomeFragment.handleLocation((HomeFragment) target, (Location) value);
                return;
            case 4:
                final TrackOrderViewModel trackOrderViewModel = (TrackOrderViewModel) target;
                final Event orderEvent = (Event) value;
                trackOrderViewModel.getClass();
                // The event must be non-null here, because it is dereferenced without a check.
                if (!orderEvent.isAlreadyHandled()) {
                    final Result<OrderInfo> response = (Result<OrderInfo>) orderEvent.getData();
                    // A failure, missing data, missing status or any status other than DELIVERED
                    // triggers fetchOrderStatus again.
                    if (!response.isSuccessful() || response.getData() == null || response.getData().getStatus() == null || response.getData().getStatus() != OrderInfo.OrderStatus.DELIVERED) {
                        trackOrderViewModel.fetchOrderStatus();
                    } else {
                        // The delivered order is wrapped in a new Event, so its own observer can
                        // treat it as handled once.
                        final Event deliveredEvent = new Event(response.getData());
                        trackOrderViewModel.orderDeliveredEvent.setValue(deliveredEvent);
                    }
                }
                return;
            case 5:
                FAQCategoriesFragment.handleCategoriesEvent((FAQCategoriesFragment) target, (Event) value);
                return;
            case 6:
                final CarhopFragment carhopFragment = (CarhopFragment) target;
                final Event addressEvent = (Event) value;
                carhopFragment.getClass();
                if (addressEvent != null) {
                    // Deep link extras are cleared with an empty string for every non-null result.
                    PrefManager.getInstance().saveDeepLinkExtraDetails("");
                    carhopFragment.hideLoader();
                    // The flag is cleared before the refresh, so one pending request refreshes
                    // only once.
                    if (carhopFragment.refreshPending) {
                        carhopFragment.refreshPending = false;
                        carhopFragment.addressViewModel.refreshAddresses();
                    }
                    final Address saveAddressApiModel = (Address) addressEvent.getData();
                    if (saveAddressApiModel != null) {
                        final Store store = carhopFragment.store;
                        if (store != null) {
                            // The store takes the saved address id before both calls below, and
                            // both of them read it.
                            store.setId(saveAddressApiModel.getId());
                            carhopFragment.addressViewModel.saveCarhopAddress(saveAddressApiModel, carhopFragment.store, carhopFragment.deliveryMode, carhopFragment.carDetails);
                            carhopFragment.homeViewModel.selectStore(carhopFragment.store, carhopFragment.deliveryMode, carhopFragment.carDetails, carhopFragment.selectedTime);
                        }
                    }
                    // Resetting to null is skipped by the null check above, so a handled result is
                    // not replayed to a new observer.
                    carhopFragment.addressViewModel.saveAddressResult.setValue(null);
                }
                return;
            case 7:
                final SavedAddressFragment savedAddressFragment = (SavedAddressFragment) target;
                final Result result = (Result) value;
                savedAddressFragment.hideLoader();
                // The result must be non-null, and its data must be a String.
                savedAddressFragment.hostCallback.showMessage((String) result.getData());
                return;
            case 8:
                final CartFragment cartFragment = (CartFragment) target;
                final Event cartEvent = (Event) value;
                cartFragment.getClass();
                if (cartEvent != null) {
                    if (!cartEvent.isAlreadyHandled()) {
                        cartFragment.host.openCustomization((DetailProductCustomizationCart) cartEvent.getData());
                    }
                }
                return;
            case 9:
                final DealsAndOffersFragment dealsAndOffersFragment = (DealsAndOffersFragment) target;
                final Event priceEvent = (Event) value;
                dealsAndOffersFragment.getClass();
                if (priceEvent != null) {
                    if (!priceEvent.isAlreadyHandled()) {
                        float cartPrice = 0.0f;
                        // A null payload leaves the price at 0. peekContent is read before
                        // getData.
                        if (priceEvent.peekContent() != null) {
                            cartPrice = (float) priceEvent.getData();
                        }
                        dealsAndOffersFragment.cartPrice = cartPrice;
                        final DealsAdapter dealsAdapter = dealsAndOffersFragment.dealsAdapter;
                        final int couponValid = dealsAndOffersFragment.couponValid;
                        // This only updates the adapter fields; nothing in this code asks the list
                        // to redraw.
                        dealsAdapter.cartPrice = cartPrice;
                        dealsAdapter.couponValid = couponValid;
                    }
                }
                return;
            case 10:
                final MenuListFragmentCopy menuListFragmentCopy = (MenuListFragmentCopy) target;
                final Event searchEvent = (Event) value;
                if (searchEvent != null) {
                    menuListFragmentCopy.getClass();
                    // An event that is already handled or has no content falls through to the
                    // empty view below.
                    if (!searchEvent.isAlreadyHandled() && searchEvent.peekContent() != null) {
                        menuListFragmentCopy.hideSearchProgress();
                        menuListFragmentCopy.showShimmer(false);
                        menuListFragmentCopy.updateSearchResults(((SearchResponse) searchEvent.getData()).getmProductUiDtos());
                        // peekContent reads the same SearchResponse again after getData.
                        final List<ProductUiDto> mProductUiDtos = ((SearchResponse) searchEvent.peekContent()).getmProductUiDtos();
                        final ArrayList searchProducts = menuListFragmentCopy.searchProducts;
                        // The list is replaced, not merged. A null product list leaves it empty.
                        searchProducts.clear();
                        if (mProductUiDtos != null) {
                            searchProducts.addAll(mProductUiDtos);
                        }
                        final ArrayList categories = menuListFragmentCopy.categories;
                        // The empty state is chosen from categories, not from the search results
                        // just stored.
                        if (categories == null || categories.size() <= 0) {
                            menuListFragmentCopy.clearCategories();
                            menuListFragmentCopy.showProgress(false);
                            menuListFragmentCopy.showEmptyView(true);
                        } else {
                            menuListFragmentCopy.showEmptyView(false);
                            menuListFragmentCopy.selectCategory(menuListFragmentCopy.selectedCategoryIndex, true);
                        }
                        return;
                    }
                }
                menuListFragmentCopy.showProgress(false);
                menuListFragmentCopy.showEmptyView(true);
                return;
            case 11:
                final CustomizeItemsFragmentMenu customizeItemsFragmentMenu = (CustomizeItemsFragmentMenu) target;
                final Event customizeEvent = (Event) value;
                customizeItemsFragmentMenu.getClass();
                // The payload must be a non-null Boolean, because unboxing null throws.
                if (customizeEvent != null && !customizeEvent.isAlreadyHandled() && (boolean) customizeEvent.getData()) {
                    customizeItemsFragmentMenu.host.closeScreen();
                }
                return;
            case 12:
                final TrackOrderStatusFragment trackOrderStatusFragment = (TrackOrderStatusFragment) target;
                final Event failureEvent = (Event) value;
                trackOrderStatusFragment.getClass();
                if (failureEvent != null) {
                    if (!failureEvent.isAlreadyHandled()) {
                        trackOrderStatusFragment.showFailure((FailureResponse) failureEvent.getData());
                    }
                }
                return;
            case 13:
                ProfileFragment.handleUpdateResult((ProfileFragment) target, (Boolean) value);
                return;
            case 14:
                AddNumberFragment.clearNumber((AddNumberFragment) target);
                return;
            case 15:
                ((SideMenuBaseFragment) target).showUserDetails((UserModel) value);
                return;
            case 16:
                final OnBoardingFragment onBoardingFragment = (OnBoardingFragment) target;
                final Event otpEvent = (Event) value;
                onBoardingFragment.getClass();
                // The event must be non-null here, because it is dereferenced without a check.
                if (!otpEvent.isAlreadyHandled()) {
                    // The OTP is cleared and the loader hidden before the result is inspected,
                    // whatever its outcome.
                    onBoardingFragment.otpValue = "";
                    onBoardingFragment.hideLoader();
                    final Result otpResult = (Result) otpEvent.getData();
                    if (otpResult != null) {
                        // Missing data or an empty otp id counts as failure and shows the server
                        // message.
                        if (otpResult.getData() == null || StringUtils.isNullOrEmpty(((OtpResponseData) otpResult.getData()).getOtpid())) {
                            onBoardingFragment.showError(otpResult.getMsg());
                        } else {
                            OnBoardingViewModel viewModel = onBoardingFragment.viewModel;
                            // otpChannel 1 logs "RequestOTPViaWhatsapp" and any other value logs
                            // "RequestOTP". An empty email logs "New"; a non-empty one logs
                            // "Existing".
                            viewModel.logEvent("PhoneNumberVerification", (onBoardingFragment.otpChannel == 1) ? "RequestOTPViaWhatsapp" : "RequestOTP", "ClickOnSubmit", StringUtils.isNullOrEmpty(((OtpResponseData) otpResult.getData()).getEmail()) ? "New" : "Existing", null, onBoardingFragment.termsAccepted ? "Yes" : "No");
                            OnBoardingFragment.Callback callback = onBoardingFragment.callback;
                            boolean ctaType = onBoardingFragment.ctaType;
                            OnBoardingViewModel request = onBoardingFragment.viewModel;
                            callback.openOtpScreen(ctaType, request.countryCode, request.mobileNumber, request.dialCode, ((OtpResponseData) otpResult.getData()).getOtpid(), ((OtpResponseData) otpResult.getData()).getEmail(), false, "OTP", onBoardingFragment.otpChannel);
                        }
                    }
                }
                return;
            default:
                // The config value is not read here. onConfigReceived always runs, and setCountry
                // runs only when shouldSetCountry is true.
                final SplashVideoFragment splashVideoFragment = (SplashVideoFragment) target;
                final ConfigDbDto splashConfig = (ConfigDbDto) value;
                splashVideoFragment.onConfigReceived();
                if (splashVideoFragment.viewModel.shouldSetCountry()) {
                    splashVideoFragment.setCountry("ksa".toUpperCase());
                    return;
                }
                return;
        }
    }
}
