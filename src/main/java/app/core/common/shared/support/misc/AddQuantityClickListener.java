/*
 * Reads the stepper's current quantity from the latest event in its quantity subject. Unless the
 * maximum is already reached, it pushes a new event with the quantity increased by one and the
 * flag set to true.
 */
package app.core.common.shared.support.misc;

import android.view.View;

import com.plateform.api.model.base.Event;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.CartStepperView;

/** A cart line's "+": one more, up to the stepper's maximum. */
public class AddQuantityClickListener implements View.OnClickListener {
    public final CartStepperView view;
    public final int kind;

    public AddQuantityClickListener(CartStepperView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Assumes the subject already holds an event; with none, getValue returns null.
        int quantity = view.getQuantityObservable().getValue().peekContent().getQuantity();
        // Example: with a maximum of 10, a quantity of 9 emits 10, while at 10 the tap does
        // nothing.
        if (quantity < view.maxValue) {
            view.getQuantityObservable().onNext(new Event<>(new QuantityChange(quantity + 1, true)));
        }
    }
}
