/*
 * Holds one shared reference to RxJava's io scheduler, which is backed by a cached thread pool
 * suited to blocking work.
 */
package common;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The background scheduler the shared observers run their saves and mappings on. */
public final class SchedulerProvider {
    public static final Scheduler io = Schedulers.io();

    private SchedulerProvider() {
    }
}
