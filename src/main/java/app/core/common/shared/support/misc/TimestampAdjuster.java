package app.core.common.shared.support.misc;

/**
 * Adjusts media timestamps.
 */
public final class TimestampAdjuster {

    public long timestampOffset;
    public long lastSampleTime;
    public long firstSampleTimeUs;

    /** Constructs an instance whose first sample will have timestamp firstSampleTimeUs.
     * @param firstSampleTimeUs The desired timestamp for the first sample, or
     *     {@link Long#MAX_VALUE} if timestamps should be passed through without offset. */
    public TimestampAdjuster(long firstSampleTimeUs) {
        this.firstSampleTimeUs = firstSampleTimeUs;
        // -9223372036854775807L marks "unset". While lastSampleTime holds it, the next adjusted
        // timestamp fixes the offset.
        lastSampleTime = -9223372036854775807L;
    }

    /**
     * Adjusts a timestamp in microseconds. The offset is fixed on the first adjusted timestamp.
     *
     * @return The adjusted timestamp, or -9223372036854775807L (unset) if {@code timeUs} is unset.
     */
    public synchronized long adjustTimestamp(long timeUs) {
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (lastSampleTime != -9223372036854775807L) {
            // lastSampleTime stores the unadjusted input, so wrap handling in adjustPts works in
            // source time.
            lastSampleTime = timeUs;
        } else {
            // If timestampOffsetUs has not yet been set, set it.
            if (firstSampleTimeUs != Long.MAX_VALUE) {
                // With firstSampleTimeUs 1000 and a first timeUs of 5000, the offset is -4000.
                // Later, 6000 maps to 2000.
                timestampOffset = firstSampleTimeUs - timeUs;
            }
            // Notify threads waiting for adjustTimestamp.
            lastSampleTime = timeUs;
            notifyAll();
        }
        return timeUs + timestampOffset;
    }

    public synchronized long adjustPts(long pts) {
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        final long MPEG_TS_CLOCK_HZ = 90000L;
        // PTS is a 33-bit counter at 90 kHz. It wraps every 2^33 ticks, about 26.5 hours.
        long wrapPeriod = 1L << 33;
        if (this.lastSampleTime != -9223372036854775807L) {
            long lastPts = this.lastSampleTime * 90000L  / 1000000L;
            // The wrap count may be nearestWrapCount or (nearestWrapCount - 1);
            // snap to the one closest to the previous timestamp.
            long nearestWrapCount = (lastPts + (wrapPeriod / 2)) / wrapPeriod;
            // If the last PTS was 2^33 - 10 and pts is 5, nearestWrapCount is 1. below is 5 and
            // above is 2^33 + 5, so above is chosen and time keeps increasing.
            long below = pts + (wrapPeriod * (nearestWrapCount - 1));
            long above = pts + (wrapPeriod * nearestWrapCount);
            pts = Math.abs(below - lastPts) < Math.abs(above - lastPts) ? below : above;
        }
        // 90000 ticks convert to 1,000,000 us.
        long timeUs = pts  * 1000000L / MPEG_TS_CLOCK_HZ;
        return adjustTimestamp(timeUs);
    }

    /**
     * Returns the timestamp offset: 0 when timestamps are not offset, and
     * -9223372036854775807L (unset) before the first timestamp has been adjusted.
     */
    public synchronized long getTimestampOffset() {
        return firstSampleTimeUs == Long.MAX_VALUE
                ? 0
                : (lastSampleTime == -9223372036854775807L ? -9223372036854775807L : timestampOffset);
    }
}
