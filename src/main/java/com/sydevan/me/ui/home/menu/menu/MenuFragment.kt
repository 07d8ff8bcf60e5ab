/*
 * Shows the menu as a row of category tabs over a pager of product-list pages, with a cart bar
 * that follows a shared cart view model. onAttach checks that the host implements MenuHost,
 * onCreate reads the starting category, product and highlight flag, and onCreateView binds the
 * views. onViewCreated then builds the presenter, gets the cart view model and starts
 * loadCategories. loadCategories feeds setupCategories, which builds the tabs and pages and posts
 * a PagerSetupTask; that task attaches the tab mediator and a page callback that loads each page's
 * products when it is selected. Cart actions from the presenter go to the view model, and a
 * quantity increase also flies the product thumbnail toward the cart bar.
 */
package com.sydevan.me.ui.home.menu.menu

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.sydevan.me.App
import com.sydevan.me.data.db.entity.ImageEtag
import com.sydevan.me.data.model.QuantityChange
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.custonviews.AddToCartView
import com.sydevan.me.ui.home.HomeActivity
import com.sydevan.me.util.DialogHelper
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.kfc.ksa.R
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.db.entity.menu.Customization
import com.plateform.api.db.entity.menu.CustomizationTable
import com.plateform.api.db.entity.menu.ProductDbDto
import com.plateform.api.db.entity.menu.ProductUiDto
import com.plateform.api.model.menu.CategoryModel
import com.plateform.api.model.menu.CategoryAndTagModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import app.core.common.shared.support.misc.BaseFragment
import app.core.common.shared.support.misc.MenuPagerAdapter
import app.core.common.shared.support.misc.PrefUtils
import app.core.common.shared.support.misc.ViewCallback
import app.core.common.shared.support.misc.AppHolder
import app.core.common.shared.support.misc.CartRepository
import app.core.common.shared.support.misc.GlideOptionsBuilder
import app.core.common.shared.support.misc.NetworkUtils
import app.core.common.shared.support.misc.CartUpdate
import app.core.common.shared.support.misc.CartViewModel
import app.core.common.shared.support.misc.StringUtils
import app.core.common.shared.support.misc.CartViewModelFactory
import app.core.common.shared.support.misc.ViewModelProvider
import app.core.common.shared.support.misc.MenuRepository
import app.core.common.shared.support.misc.LocaleManager
import app.core.common.shared.support.misc.AnalyticsHelper
import app.core.common.shared.support.misc.CartUtils
import app.core.common.shared.support.misc.DimensionUtils
import app.core.common.shared.support.misc.EtagSignature
import app.core.common.shared.support.misc.MenuInterpolator
import app.core.common.shared.support.misc.SchedulerHolder

/**
 * Acts as the TabLayout listener and as the view callback of its MenuPresenter, so list events
 * arrive here and are passed on to CartViewModel or to the host.
 */
class MenuFragment : BaseFragment(), TabLayout.OnTabSelectedListener, MenuPresenter.MenuView {
    @BindView(R.id.rv_menu)
    lateinit var rvMenu: RecyclerView
    @BindView(R.id.cart)
    lateinit var cvCart: ConstraintLayout
    @BindView(R.id.cons_add_to_cart)
    lateinit var consAddToCart: ConstraintLayout
    @BindView(R.id.cl_lto_terms)
    lateinit var clTermsCondition: ConstraintLayout
    @BindView(R.id.tv_items)
    lateinit var tvItems: AppCompatTextView
    @BindView(R.id.tv_items_label)
    lateinit var tvItemsLabel: AppCompatTextView
    @BindView(R.id.tv_saved)
    lateinit var tvSaved: AppCompatTextView
    @BindView(R.id.tv_know_more)
    lateinit var tvKnowMore: AppCompatTextView
    @BindView(R.id.tv_price)
    lateinit var tvTotalPrice: AppCompatTextView
    @BindView(R.id.iv_product_image)
    lateinit var ivProductImage: AppCompatImageView
    @BindView(R.id.tv_add_to_cart)
    lateinit var tvAddToCrt: AppCompatTextView
    @BindView(R.id.tv_mega_menu)
    lateinit var ivMegaMenu: AppCompatTextView
    @BindView(R.id.tb)
    lateinit var tabLayout: TabLayout
    @BindView(R.id.vp_menu)
    lateinit var vpMenu: ViewPager2
    /**
     * Parent layout that the temporary flying thumbnail views are added to and removed from in
     * flyImageToCart.
     */
    @BindView(R.id.container)
    lateinit var container:ConstraintLayout
    /**
     * Set in onAttach to the attaching context, which must implement MenuHost; the click and
     * callback handlers dereference it with !!.
     */
    var host: MenuHost? = null
    var fragmentContext: Context? = null
    var unbinder: Unbinder? = null
    /**
     * Index of the page whose category matches categoryId, set while setupCategories builds pages;
     * it is then used to select the tab and the pager page.
     */
    var selectedTabIndex = 0
    /**
     * Requested category id from the arguments; the default 0 together with DEFAULT_TAB_INDEX
     * means no request, so the first tab is picked.
     */
    var categoryId = 0
    var viewModel: CartViewModel? = null
    /**
     * productId and highlightProduct are handed only to the selected category's page.
     */
    var productId:Int = 0
    var highlightProduct: Boolean = false

