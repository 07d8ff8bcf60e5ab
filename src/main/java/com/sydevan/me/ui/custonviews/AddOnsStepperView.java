/*
 * A stepper widget that switches between a compact add-on layout and a quantity layout and
 * publishes its count as events. The quantity is held in one Event wrapper that is pushed through
 * a BehaviorSubject. initViews subscribes an operator and a consumer to that subject, so each
 * setQuantity or setInitialQuantity call reaches the view logic through that pipeline. The add and
 * remove buttons and the title get handler objects that are given this view. The bounds, group
 * totals, add-on flag and listener are public fields set by callers. Only the constructors that
 * take an AttributeSet inflate the layout and start the subscription.
 */
package com.sydevan.me.ui.custonviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import com.sydevan.me.App;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.home.menu.menu.MenuViewHolder;
import com.kfc.ksa.R;
import com.plateform.api.model.base.Event;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

import app.lib.shared.common.core.support.AddQuantityClickHandler;
import app.core.common.shared.support.misc.BehaviorSubject;
import app.lib.shared.common.core.support.DerivedObservable;
import app.lib.shared.common.core.support.DimensionUtils;
import app.core.common.shared.support.misc.DisposableBag;
import app.lib.shared.common.core.support.ErrorConsumer;
import app.core.common.shared.support.misc.ObservableWrapper;
import app.lib.shared.common.core.support.QuantityConsumer;
import app.lib.shared.common.core.support.QuantityOperator;
import app.lib.shared.common.core.support.RemoveQuantityClickHandler;
import app.lib.shared.common.core.support.ScreenUtils;
import app.lib.shared.common.core.support.StringHelper;
import app.lib.shared.common.core.support.TitleClickHandler;
import app.lib.shared.common.core.support.TransitionInterpolator;

public class AddOnsStepperView extends ConstraintLayout {
    public AppCompatTextView titleView;
    public TextView quantityView;

    /**
     * The upper bound for the quantity is 1000 until setMaxValue changes it, and minValue starts
     * at 0.
     */
    public int maxValue = 1000;
    public int minValue;
    /**
     * The add-on flag is an int: only the value 1 selects the add-on layout when the quantity is
     * zero.
     */
    public int isAddOn;

    public final DisposableBag disposables = new DisposableBag();
    /**
     * This one wrapper is reused for every update made by setQuantity and setInitialQuantity; its
     * data is replaced and the same object is emitted again.
     */
    public final Event<QuantityChange> quantityEvent = new Event<>(new QuantityChange(0, true));
    public final BehaviorSubject<Event<QuantityChange>> quantitySubject = BehaviorSubject.createDefault(quantityEvent);
    public MenuViewHolder.Listener listener ;
    public String productTypeId ;
    public AppCompatImageView addButton;
    public AppCompatImageView removeButton;
    public androidx.constraintlayout.widget.ConstraintSet addOnsConstraints;
    public androidx.constraintlayout.widget.ConstraintSet quantityConstraints;
    public ConstraintLayout container;
    public boolean showPopupOnRemoval;
    public int groupCurrentTotal;
    public int groupMax;


    /**
     * Skips initViews, so all view fields stay null and no subscription is made.
     */
    public AddOnsStepperView(Context context) {
        super(context);
    }

