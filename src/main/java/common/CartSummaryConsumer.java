/*
 * An Rx consumer that forwards each cart summary to the helper's cart state.
 */
package common;

import app.core.common.shared.support.misc.CartSummaryHelper;

import io.reactivex.functions.Consumer;

/** Puts a cart summary into the helper's cart state. */
public final class CartSummaryConsumer implements Consumer<Object> {
    private final CartSummaryHelper helper;

    public CartSummaryConsumer(CartSummaryHelper helper) {
        this.helper = helper;
    }

    @Override
    public void accept(Object summary) {
        // postValue allows this to run on a background thread; values posted before the main
        // thread delivers them collapse to the latest one.
        helper.cartState.postValue(summary);
    }
}
