/*
 * Shows a search screen over the menu. Text typed into the search field is checked, debounced and
 * sent to SearchViewModel. The results arrive through an ObservableData and are listed in a
 * RecyclerView driven by MenuPresenter, with a shimmer while loading and an error view when
 * nothing matches. The fragment is also the MenuPresenter.MenuView, so it turns row events such as
 * add, customize and quantity changes into CartViewModel calls and Host callbacks. A cart bar
 * mirrors the cart's count, total and saved amount, first from current values and then from
 * observers set up in onViewCreated. Only one search is listened to at a time: pendingResults
 * holds it, and cancelPending detaches it.
 */
package com.sydevan.me.ui.search

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.sydevan.me.App
import com.sydevan.me.data.db.entity.ImageEtag
import com.sydevan.me.data.model.QuantityChange
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.custonviews.AddToCartView
import com.sydevan.me.ui.home.HomeActivity
import com.sydevan.me.ui.home.menu.menu.MenuPresenter
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.kfc.ksa.R
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.db.entity.menu.Customization
import com.plateform.api.db.entity.menu.CustomizationTable
import com.plateform.api.db.entity.menu.ProductDbDto
import com.plateform.api.db.entity.menu.ProductTableDbDto
import com.plateform.api.db.entity.menu.ProductUiDto
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.base.Event
import com.plateform.api.repo.DPODAdpRepo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import com.sydevan.me.common.AnalyticsTracker
import com.sydevan.me.common.AppComponent
import com.sydevan.me.common.AppExecutors
import com.sydevan.me.common.AppImageRequest
import com.sydevan.me.common.AppSchedulers
import app.core.common.shared.support.misc.BaseFragment
import com.sydevan.me.common.BundleUtils
import app.core.common.shared.support.misc.CartRepository
import app.core.common.shared.support.misc.CartViewModel
import app.core.common.shared.support.misc.CartViewModelFactory
import com.sydevan.me.common.CaseObserver
import com.sydevan.me.common.CurrencyManager
import com.sydevan.me.common.DependencyProvider
import com.sydevan.me.common.EditorActionHandler
import com.sydevan.me.common.EtagFoundConsumer
import com.sydevan.me.common.EtagMissingAction
import com.sydevan.me.common.EtagSignature
import com.sydevan.me.common.FactoryWrapper
import com.sydevan.me.common.ImageEtagDaoImpl
import com.sydevan.me.common.IndexedConsumer
import com.sydevan.me.common.IndexedObserver
import com.sydevan.me.common.IndexedRunnable
import app.core.common.shared.support.misc.LocaleManager
import com.sydevan.me.common.MenuConfigCallback
import app.core.common.shared.support.misc.MenuRepository
import com.sydevan.me.common.MenuViewModel
import com.sydevan.me.common.MenuViewModelFactory
import com.sydevan.me.common.ModelProvider
import com.sydevan.me.common.ModelProviders
import com.sydevan.me.common.ObservableData
import com.sydevan.me.common.PaginationScrollListener
import com.sydevan.me.common.PriceConfigRepository
import com.sydevan.me.common.ProductAction
import com.sydevan.me.common.ProductDetailsObserver
import com.sydevan.me.common.ProductDiffCallback
import com.sydevan.me.common.ResourceProvider
import com.sydevan.me.common.SearchEditorActionListener
import com.sydevan.me.common.SearchViewModel
import com.sydevan.me.common.SearchViewModelFactory
import com.sydevan.me.common.SmoothInterpolator
import app.core.common.shared.support.misc.StringUtils
import com.sydevan.me.common.TaggedObserver
import com.sydevan.me.common.TextViewUtils
import app.core.common.shared.support.misc.ViewCallback
import com.sydevan.me.common.ViewHelper
import com.sydevan.me.common.ViewUtils

/**
 * Needs a context that implements Host, and is checked in onAttach. Its views are bound by
 * ButterKnife in onCreateView, so every bound field is usable only after that call. The update
 * methods guard with isInitialized for calls that arrive before binding.
 */
