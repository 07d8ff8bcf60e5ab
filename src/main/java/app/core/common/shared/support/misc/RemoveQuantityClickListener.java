/*
 * Handles clicks on a cart stepper's decrement button and acts on the stepper it was given.
 */
package app.core.common.shared.support.misc;

import android.content.Context;
import android.view.View;

import com.sydevan.me.ui.custonviews.CartStepperView;

/**
 * A cart line's "-": one less; at 0 nothing happens (the stepper never goes below 0).
 */
public class RemoveQuantityClickListener implements View.OnClickListener {
    public final int kind;
    public final CartStepperView view;
    public final Context context;

    public RemoveQuantityClickListener(int kind, CartStepperView view, Context context) {
        this.kind = kind;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Reads the current quantity from the stepper's latest quantity value before acting. For
        // example, 2 goes on to onDecrement, while 0 or less returns here.
        int quantity = view.getQuantityObservable().getValue().peekContent().getQuantity();
        if (quantity <= 0) {
            return;
        }
        view.onDecrement();
    }
}
