/*
 * Handles a stepper's "+" by emitting a QuantityChange one above the current quantity on the
 * stepper's observable. The handler itself changes nothing.
 */
package app.lib.shared.common.core.support;

import android.view.View;

import com.plateform.api.model.base.Event;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddOnsStepperView;

/**
 * An add-on stepper's "+": one more, unless that passes the stepper's maximum or its group's
 * maximum (when the group has one).
 */
public class AddQuantityClickHandler implements View.OnClickListener {
    public final AddOnsStepperView view;
    public final int kind;

    public AddQuantityClickHandler(AddOnsStepperView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        int quantity = view.getQuantity();
        // With a maximum of 3 and a quantity of 3, 4 > 3 blocks the click. With a groupMax of 5
        // and a group total of 5 it is blocked even if this stepper is below its own maximum. A
        // groupMax of 0 or less means no group limit.
        if (quantity + 1 > view.getMaxValue() || (view.groupMax > 0 && view.groupCurrentTotal >= view.groupMax)) {
            return;
        }
        view.getQuantityObservable().onNext(new Event<>(new QuantityChange(quantity + 1, true)));
    }
}