    /**
     * The presenter doubles as the adapter of rvMenu and reports back through the MenuView methods
     * below.
     */
    var menuAdapter: MenuPresenter? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * Holds the open add-to-cart sheet so a second request does not open another; onDismissed
     * clears it.
     */
    var addToCartDialog: BottomSheetDialog? = null
    var hasPendingUpdate: Boolean = false
    /**
     * Last category list passed to setupCategories; onTabSelected reads it to name the analytics
     * event and to bound the tab position.
     */
    var categories: List<CategoryModel>? = null
    /** The categories for the category sheet (ObserverSwitch2 kind 0). */
    val categoryAndTags = MutableLiveData<CategoryAndTagModel>()
    var pagerAdapter: MenuPagerAdapter? = null
    /**
     * Set by refreshMenu to make setupCategories rebuild pages even though a pager adapter already
     * exists; setupCategories clears it before it rebuilds.
     */
    var needsTabRebuild = false

    /**
     * Throws IllegalStateException when the context does not implement MenuHost, so host is
     * non-null after a normal attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is MenuHost) {
            throw IllegalStateException(context.resources.getString(R.string.host_must_implement_iloginhost))
        }
        this.host = context

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each key is read only when present, so missing keys leave the defaults 0, 0 and false.
        if (arguments != null && arguments?.containsKey("category_id") == true) {
            categoryId = requireArguments().getInt("category_id")
        }
        if (arguments != null && arguments?.containsKey("product_id") == true) {
            productId = requireArguments().getInt("product_id")
        }
        if (arguments != null && arguments?.containsKey("highlight_product") == true) {
            highlightProduct = requireArguments().getBoolean("highlight_product")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false. Binding must come before anything touches the
        // @BindView fields.
        val view = inflater.inflate(R.layout.fragment_menu, container, false)
        unbinder = ButterKnife.bind(this, view)
        // The listener is added before any tab exists, so the first addTab in setupCategories
        // already reaches onTabSelected.
        tabLayout.addOnTabSelectedListener(this)
        fragmentContext = context
        // Returning true consumes every touch that reaches the root, so touches stop here instead
        // of passing to views behind the fragment.
        view.setOnTouchListener { _, _ -> true }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * ButterKnife wires these four ids. Each click goes to the host; opening the cart and opening
     * search log analytics first, using the current cart items for the cart event.
     */
    @OnClick(R.id.tv_mega_menu, R.id.cl_view_cart, R.id.iv_search, R.id.iv_back)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.cl_view_cart -> {
                AnalyticsHelper.trackCartView(viewModel!!.repository.cartRepository.cartDao.getCartItems(), "Menu")
                host!!.onCartOpened()
            }
            R.id.iv_back -> host!!.onBackClicked()
            R.id.iv_search -> {
                val bundle = Bundle()
                bundle.putString("EventAction", "Click")
                AnalyticsHelper.logEvent("ProductSearch", "Menu", bundle)
                host!!.onSearchOpened()
            }
            R.id.tv_mega_menu -> {
                host!!.onMegaMenuOpened()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter gets this fragment as its view, so its callbacks land in the overrides
        // below.
        menuAdapter = MenuPresenter(this, MenuRepository())
        layoutManager = LinearLayoutManager(activity)
        rvMenu.layoutManager = layoutManager
        rvMenu.adapter = menuAdapter

        tvKnowMore.setOnClickListener {
            host?.onMegaMenuOpened()
        }

        rvMenu.addOnScrollListener(ScrollListener(this))

        // The view model is obtained with the activity as owner and a factory around a
        // CartRepository.
        val factory = CartViewModelFactory(CartRepository(AppHolder.getInstance()))
        viewModel =
            ViewModelProvider(activity as FragmentActivity, factory).get(CartViewModel::class.java)
        viewModel!!.trackScreenView("Menu")
        viewModel!!.observeCart(activity, "MenuFragment")
        // Current cart values, if present, are written into the cart bar at once, before the
        // observers below are registered.
        if (viewModel!!.imageUrl.value != null) {
            loadProductImage(viewModel!!.imageUrl.value?.peekContent())
        }
        if (viewModel!!.totalPrice.value != null) {
            updateTotalPrice(viewModel!!.totalPrice.value?.peekContent())
        }
        if (viewModel!!.totalSaved.value != null) {
            // The savings value is converted with toFloat and unwrapped with !!, so a stored value
            // whose content is null throws here.
            updateSavings(viewModel!!.totalSaved.value?.peekContent()?.toFloat()!!)
        }
        if (viewModel!!.cartItemCount.value != null) {
            updateCartItemCount(viewModel?.cartItemCount?.value?.peekContent()!!.toInt())
        }
        // Later cart changes keep the cart bar current.
        viewModel!!.cartItemCount.observe(viewLifecycleOwner) { updateCartItemCount(it.peekContent()) }
        viewModel!!.totalPrice.observe(viewLifecycleOwner) { updateTotalPrice(it.peekContent()) }
        viewModel!!.totalSaved.observe(viewLifecycleOwner) { updateSavings(it.peekContent()) }
        viewModel!!.imageUrl.observe(viewLifecycleOwner) { loadProductImage(it.peekContent()) }
        // Runs last because loadCategories reads viewModel, which is only assigned above.
        loadCategories()
    }

