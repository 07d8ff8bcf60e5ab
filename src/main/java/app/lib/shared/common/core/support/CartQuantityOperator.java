/*
 * RxJava 2 predicate on add-to-cart quantity events. A quantity of 0 still passes; only negative
 * quantities are dropped.
 */
package app.lib.shared.common.core.support;

import com.plateform.api.model.base.Event;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddToCartView;

import io.reactivex.functions.Predicate;

/** Lets through the add-to-cart quantities that are not negative. */
public class CartQuantityOperator implements Predicate<Event<QuantityChange>> {
    public final AddToCartView view;
    public final int kind;

    public CartQuantityOperator(AddToCartView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean test(Event<QuantityChange> event) {
        // The event and its content must be non-null, or this line throws.
        return event.peekContent().getQuantity() >= 0;
    }
}
