/*
 * Reuses the deal callback unchanged, so confirming a voucher also calls the host's explore
 * action.
 */
package com.sydevan.me.ui.home.menu.deals_offers;

/** The chosen voucher's dialog confirmed: as for a deal, the user goes on to the menu. */
public class VoucherLoyaltyCallback extends DealLoyaltyCallback {
    public VoucherLoyaltyCallback(DealsAndOffersFragment fragment) {
        super(fragment);
    }
}
