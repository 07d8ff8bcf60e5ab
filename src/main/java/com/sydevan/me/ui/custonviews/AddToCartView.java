/*
 * A cart button that animates between an add-to-cart layout and a quantity stepper, and publishes
 * its count through a BehaviorSubject of Event wrappers. initViews inflates the layout, clones
 * both constraint sets and subscribes a CartQuantityOperator and ProfileSaverFunc pipeline to the
 * subject. User increments go through increaseQuantity and updateQuantity, which ask minMaxHandler
 * to check the new count. A limit result shows a dialog, while a confirmed result either opens the
 * menu's add-on dialog or emits the new count. setInitialQuantity sets the layout and the count
 * directly, without that check.
 */
package com.sydevan.me.ui.custonviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.menu.menu.MenuPresenter;
import com.sydevan.me.ui.home.menu.menu.MenuViewHolder;
import com.sydevan.me.util.DialogHelper;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.db.entity.menu.ProductUiDto;
import com.plateform.api.model.base.Event;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

import app.core.common.shared.support.misc.BehaviorSubject;
import app.lib.shared.common.core.support.CartAddClickHandler;
import app.lib.shared.common.core.support.CartErrorConsumer;
import app.lib.shared.common.core.support.CartQuantityOperator;
import app.lib.shared.common.core.support.CartRemoveClickHandler;
import app.lib.shared.common.core.support.CartTitleClickHandler;
import app.lib.shared.common.core.support.DerivedObservable;
import app.core.common.shared.support.misc.DisposableBag;
import app.lib.shared.common.core.support.MenuAddonDialogListener;
import app.core.common.shared.support.misc.ObservableWrapper;
import app.core.common.shared.support.misc.ProfileSaverFunc;
import app.core.common.shared.support.misc.StringUtils;
import app.lib.shared.common.core.support.TransitionInterpolator;


public class AddToCartView extends ConstraintLayout {
    public AppCompatTextView titleView;
    public TextView quantityView;
    public final DisposableBag disposables = new DisposableBag();
    /**
     * This shared wrapper is used by setInitialQuantity, which replaces its data and emits it
     * again, while updateQuantity emits fresh Event objects instead.
     */
    public final Event<QuantityChange> quantityEvent = new Event<>(new QuantityChange(0, true));
    public final BehaviorSubject<Event<QuantityChange>> quantitySubject = BehaviorSubject.createDefault(quantityEvent);

    public MenuViewHolder.Listener listener;
    public AppCompatImageView addButton;
    public AppCompatImageView removeButton;
    /**
     * Must be set through setLtoMinMaxHandlerListener before increaseQuantity or updateQuantity
     * runs, since updateQuantity calls it directly.
     */
    public MenuPresenter.MinMaxHandler minMaxHandler;
    public ConstraintLayout container;
    public boolean showPopupOnRemoval;
    public ProductDbDto productDbDto;
    public androidx.constraintlayout.widget.ConstraintSet addToCartConstraints;
    public androidx.constraintlayout.widget.ConstraintSet quantityConstraints;
    /**
     * When this is true and the stored DO_NOT_ASK preference is false, an increase opens the
     * add-on dialog instead of emitting a count.
     */
    public boolean showAddonDialog = false;
    /**
     * Only a MenuAddonDialogListener works here, since onConfirmed casts the value to that type to
     * reach its view, holder and listener.
     */
    public AddonDialogListener addonDialogListener;

    public interface AddonDialogListener {
    }

    public boolean beverages = false;
    public CustomizeNavigationListener customizeListener;
    public long timestamp;

    public interface CustomizeNavigationListener {
    }

    public BehaviorSubject<Event<QuantityChange>> getQuantityObservable() {
        return this.quantitySubject;
    }

    /**
     * Skips initViews, leaving the views, the constraint sets and the subscription unset.
     */
    public AddToCartView(Context context) {
        super(context);
    }

