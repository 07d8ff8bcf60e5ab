/*
 * Consumes stepper quantity events: it always writes the new quantity into the quantity text, and
 * for an add-on stepper switches between the compact and quantity layouts when the count moves to
 * or away from zero.
 */
package app.lib.shared.common.core.support;

import com.plateform.api.model.base.Event;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddOnsStepperView;

import io.reactivex.functions.Consumer;

/** Shows an add-on stepper's quantity; an add-on at 0 goes back to its compact layout. */
public class QuantityConsumer implements Consumer<Event<QuantityChange>> {
    public final AddOnsStepperView view;
    public final int kind;

    public QuantityConsumer(AddOnsStepperView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(Event<QuantityChange> event) {
        int quantity = event.peekContent().getQuantity();
        // The old text is read before it is overwritten, so a move up from "0" can be told apart
        // from any other change.
        String before = view.quantityView.getText().toString();
        view.quantityView.setText(String.valueOf(quantity));
        // Layouts change only for an event not yet marked handled on an add-on stepper; e.g. old
        // text "0" and quantity 1 gives the quantity layout, quantity 0 gives the add-on layout,
        // and 2 to 3 changes only the text.
        if (!event.isAlreadyHandled() && view.isAddOn == 1) {
            if (quantity == 0) {
                view.applyAddOnLayout();
            } else if ("0".equals(before)) {
                view.applyQuantityLayout();
            }
        }
    }
}
