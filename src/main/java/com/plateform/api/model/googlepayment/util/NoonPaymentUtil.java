/*
 * Turns the wallet's payment data JSON into a PaymentDataModel in one static call. The private
 * constructor keeps the class from being instantiated.
 */
package com.plateform.api.model.googlepayment.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.plateform.api.model.googlepayment.PaymentDataModel;

/** Reads the wallet's payment data JSON into the model the card gateway takes. */
public final class NoonPaymentUtil {
    private NoonPaymentUtil() {
    }

    /**
     * The token and card of a payment data JSON (paymentMethodData.tokenizationData.token,
     * .info.cardNetwork / cardDetails, .description); null when it has no token.
     */
    public static PaymentDataModel getPaymentDataModel(String paymentJson, int paymentMethod, int source) {
        // Throws if the text is not JSON or its top level is not an object. getAsJsonObject also
        // throws when "paymentMethodData" is present but is not an object.
        JsonObject method = JsonParser.parseString(paymentJson).getAsJsonObject().getAsJsonObject("paymentMethodData");
        if (method == null || !method.has("tokenizationData")) {
            return null;
        }
        PaymentDataModel model = new PaymentDataModel();
        // Throws when "token" is missing, because get then returns null and getAsString is called
        // on it.
        model.setToken(method.getAsJsonObject("tokenizationData").get("token").getAsString());
        if (method.has("description")) {
            model.setDescription(method.get("description").getAsString());
        }
        // Card network and card details stay null when "info" is absent or lacks a key.
        JsonObject info = method.getAsJsonObject("info");
        if (info != null) {
            model.setCardNetwork(info.has("cardNetwork") ? info.get("cardNetwork").getAsString() : null);
            model.setCardDetails(info.has("cardDetails") ? info.get("cardDetails").getAsString() : null);
        }
        // Set on every model that gets this far, whatever the JSON held.
        model.setPaymentMethod(paymentMethod);
        model.setSource(source);
        return model;
    }
}
