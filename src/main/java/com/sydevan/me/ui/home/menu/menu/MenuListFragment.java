/*
 * Shows one menu category's products in a RecyclerView, with a shimmer placeholder while loading
 * and separate no-internet and error panels. The factories store the category in arguments,
 * onCreate reads them and builds the MenuPresenter adapter, and onViewCreated wires the list, both
 * view models and their observers, then loads at once when quickLoad was asked for.
 * loadCategoryProducts tries the CartViewModel cache first, then checks the network, then either
 * fetches the category through a LiveEvent or, for category 5000, observes the full product list.
 * Results flow into updateProductList, which merges product table rows into productsUi, hands them
 * to the adapter and scrolls to any pending product. The adapter's MenuView callbacks come back
 * here and are forwarded to CartViewModel and to the hosting activity.
 */
package com.sydevan.me.ui.home.menu.menu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sydevan.me.data.db.entity.ImageEtag;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddToCartView;
import com.sydevan.me.ui.home.HomeActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.menu.Customization;
import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.db.entity.menu.ProductTableDbDto;
import com.plateform.api.db.entity.menu.ProductUiDto;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.BaseFragment;
import app.core.common.shared.support.misc.CartRepository;
import app.core.common.shared.support.misc.CartUpdate;
import app.core.common.shared.support.misc.CartViewModel;
import app.core.common.shared.support.misc.CartViewModelFactory;
import app.core.common.shared.support.internal.ImageErrorCallback;
import app.core.common.shared.support.internal.ImageLoadCallback;
import app.core.common.shared.support.internal.ImageLoaderProvider;
import app.core.common.shared.support.internal.ImageOptions;
import app.core.common.shared.support.misc.IntSupplier3;
import app.core.common.shared.support.misc.LiveEvent;
import app.core.common.shared.support.misc.MenuRepository;
import app.core.common.shared.support.misc.NetworkUtils;
import app.core.common.shared.support.misc.ObserverRouter;
import app.core.common.shared.support.misc.ProductRepository;
import app.core.common.shared.support.misc.ProductViewModel;
import app.core.common.shared.support.misc.ProductViewModelFactory;
import app.core.common.shared.support.misc.ViewCallback;
import app.core.common.shared.support.misc.ViewModelProvider;
import app.core.common.shared.support.internal.AddProductObserver;
import app.core.common.shared.support.internal.CartCountObserver;
import app.core.common.shared.support.internal.CartItemsObserver;
import app.core.common.shared.support.internal.ExploreClickListener;
import app.core.common.shared.support.internal.ProductStateObserver;
import app.core.common.shared.support.internal.ProductsObserver;
import app.core.common.shared.support.internal.RecyclerScrollListener;

/**
 * Receives the adapter's MenuView callbacks and the retry button's clicks; the hosting activity
 * must implement MenuHost or onAttach throws.
 */