    public AddToCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AddToCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * A positive count animates to the quantity constraints with 1 px of padding on each side,
     * while zero or less returns to the add-to-cart layout through resetLayout. The count is
     * published in either case.
     */
    public void setInitialQuantity(int quantity) {
        if (quantity > 0) {
            ChangeBounds transition = new ChangeBounds();
            transition.setDuration(250L);
            transition.setInterpolator(new TransitionInterpolator());
            TransitionManager.beginDelayedTransition(AddToCartView.this, transition);
            container.setPadding(1, 1, 1, 1);
            quantityConstraints.applyTo(container);
        } else {
            resetLayout();
        }
        QuantityChange quantityChange = new QuantityChange(quantity, true);
        quantityEvent.setData(quantityChange);
        quantitySubject.onNext(quantityEvent);
    }

    public final void initViews(Context context) {
        this.setSaveEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_add_to_cart_view, this);

        titleView = findViewById(R.id.tv_title);
        titleView.setAllCaps(true);

        quantityView = findViewById(R.id.tv_quantity);
        addButton = findViewById(R.id.iv_add_quantity);
        removeButton = findViewById(R.id.iv_remove_quantity);
        container = findViewById(R.id.container);
        quantityConstraints = new androidx.constraintlayout.widget.ConstraintSet();
        addToCartConstraints = new androidx.constraintlayout.widget.ConstraintSet();
        // The quantity set is cloned from a separate layout, while the add-to-cart set is cloned
        // from the view's own layout so that resetLayout can restore it.
        quantityConstraints.clone(getContext(), R.layout.layout_quantity_view);

        addToCartConstraints.clone(getContext(), R.layout.layout_add_to_cart_view);

        // The subject is piped through CartQuantityOperator into ProfileSaverFunc, and the
        // observer is kept in disposables.
        CartQuantityOperator operator = new CartQuantityOperator(this, 2);
        ObservableWrapper rx = new DerivedObservable<>(quantitySubject, operator);
        ProfileSaverFunc onNext = new ProfileSaverFunc(this);
        CartErrorConsumer onError = new CartErrorConsumer(4);
        Action onComplete = Functions.EMPTY_ACTION;
        Consumer<Object> onSubscribe = Functions.emptyConsumer();
        LambdaObserver observer = new LambdaObserver<>(onNext, onError, onComplete, onSubscribe);
        rx.subscribe(observer);
        disposables.add(observer);

        // Enlarges the first plus sign in the inflated title to 1.4 times its size and leaves the
        // rest of the text unchanged.
        String menuName = titleView.getText().toString().trim();
        if (!StringUtils.isEmpty(menuName)) {
            if (menuName.contains("+")) {
                SpannableString spannableString = new SpannableString(menuName);
                spannableString.setSpan(new RelativeSizeSpan(1.4f), menuName.indexOf("+"), menuName.indexOf("+") + 1, 0);
                titleView.setText(spannableString);
            }
        }

        titleView.setOnClickListener(new CartTitleClickHandler(this, 2));

        addButton.setOnClickListener(new CartAddClickHandler(this, 0));

