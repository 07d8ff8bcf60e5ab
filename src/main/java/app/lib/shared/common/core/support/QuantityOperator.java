/*
 * Predicate that keeps stepper quantity events whose quantity lies between 0 and the stepper's
 * maximum, so a stream filtered with it drops out-of-range counts.
 */
package app.lib.shared.common.core.support;

import com.plateform.api.model.base.Event;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddOnsStepperView;

import io.reactivex.functions.Predicate;

/** Lets through the stepper quantities within 0 and the stepper's maximum. */
public class QuantityOperator implements Predicate<Event<QuantityChange>> {
    public final AddOnsStepperView view;
    public final int kind;

    public QuantityOperator(AddOnsStepperView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean test(Event<QuantityChange> event) {
        int quantity = event.peekContent().getQuantity();
        // Both ends are inclusive and the maximum is read on every test: with a maximum of 3,
        // quantities 0 to 3 pass while -1 and 4 are dropped.
        return quantity >= 0 && quantity <= view.getMaxValue();
    }
}
