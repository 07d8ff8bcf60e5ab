/*
 * The last RxJava consumer for cart-stepper events: it writes the quantity into the stepper's text
 * view and does nothing else.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.model.base.Event;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.CartStepperView;

import io.reactivex.functions.Consumer;

/** Shows a cart line's quantity. */
public class QuantityNextConsumer implements Consumer<Event<QuantityChange>> {
    public final CartStepperView view;
    public final int kind;

    public QuantityNextConsumer(CartStepperView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(Event<QuantityChange> event) {
        // peekContent reads the quantity without taking the event, so the count updates even for
        // events already handled.
        view.quantityView.setText(String.valueOf(event.peekContent().getQuantity()));
    }
}
