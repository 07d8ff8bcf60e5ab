/*
 * Passes a LocationRepository to PickupViewModelFactory, which builds the model; nothing is added
 * here.
 */
package app.shared;

import app.core.common.shared.support.helpers.PickupViewModelFactory;

/** Builds the self-pickup model on its repository. */
public class LocationViewModelFactory extends PickupViewModelFactory {
    public LocationViewModelFactory(LocationRepository repository) {
        super(repository);
    }
}
