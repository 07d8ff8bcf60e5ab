/*
 * Turns a deep-link string into an Intent by delegating to the core helpers' parser.
 */
package app.common.shared.core.support.util;

import android.content.Intent;

/** Deep links as intents. */
public final class DeepLinkParser {
    private DeepLinkParser() {
    }

    public static Intent parse(String deepLink) {
        return app.core.common.shared.support.helpers.DeepLinkParser.parse(deepLink);
    }
}
