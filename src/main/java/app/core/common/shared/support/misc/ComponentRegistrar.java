/*
 * Contract for building a ContextComponent from the services a ServiceLocator holds.
 */
package app.core.common.shared.support.misc;

/** Builds a component from the services a locator holds. */
public interface ComponentRegistrar {
    ContextComponent createComponent(ServiceLocator container);
}
