/*
 * Shows the user's favourite products in a vertical list, with a shimmer placeholder while loading
 * and an error or empty panel in place of the list otherwise. onViewCreated sets the presenter as
 * the list's adapter, builds three view models (favourites screen, cart and product), and then
 * calls loadFavorites, which shows the shimmer and observes the cart view model's favourites.
 * setupList puts the given products into adapterItems, and populateProducts merges a product map
 * built from cart rows into them before handing both to the presenter. Row events (quantity, add
 * to cart, favourite toggles, customisation) go to the cart view model, and navigation goes to the
 * host activity, which must implement FavoriteHost.
 */
package com.sydevan.me.ui.home.profile.favorite;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddToCartView;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.menu.menu.MenuPresenter;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.menu.Customization;
import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.db.entity.menu.ProductTableDbDto;
import com.plateform.api.db.entity.menu.ProductUiDto;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.AppInjector;
import app.core.common.shared.support.misc.BaseFragment;
import app.core.common.shared.support.misc.CartAddObserver;
import app.core.common.shared.support.misc.CartRepository;
import app.core.common.shared.support.misc.CartUpdate;
import app.core.common.shared.support.misc.CartViewModel;
import app.core.common.shared.support.misc.CartViewModelFactory;
import app.core.common.shared.support.misc.FailureObserver;
import app.core.common.shared.support.misc.FavoritesRepositoryProvider;
import app.core.common.shared.support.misc.FavoritesViewModel;
import app.core.common.shared.support.misc.FavoritesViewModelFactory;
import app.core.common.shared.support.misc.MenuRepository;
import app.core.common.shared.support.misc.NetworkUtils;
import app.core.common.shared.support.misc.ObserverRouter;
import app.core.common.shared.support.misc.ProductRepository;
import app.core.common.shared.support.misc.ProductViewModel;
import app.core.common.shared.support.misc.ProductViewModelFactory;
import app.core.common.shared.support.misc.ProductsObserver;
import app.core.common.shared.support.misc.RetryListener;
import app.core.common.shared.support.misc.SnackbarUtils;
import app.core.common.shared.support.misc.StringUtils;
import app.core.common.shared.support.misc.TouchConsumer;
import app.core.common.shared.support.misc.ViewModelProvider;

public class MyFavoriteProductFragment extends BaseFragment implements MenuPresenter.MenuView {