    /**
     * Always publishes the list to categoryAndTags. It builds tabs and pages only when the pager
     * has no adapter yet or a rebuild was requested; otherwise the existing pages stay.
     */
    private fun setupCategories(categories: List<CategoryModel>) {
        categoryAndTags.value = CategoryAndTagModel().apply { categoryModels = categories }
        if (vpMenu.adapter == null || needsTabRebuild) {
            needsTabRebuild = false
            val fragments = ArrayList<Fragment>()
            for (i in categories.indices) {
                val fragment: Fragment
                // This tab becomes the selected one when its id matches the requested categoryId.
                // If categoryId was never passed, it stays 0 and the first tab is picked. Only the
                // selected category's page also receives productId and
                // highlightProduct so it can scroll to and mark that product. All other categories
                // get the plain MenuListFragment.
                if (categories[i].id == categoryId || (i == DEFAULT_TAB_INDEX && categoryId == DEFAULT_TAB_INDEX)) {
                    selectedTabIndex = i
                    fragment =
                        MenuListFragment.newInstance(
                            i,
                            categories[i].id,
                            true,
                            productId,
                            categories[i].name,
                            highlightProduct
                        )
                } else {
                    fragment = MenuListFragment.newInstance(
                        i,
                        categories[i].id,
                        false,
                        categories[i].name
                    )
                }
                val tab = tabLayout.newTab()
                tab.text = categories[i].name
                // Appends the tab; the third argument selects only the very first tab added, when
                // tabCount is still 0.
                tabLayout.addTab(tab, tabLayout.tabCount, tabLayout.tabCount == 0)
                fragments.add(fragment)
            }
            // Example: category ids [10, 20, 30] with categoryId 20 give selectedTabIndex 1, so
            // tab 1 is selected and the pager jumps to page 1 without animation. An id that
            // matches nothing leaves the index at its previous value, 0 on the first build.
            if (tabLayout.tabCount > selectedTabIndex && tabLayout.getTabAt(selectedTabIndex) != null) {
                tabLayout.getTabAt(selectedTabIndex)!!.select()
            }
            // The adapter wraps the fragments built above in tab order, so page i and tab i show
            // the same category.
            pagerAdapter = MenuPagerAdapter(this, fragments)
            vpMenu.adapter = pagerAdapter
            vpMenu.setCurrentItem(selectedTabIndex, false)

            // Posted to the pager's message queue so the mediator and page callback are attached
            // after the current work finishes; the task first checks that the fragment still has
            // an activity and a view.
            vpMenu.post(PagerSetupTask(this, categories, fragments))
        }
    }

    /**
     * Does nothing while offline. Categories come first from the local menu DAO; only when it
     * returns an empty list is a progress indicator shown and the network response observed, and
     * that response feeds setupCategories.
     */
    fun loadCategories() {
        if (NetworkUtils.isConnected()) {
            categories = viewModel!!.repository.menuRepository.menuDao.getCategories()
            if (categories!!.isNotEmpty()) {
                setupCategories(categories!!)
            } else {
                showProgress()
                viewModel!!.categoriesResponse.observe(viewLifecycleOwner) { qResource ->
                    hideProgress()
                    if (qResource?.data != null) {
                        // The response data is copied into a new ArrayList before it is stored and
                        // used.
                        this.categories = ArrayList(qResource.data!!)
                        setupCategories(categories!!)
                    }
                }
            }
        }
    }

