/*
 * Only passes kind to ErrorConsumer; all handling comes from that class.
 */
package app.lib.shared.common.core.support;

/** Logs an error of the add-to-cart quantity stream. */
public class CartErrorConsumer extends ErrorConsumer {
    public CartErrorConsumer(int kind) {
        super(kind);
    }
}
