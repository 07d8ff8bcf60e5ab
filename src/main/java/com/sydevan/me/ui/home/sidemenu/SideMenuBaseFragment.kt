/*
 * Runs a slide-out side menu that sits behind the main content. openMenu shrinks the content
 * holder and slides it aside while the menu panel fades in, and closeMenu and closeMenuImmediately
 * undo that. onCreateView inflates the shared shell, puts the subclass layout into the holder,
 * binds the views, gets SideMenuViewModel, wires its LiveData observers and fills the header, menu
 * list and profile area. Header taps and list-row taps close the menu at once, then hand
 * navigation to the hosting activity through SideMenuHost, which onAttach requires. The list
 * content and the meaning of each row position both depend on the view model's login state, so
 * setupMenuList and onMenuItemSelected must stay in step.
 */
package com.sydevan.me.ui.home.sidemenu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.sydevan.me.App
import com.sydevan.me.data.model.MultiProfileData
import com.sydevan.me.data.preference.PrefManager
import com.bumptech.glide.Glide
import com.kfc.ksa.R
import com.pelrolia.sdk.presentation.common.callback.loyaltyFailureDialogListener
import com.pelrolia.sdk.presentation.common.utils.LoyaltyDialogUtils
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.base.Event
import com.plateform.api.model.onboarding.UserModel
import com.plateform.api.repo.DPODAdpRepo
import com.plateform.notificationcenter.enums.EventServiceType
import com.sydevan.me.ui.home.FragmentEventObserver
import app.core.common.shared.support.misc.BaseFragment
import app.shared.core.common.support.util.Analytics
import app.shared.core.common.support.util.FirebaseHandler
import app.core.common.shared.support.misc.GlideOptionsBuilder
import app.shared.core.common.support.util.HomeHost
import app.shared.core.common.support.util.HomeRepository
import app.shared.core.common.support.util.LanguageHelper
import app.core.common.shared.support.misc.LiveEvent
import app.shared.core.common.support.util.MenuConfigCallback
import app.core.common.shared.support.misc.ObserverDispatcher
import app.core.common.shared.support.misc.NetworkUtils
import app.shared.core.common.support.util.NotificationCenter
import app.core.common.shared.support.misc.ObserverSwitch
import app.core.common.shared.support.misc.ClickDebouncer
import app.shared.core.common.support.util.ValueObserver
import app.core.common.shared.support.misc.AppHolder
import app.core.common.shared.support.misc.SnackbarUtils
import app.shared.core.common.support.util.SideMenuViewModel
import app.core.common.shared.support.misc.StringUtils
import app.shared.core.common.support.util.UserStateObserver
import app.shared.core.common.support.util.ViewModelFactory
import app.shared.core.common.support.util.ViewModelSupplier
import java.util.Locale

/**
 * Abstract base for the side menu screen: subclasses give layoutId and onMenuRefresh, and the
 * adapter reports row taps back here through onMenuItemSelected.
 */
abstract class SideMenuBaseFragment : BaseFragment(), SideMenuAdapter.OnMenuItemClickListener {
    @BindView(R.id.fl_header)
    lateinit var flHeader: FrameLayout

    @BindView(R.id.tv_footer)
    lateinit var tvFooter: AppCompatImageView

    @BindView(R.id.tv_country)
    lateinit var tvCountry: AppCompatTextView

    @BindView(R.id.iv_flag)
    lateinit var ivFlag: AppCompatImageView

    @BindView(R.id.side_menu_container)
    lateinit var sideMenuContainer: FrameLayout

    @BindView(R.id.cl_side_menu_container)
    lateinit var rlSideMenuContainer: ConstraintLayout

    @BindView(R.id.ns_items)
    lateinit var nestedScrollView: NestedScrollView

    @BindView(R.id.rl_guest_login)
    lateinit var rlGuestLogin: RelativeLayout

    @BindView(R.id.tv_text)
    lateinit var tvText: AppCompatTextView

    @BindView(R.id.tv_login)
    lateinit var tvLogin: AppCompatTextView

    @BindView(R.id.rl_login)
    lateinit var rlLogin: RelativeLayout

    @BindView(R.id.ll_rewards)
    lateinit var llRewards: LinearLayout

    @BindView(R.id.tv_rewards_points)
    lateinit var tvRewardsPoints: AppCompatTextView

    @BindView(R.id.tv_image)
    lateinit var tvImage: AppCompatTextView

