/*
 * A RecyclerView adapter for the customization screen that shows one row per option group of a
 * product and keeps the price total current. setData loads the groups, registers a tab per group
 * with the fragment and publishes the groups as the fragment's customizationOptions. After that,
 * every stepper change or row selection writes the groups back to that field and calls
 * updateTotal, which passes the total and the saving to the fragment. setData must run before any
 * bind, because binding reads the product.
 */
package com.sydevan.me.ui.home.menu.menudetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.cart.Cart;
import com.plateform.api.db.entity.menu.Customization;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.model.config.MultiStepper;
import com.plateform.api.model.menu.BundleProductOptions;
import com.plateform.api.model.menu.CustomizationDetailRawInterface;
import com.plateform.api.model.menu.ProductLinks;
import com.sydevan.me.data.model.COnfigItemSelected;
import com.sydevan.me.data.model.TagInfo;
import com.sydevan.me.ui.custonviews.CustomStepperGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The option groups of the customized product, one row each (title, requirement and a stepper
 * per choice). Every change recomputes the screen's total: the product's price plus the priced
 * choices times their quantities.
 */
public class MenuDetailAdapter extends RecyclerView.Adapter<MenuDetailAdapter.GroupHolder> implements MenuDetailListener {
    /**
     * Receives the tabs, the option list and the price summary.
     */
    public final CustomizeItemsFragmentMenu fragment;
    public final Listener listener;
    public final MultiStepper multiStepper;
    /**
     * The last non-null selection reported by a row.
     */
    public COnfigItemSelected configItemSelected;
    /**
     * The groups as shown and priced; setData refills this list and onItemSelected replaces
     * entries in place.
     */
    public final List<CustomizationDetailRawInterface> items = new ArrayList<>();
    public final List<CustomizationDetailRawInterface> displayItems = new ArrayList<>();
    /**
     * Maps each row index to its group; setData rebuilds it together with items.
     */
    public Map<Integer, CustomizationDetailRawInterface> optionMap = new HashMap<>();
    public final List<CustomizationDetailRawInterface> selectedOptions = new ArrayList<>();
    public ProductDbDto product;
    /**
     * Rows bound at least once since setData; only a repeat bind lets the error show.
     */
    private final Set<Integer> boundPositions = new HashSet<>();

    public MenuDetailAdapter(CustomizeItemsFragmentMenu fragment, Listener listener, MultiStepper multiStepper) {
        this.fragment = fragment;
        this.listener = listener;
        this.multiStepper = multiStepper;
    }

