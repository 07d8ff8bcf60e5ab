/*
 * Behaves as AddressLoadErrorConsumer does, passing kind through; only the type name differs.
 */
package app.core.shared.common.support.util;

/** Logs a failed save of a recent place; the screen goes on without it. */
public class PlaceSaveErrorConsumer extends AddressLoadErrorConsumer {
    public PlaceSaveErrorConsumer(int kind) {
        super(kind);
    }
}
