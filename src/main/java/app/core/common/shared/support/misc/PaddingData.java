/*
 * Shares one zero-length byte array so callers need not allocate their own.
 */
package app.core.common.shared.support.misc;

/** Shared constant data. */
public final class PaddingData {
    public static final byte[] EMPTY_BYTES = new byte[0];

    private PaddingData() {
    }
}