    /**
     * The argument is unwrapped with !!, so a null index throws; getTabAt returns null for an
     * index outside the tabs.
     */
    fun selectTab(integer: Int?) {
        tabLayout.selectTab(tabLayout.getTabAt(integer!!))
    }

    /**
     * Logs a "Sub-Menu Viewed" event with the category name and moves the pager to the tab.
     * Nothing happens when categories are not loaded yet or the position is past the end of the
     * list.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        val position = tab.position
        if (categories != null && categories!!.size > position) {
            val name = categories!![position].name
            val eventParams = HashMap<String, Any?>()
            eventParams["SubMenuName"] = name
            App.analyticsManager.logEvent("Sub-Menu Viewed", eventParams)
            vpMenu.currentItem = position
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Tells the page that is leaving view, through its adapter's onPageUnselected, but only while
     * this fragment is added and visible and that page has a view. Position -1 means the tab is no
     * longer in the layout, so no page is looked up.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        view?.let {
            if (isAdded && isVisible) {
                val adapter = vpMenu.adapter as MenuPagerAdapter?
                val fragment = if (adapter != null && tab.position != -1) {
                    adapter.fragments[tab.position]
                } else {
                    null
                }
                if (fragment is MenuListFragment) {
                    val currentFragment = fragment
                    if (currentFragment.view != null && currentFragment.isAdded) {
                        if (currentFragment.adapter != null) currentFragment.adapter!!.onPageUnselected()
                    }
                }
            }
        }
    }

    /**
     * Only acts once a pager adapter exists; the flag makes the next setupCategories replace the
     * pages.
     */
    fun refreshMenu() {
        if (pagerAdapter != null && vpMenu != null) {
            needsTabRebuild = true
            loadCategories()
        }
    }

    /**
     * Jumps to the first page without animation, but only when more than one category is loaded
     * and the pager has an adapter.
     */
    fun resetToFirstCategory() {
        val categoriesLocal = categories
        if (categoriesLocal != null && categoriesLocal.size > 1 && vpMenu.adapter != null) {
            vpMenu.setCurrentItem(0, false)
        }
    }

