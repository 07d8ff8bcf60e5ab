/*
 * Static text checks that tolerate null, two-decimal number strings, label-and-value joining and
 * one-line addresses. formatAmount, formatOrderId, formatOrderNumber and concatLabel only forward
 * to the core methods.
 */
package app.core.common.shared.support.misc;

import java.util.Locale;

/** Text checks and the number/label formats the screens show. */
public final class StringUtils {

    private StringUtils() { }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        // Also treats the text "null" as empty in any case, so "NULL" gives true.
        return text == null || text.isEmpty() || "null".equalsIgnoreCase(text);
    }

    public static boolean isBlank(CharSequence text) {
        // Text of whitespace only, such as "  ", counts as blank.
        return text == null || text.toString().trim().isEmpty();
    }

    /** Prices are shown with two decimals and Latin digits, e.g. 12.5 gives "12.50". */
    public static String formatPrice(float price) {
        // Locale.ENGLISH keeps "." as the decimal separator on every device. For example, 3 gives
        // "3.00".
        return String.format(Locale.ENGLISH, "%.2f", price);
    }

    public static String formatPrice(double price) {
        return String.format(Locale.ENGLISH, "%.2f", price);
    }

    public static String formatAmount(float amount) {
        return formatPrice(amount);
    }

    public static String formatAmount(double amount) {
        return formatPrice(amount);
    }

    public static String formatOrderId(String label, String orderId) {
        return formatWithLabel(label, orderId);
    }

    public static String formatOrderNumber(String label, String number) {
        return formatWithLabel(label, number);
    }

    /** A label holding "%s" takes the value in its place; otherwise the value follows it. */
    public static String formatWithLabel(String label, String value) {
        String safeLabel = label == null ? "" : label;
        String safeValue = value == null ? "" : value;
        // For example, ("Order #%s", "123") gives "Order #123", ("Order", "123") gives "Order
        // 123", and ("Order", null) gives "Order".
        if (safeLabel.contains("%s")) {
            return String.format(Locale.ENGLISH, safeLabel, safeValue);
        }
        if (safeValue.isEmpty()) {
            return safeLabel;
        }
        // An empty label leaves just the value, with no leading space.
        return safeLabel.isEmpty() ? safeValue : safeLabel + " " + safeValue;
    }

    public static String concatLabel(String label, String value) {
        return formatWithLabel(label, value);
    }

    /** A saved address as one line: its description, then how to reach it when asked for. */
    public static String formatAddress(com.plateform.api.db.entity.address.Address address, boolean withDirections) {
        if (address == null) {
            return "";
        }
        // When directions are not asked for, null is passed on and only the description remains.
        return join(address.getDescription(), withDirections ? address.getHowToReach() : null);
    }

    /** An order's address as one line: its description, then how to reach it when asked for. */
    public static String formatAddress(com.plateform.api.model.checkoutapi.OrderAddress address, boolean withDirections) {
        if (address == null) {
            return "";
        }
        return join(address.getDescription(), withDirections ? address.getHowToReach() : null);
    }

    private static String join(String first, String second) {
        // For example, ("Villa 5", "Near the gate") gives "Villa 5, Near the gate". An empty
        // second part gives the first alone, and an empty first part gives the second without a
        // comma.
        if (isEmpty(second)) {
            return first == null ? "" : first;
        }
        return isEmpty(first) ? second : first + ", " + second;
    }
}
