/*
 * Shows a paged list of deals plus a list of loyalty vouchers, and lets the user type a coupon
 * code to check against the cart. onAttach requires the host, and onCreate copies the arguments
 * into the adapters. onViewCreated builds the view models, works out the order type from the saved
 * address, wires the observers and loads the first page. A typed code goes through applyCoupon to
 * a menu config request, and its validation result comes back through couponValidation to
 * onCouponValidated. The couponApplied flag and the "1" tag on the code field carry the coupon
 * state between the click handler, the validation result and logging.
 */
package com.sydevan.me.ui.home.menu.deals_offers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydevan.me.data.model.progressive_coupon.ProgressiveCoupon;
import com.sydevan.me.data.model.progressive_coupon.ProgressiveCouponResponse;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.ResultObserver;
import com.sydevan.me.ui.home.menu.progressive_coupon.ProgressiveCouponViewModel;
import com.sydevan.me.util.DialogHelper;
import com.kfc.ksa.R;
import com.pelrolia.sdk.data.LoyaltyService;
import com.pelrolia.sdk.data.remote.ApiManager;
import com.pelrolia.sdk.data.repository.LoyaltyVoucherRepositoryImpl;
import com.pelrolia.sdk.domain.model.reward_history.Voucher;
import com.pelrolia.sdk.domain.model.voucher.LoyaltyVouchersResponse;
import com.pelrolia.sdk.domain.use_case.voucher.VoucherUseCase;
import com.pelrolia.sdk.presentation.common.callback.loyaltyFailureDialogListener;
import com.pelrolia.sdk.presentation.common.utils.LoyaltyDialogUtils;
import com.pelrolia.sdk.presentation.voucher.LoyaltyVoucherViewModel;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.model.SavedAddress;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.cartModel.CartValidationResModel;
import com.plateform.api.model.promotions.Deal;
import com.plateform.api.model.promotions.PromotionModel;
import com.plateform.api.repo.DPODAdpRepo;
import com.plateform.api.repo.PromotionsADPRepo;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.AppInjector;
import app.core.common.shared.support.misc.BaseFragment;
import app.core.shared.lib.common.support.BaseRepository;
import app.core.shared.lib.common.support.CartObserver;
import app.core.common.shared.support.misc.CartRepository;
import app.core.common.shared.support.misc.CartSummaryHelper;
import app.core.common.shared.support.misc.CartViewModel;
import app.core.common.shared.support.misc.CartViewModelFactory;
import app.core.shared.lib.common.support.ConsumeTouchListener;
import app.core.shared.lib.common.support.DealsAdapter;
import app.core.shared.lib.common.support.DealsObserver;
import app.core.shared.lib.common.support.DealsPostRunnable;
import app.core.shared.lib.common.support.DealsRepository;
import app.core.shared.lib.common.support.DealsViewModel;
import app.core.shared.lib.common.support.DealsViewModelFactory;
import app.core.shared.lib.common.support.KfcDealsAdapter;
import app.core.shared.lib.common.support.MenuConfigCallback;
import app.core.shared.lib.common.support.PaginationScrollListener;
import app.core.shared.lib.common.support.ProgressiveCouponObserver;
import app.core.shared.lib.common.support.ProgressiveCouponRepository;
import app.core.shared.lib.common.support.ProgressiveCouponViewModelFactory;
import app.core.shared.lib.common.support.PromotionsCallback;
import app.core.shared.lib.common.support.ResultLiveData;
import app.core.common.shared.support.misc.StringUtils;
import app.core.common.shared.support.misc.ViewModelProvider;

/**
 * Acts as the callback for both adapters, so deal taps and voucher taps both arrive here.
 */
