/*
 * Holds one shared reference to RxJava 2's io scheduler, meant for blocking work. The class cannot
 * be instantiated.
 */
package app.core.common.shared.support.misc;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class SchedulerHolder {
    public static final Scheduler io = Schedulers.io();

    private SchedulerHolder() {
    }
}
