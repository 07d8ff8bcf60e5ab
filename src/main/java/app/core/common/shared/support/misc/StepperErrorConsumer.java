/*
 * Passes its kind number to the base ErrorConsumer and adds no behaviour of its own.
 */
package app.core.common.shared.support.misc;

/** Logs an error of a stream (the kind tells which). */
public class StepperErrorConsumer extends app.lib.shared.common.core.support.ErrorConsumer {
    public StepperErrorConsumer(int kind) {
        super(kind);
    }
}
