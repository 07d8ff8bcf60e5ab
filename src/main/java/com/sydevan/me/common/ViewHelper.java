/*
 * Rounds a view's corners through an outline provider plus outline clipping.
 */
package com.sydevan.me.common;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class ViewHelper {
    private ViewHelper() {
    }

    public static final class Impl {
        private Impl() {
        }

        /** Clips the view to rounded corners. */
        public static void setCornerRadius(View view, float radius) {
            // The outline is built from the view's current size at each request, so the corners
            // follow later resizes while the radius stays fixed.
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        }
    }
}
