/*
 * An empty class with no state; only its type is used.
 */
package app.core.common.shared.support.misc;

/** The data source a RepositoryViewModel is built on (see ViewModelFactory). */
public class DataRepository {
    public DataRepository() {
    }
}
