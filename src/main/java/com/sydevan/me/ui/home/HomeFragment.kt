/*
 * Home screen built on the side-menu base. Its view fields are bound externally; the cart view
 * model is shared with the host activity, while the home view model belongs to this fragment. Once
 * the view exists, onMenuRefresh draws the header from the saved address and login state, and
 * setupOrderModeTabs adds one tab per order mode the country config leaves on. Clicks go through
 * onViewsClicked to the host activity for the cart, location changes, notifications and order
 * modes. ORDER_MODES links each config type to the saved address's numeric type and its label.
 */
package com.sydevan.me.ui.home

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.kfc.ksa.R
import com.sydevan.me.ui.home.sidemenu.SideMenuBaseFragment
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.core.common.shared.support.misc.AppInjector
import app.core.common.shared.support.misc.CartViewModel
import com.pelrolia.sdk.domain.model.onboarding.AuthResponseModel
import com.plateform.api.model.geocoder.Location
import common.HomeViewModel
import com.sydevan.me.data.preference.PrefManager

/**
 * The home screen: the side menu's shell around the home layout. HomeFragment_ViewBinding binds
 * these fields and sends every click to onViewsClicked.
 */
class HomeFragment : SideMenuBaseFragment() {
    @JvmField var tvTag: AppCompatTextView? = null
    @JvmField var tvAdress: AppCompatTextView? = null
    @JvmField var ivMenu: ImageView? = null
    @JvmField var frameDeliveryType: FrameLayout? = null
    @JvmField var btnChangeLocation: AppCompatButton? = null
    @JvmField var rvHome: RecyclerView? = null
    @JvmField var fbCart: FloatingActionButton? = null
    @JvmField var tvCartCount: AppCompatTextView? = null
    @JvmField var tvDeliverTo: AppCompatTextView? = null
    @JvmField var ivPromoBanner: AppCompatImageView? = null
    @JvmField var ivPromoClose: AppCompatImageView? = null
    @JvmField var clPromo: ConstraintLayout? = null
    @JvmField var clToolbar: ConstraintLayout? = null
    @JvmField var rlNoInternetError: RelativeLayout? = null
    @JvmField var btnRetry: AppCompatButton? = null
    @JvmField var tbDeliveryType: TabLayout? = null
    @JvmField var clScanQR: ConstraintLayout? = null
    @JvmField var tbFloatingMenu: TabLayout? = null
    @JvmField var shimmerFrameLayout: ShimmerFrameLayout? = null
    @JvmField var consContent: ConstraintLayout? = null
    @JvmField var ivHomeNoti: AppCompatImageView? = null
    @JvmField var clHomeNoti: ConstraintLayout? = null
    @JvmField var rlOrderModeNotAvailableHeader: LinearLayout? = null
    @JvmField var rlOrderModeNotAvailable: LinearLayout? = null
    @JvmField var ivOrderModeNotAvailable: AppCompatImageView? = null
    @JvmField var tvOrderModeNotAvailable: AppCompatTextView? = null

    /** The loyalty member state (null until known) and what the loyalty strip shows. */
    @JvmField var authResponseModel: AuthResponseModel? = null
    @JvmField var loyaltyViewData: Any? = null
    @JvmField var loyaltyMember = false
    /** Set by the shared observer when home must reload on return. */
    @JvmField var shouldRefresh: Boolean? = null
    @JvmField var currentLocation: Location? = null
    lateinit var cartViewModel: CartViewModel
    lateinit var homeViewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity through the injector's factory, so this fragment shares one cart
        // instance with the activity's other screens.
        cartViewModel = ViewModelProvider(requireActivity(), AppInjector.provideCartViewModelFactory())
            .get(CartViewModel::class.java)
        // Scoped to this fragment, so each new fragment instance gets its own.
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    /** Shows the loyalty strip's data for a member or a non-member. */
    fun updateLoyaltyView(data: Any?, isMember: Boolean) {
        // Only stores both values for later reads; this method touches no view itself.
        loyaltyViewData = data
        loyaltyMember = isMember
    }

    override val layoutId: Int
        get() = R.layout.fragment_home

