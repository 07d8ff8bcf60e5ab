/*
 * Runs a product customization screen: it reads product and cart context from the fragment
 * arguments, loads product detail through a MenuDetailViewModel, and fills a MenuDetailAdapter
 * whose sections are matched by tabs in a TabLayout. The user's choices are held in
 * customizationOptions and selectedItemSku. On add to cart they are validated, folded into a draft
 * Customization by prepareCustomization according to the product type, and sent with the price
 * totals to the view model's addToCart. For a limited-time offer, a countdown chronometer runs;
 * when it reaches zero, or the offer is already inactive, the add button is disabled and an expiry
 * dialog is shown. bindProduct uses viewModel and adapter, so it must run after onViewCreated has
 * created them.
 */
package com.sydevan.me.ui.home.menu.menudetail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.sydevan.me.App;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.data.model.TagInfo;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.MenuBaseFragment;
import com.sydevan.me.ui.custonviews.AddToCartView;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeObserver;
import com.sydevan.me.util.DialogHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.cart.Cart;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.menu.Customization;
import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.api.model.config.MultiStepper;
import com.plateform.api.model.menu.BundleProductOptions;
import com.plateform.api.model.menu.CustomizationDetailRawInterface;
import com.plateform.api.model.menu.Item;
import com.plateform.api.model.menu.ProductLinks;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import support.app.core.common.shared.util.AnalyticsHelper;
import app.core.common.shared.support.misc.BaseActivity;
import support.app.core.common.shared.util.BaseHostCallback;
import support.app.core.common.shared.util.ConfigUtils;
import support.app.core.common.shared.util.CurrencyHelper;
import support.app.core.common.shared.util.CustomizationObserver;
import support.app.core.common.shared.util.DataManager;
import support.app.core.common.shared.util.DateUtils;
import support.app.core.common.shared.util.DelayedMessageRunnable;
import support.app.core.common.shared.util.IndexedObserver;
import support.app.core.common.shared.util.LocalizedTextHelper;
import support.app.core.common.shared.util.LtoDialogCancelListener;
import support.app.core.common.shared.util.LtoDialogClickListener;
import support.app.core.common.shared.util.MenuDetailViewModel;
import support.app.core.common.shared.util.MenuRepository;
import app.core.common.shared.support.misc.NetworkUtils;
import support.app.core.common.shared.util.ProductObserver;
import support.app.core.common.shared.util.ScreenUtils;
import support.app.core.common.shared.util.StringProvider;
import app.core.common.shared.support.misc.StringUtils;
import support.app.core.common.shared.util.TabSmoothScroller;
import support.app.core.common.shared.util.ViewModelFactory;
import app.core.common.shared.support.misc.ViewModelProvider;

/**
 * Acts as its own tab listener and as the adapter's listener. onAttach throws unless the hosting
 * activity implements CustomizeHostCallback.
 */
public class CustomizeItemsFragmentMenu extends MenuBaseFragment implements TabLayout.OnTabSelectedListener, MenuDetailAdapter.Listener {

    /**
     * Used in ConstraintSet.connect as both the target view id and the margin. Id 0 is
     * ConstraintSet.PARENT_ID, so the button is anchored to its parent with no margin.
     */
    public static final int DEFAULT_INT = 0;

