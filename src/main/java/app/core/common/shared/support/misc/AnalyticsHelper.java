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
        Log.i("Analytics", "CartViewed " + screen + " items=" + (items == null ? 0 : items.size()));
    }

    public static void logEvent(String event, String screen, Bundle params) {
        Log.i("Analytics", event + " " + screen + " " + params);
    }
}
