/*
 * Holds the shared scheduler for image lookups. Schedulers.io uses a growable thread pool meant
 * for blocking work.
 */
package app.core.common.shared.support.internal;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class ImageOptions {
    /** Where image look-ups run. */
    public static final Scheduler DEFAULT = Schedulers.io();

    private ImageOptions() {
    }
}