    public MenuDetailViewModel viewModel;
    public MenuDetailAdapter adapter;
    @BindView(R.id.rv_menu_detail)
    RecyclerView rvMenuDetail;
    @BindView(R.id.tb_customization)
    TabLayout tabLayout;
    @BindView(R.id.tv_saved)
    AppCompatTextView tvSaved;
    @BindView(R.id.cons_add_to_cart)
    ConstraintLayout consAddToCart;
    /**
     * Read from the "mode" argument. When true, the button reads update cart and onViewClicked
     * takes the edit path for the existing cart line cartItemId.
     */
    public boolean editMode;
    public boolean scrollToAddon;
    public ProductDbDto product;
    /**
     * The current selections, one entry per adapter section. For bundle_group products, the first
     * entries are configurable options (as many as the product has) and the rest are bundle
     * options. Set to null on reset.
     */
    public List<CustomizationDetailRawInterface> customizationOptions;
    /**
     * The saved customization being edited, if any. customizationDraft is the working copy that
     * prepareCustomization fills and addToCart receives.
     */
    public Customization customization;
    public Customization customizationDraft;
    /**
     * Matched against Cart.getId in edit mode to find the cart line being changed.
     */
    public int cartItemId;
    /**
     * Set only by updatePriceSummary, and passed unchanged to addToCart together with totalPrice.
     */
    public float discountAmount;
    public float totalPrice;
    public CustomizationTable customizationTable;
    public CartTable cartTable;
    public TagInfo tagInfo;
    /**
     * Sku of the chosen configurable item, copied from adapter.configItemSelected. In bundle_group
     * products it picks which item receives the bundle selections.
     */
    public int selectedItemSku;
    public CustomizeHostCallback host;
    public LinearLayoutManager layoutManager;
    public TabSmoothScroller smoothScroller;
    /**
     * Holds the same instance that is registered with the TabLayout, so selectTab can remove and
     * re-add exactly that listener.
     */
    public CustomizeItemsFragmentMenu tabSelectedListener;
    public boolean tabSelectedByUser = false;
    public List<Cart> carts;
    /**
     * Set by the reset button. It makes the add paths drop the saved customization and pass null
     * instead of the draft.
     */
    public boolean isReset = false;
    /**
     * -1 means the argument was not given. Product detail is loaded only when productId and
     * categoryId are both set.
     */
    public int customizationId = -1;
    public int productId = -1;
    public int categoryId = -1;
    /**
     * Copied from the saved customization. The value 1 triggers the add-on analytics events and is
     * written back into bundle drafts.
     */
    public int addOnAddedState;

    /**
     * Called on each chronometer tick. The base was set to elapsedRealtime plus the time left in
     * the offer, so base minus elapsedRealtime is the remaining time in milliseconds.
     */
    public static void updateTimer(CustomizeItemsFragmentMenu menu, Chronometer chronometer) {
        long t3 = chronometer.getBase() - SystemClock.elapsedRealtime();

        // When the offer has run out, the countdown stops, adding is disabled, the timer row is
        // hidden and the expiry dialog is shown.
        if (t3 <= 0) {
            menu.tvTimer.stop();
            menu.tvAddToCart.setEnabled(false);
            menu.flTimer.setVisibility(View.GONE);
            menu.showLtoExpiredDialog();
        } else {
            long hour, minute, second;
            // All the hours left are shown, e.g. 26h 5m left shows as 26h 5m 0s.
            hour = TimeUnit.MILLISECONDS.toHours(t3);
            // Minutes and seconds are remainders. For 3,725,000 ms: hours is 1, minutes is 62 − 60
            // = 2, seconds is 3725 − 3720 = 5, which shows as 1h 2m 5s.
            minute = TimeUnit.MILLISECONDS.toMinutes(t3) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(t3));
            second = TimeUnit.MILLISECONDS.toSeconds(t3) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(t3));


