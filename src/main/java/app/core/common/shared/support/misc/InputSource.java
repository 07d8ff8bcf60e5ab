/*
 * A mutable holder of one long position, public for direct reads and writes.
 */
package app.core.common.shared.support.misc;

/** An input being read, with its peek position (see PsScrReader.seek). */
public class InputSource {
    public long peekPosition;
}
