/*
 * Forwards a confirmed deal dialog to the fragment's host, so the menu opens.
 */
package com.sydevan.me.ui.home.menu.deals_offers;

import com.sydevan.me.util.DialogHelper;

/** The chosen deal's dialog confirmed: the user goes on to the menu. */
public class DealLoyaltyCallback implements DialogHelper.ConfirmationListener {
    public final DealsAndOffersFragment fragment;

    public DealLoyaltyCallback(DealsAndOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed() {
        // With no host attached, the confirmation does nothing.
        if (fragment.host != null) {
            fragment.host.onExploreClicked();
        }
    }
}
