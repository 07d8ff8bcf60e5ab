/*
 * An RxJava map step for cart-stepper events: it passes quantities in range through as the same
 * Event object and replaces out-of-range ones with a new event.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.model.base.Event;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.CartStepperView;

import io.reactivex.functions.Function;

/** Keeps a cart-line quantity within 0 and the stepper's maximum. */
public class QuantityChangeMapper implements Function<Event<QuantityChange>, Event<QuantityChange>> {
    public final CartStepperView view;
    public final int kind;

    public QuantityChangeMapper(CartStepperView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public Event<QuantityChange> apply(Event<QuantityChange> event) {
        QuantityChange change = event.peekContent();
        // With maxValue 10, a quantity of 12 becomes 10 and -1 becomes 0.
        int bounded = Math.max(0, Math.min(view.maxValue, change.getQuantity()));
        if (bounded == change.getQuantity()) {
            return event;
        }
        Event<QuantityChange> clamped = new Event<>(new QuantityChange(bounded, change.isIncreased()));
        // The new event copies the handled state, so an event that was already handled stays
        // handled after clamping.
        if (event.isAlreadyHandled()) {
            clamped.getData();
        }
        return clamped;
    }
}
