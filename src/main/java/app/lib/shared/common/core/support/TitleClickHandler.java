/*
 * Makes the stepper's title click act exactly like AddQuantityClickHandler, passing the view and
 * kind through unchanged.
 */
package app.lib.shared.common.core.support;

import com.sydevan.me.ui.custonviews.AddOnsStepperView;

/** An add-on stepper's title (its "Add" button at 0): one more, as "+". */
public class TitleClickHandler extends AddQuantityClickHandler {
    public TitleClickHandler(AddOnsStepperView view, int kind) {
        super(view, kind);
    }
}
