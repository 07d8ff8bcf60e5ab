/*
 * An RxJava consumer bound to one AddToCartView. Each quantity event updates the count text, swaps
 * the container's ConstraintSet when the count crosses 0, and passes events not yet handled to the
 * row listener.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.model.base.Event;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddToCartView;

import io.reactivex.functions.Consumer;

/**
 * Shows an add-to-cart quantity: the stepper above 0, the plain button at 0. A change the user
 * made (an event not yet handled) goes on to the row's listener.
 */
public class ProfileSaverFunc implements Consumer<Event<QuantityChange>> {
    public final AddToCartView view;

    public ProfileSaverFunc(AddToCartView view) {
        this.view = view;
    }

    @Override
    public void accept(Event<QuantityChange> event) {
        QuantityChange change = event.peekContent();
        // The state before the update comes from the current text, where empty or "0" means the
        // plain button. Going from "0" to 2 applies the stepper layout; going from 2 to 3 applies
        // none.
        boolean wasShown = !"0".equals(view.quantityView.getText().toString()) && view.quantityView.getText().length() > 0;
        view.quantityView.setText(String.valueOf(change.getQuantity()));
        if (change.getQuantity() > 0 && !wasShown) {
            view.quantityConstraints.applyTo(view.container);
        } else if (change.getQuantity() == 0 && wasShown) {
            view.addToCartConstraints.applyTo(view.container);
        }
        if (!event.isAlreadyHandled()) {
            // getData takes the event, so a later pass with the same event finds it handled and
            // skips the listener.
            event.getData();
            if (view.listener != null) {
                view.listener.onQuantityChanged(view, view.productDbDto, change);
            }
        }
    }
}