    public AddOnsStepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AddOnsStepperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public int getIsAddOn() {
        return isAddOn;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * Reads the count back from the text shown, so it throws NumberFormatException if that text is
     * not a plain integer.
     */
    public int getQuantity() {
        return Integer.parseInt(quantityView.getText().toString());
    }

    public BehaviorSubject<Event<QuantityChange>> getQuantityObservable() {
        return this.quantitySubject;
    }

public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    /**
     * Animates a 250 ms bounds change while the add-on constraints are applied, then sizes the
     * container to 130x40 dp on large screens and 120x35 dp otherwise. The transition must begin
     * before applyTo so that the change is captured and animated.
     */
    public final void applyAddOnLayout() {
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(250L);
        transition.setInterpolator(new TransitionInterpolator());
        TransitionManager.beginDelayedTransition(AddOnsStepperView.this, transition);
        addOnsConstraints.applyTo(container);

        ViewGroup.LayoutParams params = container.getLayoutParams();
        if(ScreenUtils.isLargeScreen()){
            params.width = DimensionUtils.dpToPx(130,App.instance);
            params. height = DimensionUtils.dpToPx(40,App.instance);
        }else {
            params.width = DimensionUtils.dpToPx(120,App.instance);
            params. height = DimensionUtils.dpToPx(35,App.instance);
        }
        container.setLayoutParams(params);

    }

    public void setGroupCurrentTotal(int groupCurrentTotal) {
        this.groupCurrentTotal = groupCurrentTotal;
    }

    public void setGroupMax(int groupMax) {
        this.groupMax = groupMax;
    }


    /**
     * Chooses the layout before publishing the count. Any positive quantity gets the quantity
     * layout. Zero or less gets the add-on layout only when isAddOn is 1, so 0 with isAddOn 0
     * still shows the quantity layout.
     */
    public void setInitialQuantity(int quantity) {
        if (quantity > 0) {
           applyQuantityLayout();
        } else {
            if(isAddOn==1){
              applyAddOnLayout();
            }else {
                applyQuantityLayout();
            }
        }
        QuantityChange quantityChange = new QuantityChange(quantity, true);
        quantityEvent.setData(quantityChange);
        quantitySubject.onNext(quantityEvent);
    }

    public void setIsAddOn(int isAddOn) {
        this.isAddOn = isAddOn;
    }


    public final void initViews(Context context) {
        this.setSaveEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_add_on_stepper, this);

        titleView = findViewById(R.id.tv_title);
        titleView.setAllCaps(true);

        quantityView = findViewById(R.id.tv_quantity);
        addButton = findViewById(R.id.iv_add_quantity);
        removeButton = findViewById(R.id.iv_remove_quantity);
        container = findViewById(R.id.container);

        // Both constraint sets are cloned from layout resources so the container can later switch
        // between them without inflating again.
        quantityConstraints = new androidx.constraintlayout.widget.ConstraintSet();
        addOnsConstraints = new androidx.constraintlayout.widget.ConstraintSet();
        quantityConstraints.clone(getContext(), R.layout.layout_stepper_quantity_view);
        addOnsConstraints.clone(getContext(), R.layout.layout_add_on_stepper);

        // The quantity subject is piped through QuantityOperator into QuantityConsumer, and the
        // observer is kept in disposables so it is disposed along with the bag.
        QuantityOperator operator = new QuantityOperator(this, 2);
        ObservableWrapper rx = new DerivedObservable<>(quantitySubject, operator);
        QuantityConsumer onNext = new QuantityConsumer(this, 2);
        ErrorConsumer onError = new ErrorConsumer(5);
        Action onComplete = Functions.EMPTY_ACTION;
        Consumer<Object> onSubscribe = Functions.emptyConsumer();
        LambdaObserver observer = new LambdaObserver<>(onNext, onError, onComplete, onSubscribe);
        rx.subscribe(observer);
        disposables.add(observer);


        // The title comes from the inflated layout text, and if it contains a plus sign the first
        // one is drawn at 1.4 times its size; for example, in "Fries + Drink" only the character
        // at index 6 is enlarged.
        String menuName = titleView.getText().toString().trim();
        if (!StringHelper.isEmpty(menuName)) {
            if (menuName.contains("+")) {
                SpannableString spannableString = new SpannableString(
                        menuName);
                spannableString.setSpan(new RelativeSizeSpan(1.4f),
                        menuName.indexOf("+"), menuName.indexOf("+") + 1, 0);
                titleView.setText(spannableString);
            }
        }


        titleView.setOnClickListener(new TitleClickHandler(this, 1));
        addButton.setOnClickListener(new AddQuantityClickHandler(this, 0));
        removeButton.setOnClickListener(new RemoveQuantityClickHandler(this, 0));

        quantityEvent.getData();
    }

    public void setListener(MenuViewHolder.Listener listener) {
        this.listener = listener;
    }

    /**
     * Publishes a new count without touching the layout, unlike setInitialQuantity.
     */
    public void setQuantity(int qty) {
        quantityEvent.setData(new QuantityChange(qty, true));
        quantitySubject.onNext(quantityEvent);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setShowPopupOnRemoval(boolean showPopupOnRemoval) {
        this.showPopupOnRemoval = showPopupOnRemoval;
    }

    /**
     * Uses the same 250 ms animated switch as applyAddOnLayout, but applies the quantity
     * constraints and a fixed 120x35 dp container on every screen size.
     */
    public final void applyQuantityLayout() {
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(250L);
        transition.setInterpolator(new TransitionInterpolator());
        TransitionManager.beginDelayedTransition(AddOnsStepperView.this, transition);

        quantityConstraints.applyTo(container);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = DimensionUtils.dpToPx(120,App.instance);
        params.height = DimensionUtils.dpToPx(35,App.instance);
        container.setLayoutParams(params);

    }


}
