/*
 * Handles one stepper's quantity change inside an add-on group. The options object and the group
 * are shared by the observers of every stepper in the group. Each change therefore rewrites the
 * single total they all read and pushes it to every stepper row before posting the options.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.model.base.Event;
import com.plateform.api.model.menu.BundleProductOptions;
import com.plateform.api.model.menu.ProductLinks;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddOnsStepperView;
import com.sydevan.me.ui.custonviews.CustomStepperGroup;

import io.reactivex.functions.Consumer;

/**
 * A user change of one stepper of a group: stores the quantity as the option's selection,
 * recounts the group's total (passed on to every stepper of the group) and posts the group.
 */
public class StepperQuantityObserver implements Consumer<Event<QuantityChange>> {
    public final CustomStepperGroup group;
    public final BundleProductOptions options;
    public final AddOnsStepperView stepper;
    public final int index;

    public StepperQuantityObserver(CustomStepperGroup group, BundleProductOptions options, AddOnsStepperView stepper, int index) {
        this.group = group;
        this.options = options;
        this.stepper = stepper;
        this.index = index;
    }

    @Override
    public void accept(Event<QuantityChange> event) {
        // A handled event is skipped, so the same change is not applied twice.
        if (event.isAlreadyHandled()) {
            return;
        }
        QuantityChange change = event.getData();
        // index must be this stepper's position in the links list, or the wrong option is updated.
        options.getProductLinksList().get(index).setSelectionQty(change.getQuantity());
        // The total is summed again over all links rather than adjusted by the change, and null
        // links add nothing. For example, selections 1 and 2 with this link set to 3 give 1 + 2 +
        // 3 = 6.
        int total = 0;
        for (ProductLinks link : options.getProductLinksList()) {
            if (link != null) {
                total += link.getSelectionQty();
            }
        }
        group.groupCurrentTotal = total;
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View row = group.getChildAt(i);
            // Each row must keep its stepper as child 2. Rows with another layout are passed over
            // and keep their old total.
            if (row instanceof android.view.ViewGroup && ((android.view.ViewGroup) row).getChildAt(2) instanceof AddOnsStepperView) {
                ((AddOnsStepperView) ((android.view.ViewGroup) row).getChildAt(2)).setGroupCurrentTotal(total);
            }
        }
        // Warns only when the maximum is positive and an increase reaches or passes it. For
        // example, with a maximum of 3, reaching a total of 3 by an increase warns with 3, while a
        // decrease down to 3 does not.
        if (options.getMaximumQty() > 0 && total >= options.getMaximumQty() && change.isIncreased()) {
            group.showStepperWarningLiveData.emit(new Event<>(options.getMaximumQty()));
        }
        // The options are posted after every change, whether or not a warning was shown.
        group.stepperGroupLiveData.emit(options);
    }
}
