package app.core.shared.common.support.util;

/** Time checks in milliseconds. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** True when the time lies no more than interval ms in the past. */
    public static boolean isWithinInterval(long time, long interval) {
        long age = System.currentTimeMillis() - time;
        return age >= 0 && age <= interval;
    }
}
