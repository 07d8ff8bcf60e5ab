/*
 * Builds a VIEW intent that carries a deep-link string as its data.
 */
package app.core.common.shared.support.helpers;

import android.content.Intent;
import android.net.Uri;

/** Turns a deep link into a VIEW intent whose extras are the link's query parameters. */
public final class DeepLinkParser {
    private DeepLinkParser() {
    }

    /**
     * A null link gives a bare VIEW intent with no data. Only hierarchical URIs get extras, each a
     * string: a query id=7 gives extra "id" = "7". For a repeated name, the first value is kept.
     */
    public static Intent parse(String deepLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (deepLink == null) {
            return intent;
        }
        Uri uri = Uri.parse(deepLink);
        intent.setData(uri);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        return intent;
    }
}