    @BindView(R.id.tv_name)
    lateinit var tvName: AppCompatTextView

    @BindView(R.id.rv_side_menu)
    lateinit var rvSideMenu: RecyclerView

    @BindView(R.id.v)
    lateinit var v: View

    @BindView(R.id.v2)
    lateinit var v2: View

    @BindView(R.id.tv_phone)
    lateinit var tvPhone: AppCompatTextView

    @BindView(R.id.iv_image)
    lateinit var ivImage: AppCompatImageView

    @BindView(R.id.tv_country_name)
    lateinit var tvCountryName: AppCompatTextView

    @BindView(R.id.tv_language)
    lateinit var tvLanguage: AppCompatTextView

    @BindView(R.id.tv_contact)
    lateinit var tvContact: AppCompatTextView

    @BindView(R.id.tv_change)
    lateinit var tvChange: AppCompatTextView

    @BindView(R.id.iv_noti)
    lateinit var ivNoti: AppCompatImageView

    @BindView(R.id.iv_kfc_cr)
    lateinit var ivKfcCr: AppCompatImageView

    @BindView(R.id.frame_noti)
    lateinit var frameNoti: FrameLayout

    @BindView(R.id.tv_version)
    lateinit var tvVersion: AppCompatTextView
    /**
     * Found with findViewById in onCreateView rather than through a binding; it is made visible by
     * openMenu and hidden again by closeMenu.
     */
    lateinit var overlayView: View

    /**
     * Set true by openMenu and false by both close methods; it only records state and starts no
     * animation.
     */
    var isOpen = false
    /**
     * Assigned in onAttach, so any use before attach throws UninitializedPropertyAccessException;
     * some click branches check isInitialized first.
     */
    lateinit var host: SideMenuHost
    /**
     * Captured in onCreate; onCreateView dereferences it with !!, so it must be non-null by then.
     */
    var hostActivity: AppCompatActivity? = null
    /**
     * Passed as the reward flag when the host opens rewards; starts false.
     */
    var rewardsFlag = false
    /**
     * Content container that receives the subclass layout and is scaled and moved when the menu
     * opens or closes.
     */
    lateinit var sideMenuHolder: FrameLayout
    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView.
     */
    lateinit var unbinder: Unbinder

    /**
     * Assigned in onCreateView, so menuOffset, closeMenu and the click handlers that read it must
     * not run before the view is created.
     */
    lateinit var viewModel: SideMenuViewModel
    /**
     * Layout resource placed inside sideMenuHolder; a value of -1 skips that step.
     */
    abstract val layoutId: Int
    abstract fun onMenuRefresh()

