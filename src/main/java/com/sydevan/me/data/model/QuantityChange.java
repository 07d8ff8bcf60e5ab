/*
 * Immutable pair built once per quantity change, reporting the resulting count and its direction;
 * nothing checks that the count is non-negative.
 */
package com.sydevan.me.data.model;

/** A new quantity and whether it went up (true) or down. */
public class QuantityChange {
    private final int quantity;
    private final boolean increased;

    public QuantityChange(int quantity, boolean increased) {
        this.quantity = quantity;
        this.increased = increased;
    }

    public int getQuantity() { return quantity; }
    public boolean isIncreased() { return increased; }
}
