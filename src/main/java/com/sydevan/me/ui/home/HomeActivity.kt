package com.sydevan.me.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.core.common.shared.support.misc.BaseActivity
import app.core.common.shared.support.misc.EventDispatcher
import app.core.common.shared.support.misc.LocaleManager
import app.core.common.shared.support.misc.ObserverDispatcher
import app.core.common.shared.support.misc.ObserverRouter
import app.core.common.shared.support.misc.ObserverSwitch
import app.shared.core.common.support.util.HomeHost
import app.shared.core.common.support.util.SideMenuViewModel
import com.kfc.ksa.R
import com.plateform.api.model.base.Attributes
import com.plateform.api.model.base.Event
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.feedback.FeedbackFragment
import com.sydevan.me.ui.custonviews.MegaMenuBottomSheet
import com.sydevan.me.ui.home.menu.menu.MenuFragment
import com.sydevan.me.ui.home.menu.menu.MenuListFragment
import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu
import com.sydevan.me.ui.home.menu.deals_offers.DealsAndOffersFragment
import com.sydevan.me.ui.home.profile.favorite.MyFavoriteProductFragment
import com.sydevan.me.ui.search.SearchItemFragment
import com.sydevan.me.data.db.entity.ImageEtag
import com.plateform.api.db.entity.menu.ProductDbDto
import com.plateform.api.model.promotions.Deal
import com.pelrolia.sdk.domain.model.reward_history.Voucher
import com.sydevan.me.ui.home.menu.track_order.TrackOrderFragment
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragment
import com.sydevan.me.ui.onboarding.otp.OTPVerificationFragment
import com.sydevan.me.ui.home.sidemenu.SideMenuBaseFragment
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment
import com.sydevan.me.ui.home.location.addlocation.LocationFragment
import com.sydevan.me.ui.home.location.dinein.DineInFragment
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment
import com.plateform.api.db.entity.address.Address
import com.plateform.api.model.address.Store
import android.location.Location
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment
import com.sydevan.me.ui.orderstatus.OrderStatusFragment
import com.plateform.api.model.checkoutapi.OrderInfo
import com.plateform.api.model.order.OrderHistoryList
import com.sydevan.me.util.OrderConstants

/**
 * The launcher: hosts the home screen in fl_container and the other screens over it in
 * fl_full_menu_container, and answers the screens' host calls. A call whose screen the app does
 * not have says so in a short message.
 */