    /**
     * Fails fast with an IllegalStateException whose message comes from resources when the context
     * does not implement SideMenuHost.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        host =
            context as? SideMenuHost ?: throw IllegalStateException(
                context.resources.getString(R.string.host_must_implement_iloginhost)
            )
    }

    /**
     * The safe-call cast keeps null when there is no activity, but throws ClassCastException if
     * the activity is not an AppCompatActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity = activity as AppCompatActivity?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_side_menu, container, false)
        sideMenuHolder = rootView.findViewById(R.id.side_menu_container)
        overlayView = rootView.findViewById(R.id.overlay_view)
        overlayView.setOnTouchListener(ClickDebouncer(3, this))

        if (layoutId != -1) {
            // Clears any earlier child so a second view creation does not stack two copies of the
            // subclass layout.
            if (sideMenuHolder.childCount >= 1) {
                sideMenuHolder.removeAllViews()
            }

            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // A null inflater silently leaves the holder empty. The layout is inflated with no
            // parent, so MATCH_PARENT params are passed explicitly when adding it.
            val inflater = hostActivity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
            if (inflater != null) {
                val v = inflater.inflate(layoutId, null)
                sideMenuHolder.addView(v, params)
            }
        }


        // Must follow the holder inflation above and come before any bound field is used below.
        unbinder = ButterKnife.bind(this, rootView)

        val viewModelFactory = ViewModelFactory(HomeRepository(AppHolder.get()))
        viewModel =
            ViewModelSupplier(activity, viewModelFactory).get(SideMenuViewModel::class.java)

        if (viewModel.language.equals("Ar", ignoreCase = true))
            tvLanguage.text =
                "English"
        else
            tvLanguage.text =
                "عربى"

        // Observers are registered before the values are seeded below; LiveData keeps only the
        // latest value and delivers it once this owner becomes active.
        viewModel.languageLiveData.observe(this, UserStateObserver(this, 11))
        viewModel.userLiveData.observe(this, ObserverDispatcher(this, 15))
        // After refresh, the customer care number and user are seeded straight from stored
        // preferences, so the observers have values even before anything new arrives.
        viewModel.refresh()
        viewModel.customerCareLiveData.value = viewModel.repository.dataProvider.prefManager.customerCareNumber
        viewModel.userLiveData.value =
            viewModel.repository.dataProvider.prefManager.userModel

        viewModel.rewardsLiveData.observe(this, FragmentEventObserver(this, 18))
        viewModel.navigationLiveData.observe(this, ObserverSwitch(this, 16))
        // The label offers the other language: lang_arabic when the current language is "En" in
        // any case, otherwise lang_english. It replaces the text set in the branch above.
        tvLanguage.text = getString(
            if (viewModel.language.equals(
                    "En",
                    ignoreCase = true
                )
            ) R.string.lang_arabic else R.string.lang_english
        )
        // Reads the login state now, so the list matches the user known when the view is built;
        // showUserDetails rebuilds it later.
        setupMenuList()
        tvText.text =
            GlideOptionsBuilder.forContext(App.appContext)
                .getString(R.string.login_to_unlock)
        updateProfileInfo()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @OnClick(
        R.id.iv_kfc_cr,
        R.id.rl_login,
        R.id.rl_guest_login,
        R.id.tv_contact,
        R.id.tv_language,
        R.id.ll_rewards,
        R.id.frame_noti
    )
    /**
     * Every tap first closes the menu without animation, then sends the action to the host.
     */
    fun onViewClicked(view: View) {
        closeMenuImmediately()
        when (view.id) {
            R.id.iv_kfc_cr -> if (::host.isInitialized) host.showKfcCr(true, true)

            R.id.tv_contact -> {
                Analytics.trackClick("Call Support")
                host.callSupport()
            }

            R.id.rl_guest_login -> host.openGuestLogin()

            R.id.rl_login -> host.openLogin()

            // Changing language first asks for the menu configuration of the saved store. The
            // language is switched only when the callback posts to mutableLiveEvent, so no switch
            // happens if the callback never posts.
            R.id.tv_language -> {
                val repo: HomeRepository = viewModel.repository
                val mutableLiveEvent = LiveEvent<Event<*>>()
                val address: SavedAddress? = repo.dataProvider.prefManager.savedAddress

                // The store's id wins over the address's storeId; with no saved address, or with
                // both parts null, the request uses 0. Example: store null and address.storeId 12
                // gives 12.
                val storeId = when {
                    address?.store != null -> address.store.storeId
                    address?.address != null -> address.address.storeId
                    else -> 0
                }

                // The request is built from the same saved address, which may be null.
                val request = repo.buildMenuRequest(address)

                DPODAdpRepo(repo.dataProvider.apiService).hitMenuConfigDetailApi(
                    storeId, request, MenuConfigCallback(viewModel, mutableLiveEvent)
                )
                // Tied to viewLifecycleOwner so it stops with the view. The event content is not
                // used: current "En" in any case switches to "Ar", and anything else switches to
                // "En".
                mutableLiveEvent.observe(viewLifecycleOwner, object : ValueObserver<Any?> {
                    override fun onChanged(o: Any?) {
                        val event = o as Event<*>?
                        host.changeLanguage(
                            if (LanguageHelper.getCurrentLanguage().equals(
                                    "En",
                                    ignoreCase = true
                                ) ) "Ar"  else "En"
                        )
                    }
                })
            }

            // Rewards open only when the view model has a non-empty local number; otherwise a
            // dialog asks the user to add one. refreshRewards runs in both cases.
            R.id.ll_rewards -> {
                if (!StringUtils.isEmpty(viewModel.localNumber)) host.openRewards(
                    viewModel.userId,
                    rewardsFlag
                )
                else showLocalNumberDialog(
                    getString(R.string.add_local_number_),
                    getString(R.string.please_add_your_local_number_to_access_kfc_rewards),
                    getString(R.string.add_number)
                )
                host.refreshRewards()
            }

            R.id.frame_noti -> if (::host.isInitialized) {
                // Guests are sent to login with this class name as the tag; logged-in users go to
                // the notification screen.
                if (!viewModel.isUserLoggedIn) host.requireLogin("SideMenuBaseFragment") else {
                    val notificationCenter: NotificationCenter? =
                        NotificationCenter.getInstance()
                    if (notificationCenter != null) when (EventServiceType.FIREBASE.ordinal) {
                        2 -> FirebaseHandler.reset()

                        0 -> FirebaseHandler.reset()
                    }
                    host.openNotifications()
                }
            }
        }
    }