public class MenuListFragment extends BaseFragment
        implements MenuPresenter.MenuView, View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;
    @BindView(R.id.rv_items) RecyclerView rvItems;
    @BindView(R.id.container) ConstraintLayout container;

    // region ---------------no internet
    @BindView(R.id.no_internet) LinearLayout noInternetView;
    @BindView(R.id.tv_explore) AppCompatButton tvExplore;
    // endregion ----------end no internet

    @BindView(R.id.cl_empty_error_container)
    ConstraintLayout clErrorContainer;
    @BindView(R.id.btn_retry) AppCompatButton btnRetry;
    @BindView(R.id.btn_change_country) AppCompatButton btnChangeCountry;
    @BindView(R.id.iv_item_not_found) AppCompatImageView ivItemNotFound;

    /**
     * Created in onCreate, before any view exists, and attached to rvItems in onViewCreated;
     * scrollToHighlightedProduct writes its highlightedProductId.
     */
    public MenuPresenter adapter;
    /**
     * Assigned in onAttach from the context; the cart callbacks below call it without a null
     * check.
     */
    public MenuHost host;

    /**
     * Comes from ButterKnife.bind in onCreateView and is released in onDestroyView, after which
     * the bound view fields must not be used.
     */
    public Unbinder unbinder;

    /**
     * The value 5000 takes its own path everywhere below: no cache, no LiveEvent fetch, a
     * synchronous merge, and an error panel when the list is empty.
     */
    public int categoryId;

    /**
     * -1 means no product is waiting to be scrolled to; the id comes from the "productId" argument
     * and is reset to -1 once the product is found. The position is an index into productsUi.
     */
    public int pendingProductId = -1;
    public int pendingProductPosition = -1;
    /**
     * Built in onViewCreated; scrollToHighlightedProduct scrolls through it, so that must not run
     * before the view exists.
     */
    public LinearLayoutManager layoutManager;
    public boolean quickLoadData;

    /** Product table rows used to build the product map */
    public List<ProductTableDbDto> products;

    public MenuListFragment() {}

    /** The page of a category; quickLoad loads its products as soon as its view is made. */
    public static MenuListFragment newInstance(int position, int categoryId, boolean quickLoad, String name) {
        Bundle args = new Bundle();
        args.putInt("categoryPos", position);
        args.putInt("categoryId", categoryId);
        args.putBoolean("isQuickLoadData", quickLoad);
        args.putString("CATEGORY_NAME", name);
        MenuListFragment fragment = new MenuListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The selected category's page, scrolled to a product (and highlighting it when asked). */
    public static MenuListFragment newInstance(int position, int categoryId, boolean quickLoad, int productId,
                                               String name, boolean highlight) {
        MenuListFragment fragment = newInstance(position, categoryId, quickLoad, name);
        if (productId > 0) {
            fragment.getArguments().putInt("productId", productId);
        }
        fragment.getArguments().putBoolean("highlight_product", highlight);
        return fragment;
    }

    public int categoryPosition;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof MenuHost)) {
            throw new IllegalStateException("Host must implement MenuListFragment.MenuHost");
        } else {
            host = (MenuHost) context;
        }
    }

    public String categoryName;
    /** Products currently visible in this category */
    public final ArrayList<ProductUiDto> productsUi = new ArrayList<>();
    public final ArrayList<ProductUiDto> displayedProducts = new ArrayList<>();
    public boolean highlightProduct;

    public ProductViewModel menuViewModel;

    /**
     * Rebuilt from the table rows on each updateProductList call and passed to the adapter with
     * productsUi.
     */
    public HashMap<String, ProductTableDbDto> productMap = new HashMap<>();

    @Override
    public final void addToCart(ProductDbDto product, Customization customization, List attrs) {
        viewModel.addCustomizedProduct(product, customization, attrs);
        host.addToCart(product);
        viewModel.logAddToCart("Menu", product);
    }

    @Override
    public final void openTab(String tabIndex) {
        if (!TextUtils.isEmpty(tabIndex)) {
            ((HomeActivity) getActivity()).selectTab(Integer.parseInt(tabIndex));
        }
    }

    @Override
    public final void onAddOnChanged(CustomizationTable customizationTable, ProductDbDto p) {
        // The host is told only when an add-on is flagged as added, that is when getIsAddOnAdded
        // returns exactly 1.
        if (customizationTable != null && customizationTable.getIsAddOnAdded() == 1) {
            host.onAddOnAdded(p);
        }
    }

    /**
     * Loads the product thumbnail off the main thread and delivers success, completion or failure
     * on the main thread through the three callbacks; called from onQuantityChanged when a
     * quantity goes up.
     */
    public final void loadProductImage(View view, ProductDbDto p) {
        ImageLoaderProvider imageLoaderProvider = AppHolder.getInstance().component.imageLoader();
        String url = p.getImageThumbnail();

        imageLoaderProvider.load(url)
                .subscribeOn(ImageOptions.DEFAULT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new MaybeCallbackObserver<>(
                                new ImageLoadCallback(this, view, p),
                                new IntSupplier3(13),
                                new ImageErrorCallback(this, 2, p, view)));
    }

    /**
     * Returns early until the activity, the view and the shared CartViewModel all exist, because
     * the steps below touch bound views and the view model.
     */
    public final void loadCategoryProducts() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        if (viewModel == null) {
            return;
        }

        // Try to use in-memory cache via CartViewModel first
        List<ProductUiDto> cachedProducts = viewModel.getCachedProducts(categoryId);

        // The cache is used only for categories other than 5000, so category 5000 always reloads.
        if (categoryId != 5000 && cachedProducts != null) {
            showProducts(cachedProducts);
            return;
        }

        // Network check before any loading is done
        if (!NetworkUtils.isConnected()) {
            // No network: show the error state directly
            showErrorState(categoryId != 5000);
            getString(R.string.no_internet_msg);
            showNoInternet(true);
            return;
        }

        // Online, the order is to hide the no-internet panel, show the shimmer and hide the error
        // panel, so only the placeholder is visible during the fetch.
        showNoInternet(false);
        setShimmerVisible(true);


        showErrorState(false);
        if (categoryId != 5000) {
            isFetching = true;
            long startTime = System.currentTimeMillis();

            // Keeps the menu list as it stood before this fetch in menuSnapshot.
            LiveData data = viewModel.menuLiveData;
            if (data != null) {
                viewModel.menuSnapshot = (List) data.getValue();
            }
            // Each call makes a new LiveEvent observed with the activity as owner, so each retry
            // adds an observer that lives as long as the activity, not this view.
            LiveEvent liveEvent = new LiveEvent<>();
            viewModel.fetchCategoryProducts(null, liveEvent, categoryId, 0);
            liveEvent.observe(
                    getActivity(),
                    new ObserverRouter(
                            this,
                            6));

        } else {
            // Category ID 5000 case
            observeAllProducts();
        }
    }

    /**
     * Used for category 5000 only. Needs viewModel, an attached activity and a created view, and
     * does nothing otherwise.
     */
    public final void observeAllProducts() {
        if (viewModel != null && getActivity() != null && getView() != null) {
            viewModel.getAllProducts().removeObservers(getViewLifecycleOwner());
            viewModel
                    .getAllProducts()
                    .observe(
                            getViewLifecycleOwner(),
                            new CartItemsObserver(
                                    this,
                                    11));
        }
    }

    public boolean isFetching;

    /**
     * Builds productMap from the rows, then merges it into productsUi: synchronously for category
     * 5000, otherwise through a LiveData handled by ProductsObserver. The adapter is then updated
     * at once with the current productsUi, so for other categories it sees the list before the
     * async merge arrives. The completed flag decides whether the shimmer is hidden.
     */
    public final void updateProductList(List<ProductTableDbDto> products, boolean completed) {

        productMap = menuViewModel.mapProducts(products);
        if (productsUi != null && productsUi.size() > 0) {
            if (productMap != null && productMap.size() > 0) {
                if (categoryId == 5000) {
                    menuViewModel.mergeProducts(productsUi, productMap);
                    setProducts(new ArrayList<>(productsUi));
                    ArrayList<ProductUiDto> copy = new ArrayList<>(productsUi);
                    displayedProducts.clear();
                    displayedProducts.addAll(copy);
                    if (completed) {
                        stopShimmer();
                        setShimmerVisible(false);
                    }
                } else {
                    List<ProductUiDto> uiList = new ArrayList<>(productsUi);
                    // Observed with the fragment itself as owner, not the view lifecycle, so it
                    // outlives a destroyed view until the fragment is destroyed.
                    menuViewModel
                            .mergeProductsAsync(uiList, productMap)
                            .observe(this, new ProductsObserver(this, completed));
                }
            }
        }
        if (productsUi != null && productsUi.size() > 0) {
            adapter.updateItems(productsUi, productMap);

            // scroll to the requested product if one is pending
            if (highlightProduct || ((pendingProductId >= 0) && (categoryId >= 0))) {
                scrollToHighlightedProduct(productsUi);
            }

            if (completed) {
                stopShimmer();
                setShimmerVisible(false);
            }
        } else {
            // With no products the adapter gets the empty list and a removal at index 0; only
            // category 5000 swaps the list for the error panel here.
            adapter.updateItems(productsUi, productMap);
            adapter.notifyItemRemoved(0);

            if (categoryId == 5000) {
                setShimmerVisible(false);
                showErrorState(true);
            }
        }
    }

    /**
     * The loop does not stop at the first match, so the last product with the pending id wins.
     * With no match, the id stays pending for a later list and nothing scrolls; for example, id 42
     * at index 3 gives a scroll to position 3.
     */
    public final void scrollToHighlightedProduct(ArrayList<ProductUiDto> productsUi) {
        if (pendingProductId == -1) return;

        for (int i = 0; i < productsUi.size(); i++) {
            ProductDbDto product = productsUi.get(i).getProductDbDto();
            if (product.getId() == pendingProductId) {
                // product found
                pendingProductPosition = i;
            }
        }

        if (pendingProductPosition != -1) {

            // Highlighting redraws the whole list so the adapter can mark the product; the pending
            // id and flag are then cleared so later list updates do not scroll again.
            if (highlightProduct) {
                adapter.highlightedProductId = pendingProductId;
                adapter.notifyDataSetChanged();
            }

            pendingProductId = -1;
            highlightProduct = false;
            layoutManager.scrollToPosition(pendingProductPosition);
        }
    }

    /**
     * Copies the list into productsUi and displayedProducts, hides both failure panels, then runs
     * the shared update path with completed set, so the shimmer is hidden when products exist.
     */
    public final void showProducts(List<ProductUiDto> list) {
        setProducts(list);
        displayedProducts.clear();
        if (list != null) {
            displayedProducts.addAll(list);
        }

        showErrorState(false);
        showNoInternet(false);

        updateProductList(products, true);

        viewModel.logScreenView(getActivity(), "MenuListFragment");

        // An empty result still ends the loading state: the shimmer is stopped and hidden, and no
        // error panel is shown here.
        if (productsUi == null || productsUi.size() == 0) {
            String defaultErrorMsg = getString(R.string.txt_something_went_wrong);
            showNoInternet(false);
            stopShimmer();
            setShimmerVisible(false);
        }
    }

    /**
     * A null list leaves productsUi empty, not null.
     */
    public final void setProducts(List<ProductUiDto> products) {
        productsUi.clear();
        if (products != null) {
            productsUi.addAll(products);
        }
    }

    /**
     * The change-country button is hidden whether or not the no-internet panel is shown.
     */
    public final void showNoInternet(boolean isChanged) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        noInternetView.setVisibility(isChanged ? View.VISIBLE : View.GONE);
        btnChangeCountry.setVisibility(View.GONE);
    }

    // **************** Shimmer & Error State ****************
    @BindView(R.id.shimmerFrameLayout) ShimmerFrameLayout shimmerFrameLayout;

    /**
     * The null check covers calls after onDestroyView, when ButterKnife has cleared the bound
     * field.
     */
    public final void setShimmerVisible(boolean visible) {
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // ButterKnife sets the bound view fields to null here, which is why the view helpers check
        // for null or for getView.
        unbinder.unbind();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            categoryPosition = getArguments().getInt("categoryPos");
            if (getArguments().containsKey("productId")) {
                pendingProductId = getArguments().getInt("productId");
            }
            if (getArguments().containsKey("highlight_product")) {
                highlightProduct = getArguments().getBoolean("highlight_product");
            }
            if (getArguments().containsKey("highlight_product")) {
                categoryName = getArguments().getString("CATEGORY_NAME");
            }
            int categoryPos = getArguments().getInt("categoryPos");
            categoryId = getArguments().getInt("categoryId");
            if (getArguments().containsKey("isQuickLoadData")) {
                quickLoadData = getArguments().getBoolean("isQuickLoadData");
            }
        }
        adapter = new MenuPresenter(this, new MenuRepository());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The container is not attached here, because the fragment manager adds the returned view
        // itself.
        View rootView = layoutInflater.inflate(R.layout.fragment_menu_list, viewGroup, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    public CartViewModel viewModel;

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        layoutManager = new LinearLayoutManager(getContext());
        rvItems.setLayoutManager(layoutManager);
        // Item prefetch is turned off for this list's layout manager.
        rvItems.getLayoutManager().setItemPrefetchEnabled(false);
        rvItems.setAdapter(adapter);
        Context ctx = getActivity();
        new LinearInterpolator();
        new DecelerateInterpolator();
        ctx.getResources().getDisplayMetrics();
        rvItems.addOnScrollListener(
                new RecyclerScrollListener(
                       this));

        // The cart view model is scoped to the activity, so every category page shares one
        // instance and its cache; the product view model is scoped to this fragment.
        viewModel = new ViewModelProvider(getActivity(), new CartViewModelFactory(new CartRepository(AppHolder.getInstance()))).get(CartViewModel.class);

        menuViewModel = new ViewModelProvider(this, new ProductViewModelFactory(new ProductRepository(AppHolder.getInstance())))
                        .get(ProductViewModel.class);
        viewModel.logScreenView(getActivity(), "MenuListFragment");

        menuViewModel
                .repository
                .menuSource
                .cache
                .productStateLive
                .observe(
                getViewLifecycleOwner(), new ProductStateObserver(this, 5)
                        );
        // Pages created without quickLoad wait until loadCategoryProducts is called another way,
        // such as through retry.
        if (quickLoadData) {
            loadCategoryProducts();
        }
        viewModel
                .cartCountLive
                .observe(
                getViewLifecycleOwner(), new CartCountObserver(this, 6));

        bindClickListeners();
    }

    /**
     * Explore clicks go to a separate listener, while retry clicks come through onClick.
     */
    public final void bindClickListeners() {
        tvExplore.setOnClickListener(new ExploreClickListener(this, 3));
        btnRetry.setOnClickListener(this);
    }

    @Override
    public final void onCartUpdate(CartUpdate cartUpdate) {
        viewModel.updateCart(cartUpdate);
    }

    /**
     * The error panel and the list are toggled in opposite directions, so exactly one of them
     * shows.
     */
    public final void showErrorState(boolean show) {
        if (getActivity() == null || getView() == null)
            return; // ✅ prevent crash if view destroyed
        if (clErrorContainer != null) {
            clErrorContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            rvItems.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    public final void stopShimmer() {
        if (shimmerFrameLayout != null) {
            // stopShimmer is only called when the shimmer has actually started.
            if (shimmerFrameLayout.isShimmerStarted()) {
                shimmerFrameLayout.stopShimmer();
            }
        }
    }

    @Override
    public final void onCustomizationAdded(
            ProductDbDto product, Customization customization, List attrs) {
        viewModel.addCustomizedProduct(product, customization, attrs);
        host.addToCart(product);
    }

    @Override
    public final void onRefresh() {
        host.refreshCart();
    }

    @Override
    public final void onAddToCartClick(int quantity, ProductDbDto product, AddToCartView.QuantityCallback callback) {
        viewModel.changeQuantity(quantity, product, callback, "MenuScreen");
    }

    @Override
    public final void onQuantityChanged(View view, QuantityChange qc, ProductDbDto product, CustomizationTable customization, List cartList) {
        float originalPrice = customization == null ? product.getOriginalPrice() : customization.getSellingPrice();
        float sellingPrice = customization == null ? product.getSpecialPrice() : customization.getSellingPrice();

        // The product image is loaded only when the quantity went up, not when it went down.
        if (qc.isIncreased()) {
            loadProductImage(view,product);
        }
        viewModel.updateQuantity(originalPrice, sellingPrice, qc, product, customization, null);
    }

    @Override
    public final void onAddProduct(
            View v, int position, ProductDbDto product, CustomizationTable customization, List<CartTable> cartItemsTable) {
        if (product.getId() == -1 || product.getCatId() == -1) return;
        if (!NetworkUtils.isConnected()) {
            showMessage(getString(R.string.no_internet_msg));
            return;
        }
        showProgress();
        viewModel
                .getProductDetail(product.getId(), product.getCatId())
                .observe(getViewLifecycleOwner(), new AddProductObserver(this, v, position, customization, cartItemsTable));
    }

    @Override
    public final void onProductChecked(ProductUiDto item, boolean isChecked) {
        viewModel.setProductChecked(item,isChecked);
    }

    public com.google.android.material.bottomsheet.BottomSheetDialogFragment bottomSheet;

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                loadCategoryProducts();
                break;
            default:
                break;
        }
    }

    /**
     * The contract the hosting activity must meet; onAttach enforces it.
     */
    public interface MenuHost extends ViewCallback {
        void addToCart(ProductDbDto product);

        void onAddOnAdded(ProductDbDto product);

        void openProductDetail(View v, String id, ImageEtag etag);

        void refreshCart();
    }
}
