/*
 * On every global layout, recomputes how a NavigationView draws its system-bar insets. It checks
 * whether the view sits at the top of the screen, and from that updates the header's top padding
 * and the top inset foreground. It then finds the hosting Activity and turns on the bottom inset
 * foreground only when the navigation bar color is not fully transparent and the view is as tall
 * as the activity's view looked up by id.
 */
package app.core.common.shared.support.misc;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.navigation.NavigationView;

public final class NavigationInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NavigationView navigationView;

    public NavigationInsetsListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void onGlobalLayout() {
        NavigationView navigationView = this.navigationView;
        navigationView.getLocationOnScreen(navigationView.m);
        boolean z = false;
        // A screen y of 0 means the view touches the top edge.
        boolean z2 = navigationView.m[1] == 0;
        InsetsHelper divider = navigationView.k;
        // Padding is reset only when the at-top state flips, so a layout pass with no change makes
        // no setPadding call.
        if (divider.atTop != z2) {
            divider.atTop = z2;
            // Top padding equals the inset height only when the menu is empty and the view is at
            // the top; otherwise it is 0.
            int i = (divider.menuView.getChildCount() == 0 && divider.atTop) ? divider.topInsetHeight : 0;
            View view = divider.headerView;
            view.setPadding(0, i, 0, view.getPaddingBottom());
        }
        NavigationView navigationView2 = this.navigationView;
        boolean z3 = z2 && navigationView2.p;
        navigationView2.setDrawTopInsetForeground(z3);
        Context context = navigationView.getContext();
        // Walks the ContextWrapper chain to the first Activity. A context that is not a wrapper
        // ends the walk with null, and in that case the bottom inset is left unchanged.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                context = null;
                break;
            } else if (context instanceof Activity) {
                break;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        Activity activity = (Activity) context;
        if (activity != null) {
            if (activity.findViewById(16908290).getHeight() == navigationView.getHeight()) {
                z = true;
            }
            NavigationView navigationView3 = this.navigationView;
            navigationView3.setDrawBottomInsetForeground(Color.alpha(activity.getWindow().getNavigationBarColor()) != 0 && z && navigationView.q);
        }
    }
}