class SearchItemFragment : BaseFragment(), MenuPresenter.MenuView {
    @JvmField
    var pageSize = 0
    /**
     * Created in onCreate rather than with the view, so the adapter outlives a recreated view and
     * is reattached to the new RecyclerView in onViewCreated.
     */
    lateinit var menuAdapter: MenuPresenter
    lateinit var hostCallback: Host
    lateinit var searchViewModel: SearchViewModel
    lateinit var menuViewModel: MenuViewModel
    lateinit var cartViewModel: CartViewModel
    /**
     * Obtained through ModelProviders.ofActivity with the same CartViewModelFactory as
     * cartViewModel. It handles navigation events, product selection, product actions and
     * customized adds, while cartViewModel feeds the cart bar and quantity changes.
     */
    lateinit var itemViewModel: CartViewModel
    @JvmField
    var cachedProducts: List<ProductTableDbDto> = ArrayList()
    @JvmField
    var productList: List<ProductUiDto>? = null
    @JvmField
    var productTableMap: HashMap<String, ProductTableDbDto>? = null
    @BindView(R.id.container)
    lateinit var container: ConstraintLayout
    @BindView(R.id.tv_items)
    lateinit var tvItems: AppCompatTextView
    @BindView(R.id.tv_items_label)
    lateinit var tvItemsLabel: AppCompatTextView
    @BindView(R.id.tv_price)
    lateinit var tvTotalPrice: AppCompatTextView
    @BindView(R.id.tv_add_to_cart)
    lateinit var tvAddToCrt: AppCompatTextView
    @BindView(R.id.cart)
    lateinit var cvCart: ConstraintLayout
    @BindView(R.id.rl_toolbar)
    lateinit var rlData: RelativeLayout
    @BindView(R.id.iv_product_image)
    lateinit var ivProductImage: AppCompatImageView
    @BindView(R.id.tv_saved)
    lateinit var tvSaved: AppCompatTextView
    @BindView(R.id.shimmerFrameLayout)
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    @BindView(R.id.et_search)
    lateinit var etSearch: AppCompatEditText
    @BindView(R.id.rv_menu_item)
    lateinit var rvMenuItem: RecyclerView
    @BindView(R.id.iv_item_not_found)
    lateinit var ivItemNotFound: ImageView
    @BindView(R.id.tv_explore)
    lateinit var tvExplore: AppCompatTextView
    @BindView(R.id.tv_error_text)
    lateinit var tvErrorText: AppCompatTextView
    @BindView(R.id.tv_error_description)
    lateinit var tvErrorDescription: AppCompatTextView
    @BindView(R.id.iv_clear_search)
    lateinit var ivClearSearch: ImageView
    @BindView(R.id.cl_error_container)
    lateinit var clErrorContainer: ConstraintLayout
    @JvmField
    var bottomSheet: com.google.android.material.bottomsheet.BottomSheetDialogFragment? = null
    @JvmField
    var searchQuery: String? = null
    @JvmField
    var lastSearchTime: Long = 0 // To track the last search attempt time
    @JvmField
    val DEBOUNCE_MS: Long = 300 // Debounce time in milliseconds
    @BindView(R.id.iv_back)
    lateinit var ivBack: AppCompatImageView
    @JvmField
    var scrollListener: PaginationScrollListener? = null

