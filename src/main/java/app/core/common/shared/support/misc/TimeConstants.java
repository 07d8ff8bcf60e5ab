/*
 * Holds three minutes in milliseconds, 180000, computed through TimeUnit.
 */
package app.core.common.shared.support.misc;

import java.util.concurrent.TimeUnit;

public final class TimeConstants
{
  public static final long THREE_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(3L);
}
