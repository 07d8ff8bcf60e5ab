/*
 * Cursor over a byte array: position advances as bytes are read, and limit bounds where
 * setPosition and skipBytes may move. The reset overloads either swap in a caller's array or reuse
 * and grow the reader's own one, and the read methods decode big-endian integers from the current
 * position.
 */
package app.core.common.shared.support.misc;

/** A byte array read from a position up to a limit (see PsScrReader). */
public final class ByteReader {
    public byte[] data;
    public int position;
    public int limit;

    /**
     * Starts with an empty array and limit 0, so only position 0 is accepted until a reset.
     */
    public ByteReader() {
        this.data = new byte[0];
    }

    public ByteReader(int size) {
        this.data = new byte[size];
        this.limit = size;
    }

    /** Reads from a new array, from position 0 up to limit. */
    public void reset(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public void setPosition(int position) {
        // The limit itself is accepted, so position may sit just past the last readable byte.
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position + " outside 0.." + limit);
        }
        this.position = position;
    }

    /** Copies length bytes at the position into buffer at offset, and moves past them. */
    public void readBytes(int offset, int length, byte[] buffer) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    /** Reads from position 0 up to limit, growing the array if it is too small. */
    public void reset(int limit) {
        // An array that is already large enough is reused, so bytes beyond the new limit from
        // earlier data stay in it.
        if (data.length < limit) {
            data = new byte[limit];
        }
        this.limit = limit;
        this.position = 0;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    /** A big-endian signed 32-bit int. */
    public int readInt() {
        // Masking each byte with 0xFF stops sign extension; e.g. bytes 0x00 0x00 0x01 0x02 give
        // 258, and a first byte of 0xFF gives a negative int.
        int value = (data[position] & 0xFF) << 24 | (data[position + 1] & 0xFF) << 16
                | (data[position + 2] & 0xFF) << 8 | (data[position + 3] & 0xFF);
        position += 4;
        return value;
    }

    /** A big-endian unsigned 32-bit int. */
    public long readUnsignedInt() {
        // Widening with the 32-bit mask drops the sign, so an int of -1 becomes 4294967295.
        return readInt() & 0xFFFFFFFFL;
    }

    /** A big-endian 64-bit value that must fit a signed long. */
    public long readUnsignedLong() {
        // The high word is read first; e.g. words 1 and 2 give 4294967298. A set top bit makes the
        // long negative, and that is rejected.
        long value = (readUnsignedInt() << 32) | readUnsignedInt();
        if (value < 0) {
            throw new IllegalStateException("Top bit not zero: " + value);
        }
        return value;
    }
}