    /**
     * Fails fast with IllegalStateException when the attaching context does not implement Host,
     * because every cart and navigation action goes through hostCallback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is Host) throw IllegalStateException("Host must imp")
        hostCallback = context
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuAdapter = MenuPresenter(this, ProductDiffCallback())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_search_menu_item, container, false)
        ButterKnife.bind(this, view)
        // A listener is set here and a SearchEditorActionListener again in onViewCreated; only the
        // later one stays on the field, since setOnEditorActionListener replaces the previous
        // listener.
        etSearch.setOnEditorActionListener(EditorActionHandler(this))
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs the task 200 ms after each resume, posted on the search field so it runs on the UI
        // thread once the field is attached.
        etSearch.postDelayed(IndexedRunnable(this, 6), 200)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved-amount line starts visible only when the VAT preference equals 1.
        // updateSavedAmount later also hides it for amounts of zero or less.
        if (PrefManager.getInstance().vatEnabled == 1) {
            tvSaved.visibility = View.VISIBLE
        } else {
            tvSaved.visibility = View.GONE
        }
        val cartFactory = CartViewModelFactory(CartRepository(AppComponent.getInstance()))
        DependencyProvider.getInstance()
        val searchFactory = SearchViewModelFactory(AppComponent.getInstance(), AppExecutors())
        // Scoped to this fragment, so search state is dropped with the fragment; the two cart
        // models below use the activity as their scope.
        searchViewModel = ModelProviders.ofFragment(this, FactoryWrapper(searchFactory))
            .get(SearchViewModel::class.java)

        menuViewModel = ModelProvider(
            this,
            MenuViewModelFactory(MenuRepository(AppComponent.getInstance()))
        ).get(MenuViewModel::class.java)
        itemViewModel = ModelProviders.ofActivity(activity, cartFactory).get(CartViewModel::class.java)
        itemViewModel.setScreenName("MenuSearch")
        // Observed with viewLifecycleOwner so the observer is removed when the view is destroyed
        // and is not duplicated when the view is recreated.
        itemViewModel.navigationEvent.observe(viewLifecycleOwner, CaseObserver(this, 16))

        // Each change to the cached menu products reaches this fragment through the observer,
        // which keeps productTableMap in step with the menu.
        menuViewModel.menuRepository.cache.menuCache.products.observe(
            viewLifecycleOwner,
            TaggedObserver(this, 15)
        )
        cartViewModel = ModelProvider(activity, cartFactory).get(CartViewModel::class.java)
        // Fills the cart bar right away from the values already held, before any observer fires.
        // The cart image is only read here and is not observed afterwards.
        cartViewModel.cartCount.getValue()?.let {
            updateCartCount(it.peekContent().toInt())
        }
        cartViewModel.cartImage.getValue()?.let {
            showProductImage(it.peekContent())
        }
        cartViewModel.totalPrice.getValue()?.let {
            updateTotalPrice(it.peekContent())
        }
        cartViewModel.savedAmount.getValue()?.let {
            updateSavedAmount(it.peekContent().toFloat())
        }
        // Later changes (a result added here) update the bar as they come.
        cartViewModel.cartCount.observe(viewLifecycleOwner) { updateCartCount(it.peekContent()) }
        cartViewModel.totalPrice.observe(viewLifecycleOwner) { updateTotalPrice(it.peekContent()) }
        cartViewModel.savedAmount.observe(viewLifecycleOwner) { updateSavedAmount(it.peekContent().toFloat()) }
        rvMenuItem.layoutManager = LinearLayoutManager(activity)
        rvMenuItem.adapter = menuAdapter
        etSearch.setOnEditorActionListener(SearchEditorActionListener(this))
        // Text changes go to SearchTextWatcher, and the editor action to
        // SearchEditorActionListener; both get this fragment.
        etSearch.addTextChangedListener(SearchTextWatcher(this))
        menuAdapter.registerAdapterDataObserver(ResultsDataObserver(this))

        // Uses the manager set just above, so the pagination listener measures the same list the
        // adapter fills.
        val layoutManager = rvMenuItem.layoutManager as LinearLayoutManager
        scrollListener = PaginationScrollListener(this, layoutManager)
        rvMenuItem.addOnScrollListener(scrollListener!!)

        clErrorContainer.setBackgroundColor(0)
        ViewUtils.close(etSearch)
    }

    fun updateEmptyState(state: Boolean) {
        // The error view replaces the list only when there are no results and the field holds
        // text; an empty field always shows the list. setLoadingState(true) calls this with false,
        // so each load start also hides the error view and logs a ResultReturned event for
        // non-blank text.
        rvMenuItem.visibility = if (state && !TextUtils.isEmpty(etSearch.text)) View.GONE else View.VISIBLE
        clErrorContainer.visibility = if (state && !TextUtils.isEmpty(etSearch.text)) View.VISIBLE else View.GONE

        // Analytics is skipped until onViewCreated has created searchViewModel, and also for blank
        // text.
        if (::searchViewModel.isInitialized) {
            val text = etSearch.text

            if (!StringUtils.isBlank(text)) {
                val bundle = BundleUtils.bundleOf("EventAction", "Search")
                bundle.putString("EventLabel", text.toString())
                // The category tells no-result searches apart from searches with results; the
                // typed text, untrimmed, goes in EventLabel.
                bundle.putString("EventCategory", if (state) "NoResultReturned" else "ResultReturned")
                AnalyticsTracker.logEvent(
                    "ProductSearch",
                    "MenuSearch",
                    bundle
                )
            }
        }
    }

    @OnClick(R.id.tv_explore, R.id.iv_back, R.id.iv_clear_search, R.id.cart)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.cart -> {
                AnalyticsTracker.logCartClick(
                    cartViewModel.repository.appComponent.preferences.savedAddress,
                    "Menu"
                )
                hostCallback.openCart()
            }

            R.id.iv_back, R.id.tv_explore -> {
                // Detaches the running search before leaving, so late results do not update this
                // screen after navigation.
                cancelPending()
                hostCallback.navigateBack()
            }

            R.id.iv_clear_search -> {
                // Clearing is skipped when the field is already empty.
                if (!TextUtils.isEmpty(etSearch.text)) {
                    // Setting empty text triggers the text watcher, which is how the list and
                    // error views react to a cleared field.
                    etSearch.setText("")
                }
            }
        }
    }

    /**
     * Pending work is cancelled when a new search starts (or the field is emptied), so an older
     * request cannot finish after it; a search dropped by the debounce leaves it running.
     */
    fun performSearch() {
        // An empty field stops any running search, hides the shimmer and list, and shows the error
        // container instead.
        if (TextUtils.isEmpty(etSearch.text) || etSearch.text.toString().isEmpty()) {
            cancelPending()
            setLoadingState(false)
            rvMenuItem.visibility = View.GONE
            clErrorContainer.visibility = View.VISIBLE
        }else if(etSearch.text.toString().length < 3) {
            showToast(getString(R.string.please_enter_atleast_3_characters))
        } else {
            searchQuery = etSearch.text.toString().trim { it <= ' ' }
            // A search starts only if more than DEBOUNCE_MS passed since the last one that
            // started. With lastSearchTime 1000, a call at 1250 is dropped (1300 is not below
            // 1250), while a call at 1301 starts a search and sets lastSearchTime to 1301.
            if (lastSearchTime + DEBOUNCE_MS < System.currentTimeMillis()) {
                lastSearchTime = System.currentTimeMillis()
                cancelPending()
                val query = searchQuery
                if (query != null) {
                    fetchSearchResults(query)
                } else {
                    ivClearSearch.setImageResource(R.drawable.ic_search)
                }
            }
        }
    }