    /**
     * Shows the product's option groups: the given ones, else copies of the product's bundle
     * groups with the saved customization's quantities. The screen gets the groups (as its
     * customization options), one tab per group, and the total.
     */
    public List<CustomizationDetailRawInterface> setData(ProductDbDto product, Customization customization, List<Cart> carts,
                                                         int cartItemId, boolean editMode,
                                                         List<CustomizationDetailRawInterface> options, TagInfo tagInfo) {
        this.product = product;
        items.clear();
        displayItems.clear();
        optionMap.clear();
        // All per-product state is reset, including which rows were bound, so a new product starts
        // with its errors hidden.
        boundPositions.clear();
        if (options != null) {
            // Given groups are used as they are, without copying them or applying the saved
            // customization.
            items.addAll(options);
        } else if (product.getBundleProductOptions() != null) {
            List<BundleProductOptions> saved = customization == null ? null
                    : customization.getCustomizationUiDtoV1().getBundleProductOptions();
            Gson gson = new Gson();
            for (BundleProductOptions option : product.getBundleProductOptions()) {
                // A JSON round trip gives a separate copy, so setting quantities below never
                // changes the product's own groups.
                BundleProductOptions copy = gson.fromJson(gson.toJson(option), BundleProductOptions.class);
                // Saved groups are matched by position, then their links by id: if saved group 2
                // holds link 7 at quantity 2, this copy's link 7 is set to 2.
                BundleProductOptions previous = findByPosition(saved, copy.getPosition());
                if (previous != null && copy.getProductLinksList() != null && previous.getProductLinksList() != null) {
                    for (ProductLinks link : copy.getProductLinksList()) {
                        for (ProductLinks chosen : previous.getProductLinksList()) {
                            if (chosen != null && link != null && chosen.getId() == link.getId()) {
                                link.setSelectionQty(chosen.getSelectionQty());
                            }
                        }
                    }
                }
                items.add(copy);
            }
        }
        displayItems.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            optionMap.put(i, items.get(i));
            // Only bundle groups get a tab, and the tab index is the row index.
            if (items.get(i) instanceof BundleProductOptions) {
                fragment.addTab(i, ((BundleProductOptions) items.get(i)).getTitle());
            }
        }
        // An empty list is published as null rather than as an empty list.
        fragment.customizationOptions = items.isEmpty() ? null : new ArrayList<>(items);
        notifyDataSetChanged();
        updateTotal();
        // The returned list is the adapter's own list, not a copy.
        return items;
    }

    private static BundleProductOptions findByPosition(List<BundleProductOptions> options, int position) {
        if (options != null) {
            for (BundleProductOptions option : options) {
                if (option != null && option.getPosition() == position) {
                    return option;
                }
            }
        }
        return null;
    }

    /** The product's price plus each chosen priced option times its quantity. */
    public float getTotal() {
        // With no product the total starts from 0. For example, a price of 20 plus one link at 3
        // with quantity 2 gives 26; links with quantity 0 add nothing.
        float total = product == null ? 0f : product.getFinalPrice();
        for (CustomizationDetailRawInterface item : items) {
            if (item instanceof BundleProductOptions && ((BundleProductOptions) item).getProductLinksList() != null) {
                for (ProductLinks link : ((BundleProductOptions) item).getProductLinksList()) {
                    if (link != null) {
                        total += link.getPrice() * link.getSelectionQty();
                    }
                }
            }
        }
        return total;
    }

    public void updateTotal() {
        if (product != null) {
            // A final price above the original would give a negative saving, so it is clamped to
            // 0; an original of 25 and a final price of 20 give 5.
            float saving = product.getOriginalPrice() - product.getFinalPrice();
            fragment.updatePriceSummary(getTotal(), saving > 0 ? saving : 0f);
        }
    }

    /** A group whose choices must add up to its maximum (a required stepper) but do not. */
    public static boolean isIncomplete(BundleProductOptions option) {
        // Add-on groups, non-stepper groups and groups without links are never incomplete.
        if (option.getIsAddon() == 1 || !"stepper".equals(option.getType()) || option.getProductLinksList() == null) {
            return false;
        }
        int selected = 0;
        for (ProductLinks link : option.getProductLinksList()) {
            if (link != null) {
                selected += link.getSelectionQty();
            }
        }
        // Any count other than the maximum is incomplete, over as well as under: with a maximum of
        // 3, both 2 and 4 fail.
        return selected != option.getMaximumQty();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_customization_group, parent, false);
        GroupHolder holder = new GroupHolder(view);
        // Each holder observes its stepper group for the view's lifetime. An update can keep or
        // hide the error but never show it, and it republishes the groups and the total.
        holder.group.getStepperGroup().observe(fragment.getViewLifecycleOwner(), option -> {
            holder.error.setVisibility(isIncomplete(option) && holder.error.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            fragment.customizationOptions = new ArrayList<>(items);
            updateTotal();
        });
        return holder;
    }

    /** A row bound again while its group is incomplete (as after a refused add) shows the requirement in error. */
    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        // Every group must be a BundleProductOptions here; the cast fails otherwise.
        BundleProductOptions option = (BundleProductOptions) items.get(position);
        holder.title.setText(option.getTitle());
        // The requirement text is the choose_options format filled with the group's maximum
        // quantity.
        holder.error.setText(String.format(Locale.getDefault(),
                fragment.getString(R.string.choose_options), option.getMaximumQty()));
        // add returns false on a repeat bind, so the error shows only when the same position is
        // bound again while still incomplete; the first bind always hides it.
        holder.error.setVisibility(isIncomplete(option) && !boundPositions.add(position) ? View.VISIBLE : View.GONE);
        CustomStepperGroup group = holder.group;
        // Rows from the group this recycled holder showed before are removed before the new ones
        // are added.
        group.removeAllViews();
        group.layoutInflater = LayoutInflater.from(holder.itemView.getContext());
        group.productOptions = option;
        group.previousOptions = option;
        group.setProductTypeId(product.getTypeId());
        // The running total restarts at the sum of the saved quantities, with null links counting
        // 0.
        group.groupCurrentTotal = 0;
        if (option.getProductLinksList() != null) {
            for (ProductLinks link : option.getProductLinksList()) {
                group.groupCurrentTotal += link == null ? 0 : link.getSelectionQty();
            }
            for (int i = 0; i < option.getProductLinksList().size(); i++) {
                group.addProductRow(i, option);
            }
        }
    }

    /** A row's choice changed: its group (and chosen item) are kept and the total recomputed. */
    @Override
    public void onItemSelected(int position, COnfigItemSelected selected, Object item, Object extra, BundleProductOptions options) {
        if (selected != null) {
            // A null selection keeps the earlier one.
            configItemSelected = selected;
        }
        // A group for a position outside the list is ignored, but the total is still recomputed.
        if (options != null && position >= 0 && position < items.size()) {
            items.set(position, options);
            fragment.customizationOptions = new ArrayList<>(items);
        }
        updateTotal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Told of the customization rows' choices (the screen reads the adapter's state). */
    public interface Listener {
    }

    /**
     * Holds a group row's title, requirement text and stepper group.
     */
    public static class GroupHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView error;
        public final CustomStepperGroup group;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_group_title);
            error = itemView.findViewById(R.id.tv_group_error);
            group = itemView.findViewById(R.id.stepper_group);
        }
    }
}