    /**
     * Logs an analytics event, then shrinks the content to 70% and slides it by menuOffset over
     * 250 ms, while the menu panel grows back to full scale and opacity after a 100 ms delay. The
     * status bar turns white only when the activity is a HomeHost.
     */
    fun openMenu() {
        val bundle = Bundle()
        bundle.putString("EventCategory", "SideMenuOpen")
        bundle.putString("EventAction", "ClickedOnSideMenu")
        Analytics.trackEvent("ClickedOnHome", "Home", bundle)
        isOpen = true
        sideMenuHolder.animate().scaleY(0.7f).scaleX(0.7f).setDuration(250)
            .translationX(menuOffset)
        overlayView.animate().scaleY(0.7f).scaleX(0.7f).setDuration(250)
            .translationX(menuOffset)
        rlSideMenuContainer.animate().setStartDelay(100).scaleX(1.0f).scaleY(1.0f).alpha(1f)
            .setDuration(150)
        if (activity != null && activity is HomeHost) (activity as HomeHost).setStatusBar(
            GlideOptionsBuilder.forContext(App.appContext).getColor(R.color.white),
            true
        )
        overlayView.visibility = View.VISIBLE
    }

    /**
     * Half the screen width in pixels, negated for Arabic so the content moves the other way.
     * Example: a 1080 px width gives 540f, or -540f when the language is "Ar".
     */
    val menuOffset: Float
        get() {
            val offset = (displayMetrics.widthPixels * 0.5).toFloat()
            return if (viewModel.language
                    .equals("Ar", ignoreCase = true)
            ) -1.0f * offset else offset
        }

    /**
     * Resets the menu state in the view model, returns the content to full size and zero shift
     * over 250 ms, returns the panel to 1.3 scale and 0.3 alpha, and hides the overlay.
     */
    fun closeMenu() {
        viewModel.resetMenu()
        isOpen = false
        sideMenuHolder.animate().scaleY(1.0f).scaleX(1.0f).setDuration(250).translationX(0f)
        overlayView.animate().scaleY(1.0f).scaleX(1.0f).setDuration(250).translationX(0f)
        rlSideMenuContainer.animate().scaleX(1.3f).scaleY(1.3f).alpha(0.3f).setDuration(150)
        overlayView.visibility = View.GONE
    }

    /**
     * Used before every navigation: the content snaps back with zero duration and the overlay
     * scale is set directly rather than animated.
     */
    fun closeMenuImmediately() {
        viewModel.resetMenu()
        isOpen = false
        sideMenuHolder.animate().scaleY(1.0f).scaleX(1.0f).translationX(0f).setDuration(0)
        rlSideMenuContainer.animate().scaleX(1.3f).scaleY(1.3f).alpha(0.3f).setDuration(50)
        overlayView.scaleX = 1.0f
        overlayView.scaleY = 1.0f
    }

    fun scrollToTop() {
        nestedScrollView.smoothScrollTo(0, 0)
    }

    /**
     * Looks for the stored profile whose country name matches the selected country, ignoring case.
     * If none matches, or its phone is empty, the text falls back to the SIDE_MENU_VERIFY_NUMBER
     * preference, or to the add-number label if that preference is not set.
     */
    fun updateProfileInfo() {
        val multiProfiles = AppHolder.get().prefManager.multiProfiles
        val selectedCountry = PrefManager.getSelectedCountry()
        val multiProfileData: MultiProfileData? =
            multiProfiles?.firstOrNull {
                it.countryName.equals(
                    selectedCountry,
                    ignoreCase = true
                )
            }

        tvPhone.text = multiProfileData?.takeIf { !StringUtils.isEmpty(it.phoneNumber) }
            ?.let {
                // Only the "+" is removed before formatting. For example, code "+44" and number
                // "123" give the template filled with "44" and "123".
                val countryCode = it.countryCode.replace("+", "")
                String.format(
                    GlideOptionsBuilder
                        .forContext(App.appContext)
                        .getString(R.string.country_code_phone_number),
                    countryCode,
                    it.phoneNumber
                )
            } ?: viewModel.repository.dataProvider.prefManager.preferences.getString(
            "SIDE_MENU_VERIFY_NUMBER",
            GlideOptionsBuilder
                .forContext(App.appContext)
                .getString (R.string.add_local_number_sidemenu_label)
        )

        // Upper-cased with the device's default locale, so the result can differ by locale.
        tvCountryName.text = PrefManager.getSelectedCountry().uppercase(Locale.getDefault())
        // The flag URL is built from the stored home image base and the selected country, then
        // Glide loads it into ivFlag.
        Glide.with(requireContext()).load(SnackbarUtils.buildFlagUrl(AppHolder.get().prefManager.homeImageUrl,
            PrefManager.getSelectedCountry()
        )).into(ivFlag)

        // When customer care is enabled, the image entry replaces the text contact entry; the two
        // are never shown together.
        if(viewModel.repository.dataProvider.prefManager.isCustomerCareEnabled(true)) {
            tvContact.visibility = View.GONE
            ivKfcCr.visibility = View.VISIBLE
        } else {
            ivKfcCr.visibility = View.GONE
            tvContact.visibility = View.VISIBLE
        }
    }