    /**
     * Only onPageSelected does work; it loads the selected page's data on demand and reaches the
     * fragment through the PagerSetupTask that registered it.
     */
    private class PageChangeListener(private val owner: PagerSetupTask) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * For a page that has an activity and a view: category id 5000 compares the page view
         * model's itemCount with the products already held. Example: itemCount 12 with 8 products
         * calls observeAllProducts; itemCount 0 with no products shows the error state and hides
         * the no-internet view. Any other category loads its products only when it holds none and
         * no fetch is running.
         */
        override fun onPageSelected(position: Int) {
            val menuFragment = owner.fragment
            val adapter = menuFragment.pagerAdapter
            if (adapter != null) {
                val fragment = adapter.fragments[position]
                if (fragment != null) {
                    val currentFragment = menuFragment.pagerAdapter!!.fragments[position]
                    if (currentFragment is MenuListFragment) {
                        val fragmentCast = currentFragment
                        if (fragmentCast.activity != null && fragmentCast.view != null) {
                            val fragmentCategoryId = fragmentCast.categoryId
                            val existingProducts = fragmentCast.productsUi
                            if (fragmentCategoryId == 5000) {
                                val itemCount = fragmentCast.viewModel!!.itemCount
                                // && binds tighter than ||, so this reads (no list and itemCount >
                                // 0) or (list present and itemCount > its size).
                                if (existingProducts == null && itemCount > 0 || (existingProducts != null) && itemCount > existingProducts.size) {
                                    fragmentCast.observeAllProducts()
                                } else if (existingProducts == null || existingProducts.size == 0) {
                                    fragmentCast.showErrorState(true)
                                    fragmentCast.showNoInternet(false)
                                }
                            } else {
                                if ((existingProducts == null || existingProducts.size == 0) && !fragmentCast.isFetching) {
                                    fragmentCast.loadCategoryProducts()
                                }
                            }
                        }
                    } else {
                        // Pages that are not that type are assumed to be
                        // MenuListFragment. setupCategories creates only these two types.
                        val fragmentCast = menuFragment.pagerAdapter!!.fragments[position] as MenuListFragment
                        if (fragmentCast.activity != null && fragmentCast.view != null) {
                            val fragmentCategoryId = fragmentCast.categoryId
                            val existingProducts = fragmentCast.productsUi
                            if (fragmentCategoryId == 5000) {
                                val itemCount = fragmentCast.viewModel!!.itemCount
                                if (existingProducts == null && itemCount > 0 || (existingProducts != null) && itemCount > existingProducts.size) {
                                    fragmentCast.observeAllProducts()
                                } else if (existingProducts == null || existingProducts.size == 0) {
                                    fragmentCast.showErrorState(true)
                                    fragmentCast.showNoInternet(false)
                                }
                            } else {
                                if ((existingProducts == null || existingProducts.size == 0) && !fragmentCast.isFetching) {
                                    fragmentCast.loadCategoryProducts()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finishes the pager setup once the posted runnable runs. It keeps the category list so the
     * mediator can name tabs by position, and it keeps the fragment list to size the offscreen
     * limit.
     */
    private class PagerSetupTask(
        val fragment: MenuFragment,
        private val categories: List<CategoryModel>,
        private val fragments: ArrayList<Fragment>
    ) : Runnable {
        override fun run() {
            if (fragment.activity != null && fragment.view != null) {
                val vp = fragment.vpMenu
                if (vp != null) {
                    // attach() fills the TabLayout again from the pager adapter, one tab per page
                    // named from categories, and keeps tab and page selection in step from then
                    // on.
                    TabLayoutMediator(fragment.tabLayout,vp,TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                        tab.text = categories[position].name
                    }).attach()
                    // ViewPager2 rejects an offscreen limit of 0, hence the guard. With 6 pages
                    // the limit is 6, so every page is created and kept.
                    if (fragments.size > 0) {
                        fragment.vpMenu.offscreenPageLimit = fragments.size
                    }
                    // Passes this task so the listener can reach the fragment and its pagerAdapter
                    // through owner.fragment.
                    fragment.vpMenu.registerOnPageChangeCallback(PageChangeListener(this))
                }
            }
        }
    }

    /**
     * Hands the click to the view model, tagged with the "MenuScreen" source, together with the
     * quantity callback.
     */
    override fun onAddToCartClicked(
        position: Int,
        productDbDto: ProductDbDto,
        listener: AddToCartView.QuantityCallback
    ) {
        viewModel!!.handleAddToCartClick(position, productDbDto, listener, "MenuScreen")
    }

    /**
     * Builds the cart items for the product and its optional customization. The dialog opens, and
     * quantity is increased, only when no sheet is showing; updateQuantities runs every time.
     */
    override fun onAddToCartRequested(
        view: View,
        quantity: Int,
        productDbDto: ProductDbDto,
        customizationTable: CustomizationTable?,
        addOns: List<CartTable>
    ) {
        val quantityChange = QuantityChange(CartUtils.getQuantity(addOns) + 1, true)
        val price = if (customizationTable == null) {
            productDbDto.originalPrice
        } else {
            customizationTable.sellingPrice
        }
        val sellingPrice = if (customizationTable == null) {
            productDbDto.specialPrice
        } else {
            customizationTable.sellingPrice
        }
        val data = CartUtils.createItems(productDbDto, customizationTable)
        if (addToCartDialog == null || !addToCartDialog!!.isShowing) {
            addToCartDialog = DialogHelper.showCartDialog(
                viewModel!!.getProductMoved(),
                viewModel!!.getProductName(),
                activity,
                data,
                object : DialogHelper.Callback {
                    override fun onPositiveClicked(map: HashMap<*, *>) {
                        Log.d("TAG", "onDoNotAskClicked: ")
                    }

                    override fun onDoNotAskClicked() {
                        Log.d("TAG", "onDoNotAskClicked: ")
                    }

                    // Clearing the reference lets the next add-to-cart request open a new sheet.
                    override fun onDismissed() {
                        addToCartDialog = null
                    }
                })
            viewModel!!.increaseQuantity(productDbDto)
        }
        viewModel!!.updateQuantities("Menu", productDbDto)
    }

    /**
     * On an increase, the thumbnail's stored etag is looked up on the io scheduler and the result
     * is delivered on the main thread. A found row, or none with the fallback etag "0", leads to
     * flyImageToCart; an error is only logged and no animation plays. updateQuantities runs at
     * once in every case, without waiting for the lookup.
     */
    override fun onQuantityChanged(
        view: View,
        quantityChange: QuantityChange,
        productDbDto: ProductDbDto,
        customizationTable: CustomizationTable?,
        addOns: List<CartTable>
    ) {
        val price = if (customizationTable == null) {
            productDbDto.originalPrice
        } else {
            customizationTable.sellingPrice
        }
        val sellingPrice = if (customizationTable == null) {
            productDbDto.specialPrice
        } else {
            customizationTable.sellingPrice
        }
        if (quantityChange.isIncreased) {
            AppHolder.getInstance().database.imageEtagDao().getByUrl(productDbDto.imageThumbnail)
                .subscribeOn(SchedulerHolder.io).observeOn(AndroidSchedulers.mainThread())
                .subscribe(MaybeCallbackObserver<ImageEtag?>(
                    SuccessCallback(this, view, productDbDto),
                    Consumer<Throwable> { throwable ->
                        Log.d(
                            "TAG",
                            "onQuantityChanged: $throwable"
                        )
                    },
                    FailureCallback(this, view, productDbDto)
                ))
        }
        viewModel!!.updateQuantities("Menu", productDbDto)
    }

    /**
     * Success path of the Maybe lookup; a Maybe success always carries a value, so the !! on thumb
     * holds.
     */
    private class SuccessCallback(
        private val owner: MenuFragment,
        private val view: View,
        private val productDbDto: ProductDbDto
    ) : Consumer<ImageEtag?> {
        @Throws(Throwable::class)
        override fun accept(thumb: ImageEtag?) {
            owner.flyImageToCart(view, productDbDto.imageThumbnail, thumb!!)
        }
    }

    /**
     * Runs when the Maybe completes empty, meaning no etag row exists for the url; the animation
     * then uses etag "0", the same value flyImageToCart falls back to.
     */
    private class FailureCallback(
        private val owner: MenuFragment,
        private val view: View,
        private val productDbDto: ProductDbDto
    ) : Action {
        override fun run() {
            val thumb = ImageEtag()
            thumb.etag = "0"
            owner.flyImageToCart(view, productDbDto.imageThumbnail, thumb)
        }
    }

    override fun onCartUpdated(cartUpdate: CartUpdate) {
        viewModel!!.updateCart(cartUpdate)
    }

    /**
     * Saves the customization, refreshes quantities, then tells the host; onProductUpdated below
     * does the same but skips the quantity refresh.
     */
    override fun onCustomizationSaved(
        productDbDto: ProductDbDto,
        customization: Customization?,
        cartAddOns: List<CartTable>
    ) {
        viewModel!!.saveCustomization(productDbDto, customization, cartAddOns)
        viewModel!!.updateQuantities("Menu", productDbDto)
        host!!.onProductCustomized(productDbDto)
    }

    /**
     * A null or empty id is ignored; any other id is parsed as an integer and passed to
     * HomeActivity for navigation.
     */
    override fun onCategoryClicked(categoryId: String?) {
        if (!TextUtils.isEmpty(categoryId)) {
            (activity as HomeActivity).navigateToCategory(Integer.parseInt(categoryId))
        }
    }

    /**
     * The host is told only when the add-on row exists and its isAddOnAdded flag is 1.
     */
    override fun onAddOnChecked(customizationTable: CustomizationTable?, productDbDto: ProductDbDto) {
        if (customizationTable != null && customizationTable.isAddOnAdded == 1) {
            host!!.onAddOnAdded(productDbDto)
        }
    }

    override fun onProductUpdated(
        productDbDto: ProductDbDto,
        customization: Customization?,
        cartAddOns: List<CartTable>
    ) {
        viewModel!!.saveCustomization(productDbDto, customization, cartAddOns)

        host!!.onProductCustomized(productDbDto)
    }

    override fun onProductUiUpdate(productUiDto: ProductUiDto, b: Boolean) {
        viewModel!!.updateProductUi(productUiDto, b)
    }

    override fun onMenuRefresh() {
        host!!.onMenuRefresh()
    }

    fun refreshCartLayout() {
        cvCart.requestLayout()
    }

    /**
     * A null url is ignored; the same placeholder drawable serves both while loading and on error.
     */
    fun loadProductImage(imageUrl: String?) {
        if (imageUrl != null && ivProductImage != null) {
            Glide.with(requireContext())
                .load(imageUrl)
                .placeholder(GlideOptionsBuilder.Companion.getInstance(App.appContext).getDrawable(R.drawable.placeholder_bg))
                .error(GlideOptionsBuilder.Companion.getInstance(App.appContext).getDrawable(R.drawable.placeholder_bg))
                .into(ivProductImage)
        }
    }

    /**
     * A count of 0 slides the bar down by its height over 200 ms and hides it. A positive count
     * slides it up over 150 ms only when it is currently hidden. The label reads "items" for
     * counts above 1 and "item" otherwise, so 1 gives "item" and 3 gives "items".
     */
    fun updateCartItemCount(itemCount: Int) {
        if (tvItems != null && cvCart != null) {
            tvItems.setText("" + itemCount.toString())
            if (itemCount == 0) {
                val anim: Animation = TranslateAnimation(
                    0f, 0f,
                    0f, cvCart.height.toFloat()
                )
                anim.duration = 200
                anim.fillAfter = false
                cvCart.startAnimation(anim)
                cvCart.isClickable = false
                cvCart.visibility =
                    View.GONE
            } else if (itemCount > 0) {
                if (cvCart.visibility == View.GONE) {
                    val anim: Animation =
                        TranslateAnimation(
                            0f, 0f,
                            cvCart.height.toFloat(), 0f
                        )
                    anim.duration = 150
                    anim.fillAfter = true
                    cvCart.startAnimation(anim)
                    cvCart.isClickable = true
                    cvCart.visibility =
                        View.VISIBLE
                }
            }
            if (itemCount > 1) PrefUtils.setText(
                GlideOptionsBuilder.Companion, App.appContext, R.string.items,
                tvItemsLabel
            ) else PrefUtils.setText(GlideOptionsBuilder.Companion, App.appContext, R.string.item, tvItemsLabel)
        }
    }

    /**
     * Fills the txt_product_price format with the formatted price and then the currency; a null
     * total throws at the !! unwrap.
     */
    fun updateTotalPrice(totalPrice: Float?) {
        if (tvTotalPrice != null) {
            val priceFormat = GlideOptionsBuilder.Companion.getInstance(App.appContext)
                .getString(R.string.txt_product_price)
            val prefProductPrice = java.lang.String.format(
                priceFormat,
                StringUtils.formatPrice(totalPrice!!.toFloat()),
                AppHolder.getInstance().currencyHelper.getCurrency()
            )
            tvTotalPrice.setText(prefProductPrice)
        }
    }

    /**
     * Returns early when the fragment has no activity or view. The text is replaced only for a
     * positive amount, so a zero leaves the old text in place while the view is hidden.
     */
    fun updateSavings(totalSaved: Float) {
        if (activity == null || view == null) {
            return
        }
        if (tvSaved != null) {
            if (totalSaved > 0) {
                val priceFormat = GlideOptionsBuilder.Companion.getInstance(App.appContext)
                    .getString(R.string.you_saved)
                val saved = java.lang.String.format(
                    priceFormat,
                    StringUtils.formatPrice(totalSaved),
                    AppHolder.getInstance().currencyHelper.getCurrency()
                )
                tvSaved.setText(saved)
            }
            // The savings line is shown only when vatEnabled is 1 and the amount is positive.
            // Otherwise the add-to-cart label is pinned to both top and bottom so it centres
            // vertically. With savings shown, it keeps only the bottom link, leaving room above.
            tvSaved.visibility = if (PrefManager.getInstance().vatEnabled == 1 && totalSaved > 0) View.VISIBLE else View.GONE
            // This is the negation of the visibility test above, so the label's constraints always
            // match whether the savings line shows.
            val isStartPrice: Boolean = PrefManager.getInstance().vatEnabled != 1 || totalSaved <= 0
            // Cloning copies the current constraints of consAddToCart, so only the add-to-cart
            // label's top and bottom links change when applied.
            var constraintSet = ConstraintSet()
            constraintSet.clone(consAddToCart)
            if (isStartPrice) {
                constraintSet.connect(
                    tvAddToCrt.id, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0
                )
                constraintSet.connect(
                    tvAddToCrt.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    0
                )
            } else {
                constraintSet.connect(
                    tvAddToCrt.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    0
                )
                constraintSet.clear(
                    tvAddToCrt.id,
                    ConstraintSet.TOP
                )
            }
            constraintSet.applyTo(consAddToCart)
        }
    }

    /**
     * Adds a temporary 130 dp image of the product to container with 20 dp elevation, shrinks it
     * to 0.3 scale, and then flies it toward the cart bar over 1000 ms. When the flight ends it
     * gives haptic feedback and removes the view. The etag signature makes Glide's cache key
     * change whenever the stored etag changes.
     */
    fun flyImageToCart(view: View, imageUrl: String?, etag: ImageEtag) {
        val iv = AppCompatImageView(this.context!!)
        iv.id = View.generateViewId()

        Glide.with(requireContext())
            .load(imageUrl).signature(EtagSignature(if (etag.etag != null) etag.etag else "0"))
            .error(GlideOptionsBuilder.Companion.getInstance(App.appContext).getDrawable(R.drawable.placeholder_bg))
            .placeholder(GlideOptionsBuilder.Companion.getInstance(App.appContext).getDrawable(R.drawable.placeholder_bg))
            .into(
                iv
            )
        container.addView(iv)
        // The cast holds because addView without explicit params gives the child
        // ConstraintLayout.LayoutParams from container.
        var layoutParams = iv.layoutParams as ConstraintLayout.LayoutParams
        // The start position is placed 100 dp below the tapped row, measured from the tab bar's
        // bottom plus the row's top.
        layoutParams.topMargin =
            tabLayout.bottom + view.getTop() + DimensionUtils.toPx(100, App.appContext)
        layoutParams.marginStart = DimensionUtils.toPx(20, App.appContext)
        layoutParams.marginEnd = DimensionUtils.toPx(20, App.appContext)
        layoutParams.width = DimensionUtils.toPx(130, App.appContext)
        layoutParams.height = DimensionUtils.toPx(130, App.appContext)
        iv.layoutParams = layoutParams
        val elevation =
            DimensionUtils.toPx(20, App.appContext).toFloat()
        androidx.core.view.ViewCompat.setElevation(iv, elevation)

        val constraintSet = ConstraintSet()
        // Cloned after addView so the new view's id is part of the set. The image is pinned right
        // when the stored language is "En" and left otherwise, and its top is tied to the
        // container's top so the top margin counts from there.
        constraintSet.clone(container)
        val language = PrefManager.getInstance().language
        val localeManager = LocaleManager.getInstance()
        if (language == "En") constraintSet.connect(
            iv.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT
        ) else constraintSet.connect(
            iv.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT
        )
        constraintSet.connect(
            iv.id, ConstraintSet.TOP, container.id,
            ConstraintSet.TOP
        )
        constraintSet.applyTo(container)
        // Moves 300 dp to the left when the device locale is English and 300 dp to the right
        // otherwise.
        val animatorX = ObjectAnimator.ofFloat(
            iv, "translationX",
            if (Locale.getDefault().language.equals("en", ignoreCase = true)) -1f * DimensionUtils.toPx(
                300,
                App.appContext
            ).toFloat() else DimensionUtils.toPx(300, App.appContext).toFloat()
        )
        // Target is the cart image's top inside the cart bar, or the screen height minus 80 dp
        // while the bar's top is 0, minus the start offset using 157 dp. Example with toPx(157)
        // giving 157: cart top 1500, image top 20, tab bottom 200 and row top 300 give 1520 − 657
        // = 863 px.
        val animatorY = ObjectAnimator.ofFloat(
            iv,
            "translationY",
            ((if ((cvCart.top > 0)) cvCart.top + ivProductImage.top else (displayMetrics!!.heightPixels - DimensionUtils.toPx(
                80,
                App.appContext
            ))) - (tabLayout.bottom + view.getTop() + DimensionUtils.toPx(
                157,
                App.appContext
            ))).toFloat()
        )
        animatorX.duration = 1000
        animatorY.duration = 1000
        val showerSet = AnimatorSet()
        showerSet.playTogether(animatorX, animatorY)
        showerSet.interpolator = MenuInterpolator()
        showerSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                container.removeView(iv)
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        val animatorScaleY = ObjectAnimator.ofFloat(
            iv, "scaleY",
            1f, 0.3f
        )
        val animatorScaleX = ObjectAnimator.ofFloat(
            iv, "scaleX", 1f,
            0.3f
        )
        // The scale set runs first with the default animator duration; its listener then starts
        // the flight set.
        val scaleSet = AnimatorSet()
        scaleSet.playTogether(animatorScaleX, animatorScaleY)
        scaleSet.addListener(AnimationChainListener(showerSet))
        scaleSet.start()
    }

    /**
     * Starts the next set when this one ends. Animator calls onAnimationEnd after a cancel as
     * well, so a cancelled first step still starts the second.
     */
    class AnimationChainListener(private val next: AnimatorSet) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            next.start()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Contract the attaching context must implement, checked in onAttach; it also extends
     * ViewCallback.
     */
    interface MenuHost : ViewCallback {
        fun onCartOpened()

        fun onSearchOpened()

        fun onMegaMenuOpened()

        fun onAddOnAdded(productDbDto: ProductDbDto)

        fun animateProductToCart(view: View, imageUrl: String, etag: ImageEtag)

        fun onProductCustomized(productDbDto: ProductDbDto)

        fun onMenuRefresh()

        fun onBackClicked()
    }

    companion object {
        /**
         * Serves both as the first tab's index and as the categoryId value that means none was
         * requested in setupCategories.
         */
        const val DEFAULT_TAB_INDEX = 0
    }
}
