/*
 * Builds analytics events for the cart, checkout and product screens. Most methods only write a
 * line to the Android info log. logOrderPlaced is the one method here that sends a Bundle to the
 * app's analytics through App.analytics, after addAddressParams has added the order mode and
 * store. Both add* helpers change the Bundle the caller passes in, so they must run before that
 * bundle is logged.
 */
package app.core.common.shared.support.misc;

import android.os.Bundle;
import android.util.Log;

import com.plateform.api.db.entity.cart.CartTable;

import java.util.List;

/** Sends the menu screens' analytics events (to the log here). */
public final class AnalyticsHelper {
    private AnalyticsHelper() {
    }

    public static void trackCartView(List<CartTable> items, String screen) {
        // A null list is logged as zero items rather than failing.
        Log.i("Analytics", "CartViewed " + screen + " items=" + (items == null ? 0 : items.size()));
    }

    public static void logEvent(String event, String screen, Bundle params) {
        Log.i("Analytics", event + " " + screen + " " + params);
    }

    /** Adds a validated cart's totals and coupon to a checkout event. */
    public static void addCartValidationParams(Bundle bundle, com.plateform.api.model.cartModel.CartValidationResModel validation) {
        if (validation == null) {
            return;
        }
        bundle.putString("coupon", validation.getUsedCouponCode());
        if (validation.getAmounts() != null) {
            for (com.plateform.api.model.Amount amount : validation.getAmounts()) {
                if (amount != null && amount.getType() != null) {
                    // The amount's type becomes the key, so two amounts of the same type leave
                    // only the last value; amounts with no type are skipped.
                    bundle.putFloat(amount.getType(), amount.getAmount());
                }
            }
        }
    }

    /** Adds the order mode and store of an address to a checkout event. */
    public static void addAddressParams(Bundle bundle, com.plateform.api.model.SavedAddress address) {
        if (address == null) {
            return;
        }
        bundle.putInt("deliveryType", address.getDeliveryType());
        if (address.getStore() != null) {
            // storeId is added only when the address has a store, so events for addresses without
            // one lack that key.
            bundle.putInt("storeId", address.getStore().getStoreId());
        }
    }

    /** The order-placed event: the order, its currency and coupon. */
    public static void logOrderPlaced(String userId, com.plateform.api.model.checkoutapi.OrderInfo order, String currency,
                                      String coupon, com.plateform.api.model.SavedAddress address) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        // order must be non-null because its id is read without a check, while a null address is
        // tolerated by addAddressParams.
        bundle.putString("orderId", order.getOrderId());
        bundle.putString("currency", currency);
        bundle.putString("coupon", coupon);
        addAddressParams(bundle, address);
        com.sydevan.me.App.analytics.logEvent(bundle, "order_placed");
    }

    public static void logEvent(String event, String action, String screen) {
        Log.i("Analytics", event + " " + action + " " + screen);
    }

    /** A product event: the event, its label and detail, the product ("id, name, price"), the session. */
    public static void logProductEvent(String event, String label, String detail, String product, Session session) {
        Log.i("Analytics", event + " " + label + " " + detail + " [" + product + "]");
    }
}
