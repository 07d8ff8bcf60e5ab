package com.plateform.api.model.menu.utils.configure;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/** Compares product customizations as the cart stores them (JSON text). */
public final class ConfigureCustomizationHelperUtil {
    private ConfigureCustomizationHelperUtil() {
    }

    /**
     * Whether two customizations are the same choices: equal JSON (key order ignored), both
     * empty, or equal text when one is not JSON.
     */
    public static boolean checkConfigureProductCustomization(String first, String second) {
        // Blank and whitespace-only text count as empty, so null and "  " match each other, but an
        // empty value never matches a non-empty one.
        boolean firstEmpty = first == null || first.trim().isEmpty();
        boolean secondEmpty = second == null || second.trim().isEmpty();
        if (firstEmpty || secondEmpty) {
            return firstEmpty && secondEmpty;
        }
        try {
            JsonElement a = JsonParser.parseString(first);
            JsonElement b = JsonParser.parseString(second);
            // JsonElement.equals compares objects by content, so {"a":1,"b":2} equals
            // {"b":2,"a":1}; arrays still compare in order.
            return a.equals(b);
        } catch (JsonSyntaxException e) {
            // Reached when either text fails to parse; the trimmed text alone then decides
            // equality.
            return first.trim().equals(second.trim());
        }
    }
}
