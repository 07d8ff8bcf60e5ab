/*
 * A one-method interface that, given a ServiceLocator, returns a source as an Object.
 */
package app.core.common.shared.support.misc;

/** Supplies a component's source object from a ServiceLocator. */
public interface SourceProvider {
    Object getSource(ServiceLocator serviceLocator);
}