    /** The header starts in the saved user's state (guest when there is none). */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onMenuRefresh()
        setupOrderModeTabs()
    }

    /** Redraws the header's saved place and the menu for the current user and login state. */
    override fun onMenuRefresh() {
        // Returns before any view exists, when the bound fields would still be null.
        if (view == null) return
        val saved = PrefManager.getInstance().savedAddress
        // Picks the mode whose numeric type equals the saved delivery type. For example, a saved
        // type of 1 matches PICKUP and shows its label with the address description, or the
        // store's localized name when there is no description. With no saved address or an
        // unmatched type, the tag and address text keep their previous values.
        ORDER_MODES.firstOrNull { it.second == saved?.deliveryType }?.let {
            tvTag?.setText(it.third)
            tvAdress?.text = saved?.address?.description ?: saved?.store?.localizedName
        }
        updateProfileInfo()
        updateLoginState(viewModel.isLoggedIn)
        setupMenuList()
    }

    fun onViewsClicked(view: View) {
        when (view.id) {
            R.id.iv_menu -> if (isOpen) closeMenu() else openMenu()
            R.id.iv_promo_close -> clPromo?.visibility = View.GONE
            R.id.cl_promo -> host.openExplore()
            R.id.fb_cart -> (activity as? HomeActivity)?.onCartOpened()
            // Retry only redraws from saved state; it fetches nothing itself.
            R.id.btn_retry -> onMenuRefresh()
            R.id.cl_home_noti ->
                if (!viewModel.isUserLoggedIn) host.requireLogin("HomeFragment") else host.openNotifications()
            // Every header and location control, including the QR area, leads to the same location
            // change on the host; outside a HomeActivity these taps do nothing.
            R.id.tv_tag, R.id.tv_address, R.id.tv_deliver_to, R.id.btn_change_location,
            R.id.rl_order_mode_not_available_header, R.id.rl_order_mode_not_available_footer,
            R.id.tv_country_name, R.id.iv_flag, R.id.btn_change_country, R.id.cl_scan_qr ->
                (activity as? HomeActivity)?.changeLocation()
            // A tap on the shrunk home screen closes the open menu.
            else -> if (isOpen) closeMenu()
        }
    }

    /** The order modes the country's config doesn't turn off, as tabs; a tap opens the mode's screen. */
    private fun setupOrderModeTabs() {
        // Without the tab layout, no tabs and no listener are added.
        val tabs = tbDeliveryType ?: return
        // Collects only the types whose flag is explicitly false. Entries with a true or null flag
        // stay on, so an empty or missing config shows all four modes.
        val off = PrefManager.getInstance().addressTypeConfigs.orEmpty().filter { it?.isEnable == false }.map { it?.type }
        // Tabs are added unselected, in ORDER_MODES order, each tagged with its config type so the
        // listener can route it.
        for (mode in ORDER_MODES) if (mode.first !in off) tabs.addTab(tabs.newTab().setText(mode.third).setTag(mode.first), false)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = openOrderMode(tab.tag as String)
            // Reselecting the current tab opens its mode again, because selection alone does not
            // fire for a tab that is already selected.
            override fun onTabReselected(tab: TabLayout.Tab) = openOrderMode(tab.tag as String)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
    }

    private fun openOrderMode(type: String) {
        // Outside a HomeActivity nothing opens; an unknown type matches no branch and is ignored.
        val host = activity as? HomeActivity ?: return
        when (type) {
            "DELIVERY" -> host.openDelivery(false, false)
            "PICKUP" -> host.openStorePickup(false, false, false)
            "DINEIN" -> host.openDineIn(false, false, false)
            "DRIVETHRU" -> host.openDriveThru(false, false, false)
        }
    }

    companion object {
        /** The order modes: the config's type, the saved place's order type and the mode's name. */
        val ORDER_MODES = listOf(Triple("DELIVERY", 2, R.string.delivery), Triple("PICKUP", 1, R.string.pickup),
            Triple("DINEIN", 4, R.string.dine_in), Triple("DRIVETHRU", 5, R.string.drive_through))

        /** The located address is shown as the delivery address. */
        @JvmStatic
        fun handleLocation(fragment: HomeFragment, location: Location?) {
            // The location is kept even when null; the text changes only when the location has an
            // address, so otherwise the previous text stays.
            fragment.currentLocation = location
            if (location?.address != null) fragment.tvAdress?.text = location.address
        }
    }
}