    /**
     * Points stay hidden until setRewardsPoints is called, even when the rewards row itself is
     * shown.
     */
    fun setRewardsVisibility(visibility: Int) {
        llRewards.visibility = visibility
        tvRewardsPoints.visibility = View.GONE
    }

    /**
     * Example: 250 becomes "250 " followed by the localized points word.
     */
    fun setRewardsPoints(points: Int) {
        tvRewardsPoints.visibility = View.VISIBLE
        tvRewardsPoints.text = points.toString() + " " + getString(R.string.points)
    }

    /**
     * Logging in also shows the notification frame and resets its icon to the default. Logging out
     * only swaps the two rows and leaves the notification frame as it was.
     */
    fun updateLoginState(loggedIn: Boolean) {
        if (loggedIn) {
            rlGuestLogin.visibility = View.GONE
            rlLogin.visibility = View.VISIBLE
            frameNoti.visibility = View.VISIBLE
            ivNoti.setImageResource(R.drawable.ic_notification_home)
        } else {
            rlGuestLogin.visibility = View.VISIBLE
            rlLogin.visibility = View.GONE
        }
    }

    /**
     * Builds a new adapter on each call. The array is chosen by isLoggedIn, and onMenuItemSelected
     * maps positions against that same array, so editing either array means editing that mapping
     * too.
     */
    fun setupMenuList() {
        val viewList: Array<String>
        val loggedIn = viewModel.isLoggedIn

        viewList = if (loggedIn) {
            resources.getStringArray(R.array.loginMenuOptions)
        } else {
            resources.getStringArray(R.array.menuOptions)
        }

        val adapter: SideMenuAdapter = SideMenuAdapter(loggedIn, viewList, this)
        rvSideMenu.layoutManager = LinearLayoutManager(context)
        rvSideMenu.adapter = adapter
    }

    /**
     * A null user leaves the header unchanged. The list is rebuilt because the login state may
     * have changed since onCreateView.
     */
    fun showUserDetails(userModel: UserModel?) {
        if (userModel == null) return
        // The avatar text is the first character of the name; an empty name gives blank avatar and
        // name text.
        tvImage.text = if (StringUtils.isEmpty(userModel.name)) "" else "" + userModel.name[0]
        tvName.text = if (StringUtils.isEmpty(userModel.name)) "" else userModel.name

        setupMenuList()
    }

    /**
     * The unread icon shows only for a positive count; null, zero or negative counts show the
     * default icon.
     */
    fun updateNotificationIcon(count: Int?) {
        if (count != null && count > 0) {
            ivNoti.setImageResource(R.drawable.ic_notification_bell_unread)
        } else ivNoti.setImageResource(R.drawable.ic_notification_home)
    }


