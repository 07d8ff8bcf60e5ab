package com.plateform.api.model.googlepayment.util;

import com.plateform.api.model.googlepayment.PaymentDataModel;

/** Builds the payment data of an order paid through the card gateway. */
public final class NoonPaymentUtil {
    private NoonPaymentUtil() {
    }

    public static PaymentDataModel getPaymentDataModel(String token, int paymentType, int paymentMethodId) {
        PaymentDataModel model = new PaymentDataModel();
        model.setToken(token);
        model.setPaymentType(paymentType);
        model.setPaymentMethodId(paymentMethodId);
        return model;
    }
}
