/*
 * Reads the base of a program stream pack header's system clock reference by peeking nine bytes,
 * leaving the reader's position unchanged. It returns the sentinel -9223372036854775807 when fewer
 * than nine bytes remain or a marker bit is clear. The timing fields start at that same sentinel
 * to mean no value yet. seek empties the buffer, sets hasSeeked and rewinds the input's peek
 * position.
 */
package app.core.common.shared.support.misc;

public final class PsScrReader {

    public final TimestampAdjuster timestampAdjuster;
    public final ByteReader byteReader;

    public long firstTimeUs;
    public long lastTimeUs;
    public long durationUs;
    public boolean hasSeeked;
    public boolean prepared;

    public boolean ended;

    public PsScrReader() {
        this.timestampAdjuster = new TimestampAdjuster(0L);

        this.firstTimeUs = -9223372036854775807L;
        this.lastTimeUs = -9223372036854775807L;
        this.durationUs = -9223372036854775807L;

        this.byteReader = new ByteReader();
    }

    public static long readScrValue(ByteReader buffer) {
        int scrPos = buffer.position;
        // Nine bytes must be available from the current position.
        if (buffer.limit - scrPos < 9) {
            return -9223372036854775807L;
        }

        byte[] scrBuffer = new byte[9];
        buffer.readBytes(0, 9, scrBuffer);
        // Restoring the position makes this a peek rather than a read.
        buffer.setPosition(scrPos);

        // Marker bits of a pack header's system clock reference must be set
        if ((scrBuffer[0] & 0xC4) == 0x44 && (scrBuffer[2] & 0x04) == 0x04
                && (scrBuffer[4] & 0x04) == 0x04 && (scrBuffer[5] & 0x01) == 0x01
                && (scrBuffer[8] & 0x03) == 0x03) {

            // Builds a 33-bit value: byte 0 supplies bits 28 to 32, byte 1 bits 20 to 27, byte 2
            // bits 13 to 19, byte 3 bits 5 to 12 and byte 4 bits 0 to 4.
            long scrBase = (scrBuffer[0] & 0x38L) >> 3 << 30
                    | (scrBuffer[0] & 0x03L) << 28
                    | (scrBuffer[1] & 0xFFL) << 20
                    | (scrBuffer[2] & 0xF8L) >> 3 << 15
                    | (scrBuffer[2] & 0x03L) << 13
                    | (scrBuffer[3] & 0xFFL) << 5
                    | (scrBuffer[4] & 0xF8L) >> 3;

            return scrBase;
        }

        return -9223372036854775807L;
    }

    public final void seek(InputSource input) {
        byte[] data = PaddingData.EMPTY_BYTES;
        ByteReader reader = this.byteReader;

        reader.reset(data.length, data);

        this.hasSeeked = true;
        input.peekPosition = 0;
    }

    /**
     * Big-endian: bytes 01 02 03 04 at offset give 0x01020304.
     */
    public static int readUnsignedInt32(int offset, byte[] data) {
        return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 |
               (data[offset + 2] & 0xFF) << 8 | (data[offset + 3] & 0xFF);
    }
}
