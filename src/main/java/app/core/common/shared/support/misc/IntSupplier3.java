/*
 * Passes kind straight to the shared ErrorConsumer base class and adds nothing else.
 */
package app.core.common.shared.support.misc;

/** Logs an error of a stream (the kind tells which). */
public class IntSupplier3 extends app.lib.shared.common.core.support.ErrorConsumer {
    public IntSupplier3(int kind) {
        super(kind);
    }
}