    /**
     * Shows the installed version name, or an empty string when there is no context or the version
     * name is null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvVersion.text = context?.run {
            packageManager.getPackageInfo(this.packageName, 0)
        }?.versionName ?: ""
    }

    /**
     * The logged-in list has one more row at position 4, which opens login, so every later row
     * sits one position higher than in the guest list. For example, Feedback is 5 when logged in
     * and 4 for guests. Positions with no branch do nothing.
     */
    override fun onMenuItemSelected(position: Int) {
        closeMenuImmediately()
        if (viewModel.isLoggedIn) {
            when (position) {
                0 -> {
                    Analytics.trackClick("TrackOrder")
                    host.openTrackOrder()
                }

                1 -> {
                    Analytics.trackClick("OrderHistory")
                    host.openOrderHistory()
                }

                2 -> {
                    // The order is reset before switching to the first tab.
                    viewModel.resetOrder()
                    host.navigateToTab(0, 0f, true)
                }

                3 -> {
                    Analytics.trackClick("ExploreMenu")
                    host.openExplore()
                }

                4 -> host.openLogin()
                5 -> {
                    Analytics.trackClick("Feedback")
                    host.openFeedback()
                }

                6 -> {
                    Analytics.trackClick("FAQ")
                    // FAQ, terms and nutrition need the network; when it is down, a no-internet
                    // message appears instead and the host is not called.
                    if (NetworkUtils.isNetworkAvailable()) host.openFaq() else showMessage(
                        getString(R.string.txt_no_internet)
                    )
                }

                7 -> {
                    Analytics.trackClick("T&C")
                    if (NetworkUtils.isNetworkAvailable()) host.openTermsAndConditions() else showMessage(
                        getString(R.string.txt_no_internet)
                    )
                }

                8 -> {
                    Analytics.trackClick("Nutrition")
                    if (NetworkUtils.isNetworkAvailable()) host.openNutrition() else showMessage(getString(R.string.txt_no_internet))
                }
            }
        } else {
            // Guest positions match the logged-in ones up to 3, then shift down by one because
            // there is no login row.
            when (position) {
                0 -> {
                    Analytics.trackClick("TrackOrder")
                    host.openTrackOrder()
                }

                1 -> {
                    Analytics.trackClick("OrderHistory")
                    host.openOrderHistory()
                }

                2 -> {
                    viewModel.resetOrder()
                    host.navigateToTab(0, 0f, true)
                }

                3 -> {
                    Analytics.trackClick("ExploreMenu")
                    host.openExplore()
                }
                4 -> {
                    Analytics.trackClick("Feedback")
                    host.openFeedback()
                }
                5 -> {
                    Analytics.trackClick("FAQ")
                    if (NetworkUtils.isNetworkAvailable()) host.openFaq() else showMessage(
                        getString(R.string.txt_no_internet)
                    )
                }
                6 -> {
                    Analytics.trackClick("T&C")
                    if (NetworkUtils.isNetworkAvailable()) host.openTermsAndConditions() else showMessage(
                        getString(R.string.txt_no_internet)
                    )
                }
                7 -> {
                    Analytics.trackClick("Nutrition")
                    if (NetworkUtils.isNetworkAvailable()) host.openNutrition() else showMessage(getString(R.string.txt_no_internet))
                }
            }
        }
    }

    /**
     * Shows or hides only the frame; the icon inside is set by updateLoginState and
     * updateNotificationIcon.
     */
    fun setNotificationVisible(visible: Boolean){
        frameNoti.visibility = if(visible) View.VISIBLE else View.GONE

    }

    /**
     * Shows the loyalty failure dialog with the given texts and both boolean options off. Only the
     * positive button acts, by opening login; the close and terms callbacks do nothing.
     */
    fun showLocalNumberDialog(
        title: String,
        message: String,
        positiveButtonText: String
    ) {
        LoyaltyDialogUtils.showFailureDialog(
            activity,
            title,
            message,
            "",
            positiveButtonText,
            false,
            false,
            object : loyaltyFailureDialogListener {
                override fun crossButtonClicked() {
                }

                override fun positiveButtonClicked() {
                    host.openLogin()
                }

                override fun termsConditionClicked() {
                }
            })
    }

    /**
     * Contract the hosting activity must implement, checked in onAttach; every navigation from the
     * menu goes through these calls.
     */
    interface SideMenuHost {
        fun showKfcCr(
            isOpen: Boolean,
            isAnimated: Boolean
        )

        fun openLogin()
        fun openGuestLogin()
        fun openExplore()
        fun openRewards(memberId: String?, hasReward: Boolean)
        fun refreshRewards()
        fun callSupport()
        fun openOrderHistory()
        fun openFeedback()
        fun openFaq()
        fun openTermsAndConditions()
        fun changeLanguage(language: String?)
        fun openTrackOrder()
        fun openNotifications()
        fun requireLogin(tag: String?)
        fun navigateToTab(
            position: Int,
            targetTransitionOffset: Float,
            updateFooter: Boolean
        )

        fun openNutrition()
    }

    companion object {
        const val initialValue = 0
    }
}
