/*
 * Static helpers for testing a home widget's type.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.db.entity.home.HomeWidgets;

/** Home widget helpers. */
public final class WidgetUtils {
    private WidgetUtils() {
    }

    /** Whether the widget's type is the given one (e.g. "WHATS_NEW", "BEST_SELLERS"), ignoring case. */
    public static boolean isWidgetType(HomeWidgets widgets, String type) {
        // A null holder or a null widget gives false before the type is read. type is the
        // receiver, so it must not be null.
        return widgets != null && widgets.getHomeWidget() != null && type.equalsIgnoreCase(widgets.getHomeWidget().getType());
    }
}
