/*
 * Builds rows of AddOnsStepperView controls for one bundle option group. Each addProductRow call
 * inflates a row, fills in its name, price and image, and sets the stepper's limits according to
 * the kind of group. It then seeds the stepper with the quantity found in previousOptions and
 * subscribes a StepperQuantityObserver to its changes on the main thread. layoutInflater,
 * productOptions, productTypeId, groupCurrentTotal and previousOptions are all read while a row is
 * built, so they must be set before rows are added. A click on a text view posts to
 * moreClickedLiveData.
 */
package com.sydevan.me.ui.custonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sydevan.me.App;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.util.GlideWrapper;
import com.kfc.ksa.R;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.menu.BundleProductOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

import app.core.common.shared.support.lib.EventLiveData;
import app.core.common.shared.support.misc.GlideOptionsBuilder;
import app.core.common.shared.support.misc.ObservableWrapper;
import app.core.common.shared.support.misc.StepperErrorConsumer;
import app.core.common.shared.support.misc.StepperQuantityObserver;
import app.core.common.shared.support.lib.StringHelper;

public class CustomStepperGroup extends LinearLayout implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public final int maxItems = 5;
    /**
     * Earlier selection that addProductRow searches by link id to seed each stepper's starting
     * quantity; it may be null.
     */
    public BundleProductOptions previousOptions;
    /**
     * Must be assigned before addProductRow runs, since each row is inflated through it.
     */
    public LayoutInflater layoutInflater;
    /**
     * addProductRow reads each row's name and price from this field's links at index i, so it must
     * be set and list the same products as the group passed in.
     */
    public BundleProductOptions productOptions;
    public final EventLiveData<BundleProductOptions> stepperGroupLiveData = new EventLiveData<>();
    public String productTypeId;
    /**
     * Passed to steppers only for "simple" product types, as its value when each row is built.
     */
    public int groupCurrentTotal = 0;
    public final EventLiveData<Event<Integer>> moreClickedLiveData = new EventLiveData<>();
    public final EventLiveData<Event<Integer>> showStepperWarningLiveData = new EventLiveData<>();

    public CustomStepperGroup(Context context) {
        super(context);
    }

    public CustomStepperGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomStepperGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomStepperGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    /**
     * Builds one row for link i of optionsGroup and appends it to this layout; a null link at i
     * adds nothing.
     */
    public final void addProductRow(int i, BundleProductOptions optionsGroup) {
        if (optionsGroup.getProductLinksList().get(i) == null) {
            return;
        }

        // Inflated with a null root, so the row is not attached until addView at the end. Its
        // children are read by position: 0 image, 1 name, 2 stepper, 3 price.
        final ConstraintLayout container = (ConstraintLayout) layoutInflater.inflate(R.layout.row_customizable_item, null);
        final AppCompatImageView productImage = (AppCompatImageView) container.getChildAt(0);
        final AppCompatTextView productName = (AppCompatTextView) container.getChildAt(1);
        final AppCompatTextView productPrice = (AppCompatTextView) container.getChildAt(3);
        productName.setText(productOptions.getProductLinksList().get(i).getName());
        final AddOnsStepperView addOnsStepper = (AddOnsStepperView) container.getChildAt(2);
        addOnsStepper.setProductTypeId(productTypeId);
        // Three cases. Add-on groups (isAddon 1) show the price and set no limits. "simple"
        // products, compared ignoring case, take per-item min and max plus the group maximum and
        // current total. Anything else takes the group's min and max and hides the price. In the
        // "simple" case the price visibility stays as the layout sets it.
        if (optionsGroup.getIsAddon() == 1) {
            productPrice.setVisibility(View.VISIBLE);
            productPrice.setText(String.format("%s %s", StringHelper.formatPrice(productOptions.getProductLinksList().get(i).getPrice()), PrefManager.getInstance().getCurrency()));
        } else if (!StringHelper.isEmpty(productTypeId) && productTypeId.equalsIgnoreCase("simple")) {
            addOnsStepper.setMaxValue(optionsGroup.getProductLinksList().get(i).getMaximum());
            addOnsStepper.setMinValue(optionsGroup.getProductLinksList().get(i).getMinimum());
            addOnsStepper.setGroupMax(optionsGroup.getMaximumQty());
            addOnsStepper.setGroupCurrentTotal(groupCurrentTotal);
        } else {
            addOnsStepper.setMaxValue(optionsGroup.getMaximumQty());
            addOnsStepper.setMinValue(optionsGroup.getMinimumQty());
            productPrice.setVisibility(View.GONE);
        }

        addOnsStepper.setIsAddOn(optionsGroup.getIsAddon());

        int itemId = optionsGroup.getProductLinksList().get(i).getId();
        int quantityCount = DEFAULT_VALUE;
        // Finds the same link id in previousOptions and uses its selectionQty, first match wins,
        // skipping null entries. For example, item id 17 with a previous entry for 17 at
        // selectionQty 2 starts the stepper at 2, while no match or no previous options leaves
        // DEFAULT_VALUE 0.
        if (previousOptions != null && previousOptions.getProductLinksList().size() > 0) {
            for (int j = 0; j < previousOptions.getProductLinksList().size(); j++) {
                if (previousOptions.getProductLinksList().get(j) == null) {
                    continue;
                }

                if (previousOptions.getProductLinksList().get(j).getId() == itemId) {
                    quantityCount = previousOptions.getProductLinksList().get(j).getSelectionQty();
                    break;
                }
            }
        }

        addOnsStepper.setInitialQuantity(quantityCount);
        String imgUrl = optionsGroup.getProductLinksList().get(i).getImage();
        GlideWrapper.GlideWrapperBuilder glideBuilder = new GlideWrapper.GlideWrapperBuilder();
        // The same URL is used as the fallback, and one placeholder drawable serves for both the
        // loading and the error state, with center crop applied.
        glideBuilder.imageUrl = imgUrl;
        glideBuilder.fallbackUrl = imgUrl;
        GlideOptionsBuilder.Factory optionsFactory = GlideOptionsBuilder.factory;
        glideBuilder.placeholder = optionsFactory.from(App.instance).getDrawable(R.drawable.placeholder_bg);
        glideBuilder.errorPlaceholder = optionsFactory.from(App.instance).getDrawable(R.drawable.placeholder_bg);
        glideBuilder.centerCrop = true;
        glideBuilder.diskCacheStrategy = 1;
        glideBuilder.into(productImage);
        // Quantity changes arrive on the Android main thread. StepperQuantityObserver receives
        // them along with this group, the option group, the stepper and index i, and errors go to
        // StepperErrorConsumer.
        ObservableWrapper quantityChanges = addOnsStepper.getQuantityObservable()
                .observeOn(AndroidSchedulers.mainThread());
        StepperQuantityObserver quantityObserver = new StepperQuantityObserver(this, optionsGroup, addOnsStepper, i);
        StepperErrorConsumer errorConsumer = new StepperErrorConsumer(3);
        Action emptyAction = Functions.EMPTY_ACTION;
        Consumer<Object> emptyConsumer = Functions.emptyConsumer();
        quantityChanges.subscribe(new LambdaObserver<>(quantityObserver, errorConsumer, emptyAction, emptyConsumer));

        // The row is appended only after its subscription is set up, so rows appear in the order
        // addProductRow is called.
        addView(container);
    }

    public EventLiveData<Event<Integer>> getMoreClickedLiveData() {
        return moreClickedLiveData;
    }

    public EventLiveData<Event<Integer>> getShowStepperWarningLiveData() {
        return showStepperWarningLiveData;
    }

    public EventLiveData<BundleProductOptions> getStepperGroup() {
        return stepperGroupLiveData;
    }

    @Override
    public final void onClick(View view) {
        // Any text-view click posts an Event carrying 1 to moreClickedLiveData; other views are
        // ignored.
        if (view instanceof AppCompatTextView) {
            moreClickedLiveData.emit(new Event<>(1));
        }
    }
}
