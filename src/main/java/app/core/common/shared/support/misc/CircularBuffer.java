/*
 * Holds ring buffer state: a backing array that starts with 16 slots, plus head and tail indices.
 */
package app.core.common.shared.support.misc;

public final class CircularBuffer<T> {
   public Object[] elements = new Object[16];
   public int head;
   public int tail;
}
