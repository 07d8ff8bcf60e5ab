/*
 * Concrete NavigationViewBase subclass that adds no behavior of its own.
 */
package app.core.common.shared.support.misc;

public class BasicNavigationView extends NavigationViewBase {

}
