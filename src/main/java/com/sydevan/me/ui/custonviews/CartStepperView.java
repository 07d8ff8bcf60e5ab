/*
 * A quantity stepper widget that inflates a layout with a title, a quantity text and add and
 * remove buttons, and keeps the current quantity as an Event held in quantitySubject. initViews
 * passes the subject through QuantityChangeMapper and LifecycleObservable to a
 * QuantityNextConsumer, and gives the click listener classes this view. setQuantity and
 * onDecrement push values into the subject, while getQuantity reads the displayed text. Only the
 * two constructors that take attributes run initViews.
 */
package com.sydevan.me.ui.custonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.home.menu.menu.MenuPresenter;
import com.sydevan.me.util.DialogHelper;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.model.base.Event;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

import app.core.common.shared.support.misc.AddQuantityClickListener;
import app.core.common.shared.support.misc.DisposableBag;
import app.core.common.shared.support.lib.DisposeAction;
import app.core.common.shared.support.misc.ErrorConsumer;
import app.core.common.shared.support.lib.LifecycleObservable;
import app.core.common.shared.support.lib.MappedObservable;
import app.core.common.shared.support.misc.NoOpClickListener;
import app.core.common.shared.support.misc.ObservableWrapper;
import app.core.common.shared.support.misc.QuantityChangeMapper;
import app.core.common.shared.support.misc.QuantityNextConsumer;
import app.core.common.shared.support.misc.RemoveQuantityClickListener;
import app.core.common.shared.support.lib.ValueSubject;

public class CartStepperView extends ConstraintLayout implements DialogHelper.ConfirmationListener {
    /**
     * Holds the LambdaObserver created in initViews, which is a Disposable, so that subscription
     * can be reached for disposal through this bag.
     */
    public final DisposableBag disposables = new DisposableBag();
    public static final int DEFAULT_VALUE = 0;
    public AppCompatTextView titleView;
    public TextView quantityView;
    public AppCompatImageView addButton;
    public AppCompatImageView removeButton;
    public MenuPresenter.LtoMinMaxListener ltoMinMaxListener;
    /**
     * Upper limit stored by setMaxValue; it stays 1000 until a caller sets it.
     */
    public int maxValue = 1000;
    public CartTable productDbDto;
    public boolean emptyDialogEnabled = false;
    /**
     * Shared event seeded with quantity DEFAULT_VALUE and true; setQuantity rewrites its data in
     * place and sends this same instance again.
     */
    public final Event<QuantityChange> quantityEvent = new Event<>(new QuantityChange(DEFAULT_VALUE, true));
    /**
     * Starts out holding quantityEvent, so getValue() has an event to return before any
     * setQuantity call; onDecrement depends on that.
     */
    public final ValueSubject<Event<QuantityChange>> quantitySubject = ValueSubject.withValue(quantityEvent);
    public String productImage;
    /**
     * Unlike the other two constructors, this one skips initViews, so the view fields and the
     * quantity subscription are not set up.
     */
    public CartStepperView(Context context) {
        super(context);
    }

    public CartStepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CartStepperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Reads the number shown in quantityView, not the subject's value; the text is trimmed first,
     * so " 4 " gives 4, and Integer.parseInt throws NumberFormatException for empty or non-numeric
     * text.
     */
    public int getQuantity() {
        return Integer.parseInt(quantityView.getText().toString().trim());
    }

    /**
     * Returns the subject itself, so callers can both observe quantity events and push new ones.
     */
    public ValueSubject<Event<QuantityChange>> getQuantityObservable() {
        return quantitySubject;
    }

    /**
     * initialize all the views and click Listeners
     */
    public final void initViews(Context context) {

        // Inflating with this view as root attaches the layout's children here, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(context)
                .inflate(R.layout.layout_stepper_quantity_view, this);

        titleView = findViewById(R.id.tv_title);
        quantityView = findViewById(R.id.tv_quantity);
        addButton = findViewById(R.id.iv_add_quantity);
        removeButton = findViewById(R.id.iv_remove_quantity);
        ConstraintLayout containerLayout = findViewById(R.id.container);
        QuantityChangeMapper quantityChangeMapper = new QuantityChangeMapper(this, 0);
        ValueSubject<Event<QuantityChange>> subject = quantitySubject;
        // The subject's events pass through QuantityChangeMapper, which gets this view, and then
        // through LifecycleObservable before they reach the observer.
        MappedObservable mappedObservable = new MappedObservable<>(subject, quantityChangeMapper);
        DisposeAction disposeAction = new DisposeAction(3);
        Consumer<Object> emptyConsumer = Functions.emptyConsumer();
        Action emptyAction = Functions.EMPTY_ACTION;
        ObservableWrapper quantityChanges = new LifecycleObservable<>(mappedObservable, emptyConsumer, disposeAction);
        QuantityNextConsumer nextConsumer = new QuantityNextConsumer(this, 3);
        ErrorConsumer errorConsumer = new ErrorConsumer(3);
        // LambdaObserver takes the onNext, onError, onComplete and onSubscribe handlers in that
        // order, so completion and subscription do nothing here.
        LambdaObserver observer = new LambdaObserver<>(nextConsumer, errorConsumer, emptyAction, emptyConsumer);
        quantityChanges.subscribe(observer);
        disposables.add(observer);
        titleView.setOnClickListener(new NoOpClickListener());
        // Add and remove clicks are handled by separate listener classes that are given this view;
        // the remove listener also gets the context.
        addButton.setOnClickListener(new AddQuantityClickListener(this, 2));
        removeButton.setOnClickListener(new RemoveQuantityClickListener(0, this, context));

        quantityEvent.getData();
    }

    public void setLtoMinMaxHandlerListener(MenuPresenter.LtoMinMaxListener ltoMinMaxListener) {
        this.ltoMinMaxListener = ltoMinMaxListener;
    }

    /**
     * Reuses quantityEvent instead of building a new Event: setQuantity(5) makes it hold
     * QuantityChange(5, true) and pushes that same object.
     */
    public void setQuantity(int quantity) {
        QuantityChange quantityChange = new QuantityChange(quantity, true);
        quantityEvent.setData(quantityChange);
        quantitySubject.onNext(quantityEvent);
    }

    public void setMinValue(int minValue) {
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setEmptyDialogEnabled(boolean emptyDialogEnabled) {
        this.emptyDialogEnabled = emptyDialogEnabled;
    }

    public void setProductDbDto(CartTable productDbDto) {
        this.productDbDto = productDbDto;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDecrement() {
        // Reached through DialogHelper.ConfirmationListener. Takes the quantity from the subject's
        // current event via peekContent and subtracts one, with no lower bound here, so 3 becomes
        // 2 and 0 would become -1.
        int quantity = quantitySubject.getValue().peekContent().getQuantity() - 1;
        // Unlike setQuantity, this passes false as the second argument and wraps it in a fresh
        // Event rather than reusing quantityEvent.
        QuantityChange quantityChange = new QuantityChange(quantity, false);
        quantitySubject.onNext(new Event<>(quantityChange));
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
