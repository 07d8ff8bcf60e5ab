/*
 * Keeps the inflated root for getRoot and supplies the inflation step that every subclass's
 * inflate calls.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** What the SDK's hand-written view bindings share: the root view and how it is inflated. */
public abstract class LoyaltyViewBinding {

    private final View rootView;

    protected LoyaltyViewBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static View inflateRoot(LayoutInflater inflater, int layout, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root, sized by parent's layout
        // params, not parent itself. addView then attaches it when asked.
        View root = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return root;
    }
}