    public static final int DEFAULT_POSITION = 0;

    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_fav_products)
    RecyclerView rvFavProducts;
    @BindView(R.id.tv_explore)
    AppCompatButton tvExplore;
    @BindView(R.id.cl_empty_error_container)
    ConstraintLayout clErrorContainer;
    @BindView(R.id.cl_container)
    ConstraintLayout clContainer;
    @BindView(R.id.shimmerFrameLayout)
    ShimmerFrameLayout shimmerFrameLayout;
    public Snackbar snackbar;
    /**
     * Replaced on every populateProducts call with the map the product view model builds, and
     * passed to the presenter together with the items.
     */
    public HashMap<String, ProductTableDbDto> productMap = new HashMap<>();
    public final ArrayList<ProductUiDto> favoriteProducts = new ArrayList<>();
    public final ArrayList<ProductUiDto> allProducts = new ArrayList<>();
    /**
     * Refers to the same list instance as favoriteProducts, so a change made through either name
     * shows in both.
     */
    public final List<ProductUiDto> productsView = favoriteProducts;
    /**
     * The items the presenter shows: setupList replaces them, populateProducts merges cart data
     * into them, and resetList clears them.
     */
    public final ArrayList adapterItems = new ArrayList<>();
    /**
     * Copy of adapterItems, refreshed only when populateProducts merges a non-empty product map.
     */
    public final ArrayList displayedItems = new ArrayList<>();
    public ProductViewModel favoritesViewModel;
    public MenuPresenter presenter;
    public CartViewModel cartViewModel;
    public com.google.android.material.bottomsheet.BottomSheetDialogFragment bottomSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, not with the view, so the same presenter is reused as the adapter
        // each time the view is recreated.
        presenter = new MenuPresenter(this, new MenuRepository());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite_products, container, false);
        ButterKnife.bind(this, rootView);
        rootView.setOnTouchListener(new TouchConsumer(1));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The retry snackbar's action calls loadFavorites, so it is dismissed together with the
        // view.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every navigation action goes through host, so an activity that does not implement
        // FavoriteHost fails at attach time instead of at the first click.
        if (context instanceof FavoriteHost) {
            host = (FavoriteHost) context;
        } else {
            throw new IllegalStateException(context.getResources().getString(R.string.host_must_implement_iloginhost));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvToolbarTitle.setText(getString(R.string.my_favorites));

        rvFavProducts.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvFavProducts.setAdapter(presenter);

        AppInjector.getInstance().getClass();
        AppHolder appHolder = AppHolder.getInstance();
        FavoritesRepositoryProvider favoritesRepositoryProvider = new FavoritesRepositoryProvider(appHolder);
        FavoritesViewModelFactory factory = new FavoritesViewModelFactory(favoritesRepositoryProvider);
        // This provider and the product one are created with the fragment as owner, while the cart
        // provider below uses the activity.
        ViewModelProvider providerViewModel = new ViewModelProvider(this, factory);
        FavoritesViewModel favoritesScreenViewModel = providerViewModel.get(FavoritesViewModel.class);
        favoritesScreenViewModel.setSource("FAVORITES");

        AppHolder cartAppHolder = AppHolder.getInstance();
        CartRepository cartRepository = new CartRepository(cartAppHolder);
        CartViewModelFactory cartViewModelFactory = new CartViewModelFactory(cartRepository);
        ViewModelProvider cartViewModelProvider = new ViewModelProvider(getActivity(), cartViewModelFactory);
        cartViewModel = cartViewModelProvider.get(CartViewModel.class);

        AppHolder productRepoAppHolder = AppHolder.getInstance();
        ProductRepository productRepository = new ProductRepository(productRepoAppHolder);
        ProductViewModelFactory productViewModelFactory = new ProductViewModelFactory(productRepository);
        ViewModelProvider productViewModelProvider = new ViewModelProvider(this, productViewModelFactory);
        favoritesViewModel = productViewModelProvider.get(ProductViewModel.class);
        // Observed with the view's lifecycle owner, while failure events on the next line use the
        // activity as owner.
        favoritesViewModel.repository.dataSource.cache.products.observe(getViewLifecycleOwner(), new ProductsObserver(this, 9));
        favoritesViewModel.failureEvent.observe(getActivity(), new FailureObserver(this));

        // Runs last because loadFavorites returns early while cartViewModel is still null.
        loadFavorites();
    }

    @OnClick({R.id.iv_back, R.id.tv_explore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                host.onBackClicked();
                break;
            case R.id.tv_explore:
                host.onExploreRequested();
                break;
        }
    }

    @Override
    public void onFavoriteClicked(View view, int position, ProductDbDto productDbDto, CustomizationTable customizationTable, List<CartTable> cartTable) {
        // An id or category id of -1 marks the product as incomplete, and the click is then
        // ignored.
        if (productDbDto.getId() != -1 && productDbDto.getCatId() != -1) {
            if (NetworkUtils.isConnected()) {
                // The progress indicator is shown before the details request, and the
                // CartAddObserver receives the result along with the row's position and cart rows.
                showProgress();
                cartViewModel.getProductDetails(productDbDto.getId(), productDbDto.getCatId()).observe(getViewLifecycleOwner(), new CartAddObserver(this, view, position, customizationTable, cartTable));
            } else {
                showMessage(getString(R.string.no_internet_msg));
            }
        }
    }

    @Override
    public void onQuantityChanged(View view, QuantityChange type, ProductDbDto productDbDto, CustomizationTable customTable, List cartTable) {
        float price;
        float discount;
        // Without a customisation, discount takes the original price and price the special price;
        // for example, original 20 and special 15 give discount 20 and price 15. With a
        // customisation, both take its selling price, so a selling price of 18 gives 18 and 18.
        if (customTable == null) {
            discount = productDbDto.getOriginalPrice();
            price = productDbDto.getSpecialPrice();
        } else {
            discount = customTable.getSellingPrice();
            price = customTable.getSellingPrice();
        }
        cartViewModel.updateQuantity(discount, price, type, productDbDto, customTable, null);
        // Throws if the view model has no repository
        cartViewModel.repository.getClass();
    }

    @Override
    public void onCartItemAdded(int position, ProductDbDto productDbDto, AddToCartView.QuantityCallback quantityCallback) {
        // The quantity is checked (limited-time offers are capped) before the row emits it.
        cartViewModel.changeQuantity(position, productDbDto, quantityCallback, "Favorites");
    }

    @Override
    public void onSignInRequested() {
        host.onSignInRequested();
    }

    @Override
    public void onProductUpdated(ProductUiDto product, boolean isFavorite) {
        cartViewModel.setFavorite(product, isFavorite);
    }

    @Override
    public void onCustomizedProductAdded(ProductDbDto productDbDto, Customization customization, List cartTable) {
        cartViewModel.setCustomization(productDbDto, customization, cartTable);
        host.onProductDetailsRequested(productDbDto);
    }

    @Override
    public void onCustomizedAddToCart(ProductDbDto productDbDto, Customization customization, List cartTableList) {
        cartViewModel.setCustomization(productDbDto, customization, cartTableList);
        cartViewModel.trackProduct("Favorites",productDbDto);
        host.onProductDetailsRequested(productDbDto);
    }

    @Override
    public void onAddOnAdded(CustomizationTable customizationTable, ProductDbDto product) {
        // The add-on screen opens only when the flag equals 1, and a null customisation table is
        // ignored.
        if (customizationTable != null && customizationTable.getIsAddOnAdded() == 1) {
            host.onAddOnRequested(product);
        }
    }

    @Override
    public void onCartUpdate(CartUpdate cartUpdate) {
        cartViewModel.updateCart(cartUpdate);
    }

    public void loadFavorites() {
        // Both checks are needed because the fragment may be detached from the activity, and the
        // view model exists only after onViewCreated.
        if (cartViewModel == null || getActivity() == null) {
            return;
        }

        // The error panel is hidden and the shimmer shown until populateProducts (with isFromApi),
        // showEmptyView or showFailure hides it.
        setErrorVisible(false);
        setShimmerVisible(true);

        // Observed with the view lifecycle, so the observer is removed when the view is destroyed.
        cartViewModel.getFavorites().observe(getViewLifecycleOwner(), new ObserverRouter(this, 11));
    }

    /**
     * Joins the shown favourites (adapterItems, filled by setupList) with the cart's products:
     * favoriteProducts here are the cart's product rows (null: the cart's current rows).
     */
    public void populateProducts(List favoriteProducts, boolean isFromApi) {

        // productMap is replaced even when the new map is empty or null, so the presenter then
        // receives that map.
        productMap = favoritesViewModel.buildProductMap(favoriteProducts);

        // Merging needs both shown items and a non-empty map; otherwise the items are left as they
        // are.
        if (adapterItems != null && adapterItems.size() > 0 && productMap != null && productMap.size() > 0) {
            favoritesViewModel.applyProductMap(adapterItems, productMap);

            // The list is rebuilt in place from a copy, so adapterItems keeps the same instance
            // and order.
            ArrayList newArray = new ArrayList(adapterItems);
            adapterItems.clear();
            adapterItems.addAll(newArray);

            ArrayList<Object> filteredList = new ArrayList<>(adapterItems);
            displayedItems.clear();
            displayedItems.addAll(filteredList);
            // adapterItems is non-empty inside this branch, so this call always hides the error
            // panel and shows the list.
            setErrorVisible(adapterItems.size() == 0);

            // The shimmer is stopped here only for data marked as coming from the API.
            if (isFromApi) {
                stopShimmer();
                setShimmerVisible(false);
            }
        }

        // With an empty adapterItems, the presenter is not updated and the shimmer is left as it
        // was; for example, setupList with an empty list leaves the previous rows in place.
        if (adapterItems != null && adapterItems.size() > 0) {
            presenter.setItems(adapterItems, productMap);
            if (isFromApi) {
                stopShimmer();
                setShimmerVisible(false);
            }
        }
    }

    /** Shows the favourites: they become the adapter's items, with the cart's quantities. */
    public void setupList(List<ProductUiDto> products, boolean isFromApi) {
        adapterItems.clear();
        adapterItems.addAll(products);
        // Null is passed as the product list, so the map is built by buildProductMap from a null
        // argument.
        populateProducts(null, isFromApi);
    }

    public void resetList() {
        adapterItems.clear();
        // A new empty list is handed over, so later changes to adapterItems do not reach the
        // presenter until setItems is called again.
        presenter.setItems(new ArrayList<>(), productMap);
    }

    public void showEmptyView(boolean show) {
        // Showing the empty view also stops the shimmer, while hiding it (false) only swaps the
        // panel back to the list and leaves the shimmer as it is.
        if (show) {
            stopShimmer();
            setShimmerVisible(false);
        }
        setErrorVisible(show);
    }

    public void showLoader(boolean show) {
        setShimmerVisible(show);
    }

    public void showFailure(Event<FailureResponse> failureResponseEvent) {
        // An event already marked as handled is skipped, so the same failure does not show the
        // error panel and snackbar twice.
        if (failureResponseEvent != null && !failureResponseEvent.isAlreadyHandled()) {
            stopShimmer();
            setShimmerVisible(false);
            setErrorVisible(true);
            final FailureResponse failureResponse = failureResponseEvent.getData();
            if (failureResponse != null) {
                // Codes 401 and 410 are passed to handleAuthFailure instead of getting a retry
                // snackbar.
                if (failureResponse.getCode() == 401 || failureResponse.getCode() == 410) {
                    handleAuthFailure(failureResponse);
                } else {
                    RetryListener listener = new RetryListener() {
                        @Override
                        public void onRetry() {
                            // Retrying runs the normal load, which hides the error panel and shows
                            // the shimmer again.
                            loadFavorites();
                        }
                    };
                    // A missing or empty message falls back to the generic "something went wrong"
                    // text.
                    String errorMessage = StringUtils.isEmpty(failureResponse.getMessage()) ? getString(R.string.txt_something_went_wrong) : failureResponse.getMessage();
                    // Kept in the field so onDestroyView can dismiss it.
                    snackbar = SnackbarUtils.showRetrySnackbar(getActivity(), clContainer, errorMessage, listener);
                }
            }
        }
    }

    public void setShimmerVisible(boolean isVisible) {
        // The null check lets this run while the shimmer view is not bound.
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setErrorVisible(boolean isVisible) {
        // The error panel and the list are always shown one at a time, never both.
        clErrorContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        rvFavProducts.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    public void stopShimmer() {
        if (shimmerFrameLayout != null) {
            // Only stop when the shimmer animation is running
            if (shimmerFrameLayout.isShimmerStarted()) {
                shimmerFrameLayout.stopShimmer();
            }
        }
    }

    @Override
    public void openHomeTab(String tabId) {
        // A null or empty tabId is ignored; otherwise it must be a decimal integer (or parseInt
        // throws) and the activity must be a HomeActivity (or the cast throws).
        if (!TextUtils.isEmpty(tabId)) {
            ((HomeActivity) getActivity()).selectTab(Integer.parseInt(tabId));
        }
    }

    /**
     * Set in onAttach and used for back, explore, sign-in, add-on and product-detail navigation.
     */
    public MyFavoriteProductFragment.FavoriteHost host;

    /**
     * Callbacks that the hosting activity must implement; onAttach checks for them.
     */
    public interface FavoriteHost {

        void onSignInRequested();

        void onAddOnRequested(ProductDbDto product);

        void onBackClicked();

        void onExploreRequested();

        void onProductDetailsRequested(ProductDbDto product);
    }

}
