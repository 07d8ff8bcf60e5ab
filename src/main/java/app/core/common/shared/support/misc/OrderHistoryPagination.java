/*
 * A mutable page counter, an int field that starts at 0.
 */
package app.core.common.shared.support.misc;

/** The order-history page to load next (see OrderHistoryListener). */
public class OrderHistoryPagination {
    public int page;
}