open class HomeActivity : BaseActivity(), SideMenuBaseFragment.SideMenuHost, HomeHost,
    AddNumberFragment.AddNumberHost, MenuFragment.MenuHost, MenuListFragment.MenuHost,
    CustomizeItemsFragmentMenu.CustomizeHostCallback, DealsAndOffersFragment.DealsOffersHost,
    MyFavoriteProductFragment.FavoriteHost, SearchItemFragment.Host, LocationFragment.ILocationFragment,
    DeliveryPickupFragment.PickupHost, DineInFragment.DineInHost, DriveThruFragment.PickupHost,
    CheckOutFragment.CheckOutListener, OrderStatusFragment.OrderStatusHost, TrackOrderFragment.TrackOrderHost,
    FeedbackFragment.FeedbackListener {

    lateinit var viewModel: HomeActivityViewModel

    /** The order id being repeated, handed to a new checkout. */
    @JvmField
    var reorderData: Int = 0

    @JvmField
    var nativeDisplayCard: CardView? = null

    @JvmField
    var nativeDisplayHandler: Handler? = null

    @JvmField
    var nativeDisplayRunnable: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        viewModel = ViewModelProvider(this).get(HomeActivityViewModel::class.java)
        viewModel.loyaltyCheckEvent.observe(this, FragmentEventObserver(this, 0))
        viewModel.actionEvent.observe(this, EventDispatcher(this, 1))
        viewModel.nativeDisplayEvent.observe(this, ObserverDispatcher(this, 2))
        viewModel.cancelOrderFailure.observe(this, ObserverRouter(this, 0))
        viewModel.otpEvent.observe(this, ObserverSwitch(this, 3))
        viewModel.loadAppConfig()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, HomeFragment(), "HomeFragment")
                .commitNow()
        }
    }

    private val homeFragment: HomeFragment?
        get() = supportFragmentManager.findFragmentByTag("HomeFragment") as? HomeFragment

    /** Shows a screen over the home screen, one back step away. */
    fun addFragment(containerId: Int, fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .add(containerId, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    private fun notAvailable() {
        Toast.makeText(this, getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show()
    }

    // ---- SideMenuHost ----

    override fun showKfcCr(isOpen: Boolean, isAnimated: Boolean) = callSupport()

    /** Sign-in is by phone number: the add-number screen, adding to the profile once logged in. */
    override fun openLogin() = openAddNumber(homeFragment?.viewModel?.isLoggedIn == true)

    override fun openGuestLogin() = openLogin("GUEST", false)

    fun openLogin(loginType: String, isSocial: Boolean) = openAddNumber(false)

    override fun openExplore() = openMenu()

    override fun openRewards(memberId: String?, hasReward: Boolean) = notAvailable()

    override fun refreshRewards() {
        homeFragment?.setRewardsVisibility(View.VISIBLE)
    }

    /** Dials the customer care number of the selected country. */
    override fun callSupport() {
        val number = PrefManager.getInstance().customerCareNumber
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    override fun openOrderHistory() = notAvailable()

    override fun openFeedback() = addFragment(R.id.fl_full_menu_container, FeedbackFragment(), "FeedbackFragment")

    override fun openFaq() = notAvailable()

    override fun openTermsAndConditions() = addFragment(R.id.fl_full_menu_container, StaticPageFragment(), "StaticPageFragment")

    /** Saves the language, applies it to the resources and redraws the screens. */
    override fun changeLanguage(language: String?) {
        if (language.isNullOrEmpty()) return
        PrefManager.saveLanguage(language)
        LocaleManager.getInstance().updateLocale(this, applicationContext, language)
        recreate()
    }

    override fun openTrackOrder() = addFragment(R.id.fl_full_menu_container, TrackOrderFragment(), "TrackOrderFragment")

    override fun openNotifications() = notAvailable()

    override fun requireLogin(tag: String?) = openLogin("LOGIN", false)

    /** Back to the home screen with nothing over it. */
    override fun navigateToTab(position: Int, targetTransitionOffset: Float, updateFooter: Boolean) {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        if (updateFooter) homeFragment?.onMenuRefresh()
    }

    /** The nutrition page opens in the browser through the side menu's nutrition event. */
    override fun openNutrition() {
        val url = PrefManager.getInstance().preferences.getString("NUTRITION_URL", "")
        ViewModelProvider(this).get(SideMenuViewModel::class.java).openNutrition(url)
    }

    // ---- HomeHost ----

    override fun setStatusBar(color: Int, lightIcons: Boolean) {
        window.statusBarColor = color
    }

    // ---- AddNumberHost ----

    /** The code step takes the add-number screen's place, over any open screen, where the SMS reader fills it. */
    override fun requestOtp(
        mobileNumber: String?, defaultCCode: String?, country: String?, newUser: Boolean,
        fromProfile: Boolean, screen: String?, otpId: String?, otpChannel: Int
    ) {
        supportFragmentManager.popBackStack("AddNumberFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        addFragment(R.id.fl_full_menu_container, OTPVerificationFragment.newInstance(mobileNumber, defaultCCode, fromProfile, otpId),
            "OTPVerificationFragment")
    }

    /** The code was accepted: the code step closes and home shows the user. */
    fun onOtpVerified() {
        supportFragmentManager.popBackStack("OTPVerificationFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        homeFragment?.viewModel?.userLiveData?.value = PrefManager.getInstance().userModel
        homeFragment?.onMenuRefresh()
    }

    override fun onBackClicked() = onBackPressed()

    override fun termsConditionClicked() = openTermsAndConditions()

    override fun onNumberAdded() {
        supportFragmentManager.popBackStack()
    }

    override fun onNumberCleared() {}

    /** Opens the add-number screen; in profile mode the number is added to the user's profiles. */
    fun openAddNumber(isProfile: Boolean) {
        val fragment = AddNumberFragment()
        fragment.arguments = Bundle().apply { putBoolean("IS_PROFILE", isProfile) }
        addFragment(R.id.fl_full_menu_container, fragment, "AddNumberFragment")
    }

    // ---- called by the other screens and the observers ----

    /** Opens the menu; the category is the tab shown first (0: the first one). */
    fun openCategory(categoryId: Int) {
        val fragment = MenuFragment()
        fragment.arguments = Bundle().apply { putInt("category_id", categoryId) }
        addFragment(R.id.fl_full_menu_container, fragment, "MenuFragment")
    }

    fun navigateToCategory(categoryId: Int) = openCategory(categoryId)

    fun selectTab(tabId: Int) = openCategory(tabId)

    override fun openMenu() = openCategory(0)

    fun showMenu(highlight: Boolean) = openMenu()

    // ---- the menu, customization, deals and favourites screens ----

    private val menuFragment: MenuFragment?
        get() = supportFragmentManager.findFragmentByTag("MenuFragment") as? MenuFragment

    /** Opens a product on its customization (its options and the add-to-cart button). */
    fun openCustomization(product: ProductDbDto) {
        val fragment = CustomizeItemsFragmentMenu()
        fragment.arguments = Bundle().apply {
            putInt("product_id", product.id)
            putInt("category_id", product.catId)
        }
        addFragment(R.id.fl_full_menu_container, fragment, "CustomizeItemsFragmentMenu")
    }

    /** The deals list: from the side menu a deal is kept for later, from the cart it is applied. */
    fun openDeals(fromSideMenu: Boolean, cartPrice: Float) {
        val fragment = DealsAndOffersFragment()
        fragment.arguments = Bundle().apply {
            putBoolean("from_side_menu", fromSideMenu)
            putFloat("CART_PRICE", cartPrice)
        }
        addFragment(R.id.fl_full_menu_container, fragment, "DealsAndOffersFragment")
    }

    fun openFavorites() = addFragment(R.id.fl_full_menu_container, MyFavoriteProductFragment(), "MyFavoriteProductFragment")

    override fun onCartOpened() {
        viewModel.actionEvent.value = Event(3)
    }

    override fun onSearchOpened() = addFragment(R.id.fl_full_menu_container, SearchItemFragment(), "SearchItemFragment")

    override fun openCart() = onCartOpened()

    override fun onProductAdded(dto: ProductDbDto) {
        menuFragment?.refreshCartLayout()
    }

    override fun onCloseClicked() {
        supportFragmentManager.popBackStack()
    }

    override fun showAddOns(dto: ProductDbDto) = openCustomization(dto)

    override fun animateImageToCart(view: View, imageUrl: String, etag: ImageEtag) {
        (supportFragmentManager.findFragmentByTag("SearchItemFragment") as? SearchItemFragment)
            ?.animateImageToCart(view, imageUrl, etag)
    }

    /** Back from the screen on top. */
    override fun navigateBack() {
        supportFragmentManager.popBackStack()
    }

    /** The menu's category sheet, over the menu screen. */
    override fun onMegaMenuOpened() {
        menuFragment?.let { MegaMenuBottomSheet().show(it.childFragmentManager, "MegaMenuBottomSheet") }
    }

    override fun onAddOnAdded(productDbDto: ProductDbDto) = openCustomization(productDbDto)

    override fun animateProductToCart(view: View, imageUrl: String, etag: ImageEtag) {
        menuFragment?.flyImageToCart(view, imageUrl, etag)
    }

    override fun onProductCustomized(productDbDto: ProductDbDto) {
        menuFragment?.refreshCartLayout()
    }

    override fun onMenuRefresh() {
        menuFragment?.refreshMenu()
    }

    override fun addToCart(product: ProductDbDto) {
        menuFragment?.refreshCartLayout()
    }

    override fun openProductDetail(v: View, id: String?, etag: ImageEtag) {
        menuFragment?.flyImageToCart(v, id, etag)
    }

    override fun refreshCart() {
        menuFragment?.refreshCartLayout()
    }

    override fun onLoginRequired() = openLogin("LOGIN", false)

    override fun onCartUpdated() {
        menuFragment?.refreshCartLayout()
    }

    /** Closes the screen on top (the customization once its product is in the cart). */
    override fun closeScreen() {
        supportFragmentManager.popBackStack()
    }

    override fun onDealAddedToCart(deal: Deal) {
        supportFragmentManager.popBackStack()
    }

    override fun onDealSelected(deal: Deal) {
        supportFragmentManager.popBackStack()
    }

    override fun onVoucherSelected(voucher: Voucher) {
        supportFragmentManager.popBackStack()
    }

    override fun onExploreClicked() = openMenu()

    override fun onNavigationReset() {}

    override fun onSignInRequested() = openLogin("LOGIN", false)

    override fun onAddOnRequested(product: ProductDbDto) = openCustomization(product)

    override fun onExploreRequested() = openMenu()

    override fun onProductDetailsRequested(product: ProductDbDto) = openCustomization(product)

    /** Carries on where the login was asked for: the checkout goes on with the new user. */
    fun proceedAfterLogin(loginType: String?, tag: String?, isSocial: Boolean) {
        homeFragment?.onMenuRefresh()
        if ("CheckOutFragment" == tag) viewModel.actionEvent.value = Event(3)
    }

    /** The home screen's address and order-mode header: the delivery address on the map. */
    fun changeLocation() = openDelivery(false, false)

    // ---- the location screens' hosts (delivery address, self-pickup, dine-in, drive-thru) ----

    /** Shows one location screen in place of another (the pickers switch among themselves). */
    private fun openLocationScreen(fragment: Fragment, tag: String, isForCheckout: Boolean, isForCart: Boolean) {
        if (fragment.arguments == null) fragment.arguments = Bundle()
        fragment.requireArguments().putBoolean("isForCheckout", isForCheckout)
        fragment.requireArguments().putBoolean("isForCart", isForCart)
        fragment.requireArguments().putBoolean("isForScan", false)
        for (other in LOCATION_SCREENS) removeFragment(other)
        addFragment(R.id.fl_full_menu_container, fragment, tag)
    }

    /** The order's place is set: back to the home screen, which shows it. */
    private fun onOrderPlaceChosen() {
        for (other in LOCATION_SCREENS) removeFragment(other)
        homeFragment?.onMenuRefresh()
    }

    override fun goBack() = navigateBack()

    override fun onFragmentChanged(tag: String?) {}

    /** Takes the screen off with its back-stack entry (addFragment names the entry by the tag). */
    override fun removeFragment(tag: String) {
        supportFragmentManager.findFragmentByTag(tag) ?: return
        supportFragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun openDelivery(isForCheckout: Boolean, isForCart: Boolean) =
        openLocationScreen(LocationFragment.newInstance(isForCheckout, isForCart), "LocationFragment", isForCheckout, isForCart)

    override fun openStorePickup(isForCheckout: Boolean, isForCart: Boolean, isFromWhere: Boolean) =
        openLocationScreen(DeliveryPickupFragment(), "DeliveryPickupFragment", isForCheckout, isForCart)

    override fun openPickup(isForCheckout: Boolean, isForCart: Boolean) = openStorePickup(isForCheckout, isForCart, false)

    override fun openDineIn(isForCheckout: Boolean, isForCart: Boolean, isFromWhere: Boolean) =
        openLocationScreen(DineInFragment(), "DineInFragment", isForCheckout, isForCart)

    override fun openDriveThru(isForCheckout: Boolean, isForCart: Boolean, isFromWhere: Boolean) =
        openLocationScreen(DriveThruFragment(), "DriveThruFragment", isForCheckout, isForCart)

    /** Carhop has no screen of its own in the app. */
    override fun openCarhop(isForCheckout: Boolean, isForCart: Boolean, isFromWhere: Boolean) = notAvailable()

    override fun onDeliveryRequested(isForCheckout: Boolean, isForCart: Boolean, showTabs: Boolean) = openDelivery(isForCheckout, isForCart)

    override fun onDriveThruRequested(isForCheckout: Boolean, isForCart: Boolean, showTabs: Boolean) =
        openDriveThru(isForCheckout, isForCart, showTabs)

    override fun onCarhopRequested(isForCheckout: Boolean, isForCart: Boolean, showTabs: Boolean) =
        openCarhop(isForCheckout, isForCart, showTabs)

    override fun onDeliveryConfirmed(isForCheckout: Boolean, isForCart: Boolean) = onOrderPlaceChosen()

    override fun onPickupConfirmed(isForCheckout: Boolean, isForCart: Boolean) = onOrderPlaceChosen()

    override fun onStoreOrderRequested(store: Store, isForCheckout: Boolean, isForCart: Boolean, indexDefaultSelected: Int) =
        onOrderPlaceChosen()

    override fun openPickupConfirm(store: Store, isForCheckout: Boolean, isForCart: Boolean, pickupState: Int) = onOrderPlaceChosen()

    override fun onAddressSaved(store: Store, isForCheckout: Boolean, isForCart: Boolean, pickupState: Int) = onOrderPlaceChosen()

    override fun onStoreSelected(store: Store, checkout: Boolean, carts: Boolean, type: Int) = onOrderPlaceChosen()

    override fun onPickupCompleted() = onOrderPlaceChosen()

    override fun onAddressSelected(address: Address, orderType: Int) = onOrderPlaceChosen()

    override fun onAddressSaved(address: Address) = onOrderPlaceChosen()

    override fun onAddressEdited(address: Address, editMode: Int) = onOrderPlaceChosen()

    override fun onLocationSaved() = onOrderPlaceChosen()

    override fun onCartCheckRequested() = onCartOpened()

    override fun onQrScanRequested() {}

    override fun onMapRequested() {}

    override fun onListRequested() {}

    override fun onLocationResolved(targetMode: Int, location: Location) {}

    override fun onHostRefreshed() {}

    override fun onTabsReset() {}

    override fun onStoreSelectionReset() {}

    override fun onCurrentLocationFetched(size: Int, location: Location) {}

    override fun onLocationResult(requestCode: Int, location: Location) {}

    override fun setLoading(flag: Boolean) {}

    override fun showLoader() {}

    override fun hideLoader() {}

    override fun onServiceChanged() = homeFragment?.onMenuRefresh() ?: Unit

    override fun onOrderTypeChanged(type: String) {}

    override fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The saved addresses list is a screen the app does not have. */
    override fun openSavedAddresses(editMode: Int) = notAvailable()

    override fun showAddressList() = notAvailable()

    override fun showSavedLocations() = notAvailable()

    override fun showSearch() {}

    override fun onLocationUpdated() {}

    override fun onLocationCancelled() = navigateBack()

    override fun refreshLocation() {}

    override fun openQrScanner() {}

    override fun openMap() {}

    override fun onCountryUpdated() = homeFragment?.onMenuRefresh() ?: Unit

    override fun updateToolbar() {}

    override fun updateStores() {}

    override fun updateMenu() = homeFragment?.onMenuRefresh() ?: Unit

    override fun onLocationCleared() {}

    /** Hides the native-display card shown by the observer and stops its timer. */
    /** The cart count on home's cart button, from the cart table. */
    override fun updateCartBadge() {
        val home = supportFragmentManager.findFragmentByTag("HomeFragment") as? HomeFragment ?: return
        val count = com.plateform.api.db.DBManager.getInstance(this).getCartTableDao().getItemCount()
        home.tvCartCount?.text = count.toString()
        home.tvCartCount?.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    fun removeNativeDisplayMessage() {
        nativeDisplayRunnable?.let { nativeDisplayHandler?.removeCallbacks(it) }
        nativeDisplayCard?.visibility = View.GONE
        findViewById<View>(R.id.full_container_transparent_view)?.visibility = View.GONE
    }


    // ---- CheckOutListener, OrderStatusHost, TrackOrderHost, FeedbackListener ----

    /** The id of the order the checkout placed, until order status shows it. */
    @JvmField
    var placedOrderId: String? = null

    /** The checkout placed the order (its id and the amount paid): the order status follows. */
    override fun onAmountUpdated(status: String?, amount: Float) {
        placedOrderId = status
        navigateToOrderStatus()
    }

    override fun navigateToOrderStatus() {
        val orderId = placedOrderId ?: return
        placedOrderId = null // shown once: a later checkout that places none shows no order
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        addFragment(R.id.fl_full_menu_container, OrderStatusFragment.newInstance(orderId, 0f, true, false), "OrderStatusFragment")
    }

    override fun onOrderPlaced() = navigateToOrderStatus()

    /** The Google Pay sheet answers the activity (request 1): the checkout takes the answer. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) supportFragmentManager.findFragmentByTag("CheckOutFragment")?.onActivityResult(requestCode, resultCode, data)
    }

    override fun closeCheckout(refresh: Boolean) {
        supportFragmentManager.popBackStack("CheckOutFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun openAddressSelection(addressId: String?, fromCheckout: Boolean) = openDelivery(fromCheckout, false)

    override fun onError(message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /** The payment page (card) opens in the browser; its result comes back as the order's status. */
    override fun openPaymentPage(url: String?, orderId: String?, amount: Float) {
        placedOrderId = orderId
        if (!url.isNullOrEmpty()) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun callStore(phone: String?) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    override fun openKfcCare(info: Boolean, skipOptions: Boolean) = callSupport()

    override fun showEarningInfo(potentialEarnings: Float, orderInfo: OrderInfo) {}

    override fun finishFlow() = navigateToTab(0, 0f, true)

    override fun openTrackOrder(order: OrderInfo?) = openTrackOrder()

    /** A rating of 3 or less: the feedback form for the order, with the rating given. */
    override fun onLowRating(rating: Float?, orderInfo: OrderInfo?) {
        val fragment = FeedbackFragment()
        fragment.arguments = Bundle().apply {
            putFloat("rating", rating ?: 0f)
            putParcelable("order", orderInfo)
        }
        addFragment(R.id.fl_full_menu_container, fragment, "FeedbackFragment")
    }

    /** A tracked order is shown on the order status screen. */
    override fun openOrderDetails(order: OrderHistoryList) {
        addFragment(R.id.fl_full_menu_container, OrderStatusFragment.newInstance(order.id, 0f, false, true), "OrderStatusFragment")
    }

    override fun navigateToTrackOrder(trackOrderFor: OrderConstants.TrackOrderFor, orderId: String) = notAvailable()

    override fun onOrderStatusUpdated(order: OrderHistoryList?, status: OrderHistoryList.OrderStatus?) {}

    override fun onRatingSubmitted(stars: Int, isReasonEntered: Boolean) {
        supportFragmentManager.popBackStack()
    }

    override fun onChangeOrderClicked(orderId: String?) = notAvailable()

    /** The cancel-order dialog's button: it follows the failure's first attribute. */
    class CancelOrderCallback(private val activity: HomeActivity) {
        fun onAction(attribute: Attributes?) {
            activity.navigateToTab(0, 0f, true)
        }
    }

    companion object {
        val LOCATION_SCREENS = listOf("LocationFragment", "DeliveryPickupFragment", "DineInFragment", "DriveThruFragment")
    }
}
