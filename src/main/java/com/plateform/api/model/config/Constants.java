/*
 * Holds the constants object of the configuration: a string map read from cartAmountHashmap, a
 * nested FeedbackReasons list, and a payment-method label map. Gson fills all three from their
 * annotated keys, and each is null when its key is absent.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

/** Country constants of the configuration. */
public class Constants {
    /**
     * Declared as Map, but Gson fills it with a concrete map implementation. The getter returns
     * that same instance.
     */
    @SerializedName("cartAmountHashmap")
    private Map<String,String> cartAmountHashmap;

    @SerializedName("feedbackReasons")
    private FeedbackReasons feedbackReasons;

    /** The reasons offered in the feedback forms. */
    public static class FeedbackReasons {
        @SerializedName("reasons")
        private java.util.ArrayList<String> reasons;

        /**
         * Returns the list Gson created, not a copy, so edits made by callers change the
         * configuration object.
         */
        public java.util.ArrayList<String> getReasons() { return reasons; }
    }

    /**
     * Declared as HashMap rather than Map, so Gson must produce a HashMap for this key.
     */
    @SerializedName("paymentMethodHashmap")
    private java.util.HashMap<String, String> paymentMethodHashmap;

    public FeedbackReasons getFeedbackReasons() { return feedbackReasons; }
    /** The display labels of the payment methods by name. */
    public java.util.HashMap<String, String> getPaymentMethodHashmap() { return paymentMethodHashmap; }
    public Map<String,String> getCartAmountHashmap() { return cartAmountHashmap; }
    public void setCartAmountHashmap(Map<String,String> cartAmountHashmap) { this.cartAmountHashmap = cartAmountHashmap; }
}
