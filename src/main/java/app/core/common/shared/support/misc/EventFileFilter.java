/*
 * Accepts names starting with "event" unless they end in "_": event1 passes, event1_ does not.
 */
package app.core.common.shared.support.misc;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
  public static final EventFileFilter INSTANCE = new EventFileFilter();

  @Override
  public boolean accept(File dir, String name) {
    return name.startsWith("event") && !name.endsWith("_");
  }
}
