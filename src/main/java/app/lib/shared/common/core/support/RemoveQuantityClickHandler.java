/*
 * Click handler for the stepper's decrement control: it pushes a quantity one lower into the
 * stepper's quantity subject, and does nothing when the count is already 0 or below.
 */
package app.lib.shared.common.core.support;

import android.view.View;

import com.plateform.api.model.base.Event;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddOnsStepperView;

/** An add-on stepper's "-": one less, down to 0 (a group's minimum is checked when adding to the cart). */
public class RemoveQuantityClickHandler implements View.OnClickListener {
    public final AddOnsStepperView view;
    public final int kind;

    public RemoveQuantityClickHandler(AddOnsStepperView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        int quantity = view.getQuantity();
        // At 0 or less it returns without emitting, so this handler never pushes a negative count;
        // from 2 it emits 1.
        if (quantity <= 0) {
            return;
        }
        view.getQuantityObservable().onNext(new Event<>(new QuantityChange(quantity - 1, false)));
    }
}
