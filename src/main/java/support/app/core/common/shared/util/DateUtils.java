/*
 * Parses and formats backend timestamps and checks whether a product's offer window contains the
 * current time.
 */
package support.app.core.common.shared.util;

import com.plateform.api.db.entity.menu.ProductDbDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the backend writes them ("yyyy-MM-dd HH:mm:ss"). */
public final class DateUtils {
    public static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    public static Date parseDate(String text) throws ParseException {
        // A new formatter per call, because SimpleDateFormat holds mutable state and is not
        // thread-safe; Locale.ENGLISH keeps the digits ASCII whatever the device locale is, and
        // the device time zone applies.
        return new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).parse(text);
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).format(new Date());
    }

    public static String getCurrentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Whether now lies within the product's offer window (from/to; an open end counts as open). */
    public static boolean isLimitedOfferActive(ProductDbDto product) {
        try {
            Date now = new Date();
            // The offer is inactive before from, and from itself counts as started. It is active
            // strictly before to, so the exact to instant is already over. An unparseable date
            // makes the whole check false.
            if (product.getFrom() != null && !product.getFrom().isEmpty() && now.before(parseDate(product.getFrom()))) {
                return false;
            }
            return product.getTo() == null || product.getTo().isEmpty() || now.before(parseDate(product.getTo()));
        } catch (ParseException e) {
            return false;
        }
    }
}
