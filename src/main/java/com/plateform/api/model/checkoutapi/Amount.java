/*
 * Amount line for the checkout package; both constructors only pass their values on to the parent
 * class.
 */
package com.plateform.api.model.checkoutapi;

/** An amount line of the checkout API (same shape as model.Amount). */
public class Amount extends com.plateform.api.model.Amount {

    public Amount() {
    }

    public Amount(String type, float amount) {
        super(type, amount);
    }
}