            // Interleaves the localized offer and unit labels with the three numbers, giving
            // "<offer> <ends in> 1<h> 2<m> 5<s>".
            menu.tvTimerText.setText(String.format("%s %s %d%s %d%s %d%s", StringProvider.Companion.getInstance(App.appContext).getString(R.string.limited_time_offer), StringProvider.Companion.getInstance(App.appContext).getString(R.string.ends_in), hour, StringProvider.Companion.getInstance(App.appContext).getString(R.string.hour), minute, StringProvider.Companion.getInstance(App.appContext).getString(R.string.minute), second, StringProvider.Companion.getInstance(App.appContext).getString(R.string.second)));
        }
    }

    /**
     * Moves the tab without reaching onTabSelected, which would otherwise start a smooth scroll
     * and set tabSelectedByUser. Nothing happens when the tab is already at i or the tab layout is
     * gone.
     */
    public static void selectTab(CustomizeItemsFragmentMenu menu, int i) {
        if (menu.tabLayout != null && menu.tabLayout.getSelectedTabPosition() != i) {
            menu.tabLayout.removeOnTabSelectedListener(menu.tabSelectedListener);
            menu.tabLayout.selectTab(menu.tabLayout.getTabAt(i));
            menu.tabLayout.addOnTabSelectedListener(menu.tabSelectedListener);
        }
    }

    /**
     * Starts at 1 for the item being added and adds each cart's quantity. Null or empty input
     * gives 1; quantities 2 and 3 give 6.
     */
    public static int countCartQuantity(List<Cart> carts) {
        int quantity = 1;
        if (carts != null && carts.size() > 0) {
            for (Cart cart :
                    carts) {
                quantity += cart.getQuantity();
            }
        }
        return quantity;
    }

    /**
     * Inserts a tab at position i. A null label, a missing tab layout or a position past the
     * current tab count is ignored.
     */
    public final void addTab(int i, String label) {
        if (label != null) {
            if (tabLayout != null && i <= tabLayout.getTabCount()) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(label);
                tabLayout.addTab(tab, i);
            }
        }
    }

    /**
     * Stores the product and its saved customization, sets up the offer timer, fills the adapter,
     * sends the view event, and leaves the screen when the product has neither a name nor an
     * image.
     */
    public final void bindProduct(ProductDbDto product, Customization customization) {
        this.product = product;
        this.customization = customization;
        // The add-on state and customization id are copied only when there is a saved
        // customization; otherwise they keep their previous values.
        if (null != this.customization) {
            customizationId = this.customization.getId();
            addOnAddedState = this.customization.getIsAddOnAdded();
        }
        viewModel.stateLiveData.observe(this, new HomeObserver(this, 14));

        // An active offer counts down to its end time. If the end is 90 minutes away, the base
        // becomes elapsedRealtime + 5,400,000, and updateTimer reads the difference on each tick.
        if (null != product && product.getLimitedOffer() == 1 && DateUtils.isLimitedOfferActive(product)) {
            try {
                flTimer.setVisibility(View.VISIBLE);
                Date date = DateUtils.parseDate(product.getTo());
                Date now = DateUtils.parseDate(DateUtils.getCurrentDateTime());
                long diffInMs = date.getTime() - now.getTime();
                tvTimer.setCountDown(true);
                tvTimer.setBase(SystemClock.elapsedRealtime() + diffInMs);
                tvTimer.start();
                tvTimer.setOnChronometerTickListener(chronometer -> updateTimer(CustomizeItemsFragmentMenu.this, chronometer));
            } catch (Exception ignore) {
                flTimer.setVisibility(View.GONE);
            }
        } else if (null != product && product.getLimitedOffer() == 1 && !DateUtils.isLimitedOfferActive(product)) {
            tvTimerText.setText(String.format("%s %s%s %s%s %s%s", StringProvider.Companion.getInstance(App.appContext).getString(R.string.ends_in), "_", StringProvider.Companion.getInstance(App.appContext).getString(R.string.hour), " _", StringProvider.Companion.getInstance(App.appContext).getString(R.string.minute), " _", StringProvider.Companion.getInstance(App.appContext).getString(R.string.second)));
            showLtoExpiredDialog();
        } else {
            flTimer.setVisibility(View.GONE);
        }


        //set adapter data
        List<CustomizationDetailRawInterface> updateOptions =
                adapter.setData(this.product, customization, carts, cartItemId, false, customizationOptions, tagInfo);
        if (null != tagInfo && null != updateOptions) {
            customizationOptions = updateOptions;
            if (null != adapter.configItemSelected) {
                selectedItemSku = adapter.configItemSelected.getSelectedItem();
            }
        }
        setProductName(this.product.getName());
        setProductImage(this.product.getImage());

        // Adjust event for the viewed product
        int id = this.product.getId();
        // The device id, or an empty string when none is stored, is sent both in the JSON contents
        // and as separate partner and callback parameters.
        String deviceId = viewModel.repository.dataManager.prefManager.getDeviceId();
        // A JSON put failure is ignored, so the contents array may be sent empty.
        AdjustEvent event = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
        JSONArray contents = new JSONArray();
        JSONObject content = new JSONObject();
        try {
            content.put("content_id", id);
            content.put("externalDeviceId", !StringUtils.isEmpty(deviceId) ? deviceId : "");
            contents.put(content);
        } catch (JSONException ignored) {
        }
        event.addPartnerParameter("contents", contents.toString());
        event.addPartnerParameter("externalDeviceId", !StringUtils.isEmpty(deviceId) ? deviceId : "");
        event.addCallbackParameter("externalDeviceId", StringUtils.isEmpty(deviceId) ? "" : deviceId);
        Adjust.trackEvent(event);

        // Neither a name nor an image is treated as an unusable product, and the activity's back
        // action closes the screen.
        if (StringUtils.isEmpty(this.product.getName()) && StringUtils.isEmpty(this.product.getImage())) {
            if (null != getActivity()) {
                ((BaseActivity) getActivity()).onBackPressed();
            }
        }

        viewModel.logScreenView("Customization");
    }

    /**
     * Shows the expiry dialog only when the selected country has a non-empty expiry message. The
     * analytics event after it is attempted every time, and any exception it throws is swallowed.
     */
    public final void showLtoExpiredDialog() {
        CountrySpecificValidation countrySpecificValidation = ConfigUtils.getCountrySpecificValidation(PrefManager.getInstance().getSelectedCountry());
        if (countrySpecificValidation != null) {
            if (!StringUtils.isEmpty((countrySpecificValidation.getLtoDealExpired()))) {
                Context context = getContext();
                ProductDbDto product = this.product;
                String ltoDealExpired = countrySpecificValidation.getLtoDealExpired();
                DialogHelper.ConfirmationListener listener = new DialogHelper.ConfirmationListener() {
                    @Override
                    public void onDismissed() {
                    }

                    @Override
                    public void onConfirmed() {
                        // On confirm, pops the back stack to the top entry's name and then asks
                        // HomeActivity to open the menu. This needs the fragment to be attached
                        // and hosted by HomeActivity.
                        if (getActivity() != null) {
                            androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                            if (fm.getBackStackEntryCount() > 0) {
                                fm.popBackStack(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName(), 0);
                            }

                            ((HomeActivity) getActivity()).openMenu();
                        }
                    }
                };

                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_minimum_amount_cart);
                Window window = dialog.getWindow();
                dialog.setCancelable(true);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.CENTER;
                // The dialog is centered and takes 90% of the screen width; on a 1080 px wide
                // screen it is 972 px.
                attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
                AppCompatTextView tvMsg = (AppCompatTextView) dialog.findViewById(R.id.tv_msg);
                AppCompatButton btnExploreMenu = (AppCompatButton) dialog.findViewById(R.id.btn_explore_menu);
                AppCompatTextView tvDismiss = (AppCompatTextView) dialog.findViewById(R.id.tv_dismiss);
                AppCompatTextView tvHeader = (AppCompatTextView) dialog.findViewById(R.id.tv_header);
                tvDismiss.setVisibility(View.GONE);
                tvHeader.setText(context.getString(R.string.oops));
                tvMsg.setText(ltoDealExpired);
                tvDismiss.setVisibility(View.GONE);
                btnExploreMenu.setText(StringProvider.Companion.getInstance(App.appContext).getString(R.string.ok_got_it));
                // Both the button and a cancel by back or outside touch go through wrappers that
                // get the listener, the message and the product.
                btnExploreMenu.setOnClickListener(new LtoDialogClickListener(listener, ltoDealExpired, product, dialog));
                dialog.setOnCancelListener(new LtoDialogCancelListener(listener, ltoDealExpired, product));
                dialog.show();
            }
        }
        // Locale.ENGLISH keeps the id in the "id, name, price" detail string in ASCII digits
        // whatever the device locale is.
        try {
            AnalyticsHelper.logEventWithDetails("LTOItemNotAvailable", "ViewItemNotAvailable",
                    countrySpecificValidation.getLtoDealExpired(),
                    String.format(Locale.ENGLISH, "%d, %s, %s",
                            product.getId(), product.getName(), product.getFinalPrice()),
                    DateUtils.getCurrentTimestamp());
        } catch (Exception ignored) {
        }

    }

    /**
     * Builds customizationDraft and then fills it by product type. An existing draft is kept.
     * Otherwise the saved customization is cloned, or replaced by an empty one with the same id if
     * cloning is refused. A fresh draft is made when there is no saved one but selections exist.
     */
    public final void prepareCustomization() {
        if (this.customizationDraft == null && this.customization != null) {
            try {
                this.customizationDraft = this.customization.clone();
            } catch (CloneNotSupportedException e) {
                this.customizationDraft = new Customization();
                this.customizationDraft.setId(this.customization.getId());
            }
        } else if (this.customizationDraft == null && this.customizationOptions != null) {
            this.customizationDraft = new Customization();
        }

        if (customizationDraft != null) {
            // Requires product to be non-null, because its id and type are read without a check.
            customizationDraft.setCustomizationTableProductId(product.getId());
        }

        // Only configurable, bundle and bundle_group change the draft. Any other type leaves it
        // with just the product id.
        switch (product.getTypeId()) {
            case "configurable":
                if (null != this.customizationOptions) {
                    if (null != this.customizationDraft) {
                        // Stores the raw selection list with the selected sku, so the draft
                        // records both the options and the chosen item.
                        this.customizationDraft.getCustomizationUiDtoV1().setConfigurableProductOptions((List) this.customizationOptions);
                        this.customizationDraft.getCustomizationUiDtoV1().setSelectedItem(this.selectedItemSku);
                        this.customizationDraft.getCustomizationUiDtoV1().setTypeId(product.getTypeId());
                    }
                }
                break;
            case "bundle":
                if (null != this.customizationOptions) {
                    if (null != this.customizationDraft) {
                        // The view model merges the user's selections into the product's bundle
                        // options, and the result is stored on the draft.
                        this.customizationDraft.getCustomizationUiDtoV1().setBundleProductOptions(viewModel.mergeBundleProductOptions(this.customizationOptions, product.getBundleProductOptions()));
                        this.customizationDraft.getCustomizationUiDtoV1().setTypeId(product.getTypeId());
                        this.customizationDraft.setIsAddOnAdded(addOnAddedState);
                    }
                }
                break;
            case "bundle_group":
                if (null != this.customizationOptions) {
                    if (null != this.customizationDraft) {
                        this.customizationDraft.getCustomizationUiDtoV1().setTypeId(product.getTypeId());
                        // Splits the selections at the count of configurable options. With 2
                        // configurable options and 5 selections, indices 0–1 are configurable and
                        // 2–4 are bundle. There must be at least that many selections, or subList
                        // throws.
                        List<CustomizationDetailRawInterface> configOption = customizationOptions.subList(0, product.getConfigurableProductOptions().size());
                        this.customizationDraft.getCustomizationUiDtoV1().setConfigurableProductOptions((List) configOption);

                        List<CustomizationDetailRawInterface> listBundleOption = customizationOptions.subList(product.getConfigurableProductOptions().size(), customizationOptions.size());
                        // Works on clones of the product's items. An item whose clone fails is
                        // left out of the list.
                        List<Item> itemsList = product.getItemsList();
                        ArrayList<Item> items = new ArrayList<>();
                        if (itemsList != null) {
                            for (int i = 0; i < itemsList.size(); i++) {
                                try {
                                    items.add((Item) itemsList.get(i).clone());
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // only the selected item carries the chosen bundle options
                        for (Item item : items) {
                            if (selectedItemSku == item.getSku()) {
                                item.setBundleProductOptions(viewModel.mergeBundleProductOptions(listBundleOption, item.getBundleProductOptions()));
                            }
                        }
                        this.customizationDraft.getCustomizationUiDtoV1().setItems(items);
                        this.customizationDraft.getCustomizationUiDtoV1().setSelectedItem(this.selectedItemSku);

                        // replace the product's bundle options with the selected ones at the same position
                        List<BundleProductOptions> bundleProductOptions = product.getBundleProductOptions();
                        // Replaces, in the product's own list, the first option with the same
                        // position as each selected bundle option. Any exception, such as from a
                        // null list, stops the replacing, and the list is still stored on the
                        // draft.
                        try {
                            for (int i = 0; i < customizationOptions.size(); i++) {
                                if (customizationOptions.get(i) instanceof BundleProductOptions) {
                                    BundleProductOptions selectedOption = (BundleProductOptions) customizationOptions.get(i);
                                    for (int j = 0; j < bundleProductOptions.size(); j++) {
                                        BundleProductOptions productOption = bundleProductOptions.get(j);
                                        if (selectedOption.getPosition() == productOption.getPosition()) {
                                            bundleProductOptions.set(j, selectedOption);
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        this.customizationDraft.getCustomizationUiDtoV1().setBundleProductOptions(bundleProductOptions);
                        this.customizationDraft.setIsAddOnAdded(addOnAddedState);
                    }
                }
                break;
        }

    }

    /**
     * Stores the totals for addToCart. The saved text shows the saving, and is only set when there
     * is a saving and it is less than the total.
     */
    public final void updatePriceSummary(float totalPrice, float saving) {
        this.totalPrice = totalPrice;
        this.discountAmount = saving;
        // The saved text is set only for a positive remainder. A total of 30 with a saving of 5
        // gives 25, so the text is set; a saving of 30 gives 0, so the earlier text stays.
        if (saving != 0 && totalPrice - saving > 0)
            tvSaved.setText(String.format(StringProvider.Companion.getInstance(App.appContext).getString(R.string.you_saved), StringUtils.formatPrice(saving), CurrencyHelper.getCurrency()));
        setTotalPrice(totalPrice);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("mode"))
                editMode = this.getArguments().getBoolean("mode");
            if (bundle.containsKey("scroll_to_addon"))
                scrollToAddon = this.getArguments().getBoolean("scroll_to_addon");
            if (bundle.containsKey("product_id"))
                productId = this.getArguments().getInt("product_id");
            if (bundle.containsKey("category_id"))
                categoryId = this.getArguments().getInt("category_id");

            if (bundle.containsKey("CART_TABLE"))
                cartTable = bundle.getParcelable("CART_TABLE");

            if (bundle.containsKey("TAG_INFO"))
                tagInfo = bundle.getParcelable("TAG_INFO");
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_customization;
    }

    @Override
    public final void onViewCreated(View v, Bundle bundle) {
        super.onViewCreated(v, bundle);

        if (PrefManager.getInstance().getShowSavings() == 1) {
            tvSaved.setVisibility(View.VISIBLE);
        } else {
            tvSaved.setVisibility(View.GONE);
        }
        // TOP is 3 and BOTTOM is 4. With savings hidden, the button is tied to the parent's top
        // and bottom and so centered vertically; otherwise only its bottom is tied and its top
        // constraint is cleared.
        boolean removeSeparator = PrefManager.getInstance().getShowSavings() != 1;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(consAddToCart);
        if (removeSeparator) {
            constraintSet.connect(tvAddToCart.getId(), 3, DEFAULT_INT, 3, DEFAULT_INT);
            constraintSet.connect(tvAddToCart.getId(), 4, DEFAULT_INT, 4, DEFAULT_INT);
        } else {
            constraintSet.connect(tvAddToCart.getId(), 4, DEFAULT_INT, 4, DEFAULT_INT);
            constraintSet.clear(tvAddToCart.getId(), 3);
        }
        constraintSet.applyTo(consAddToCart);

        // The view model is scoped to this fragment's store, so it survives configuration changes
        // of the fragment.
        viewModel = new ViewModelProvider(getViewModelStore(), new ViewModelFactory(new MenuRepository(DataManager.getInstance()))).get(MenuDetailViewModel.class);
        viewModel.initialize(getActivity(), "CustomizeItemsFragmentMenu");

        viewModel.customizationLiveData.observe(getViewLifecycleOwner(), new CustomizationObserver(this));

        tvItems.setVisibility(View.GONE);
        tvItemLabel.setVisibility(View.GONE);
        if (editMode) {
            LocalizedTextHelper.setText(StringProvider.Companion, App.appContext, R.string.update_cart, tvAddToCart);
        } else {
            LocalizedTextHelper.setText(StringProvider.Companion, App.appContext, R.string.add_to_cart, tvAddToCart);
        }

        // Loads product detail only when both ids were passed and there is a connection; the
        // loader is shown first. Offline, a no-internet message is posted after 100 ms.
        if (productId != -1 && categoryId != -1) {
            if (NetworkUtils.isConnected()) {
                showLoader();
                viewModel.getProductDetail(productId, categoryId).observe(getViewLifecycleOwner(), new ProductObserver(this));
            } else {
                String msg = getString(R.string.no_internet_msg);
                new Handler().postDelayed(new DelayedMessageRunnable(0, CustomizeItemsFragmentMenu.this, msg), 100);
            }
        } else {
            // With ids missing, a generic error message is posted only when a host is attached.
            if (null != host) {
                String msg = getString(R.string.txt_something_went_wrong);
                new Handler().postDelayed(new DelayedMessageRunnable(0, CustomizeItemsFragmentMenu.this, msg), 100);
            }
        }

        viewModel.cartLiveData.observe(getViewLifecycleOwner(), new IndexedObserver(this, 11));

        // multi stepper config is cached as JSON in the preferences
        PrefManager prefManager = viewModel.repository.dataManager.prefManager;
        Gson gson = new Gson();
        // The multi stepper config is null when nothing is cached, and the adapter receives null
        // in that case.
        String multiStepperJson = prefManager.preferences.getString("MULTI_STEPPER_DATA", null);
        MultiStepper multiStepper = multiStepperJson != null ? gson.fromJson(multiStepperJson, MultiStepper.class) : null;
        adapter = new MenuDetailAdapter(this, this, multiStepper);
        layoutManager = new LinearLayoutManager(getContext());
        rvMenuDetail.setLayoutManager(layoutManager);
        rvMenuDetail.setAdapter(adapter);
        FragmentActivity activity = getActivity();
        smoothScroller = new TabSmoothScroller(activity);
        // Stored before registering, so selectTab can detach and re-attach the same listener.
        tabSelectedListener = this;
        tabLayout.addOnTabSelectedListener(this);
        rvMenuDetail.addOnScrollListener(new ScrollListener(this));
    }


    /**
     * Add to cart and view cart share one path; reset clears all selections and rebuilds the list
     * with no saved customization; close leaves the screen.
     */
    @OnClick({R.id.tv_add_to_cart, R.id.tv_reset, R.id.cl_view_cart, R.id.tv_close})
    public void onViewClicked(View v) {
        // Close is handled before the product check, so the screen can be closed even before a
        // product has loaded.
        if (v.getId() == R.id.tv_close) {
            host.closeScreen();
            return;
        }
        if (product == null) {
            return;
        }
        // A stepper option that is not an add-on is valid only when its link quantities add up
        // exactly to its maximum. With a maximum of 3 and selections 1 and 1, the total is 2, so
        // the row is redrawn and marked as an error. A total above the maximum is an error too.
        if (v.getId() == R.id.tv_add_to_cart || v.getId() == R.id.cl_view_cart) {
            // every non add-on stepper must have its full quantity selected
            List<CustomizationDetailRawInterface> options = this.customizationOptions;
            boolean hasError = false;
            int firstErrorPosition = -1;
            if (options != null) {
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i) instanceof BundleProductOptions) {
                        BundleProductOptions option = (BundleProductOptions) options.get(i);
                        if (option.getIsAddon() != 1 && option.getType() != null
                                && option.getType().equals("stepper") && option.getProductLinksList() != null) {
                            int selectedQty = 0;
                            for (int j = 0; j < option.getProductLinksList().size(); j++) {
                                selectedQty += ((ProductLinks) option.getProductLinksList().get(j)).getSelectionQty();
                            }
                            if (selectedQty != option.getMaximumQty()) {
                                adapter.notifyItemChanged(i);
                                if (firstErrorPosition == -1) {
                                    firstErrorPosition = i;
                                }
                                hasError = true;
                            }
                        }
                    }
                }
            }
            // Scrolls to the first bad row only when it is past position 0; an error in the first
            // row is not scrolled to. Any error stops the add.
            if (hasError && firstErrorPosition > 0) {
                // The adapter's listener is this fragment, since onViewCreated passes this to the
                // adapter.
                CustomizeItemsFragmentMenu fragment = (CustomizeItemsFragmentMenu) adapter.listener;
                fragment.rvMenuDetail.postDelayed(new ScrollToPositionRunnable(fragment, firstErrorPosition), 50L);
            }
            if (hasError) {
                return;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("PRODUCTID", product.getId());
            if (!StringUtils.isEmpty(product.getName())) {
                params.put("ProductName", product.getName());
            }
            App.analytics.trackEvent("Product Customized", params);
            if (editMode) {
                // After a reset, the saved customization and the draft are dropped, so
                // prepareCustomization starts over.
                if (isReset && customization != null) {
                    customization = null;
                    customizationDraft = null;
                }
                prepareCustomization();
                Cart cart = null;
                // Finds the cart line being edited by cartItemId. It is used only to give that
                // line a copy of the product after a reset.
                int selectCartId = cartItemId;
                List<Cart> carts = this.carts;
                if (carts != null) {
                    for (Cart c : carts) {
                        if (c.getId() == selectCartId) {
                            cart = c;
                            break;
                        }
                    }
                }
                if (addOnAddedState == 1) {
                    viewModel.repository.logAddOnsEvent(customizationDraft, product, "UpdateAddOnsInCart");
                }
                if (isReset && cart != null) {
                    try {
                        cart.setProductDbDto((ProductDbDto) product.clone());
                    } catch (CloneNotSupportedException e) {
                        cart.setProductDbDto(product);
                    }
                }
                // The quantity change is 1 plus the quantities of the known carts. After a reset,
                // null is sent instead of the draft.
                viewModel.addToCart(totalPrice, discountAmount, new QuantityChange(countCartQuantity(carts), true),
                        product, isReset ? null : customizationDraft, cartTable);


            } else {
                // A reset also counts when only a customization id remained from the arguments.
                if (isReset && (customization != null || customizationId != -1)) {
                    customization = null;
                    customizationDraft = null;
                }

                prepareCustomization();

                // For an offer, the requested quantity is 1 plus every cart row of the same
                // product; rows of 2 and 1 give 4. checkLtoQuantity either confirms, which adds,
                // or reports the limit.
                if (null != product && product.getLimitedOffer() == 1) {
                    int productId = product.getId();
                    int[] quantity = {1};
                    List<CartTable> tables = viewModel.repository.cartRepository.localSource.cartItems.getValue();
                    if (tables != null && tables.size() > 0) {
                        for (CartTable table : tables) {
                            if (table.getProductId() == productId) {
                                quantity[0] += table.getQuantity();
                            }
                        }
                    }


                    viewModel.checkLtoQuantity(quantity[0], product, new AddToCartView.QuantityCallback() {
                        @Override
                        public void onConfirmed() {
                            viewModel.addToCart(totalPrice, discountAmount, new QuantityChange(countCartQuantity(carts), true),
                                    product, isReset ? null : customizationDraft, cartTable);
                            if (addOnAddedState == 1) {
                                viewModel.repository.logAddOnsEvent(customizationDraft, product, "AddsAddOnsInCart");
                            }

                        }

                        @Override
                        public void showLimitMessage(int limitQty, String s, String productName) {
                            // Replaces the product name inside the limit message with the limit
                            // number before showing the limit dialog.
                            String s2 = s.replace(productName, String.format("%d", limitQty));
                            DialogHelper.showLimitDialog(getContext(), s2, product, "CustomizeScreen");
                        }

                    }, "CustomizeScreen");
                } else {
                    viewModel.addToCart(totalPrice, discountAmount, new QuantityChange(countCartQuantity(carts), true),
                            product, isReset ? null : customizationDraft, cartTable);
                    if (addOnAddedState == 1) {
                        viewModel.repository.logAddOnsEvent(customizationDraft, product, "AddsAddOnsInCart");
                    }
                }

            }
            // Called as soon as an add branch has been taken, whether or not checkLtoQuantity has
            // confirmed.
            host.onCartUpdated();
        }
        // Reset clears the tabs (only while the activity and view are alive), every adapter
        // selection structure and the configurable choice, then rebinds the product with no
        // customization, no carts and cart id -1.
        if (v.getId() == R.id.tv_reset) {
            isReset = true;
            customizationOptions = null;
            if ((getActivity() != null && !getActivity().isFinishing()) && (getView() != null)) {
                if (tabLayout != null) {
                    tabLayout.removeAllTabs();
                }
            }

            adapter.items.clear();
            adapter.displayItems.clear();
            Map<Integer, CustomizationDetailRawInterface> optionMap = adapter.optionMap;
            if (optionMap != null) {
                optionMap.clear();
            }
            adapter.selectedOptions.clear();
            adapter.configItemSelected = null;
            adapter.notifyDataSetChanged();
            adapter.product = product;
            adapter.setData(product, null, null, -1, editMode, null, null);

            Bundle bundle = new Bundle();
            bundle.putString("EventLabel", product.getName());
            AnalyticsHelper.logEvent("ProductCustomizationReset", "ProductDetail", bundle);
        }
    }

    @Override
    public final void onDestroyView() {
        // Releases the bound views before the base class tears the view down.
        releaseViews();

        super.onDestroyView();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if ((context instanceof CustomizeItemsFragmentMenu.CustomizeHostCallback)) {
            host = (CustomizeItemsFragmentMenu.CustomizeHostCallback) context;
        } else {
            throw new IllegalStateException(StringProvider.Companion.getInstance(App.appContext).getString(R.string.host_must_implement_iloginhost));
        }
    }


    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        tabSelectedByUser = true;
        int pos = tab.getPosition();
        smoothScroller.setTargetPosition(pos);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Host contract. Beyond the base callbacks, this fragment calls closeScreen and onCartUpdated
     * on it.
     */
    public interface CustomizeHostCallback extends BaseHostCallback {
        void onLoginRequired();
    }
}
