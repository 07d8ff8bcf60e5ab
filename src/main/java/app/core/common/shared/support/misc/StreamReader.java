/*
 * Declares reading ahead through a peek position that moves independently of what is consumed. The
 * peek methods fill a byte array from that position, and advancePeekPosition skips ahead without
 * copying.
 */
package app.core.common.shared.support.misc;

import java.io.IOException;

/** Input that can be peeked ahead without being consumed (length -1 when unknown). */
public interface StreamReader {
    long getLength();

    long getPeekPosition();

    /** Peeks length bytes into target at offset; false at the end of input when allowEnd. */
    boolean peekFully(byte[] target, int offset, int length, boolean allowEnd) throws IOException;

    /** Peeks length bytes into target at offset. */
    void peekInto(int offset, int length, byte[] target) throws IOException;

    void advancePeekPosition(int length) throws IOException;
}
