/*
 * A thin subclass that passes the kind through to the shared ErrorConsumer base class's
 * constructor.
 */
package app.core.common.shared.support.misc;

/** Logs an error of a stream (the kind tells which). */
public class ErrorConsumer extends app.lib.shared.common.core.support.ErrorConsumer {
    public ErrorConsumer(int kind) {
        super(kind);
    }
}