        removeButton.setOnClickListener(new CartRemoveClickHandler(this, 2));
        quantityEvent.getData();
    }

    /**
     * Reverses the quantity layout: the padding goes back to 0, and the add-to-cart constraints
     * are applied under the same 250 ms transition.
     */
    public final void resetLayout() {
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(250L);
        transition.setInterpolator(new TransitionInterpolator());
        TransitionManager.beginDelayedTransition(AddToCartView.this, transition);
        container.setPadding(0, 0, 0, 0);
        addToCartConstraints.applyTo(container);
    }

    public void setListener(MenuViewHolder.Listener listener) {
        this.listener = listener;
    }

    public void setLtoMinMaxHandlerListener(MenuPresenter.MinMaxHandler minMaxHandler) {
        this.minMaxHandler = minMaxHandler;
    }

    public void setShowPopupOnRemoval(boolean showPopupOnRemoval) {
        this.showPopupOnRemoval = showPopupOnRemoval;
    }

    public void setProductDbDto(ProductDbDto productDbDto) {
        this.productDbDto = productDbDto;
    }

    /**
     * Reads the last value held by the subject and asks for one more, so a count of 2 requests 3.
     * The dialog path is used only when the DO_NOT_ASK preference is false and showAddonDialog is
     * true.
     */
    public final void increaseQuantity() {
        int quantity = quantitySubject.getValue().peekContent().getQuantity();
        if (!PrefManager.getInstance().preferences.getBoolean("DO_NOT_ASK", false) && showAddonDialog) {
            updateQuantity(quantity + 1, true, true);
        } else {
            updateQuantity(quantity + 1, true, false);
        }

    }

    /**
     * Nothing is emitted until minMaxHandler calls back. showLimitMessage shows a limit dialog,
     * and onConfirmed either opens the add-on dialog or emits a new Event with the requested
     * count.
     */
    public final void updateQuantity(int quantity, boolean isUserInteraction, final boolean useDialog) {
        minMaxHandler.checkQuantity(new QuantityChange(quantity, isUserInteraction), new QuantityCallback() {

            @Override
            public void showLimitMessage(int max, String offerAvailabilityTxt, String quantity) {
                // Every occurrence of the quantity text in the message is replaced with the limit;
                // for example, "Only X allowed" with quantity "X" and max 3 becomes "Only 3
                // allowed".
                offerAvailabilityTxt = offerAvailabilityTxt.replace(quantity, String.format("%d", Integer.valueOf(max)));
                DialogHelper.showLimitDialog(getContext(), offerAvailabilityTxt, productDbDto, "MenuScreen");
            }

            @Override
            public void onConfirmed() {
                // On the dialog path, no count is emitted from this callback.
                if (useDialog) {
                    if (addonDialogListener != null) {
                        MenuAddonDialogListener data = (MenuAddonDialogListener) addonDialogListener;

                        View view = data.view;

                        RecyclerView.ViewHolder viewHolder = data.viewHolder;
                        // A row that is no longer bound has position -1, so no dialog is opened
                        // for it.
                        if (viewHolder.getAdapterPosition() != -1) {
                            MenuViewHolder.Listener listener = data.listener;
                            if (listener != null) {
                                int index = viewHolder.getAdapterPosition();
                                // The listener is cast to MenuPresenter, and its current list item
                                // at the row index supplies the product, the customization table
                                // and the cart tables for the dialog.
                                MenuPresenter presenter = (MenuPresenter) listener;
                                if (presenter.menuListener == null || index <= -1) {
                                    return;
                                }
                                ProductUiDto pr = (ProductUiDto) presenter.getCurrentList().get(index);
                                presenter.menuListener.openAddonDialog(view, index, pr.getProductDbDto(), pr.getCustomizationTable(), pr.getCartTables());
                            }
                        }
                    }

                } else {
                    // A new Event is emitted here rather than the shared wrapper, and
                    // isUserInteraction is passed through unchanged.
                    quantitySubject.onNext(new Event<>(new QuantityChange(quantity, isUserInteraction)));
                }
            }

        });
    }

    /**
     * Implemented inline by updateQuantity; showLimitMessage receives the limit, the message text
     * and the placeholder text to replace.
     */
    public interface QuantityCallback {
        void showLimitMessage(int max, String offerAvailabilityTxt, String quantity);
        void onConfirmed();
    }

    public void setBeverages(boolean beverages) {
        this.beverages = beverages;
    }

    public void setCustomizeNavigationListener(CustomizeNavigationListener customizeNavigationListener) {
        this.customizeListener = customizeNavigationListener;
    }

    public void setAddonDialogListener(AddonDialogListener addonDialogListener) {
        this.addonDialogListener = addonDialogListener;
    }


}
