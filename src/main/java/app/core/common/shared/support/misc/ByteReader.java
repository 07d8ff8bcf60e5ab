package app.core.common.shared.support.misc;

/** A byte array read from a position up to a limit (see PsScrReader). */
public final class ByteReader {
    public byte[] data;
    public int position;
    public int limit;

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
}