    fun fetchSearchResults(text: String) {
        // The shimmer stays on until the results observer or an empty field turns it off.
        setLoadingState(true)
        pageSize = 20
        val viewModel = searchViewModel
        val results = ObservableData<List<ProductTableDbDto>>()
        // Stored before either request is made, so cancelPending can detach this search even while
        // the menu config call is still running.
        pendingResults = results
        val configRepository = viewModel.priceConfigRepository
        val model = configRepository.getPriceConfig()
        // With a valid price config the search runs at once. Otherwise MenuConfigCallback gets the
        // same results holder, model and text, so the search can continue after the config
        // arrives.
        if (model != null && PriceConfigRepository.isValid(model)) {
            viewModel.searchProducts(results, model, text, 20)
        } else {
            // no usable price config yet: load the menu config for the current store first
            val appComponent = configRepository.appComponent
            val address: SavedAddress? = appComponent.preferences.savedAddress
            // Takes the store id from the saved store first, then from the saved address. It falls
            // back to 0 when there is no saved address or neither part is present.
            val storeId = if (address != null && address.store != null) address.store.storeId
            else if (address != null && address.address != null) address.address.storeId else 0
            DPODAdpRepo(appComponent.apiClient).hitMenuConfigApi(
                storeId,
                configRepository.getOrderType(address),
                MenuConfigCallback(viewModel, results, model, text)
            )
        }
        // Observed with the activity as owner, the same owner cancelPending later passes to
        // removeObservers.
        results.observe(
            requireActivity(),
            IndexedObserver(this, 13)
        )
    }

