/*
 * Base for single-function objects whose toString shows the simple class name and a hex address.
 */
package app.core.common.shared.support.misc;

public abstract class NamedObject {

    public abstract Object apply(Object t);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "@" + AddressFormat.hexAddress(this);
    }
}
