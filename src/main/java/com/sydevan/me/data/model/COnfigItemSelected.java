/*
 * Immutable wrapper around one int, the chosen item of a configurable product, set once at
 * construction.
 */
package com.sydevan.me.data.model;

/** The item (sku) chosen of a configurable product. */
public class COnfigItemSelected {
    private final int selectedItem;

    public COnfigItemSelected(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public int getSelectedItem() {
        return selectedItem;
    }
}
