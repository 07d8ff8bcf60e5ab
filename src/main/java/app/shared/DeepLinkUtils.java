/*
 * Turns a deep-link string into an Intent by delegating to DeepLinkParser.parse.
 */
package app.shared;

import android.content.Intent;

import app.core.common.shared.support.helpers.DeepLinkParser;

/** Deep links as intents. */
public final class DeepLinkUtils {
    private DeepLinkUtils() {
    }

    public static Intent toIntent(String deepLink) {
        return DeepLinkParser.parse(deepLink);
    }
}
