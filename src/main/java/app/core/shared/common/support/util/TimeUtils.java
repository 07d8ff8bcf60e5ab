/*
 * Compares epoch-millisecond times with the device clock.
 */
package app.core.shared.common.support.util;

/** Time checks in milliseconds. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** True when the time lies no more than interval ms in the past. */
    public static boolean isWithinInterval(long time, long interval) {
        long age = System.currentTimeMillis() - time;
        // A time in the future gives a negative age and returns false.
        return age >= 0 && age <= interval;
    }

    /** Whether a time (epoch ms) lies within the last given number of days. */
    public static boolean isWithinDays(int days, long time) {
        // 24L makes the product long, so large day counts don't overflow int; 2 days gives
        // 172800000 ms.
        return isWithinInterval(time, days * 24L * 60 * 60 * 1000);
    }
}
