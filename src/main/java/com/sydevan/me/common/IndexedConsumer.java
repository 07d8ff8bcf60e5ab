/*
 * An ErrorConsumer built with the given kind number, used for the search screen's image look-ups.
 */
package com.sydevan.me.common;

/** Logs a failed image look-up of the search screen. */
public class IndexedConsumer extends app.lib.shared.common.core.support.ErrorConsumer {
    public IndexedConsumer(int kind) {
        super(kind);
    }
}