public class DealsAndOffersFragment extends BaseFragment implements DealsAdapter.Callback, KfcDealsAdapter.Callback
{
	@BindView(R.id.ns_scrollview)
	NestedScrollView nsScrollview;
	@BindView(R.id.iv_back)
	AppCompatImageView ivBack;
	@BindView(R.id.tv_toolbar_title)
	AppCompatTextView tvToolbarTitle;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.v_line)
	View vLine;
	@BindView(R.id.cl_coupon_code_input_container)
	ConstraintLayout clCouponCodeInputContainer;
	@BindView(R.id.cl_coupon_apply_container)
	ConstraintLayout clCouponApplyContainer;
	@BindView(R.id.et_coupon_code)
	AppCompatEditText etCouponCode;
	@BindView(R.id.iv_clear_coupon_code)
	AppCompatImageView ivClearCouponCode;
	@BindView(R.id.tv_apply)
	AppCompatTextView tvApply;
	@BindView(R.id.rv_deals)
	RecyclerView rvDeals;

	@BindView(R.id.rv_kfc_deals)
	RecyclerView rvKfClubDeals;

	@BindView(R.id.tv_kfc_club_label)
	AppCompatTextView tvKfClubLabel;

	@BindView(R.id.iv_item_not_found)
	AppCompatImageView ivItemNotFound;
	@BindView(R.id.tv_error_text)
	AppCompatTextView tvErrorText;
	@BindView(R.id.tv_error_description)
	AppCompatTextView tvErrorDescription;
	@BindView(R.id.tv_explore)
	AppCompatTextView tvExplore;
	@BindView(R.id.cl_error_container)
	ConstraintLayout clErrorContainer;
	@BindView(R.id.tv_coupon_invalid)
	AppCompatTextView tvCouponInvalid;

	/**
	 * fromSideMenu picks browse mode over cart coupon mode. couponApplied is true while the field
	 * is locked on an applied or rejected code, which makes the apply button act as remove.
	 * isApplyingCoupon is raised in applyCoupon and dropped again by a validation result or the
	 * invalid state.
	 */
	public boolean couponApplied, fromSideMenu, isApplyingCoupon;
	public DealsAdapter dealsAdapter;
	public KfcDealsAdapter kfcDealsAdapter;
	/**
	 * Taken from the arguments. It is used to pick a progressive tier and is also given to the
	 * deals adapter.
	 */
	public float cartPrice;
	public int couponValid;
	public DealsViewModel dealsViewModel;
	public CartSummaryHelper cartViewModel;
	/**
	 * Passed to the menu config callback when a coupon is applied.
	 */
	public List<CartTable> cartItems;
	/**
	 * Both are derived in onViewCreated from the saved address; deliveryType is copied to the
	 * deals adapter.
	 */
	public String deliveryType, orderType;

	// for pagination
	public PaginationScrollListener scrollListener;


	/**
	 * Every navigation step of this screen goes through the host.
	 */
	public DealsOffersHost host;

	public LoyaltyVoucherViewModel loyaltyVoucherViewModel;

	public ProgressiveCouponViewModel progressiveCouponViewModel;

	/**
	 * Fails at once when attached to a context that cannot receive the navigation callbacks.
	 */
	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		if (context instanceof DealsOffersHost)
		{
			host = (DealsOffersHost) context;
		}
		else
		{
			throw new IllegalArgumentException("Host must implement DealsOffersHost");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Arguments are optional, and a missing key keeps the default of false or 0.
		if (getArguments() != null)
		{
			if (getArguments().containsKey("from_side_menu"))
			{
				fromSideMenu = getArguments().getBoolean("from_side_menu");
			}
			if (getArguments().containsKey("CART_PRICE"))
			{
				cartPrice = getArguments().getFloat("CART_PRICE");
			}
			if (getArguments().containsKey("COUPON_VALID"))
			{
				couponValid = getArguments().getInt("COUPON_VALID");
			}
		}

		// The adapters are built once per fragment instance, before any view exists, and are
		// attached to the lists in onViewCreated.
		dealsAdapter = new DealsAdapter(fromSideMenu, this);
		kfcDealsAdapter = new KfcDealsAdapter(fromSideMenu, this);
		dealsAdapter.cartPrice = cartPrice;
		dealsAdapter.couponValid = couponValid;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mRootView = inflater.inflate(R.layout.fragment_deals_offers, container, false);
		ButterKnife.bind(this, mRootView);
		mRootView.setOnTouchListener(new ConsumeTouchListener());
		return mRootView;
	}

	@OnClick({R.id.iv_back, R.id.iv_clear_coupon_code, R.id.tv_apply, R.id.tv_explore})
	public void onViewClicked(View view)
	{
		switch (view.getId())
		{
			case R.id.iv_back:
				host.onBackClicked();
				break;
			case R.id.tv_apply:
				if (!couponApplied)
				{
					// Applies directly when no coupon is on the cart, when the field is empty, or
					// when the typed code matches the applied one ignoring case and surrounding
					// spaces. Only a different code typed over an existing coupon asks the user to
					// confirm the replacement. An empty field still reaches applyCoupon, which
					// returns early.
					if (StringUtils.isEmpty(dealsViewModel.getAppliedCouponCode())
							|| StringUtils.isEmpty(etCouponCode.getText())
							|| dealsViewModel.getAppliedCouponCode().equalsIgnoreCase(etCouponCode.getText().toString().trim())
					)
					{
						// Tag "1" marks the attempt as typed by hand, so logCouponEvent reports it
						// once and then clears the tag.
						etCouponCode.setTag("1");
						dealsViewModel.trackCouponSource("Cart", null);
						applyCoupon();
					}
					else
					{
						LoyaltyDialogUtils.INSTANCE.showReplaceCouponDialog(getActivity(),
								getString(R.string.replace_existing_voucher),
								getString(R.string.only_one_discount_voucher_can_be_used),
								getString(R.string.replace),
								new loyaltyFailureDialogListener()
								{
									@Override
									public void positiveButtonClicked()
									{
										// The code being replaced is read before applying, so the
										// tracking call after it can report it.
										String couponCodeVouchers = cartViewModel.getVoucherCouponCode();
										etCouponCode.setTag("1");
										dealsViewModel.trackCouponSource("Cart", null);
										applyCoupon();
										dealsViewModel.trackCouponReplacement("NormalCoupon", etCouponCode.getText().toString().trim(), null, couponCodeVouchers);
									}

									@Override
									public void crossButtonClicked()
									{

									}

									@Override
									public void termsConditionClicked()
									{

									}
								});

					}

				}
				else
				{
					// In the applied or invalid state the same button reads "remove" and resets
					// the field for a new entry; an applied coupon comes off the cart.
					if (tvCouponInvalid.getVisibility() != View.VISIBLE)
					{
						// An empty validation model wrapped in an Event is posted to stand for no
						// coupon. A rejected code was never applied, so this step is skipped for
						// it.
						cartViewModel.appliedCoupon.setValue(new Event<>(new CartValidationResModel()));
					}
					couponApplied = false;
					etCouponCode.setEnabled(true);
					etCouponCode.setText(null);
					tvApply.setText(getString(R.string.apply));
					tvCouponInvalid.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.iv_clear_coupon_code:
				// Clearing the tag as well keeps a later validation result from being logged as
				// typed.
				etCouponCode.setTag(null);
				etCouponCode.setText(null);
				break;
			case R.id.tv_explore:
				host.onExploreClicked();
				break;

		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Side-menu mode is browse only, so the title changes and the coupon entry row is hidden.
		tvToolbarTitle.setText(fromSideMenu ? getString(R.string.deals_and_offers) : getString(R.string.add_coupon));
		clCouponApplyContainer.setVisibility(fromSideMenu ? View.GONE : View.VISIBLE);

		toolbar.setElevation(0);
		ivItemNotFound.setImageResource(R.drawable.placeholder_bg);
		tvErrorText.setText(getString(R.string.no_deals_offers));
		tvErrorText.setAllCaps(false);
		tvErrorDescription.setVisibility(View.GONE);

		rvDeals.setLayoutManager(new LinearLayoutManager(getContext()));
		rvDeals.setAdapter(dealsAdapter);

		rvKfClubDeals.setLayoutManager(new LinearLayoutManager(getContext()));
		rvKfClubDeals.setAdapter(kfcDealsAdapter);

		etCouponCode.addTextChangedListener(new CouponCodeTextWatcher(this));

		// Scroll events come from the outer NestedScrollView that holds the deals list. The
		// listener also gets the deals layout manager and this fragment.
		scrollListener = new PaginationScrollListener(this, (LinearLayoutManager) rvDeals.getLayoutManager());
		nsScrollview.setOnScrollChangeListener(this.scrollListener);

		AppInjector.getInstance();

		//Progressive Coupon

		ProgressiveCouponViewModelFactory progressiveCouponViewModelFactory = new ProgressiveCouponViewModelFactory(new ProgressiveCouponRepository(AppHolder.getInstance()));

		// Scoped to this fragment; fetching starts right away and the state observer below follows
		// the result.
		progressiveCouponViewModel = new ViewModelProvider(this, progressiveCouponViewModelFactory).get(ProgressiveCouponViewModel.class);

		progressiveCouponViewModel.fetchProgressiveCoupons();


		progressiveCouponViewModel.couponData.observe(getViewLifecycleOwner(), progressiveCouponData -> {

		});

		progressiveCouponViewModel.couponState.observe(getViewLifecycleOwner(), new ProgressiveCouponObserver(this, 9));


		CartViewModelFactory cartViewModelFactory = new CartViewModelFactory(new CartRepository(AppHolder.getInstance()));

		// Scoped to the activity, so the saved address is read from the activity-wide instance
		// rather than one owned by this fragment.
		CartViewModel factory = new ViewModelProvider(getActivity(), cartViewModelFactory).get(CartViewModel.class);
		SavedAddress savedAddress = factory.getSavedAddress();

		// With no saved address the default is delivery. Type 2 gives DELIVERY for both strings.
		// Type 1 gives order type PICKUP, with delivery type CARHOP when the store's address
		// subtype says so in any case, and STORE otherwise. Type 4 gives DINEIN and type 5 gives
		// DRIVETHRU. Any other type leaves both strings as they were (null on first creation), and
		// deliveryType is still copied to the adapter.
		if (savedAddress == null)
		{
			deliveryType = "DELIVERY";
			orderType = "DELIVERY";
			dealsAdapter.deliveryType = deliveryType;
		}
		else
		{
			if (savedAddress.getDeliveryType() == 2)
			{
				deliveryType = "DELIVERY";
				orderType = "DELIVERY";
			}
			else if (savedAddress.getDeliveryType() == 1)
			{
				orderType = "PICKUP";
				deliveryType = savedAddress.getStore() != null ? ("CARHOP".equalsIgnoreCase(savedAddress.getStore().getAddressSubType()) ? "CARHOP" : "STORE") : "STORE";
			}
			else if (savedAddress.getDeliveryType() == 4)
			{
				deliveryType = "DINEIN";
				orderType = "DINEIN";
			}
			else if (savedAddress.getDeliveryType() == 5)
			{
				deliveryType = "DRIVETHRU";
				orderType = "DRIVETHRU";
			}
			dealsAdapter.deliveryType = deliveryType;
		}

		AppInjector.getInstance();
		DealsViewModelFactory dealsViewModelFactory = new DealsViewModelFactory(new DealsRepository(AppHolder.getInstance()));
		dealsViewModel = new ViewModelProvider(this, dealsViewModelFactory)
				.get(DealsViewModel.class);
		// Names this screen for the view model's tracking.
		dealsViewModel.setScreenName("CouponPage");

		AppInjector.getInstance();
		// Activity-scoped, so coupon changes posted to its appliedCoupon outlive this fragment.
		cartViewModel = new ViewModelProvider(getActivity(), AppInjector.getCartSummaryHelperFactory())
				.get(CartSummaryHelper.class);
		// The coupon applied to the cart shows in the field, to be removed.
		if (!StringUtils.isEmpty(dealsViewModel.getAppliedCouponCode()))
		{
			etCouponCode.setText(dealsViewModel.getAppliedCouponCode());
			etCouponCode.setEnabled(false);
			ivClearCouponCode.setVisibility(View.GONE);
			tvApply.setText(getString(R.string.remove));
			// couponApplied turns the button into remove, and since the invalid label stays
			// hidden, remove also clears the cart coupon.
			couponApplied = true;
		}

		// Built directly rather than through a ViewModelProvider, so each view creation gets a new
		// instance.
		LoyaltyService loyaltyService = ApiManager.Instance.INSTANCE.getApiManagerInstance().getPelroliaService();
		LoyaltyVoucherRepositoryImpl loyaltyVoucherRepository = new LoyaltyVoucherRepositoryImpl(loyaltyService);
		VoucherUseCase voucherUseCase = new VoucherUseCase(loyaltyVoucherRepository);
		loyaltyVoucherViewModel =
				new LoyaltyVoucherViewModel(voucherUseCase);


		dealsViewModel.status.observe(getViewLifecycleOwner(), new DealsObserver(this, 7));

		dealsViewModel.promotions.observe(getViewLifecycleOwner(), promotionModel -> {
			onPromotionsLoaded(this, promotionModel);
		});


		// Vouchers load only when the stored loyalty flag equals 1 (an absent flag reads as 0) and
		// the user is a loyalty user. Otherwise the voucher list and its label keep their layout
		// visibility.
		int isPelrolia = dealsViewModel.repository.appHolder.preferences.sharedPreferences.getInt("IS_PELROLIA_ENABLED", 0);
		boolean isLoyaltyEnabled = isPelrolia == 1;
		if (isLoyaltyEnabled && loyaltyVoucherViewModel.isLoyaltyUser())
		{
			loyaltyVoucherViewModel.callVoucherList().observe(getViewLifecycleOwner(), loyaltyVouchersResponse -> {
				onLoyaltyVouchersLoaded(this, loyaltyVouchersResponse);
			});
		}

		cartViewModel.repository.appData.session.cartItems.observe(getViewLifecycleOwner(), new CartObserver(this, 11));

		dealsViewModel.couponValidation.observe(getViewLifecycleOwner(), event -> {
			onCouponValidated(this, event);
		});

		// The first load shows the loading indicator.
		loadDeals(true);
	}


	/**
	 * Reports a validation result only for a code typed into the field. The tag "1" set by the
	 * apply button is used up here, so one typed attempt gives one log entry. A null text is
	 * logged as an empty code, at position DEFAULT_INDEX.
	 */
	public final void logCouponEvent(CartValidationResModel resModel, String status)
	{
		if (etCouponCode != null && etCouponCode.getTag() != null && etCouponCode.getTag().equals("1"))
		{
			etCouponCode.setTag(null);
			String code = etCouponCode.getText() == null ? "" : etCouponCode.getText().toString().trim();
			dealsViewModel.trackCouponSelection(resModel, DEFAULT_INDEX, code, "typed_manually", status);
		}
	}

	@Override
	public final void onDealClicked(int position, Deal deal)
	{
		// Any earlier progressive selection is cleared first, so a deal that is not progressive
		// never carries an old tier.
		progressiveCouponViewModel.setSelectedCouponId(null);
		progressiveCouponViewModel.setSelectedCoupon(null);

		ProgressiveCouponResponse response = progressiveCouponViewModel.progressiveCouponResponse;
		// Tier selection applies only to a deal of type "progressive" whose code equals the parent
		// promo of the loaded response.
		if (response != null && deal != null && deal.getCouponType() != null && deal.getCouponType().equals("progressive"))
		{
			String couponCode = deal.getCouponCode();
			Deal parentPromo = response.getParentPromo();
			if (couponCode.equals(parentPromo != null ? parentPromo.getCouponCode() : null))
			{
				ProgressiveCouponResponse currentResponse = progressiveCouponViewModel.progressiveCouponResponse;
				List<ProgressiveCoupon> promoList = currentResponse != null ? currentResponse.getPromoList() : null;
				ProgressiveCoupon matchingCoupon = null;
				if (promoList != null)
				{
					// last tier whose minimum cart amount the cart price reaches
					ListIterator<ProgressiveCoupon> iterator = promoList.listIterator(promoList.size());
					// Example: with tiers at minimums 50, 100 and 200 and a cart price of 120, the
					// walk from the end skips 200 and picks 100. Below 50, nothing is selected.
					while (iterator.hasPrevious())
					{
						ProgressiveCoupon coupon = iterator.previous();
						if (coupon.getMinCartAmount() <= cartPrice)
						{
							matchingCoupon = coupon;
							break;
						}
					}
				}
				if (matchingCoupon != null)
				{
					progressiveCouponViewModel.setSelectedCouponId(matchingCoupon.getCouponId());
					progressiveCouponViewModel.setSelectedCoupon(matchingCoupon);
				}
			}
		}

		// In side-menu mode the code is saved (empty when the deal is null) along with the deal,
		// the screen pops, the session selection is cleared and navigation resets before the deal
		// dialog shows. Otherwise the host adds the deal to the cart.
		if (fromSideMenu)
		{
			if (deal != null)
			{
				PrefManager.getInstance().saveCouponCode(deal.getCouponCode());
			}
			else
			{
				PrefManager.getInstance().saveCouponCode("");
			}
			PrefManager.getInstance().saveDeal(deal);
			FragmentManager fm = getParentFragmentManager();
			// popBackStack is asynchronous, so the rest of this method still runs with this
			// fragment attached.
			fm.popBackStack();
			AppHolder.getInstance().session.selectedItem = null;
			AppHolder.getInstance().session.selectedCategory = null;
			host.onNavigationReset();

			DialogHelper.showDealLoyaltyDialog(getActivity(), dealsViewModel.dealsRepository.appData.preferences.getIsKFCClubMember(), false, 0F, false, deal, new DealLoyaltyCallback(this));
			dealsViewModel.trackCouponSelection(null, position, deal != null ? deal.getCouponCode() : "", "sidemenu_clicked_from_list", "");
			dealsViewModel.trackCouponSource("SideMenu", deal);
		}
		else
		{
			dealsViewModel.trackCouponSelection(null, position, deal != null ? deal.getCouponCode() : "", "clicked_from_list", "");
			dealsViewModel.trackCouponSource("Cart", deal);
			host.onDealAddedToCart(deal);
		}


	}

	/**
	 * Requests repository.page of promotions into a fresh ResultLiveData that is merged into
	 * viewModel.promotions. A page of -1 stops the request.
	 */
	public final void loadDeals(boolean isSearch)
	{
		if (isSearch)
		{
			showLoading();
		}
		DealsViewModel viewModel = dealsViewModel;
		DealsRepository repository = viewModel.dealsRepository;
		ResultLiveData promotions = new ResultLiveData<>();
		int page = repository.page;
		if (page != -1)
		{
			if (page != 1)
			{
				// loading row shown while the next page is fetched
				PromotionModel model = new PromotionModel();
				ArrayList<Deal> deals = new ArrayList<>();
				Deal loadingDeal = new Deal();
				loadingDeal.setViewType(1);
				deals.add(loadingDeal);
				model.setLoading(true);
				model.setDeal(deals);
				// Posted before the request starts, so a loading row shows at once. Its isLoading
				// flag keeps onPromotionsLoaded from treating it as a real page.
				promotions.setValue(new Result<>(model, Result.Status.SUCCESS));
			}
			new PromotionsADPRepo(repository.appData.getApiClient()).getPromotionsList(repository.page, new PromotionsCallback(repository, promotions));
			// Each call adds one more source to promotions, so every page reaches the same
			// observer.
			viewModel.promotions.addSource(promotions, new ResultObserver(viewModel, 13));
		}
	}

	/**
	 * Receives every value of promotions, both loading rows and real pages.
	 */
	public static void onPromotionsLoaded(DealsAndOffersFragment fragment, PromotionModel promotionModel)
	{
		fragment.hideLoading();
		// The loading row of a page still on its way leaves the paging as it is.
		if (promotionModel == null || !promotionModel.isLoading())
		{
			// A null model clears the loading flag too, but it sets no next page.
			fragment.scrollListener.setLoading(false);
		}
		if (promotionModel != null)
		{
			if (!promotionModel.isLoading())
			{
				fragment.scrollListener.setPage(promotionModel.getNextPage());
			}
			if (promotionModel.getCurrentPage() > 1 && !promotionModel.isLoading())
			{
				// On page 2 or later, a trailing row of view type 1 is the loading row added by
				// loadDeals, and it is removed before the new deals arrive. With 10 items and the
				// loading row last, index 9 is removed.
				int countBefore = fragment.dealsAdapter.items.size() - 1;
				if (countBefore >= 0 && fragment.dealsAdapter.items.get(countBefore).getViewType() == 1)
				{
					fragment.dealsAdapter.items.remove(countBefore);
					fragment.dealsAdapter.notifyItemRemoved(countBefore);
				}
			}
			if (promotionModel.getDeal() != null && promotionModel.getDeal().size() > 0)
			{
				fragment.showEmptyState(false);
				// The deals are posted to the list, so they are added after this callback returns.
				fragment.rvDeals.post(new DealsPostRunnable(0, fragment, promotionModel));
			}
			else
			{
				// An empty later page keeps the earlier deals on screen; only an empty first page
				// shows the empty state.
				if (promotionModel.getCurrentPage() == 1)
				{
					fragment.showEmptyState(true);
				}
			}
		}
		else
		{
			fragment.showEmptyState(true);
		}
	}

	/**
	 * Vouchers replace what is already shown, so a repeated response does not list them twice.
	 */
	public static void onLoyaltyVouchersLoaded(DealsAndOffersFragment fragment, LoyaltyVouchersResponse loyaltyVouchersResponse)
	{
		// A null or empty response changes nothing, so earlier vouchers stay visible.
		if (loyaltyVouchersResponse != null && loyaltyVouchersResponse.getVouchers() != null && loyaltyVouchersResponse.getVouchers().size() > 0)
		{
			fragment.rvKfClubDeals.setVisibility(View.VISIBLE);
			fragment.tvKfClubLabel.setVisibility(View.VISIBLE);
			// Vouchers alone are enough to hide the empty state, even when no deals loaded.
			fragment.showEmptyState(false);
			fragment.kfcDealsAdapter.vouchers.clear();
			fragment.kfcDealsAdapter.vouchers.addAll(loyaltyVouchersResponse.getVouchers());
			fragment.kfcDealsAdapter.notifyDataSetChanged();
		}
	}

	public static void onCouponValidated(DealsAndOffersFragment fragment, Event event)
	{
		// Events that report themselves as already handled are skipped, so a result is not acted
		// on twice.
		if (event == null || event.isAlreadyHandled()) return;
		fragment.hideLoading();
		fragment.isApplyingCoupon = false;
		CartValidationResModel resModel = (CartValidationResModel) event.getData();

		// The code is accepted when couponApplied is 1, or when it is 0 with a free category id
		// above 0, or when it is 0 with a discount deal. Both accepted branches log, post the
		// model to appliedCoupon, track it and go back. Anything else, including a null model,
		// shows the invalid state.
		if (resModel != null && (resModel.getCouponApplied() == 1 ||
				(resModel.getCouponApplied() == 0 && resModel.getFreeCategoryId() > 0)))
		{
			fragment.logCouponEvent(resModel, "Valid");

			fragment.cartViewModel.appliedCoupon.setValue(new Event<>(resModel));
			fragment.cartViewModel.trackCoupon("CouponPage", fragment.etCouponCode.getText().toString(), "valid", resModel.getDeal());
			fragment.host.onBackClicked();
		}
		else if (resModel != null && (resModel.getCouponApplied() == 0 && resModel.getDiscountDeal() != null))
		{
			fragment.logCouponEvent(resModel, "Valid");

			fragment.cartViewModel.appliedCoupon.setValue(new Event<>(resModel));
			fragment.cartViewModel.trackCoupon("CouponPage", fragment.etCouponCode.getText().toString(), "valid", resModel.getDeal());
			fragment.host.onBackClicked();
		}
		else
		{
			fragment.logCouponEvent(resModel, "Invalid");
			fragment.showInvalidCoupon();
		}
	}

	/**
	 * Works like onDealClicked for vouchers, but there is no tier lookup, no saved deal and no
	 * tracking. Outside the side menu the host gets the voucher.
	 */
	@Override
	public final void onVoucherItemClicked(Voucher deal)
	{
		progressiveCouponViewModel.setSelectedCouponId(null);
		progressiveCouponViewModel.setSelectedCoupon(null);
		if (fromSideMenu)
		{
			if (deal != null)
			{
				PrefManager.getInstance().saveCouponCode(deal.getCouponCode());
			}
			else
			{
				PrefManager.getInstance().saveCouponCode("");
			}
			FragmentManager fm = getParentFragmentManager();
			fm.popBackStack();
			AppHolder.getInstance().session.selectedItem = null;
			AppHolder.getInstance().session.selectedCategory = null;
			host.onNavigationReset();

			DialogHelper.showVoucherLoyaltyDialog(getActivity(), dealsViewModel.dealsRepository.appData.preferences.getIsKFCClubMember(), new VoucherLoyaltyCallback(this));
		}
		else
		{

			host.onVoucherSelected(deal);
		}

	}

	/**
	 * onAttach rejects any context that does not implement this.
	 */
	public interface DealsOffersHost
	{
		void onBackClicked();

		void onDealAddedToCart(Deal deal);

		void onDealSelected(Deal deal);

		void onVoucherSelected(Voucher voucher);

		void onExploreClicked();

		void onNavigationReset();
	}

	/**
	 * The menu config request for the store starts validation, and MenuConfigCallback carries the
	 * view model, order type, cart items and trimmed code. The loading indicator and
	 * isApplyingCoupon set here are reset in onCouponValidated.
	 */
	public final void applyCoupon()
	{
		String couponCode = etCouponCode.getText().toString().trim();
		// An empty field has no code to check.
		if (StringUtils.isEmpty(couponCode))
		{
			return;
		}
		showLoading();
		isApplyingCoupon = true;
		DealsViewModel viewModel = dealsViewModel;
		BaseRepository repository = viewModel.dealsRepository;
		SavedAddress address = repository.appHolder.preferences.getSavedAddress();
		// The store id comes from the saved store, or else from the saved delivery address, or is
		// 0 when there is no address.
		int storeId = address != null && address.getStore() != null ? address.getStore().getStoreId()
				: address != null && address.getAddress() != null ? address.getAddress().getStoreId() : 0;
		new DPODAdpRepo(repository.appHolder.getApiClient()).hitMenuConfigApi(storeId, repository.getMenuConfigKey(address),
				new MenuConfigCallback(viewModel, orderType, cartItems, couponCode));
	}

	/**
	 * Locks the field on the rejected code and sets couponApplied so the button reads remove. With
	 * the invalid label visible, that remove skips clearing the cart coupon.
	 */
	public final void showInvalidCoupon()
	{
		isApplyingCoupon = false;
		ivClearCouponCode.setVisibility(View.GONE);
		tvApply.setText(getString(R.string.remove));
		etCouponCode.setEnabled(false);
		couponApplied = true;
		if (etCouponCode != null && etCouponCode.getText() != null)
		{
			cartViewModel.trackCoupon("CouponPage", etCouponCode.getText().toString(), "invalid", null);
		}
		tvCouponInvalid.setVisibility(View.VISIBLE);
		tvCouponInvalid.setText(getString(R.string.coupon_not_valid));
	}

	/**
	 * INVISIBLE rather than GONE keeps the space of both views in the layout.
	 */
	public final void showEmptyState(boolean show)
	{
		rvDeals.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		clErrorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Position reported for typed codes, which have no place in the list.
	 */
	public static final int DEFAULT_INDEX = 0;
}
