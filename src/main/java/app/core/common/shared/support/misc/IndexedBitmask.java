package app.core.common.shared.support.misc;

/** Holds up to ten values and records which indices have been set. */
public final class IndexedBitmask {

    /**
     * Fixed at ten slots; mask bits 0 to 9 mirror which slots were written.
     */
    public final int[] values = new int[10];
    public int mask;

    /**
     * Checks the bit only, so an index of ten or more reads a bit no set call can turn on.
     */
    public final boolean isSet(int index) {
        return (mask & (1 << index)) != 0;
    }

    public final void set(int index, int value) {
        // Indices of ten or more are dropped silently; a negative index reaches the array and
        // throws.
        if (index >= values.length) return;

        // For index 3 this turns on bit 8 (binary 1000).
        this.mask |= (1 << index);
        this.values[index] = value;
    }
}
