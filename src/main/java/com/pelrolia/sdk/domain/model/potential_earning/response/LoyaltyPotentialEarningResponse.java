/*
 * Points estimate for a cart, readable only, with no setters or constructor shown. earnEstimates
 * is a boxed Float and may be null, while both flags default to false.
 */
package com.pelrolia.sdk.domain.model.potential_earning.response;

/** Points a cart would earn; storeEnabled is false where the store is outside the program. */
public class LoyaltyPotentialEarningResponse {

    private Float earnEstimates;
    private boolean storeEnabled;
    private boolean showEstimates;

    public Float getEarnEstimates() {
        return earnEstimates;
    }

    public boolean isStoreEnabled() {
        return storeEnabled;
    }

    public boolean getShowEstimates() {
        return showEstimates;
    }
}
