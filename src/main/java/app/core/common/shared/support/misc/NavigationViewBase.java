/*
 * An empty base type; constructing it sets no state.
 */
package app.core.common.shared.support.misc;

/** Base of BasicNavigationView; it declares no members of its own. */
public class NavigationViewBase {
    public NavigationViewBase() {
    }
}
