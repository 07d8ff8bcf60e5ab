/*
 * Subclass with no additions, exposing the core pickup model factory under this package.
 */
package app.common.shared.core.support.util;

/** Builds the dine-in model on its repository. */
public class PickupViewModelFactory extends app.core.common.shared.support.helpers.PickupViewModelFactory {
    public PickupViewModelFactory(PickupRepository repository) {
        super(repository);
    }
}