    /** The results of an earlier search that has not answered yet. */
    @JvmField
    var pendingResults: ObservableData<List<ProductTableDbDto>>? = null

    /** Drops the earlier search's results, so they cannot replace the new ones. */
    fun cancelPending() {
        // Uses activity instead of requireActivity, so calling this while detached only clears the
        // field rather than throwing.
        activity?.let { pendingResults?.removeObservers(it) }
        pendingResults = null
    }

    fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            // Hides the error view before the shimmer is shown, so the two are not visible
            // together.
            updateEmptyState(false)
            shimmerFrameLayout.startShimmer()
            shimmerFrameLayout.visibility = View.VISIBLE
        } else {
            shimmerFrameLayout.stopShimmer()
            shimmerFrameLayout.visibility = View.GONE
        }
    }

    fun refreshCartLayout() {
        cvCart.requestLayout()
    }

    override fun onAddToCart(dto: ProductDbDto, customization: Customization?, addOns: List<CartTable>?) {
        cartViewModel.addToCart(dto, customization, addOns)
        // The host is told after the add is handed to cartViewModel, and tracking is logged under
        // the "MenuSearch" screen name.
        hostCallback.onProductAdded(dto)
        cartViewModel.trackAddToCart("MenuSearch", dto)
    }

    override fun onAddCustomizedToCart(dto: ProductDbDto, customization: Customization?, addOns: List<CartTable>?) {
        // A customized add stops any running search first, then goes through itemViewModel rather
        // than cartViewModel.
        cancelPending()
        itemViewModel.addToCart(dto, customization, addOns)
        hostCallback.onProductAdded(dto)
    }

    override fun onCloseClicked() {
        hostCallback.onCloseClicked()
    }

    override fun onCustomizeProduct(
        view: View,
        totalCount: Int,
        dto: ProductDbDto,
        customization: CustomizationTable?,
        addOns: List<CartTable>?
    ) {
        // Products with an id or category id of -1 are ignored before any progress indicator is
        // shown.
        if (dto.id == -1 ||
            dto.catId == -1
        ) {
            return
        }
        // Progress is shown here; ProductDetailsObserver gets the row view, count, customization
        // and add-ons so it can continue once the details load.
        showProgress()
        cartViewModel.getProductDetails(
            dto.id,
            dto.catId
        ).observe(
            viewLifecycleOwner,
            ProductDetailsObserver(this, view, totalCount, customization, addOns)
        )
    }

    override fun onQuantityChanged(
        imageView: View,
        quantityChange: QuantityChange,
        dto: ProductDbDto
        ,
        customization: CustomizationTable?,
        addOns: List<CartTable>?
    ) {
        val productPrice: Float
        val specialPrice: Float
        // Without a customization the product's original and special prices are used; with one,
        // both prices are the customization's selling price.
        if (customization == null) {
            productPrice = dto.originalPrice
            specialPrice = dto.specialPrice
        } else {
            productPrice = customization.sellingPrice
            specialPrice = customization.sellingPrice
        }

        // Only increases fetch a thumbnail; decreases change the quantity without any image work.
        if (quantityChange.isIncreased) {
            loadThumbnail(imageView, dto)
        }
        // Add-ons are passed as null here whatever the caller supplied.
        cartViewModel.changeQuantity(
            productPrice, specialPrice
            , quantityChange, dto, customization, null
        )
        cartViewModel.trackAddToCart("Search",dto)
    }

    fun loadThumbnail(imageView: View, dto: ProductDbDto) {
        // The cast requires the DAO to be an ImageEtagDaoImpl; any other implementation throws
        // ClassCastException.
        val etagDao = AppComponent.getInstance().database.imageEtagDao()
        val etagQuery = (etagDao as ImageEtagDaoImpl)
            .getByUrl(dto.imageThumbnail)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AndroidSchedulers.mainThread())
        // MaybeCallbackObserver takes success, error and completion handlers in that order. A
        // stored etag goes to EtagFoundConsumer, a failure to IndexedConsumer, and a lookup that
        // finds nothing to EtagMissingAction.
        etagQuery.subscribe(
            MaybeCallbackObserver(
                EtagFoundConsumer(this, imageView, dto),
                IndexedConsumer(14),
                EtagMissingAction(imageView, this, dto)
            )
        )
    }

    override fun onAddOnChecked(customization: CustomizationTable?, dto: ProductDbDto) {
        // Add-ons are shown only for a customization whose isAddOnAdded flag equals 1; a null
        // customization does nothing.
        if (customization != null && customization.isAddOnAdded == 1) {
            hostCallback.showAddOns(dto)
        }
    }


    override fun onQuantityUpdated(updatedQuantity: Int, dto: ProductDbDto, quantityCallback: AddToCartView.QuantityCallback) {
        cartViewModel.updateQuantity(updatedQuantity, dto, quantityCallback, "MenuScreen")
    }

    fun updateCartCount(count: Int) {
        if (::tvItems.isInitialized && ::cvCart.isInitialized) {
            tvItems.text = "$count"
            // A count of 0 slides the bar down by its own height over 200 ms and hides it.
            // fillAfter is false because the bar becomes GONE at once.
            if (count == 0) {
                val translateAnimation: Animation =
                    TranslateAnimation(0.0f, 0.0f, 0.0f, cvCart.height.toFloat())
                translateAnimation.duration = 200
                translateAnimation.fillAfter = false
                cvCart.startAnimation(translateAnimation)
                cvCart.isClickable = false
                cvCart.visibility = View.GONE
            } else if (count > 0) {
                if (cvCart.visibility == View.GONE) {
                    val translateAnimation: Animation =
                        TranslateAnimation(0.0f, 0.0f, cvCart.height.toFloat(), 0.0f)
                    translateAnimation.duration = 150
                    translateAnimation.fillAfter = true
                    cvCart.startAnimation(translateAnimation)
                    cvCart.isClickable = true
                    cvCart.visibility = View.VISIBLE
                }
            }
            // Only counts above 1 use the plural label; 0 and 1 both use the singular.
            if (count > 1) {
                TextViewUtils.setText(
                    ResourceProvider.Companion,
                    App.instance,
                    R.string.items,
                    tvItemsLabel
                )
            } else {
                TextViewUtils.setText(
                    ResourceProvider.Companion,
                    App.instance,
                    R.string.item,
                    tvItemsLabel
                )
            }
        }
    }

    fun updateTotalPrice(price: Float?) {
        if (::tvTotalPrice.isInitialized) {
            // The price!! throws NullPointerException for a null price. Callers reach this with a
            // value from an event or the current total.
            tvTotalPrice.text = String.format(
                ResourceProvider.Companion.getInstance(
                    App.instance
                ).getString(R.string.txt_product_price), StringUtils.formatPrice(
                    price!!
                ), CurrencyManager.getCurrency()
            )
        }
    }

    fun updateSavedAmount(savedAmount: Float) {
        // Zero or negative savings hide the line and leave the previous text unchanged.
        if (::tvSaved.isInitialized) tvSaved.visibility =
            if (PrefManager.getInstance().vatEnabled == 1 && savedAmount > 0) View.VISIBLE else View.GONE
        if (::tvSaved.isInitialized && savedAmount > 0) {
            tvSaved.text = String.format(
                ResourceProvider.Companion.getInstance(
                    App.instance
                ).getString(R.string.you_saved), StringUtils.formatPrice(
                    savedAmount
                ), CurrencyManager.getCurrency()
            )
        }
    }

    fun showProductImage(imageUrl: String?) {
        // A null URL leaves the current image in place, and the same placeholder drawable serves
        // as both placeholder and error image.
        if (imageUrl != null) {
            if (::ivProductImage.isInitialized) {
                val request = Glide.with(ivProductImage.context.applicationContext).load(imageUrl)
                ((request.placeholder(
                    ResourceProvider.Companion.getInstance(
                        App.instance
                    ).getDrawable(R.drawable.placeholder_bg)
                ) as AppImageRequest).error(
                    ResourceProvider.Companion.getInstance(
                        App.instance
                    ).getDrawable(R.drawable.placeholder_bg)
                ) as AppImageRequest).into(
                    ivProductImage
                )
            }
        }
    }

    override fun onProductAction(action: ProductAction) {
        itemViewModel.handleProductAction(action)
    }

    /**
     * Draws a temporary copy of the product image over the row and moves it toward the cart bar.
     * The copy is added to container and removed when the movement ends.
     */
    fun animateImageToCart(v: View, imgUrl: String, etag: ImageEtag) {
        val imageView = AppCompatImageView(
            requireContext()
        )
        imageView.id = View.generateViewId()
        // The etag is used as the Glide signature, so a changed etag makes Glide load the image
        // again instead of using its cache. A null etag becomes "0".
        val request = Glide.with(
            imageView.context.applicationContext
        ).load(imgUrl).signature(
            EtagSignature(etag.etag ?: "0")
        ) as AppImageRequest
        ((request.error(
            ResourceProvider.Companion.getInstance(
                App.instance
            ).getDrawable(
                R.drawable.placeholder_bg
            )
        ) as AppImageRequest).placeholder(
            ResourceProvider.Companion.getInstance(
                App.instance
            ).getDrawable(
                R.drawable.placeholder_bg
            )
        ) as AppImageRequest).into(imageView)
        container.addView(imageView)
        val cornerValue: Float = ViewUtils.dpToPx(20, App.instance).toFloat()
        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
        // Places the copy 12 dp below the row's position, measured as the toolbar's bottom plus
        // the row view's top. The copy is a 130 dp square with 20 dp rounded corners.
        val heightOfRv = rlData.bottom + v.top
        params.topMargin = ViewUtils.dpToPx(12, App.instance) + heightOfRv
        params.marginStart = (ViewUtils.dpToPx(10, App.instance))
        params.marginEnd = (ViewUtils.dpToPx(10, App.instance))
        params.width = ViewUtils.dpToPx(130, App.instance)
        params.height = ViewUtils.dpToPx(130, App.instance)
        imageView.layoutParams = params
        ViewHelper.Impl.setCornerRadius(imageView, cornerValue)
        val set = ConstraintSet()
        set.clone(container)
        val language: String = PrefManager.getLanguage()
        if (LocaleManager.instance == null) {
            LocaleManager.instance = LocaleManager()
        }
        // English anchors to the parent's start (6), other languages to its right (2)
        if (language == "En") {
            set.connect(imageView.id, 6, 0, 6)
        } else {
            set.connect(imageView.id, 2, 0, 2)
        }
        // ConstraintSet side 3 is the top; it ties the copy's top to the container's top, so the
        // margin above sets its vertical start.
        set.connect(imageView.id, 3, container.id, 3)
        set.applyTo(container)
        // The horizontal shift is 46 dp: negative when the default locale's language is English,
        // positive for any other language.
        val halfXAxis = (if (Locale.getDefault().language.lowercase().equals(
                "en",
                true
            )
        ) (-ViewUtils.dpToPx(46, App.instance)) else ViewUtils.dpToPx(46, App.instance)).toFloat()
        val xAxis = ObjectAnimator.ofFloat(
            imageView,
            "translationX",
            halfXAxis
        )
        // Uses the cart bar's top plus the bar image's top once the bar is laid out. Before that,
        // it uses the screen height minus 80 dp.
        val topYAxis = if (cvCart.top > 0) (cvCart.top + ivProductImage.top) else getDisplayMetrics().heightPixels - ViewUtils.dpToPx(
            80,
            App.instance
        )
        val heightOfRvPlusLocation = rlData.bottom + v.top
        // The vertical move is the cart target minus the start position and 57 dp. For example, a
        // target of 1820 px, a toolbar bottom of 200, a row top of 400 and 57 dp at density 3 (171
        // px) give 1820 − 771 = 1049 px.
        val yAxis = ObjectAnimator.ofFloat(
            imageView,
            "translationY",
            (topYAxis - (heightOfRvPlusLocation + ViewUtils.dpToPx(57, App.instance))).toFloat()
        )
        xAxis.duration = 1000
        yAxis.duration = 1000
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(xAxis, yAxis)
        animatorSet.interpolator = SmoothInterpolator()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            // The copy is removed only at the end of the movement; cancelling the animation leaves
            // it in the container.
            override fun onAnimationEnd(animator: Animator) {
                v.performHapticFeedback(0)
                container.removeView(imageView)
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        // The copy first shrinks to 30% on both axes. Only this scale set is started here, and the
        // movement set is handed to StartOnEndListener.
        val scaleDown11 = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.3f)
        val scaleDown21 = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.3f)
        val animatorSet1 = AnimatorSet()
        animatorSet1.playTogether(scaleDown21, scaleDown11)
        animatorSet1.addListener(StartOnEndListener(animatorSet))
        animatorSet1.start()
    }

    /**
     * Implemented by the attaching context, as onAttach requires. Cart opening, added-product
     * notices, closing, add-on display and navigation from this screen all go through it.
     */
    interface Host : ViewCallback {
        fun openCart()

        fun onProductAdded(dto: ProductDbDto)

        fun onCloseClicked()

        fun showAddOns(dto: ProductDbDto)

        fun animateImageToCart(view: View, imageUrl: String, etag: ImageEtag)

    }

    fun onProductsLoaded(products: List<ProductTableDbDto>?) {
        // Rebuilds the map on every menu cache update, so rows use the latest product table.
        this.productTableMap = menuViewModel.mapProducts(products)
        if (productList != null && productList!!.isNotEmpty() && productTableMap != null && productTableMap!!.isNotEmpty()) {
            // With a non-empty list and map, a merged list is requested and, once delivered,
            // replaces productList and is submitted again. Each call adds a new observer with the
            // fragment as owner.
            menuViewModel.mergeProducts(productList, productTableMap)
                .observe(this
                ) { o ->
                    val event = o as Event<*>?
                    if (event != null && !event.isAlreadyHandled) {
                        @Suppress("UNCHECKED_CAST")
                        val productUiDtos = event.data as List<ProductUiDto>?
                        this.productList = productUiDtos
                        menuAdapter.submitData(productUiDtos, productTableMap)
                    }
                }
        }
        // Submits the current list and map at once, even when a merge is on its way; the merge
        // result then replaces this submission.
        menuAdapter.submitData(productList, productTableMap)
    }

    override fun onProductSelected(dto: ProductUiDto, recommendedProduct: Boolean) {
        itemViewModel.selectProduct(dto,recommendedProduct)
    }


    override fun onCategorySelected(
        categoryID: String
    ) {
        // Empty ids are ignored. The id must be numeric, since toInt throws NumberFormatException
        // otherwise, and the activity must be a HomeActivity for the cast.
        if(!TextUtils.isEmpty(categoryID)){
            (activity as HomeActivity).openCategory(categoryID.toInt())
        }
    }

    companion object {
        const val INITIAL_VALUE = 0

        @JvmStatic
        fun focusSearchField(searchItemFragment: SearchItemFragment) {
            searchItemFragment.etSearch.requestFocus()
            searchItemFragment.showKeyboard()
        }
    }
}
